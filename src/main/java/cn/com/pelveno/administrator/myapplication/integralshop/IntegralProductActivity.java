/*
 * Shows one integral shop product in a two-page vertical pager, with the title following the
 * selected page. Page 0 is an IntegralGoodsDetailsMainView and page 1 an
 * IntegralGoodsDetailsInfoView. The product id comes from the "id" extra, and getProduct fetches
 * the product once. On success it passes the same IntegralShopProductDto to both views through
 * setData. Both views are created once in initView and handed out by the pager adapter, so data
 * set on them appears on whichever page is shown.
 */
package cn.com.pelveno.administrator.myapplication.integralshop;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.adapter.VerticalPagerAdapter;
import cn.com.pelveno.administrator.myapplication.base.BaseActivity;
import cn.com.pelveno.administrator.myapplication.entity.IntegralShopProductDto;
import cn.com.pelveno.administrator.myapplication.entity.ResultDto;
import cn.com.pelveno.administrator.myapplication.netUtils.RetrofitHelper;
import cn.com.pelveno.administrator.myapplication.utils.LogUtil;
import cn.com.pelveno.administrator.myapplication.utils.VerticalViewPager;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 积分商城商品页
 */
public class IntegralProductActivity extends BaseActivity {

    /**
     * Product id from the intent, sent as both arguments of integralView.
     */
    private String id;
    private VerticalViewPager vp_content;
    private VerticalPagerAdapter mVerticalPagerAdapter;
    private IntegralGoodsDetailsMainView mainView;
    private IntegralGoodsDetailsInfoView infoView;
    private IntegralShopProductDto product;

    @Override
    public void initView() {
        id = getIntent().getStringExtra("id");
        vp_content = (VerticalViewPager) findView(R.id.vp_content);
        // Both page views are built here and reused by the adapter for the life of the activity.
        mainView = new IntegralGoodsDetailsMainView(this);
        infoView = new IntegralGoodsDetailsInfoView(this);
        mVerticalPagerAdapter = new PratyDetailVericalAdapter();
        vp_content.setAdapter(mVerticalPagerAdapter);
        vp_content.setOnPageChangeListener(new VerticalViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 restores the title set in initData; page 1 shows the title for the
                // picture-and-text details.
                if (position == 0) {
                    setTitle("积分商品");
                } else {
                    setTitle("图文详情");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void initData() {
        setTitle("积分商品");
        getProduct();
    }

    private void getProduct() {
        RetrofitHelper.getInstance(this).getPServer().integralView(id,id).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.LogShitou("sjz==intPdetail=e=" + e.getMessage());
                        showToast("网络异常，请稍后重试");
                    }

                    @Override
                    public void onNext(ResultDto resultDto) {
                        LogUtil.LogShitou("sjz==intPdetail=" + resultDto);
                        // Only status 1 fills the views. Other statuses and errors leave them
                        // without product data, and only a network error shows a toast.
                        if (resultDto.getStatus() == 1) {
                            product = resultDto.getResult(IntegralShopProductDto.class);
                            mainView.setData(product);
                            infoView.setData(product);
                        }
                    }
                });
    }

    @Override
    public void initListener() {

    }

    @Override
    public void onClick(View v, int id) {

    }

    @Override
    public int getLayoutResID() {
        return R.layout.integral_product_activity;
    }

    private class PratyDetailVericalAdapter extends VerticalPagerAdapter {
        @Override
        public int getCount() {
            // Exactly two pages: the main view at position 0 and the info view at position 1.
            return 2;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        /**
         * Returns the prebuilt view itself, so isViewFromObject can compare by identity.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LinearLayout view = null;
            if (position == 1) {
                view = infoView;
            } else if (position == 0) {
                view = mainView;
            }
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing the view from the container lets the same instance be added again when its
            // page returns, since a view can have only one parent.
            container.removeView((View) object);
        }
    }

}
