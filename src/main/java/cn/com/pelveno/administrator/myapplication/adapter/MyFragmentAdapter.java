/*
 * Feeds fragments to a ViewPager through a listener that supplies both the fragment at each
 * position and the page count. Until setOnPagerListener is called, the pager sees zero pages.
 */
package cn.com.pelveno.administrator.myapplication.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class MyFragmentAdapter extends FragmentPagerAdapter
{
	private OnPagerListener listener;
	/**
	 * The page source: the fragment at each position and the number of pages.
	 */
	public interface OnPagerListener {
		Fragment getFragment(int position);
		int getPageCount();
	}
	
	public MyFragmentAdapter(FragmentManager fm)
	{
		super(fm);

	}

	@Override
	public Fragment getItem(int i)
	{
		if(listener != null)
			return listener.getFragment(i);
		
		// Reached only without a listener; getCount is 0 then, so the pager should not request an
		// item.
		return null;
	}

	@Override
	public int getCount()
	{
		if(listener != null)
			return listener.getPageCount();
		
		return 0;
	}

	public void setOnPagerListener(OnPagerListener listener) {
		this.listener = listener;
	}
	
	

}
