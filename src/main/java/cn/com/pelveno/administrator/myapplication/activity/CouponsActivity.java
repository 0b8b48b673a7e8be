/*
 * Shows the user's coupons as two tabs, usable ones and ones that can be claimed, each a separate
 * fragment in a pager bound to a material-styled tab strip. initView finds the two views, and
 * initData fills the pager and connects the strip.
 */
package cn.com.pelveno.administrator.myapplication.activity;

import android.support.v4.app.Fragment;
import android.view.View;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.adapter.TitleFragmentPagerAdapter;
import cn.com.pelveno.administrator.myapplication.base.BaseActivity;
import cn.com.pelveno.administrator.myapplication.fragment.NoUsedFragment;
import cn.com.pelveno.administrator.myapplication.fragment.UseableFragment;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.PagerSlidingTabStrip;
import cn.com.pelveno.administrator.myapplication.utils.NoScrollViewPager;
import cn.com.pelveno.administrator.myapplication.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券
 *
 */
public class CouponsActivity extends BaseActivity {

    /**
     * Both are looked up in initView and used in initData, which relies on them being set.
     */
    NoScrollViewPager viewpager;
    PagerSlidingTabStrip tab;

    @Override
    public void initView() {
        viewpager = (NoScrollViewPager) findView(R.id.viewpager);
        tab = (PagerSlidingTabStrip) findView(R.id.tab);
    }

    @Override
    public void initData() {
        setTitle("我的优惠券");
        List<Fragment> list = new ArrayList<>();
        list.add(new UseableFragment());
        list.add(new NoUsedFragment());
        // Title order must match the fragment list order above.
        TitleFragmentPagerAdapter adapter = new TitleFragmentPagerAdapter(getSupportFragmentManager(), list, new String[]{"可使用", "可领取"});
        viewpager.setAdapter(adapter);
        // With a limit of two, neither page is destroyed when the other is shown.
        viewpager.setOffscreenPageLimit(list.size());
        tab.setViewPager(viewpager);
        Utils.setUpMaterialTab(this, tab, true);
    }

    @Override
    public int getLayoutResID() {
        // Same shared layout as the other tabbed coupon screens.
        return R.layout.activity_common_title_tab;
    }

    @Override
    public void initListener() {

    }

    @Override
    public void onClick(View view, int id) {

    }
}
