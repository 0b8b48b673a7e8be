/*
 * Shows the main detail tab of a product page, filled from the ProductDetailDto held by the
 * hosting ProductActivity: a picture banner, a swipeable image pager with a page counter,
 * wholesale price tiers, shop or hall info, the chosen SKU label and promotion tags, plus two web
 * fragments under a tab strip. Scrolling fades the activity's top bar in and out, and sliding the
 * details layout open or closed switches the activity's tab and pager. Tapping the property row
 * opens a ShopCarEditDialog that calls back into addShopCar, buyNow and onSelect. Adding to the
 * cart goes through a Retrofit call on RxJava schedulers, and buying starts SubmitOrderActivity.
 * initData, the listeners and the callbacks rely on the views found in initView and on mActivity
 * set in onAttach.
 */
package cn.com.pelveno.administrator.myapplication.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.activity.EhallActivity;
import cn.com.pelveno.administrator.myapplication.activity.LoginActivity;
import cn.com.pelveno.administrator.myapplication.activity.ProductActivity;
import cn.com.pelveno.administrator.myapplication.activity.ShopIndexActivity;
import cn.com.pelveno.administrator.myapplication.activity.SubmitOrderActivity;
import cn.com.pelveno.administrator.myapplication.base.BaseFragment;
import cn.com.pelveno.administrator.myapplication.entity.AppMarketingDto;
import cn.com.pelveno.administrator.myapplication.entity.EventCommonBean;
import cn.com.pelveno.administrator.myapplication.entity.ProductDetailDto;
import cn.com.pelveno.administrator.myapplication.entity.ProductPropertyDto;
import cn.com.pelveno.administrator.myapplication.entity.ProductPropertyValueDto;
import cn.com.pelveno.administrator.myapplication.entity.ResultDto;
import cn.com.pelveno.administrator.myapplication.entity.SkuDto;
import cn.com.pelveno.administrator.myapplication.interfaces.OnAddShopCarListener;
import cn.com.pelveno.administrator.myapplication.netUtils.Constants;
import cn.com.pelveno.administrator.myapplication.netUtils.RetrofitHelper;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.ImageFragment;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.ShareHelper;
import cn.com.pelveno.administrator.myapplication.toysnews.newsui.ImageBrowser;
import cn.com.pelveno.administrator.myapplication.toysnews.newsutils.LogUtils;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.SlideDetailsLayout;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.ViewPagerAdapter;
import cn.com.pelveno.administrator.myapplication.utils.AppUtils;
import cn.com.pelveno.administrator.myapplication.utils.GlideImageLoader;
import cn.com.pelveno.administrator.myapplication.utils.ImageUtils;
import cn.com.pelveno.administrator.myapplication.utils.LineLineaLayout;
import cn.com.pelveno.administrator.myapplication.utils.LogUtil;
import cn.com.pelveno.administrator.myapplication.utils.NoScrollViewPager;
import cn.com.pelveno.administrator.myapplication.utils.SharedPreferencesUtil;
import cn.com.pelveno.administrator.myapplication.utils.ShopCarEditDialog;
import cn.com.pelveno.administrator.myapplication.utils.SortUtil;
import cn.com.pelveno.administrator.myapplication.utils.Utils;

import com.youth.banner.Banner;
import com.youth.banner.Transformer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Receives the cart dialog's callbacks and the slide layout's status changes; views registered
 * with setOnClickListener(this) arrive in onClick(View, int) with their id.
 */
public class ProdNewFragment extends BaseFragment implements OnAddShopCarListener, SlideDetailsLayout.OnSlideDetailsListener {

    /**
     * Rebuilt on every showDialog call; addCart and buy dismiss it, so they expect a dialog to
     * have been shown first.
     */
    public ShopCarEditDialog dialog = null;
    SharedPreferencesUtil share;
    private Banner banner;
    private LinearLayout rlSelectPropValue;
    private TextView tv_picd_name;
    private LinearLayout ll_price2;
    private LinearLayout ll_price3;
    private TextView tvPrice1;
    private TextView tvPrice2;
    private TextView tvPrice3;
    private TextView tvProperty1;
    private TextView tvProperty2;
    private TextView tvProperty3;
    private ImageView iv_share;
    private ImageView iv_shop_logo;
    private TextView tvBrief;
    private LineLineaLayout ll_youhui;
    private TextView tvPropValue;
    private TextView tv_shopName;
    private LinearLayout ll_shop;
    /**
     * Full picture URLs built by showData, each a product picture path prefixed with ImageUtils'
     * photo value; the banner, the image pager, its counter and ImageBrowser all read this list.
     */
    private ArrayList<String> images = new ArrayList<>();

