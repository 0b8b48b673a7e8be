/*
 * Shows the companies returned by an image search. The ids argument goes to searchCompanyByImg on
 * an IO thread. On status 1 the result is copied into mList, which backs an inline CommonAdapter
 * that binds each PurchaseDto into item_purchase with tinted field labels. Tapping a row opens
 * ShopIndexActivity for that company's shopId, unless the shopId is null or 0. onDestroyView
 * cancels the request and closes the dialog.
 */
package cn.com.pelveno.administrator.myapplication.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.activity.ShopIndexActivity;
import cn.com.pelveno.administrator.myapplication.entity.PurchaseDto;
import cn.com.pelveno.administrator.myapplication.entity.ResultDto;
import cn.com.pelveno.administrator.myapplication.netUtils.RetrofitHelper;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.BaseSuperFragment;
import cn.com.pelveno.administrator.myapplication.toysnews.newsutils.LogUtils;
import cn.com.pelveno.administrator.myapplication.utils.AppUtils;
import cn.com.pelveno.administrator.myapplication.widgets.ProgressLoading;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CameraImageFragment3 extends BaseSuperFragment {

    CommonAdapter<PurchaseDto> mAdapter;
    private String mIds;
    private View mVEmpty;
    private TextView mTvAbout;
    /**
     * The same list object handed to the adapter. loadData changes it in place and notifies, so
     * replacing this reference would leave the adapter showing the old list.
     */
    private List<PurchaseDto> mList;

    public static CameraImageFragment3 getInstance(String ids) {
        Bundle bundle = new Bundle();
        bundle.putString("key", ids);
        CameraImageFragment3 fragment = new CameraImageFragment3();
        fragment.setArguments(bundle);
        return fragment;
    }

    private ProgressLoading loading;
    private Subscription mSubscription;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments exist only when the fragment was made through getInstance. Other construction
        // fails here.
        mIds = getArguments().getString("key");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fm_news_home_follow, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mVEmpty = view.findViewById(R.id.view_no_result);
        mTvAbout = (TextView) view.findViewById(R.id.tv_number);
        // The second list, pull refresh and load-more of the shared layout are switched off, since
        // one search result set is shown.
        view.findViewById(R.id.recycler_view1).setVisibility(View.GONE);
        SmartRefreshLayout refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refresh_layout);
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setEnableRefresh(false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setBackgroundColor(getDrawableColor(R.color.common_white));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mList = new ArrayList<>();
        mAdapter = new CommonAdapter<PurchaseDto>(getContext(), R.layout.item_purchase, mList) {
            @Override
            protected void convert(ViewHolder holder, PurchaseDto purchaseDto, int position) {
                // Falls back to companyName when shopName is null or empty.
                holder.setText(R.id.tv_shop, TextUtils.isEmpty(purchaseDto.shopName) ? purchaseDto.companyName : purchaseDto.shopName);
                ((TextView) holder.getView(R.id.tv_type)).setText(setColor("经营模式:" + purchaseDto.managementModel));

                ((TextView) holder.getView(R.id.tv_main)).setText(setColor("主营产品:" + purchaseDto.mainProduct));

                ((TextView) holder.getView(R.id.tv_number)).setText(setColor("员工人数:" + purchaseDto.companyNum));

                ((TextView) holder.getView(R.id.tv_count)).setText(setColor("年营业额:" + purchaseDto.annualTurnover + "万元/年"));

                // Founding years and address share one line, separated by two spaces.
                holder.setText(R.id.tv_address, purchaseDto.establishYears + "  " + purchaseDto.companyAddress);
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        LogUtils.v("shopId:" + purchaseDto.shopId);
                        // A null or zero shopId means the company has no shop page, so the tap is
                        // ignored.
                        if (purchaseDto.shopId == null || purchaseDto.shopId == 0) {
                            return;
                        }
                        Intent intent = new Intent(getActivity(), ShopIndexActivity.class);
                        intent.putExtra("shopId", purchaseDto.shopId + "".replace(".0", ""));
                        startAnimationActivity(intent, false);
                    }
                });
            }
        };
        recyclerView.setAdapter(mAdapter);
        // No ids means the header shows a small grey apology line above the results; with ids the
        // header is hidden.
        if (!TextUtils.isEmpty(mIds)) {
            mTvAbout.setVisibility(View.GONE);
        } else {
            mTvAbout.setVisibility(View.VISIBLE);
            mTvAbout.setText("抱歉！没有找到与“图片”相关，别担心，我们根据图片帮你找到 一些相似的结果：");
            mTvAbout.setTextSize(12);
            mTvAbout.setTextColor(getDrawableColor(R.color.font_99));
            mTvAbout.setBackgroundColor(getDrawableColor(R.color.imageViewBackgroundColor));
        }
        // Created before loadData, which shows it straight away.
        loading = new ProgressLoading(getContext(), R.style.LightProgressDialog);
        loadData(mIds);
    }

    // Colors the label part before the ':'
    @NonNull
    private SpannableStringBuilder setColor(String text) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
        // The text must contain ':', because indexOf returning -1 would give an invalid span end.
        // Each caller passes a literal label with a colon. For example, "主营产品:玩具" has the colon at
        // index 4, so characters 0 to 3 get font_66, and the colon and value keep the view's own
        // color.
        spannableStringBuilder.setSpan(new ForegroundColorSpan(getDrawableColor(R.color.font_66)), 0, text.indexOf(":"), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableStringBuilder;
    }

    private void loadData(String Ids) {
        loading.showLoading();
        mSubscription = RetrofitHelper.getInstance(getContext())
                .getServer()
                .searchCompanyByImg(Ids)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.v("CompanyonError:" + e.getMessage());
                        loading.hideLoading();
                    }

                    @Override
                    public void onNext(ResultDto resultDto) {
                        LogUtils.v("Companyresult:" + resultDto.toString());
                        // Rows change only on status 1 with a list that AppUtils.isNotBlank
                        // accepts. Otherwise the empty view may show, and earlier rows stay.
                        if (resultDto.getStatus() == 1) {
                            List<PurchaseDto> list = resultDto.getResultList(PurchaseDto.class);
                            if (AppUtils.isNotBlank(list)) {
                                // Cleared and refilled in place because the adapter reads this
                                // exact list.
                                mList.clear();
                                mList.addAll(list);
                                mAdapter.notifyDataSetChanged();
                                mVEmpty.setVisibility(View.GONE);
                            } else {
                                mVEmpty.setVisibility(View.VISIBLE);
                            }
                        }
                        // Reached for every status, so the dialog always closes after a reply.
                        loading.hideLoading();
                    }
                });

    }

    @Override
    public void onDestroyView() {
        // Cancels a pending search so its callbacks cannot touch views after they are destroyed.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        if (loading != null) {
            loading.hideLoading();
        }
        super.onDestroyView();
    }


}
