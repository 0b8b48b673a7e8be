/*
 * Hosts the search results for one keyword as five tabbed pages, each a separate results fragment
 * built with the same keyword. The keyword and the tab to open first come from the arguments
 * written by newInstance and are read in onCreate. onViewCreated builds the pager, attaches the
 * tab strip and then styles the strip in setUpMaterialTab. The page-change callbacks are
 * registered but have empty bodies.
 */
package cn.com.pelveno.administrator.myapplication.toysnews.newsui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.BaseSuperFragment;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.PagerSlidingTabStrip;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class NewsSearchFragment extends BaseSuperFragment implements ViewPager.OnPageChangeListener {
    private PagerSlidingTabStrip mPageTab;
    private ViewPager mViewPager;

    private String mKeyWord;
    private int mPosition;

    /**
     * The tab index is stored under "Integer" and picks the page shown first; 0 to 4 follow the
     * order of the titles in onViewCreated.
     */
    public static NewsSearchFragment newInstance(String key,int position){
        NewsSearchFragment fragment = new NewsSearchFragment();
        Bundle bundle = new Bundle();
        bundle.putString("key",key);
        bundle.putInt("Integer",position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mKeyWord = getArguments().getString("key");
        mPosition = getArguments().getInt("Integer");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                              @Nullable Bundle savedInstanceState) {
        // Reuses the collect-manager layout; its top bar is hidden once the view is created.
        return inflater.inflate(R.layout.activity_collect_manager,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.rl_top).setVisibility(View.GONE);
        mPageTab = (PagerSlidingTabStrip) view.findViewById(R.id.pager_tab);
        mViewPager = (ViewPager) view.findViewById(R.id.view_pager);
        // Titles and fragments are paired by index, so both lists must keep the same order and
        // length.
        String[] titles = new String[]{"综合", "玩具朋友圈", "图集", "视频", "用户"};
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(NewsSearchCompreFragment.newsInstance(mKeyWord));
        fragments.add(NewsSearchWTTFragment.newsInstance(mKeyWord));
        fragments.add(NewsSearchImageragment.newsInstance(mKeyWord));
        fragments.add(NewsSearchVideoFragment.newsInstance(mKeyWord));
        fragments.add(NewsSearchUserFragment.newsInstance(mKeyWord));
        mViewPager.setAdapter(new ViewPagerAdapter(getChildFragmentManager(),fragments,titles));
        mPageTab.setViewPager(mViewPager);
        // A limit equal to the page count keeps all five result fragments alive, so switching tabs
        // does not destroy their views and rerun the searches they start in onViewCreated.
        mViewPager.setOffscreenPageLimit(titles.length);
        mViewPager.addOnPageChangeListener(this);
        // Runs after the adapter and the tab strip are attached, so the initial page is chosen on
        // a pager that already has its five pages.
        mViewPager.setCurrentItem(mPosition);
        setUpMaterialTab();
    }

    /**
     * With WRAP_CONTENT width and expansion turned off, the tabs keep their natural widths instead
     * of being stretched to fill the row.
     */
    private void setUpMaterialTab() {

        ViewGroup.LayoutParams layoutParams = mPageTab.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;

        mPageTab.setLayoutParams(layoutParams);

        DisplayMetrics dm = getResources().getDisplayMetrics();

        // Sizes are converted to pixels with the display metrics; for example at density 3.0 the
        // 2.5dp indicator is 7.5px, and 16sp at a scaled density of 3.0 becomes 48px.
        mPageTab.setIndicatorHeight(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.5f, dm));
        mPageTab.setIndicatorColorResource(R.color.colorSelect);
        mPageTab.setIndicatorinFollowerTv(true);

        //未选中的字体颜色
        mPageTab.setTextColorResource(R.color.text);
        //字体大小
        mPageTab.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, dm));
        //选中的字体颜色
        mPageTab.setSelectedTextColorResource(R.color.colorSelect);
        //Tab底部线的属性
        mPageTab.setUnderlineHeight(1);
        mPageTab.setUnderlineColorResource(R.color.ededed);

        //Tab背景
        mPageTab.setTabBackground(0);
        mPageTab.setShouldExpand(false);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