    /**
     * Holds one "propId:valueId" entry per selected property value; showDefaultProp clears and
     * rebuilds it each time.
     */
    List<String> skuPropertyList = new ArrayList<>();
    private String prodId;

    NestedScrollView scrollView;
    private SlideDetailsLayout slideDetailsLayout;
    private TabLayout tabLayout;
    private NoScrollViewPager noScrollViewPager;
    private TextView mTvDown;
    private ProductActivity mActivity;
    /**
     * Banner height in pixels, read after layout; it stays 0 until the posted Runnable in
     * initListener has run.
     */
    private int mHeight;
    /**
     * SKU resolved from the selected property values; it is passed to the cart dialog and used to
     * pick promotion tags.
     */
    private long selectedSkuId;
    private ViewPager mViewPager;
    private TextView mTvNumber;
    private TextView mTvCommCount;
    private ProductDetailDto prod;
    String contentUrl;
    String paramsUrl;

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // The cast requires the host to be a ProductActivity; the scroll listener and
        // onStatucChanged reach into its top bar, tab and pager.
        mActivity = (ProductActivity) getActivity();
    }

    @Override
    public void initView() {
        slideDetailsLayout = findView(R.id.slideLayout);
        slideDetailsLayout.setOnSlideDetailsListener(this);
        scrollView = findView(R.id.scroll_view);
        mTvDown = findView(R.id.tv_down);
        share = SharedPreferencesUtil.newInstance(getActivity());

        banner = findView(R.id.banner);

        tv_picd_name = findView(R.id.tvName);
        ll_price2 = findView(R.id.ll_price2);
        ll_price3 = findView(R.id.ll_price3);
        tvPrice1 = findView(R.id.tvPrice1);
        tvPrice2 = findView(R.id.tvPrice2);
        tvPrice3 = findView(R.id.tvPrice3);

        tvProperty1 = findView(R.id.tvProperty1);
        tvProperty2 = findView(R.id.tvProperty2);

        tvProperty3 = findView(R.id.tvProperty3);
        iv_share = findView(R.id.iv_share);
        iv_shop_logo = findView(R.id.iv_shop_logo);
        tvBrief = findView(R.id.tvBrief);
        ll_youhui = findView(R.id.ll_youhui);
        tvPropValue = findView(R.id.tvPropValue);

        tv_shopName = findView(R.id.tv_shop_name);
        ll_shop = findView(R.id.ll_shop);
        rlSelectPropValue = findView(R.id.rlSelectPropValue);

        tabLayout = findView(R.id.tablayout);
        noScrollViewPager = findView(R.id.noview_pager);

        mViewPager = findView(R.id.view_pager);
        mTvNumber = findView(R.id.tv_number);
        mTvCommCount = findView(R.id.tv_comCount);
    }

    @Override
    public void initListener() {
        rlSelectPropValue.setOnClickListener(this);
        iv_share.setOnClickListener(this);
        ll_shop.setOnClickListener(this);
        findView(R.id.ll_evalueate).setOnClickListener(this);
        // Posting defers the read until the banner has been laid out, when getHeight returns a
        // real size instead of 0.
        banner.post(new Runnable() {
            @Override
            public void run() {
                mHeight = banner.getHeight();
            }
        });
        //背景，文字更改
        mActivity.mRlTop.getBackground().mutate().setAlpha(0);
        // Tab text starts fully transparent to match the transparent top bar set just above.
        mActivity.tab.setTabTextColors(mActivity.tab.getTabTextColors().withAlpha(0));
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The fade spans the banner's height minus the top bar's height, e.g. a 600 px
                // banner under a 150 px bar gives 450.
                int fadeDistance = mHeight - mActivity.mRlTop.getMeasuredHeight();
                //滚动
                if (oldScrollY > 90) {
                    mActivity.tab.setTabTextColors(mActivity.tab.getTabTextColors().withAlpha(255));
                    mActivity.mRlTop.getBackground().mutate().setAlpha(255);
                } else if (oldScrollY < 40) {
                    mActivity.tab.setTabTextColors(mActivity.tab.getTabTextColors().withAlpha(0));
                    mActivity.mRlTop.getBackground().mutate().setAlpha(0);
                } else {
                    // Between 40 and 90 px the alpha grows with the scroll, e.g. 60 * 255 / 450 =
                    // 34 with integer division; the previous offset (oldScrollY) drives all three
                    // branches, not the new one.
                    mActivity.tab.setTabTextColors(mActivity.tab.getTabTextColors().withAlpha(oldScrollY * 255 / fadeDistance));
                    mActivity.mRlTop.getBackground().mutate().setAlpha(oldScrollY * 255 / fadeDistance);
                }
                LogUtils.v("scrollY:" + scrollY + "--height:" + fadeDistance + "--alpha:" + oldScrollY * 255 / fadeDistance);
            }
        });

    }

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_new_prod;
    }

    @Override
    public void initData() {
        prod = ((ProductActivity) getActivity()).getProd();
        // Without a product nothing is filled and no detail fragments are created.
        if (prod==null)return;
        // Removes every ".0" from the id, e.g. "123.0" becomes "123".
        prodId = prod.getProdId().replace(".0", "");
        prod.getServeType();
        // Builds the image list and then fills all the header views; this needs prod to be
        // non-null, which the return above ensures.
        showData(0);
        String id = prod.getProdId().replace(".0", "");
        // Both URLs end with the cleaned id, e.g. productContent/123 and getProdParams/123, and
        // feed the two detail pages.
        contentUrl = Constants.baseUrl + "productContent/" + id;
        paramsUrl = Constants.baseUrl + "getProdParams/" + id;
        initFragment(contentUrl, paramsUrl);
    }

    /**
     * Creates two ProdWebConfigFragment pages, one per URL; the titles array must stay in the same
     * order as the fragments, since setupWithViewPager makes one tab per adapter title.
     */
    private void initFragment(String url1, String url2) {
        List<Fragment> fragments = new ArrayList<>();
        ProdWebConfigFragment fragment1 = new ProdWebConfigFragment();
        ProdWebConfigFragment fragment2 = new ProdWebConfigFragment();
        fragment1.setArguments(getBundle(url1));
        fragment2.setArguments(getBundle(url2));
        fragments.add(fragment1);
        fragments.add(fragment2);
        String[] mTitles = {"图文详情", "规格参数"};
        noScrollViewPager.setAdapter(new ViewPagerAdapter(getChildFragmentManager(), fragments, mTitles));
        tabLayout.setupWithViewPager(noScrollViewPager);
    }

    private Bundle getBundle(String url) {
        Bundle bundle = new Bundle();
        // The URL is stored under the key "prodId", so code reading these arguments must use that
        // key.
        bundle.putString("prodId", url);
        return bundle;
    }

    private void displayView() {
        banner.setBannerStyle(2);
        banner.setImageLoader(new GlideImageLoader());
        banner.setImages(images);
        banner.setBannerAnimation(Transformer.DepthPage);
        // Auto-play is off, so the banner only changes when the user swipes it.
        banner.isAutoPlay(false);
        banner.setIndicatorGravity(6);
        banner.start();
        // One ImageFragment per picture; finalI captures the loop index so a tap opens
        // ImageBrowser on that same picture.
        List<Fragment> Fragments = new ArrayList<>();
        for (int i = 0; i < images.size(); i++) {
            final int finalI = i;
            Fragments.add(
                    ImageFragment.newInstance(images.get(i))
                            .setGravity(Gravity.CENTER)
                            .setClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ImageBrowser.create(getActivity(),images, finalI);
                                }
                            }));
        }
        mViewPager.setAdapter(new ViewPagerAdapter(getChildFragmentManager(), Fragments));
        // Setting the limit to the picture count keeps every image page alive instead of
        // recreating pages while swiping.
        mViewPager.setOffscreenPageLimit(images.size());
        // The counter shows the 1-based page, e.g. position 2 of 5 pictures displays "3/5".
        mTvNumber.setText("1/" + images.size());
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mTvNumber.setText(position + 1 + "/" + images.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tv_picd_name.setText(prod.getName());
        mTvCommCount.setText(prod.getCommCount() + "个");
        if (AppUtils.isNotBlank(prod.getBrief())) {
            tvBrief.setVisibility(View.GONE);
            tvBrief.setText(prod.getBrief());
        } else {
            tvBrief.setVisibility(View.GONE);
        }
        // Type "E" takes the hall path: hall name or "--", hall logo if present, then shouQuiry
        // swaps the price and property rows for code rows; other types show the shop name and a
        // logo chosen from logo picture, then shop picture, then the bundled placeholder, and then
        // the price tiers.
        if (prod != null && prod.getProductType().equals("E")) {//电子禾工
            tv_shopName.setText(AppUtils.isNotBlank(prod.getHallName()) ? prod.getHallName() : "--");
            if (AppUtils.isNotBlank(prod.getHallSignPic())) {
                ImageUtils.getInstance().disPlayUrlSquare(getActivity(), prod.getHallSignPic(), iv_shop_logo, 120, 120);
            }
            shouQuiry();
        } else {//普通商品
            if (AppUtils.isNotBlank(prod.getShopName()))
                tv_shopName.setText(prod.getShopName());

            if (prod.getShopDetail() != null && !TextUtils.isEmpty(prod.getShopDetail().getLogoPic()))
                ImageUtils.getInstance().disPlayUrlSquare(getActivity(), prod.getShopDetail().getLogoPic(), iv_shop_logo, 120, 120);
            else if (prod.getShopDetail() != null && !TextUtils.isEmpty(prod.getShopDetail().getShopPic()))
                ImageUtils.getInstance().disPlayUrlSquare(getActivity(), prod.getShopDetail().getShopPic(), iv_shop_logo, 120, 120);
            else
                iv_shop_logo.setImageResource(R.mipmap.bg_shop_logo);
            //显示属性值
            showDefaultProp();
        }
    }

    /**
     * Refreshes the price tiers, rebuilds the selected property list, resolves selectedSkuId and
     * the SKU label, then redraws promotions; onSelect calls it again after the dialog changes the
     * SKU list.
     */
    private void showDefaultProp() {
        if (prod != null) {
            // A tier row shows only when its threshold is above 0; INVISIBLE still keeps its
            // space, so the layout does not shift.
            ll_price2.setVisibility((prod.getSecondWholesaleNum() > 0) ? View.VISIBLE : View.INVISIBLE);
            ll_price3.setVisibility((prod.getThirdWholesaleNum() > 0) ? View.VISIBLE : View.INVISIBLE);

            tvProperty1.setText(prod.getFirstWholesaleNum() + "件 起批");
            tvPrice1.setText(SortUtil.setPriceDouble(prod.getFirstWholesalePri()));

            String wholesaleNum;
            // Without a third tier the second tier is open-ended, e.g. "≥10个"; with one it ends a
            // unit before it, e.g. second 10 and third 50 give "10-49个".
            if (prod.getThirdWholesaleNum() == 0)
                wholesaleNum = "≥" + prod.getSecondWholesaleNum() + "个";
            else
                wholesaleNum = prod.getSecondWholesaleNum() + "-" + (prod.getThirdWholesaleNum() - 1) + "个";

            tvProperty2.setText(wholesaleNum);
            tvPrice2.setText(SortUtil.setPriceDouble(prod.getSecondWholesalePri()));

            tvProperty3.setText("≥" + prod.getThirdWholesaleNum() + "个");
            tvPrice3.setText(SortUtil.setPriceDouble(prod.getThirdWholesalePri()));
        }
        if (AppUtils.isNotBlank(prod.getProdPropList())) {
            skuPropertyList.clear();
            for (ProductPropertyDto property : prod.getProdPropList()) {
                if (AppUtils.isNotBlank(property.getProdPropValList())) {
                    for (ProductPropertyValueDto propertyValue : property.getProdPropValList()) {
                        if (propertyValue.IsSelected()) {
                            skuPropertyList.add(propertyValue.getPropId() + ":" + propertyValue.getValueId());
                        }
                    }
                }

            }
            // Resolved only when the product has properties; otherwise selectedSkuId keeps its
            // previous value, 0 at first.
            selectedSkuId = parseSelectSkuId(skuPropertyList);
            if (AppUtils.isNotBlank(prod.getSkuList())) {
                String value = "";
                for (SkuDto sku : prod.getSkuList()) {
                    if (sku.selectNum > 0) {
                        // Each SKU with a quantity adds its Chinese property text followed by "、",
                        // so two picks read like "A、B、"; with none, the label falls back to "默认".
                        value += sku.getCnProperties() + "、";
                    }
                }
                if (!TextUtils.isEmpty(value)) {
                    tvPropValue.setText(value);
                } else {
                    tvPropValue.setText("默认");
                }
            }
        }
        //优惠信息
        showPormoInfo(selectedSkuId);
    }

    /**
     * Clears ll_youhui and inflates one youhui_item tag per non-blank promotion rule of each SKU
     * that matches skuId.
     */
    private void showPormoInfo(long skuId) {
        if (AppUtils.isNotBlank(prod.getSkuList()) && AppUtils.isNotBlank(skuId)) {
            ll_youhui.removeAllViews();
            for (SkuDto dto : prod.getSkuList()) {
                if (AppUtils.isNotBlank(dto.getRuleList()) && AppUtils.isNotBlank(dto.getSkuId())) {
                    // A skuId of 0 matches every SKU, so rules from all SKUs are shown.
                    if (skuId == dto.getSkuId() || skuId == 0) {
                        for (AppMarketingDto market : dto.getRuleList()) {
                            if (AppUtils.isNotBlank(market)) {
                                ll_youhui.setVisibility(View.GONE);
                                View view = View.inflate(getActivity(), R.layout.youhui_item, null);
                                Drawable shoufei = getActivity().getResources().getDrawable(R.drawable.bg_bar12_text_blue);
                                TextView tvYouhui = (TextView) view.findViewById(R.id.tv_youhui);
                                tvYouhui.setBackgroundDrawable(shoufei);
                                tvYouhui.setText(market.getPromotionInfo());
                                ll_youhui.addView(view);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the first SKU whose properties string contains every "propId:valueId" entry, with
     * ".0" stripped; an empty selection or no match falls back to the first SKU, so the product
     * must have at least one SKU. Example: selections "1:3" and "2:5" match a SKU whose properties
     * contain both.
     */
    private long parseSelectSkuId(List<String> prodProps) {
        boolean isMatch = false;
        if (AppUtils.isBlank(prodProps)) {
            return prod.getSkuList().get(0).getSkuId();
        }
        long tempId = prod.getSkuList().get(0).getSkuId();
        if (prod.getSkuList() != null) {
            for (SkuDto sku : prod.getSkuList()) {
                // One missing entry sets isMatch to false and stops checking that SKU; the next
                // SKU starts over.
                for (int i = 0; i < prodProps.size(); i++) {
                    if (sku.getProperties().indexOf(prodProps.get(i).replace(".0", "")) >= 0) {
                        isMatch = true;
                    } else {
                        isMatch = false;
                        break;
                    }
                }
                if (isMatch) {
                    return sku.getSkuId();
                }
            }
        }
        return tempId;
    }

    /**
     * Appends one URL per product picture to images and then fills the views from it.
     */
    private void showData(int index) {/*显示轮播图*/
        for (String url : prod.getProdPics()) {
            images.add(ImageUtils.getInstance().photo + url);
        }
        displayView();
    }

    /*电子禾工,隐藏部分字段*/
    private void shouQuiry() {
        ((LinearLayout) findView(R.id.llQuiry)).setVisibility(View.VISIBLE);
        ((LinearLayout) findView(R.id.llQuiryNum)).setVisibility(View.VISIBLE);
        ((LinearLayout) findView(R.id.llPrice)).setVisibility(View.GONE);
        ((LinearLayout) findView(R.id.rlSelectPropValue)).setVisibility(View.GONE);
        ((LinearLayout) findView(R.id.ll_evalueate)).setVisibility(View.GONE);

        ((TextView) findView(R.id.tvQuiryNum)).setText(prod.getHallCode());
        ((TextView) findView(R.id.tvQuiry)).setText(prod.getProductCode());
    }

    @Override
    public void onClick(View v, int id) {
        switch (id) {
            case R.id.rlSelectPropValue:
                showDialog(1);
                break;
            case R.id.iv_share:
                // Sharing needs a non-blank share URL; the product name is used as both title and
                // text, and the image URL uses the same photo prefix as the banner.
                if (AppUtils.isNotBlank(prod.getShareUrl())) {
                    new ShareHelper(getActivity()).setShareInfo(1, prod.getName(), prod.getName(), prod.getShareUrl(), ImageUtils.getInstance().photo + prod.getPic()).create().show();
                } else {
                    Utils.showToast(getActivity(), "分享链接有误！");
                }
                break;
            case R.id.ll_shop:
                // Hall products with a hall id open the hall page; everything else opens the shop
                // page with the id stripped of ".0", e.g. "15.0" becomes "15".
                if (prod != null && prod.getProductType().equals("E") && AppUtils.isNotBlank(prod.getHallId())) {
                    EhallActivity.start(getContext(), prod.getHallId());
                } else {
                    Intent intent = new Intent(getActivity(), ShopIndexActivity.class);
                    intent.putExtra("shopId", (prod.getShopId() + "").replace(".0", ""));
                    startAnimationActivity(intent, false);
                }

                break;
            case R.id.ll_evalueate:
                ((ProductActivity) getActivity()).viewpager.setCurrentItem(2);
                break;
        }
    }

    /**
     * Passes the current product, selectedSkuId and clickWhere to a new dialog and registers this
     * fragment for its cart, buy and select callbacks.
     */
    public void showDialog(int clickWhere) {
        dialog = null;
        if (dialog == null) {
            dialog = new ShopCarEditDialog(getActivity(), prod, selectedSkuId, clickWhere);
            dialog.setOnAddShopCarListener(this);
        }
        dialog.show();
    }

    @Override
    public void addShopCar(String prodId, String skus) {
        // A logged-out user is sent to the login screen and nothing is added.
        if (!AppUtils.isLogin()) {// 未登录
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startAnimationActivity(intent, false);
            return;
        }
        addCart(prodId, skus);
    }

    private void addCart(String prodId, String skus) {
        // The request runs on the io scheduler and its result is delivered on the main thread,
        // where views and the dialog can be touched.
        RetrofitHelper.getInstance(getActivity()).getPServer().addCar(prodId.replace(".0", ""), skus)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {

                    @Override
                    public void onError(Throwable error) {
                        // Errors are logged and a toast is shown. The dialog stays open.
                        LogUtil.LogShitou("sjz==onError=" + error.getMessage());
                        showToast("加入进货单失败！");
                    }

                    @Override
                    public void onNext(ResultDto dto) {
                        LogUtil.LogShitou("sjz==addCar=" + dto);
                        // Status 1 means success: an EventCommonBean(2) is posted on the default
                        // EventBus for other subscribers, then the dialog closes; any other status
                        // shows the server's message and leaves the dialog open.
                        if (dto.getStatus() == 1) {
                            EventBus.getDefault().post(new EventCommonBean(2));
                            showToast("加入进货单成功！");
                            dialog.dismiss();
                        } else {
                            showToast(dto.getMsg());
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }
                });
    }

    @Override
    public void buyNow(String prodId, String skus) {
        if (!AppUtils.isLogin()) {// 未登录
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startAnimationActivity(intent, false);
            return;
        }
        //判断商品是否下架
        if (prod.getStatus() != 1) {
            // Only a product with status 1 goes on to the order screen.
            showToast("该商品已下架！");
            return;
        }
        buy(prodId, skus);
    }

    /**
     * Passes the cleaned id, the SKU string and a fixed "kind" extra, closing the dialog before
     * the order screen starts.
     */
    private void buy(String prodId, String skus) {
        Intent intent = new Intent(getActivity(), SubmitOrderActivity.class);
        intent.putExtra("prodId", prodId.replace(".0", ""));
        intent.putExtra("skus", skus);
        intent.putExtra("kind", "kind");
        dialog.dismiss();
        startAnimationActivity(intent, true);
    }

    @Override
    public void onSelect(List<SkuDto> list, int Position) {
        if (prod != null && list != null) {
            prod.setSkuList(list);
        }
        showDefaultProp();
    }

    @Override
    public void onStatucChanged(SlideDetailsLayout.Status status) {
        if (status == SlideDetailsLayout.Status.OPEN) {
            mActivity.mTvPull.setVisibility(View.VISIBLE);
            mActivity.tab.setVisibility(View.GONE);
            mActivity.viewpager.setNoScroll(true);
            mTvDown.setText("下拉拖动，收起图文详情");
            mActivity.mIbnBack.setImageResource(R.mipmap.ic_back_black);
        } else {
            mActivity.mTvPull.setVisibility(View.GONE);
            mActivity.tab.setVisibility(View.VISIBLE);
            mActivity.viewpager.setNoScroll(false);
            mTvDown.setText("继续拖动，查看图文详情");
            mActivity.mIbnBack.setImageResource(R.mipmap.ic_back_black);
        }
    }
}
