/*
 * Shows the user's red packets on two tabbed pages. getLayoutResID supplies the layout, and
 * initView binds the pager and tab strip. initData relies on those bound views: it fills the pager
 * with the two fragments and links the tab strip to it.
 */
package cn.com.pelveno.administrator.myapplication.activity;

import android.support.v4.app.Fragment;
import android.view.View;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.adapter.TitleFragmentPagerAdapter;
import cn.com.pelveno.administrator.myapplication.base.BaseActivity;
import cn.com.pelveno.administrator.myapplication.fragment.UnGetRpFragment;
import cn.com.pelveno.administrator.myapplication.fragment.UseableRpFragment;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.PagerSlidingTabStrip;
import cn.com.pelveno.administrator.myapplication.utils.NoScrollViewPager;
import cn.com.pelveno.administrator.myapplication.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 红包
 */
public class RedpacketActivity extends BaseActivity {
    NoScrollViewPager viewpager;
    PagerSlidingTabStrip tab;
    private UnGetRpFragment unGet;
    private UseableRpFragment useable;
    @Override
    public int getLayoutResID() {
        return R.layout.activity_common_title_tab;
    }
    @Override public void initView() {
        viewpager = (NoScrollViewPager) findView(R.id.viewpager);
        tab = (PagerSlidingTabStrip) findView(R.id.tab);
    }
    @Override public void initData() {
        setTitle("我的红包");
        List<Fragment> list = new ArrayList<>();
        list.add(new UseableRpFragment());
        list.add(new UnGetRpFragment());
        // Titles pair with fragments by index: the first page is UseableRpFragment, titled 可使用,
        // and the second is UnGetRpFragment, titled 可领取. Reordering one list means reordering the
        // other.
        TitleFragmentPagerAdapter adapter =
                new TitleFragmentPagerAdapter(getSupportFragmentManager(), list, new String[]{"可使用", "可领取"});
        viewpager.setAdapter(adapter);
        viewpager.setOffscreenPageLimit(list.size());
        // setViewPager runs after setAdapter, so the strip is handed a pager that already has its
        // pages and titles.
        tab.setViewPager(viewpager);
        Utils.setUpMaterialTab(this, tab, true);
    }
    @Override public void initListener() {

    }
    @Override public void onClick(View v, int id) {

    }
}
