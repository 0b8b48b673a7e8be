package cn.com.pelveno.administrator.myapplication.adapter;

import android.support.v4.view.PagerAdapter;

/**
 * Adapter of the pages of a {@link cn.com.pelveno.administrator.myapplication.utils.VerticalViewPager}.
 */
public abstract class VerticalPagerAdapter extends PagerAdapter {
}
