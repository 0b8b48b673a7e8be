/*
 * Shows the basic information page for one purchase id. The id comes from the arguments under
 * "Long". Once the view exists, initData sends one request with the id and the saved login token,
 * then writes the returned fields into labelled text views. The subscription is kept so
 * onDestroyView can cancel it.
 */
package cn.com.pelveno.administrator.myapplication.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.entity.PurchaseDetailDto;
import cn.com.pelveno.administrator.myapplication.entity.ResultDto;
import cn.com.pelveno.administrator.myapplication.netUtils.RetrofitHelper;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.BaseSuperFragment;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.Login;
import cn.com.pelveno.administrator.myapplication.toysnews.newsutils.LogUtils;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 采购详情
 */

public class PurchaseDetailFragment1 extends BaseSuperFragment {

    private Long mId;

    /**
     * Held only so the pending request can be cancelled when the view is destroyed.
     */
    private Subscription mSubscription;

    public static PurchaseDetailFragment1 getInstance(Long id) {
        PurchaseDetailFragment1 f = new PurchaseDetailFragment1();
        Bundle data = new Bundle();
        data.putLong("Long", id);
        f.setArguments(data);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a stored value, getLong returns 0.
        mId = getArguments().getLong("Long");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fm_purchase_detail1, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading starts only after the layout is inflated, because the response writes straight
        // into its text views.
        initData();
    }

    private void initData() {

        // The id is sent twice as text, together with the token from Login. The work runs on an io
        // thread and the reply is handled on the main thread; failures are ignored.
        mSubscription = RetrofitHelper.getInstance(getContext()).getServer()
                .purchaseBaseInfo(String.valueOf(mId),String.valueOf(mId),Login.getToken(getContext()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(ResultDto resultDto) {
                        LogUtils.v("PurchaseDetailFragment1-->"+resultDto);
                        // Fields are written only on status 1, and any empty string shows "--"
                        // instead.
                        if (resultDto.getStatus()==1){
                            PurchaseDetailDto result = resultDto.getResult(PurchaseDetailDto.class);
                            setText(R.id.tv_shop,"公司名称："+(!TextUtils.isEmpty(result.companyName)?result.companyName:"--"));
                            setText(R.id.tv_type,"经营模式："+(!TextUtils.isEmpty(result.manageModel)?result.manageModel:"--"));
                            setText(R.id.tv_main,"主营产品：");
                            setText(R.id.tv_main1,!TextUtils.isEmpty(result.mainProduct)?result.mainProduct:"--");
                            // The three parts are joined without separators, and each empty part
                            // becomes "--". For example, province "A", an empty city and area "C"
                            // give "所在地区：A--C".
                            setText(R.id.tv_address,"所在地区："+(!TextUtils.isEmpty(result.province)?result.province:"--")
                             + (!TextUtils.isEmpty(result.city)?result.city:"--")
                             + (!TextUtils.isEmpty(result.area)?result.area:"--")
                            );
                            // productNum is appended as it is, with no placeholder check.
                            setText(R.id.tv_number,"商品数量："+result.productNum);
                            setText(R.id.tv_chatcontent,"联系人："+(!TextUtils.isEmpty(result.contacts)?result.contacts:"--"));
                            setText(R.id.tv_add,"联系地址：");
                            setText(R.id.tv_addr,!TextUtils.isEmpty(result.companyAddress)?result.companyAddress:"--");
                        }
                    }
                });

    }

    /**
     * These lifecycle overrides only call through to the superclass.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Unsubscribing before calling super stops onNext from calling setText on a destroyed
        // layout.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
