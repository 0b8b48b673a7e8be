/*
 * Hosts two CollectFragment pages in a ViewPager with a styled tab strip. The first page is
 * created with 2 and titled for the toy friend circle, and the second with 1 for headline
 * accounts. Titles and fragments are matched by array index, so both arrays must keep the same
 * order and length. currentItem follows the selected page through a page-change listener.
 */
package cn.com.pelveno.administrator.myapplication.toysnews.newsui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.BaseSuperActivity;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.PagerSlidingTabStrip;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.ViewPagerAdapter;

/**
 * 我的收藏
 */
public class CollectManagerActivity extends BaseSuperActivity implements View.OnClickListener {

    private ViewPager mViewPager;
    private PagerSlidingTabStrip mPageTab;
    private int currentItem;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect_manager);
        setSupportActionBar(R.id.action_bar);
        mPageTab = findViewById(R.id.pager_tab);
        mViewPager = findViewById(R.id.view_pager);
        findViewById(R.id.ibn_share).setOnClickListener(this);
        String[] title = {"玩具朋友圈","头条号"};
        // Each fragment's position must match its title at the same index in title.
        Fragment[] fragments ={CollectFragment.newInstance(2),CollectFragment.newInstance(1)};
        mViewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(),fragments,title));
        mPageTab.setViewPager(mViewPager);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
            @Override
            public void onPageSelected(int position) {
                // Reads the pager itself instead of the position argument, and both give the newly
                // selected page.
                currentItem = mViewPager.getCurrentItem();
            }
        });
        setUpMaterialTab();
    }
    /**
     * 给tab赋值
     */
    public void setUpMaterialTab() {
        // Converts dp and sp values to pixels for this screen. At density 3, the 2.5 dp indicator
        // becomes 7.5 px and the 16 sp text becomes 48 px after the int cast.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Height of indicator
        mPageTab.setIndicatorHeight(
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.5f, dm));
        // Color of indicarot
        mPageTab.setIndicatorColorResource(R.color.colorPrimary);
        // make the indicator the same size as text
        mPageTab.setIndicatorinFollowerTv(true);
        // Color of text
        mPageTab.setTextColorResource(R.color.font_99);
        // Text size
        mPageTab.setTextSize(
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, dm));
        // Color of the selected text
        mPageTab.setSelectedTextColorResource(R.color.colorPrimary);
        // Height of the divider line
        mPageTab.setUnderlineHeight(1.0f);
        // Color of the divider line
        mPageTab.setUnderlineColorResource(R.color.ededed);
        // remove ripple
        mPageTab.setTabBackground(0);
        // make sure the tabs take the whole space.
        mPageTab.setShouldExpand(true);


    }
    @Override
    public void onClick(View v) {

    }
}
