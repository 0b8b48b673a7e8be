/*
 * Shows recharge records split across three tabs, each a GetChargeListFragment given its own
 * filter value, paged in a NoScrollViewPager and switched through a tab strip.
 */
package cn.com.pelveno.administrator.myapplication.activity;

import android.support.v4.app.Fragment;
import android.view.View;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.adapter.TitleFragmentPagerAdapter;
import cn.com.pelveno.administrator.myapplication.base.BaseActivity;
import cn.com.pelveno.administrator.myapplication.fragment.GetChargeListFragment;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.PagerSlidingTabStrip;
import cn.com.pelveno.administrator.myapplication.utils.NoScrollViewPager;
import cn.com.pelveno.administrator.myapplication.utils.Utils;

import java.util.ArrayList;

/**
 *充值明细
 */
public class PrepayChargeDetailActivity extends BaseActivity{
    PagerSlidingTabStrip tab;
    private NoScrollViewPager viewpager;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private GetChargeListFragment all;
    private GetChargeListFragment unpay;
    private GetChargeListFragment success;

    @Override
    public void initView() {
        viewpager = findView(R.id.viewpager);
        tab = findView(R.id.tab);

    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {
        setTitle("充值明细");
        all = new GetChargeListFragment();
        // The values 5, 0 and 1 pair with the titles at the same index in tabTitle, so the
        // fragments list and tabTitle must keep the same order.
        all.setParams(5);
        unpay = new GetChargeListFragment();
        unpay.setParams(0);
        success = new GetChargeListFragment();
        success.setParams(1);
        fragments.add(all);
        fragments.add(unpay);
        fragments.add(success);
        String[] tabTitle = {"全部","未支付","已支付"};
        TitleFragmentPagerAdapter mAdapter = new TitleFragmentPagerAdapter(getSupportFragmentManager(), fragments, tabTitle);
        viewpager.setAdapter(mAdapter);
        // A limit equal to the tab count keeps every fragment alive once it is created, so
        // switching tabs does not rebuild them.
        viewpager.setOffscreenPageLimit(fragments.size());
        // The adapter is set first, since the strip builds its tabs from the pager it is bound to.
        tab.setViewPager(viewpager);
        Utils.setUpMaterialTab(this, tab, true);
    }

    @Override
    public void onClick(View view, int id) {

    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_common_title_tab;
    }
}
