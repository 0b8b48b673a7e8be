/*
 * Pages come straight from the fragment array by position, and the page count is the array's
 * length. FragmentStatePagerAdapter saves the state of the pages it removes.
 */
package cn.com.pelveno.administrator.myapplication.toysnews.newsview;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * State-saving pager adapter over a fixed array of fragments and their page titles, matched by
 * index.
 */
public class ViewPagerStateAdapter extends FragmentStatePagerAdapter {
    private final Fragment[] mFragments;
    private final String[] mTitles;

    public ViewPagerStateAdapter(FragmentManager fm, Fragment[] fragments, String[] titles) {
        super(fm);
        mFragments = fragments;
        mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments[position];
    }

    @Override
    public int getCount() {
        return mFragments.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles may be missing or shorter than the fragments; such pages get a null title instead
        // of an index error.
        return mTitles != null && position < mTitles.length ? mTitles[position] : null;
    }
}
