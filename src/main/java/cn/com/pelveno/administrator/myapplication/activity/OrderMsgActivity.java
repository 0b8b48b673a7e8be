/*
 * Shows a paged list of order messages fetched from the server, loading further pages only by
 * pull-up, since pull-down refresh is turned off. onCreate builds the list and adapter, then
 * getData requests the page in mCurrentPage. Each successful response appends to mList, which the
 * adapter reads from, and records the total page count that onLoadmore compares against. Each row
 * shows an order's number, product, amount and image, and a tap opens the order's details when it
 * carries an order number.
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

/**
 * 订单消息列表
 */
public class OrderMsgActivity extends BaseSuperActivity implements OnLoadmoreListener {
    /**
     * One-based page number sent with each request; onLoadmore raises it before fetching and
     * onError lowers it again, so a failed page is requested once more on the next pull-up.
     */
    private int mCurrentPage = 1; // 当前页码
    /**
     * Wraps the row adapter so the empty_view layout shows while mList has no items; changes are
     * announced on this wrapper, not on the inner adapter.
     */
    private EmptyWrapper mEmptyAdapter;
    /**
     * Backing list of the inner adapter; pages are appended in arrival order and it is not cleared
     * anywhere in this class.
     */
    private List<MsgOrderDto> mList;
    private SmartRefreshLayout refreshlayout;
    /**
     * Total pages reported by the last successful response; stays 0 until one arrives.
     */
    private int mPageCount;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_msg);
        // 状态栏设为白色
        setStatusBarColor(Color.WHITE);
        refreshlayout = findViewById(R.id.refresh_layout);
        // Only load-more is used, and it is not offered while the rows don't fill the screen.
        refreshlayout.setEnableRefresh(false);
        refreshlayout.setOnLoadmoreListener(this);
        refreshlayout.setEnableLoadmoreWhenContentNotFull(false);
        // The adapter and mList must exist before getData, since its response appends to mList and
        // notifies mEmptyAdapter.
        initRecycleView();
        getData();
    }

    private void initRecycleView() {
        mList = new ArrayList<>();
        RecyclerView mRecyclerView = findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mEmptyAdapter = new EmptyWrapper(new CommonAdapter<MsgOrderDto>(this,R.layout.item_order_msg,mList) {
            @Override
            protected void convert(ViewHolder holder, final MsgOrderDto msgOrderDto, final int position) {
                // A blank title shows as an empty string rather than leaving a reused row's old
                // text.
                holder.setText(R.id.tv_title,AppUtils.isNotBlank(msgOrderDto.title)?msgOrderDto.title:"")
                        .setText(R.id.tvNumber, "订单号：");
                // The order number, product, amount and image are filled in only when
                // siteInfoSubDto is present, and cleared otherwise, as a reused row may show
                // another message's.
                if(AppUtils.isNotBlank(msgOrderDto.siteInfoSubDto)){
                    holder.setText(R.id.tvNumberValue,msgOrderDto.siteInfoSubDto.subItemNumber)
                        .setText(R.id.tvName1, "商品信息：")
                        .setText(R.id.tvName,msgOrderDto.siteInfoSubDto.prodName)
                        .setText(R.id.tv_account, "订单金额：")
                        .setText(R.id.tvCash,String.valueOf(msgOrderDto.siteInfoSubDto.cash));
                    if(AppUtils.isNotBlank(msgOrderDto.siteInfoSubDto.pic)){
                        ImageUtils.getInstance().disPlayUrl(mContext,msgOrderDto.siteInfoSubDto.pic,(ImageView) holder.getView(R.id.img));
                    }else{
                        ((ImageView) holder.getView(R.id.img)).setImageDrawable(null);
                    }
                }else{
                    holder.setText(R.id.tvNumberValue,"").setText(R.id.tvName1,"").setText(R.id.tvName,"")
                        .setText(R.id.tv_account,"").setText(R.id.tvCash,"");
                    ((ImageView) holder.getView(R.id.img)).setImageDrawable(null);
                }
                holder.setText(R.id.tv_time,msgOrderDto.passDate);
                // The tap does nothing unless the message has both siteInfoSubDto and its
                // subNumber; subNumber, not the subItemNumber shown in the row, is what
                // OrderDetailsActivity receives as orderNum.
                holder.itemView.setOnClickListener(v->{
                    if(AppUtils.isNotBlank(msgOrderDto.siteInfoSubDto) && AppUtils.isNotBlank(msgOrderDto.siteInfoSubDto.subNumber)){
                        //跳转到订单详情页
                        Intent intent = new Intent(mContext, OrderDetailsActivity.class);
                        intent.putExtra("orderNum",msgOrderDto.siteInfoSubDto.subNumber);
                        startActivity(intent);
                    }
                });
            }
        });
        mEmptyAdapter.setEmptyView(R.layout.empty_view);
        mRecyclerView.setAdapter(mEmptyAdapter);
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // Example: with mPageCount 3, pulls on pages 1 and 2 fetch pages 2 and 3, and a pull on
        // page 3 closes the footer and turns load-more off. finishLoadmore(1500) closes the footer
        // after a 1500 ms delay rather than waiting for the response.
        if(mCurrentPage < mPageCount){
            refreshlayout.finishLoadmore(1500);
            mCurrentPage++;
            getData();
        }else{
            refreshlayout.finishLoadmore();
            refreshlayout.setEnableLoadmore(false);
        }

    }

    private void getData() {
        // The request runs on the io scheduler and results arrive on the main thread, since onNext
        // changes mList and the adapter.
        RetrofitHelper.getInstance(this).getPServer().broadList(mCurrentPage,2)
        .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.LogShitou("sjz=onError=" + e.getMessage());
                        // Undoes the increment from onLoadmore so the same page is requested next;
                        // the page never drops below 1.
                        if (mCurrentPage > 1) {
                            mCurrentPage--;
                        }
                    }

                    @Override
                    public void onNext(ResultDto resultDto) {
                        Log.d("OrderMsgActivity", "resultDto:" + resultDto);
                        // A response whose status is not 1 is dropped with no change to the list
                        // or page count.
                        if (resultDto.getStatus() == 1) {
                            PageSupportDto pageSupportDto = resultDto.getResult(PageSupportDto.class);
                            mPageCount = pageSupportDto.getPageCount();
                            List<MsgOrderDto> data = pageSupportDto.getResultList(MsgOrderDto.class);
                            Log.d("OrderMsgActivity", "data:" + data);
                            // An empty page adds nothing and marks the layout as having no more
                            // data, which stops further pull-ups.
                            if (AppUtils.isNotBlank(data) && data.size() > 0) {
                                mList.addAll(data);
                                mEmptyAdapter.notifyDataSetChanged();
                                Log.d("OrderMsgActivity", "mList:" + mList.size());
                            }else {
                                refreshlayout.finishLoadmoreWithNoMoreData();
                            }
                        }
                    }
                });
    }
}
