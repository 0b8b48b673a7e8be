/*
 * Shows a paged list of shop or company cards from the shopCompanyList service, and opens a shop's
 * page when a card that has a shop id is tapped. onViewCreated builds the list but sends no
 * request. The first load starts when setParams supplies the query map, and pull-to-refresh and
 * load-more then reuse that map. getData writes the page being asked for into the map. Its
 * response handler replaces the list on page 1 and appends on later pages, so currentPage,
 * totalPageCount, mList and the map are shared by every request path.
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
import cn.com.pelveno.administrator.myapplication.entity.PageSupportDto;
import cn.com.pelveno.administrator.myapplication.entity.PurchaseDto;
import cn.com.pelveno.administrator.myapplication.entity.ResultDto;
import cn.com.pelveno.administrator.myapplication.netUtils.RetrofitHelper;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.BaseSuperFragment;
import cn.com.pelveno.administrator.myapplication.toysnews.newsutils.LogUtils;
import cn.com.pelveno.administrator.myapplication.toysnews.newsutils.ToastUtils;
import cn.com.pelveno.administrator.myapplication.utils.AppUtils;
import cn.com.pelveno.administrator.myapplication.utils.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.EmptyWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The fragment is its own refresh and load-more listener, and registers itself with the refresh
 * layout in onViewCreated.
 */
public class PurchaseFragment extends BaseSuperFragment implements OnRefreshListener, OnLoadmoreListener {

