/*
 * Supplies a fixed list of fragments to a ViewPager, with optional tab titles taken from a
 * parallel array.
 */
package cn.com.pelveno.administrator.myapplication.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class TitleFragmentPagerAdapter extends FragmentPagerAdapter {
	private List<Fragment> mFragmentList = null;
	private String[] titles;

	/**
	 * Pages built through this constructor have no titles, so getPageTitle returns null for each
	 * of them.
	 */
	public TitleFragmentPagerAdapter(FragmentManager fm,
			ArrayList<Fragment> fragmentList) {
		super(fm);
		this.mFragmentList = fragmentList;
	}

	public TitleFragmentPagerAdapter(FragmentManager fm,
			List<Fragment> fragmentList, String[] titles) {
		super(fm);
		this.mFragmentList = fragmentList;
		this.titles = titles;
	}

	@Override
	public int getCount() {
		return mFragmentList.size();
	}

	@Override
	public Fragment getItem(int position) {
		// A position past the end falls back to the first fragment instead of throwing; an empty
		// list still throws here.
		return position < mFragmentList.size() ? mFragmentList.get(position)
				: mFragmentList.get(0);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// When titles are given, the array needs an entry for every page position.
		return titles != null && titles.length > 0 ? titles[position] : null;

	}

}
