/*
 * Withdrawal-record screen. It builds four GetCashListFragment pages, each given a different
 * status value through setParams. The pages go into a titled pager adapter whose ViewPager is then
 * bound to a tab strip.
 */
package cn.com.pelveno.administrator.myapplication.activity;

import android.support.v4.app.Fragment;
import android.view.View;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.adapter.TitleFragmentPagerAdapter;
import cn.com.pelveno.administrator.myapplication.base.BaseActivity;
import cn.com.pelveno.administrator.myapplication.fragment.GetCashListFragment;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.PagerSlidingTabStrip;
import cn.com.pelveno.administrator.myapplication.utils.NoScrollViewPager;
import cn.com.pelveno.administrator.myapplication.utils.Utils;

import java.util.ArrayList;

public class PrepayGetCashDetailActivity extends BaseActivity {
    private NoScrollViewPager viewpager;
    PagerSlidingTabStrip tab;
    private GetCashListFragment all;
    private GetCashListFragment review;
    private GetCashListFragment refuse;
    private GetCashListFragment success;
    private ArrayList<Fragment> fragments = new ArrayList<>();

    @Override
    public void initView() {
        viewpager = (NoScrollViewPager) findView(R.id.viewpager);
        tab = (PagerSlidingTabStrip) findView(R.id.tab);
    }

    @Override
    public void initListener() {

    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_common_title_tab;
    }

    @Override
    public void initData() {
        setTitle("提现记录");
        all = new GetCashListFragment();
        // Tab values in order: 5 for all records, 0 for pending review, -1 for refused, 1 for
        // succeeded.
        all.setParams(5);
        review = new GetCashListFragment();
        review.setParams(0);
        refuse = new GetCashListFragment();
        refuse.setParams(-1);
        success = new GetCashListFragment();
        success.setParams(1);
        fragments.add(all);
        fragments.add(review);
        fragments.add(refuse);
        fragments.add(success);
        // Titles are matched to pages by position, so this array must stay in the same order as
        // the fragments list.
        TitleFragmentPagerAdapter adapter = new TitleFragmentPagerAdapter(getSupportFragmentManager(), fragments, new String[]{"全部", "待审核", "已拒绝", "已成功"});
        viewpager.setAdapter(adapter);
        // With the limit equal to the page count (4), every tab stays loaded rather than being
        // recreated when the user switches tabs.
        viewpager.setOffscreenPageLimit(fragments.size());
        // Binding happens after setAdapter, so the strip can read the page count and titles from
        // the adapter.
        tab.setViewPager(viewpager);
        Utils.setUpMaterialTab(this, tab, true);
    }

    @Override
    public void onClick(View view, int id) {

    }
}
