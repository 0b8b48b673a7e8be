/*
 * Lists one shop's products in four pages, one ShopProdListFragment each for default, sales,
 * comment and price ordering, with a search box that re-runs the query. A single parameter map
 * carries shopId, keyword, sort field, direction and page number. initParams rebuilds the base
 * keys, setTabState overlays the sort and page keys, and the selected fragment receives the map
 * via setParams before the pager jumps to its page. The direction for each arrow is kept in
 * statusMap and toggles on each repeat tap of the same tab.
 */
package cn.com.pelveno.administrator.myapplication.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.adapter.ViewPagerAdapter;
import cn.com.pelveno.administrator.myapplication.base.BaseActivity;
import cn.com.pelveno.administrator.myapplication.fragment.ShopProdListFragment;
import cn.com.pelveno.administrator.myapplication.utils.AppUtils;
import cn.com.pelveno.administrator.myapplication.utils.NoScrollViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopProductListActivity extends BaseActivity {

    /**
     * Pages 0 to 3 are these fragments in the order they are added; onClick maps price to page 3
     * and comments to page 2 to match that order.
     */
    ShopProdListFragment defaults;
    ShopProdListFragment sales;
    ShopProdListFragment comments;
    ShopProdListFragment prices;
    Map<String, String> map = new HashMap<>();
    NoScrollViewPager viewpager;
    private EditText mEditValue;
    private RelativeLayout rlDefault, rlSalseVolume, rlCommentNumber, rlPrice;
    private ImageView ivSalseVolume, ivCommentNumber, ivPrice;
    private Map<ImageView, Integer> statusMap = new HashMap<>();
    private String shopId = "";
    private String keyWord = "";

    @Override
    public int getLayoutResID() {
        return R.layout.activity_prod_list;
    }

    @Override
    public void initView() {
        viewpager = findView(R.id.viewpager);
        rlDefault = findView(R.id.btnDefault);
        rlSalseVolume = findView(R.id.btnSalseVolume);
        rlCommentNumber = findView(R.id.btnCommentNumber);
        rlPrice = findView(R.id.btnPrice);
        ivSalseVolume = findView(R.id.ivSalseVolume);
        ivCommentNumber = findView(R.id.ivCommentNumber);
        ivPrice = findView(R.id.ivPrice);
        mEditValue = findView(R.id.tvSearch);

        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        // The layout's drawer and the rl_check and tv_list_style views are not used on this
        // screen: the drawer is locked shut and those views are hidden.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        findViewById(R.id.rl_check).setVisibility(View.GONE);
        findViewById(R.id.tv_list_style).setVisibility(View.GONE);
        // A search replaces the keyword, rebuilds the map from scratch and returns to the default
        // tab on page 0, which drops any previous sort keys. An empty box or any other editor
        // action returns false, leaving the event unconsumed.
        mEditValue.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH && !TextUtils.isEmpty(mEditValue.getText().toString())) {// 按下搜索按键动作
                keyWord = mEditValue.getText().toString();
                initParams();
                rlDefault.setActivated(true);
                setTabState(rlDefault, null, "recDate");
                defaults.setParams(map);
                viewpager.setCurrentItem(0);
                return true;
            }
            return false;
        });
    }

    @Override
    public void initListener() {
        rlDefault.setOnClickListener(this);
        rlSalseVolume.setOnClickListener(this);
        rlCommentNumber.setOnClickListener(this);
        rlPrice.setOnClickListener(this);
    }

    @Override
    public void initData() {
        keyWord = getIntent().getStringExtra("keyWord");
        // The replace call applies to the empty literal rather than to the number, so this is just
        // the long in decimal: an extra of 42 gives "42", and a missing extra gives "0".
        shopId = getIntent().getLongExtra("shopId", 0) + "".replace(".0", "");
        // Prefills the box with the incoming keyword and places the cursor after its last
        // character.
        mEditValue.setText(keyWord);
        mEditValue.setSelection(keyWord.length());

        List<Fragment> fragments = new ArrayList<>();
        defaults = new ShopProdListFragment();
        defaults.setArguments(getBundle("recDate"));
        fragments.add(defaults);

        sales = new ShopProdListFragment();
        sales.setArguments(getBundle("buys"));
        fragments.add(sales);

        comments = new ShopProdListFragment();
        comments.setArguments(getBundle("comments"));
        fragments.add(comments);

        prices = new ShopProdListFragment();
        prices.setArguments(getBundle("cash"));
        fragments.add(prices);

        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.setFragments(fragments);
        viewpager.setAdapter(adapter);
        viewpager.setOffscreenPageLimit(fragments.size());

        // Same order as a search: base keys first, then the default tab's sort field and page
        // number, then the map goes to page 0.
        initParams();
        rlDefault.setActivated(true);
        setTabState(rlDefault, null, "recDate");
        defaults.setParams(map);
    }

    @Override
    public void onClick(View v, int id) {
        switch (id) {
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
            case R.id.btnPrice:
                setTabState(rlPrice, ivPrice, "price");
                prices.setParams(map);
                viewpager.setCurrentItem(3);
                break;
            case R.id.btnCommentNumber:
                setTabState(rlCommentNumber, ivCommentNumber, "good");
                comments.setParams(map);
                viewpager.setCurrentItem(2);
                break;
        }
    }

    public void initParams() {
        // Clearing first means a new search starts with no orderType or orderWay. statusMap is not
        // cleared, so arrow directions carry over from before the search.
        map.clear();
        if (AppUtils.isNotBlank(shopId)) {
            map.put("shopId", shopId);
        }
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
     * Here orderWay is written for every tab, including "recDate" for the default tab, and
     * directions are upper case. Example: a first price tap shows ic_up3 with status 1, orderType
     * ASC and orderWay price. A second tap shows ic_up4 with status 0 and DESC, and a third tap
     * returns to ASC.
     */
    private void setTabState(RelativeLayout rl, ImageView iv, String orderWay) {
        rlDefault.setActivated(false);
        rlSalseVolume.setActivated(false);
        rlCommentNumber.setActivated(false);
        rlPrice.setActivated(false);
        rl.setActivated(true);
        ivSalseVolume.setImageResource(R.mipmap.com_d2);
        ivCommentNumber.setImageResource(R.mipmap.com_d2);
        ivPrice.setImageResource(R.mipmap.com_d2);
        if (AppUtils.isNotBlank(iv) && AppUtils.isNotBlank(orderWay)) {
            Integer status = statusMap.get(iv);
            if (AppUtils.isNotBlank(status)) {
                if (status == 0) {
                    iv.setImageResource(R.mipmap.ic_up3);
                    statusMap.put(iv, 1);
                    map.put("orderType", "ASC");
                } else if (status == 1) {
                    iv.setImageResource(R.mipmap.ic_up4);
                    statusMap.put(iv, 0);
                    map.put("orderType", "DESC");
                }
            } else {
                iv.setImageResource(R.mipmap.ic_up3);
                statusMap.put(iv, 1);
                map.put("orderType", "ASC");
            }
        } else {
            // The default tab sends no direction, as on the first load.
            map.remove("orderType");
        }
        map.put("orderWay", orderWay);
        // Any tab change or new search restarts at page 1.
        map.put("curPageNO", "1");
    }

}
