/*
 * Shows a fixed layout with no data, listeners or state. The fragment inflates _fm_jin_huo without
 * attaching it and leaves attachment to the fragment framework.
 */
package cn.com.pelveno.administrator.myapplication.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.BaseSuperFragment;

public class _JinHuoDanFragment extends BaseSuperFragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout._fm_jin_huo, container, false);
    }
}