    /**
     * This is the adapter's backing list. It is changed in place and the wrapper is notified, so
     * swapping in a new list object would leave the adapter showing the old one.
     */
    private List<PurchaseDto> mList;
    /**
     * The 1-based page sent as curPageNO. It is raised before a load-more request and lowered
     * again if that request fails.
     */
    private int currentPage = 1;
    /**
     * The page count from the last successful response. It stays 0 until then, so a load-more
     * before any data arrives simply switches load-more off.
     */
    private int totalPageCount;
    private RecyclerView mRecycleView;
    private EmptyWrapper mEmptyWrapper;
    private SmartRefreshLayout mFrefreshLayout;
    private CommonAdapter<PurchaseDto> mAdapter;
    /**
     * The query parameters for the list request. setParams replaces this with the caller's own
     * map, which then also gets curPageNO written into it.
     */
    private Map<String, String> map = new HashMap<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_prod_list, container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mFrefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        mRecycleView = (RecyclerView) view.findViewById(R.id.recyclerView);
        mFrefreshLayout.setOnRefreshListener(this);
        mFrefreshLayout.setOnLoadmoreListener(this);
        mRecycleView.setLayoutManager(new LinearLayoutManager(getContext()));
        mList = new ArrayList<>();
        mAdapter = new CommonAdapter<PurchaseDto>(getContext(), R.layout.item_purchase, mList) {
            @Override
            protected void convert(ViewHolder holder, final PurchaseDto purchaseDto, int position) {
                // Uses the shop name when it is non-empty, otherwise the company name.
                holder.setText(R.id.tv_shop, TextUtils.isEmpty(purchaseDto.shopName)?purchaseDto.companyName:purchaseDto.shopName);
                // Each label goes through setColor, which greys the text before the colon, so
                // every label here must keep its colon.
                SpannableStringBuilder builder=setColor("经营模式: " + Utils.getNoEmptyText(purchaseDto.managementModel));
                TextView tv=holder.getView(R.id.tv_type);
                tv.setText(builder);
                builder=setColor("主营产品: " + Utils.getNoEmptyText(purchaseDto.mainProduct));
                TextView tv1=holder.getView(R.id.tv_main);
                tv1.setText(builder);
                builder=setColor("员工人数: " + Utils.getNoEmptyText(purchaseDto.companyNum));
                TextView tv3=holder.getView(R.id.tv_number);
                tv3.setText(builder);
                // The unit suffix is added after whatever getNoEmptyText returns for the turnover.
                builder=setColor("年营业额: " + Utils.getNoEmptyText(purchaseDto.annualTurnover)+"万元/年");
                TextView tv4=holder.getView(R.id.tv_count);
                tv4.setText(builder);
                holder.setText(R.id.tv_address, purchaseDto.establishYears + "  " + Utils.getNoEmptyText(purchaseDto.companyAddress));
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogUtils.v("shopId:" + purchaseDto.shopId);
                        // A null or zero shop id means there is no shop page to open, so the tap
                        // only logs.
                        if (purchaseDto.shopId != null && purchaseDto.shopId != 0) {
                            Intent intent = new Intent(getActivity(), ShopIndexActivity.class);
                            intent.putExtra("shopId", purchaseDto.shopId+"".replace(".0",""));
                            startAnimationActivity(intent, false);
                        }
                    }
                });
            }
        };
        // The adapter is wrapped so that empty_view shows while mList is empty. Change
        // notifications therefore go to the wrapper, not to mAdapter.
        mEmptyWrapper = new EmptyWrapper(mAdapter);
        mEmptyWrapper.setEmptyView(R.layout.empty_view);
        mRecycleView.setAdapter(mEmptyWrapper);
    }

    /**
     * 将冒号之前的文字设为灰色
     */
    @NonNull
    private SpannableStringBuilder  setColor(String text) {
        SpannableStringBuilder builder=new SpannableStringBuilder(text);
        // The span runs from 0 up to but not including the colon. For "经营模式: x" the colon is at
        // index 4, so characters 0 to 3 turn grey. Text without ':' gives indexOf -1, which
        // setSpan rejects.
        builder.setSpan(new ForegroundColorSpan(getDrawableColor(R.color.font_66)), 0, text.indexOf(":"), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * Stores the caller's map and fetches the current page at once. It must run after
     * onViewCreated, because the response handler writes to mList and mEmptyWrapper.
     */
    public void setParams(Map<String, String> map) {
        this.map = map;
        getData();
    }

    private void getData() {
        // The page number is written into the shared map on every call, so the map always carries
        // the page now being requested.
        map.put("curPageNO", ""+currentPage);
        RetrofitHelper.getInstance(getContext()).getServer()
                .shopCompanyList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.v("onError:" + e.getMessage());
                        // Undoes the increment made by onLoadmore, so the next load-more asks for
                        // the same page again. Page 1 is never lowered.
                        if (currentPage > 1) {
                            currentPage--;
                        }
                    }

                    @Override
                    public void onNext(ResultDto resultDto) {
                        LogUtils.v("PurchaserActivity:" + resultDto.toString());
                        if (resultDto.getStatus() == 1) {
                            PageSupportDto result = resultDto.getResult(PageSupportDto.class);
                            totalPageCount = result.getPageCount();
                            // Page 1 means a first load or a refresh, so the old rows are dropped
                            // before the new ones are added.
                            if (currentPage == 1) {
                                mList.clear();
                            }
                            List<PurchaseDto> purchaseDtos = result.getResultList(PurchaseDto.class);
                            // A blank page adds nothing, but the wrapper is still notified, so an
                            // empty first page shows empty_view.
                            if (AppUtils.isNotBlank(purchaseDtos)) {
                                mList.addAll(purchaseDtos);
                            }
                            mEmptyWrapper.notifyDataSetChanged();
                        } else {
                            ToastUtils.show(resultDto.getMsg());
                        }
                    }
                });
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // The refresh indicator closes after 2000 ms whatever the response. Load-more is switched
        // back on because reaching the last page may have turned it off.
        refreshLayout.finishRefresh(2000);
        currentPage = 1;
        refreshLayout.setEnableLoadmore(true);
        getData();
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        // With totalPageCount 3, load-more asks for pages 2 and then 3. The next pull finds 3 < 3
        // false and disables load-more until a refresh.
        if (currentPage < totalPageCount) {
            refreshLayout.finishLoadmore(2000);
            currentPage++;
            getData();
        } else {
            refreshLayout.finishLoadmore();
            refreshLayout.setEnableLoadmore(false);
        }
    }
}
