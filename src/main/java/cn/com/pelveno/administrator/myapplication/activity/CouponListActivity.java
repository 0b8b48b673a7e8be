/*
 * Shows the coupon picker as two tabs, usable and unusable coupons, each backed by its own
 * fragment in a pager with a material-styled tab strip. initView looks up the pager and tab strip,
 * and initData builds the pager adapter and binds the strip to it.
 */
package cn.com.pelveno.administrator.myapplication.activity;

import android.support.v4.app.Fragment;
import android.view.View;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.adapter.TitleFragmentPagerAdapter;
import cn.com.pelveno.administrator.myapplication.base.BaseActivity;
import cn.com.pelveno.administrator.myapplication.fragment.DisableCouponFragment;
import cn.com.pelveno.administrator.myapplication.fragment.UseableCouponFragment;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.PagerSlidingTabStrip;
import cn.com.pelveno.administrator.myapplication.utils.NoScrollViewPager;
import cn.com.pelveno.administrator.myapplication.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择优惠券
 *
 */
public class CouponListActivity extends BaseActivity {

    /**
     * Set in initView; initData dereferences both, so it must run after initView.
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
        setTitle("选择优惠券");
        List<Fragment> list = new ArrayList<>();
        list.add(new UseableCouponFragment());
        list.add(new DisableCouponFragment());
        // Titles pair with fragments by index: the first title labels the first fragment.
        TitleFragmentPagerAdapter adapter = new TitleFragmentPagerAdapter(getSupportFragmentManager(), list, new String[]{"可使用", "不可使用"});
        viewpager.setAdapter(adapter);
        // A limit equal to the page count keeps both fragments alive when switching tabs.
        viewpager.setOffscreenPageLimit(list.size());
        tab.setViewPager(viewpager);
        Utils.setUpMaterialTab(this, tab, true);
    }

    @Override
    public int getLayoutResID() {
        // Shared title-plus-tab layout that supplies both the viewpager and the tab views.
        return R.layout.activity_common_title_tab;
    }

    @Override
    public void initListener() {

    }

    @Override
    public void onClick(View view, int id) {

    }
}
