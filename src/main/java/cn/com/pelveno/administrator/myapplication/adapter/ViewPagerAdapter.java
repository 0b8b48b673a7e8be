/*
 * Feeds a settable list of fragments to a ViewPager and keeps created pages alive. getCount is 0
 * until setFragments supplies a list, and getItem returns null for an empty or unset list.
 */
package cn.com.pelveno.administrator.myapplication.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

/**
 * 类名:ViewPagerAdapter
 * 描述:Fragment滑动处理
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> mFragments;

    public ViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Does not notify the pager, so set the list before attaching the adapter or call
     * notifyDataSetChanged afterwards.
     */
    public void setFragments(List<Fragment> mFragments) {
        this.mFragments = mFragments;
    }

    public List<Fragment> getFragments() {
        return mFragments;
    }

    @Override
    public Fragment getItem(int position) {
        // Only reached with a non-empty list in practice, since getCount is 0 otherwise.
        if (mFragments != null && mFragments.size() > 0) {
            return mFragments.get(position);
        } else {
            return null;
        }
    }

    // 不销毁页面，保留已创建的Fragment
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

    }

    @Override
    public int getCount() {
        if (mFragments != null) {
            return mFragments.size();
        }
        return 0;
    }
}
