/*
 * Lists system broadcast messages in pages, loading more only when the user pulls up. mList is
 * shared with the adapter: onLoadmore appends each nonempty page to it and notifies the
 * EmptyWrapper, which shows the empty view while the list has no items. mCurrentPage advances only
 * after a page with items arrives, so a failed or empty response repeats the same page next time.
 * onCreate triggers the first load directly by passing a null layout.
 */
package cn.com.pelveno.administrator.myapplication.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.entity.MsgDto;
import cn.com.pelveno.administrator.myapplication.entity.PageSupportDto;
import cn.com.pelveno.administrator.myapplication.entity.ResultDto;
import cn.com.pelveno.administrator.myapplication.netUtils.RetrofitHelper;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.BaseSuperActivity;
import cn.com.pelveno.administrator.myapplication.utils.LogUtil;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.EmptyWrapper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 系统消息
 */

public class SystemMsgActivity extends BaseSuperActivity implements OnLoadmoreListener {

    /**
     * Next page to request; starts at 1 and is incremented only in onNext after a nonempty page.
     */
    private int mCurrentPage = 1;
    private List<MsgDto> mList;
    private EmptyWrapper<MsgDto> mEmptyWrapper;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_msg);

        SmartRefreshLayout refreshLayout = (SmartRefreshLayout)findViewById(R.id.refresh_layout);
        // Pull-to-refresh is off; the list only grows through load-more.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadmoreListener(this);
        // With content shorter than the screen, the layout does not offer load-more.
        refreshLayout.setEnableLoadmoreWhenContentNotFull(false);

        mList = new ArrayList<>();
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        CommonAdapter<MsgDto> mCommonAdapter = new CommonAdapter<MsgDto>(this, R.layout.item_system_msg, mList) {
            @Override
            protected void convert(ViewHolder holder, MsgDto msgDto, int position) {
                holder.setText(R.id.tv_title, msgDto.getTitle());
                holder.setText(R.id.tv_subtitle, msgDto.getText());
                // Shows only hour and minute of the receive time, built from getRecDate as epoch
                // milliseconds, so messages from different days can show the same time.
                holder.setText(R.id.tv_time, new SimpleDateFormat("HH:mm").format(new Date(msgDto.getRecDate())));
                holder.itemView.setOnClickListener(v -> {
                    // Broadcast messages do not open anything; other messages open
                    // MessageDetailActivity with the MsgDto as an extra, which requires MsgDto to
                    // be Serializable or Parcelable.
                    if(msgDto.getIsBroadCast()) return;
                    Intent intent = new Intent();
                    intent.setClass(mContext, MessageDetailActivity.class);
                    intent.putExtra("MsgDto", msgDto);
                    startActivity(intent);
                });
            }
        };
        // The wrapper, not the inner adapter, is given to the RecyclerView and notified of
        // changes, so it can swap in empty_view when mList is empty.
        mEmptyWrapper = new EmptyWrapper<>(mCommonAdapter);
        mEmptyWrapper.setEmptyView(R.layout.empty_view);
        recyclerView.setAdapter(mEmptyWrapper);

        // The first page loads without a refresh layout, so each finish call below is skipped for
        // this request.
        onLoadmore(null);
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // The page number is mCurrentPage; the second argument is passed as the constant 1.
        RetrofitHelper.getInstance(this).getPServer().broadList(mCurrentPage, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {
                        // Runs after onNext on success and ends the load-more spinner.
                        if (refreshlayout != null) {
                            refreshlayout.finishLoadmore();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.LogShitou("sjz=onError=" + e.getMessage());
                        if (refreshlayout != null) {
                            // The false argument ends the spinner as a failed load; mCurrentPage
                            // is unchanged, so the next pull retries the same page.
                            refreshlayout.finishLoadmore(false);
                        }
                    }

                    @Override
                    public void onNext(ResultDto resultDto) {
                        if (resultDto.getStatus() == 1) {
                            PageSupportDto<MsgDto> listPageSupportDto = resultDto.getResult(PageSupportDto.class);
                            List<MsgDto> list = listPageSupportDto.getResultList(MsgDto.class);
                            // A null or empty page means no more data: the footer is switched to
                            // its no-more state, except on the first load, where refreshlayout is
                            // null.
                            if (list != null && list.size() > 0) {
                                mCurrentPage++;
                                mList.addAll(list);
                                mEmptyWrapper.notifyDataSetChanged();
                            }else if (refreshlayout != null) {
                                refreshlayout.finishLoadmoreWithNoMoreData();
                            }
                        }
                    }
                });
    }
}
