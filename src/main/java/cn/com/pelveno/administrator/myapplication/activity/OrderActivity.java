/*
 * Tabbed order list with five OrderListFragment pages. Each page is built with a status parameter
 * and titled by the array in the same order. The "tag" extra picks the starting tab, and the back
 * button finishes the activity.
 */
package cn.com.pelveno.administrator.myapplication.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.adapter.TitleFragmentPagerAdapter;
import cn.com.pelveno.administrator.myapplication.fragment.OrderListFragment;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.BaseSuperActivity;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.PagerSlidingTabStrip;
import cn.com.pelveno.administrator.myapplication.utils.NoScrollViewPager;
import cn.com.pelveno.administrator.myapplication.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class OrderActivity extends BaseSuperActivity {

    PagerSlidingTabStrip tab;
    NoScrollViewPager viewpager;

    OrderListFragment all, unpay, undeliver, deliver, done,cancle;
    int tag;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_common_title_tab);
        viewpager = (NoScrollViewPager) findViewById(R.id.viewpager);
        tab = (PagerSlidingTabStrip) findViewById(R.id.tab);

        // A page index from 0 to 4 into list; it defaults to 0, the "全部" tab.
        tag = getIntent().getIntExtra("tag", 0);


        List<Fragment> list = new ArrayList<>();

        all = new OrderListFragment();
        // The all-orders tab uses 5, and the other four use 1 to 4 in tab order; for example, tab
        // index 1, "待付款", gets param 1.
        all.setParams(5);

        unpay = new OrderListFragment();
        unpay.setParams(1);

        undeliver = new OrderListFragment();
        undeliver.setParams(2);

        deliver = new OrderListFragment();
        deliver.setParams(3);

        done = new OrderListFragment();
        done.setParams(4);

        list.add(all);
        list.add(unpay);
        list.add(undeliver);
        list.add(deliver);
        list.add(done);

        // The titles must match list in length and order, since tab i is labelled by titles[i].
        TitleFragmentPagerAdapter adapter = new TitleFragmentPagerAdapter(getSupportFragmentManager(), list, new String[]{"全部", "待付款", "待发货", "待收货", "已完成"});
        viewpager.setAdapter(adapter);
        // Keeps every page alive, so switching tabs does not rebuild a fragment or reload its
        // data.
        viewpager.setOffscreenPageLimit(list.size());
        viewpager.setNoScroll(false);

        tab.setViewPager(viewpager);
        Utils.setUpMaterialTab(this, tab, true);
        // Selected after the adapter and the tab strip are attached.
        viewpager.setCurrentItem(tag);

        setText(R.id.tv_title, "我的订单");
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
    }
}
