/*
 * Lists message entries tied to orders, loading more pages as the user scrolls, with
 * pull-to-refresh turned off. onCreate sets up the refresh layout and then initRecycleView before
 * getData, because getData appends to mList and notifies mEmptyAdapter, both created there. Each
 * page requested with mCurrentPage is appended to mList, and mPageCount from the response decides
 * whether load-more fetches another page. A row with order data shows the order number, product,
 * amount and picture, and tapping it opens OrderDetailsActivity with the order number.
 */
package cn.com.pelveno.administrator.myapplication.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.ImageView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.entity.MsgOrderDto;
import cn.com.pelveno.administrator.myapplication.entity.PageSupportDto;
import cn.com.pelveno.administrator.myapplication.entity.ResultDto;
import cn.com.pelveno.administrator.myapplication.netUtils.RetrofitHelper;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.BaseSuperActivity;
import cn.com.pelveno.administrator.myapplication.utils.AppUtils;
import cn.com.pelveno.administrator.myapplication.utils.ImageUtils;
import cn.com.pelveno.administrator.myapplication.utils.LogUtil;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.EmptyWrapper;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SubscriptionActivity extends BaseSuperActivity implements OnLoadmoreListener {
    private SmartRefreshLayout refreshlayout;
    /**
     * Page number starting at 1; onLoadmore raises it and a failed request lowers it again.
     */
    private int mCurrentPage = 1;
    private EmptyWrapper mEmptyAdapter;
    /**
     * Rows shared with the adapter; pages are only appended, never cleared.
     */
    private List<MsgOrderDto> mList;
    /**
     * Page count from the latest response; it is 0 until the first response arrives.
     */
    private int mPageCount;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription);
        setStatusBarColor(Color.WHITE);
        refreshlayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        // Only load-more is enabled, so the list is never reloaded from page 1 here.
        refreshlayout.setEnableRefresh(false);
        refreshlayout.setOnLoadmoreListener(this);
        // Load-more does not fire while the rows do not fill the screen.
        refreshlayout.setEnableLoadmoreWhenContentNotFull(false);
        initRecycleView();
        getData();
    }

    private void initRecycleView() {
        mList = new ArrayList<>();
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        CommonAdapter<MsgOrderDto> tmpAdapter = new CommonAdapter<MsgOrderDto>(this, R.layout.item_order_msg, mList) {
            @Override
            protected void convert(ViewHolder holder, MsgOrderDto dto, int position) {
                // The title falls back to an empty string when AppUtils.isNotBlank rejects it.
                holder.setText(R.id.tv_title, AppUtils.isNotBlank(dto.title) ? dto.title : "")
                        .setText(R.id.tvNumber, "订单号：");
                // Order number, product, amount and picture are set only when siteInfoSubDto is
                // present, and cleared otherwise, as a reused row may show another message's.
                if (AppUtils.isNotBlank(dto.siteInfoSubDto)) {
                    holder.setText(R.id.tvNumberValue,dto.siteInfoSubDto.subItemNumber)
                            .setText(R.id.tvName1, "商品信息：")
                            .setText(R.id.tvName, dto.siteInfoSubDto.prodName)
                            .setText(R.id.tv_account, "订单金额：")
                            .setText(R.id.tvCash, String.valueOf(dto.siteInfoSubDto.cash));
                    if (AppUtils.isNotBlank(dto.siteInfoSubDto.pic)) {
                        ImageUtils.getInstance().disPlayUrl(mContext, dto.siteInfoSubDto.pic, (ImageView) holder.getView(R.id.img));
                    } else {
                        ((ImageView) holder.getView(R.id.img)).setImageDrawable(null);
                    }
                } else {
                    holder.setText(R.id.tvNumberValue, "").setText(R.id.tvName1, "").setText(R.id.tvName, "")
                            .setText(R.id.tv_account, "").setText(R.id.tvCash, "");
                    ((ImageView) holder.getView(R.id.img)).setImageDrawable(null);
                }
                holder.setText(R.id.tv_time, dto.passDate);
                // A tap opens order details only when the entry has order data with a subNumber;
                // otherwise it does nothing.
                holder.itemView.setOnClickListener(view -> {
                    if (AppUtils.isNotBlank(dto.siteInfoSubDto) && AppUtils.isNotBlank(dto.siteInfoSubDto.subNumber)) {
                        Intent intent = new Intent(SubscriptionActivity.this, OrderDetailsActivity.class);
                        intent.putExtra("orderNum", dto.siteInfoSubDto.subNumber);
                        startActivity(intent);
                    }
                });
            }
        };
        // Shows empty_view while mList has no rows; data changes are signalled to this wrapper.
        mEmptyAdapter = new EmptyWrapper<>(tmpAdapter);
        mEmptyAdapter.setEmptyView(R.layout.empty_view);
        recyclerView.setAdapter(mEmptyAdapter);
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // For example, with page 1 of 3 page 2 is requested; at page 3 of 3 load-more is turned
        // off.
        if ( mCurrentPage < mPageCount) {
            // Ends the load-more indicator after 1500 ms, separately from when the request
            // returns.
            refreshlayout.finishLoadmore(1500);
            mCurrentPage++;
            getData();
        } else {
            refreshlayout.finishLoadmore();
            // With refresh disabled, nothing shown here turns load-more back on.
            refreshlayout.setEnableLoadmore(false);
        }
    }

    private void getData(){
        // Requests page mCurrentPage; the second argument is always 2.
        RetrofitHelper.getInstance(this).getPServer().broadList(mCurrentPage,2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.LogShitou("sjz=onError="+e.getMessage());
                        // Steps back one page so the next load-more asks for the same page again.
                        if (mCurrentPage > 1) {
                            mCurrentPage--;
                        }
                    }

                    @Override
                    public void onNext(ResultDto resultDto) {
                        Log.d("OrderMsgActivity", "resultDto:" + resultDto);
                        if (resultDto.getStatus() == 1) {
                            PageSupportDto pageSupportDto = resultDto.getResult(PageSupportDto.class);
                            mPageCount = pageSupportDto.getPageCount();
                            List<MsgOrderDto> list = pageSupportDto.getResultList(MsgOrderDto.class);
                            Log.d("OrderMsgActivity", "data:" + list);
                            // A non-empty page is appended and redrawn.
                            if (AppUtils.isNotBlank(list) && list.size()>0) {
                                mList.addAll(list);
                                mEmptyAdapter.notifyDataSetChanged();
                                Log.d("OrderMsgActivity", "mList:" + mList.size());
                            } else {
                                // A null or empty page marks the list as finished, so load-more
                                // stops firing.
                                refreshlayout.finishLoadmoreWithNoMoreData();
                            }
                        }
                    }
                });
    }
}
