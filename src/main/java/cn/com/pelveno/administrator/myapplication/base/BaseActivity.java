package cn.com.pelveno.administrator.myapplication.base;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.BaseSuperActivity;

/**
 * A screen built from its layout under a title bar: getLayoutResID gives the layout, then
 * initView, initListener and initData run. The title bar shows once setTitle is called.
 */
public abstract class BaseActivity extends BaseSuperActivity implements View.OnClickListener {

    private View mTitleBar;
    private TextView mTvTitle;

    @LayoutRes
    public abstract int getLayoutResID();

    public abstract void initView();

    public abstract void initListener();

    public abstract void initData();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = (LinearLayout) getLayoutInflater().inflate(R.layout.activity_base, null);
        mTitleBar = root.findViewById(R.id.base_title_bar);
        mTvTitle = (TextView) root.findViewById(R.id.base_tv_title);
        root.findViewById(R.id.base_btn_back).setOnClickListener(v -> finishAnimationActivity());
        getLayoutInflater().inflate(getLayoutResID(), root, true);
        setContentView(root);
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

    public void setTitle(String title) {
        mTitleBar.setVisibility(View.VISIBLE);
        mTvTitle.setText(title);
    }

    public <T extends View> T findView(@IdRes int id) {
        return findViewById(id);
    }
}
