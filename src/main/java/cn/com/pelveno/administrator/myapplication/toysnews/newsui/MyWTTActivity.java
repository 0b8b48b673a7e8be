/*
 * Builds the "我的动态" screen as a tab strip over a view pager. How many pages it shows depends on a
 * stored "isAttestation" flag. A value of 1 gives two pages, the friends-circle feed and the
 * headline-account list. Any other value, including the default 0 when the flag was never stored,
 * gives only the feed and hides the strip. The strip is styled the same way in both cases.
 */
package cn.com.pelveno.administrator.myapplication.toysnews.newsui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.BaseSuperActivity;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.PagerSlidingTabStrip;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.ViewPagerAdapter;
import cn.com.pelveno.administrator.myapplication.utils.NoScrollViewPager;
import cn.com.pelveno.administrator.myapplication.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class MyWTTActivity extends BaseSuperActivity {
    private PagerSlidingTabStrip mPageTab;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_viewpager);
        setSupportActionBar(R.id.action_bar);
        mPageTab = (PagerSlidingTabStrip) findViewById(R.id.pager_tab);
        NoScrollViewPager viewpager = (NoScrollViewPager) findViewById(R.id.viewpager);
        viewpager.setNoScroll(false);

        setText(R.id.tv_title, "我的动态");

        List<Fragment> fragments;
        String[] titles;

        // Only exactly 1 counts as verified. The default 0 applies when the key is absent.
        if (SharedPreferencesUtil.newInstance(getContext()).getInt("isAttestation", 0) == 1) {
            // 头条号认证过
            mPageTab.setVisibility(View.VISIBLE);
            titles = new String[]{"玩具朋友圈", "我的头条号"};
            fragments = new ArrayList<>();
            fragments.add(new MyWTTFragment());
            fragments.add(new MyTTHFragment());
            viewpager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), fragments, titles));
            mPageTab.setViewPager(viewpager);
        } else {
            // With a single page the strip is hidden. It is still bound to the pager and styled
            // below.
            mPageTab.setVisibility(View.GONE);
            // 头条号没认证过
            titles = new String[]{"玩具朋友圈"};
            fragments = new ArrayList<>();
            fragments.add(new MyWTTFragment());
            viewpager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), fragments, titles));
            mPageTab.setViewPager(viewpager);
        }

        // Passing true makes the tabs stretch to fill the strip's width.
        setUpMaterialTab(this, mPageTab, true);
    }

    /**
     * Sizes are given in dp and sp and turned into pixels with the screen's display metrics. At a
     * density of 2.0 the 2.5 dp indicator becomes 5 px. At a scaled density of 1.5 the 16 sp text
     * becomes 24 px, and the int cast drops any fraction. A zero underline height and a zero tab
     * background remove both.
     */
    private void setUpMaterialTab(Context ctx, PagerSlidingTabStrip pagerSlidingTabStrip, boolean shouldExpand) {
        DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
        pagerSlidingTabStrip.setIndicatorHeight(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.5f, dm));
        pagerSlidingTabStrip.setIndicatorColorResource(R.color.colorPrimary);
        pagerSlidingTabStrip.setIndicatorinFollowerTv(true);
        pagerSlidingTabStrip.setTextColorResource(R.color.font_99);
        pagerSlidingTabStrip.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16f, dm));
        pagerSlidingTabStrip.setSelectedTextColorResource(R.color.colorPrimary);
        pagerSlidingTabStrip.setUnderlineHeight(0);
        pagerSlidingTabStrip.setUnderlineColorResource(R.color.common_bg);
        pagerSlidingTabStrip.setTabBackground(0);
        pagerSlidingTabStrip.setShouldExpand(shouldExpand);
    }
}
