/*
 * Hosts the address management screen: a tab strip over a non-swiping pager with a single page, an
 * AddressFragment titled 收货地址, under an action bar titled 地址管理. Views are looked up right after
 * setContentView, the fragment list is wrapped in TitleFragmentPagerAdapter, and the tab strip is
 * bound to the pager only after the pager has its adapter.
 */
package cn.com.pelveno.administrator.myapplication.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.adapter.TitleFragmentPagerAdapter;
import cn.com.pelveno.administrator.myapplication.fragment.AddressFragment;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.BaseSuperActivity;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.PagerSlidingTabStrip;
import cn.com.pelveno.administrator.myapplication.utils.NoScrollViewPager;
import cn.com.pelveno.administrator.myapplication.utils.Utils;
import cn.com.pelveno.administrator.myapplication.widgets.ActionBarView;

import java.util.ArrayList;
import java.util.List;

public class AddressManageActivity extends BaseSuperActivity {

    NoScrollViewPager viewpager;
    PagerSlidingTabStrip tab;
    AddressFragment commonAddr;
    int tag;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_title_tab);
        viewpager = (NoScrollViewPager) findViewById(R.id.viewpager);
        tab = (PagerSlidingTabStrip) findViewById(R.id.tab);
        ActionBarView mActionBar = (ActionBarView) findViewById(R.id.action_bar_view);
        mActionBar.setTitle("地址管理");
        // Defaults to -1 when the caller passes no "tag" extra.
        tag = getIntent().getIntExtra("tag", -1);
        List<Fragment> fragmentList = new ArrayList<>();
        commonAddr = new AddressFragment();

        fragmentList.add(commonAddr);

        TitleFragmentPagerAdapter fragmentPagerAdapter = new TitleFragmentPagerAdapter(getSupportFragmentManager(), fragmentList, new String[]{"收货地址"});
        viewpager.setAdapter(fragmentPagerAdapter);
        // The limit equals the page count, here 1, so every page is kept alive instead of being
        // rebuilt when it leaves the screen.
        viewpager.setOffscreenPageLimit(fragmentList.size());
        Utils.setUpMaterialTab(this, tab, true);
        tab.setViewPager(viewpager);
    }
}
