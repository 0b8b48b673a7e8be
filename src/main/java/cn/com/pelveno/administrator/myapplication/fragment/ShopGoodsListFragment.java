/*
 * Lists a shop's products under four sort tabs (default, sales, comments, price). Each tab has its
 * own ShopProductListFragment page inside a NoScrollViewPager. setTabState changes one shared
 * parameter map, then the tapped tab passes that same map object to its page's setParams and
 * switches the pager to that page. Each sortable tab's arrow icon remembers its own direction in
 * statusMap, so repeated taps on a tab switch between ascending and descending. initData depends
 * on the views and the four page fragments that initView creates.
 */
package cn.com.pelveno.administrator.myapplication.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.adapter.ViewPagerAdapter;
import cn.com.pelveno.administrator.myapplication.base.BaseFragment;
import cn.com.pelveno.administrator.myapplication.utils.AppUtils;
import cn.com.pelveno.administrator.myapplication.utils.NoScrollViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 商品列表
 */

@SuppressLint("Recycle")
public class ShopGoodsListFragment extends BaseFragment {

    private long shopId;
    private String categoryId;
    private String keyWord;
    /**
     * One map serves all four pages. It holds the keys curPageNO and shopId, plus orderType and
     * orderWay when a sortable tab is active.
     */
    private final Map<String, String> hashMap = new HashMap<>();
    /**
     * Direction state for each arrow icon. 1 means ascending was set last, 0 means descending, and
     * no entry means the tab has not been tapped yet.
     */
    private final Map<ImageView, Integer> statusMap = new HashMap<>();
    private RelativeLayout rlDefault;
    private RelativeLayout rlSalseVolume;
    private RelativeLayout rlCommentNumber;
    private RelativeLayout rlPrice;
    private NoScrollViewPager content;
    private ShopProductListFragment df;
    private ShopProductListFragment sf;
    private ShopProductListFragment cf;
    private ShopProductListFragment pf;
    private ArrayList<Fragment> pages = new ArrayList<>();
    private ImageView ivSalseVolume;
    private ImageView ivCommentNumber;
    private ImageView ivPrice;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    public static ShopGoodsListFragment newInstance(Long shopId) {
        ShopGoodsListFragment shopFragment = new ShopGoodsListFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("shopId", shopId);
        shopFragment.setArguments(bundle);
        return shopFragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            savedInstanceState.remove("Android:support:fragments");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // initData reads shopId only from the arguments. This class never reads this saved value
        // back.
        outState.putLong("shopId", shopId);
    }

    @Override
    public void initView() {
        rlDefault = (RelativeLayout) findView(R.id.btnDefault);
        rlSalseVolume = (RelativeLayout) findView(R.id.btnSalseVolume);
        rlCommentNumber = (RelativeLayout) findView(R.id.btnCommentNumber);
        rlPrice = (RelativeLayout) findView(R.id.btnPrice);
        content = (NoScrollViewPager) findView(R.id.content);
        ivSalseVolume = (ImageView) findView(R.id.ivSalseVolume);
        ivCommentNumber = (ImageView) findView(R.id.ivCommentNumber);
        ivPrice = (ImageView) findView(R.id.ivPrice);
        rlDefault.setActivated(true);
        // Four separate page instances, one per tab. Their pager indexes 0 to 3 come from the
        // order initData adds them in.
        df = new ShopProductListFragment();
        sf = new ShopProductListFragment();
        cf = new ShopProductListFragment();
        pf = new ShopProductListFragment();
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
        // Without arguments, shopId stays 0. setTabState copies it into the map as a string.
        if (getArguments() != null) {
            shopId = getArguments().getLong("shopId");
        }
        pages.add(df);
        pages.add(sf);
        pages.add(cf);
        pages.add(pf);
        ViewPagerAdapter vpAdapter = new ViewPagerAdapter(getChildFragmentManager());
        vpAdapter.setFragments(pages);
        content.setAdapter(vpAdapter);
        // The first state passes no icon, so no sort keys are written. Page 0 only gets
        // curPageNO=1 and shopId.
        setTabState(rlDefault, null, null);
        df.setParams(hashMap);
        content.setCurrentItem(0);
    }

    @Override
    public void onClick(View v, int id) {
        switch (v.getId()) {
            case R.id.btn_back:
                finishAnimationActivity();
                break;
            case R.id.btnDefault:
                // The image is null here, so the "recDate" key is not written. orderWay and
                // orderType from a previous tab are cleared first.
                hashMap.remove("orderWay");
                hashMap.remove("orderType");
                setTabState(rlDefault, null, "recDate");
                df.setParams(hashMap);
                content.setCurrentItem(0);
                break;
            case R.id.btnSalseVolume:
                // Trace for the sales tab. On the first tap statusMap has no entry, so the icon
                // shows up, the state becomes 1, and the map gets orderType=asc and orderWay=buys.
                // The second tap finds 1, so the icon shows down, the state becomes 0, and
                // orderType=desc. The third tap goes back to asc.
                setTabState(rlSalseVolume, ivSalseVolume, "buys");
                sf.setParams(hashMap);
                content.setCurrentItem(1);
                break;
            case R.id.btnCommentNumber:
                setTabState(rlCommentNumber, ivCommentNumber, "comments");
                cf.setParams(hashMap);
                content.setCurrentItem(2);
                break;
            case R.id.btnPrice:
                setTabState(rlPrice, ivPrice, "cash");
                pf.setParams(hashMap);
                content.setCurrentItem(3);
                break;
        }
    }

    /**
     * 控制tab的状态
     *
     * @param relativeLayout
     */
    private void setTabState(RelativeLayout relativeLayout, ImageView imageView, String key) {
        // Deactivates every tab and activates only the given one. All three arrows are reset to
        // the neutral icon, so only the tapped tab shows a direction. Its stored direction
        // survives tab switches, so returning to a tab continues its toggle from where it left
        // off.
        rlDefault.setActivated(false);
        rlSalseVolume.setActivated(false);
        rlCommentNumber.setActivated(false);
        rlPrice.setActivated(false);
        relativeLayout.setActivated(true);
        ivSalseVolume.setImageResource(R.mipmap.sort_button_price);
        ivCommentNumber.setImageResource(R.mipmap.sort_button_price);
        ivPrice.setImageResource(R.mipmap.sort_button_price);
        // With a null icon or key, the sort keys are neither set nor removed. The default-tab
        // click therefore removes orderWay and orderType itself before calling this method.
        if (AppUtils.isNotBlank(imageView) && AppUtils.isNotBlank(key)) {
            Integer integer = statusMap.get(imageView);
            if (AppUtils.isNotBlank(integer)) {
                if (integer == 0) {
                    imageView.setImageResource(R.mipmap.sort_button_price_up);
                    statusMap.put(imageView, 1);
                    hashMap.put("orderType", "asc");
                } else if (integer == 1) {
                    imageView.setImageResource(R.mipmap.sort_button_price_down);
                    statusMap.put(imageView, 0);
                    hashMap.put("orderType", "desc");
                }
            } else {
                imageView.setImageResource(R.mipmap.sort_button_price_up);
                statusMap.put(imageView, 1);
                hashMap.put("orderType", "asc");
            }
            hashMap.put("orderWay", key);
        }
        // Every tab change resets paging to the first page and rewrites shopId into the map.
        hashMap.put("curPageNO", "1");
        hashMap.put("shopId", shopId + "");

    }

    @Override
    public int getLayoutResID() {
        return R.layout.shop_productlist_view;
    }
}
