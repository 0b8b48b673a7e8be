package cn.com.pelveno.administrator.myapplication.toysnews.newsview;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.Arrays;
import java.util.List;

/**
 * Pager adapter over a fixed list of fragments, with optional page titles (for tab strips),
 * matched to the fragments by index.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {
    private final List<? extends Fragment> mFragments;
    private final List<String> mTitles;

    public ViewPagerAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
        this(fm, fragments, (List<String>) null);
    }

    public ViewPagerAdapter(FragmentManager fm, Fragment[] fragments) {
        this(fm, Arrays.asList(fragments), (List<String>) null);
    }

    public ViewPagerAdapter(FragmentManager fm, List<? extends Fragment> fragments, String[] titles) {
        this(fm, fragments, titles == null ? null : Arrays.asList(titles));
    }

    public ViewPagerAdapter(FragmentManager fm, Fragment[] fragments, String[] titles) {
        this(fm, Arrays.asList(fragments), titles);
    }

    public ViewPagerAdapter(FragmentManager fm, List<? extends Fragment> fragments, List<String> titles) {
        super(fm);
        mFragments = fragments;
        mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    /** Each fragment's own id, so a new adapter over new fragments adds them instead of re-attaching the old pages. */
    @Override
    public long getItemId(int position) {
        return System.identityHashCode(mFragments.get(position));
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles != null && position < mTitles.size() ? mTitles.get(position) : null;
    }
}
