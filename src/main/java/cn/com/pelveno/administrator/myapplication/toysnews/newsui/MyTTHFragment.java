/*
 * Lists the current user's own headline posts and lets each one be opened or deleted.
 * SmartRefreshLayout drives two paging paths: onRefresh resets mPageStart to 0 and replaces the
 * adapter contents, while onLoadmore advances mPageStart and appends rows. A local broadcast
 * receiver calls autoRefresh, so a matching broadcast forces a reload; it is registered in
 * onViewCreated and unregistered in onDestroy. Tapping a row opens a screen chosen by the row's
 * type and raises its read count locally. The delete button removes the row at once and calls the
 * server, refreshing the whole list if the server rejects the delete or the call fails.
 */
package cn.com.pelveno.administrator.myapplication.toysnews.newsui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.BaseSuperFragment;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.DataList;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.ServiceApi;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.SimpleCallback;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.Login;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.ResultData;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.TthHeadlines;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.BaseRecyclerAdapter;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.RecyclerViewHolder;
import cn.com.pelveno.administrator.myapplication.utils.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyTTHFragment extends BaseSuperFragment implements OnLoadmoreListener,
        OnRefreshListener, BaseRecyclerAdapter.BindViewHolder<TthHeadlines>{

    /**
     * Holds the loaded headlines; refresh replaces its rows and load-more appends to them.
     */
    BaseRecyclerAdapter<TthHeadlines> mAdapter;
    /**
     * Read once in onViewCreated and used only for delete requests; the list requests read the
     * token again each time.
     */
    private String mToken;
    /**
     * Zero-based page index shared by refresh and load-more; the delayed runnables read it when
     * they run, not when the gesture starts.
     */
    private int mPageStart;
    private RefreshReceiver mRefreshReceiver;
    private SmartRefreshLayout mSmartRefreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.recycleview_empty, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Drops a receiver left from an earlier view of this same fragment so a broadcast is not
        // handled twice.
        if (mRefreshReceiver != null) {
            localBroadcastManager.unregisterReceiver(mRefreshReceiver);
        }
        mRefreshReceiver = new RefreshReceiver();
        localBroadcastManager.registerReceiver(mRefreshReceiver,
                new IntentFilter("com.zhaotoys.tthupload.refresh"));
        mToken = Login.getToken(getContext());
        mSmartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refresh_layout);
        mSmartRefreshLayout.setEnableHeaderTranslationContent(true);
        mSmartRefreshLayout.setOnRefreshListener(this);
        mSmartRefreshLayout.setOnLoadmoreListener(this);
        // The adapter set up below exists before any reply arrives, because onRefresh defers its
        // request by 1 s.
        mSmartRefreshLayout.autoRefresh();
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.ededed));
        mAdapter = new BaseRecyclerAdapter<>(R.layout.item_tth, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(mAdapter);
        // Type 1 opens the article screen, 3 the image screen and 2 the video screen; any other
        // type opens nothing but still counts as a read.
        mAdapter.setOnItemClickListener((holder, position) -> {
            if (mAdapter.getItem(position).type == 1) {
                NewsArticleActivity.start(getContext(), mAdapter.getItem(position).Id);
            }
            if (mAdapter.getItem(position).type == 3) {
                NewsImageActivity.start(getContext(), mAdapter.getItem(position).Id);
            }
            if (mAdapter.getItem(position).type == 2) {
                startActivity(NewsVideoActivity.start(getContext(), mAdapter.getItem(position).Id));
            }
            TthHeadlines item = mAdapter.getItem(position);
            // The read count is raised only in the local item so the row shows the new number; no
            // request is sent here.
            item.readnum = item.readnum + 1;
            mAdapter.setItem(position, item);
            mAdapter.notifyDataSetChanged();
        });
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, TthHeadlines tthHeadlines, int position) {
        holder.text(R.id.tv_title, tthHeadlines.title);
        holder.text(R.id.tv_crtime, "已发表" + "\r·\r" + tthHeadlines.crtime);
        holder.text(R.id.tv_num, "阅读 " + tthHeadlines.readnum);
        // Id and position are captured at bind time; the delete request and removeItem use these
        // values when the dialog confirms.
        long id = mAdapter.getItem(position).Id;
        holder.findViewById(R.id.ib_delete).setOnClickListener(view ->
                new DelFragmentDialog().show(getChildFragmentManager()).setOnResultListener(() -> {
                    // The row leaves the list before the server answers; on failure the list is
                    // rebuilt by a refresh rather than by putting the row back.
                    mAdapter.removeItem(position);
                    ServiceApi.BUILD.tthDelete(mToken, id).enqueue(new SimpleCallback<ResultData>() {
                        @Override
                        public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                            // Success needs both an HTTP 2xx and result code "200"; anything else
                            // falls through to the toast and the refresh.
                            if (response.isSuccessful() && response.body().result.code.equals("200")) {
                                return;
                            }
                            Utils.showToast("删除失败");
                            mSmartRefreshLayout.autoRefresh();
                        }

                        @Override
                        public void onFailure(Call<ResultData> call, Throwable t) {
                            super.onFailure(call, t);
                            Utils.showToast("删除失败");
                            mSmartRefreshLayout.autoRefresh();
                        }
                    });
                })
        );
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // Incremented before the request, so after a refresh loaded page 0, the first load-more
        // asks for page 1. An empty response does not step it back; a failed one does.
        ++mPageStart;
        // The request is sent 1 s later with whatever value mPageStart holds at that moment.
        refreshlayout.getLayout().postDelayed(() -> {
            ServiceApi.BUILD.tthHeadlinesList(Login.getToken(getContext()), mPageStart)
                    .enqueue(new Callback<DataList<TthHeadlines>>() {
                        @Override
                        public void onResponse(Call<DataList<TthHeadlines>> call, Response<DataList<TthHeadlines>> response) {
                            // The footer is closed first on every outcome, success or not.
                            refreshlayout.finishLoadmore();
                            if (!response.isSuccessful()) {
                                --mPageStart;
                                return;
                            }
                            DataList<TthHeadlines> dataList = response.body();
                            if (dataList.result.code.equals("200")) {
                                List<TthHeadlines> list = dataList.data;
                                if (list.size() == 0) {
                                    // Shows the no-more-data footer; e.g. with pages 0 and 1
                                    // loaded and page 2 empty, mPageStart stays at 2.
                                    refreshlayout.finishLoadmoreWithNoMoreData();
                                } else {
                                    mAdapter.addAllItem(list);
                                    // Reopens paging in case an earlier empty page had closed it.
                                    refreshlayout.resetNoMoreData();
                                }
                            } else {
                                // A non-200 code undoes the increment just as a failed request
                                // does, so the next load-more retries the same page.
                                --mPageStart;
                            }
                        }

                        @Override
                        public void onFailure(Call<DataList<TthHeadlines>> call, Throwable t) {
                            refreshlayout.finishLoadmore();
                            --mPageStart;
                        }
                    });
        }, 1000);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Paging restarts at page 0; later load-mores continue counting from here.
        mPageStart = 0;
        refreshlayout.getLayout().postDelayed(() -> {
            ServiceApi.BUILD.tthHeadlinesList(Login.getToken(getContext()), mPageStart)
                    .enqueue(new Callback<DataList<TthHeadlines>>() {
                        @Override
                        public void onResponse(Call<DataList<TthHeadlines>> call, Response<DataList<TthHeadlines>> response) {
                            refreshlayout.finishRefresh();
                            // A non-2xx reply keeps the old list; unlike load-more, there is no
                            // page index to undo.
                            if (!response.isSuccessful())
                                return;
                            DataList<TthHeadlines> dataList = response.body();
                            if (dataList.result.code.equals("200")) {
                                List<TthHeadlines> list = dataList.data;
                                if (list.size() == 0) {
                                    Utils.showToast("你还没有发布过头条号!");
                                    // With no posts, paging is closed and the adapter is cleared.
                                    mAdapter.refresh(list);
                                    refreshlayout.finishLoadmoreWithNoMoreData();
                                } else {
                                    // Replaces the old rows with page 0 and reopens paging closed
                                    // by an earlier empty page.
                                    mAdapter.refresh(list);
                                    refreshlayout.resetNoMoreData();
                                }
                            }

                        }

                        @Override
                        public void onFailure(Call<DataList<TthHeadlines>> call, Throwable t) {
                            // Only the header is closed; the list keeps what it already showed.
                            refreshlayout.finishRefresh();
                        }
                    });
        }, 1000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onViewCreated; the receiver lives until the fragment
        // itself is destroyed, not just its view.
        localBroadcastManager.unregisterReceiver(mRefreshReceiver);
    }

    /**
     * Any broadcast matching the filter set in onViewCreated reloads from page 0 through
     * onRefresh.
     */
    private class RefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            mSmartRefreshLayout.autoRefresh();
        }
    }
}
