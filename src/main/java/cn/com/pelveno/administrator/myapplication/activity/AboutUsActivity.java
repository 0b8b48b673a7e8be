/*
 * Shows the about screen: the version text is filled from the app's version name, and a click on
 * the back view closes the screen with an animation.
 */
package cn.com.pelveno.administrator.myapplication.activity;

import android.view.View;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.base.BaseActivity;
import cn.com.pelveno.administrator.myapplication.utils.Utils;

public class AboutUsActivity extends BaseActivity {


    @Override
    public void initView() {
        TextView mTvVersion=findView(R.id.mTvVersion);

        mTvVersion.setText(getString(R.string.version,Utils.getVersionName(this)+""));
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {
        setTitle("关于我们");
    }

    @Override
    public void onClick(View v, int id) {
        switch (id) {
            // Only the back view is handled here; any other id passed in does nothing.
            case R.id.back:
                finishAnimationActivity();
                break;
        }
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_abouts;
    }
}
