/*
 * Shows the user's favourites as three tabs in a NoScrollViewPager driven by PagerSlidingTabStrip:
 * two FavGoodsFragment pages created with 1 and 2, and one FavShopFragment page. onCreate sets the
 * layout, then calls initView to find the pager and tab strip, then initData, which needs both
 * views to attach the adapter and style the tabs.
 */
package cn.com.pelveno.administrator.myapplication.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.adapter.TitleFragmentPagerAdapter;
import cn.com.pelveno.administrator.myapplication.fragment.FavGoodsFragment;
import cn.com.pelveno.administrator.myapplication.fragment.FavShopFragment;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.BaseSuperActivity;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.PagerSlidingTabStrip;
import cn.com.pelveno.administrator.myapplication.utils.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏
 */
public class CollectionActivity extends BaseSuperActivity {

    private NoScrollViewPager viewpager;
    private PagerSlidingTabStrip tab;

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_tab_viewpager);

        initView();
        initData();
    }

    private void initView() {
        // Tapping the action bar closes the screen.
        findViewById(R.id.action_bar).setOnClickListener(view -> finishAnimationActivity());
        ((TextView) findViewById(R.id.tv_title)).setText("我的收藏");
        viewpager = (NoScrollViewPager) findViewById(R.id.viewpager);
        tab = (PagerSlidingTabStrip) findViewById(R.id.pager_tab);
    }

    private void initData() {
        List<Fragment> list = new ArrayList<>();
        // Fragment order must match the title array below, because the adapter pairs them by
        // position.
        list.add(FavGoodsFragment.getInstance(1));
        list.add(FavGoodsFragment.getInstance(2));
        list.add(new FavShopFragment());
        TitleFragmentPagerAdapter pagerAdapter
                = new TitleFragmentPagerAdapter(getSupportFragmentManager(), list,
                new String[]{"商品收藏", "样品收藏", "店铺收藏"});
        viewpager.setAdapter(pagerAdapter);
        // With the limit equal to the page count, all three fragments stay alive while switching
        // tabs.
        viewpager.setOffscreenPageLimit(list.size());
        // Attached after setAdapter, since the strip reads its tabs from the pager's adapter.
        tab.setViewPager(viewpager);
        setUpMaterialTab(this, tab, true);
    }

    /**
     * Converts 2.5 dp and 16 sp to pixels with the screen metrics. Example: at density 3 the
     * indicator is 7.5 px high, and text at scaled density 3 is 48 px. isDevide is passed to
     * setShouldExpand.
     */
    private void setUpMaterialTab(Context context, PagerSlidingTabStrip tabs, boolean isDevide) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        tabs.setIndicatorHeight(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 2.5f, dm));
        tabs.setIndicatorColorResource(R.color.colorPrimary);
        tabs.setIndicatorinFollowerTv(true);
        tabs.setTextColorResource(R.color.font_99);
        tabs.setTextSize((int) (TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 16f, dm)));
        tabs.setSelectedTextColorResource(R.color.colorPrimary);
        tabs.setUnderlineHeight(0);
        tabs.setUnderlineColorResource(R.color.common_bg);
        tabs.setTabBackground(0);
        tabs.setShouldExpand(isDevide);
    }
}
