/*
 * Shows the coupon-claiming centre as two tabs, red packets and coupons, each a separate fragment
 * in a pager with a material-styled tab strip. initView finds the pager and strip, and initData
 * creates the adapter and binds the strip to the pager.
 */
package cn.com.pelveno.administrator.myapplication.activity;

import android.support.v4.app.Fragment;
import android.view.View;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.adapter.TitleFragmentPagerAdapter;
import cn.com.pelveno.administrator.myapplication.base.BaseActivity;
import cn.com.pelveno.administrator.myapplication.fragment.CouponFragment;
import cn.com.pelveno.administrator.myapplication.fragment.RedPacketFragment;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.PagerSlidingTabStrip;
import cn.com.pelveno.administrator.myapplication.utils.NoScrollViewPager;
import cn.com.pelveno.administrator.myapplication.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 领卷中心
 *
 */
public class CouponsCenterActivity extends BaseActivity {

    /**
     * Filled in initView; initData needs both to be non-null.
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
        setTitle("领券中心");
        List<Fragment> list = new ArrayList<>();
        list.add(new RedPacketFragment());
        list.add(new CouponFragment());
        // Index pairing: red packets first, coupons second, matching the fragment list.
        TitleFragmentPagerAdapter adapter = new TitleFragmentPagerAdapter(getSupportFragmentManager(), list, new String[]{"红包", "优惠券"});
        viewpager.setAdapter(adapter);
        // Keeping both pages offscreen avoids recreating either fragment on tab switches.
        viewpager.setOffscreenPageLimit(list.size());
        tab.setViewPager(viewpager);
        Utils.setUpMaterialTab(this, tab, true);

    }

    @Override
    public int getLayoutResID() {
        // Shared title-plus-tab layout used by the other coupon screens too.
        return R.layout.activity_common_title_tab;
    }

    @Override
    public void initListener() {

    }

    @Override
    public void onClick(View view, int id) {

    }
}
