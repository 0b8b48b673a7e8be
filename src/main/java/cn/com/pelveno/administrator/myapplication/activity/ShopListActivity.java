/*
 * Shows a shop list in three pages, one ShopListFragment each for the default, sales and comment
 * orderings, and switches between them from a row of tab buttons. All tabs share one query map.
 * initParams seeds it with the keyword from the launching intent. setTabState rewrites the sort
 * keys and resets paging, and the chosen fragment then receives the map through setParams before
 * the pager moves to its page. initData uses the pager and tab views that initView looks up, so it
 * has to run after initView.
 */
package cn.com.pelveno.administrator.myapplication.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.adapter.ViewPagerAdapter;
import cn.com.pelveno.administrator.myapplication.base.BaseActivity;
import cn.com.pelveno.administrator.myapplication.fragment.ShopListFragment;
import cn.com.pelveno.administrator.myapplication.utils.AppUtils;
import cn.com.pelveno.administrator.myapplication.utils.NoScrollViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopListActivity extends BaseActivity {

    /**
     * Fragments for pages 0, 1 and 2 in that order; onClick addresses them directly rather than
     * through the adapter, so the order they are added in initData has to match the setCurrentItem
     * indexes.
     */
    ShopListFragment defaults;
    ShopListFragment sales;
    ShopListFragment comments;
    /**
     * Request parameters shared by every tab; each click mutates this same instance before handing
     * it to a fragment, so keys set earlier, such as keyword, carry over to whichever tab is
     * chosen next.
     */
    Map<String, String> map = new HashMap<>();
    NoScrollViewPager viewpager;
    private RelativeLayout rlDefault, rlSalseVolume, rlCommentNumber;
    private LinearLayout ll_search;
    private ImageView ivSalseVolume, ivCommentNumber;
    /**
     * Per-arrow sort direction: 1 means the last tap chose ascending and 0 means descending. An
     * arrow with no entry has never been tapped, and entries survive switching to other tabs.
     */
    private Map<ImageView, Integer> statusMap = new HashMap<>();
    private String keyWord = "";

    @Override
    public int getLayoutResID() {
        return R.layout.activity_shop_list;
    }

    @Override
    public void initView() {
        viewpager = findView(R.id.viewpager);
        ll_search = findView(R.id.ll_search);
        rlDefault = findView(R.id.btnDefault);
        rlSalseVolume = findView(R.id.btnSalseVolume);
        rlCommentNumber = findView(R.id.btnCommentNumber);
        ivSalseVolume = findView(R.id.ivSalseVolume);
        ivCommentNumber = findView(R.id.ivCommentNumber);
    }

    @Override
    public void initListener() {
        ll_search.setOnClickListener(this);
        rlDefault.setOnClickListener(this);
        rlSalseVolume.setOnClickListener(this);
        rlCommentNumber.setOnClickListener(this);
    }

    @Override
    public void initData() {
        keyWord = getIntent().getStringExtra("keyWord");
        List<Fragment> fragments = new ArrayList<>();
        defaults = new ShopListFragment();
        // Each fragment gets its ordering name as a fixed argument; the sort keys that change at
        // runtime travel separately in map via setParams.
        defaults.setArguments(getBundle("recDate"));
        fragments.add(defaults);

        sales = new ShopListFragment();
        sales.setArguments(getBundle("buys"));
        fragments.add(sales);

        comments = new ShopListFragment();
        comments.setArguments(getBundle("comments"));
        fragments.add(comments);

        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.setFragments(fragments);
        viewpager.setAdapter(adapter);
        // A limit equal to the page count keeps all three fragments alive, so jumping between tabs
        // does not recreate them.
        viewpager.setOffscreenPageLimit(fragments.size());

        // Order matters here: the keyword goes in first, then setTabState adds curPageNO and
        // clears the sort keys, and only then is the finished map handed to page 0.
        initParams();
        rlDefault.setActivated(true);
        setTabState(rlDefault, null, "recDate");
        defaults.setParams(map);
    }

    @Override
    public void onClick(View v, int id) {
        switch (id) {
            case R.id.ll_search:
                startAnimationActivity(new Intent(this, SearchActivity.class), false);
                break;
            case R.id.btnDefault:
                setTabState(rlDefault, null, "recDate");
                defaults.setParams(map);
                viewpager.setCurrentItem(0);
                break;
            case R.id.btnSalseVolume:
                setTabState(rlSalseVolume, ivSalseVolume, "sales");
                sales.setParams(map);
                viewpager.setCurrentItem(1);
                break;
            case R.id.btnCommentNumber:
                setTabState(rlCommentNumber, ivCommentNumber, "good");
                comments.setParams(map);
                viewpager.setCurrentItem(2);
                break;
        }
    }

    /**
     * Adds the keyword only when it is not blank; the map is not cleared here, and this method is
     * called only from initData.
     */
    public void initParams() {
        if (AppUtils.isNotBlank(keyWord)) {
            map.put("keyword", keyWord);
        }
    }

    public Bundle getBundle(String orderWay) {
        Bundle bundle = new Bundle();
        bundle.putString("orderWay", orderWay);
        return bundle;
    }

    /**
     * Highlights rl, resets both arrows to the neutral icon, then for a sortable tab flips that
     * arrow's direction. Example: a first tap on sales shows ic_up and sets orderType asc with
     * status 1. Tapping default then removes the sort keys but leaves status 1 stored. A later tap
     * on sales reads 1, so it shows ic_d and sets desc with status 0.
     */
    private void setTabState(RelativeLayout rl, ImageView iv, String orderWay) {
        rlDefault.setActivated(false);
        rlSalseVolume.setActivated(false);
        rlCommentNumber.setActivated(false);
        rl.setActivated(true);
        ivSalseVolume.setImageResource(R.mipmap.com_d);
        ivCommentNumber.setImageResource(R.mipmap.com_d);
        // iv is null for the default tab, so that tab clears orderType and orderWay from the map.
        if (AppUtils.isNotBlank(iv) && AppUtils.isNotBlank(orderWay)) {
            Integer status = statusMap.get(iv);
            if (AppUtils.isNotBlank(status)) {
                if (status == 0) {
                    iv.setImageResource(R.mipmap.ic_up);
                    statusMap.put(iv, 1);
                    map.put("orderType", "asc");
                } else if (status == 1) {
                    iv.setImageResource(R.mipmap.ic_d);
                    statusMap.put(iv, 0);
                    map.put("orderType", "desc");
                }
            } else {
                iv.setImageResource(R.mipmap.ic_up);
                statusMap.put(iv, 1);
                map.put("orderType", "asc");
            }
            map.put("orderWay", orderWay);
        } else {
            map.remove("orderType");
            map.remove("orderWay");
        }
        // Every tab change restarts paging at the first page.
        map.put("curPageNO", "1");
    }

}
