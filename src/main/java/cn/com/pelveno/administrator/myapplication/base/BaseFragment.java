package cn.com.pelveno.administrator.myapplication.base;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.BaseSuperFragment;

/**
 * A fragment built from its layout: getLayoutResID gives the layout, then initView,
 * initListener and initData run once its view exists.
 */
public abstract class BaseFragment extends BaseSuperFragment implements View.OnClickListener {

    private View mRootView;

    @LayoutRes
    public abstract int getLayoutResID();

    public abstract void initView();

    public abstract void initListener();

    public abstract void initData();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(getLayoutResID(), container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initListener();
        initData();
    }

    /** Clicks on views that have this as their listener go to {@link #onClick(View, int)}. */
    @Override
    public void onClick(View v) {
        onClick(v, v.getId());
    }

    /** A click on the view with the given id. */
    public void onClick(View v, int id) {
    }

    public <T extends View> T findView(@IdRes int id) {
        return mRootView.findViewById(id);
    }
}
