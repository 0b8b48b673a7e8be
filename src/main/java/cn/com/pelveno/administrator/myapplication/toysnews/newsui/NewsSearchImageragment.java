/*
 * A fragment that lists image-search results for one keyword and lets the user act on each row.
 * The keyword arrives in the arguments. The fragment is itself the Retrofit callback for the paged
 * search: onViewCreated requests page 0, and each load-more gesture asks for the next page, with
 * mStart and mLoading shared between those paths. Row actions call a ServiceApi endpoint each. On
 * result code "200" they change the SearchImageData in place and refresh its TextView or adapter
 * row. A detail screen opened with request code 6 reports its changes back through an int array
 * that onActivityResult applies to the clicked row.
 */
package cn.com.pelveno.administrator.myapplication.toysnews.newsui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.activity.LoginActivity;
import cn.com.pelveno.administrator.myapplication.toysnews.newsadapter.NewSearchImageAdapter;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.BaseSuperFragment;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.DataList;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.ServiceApi;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.ShareHelper;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.Login;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.ResultData;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.SearchImageData;
import cn.com.pelveno.administrator.myapplication.toysnews.newslistener.OnGuanzhuListener;
import cn.com.pelveno.administrator.myapplication.toysnews.newsutils.LogUtils;
import cn.com.pelveno.administrator.myapplication.toysnews.newsutils.ToastUtils;
import cn.com.pelveno.administrator.myapplication.toysnews.newsutils.Utils;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.BaseRecyclerAdapter;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.MessagePicturesLayout;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.RecyclerViewHolder;
import cn.com.pelveno.administrator.myapplication.utils.AppUtils;
import cn.com.pelveno.administrator.myapplication.widgets.dialog.PromptDialog;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewsSearchImageragment extends BaseSuperFragment implements OnLoadmoreListener, Callback<DataList<SearchImageData>>, BaseRecyclerAdapter.OnItemClickListener, OnGuanzhuListener, MessagePicturesLayout.Callback {
    /**
     * Shows a message for a failed load or an empty first page; it is hidden again whenever a
     * response brings data or a later page is empty.
     */
    private TextView mTvEmpty;
    /**
     * Search text read from the "key" argument in onCreate and sent unchanged with every page
     * request.
     */
    private String mKeyWord;
    private NewSearchImageAdapter mAdapter;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * Page number for the next search request: it starts at 0 and advances by one only after a
     * page with at least one item, so an empty or failed page is requested again with the same
     * number.
     */
    private int mStart;
    /**
     * Adapter position of the row last opened through onItemClick; onActivityResult applies the
     * returned changes to this row.
     */
    private int mClickPosition;
    /**
     * True while a search request is in flight; onLoadmore skips a new request while it is set,
     * and both Retrofit callbacks clear it.
     */
    private boolean mLoading;

    /**
     * Stores the keyword under "key" in the arguments so it is restored with the fragment;
     * onCreate reads getArguments() directly, so instances need to be made here rather than with
     * the bare constructor.
     */
    public static NewsSearchImageragment newsInstance(String key) {
        NewsSearchImageragment newsSearchImageragment = new NewsSearchImageragment();
        Bundle bundle = new Bundle();
        bundle.putString("key", key);
        newsSearchImageragment.setArguments(bundle);
        return newsSearchImageragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mKeyWord = this.getArguments().getString("key");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout must provide refresh_layout, recycler_view and tv_no_result, which
        // onViewCreated looks up by id.
        return inflater.inflate(R.layout.recycleview_empty, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.mRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refresh_layout);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.ededed));
        this.mTvEmpty = (TextView) view.findViewById(R.id.tv_no_result);
        // Pull-to-refresh is off, so new results only come through load-more, which onLoadmore
        // handles.
        this.mRefreshLayout.setEnableRefresh(false);
        this.mRefreshLayout.setOnLoadmoreListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
        this.mAdapter = new NewSearchImageAdapter(this.getContext(), this);
        recyclerView.setAdapter(mAdapter);
        this.mAdapter.setOnGuanzhuListener(this);
        this.mAdapter.setCallback(this);
        // Resetting the page to 0 before the first request means a recreated view starts its list
        // from the first page.
        this.mStart = 0;

        // Set before enqueueing so a load-more gesture made while the first page is in flight does
        // not request the same page twice.
        this.mLoading = true;
        ServiceApi.BUILD.newSearchImage(Login.getToken(this.getContext()), this.mKeyWord, this.mStart).enqueue(this);

        // This check runs after the request is already queued, so the no-network text appears at
        // once; if the request then fails, onFailure replaces the text with its own message
        // because the list is still empty.
        if (!Utils.isNetWorkConn(getContext())) {
            mTvEmpty.setText("加载失败，当前没有网络");
            mTvEmpty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoadmore(final RefreshLayout refreshLayout) {
        // Kept in a local so the delayed lambda reads the fields at the moment it runs, not when
        // the gesture started.
        final NewsSearchImageragment fragment = this;
        refreshLayout.getLayout().postDelayed(() -> {
            if (!fragment.mLoading) {
                fragment.mLoading = true;
                ServiceApi.BUILD.newSearchImage(Login.getToken(fragment.getContext()), fragment.mKeyWord, fragment.mStart).enqueue(fragment);
            }

            refreshLayout.finishLoadmore();
        }, 1500L);
    }

    @Override
    public void onResponse(Call<DataList<SearchImageData>> call, Response<DataList<SearchImageData>> response) {
        // Cleared first, before any early return, so a non-success response or an empty body does
        // not leave load-more blocked for good.
        mLoading = false;
        if (!response.isSuccessful() || response == null) return;

        List<SearchImageData> data = response.body().data;
        if (data == null) {
            return;
        }

        LogUtils.v("newSearchImage:" + data.size() + "--" + mStart);
        // Example: with mStart 0 and an empty list the empty message shows; with mStart 2 and an
        // empty list the message is hidden because earlier pages are already on screen.
        if (data.size() == 0 && mStart == 0) {
            mTvEmpty.setText("暂无相关数据");
            mTvEmpty.setVisibility(View.VISIBLE);
        } else {
            mTvEmpty.setVisibility(View.GONE);
        }
        // Any empty page, first or later, tells the refresh layout that there is nothing more to
        // load.
        if (data.size() == 0) {
            mRefreshLayout.finishLoadmoreWithNoMoreData();
        }
        mAdapter.addData(data);
        // Example: a first page of 10 items moves mStart from 0 to 1 so the next load-more asks
        // for page 1; an empty page leaves mStart as it is.
        if (data.size() > 0) {
            this.mStart++;
        }
    }

    @Override
    public void onFailure(Call<DataList<SearchImageData>> call, Throwable t) {
        mLoading = false;
        if (mAdapter.getAllData().isEmpty()) {
            mTvEmpty.setText("加载失败");
            mTvEmpty.setVisibility(View.VISIBLE);
        } else {
            ToastUtils.show("加载失败");
        }
    }

    @Override
    public void onItemClick(RecyclerViewHolder holder, int position) {
        SearchImageData data = this.mAdapter.getItem(position);
        this.mClickPosition = position;
        if (data.toutiaoType == 1) {
            NewsImageActivity.start(getContext(), data.Id);
        } else if (data.toutiaoType == 2) {
            startActivityForResult(WTTDetailActivity.starter(getContext(), data.Id), 6);
        }
    }

    @Override
    public void onGuanzhuListener(final int position) {
        final SearchImageData data = this.mAdapter.getItem(position);
        if (TextUtils.isEmpty(Login.getToken(getSuperActivity()))) {
            startActivity(LoginActivity.class);
            return;
        }

        if (Login.getCache(getContext()).Id.equals(data.uid)) {
            ToastUtils.show("不能关注自己哦");
            return;
        }
        ServiceApi.BUILD.addoFllow(Login.getToken(getSuperActivity()), data.uid)
                .enqueue(new Callback<ResultData>() {
                    @Override
                    public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                        if (!response.isSuccessful() || response == null) return;

                        String code = response.body().result.code;
                        // Several rows can share one author, so every row whose uid matches is
                        // marked followed and the whole list is redrawn, not just the tapped row.
                        if (code.equals("200")) {
                            List<SearchImageData> allData = mAdapter.getAllData();
                            for (SearchImageData d : allData) {
                                if (d.uid.equals(data.uid)) {
                                    d.isguanzhu = 1;
                                }
                            }
                            mAdapter.notifyDataSetChanged();
                        } else if (code.equals("406")) {
                            cancleFollow(data);
                        } else if (code.equals("401")) {
                            ToastUtils.show("用户未登陆验证!");
                            startActivity(LoginActivity.class);
                        } else {
                            ToastUtils.show("关注失败！");
                        }
                    }

                    @Override
                    public void onFailure(Call<ResultData> call, Throwable t) {

                    }
                });
    }

    @Override
    public void onThumClickListener(int position, TextView tv) {
        if (TextUtils.isEmpty(Login.getToken(getSuperActivity()))) {
            startActivity(LoginActivity.class);
            return;
        }

        SearchImageData data = this.mAdapter.getItem(position);
        if (data.toutiaoType == 2) {
            this.wttAddZan(position, tv, data);
        } else if (data.toutiaoType == 1) {
            this.tthAddZan(data, position, tv);
        }
    }

    @Override
    public void onCollectClickListener(int position, TextView tv) {
        if (TextUtils.isEmpty(Login.getToken(getSuperActivity()))) {
            startActivity(LoginActivity.class);
            return;
        }

        SearchImageData data = this.mAdapter.getItem(position);
        if (data.toutiaoType == 2) {
            this.wttAddCollect(position, tv, data);
        } else if (data.toutiaoType == 1) {
            this.tthAddCollect(position, tv, data);
        }
    }

    @Override
    public void onShareClickListener(final int position) {
        final SearchImageData data = this.mAdapter.getItem(position);
        if (data.toutiaoType == 1) {
            ShareHelper helper = new ShareHelper(getSuperActivity())
                    .setShareInfo(1, "玩具头条", data.sharecontent, data.shareurl, data.sharephoto)
                    .setCallShareSuccessListener(new ShareHelper.CallShareSuccessListener() {
                        @Override
                        public void onShareSuccess() {
                            onSuccess(data, position);
                        }
                    });
            helper.create().show();
        } else if (data.toutiaoType == 2) {
            ShareHelper helper = new ShareHelper(getSuperActivity())
                    .setShareInfo(1, "玩具人的朋友圈", data.sharecontent, data.shareurl, data.sharephoto)
                    .setCallShareSuccessListener(new ShareHelper.CallShareSuccessListener() {
                        @Override
                        public void onShareSuccess() {
                            onSuccess(data, position);
                        }
                    });
            helper.create().show();
        }
    }

    @Override
    public void onItemClickListener(int position) {
        // Opens the profile of the row's author by uid.
        OthersCenterActivity.start(getContext(), this.mAdapter.getItem(position).uid);
    }

    @Override
    public void onItemCallListener(int position) {

    }

    @Override
    public void onMessageClickListener(int position) {

    }


    /**
     * Likes a type 2 row through headZan; on "200" it raises zannum and updates the given TextView
     * directly rather than through the adapter.
     */
    private void wttAddZan(final int position, final TextView tv, final SearchImageData data) {
        ServiceApi.BUILD.headZan(Login.getToken(getSuperActivity()), data.Id).enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                if (!response.isSuccessful() || response == null) return;

                String code = response.body().result.code;
                if (code.equals("200")) {
                    ++data.zannum;
                    tv.setText("" + data.zannum);
                    // setCompoundDrawables draws with the drawable's own bounds, so the bounds are
                    // set to its intrinsic minimum size first; without them the icon would not
                    // appear.
                    Drawable left = NewsSearchImageragment.this.getResources().getDrawable(R.mipmap.ic_news_thum_yes);
                    left.setBounds(0, 0, left.getMinimumWidth(),
                            left.getMinimumHeight());
                    tv.setCompoundDrawables(left, null, null, null);
                } else if (code.equals("403")) {
                    wttCancleZan(data, position, tv);
                } else {
                    ToastUtils.show("点赞失败！");
                }
            }

            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {

            }
        });
    }

    /**
     * Removes a like on a type 2 row through headCancleZan, after its own token check; on "200" it
     * lowers zannum and switches the icon back to the unfilled one.
     */
    private void wttCancleZan(final SearchImageData data, int position, final TextView tv) {
        if (TextUtils.isEmpty(Login.getToken(getSuperActivity()))) {
            startActivity(LoginActivity.class);
            return;
        }
        ServiceApi.BUILD.headCancleZan(Login.getToken(getSuperActivity()), data.Id)
                .enqueue(new Callback<ResultData>() {
                    @Override
                    public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                        if (!response.isSuccessful() || response == null) return;

                        String code = response.body().result.code;
                        if (code.equals("200")) {
                            // The count never goes below zero: 5 becomes 4, but 0 stays 0.
                            data.zannum = data.zannum == 0 ? 0 : data.zannum - 1;
                            tv.setText("" + data.zannum);
                            Drawable left = NewsSearchImageragment.this.getResources().getDrawable(R.mipmap.ic_news_thum);
                            left.setBounds(0, 0, left.getMinimumWidth(),
                                    left.getMinimumHeight());
                            tv.setCompoundDrawables(left, null, null, null);
                        } else if (code.equals("403")) {
                            ToastUtils.show("未点赞过！");
                        } else {
                            ToastUtils.show("取消点赞失败！");
                        }
                    }

                    @Override
                    public void onFailure(Call<ResultData> call, Throwable t) {

                    }
                });

    }

    /**
     * Same like flow as wttAddZan but for type 1 rows through newsVideoZan, with "403" toggling
     * into tthCancleZan.
     */
    private void tthAddZan(final SearchImageData data, final int position, final TextView tv) {
        ServiceApi.BUILD.newsVideoZan(Login.getToken(getSuperActivity()), data.Id)
                .enqueue(new Callback<ResultData>() {
                    @Override
                    public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                        if (!response.isSuccessful() || response == null) return;

                        String code = response.body().result.code;
                        if (code.equals("200")) {
                            ++data.zannum;
                            tv.setText("" + data.zannum);
                            Drawable left = NewsSearchImageragment.this.getResources().getDrawable(R.mipmap.ic_news_thum_yes);
                            left.setBounds(0, 0, left.getMinimumWidth(),
                                    left.getMinimumHeight());
                            tv.setCompoundDrawables(left, null, null, null);
                        } else if (code.equals("403")) {
                            tthCancleZan(data, position, tv);
                        } else {
                            ToastUtils.show("点赞失败！");
                        }
                    }

                    @Override
                    public void onFailure(Call<ResultData> call, Throwable t) {

                    }
                });
    }

    /**
     * Removes a like on a type 1 row through newsVideoCancleZan, clamping zannum at zero the same
     * way as wttCancleZan.
     */
    private void tthCancleZan(final SearchImageData data, int position, final TextView tv) {
        if (TextUtils.isEmpty(Login.getToken(getSuperActivity()))) {
            startActivity(LoginActivity.class);
            return;
        }
        ServiceApi.BUILD.newsVideoCancleZan(Login.getToken(getSuperActivity()), data.Id)
                .enqueue(new Callback<ResultData>() {
                    @Override
                    public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                        if (!response.isSuccessful() || response == null) return;

                        String code = response.body().result.code;
                        if (code.equals("200")) {
                            data.zannum = data.zannum == 0 ? 0 : data.zannum - 1;
                            tv.setText("" + data.zannum);
                            Drawable left = NewsSearchImageragment.this.getResources().getDrawable(R.mipmap.ic_news_thum);
                            left.setBounds(0, 0, left.getMinimumWidth(),
                                    left.getMinimumHeight());
                            tv.setCompoundDrawables(left, null, null, null);
                        } else if (code.equals("403")) {
                            ToastUtils.show("未点赞过！");
                        } else {
                            ToastUtils.show("取消点赞失败！");
                        }
                    }

                    @Override
                    public void onFailure(Call<ResultData> call, Throwable t) {

                    }
                });
    }


    /**
     * Collects a type 2 row through headCollect; on "200" it raises collectnum and shows the
     * filled collect icon, and on "403" it toggles into cancleCollect.
     */
    private void wttAddCollect(final int position, final TextView tv, final SearchImageData data) {
        ServiceApi.BUILD.headCollect(Login.getToken(getSuperActivity()), data.Id)
                .enqueue(new Callback<ResultData>() {
                    @Override
                    public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                        if (!response.isSuccessful() || response == null) return;

                        String code = response.body().result.code;
                        if (code.equals("200")) {
                            ++data.collectnum;
                            tv.setText("" + data.collectnum);
                            Drawable left = NewsSearchImageragment.this.getResources().getDrawable(R.mipmap.ic_news_collect_yes);
                            left.setBounds(0, 0, left.getMinimumWidth(),
                                    left.getMinimumHeight());
                            tv.setCompoundDrawables(left, null, null, null);
                        } else if (code.equals("403")) {
                            cancleCollect(data, position, tv);
                        } else {
                            ToastUtils.show("收藏失败！");
                        }
                    }

                    @Override
                    public void onFailure(Call<ResultData> call, Throwable t) {

                    }
                });
    }

    /**
     * Collects a type 1 row through newsAddCollect after a second login check with
     * AppUtils.isLogin; on "403" it toggles into tthCancelCollect.
     */
    private void tthAddCollect(final int position, final TextView tv, final SearchImageData data) {
        if (!AppUtils.isLogin()) {
            startActivity(LoginActivity.class);
            return;
        }
        ServiceApi.BUILD.newsAddCollect(Login.getToken(getSuperActivity()), data.Id)
                .enqueue(new Callback<ResultData>() {
                    @Override
                    public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                        if (!response.isSuccessful() || response == null) return;

                        String code = response.body().result.code;
                        if (code.equals("200")) {
                            ++data.collectnum;
                            tv.setText("" + data.collectnum);
                            Drawable left = NewsSearchImageragment.this.getResources().getDrawable(R.mipmap.ic_news_collect_yes);
                            left.setBounds(0, 0, left.getMinimumWidth(),
                                    left.getMinimumHeight());
                            tv.setCompoundDrawables(left, null, null, null);
                        } else if (code.equals("403")) {
                            tthCancelCollect(data, tv, position);
                        } else {
                            ToastUtils.show("收藏失败！");
                        }
                    }

                    @Override
                    public void onFailure(Call<ResultData> call, Throwable t) {

                    }
                });
    }

    /**
     * Removes a type 1 collect through newsCancelCollect; unlike the other cancel helpers it makes
     * no login check of its own, relying on the check its callers have already made.
     */
    private void tthCancelCollect(final SearchImageData data, final TextView tv, int position) {
        ServiceApi.BUILD.newsCancelCollect(Login.getToken(getSuperActivity()), data.Id)
                .enqueue(new Callback<ResultData>() {
                    @Override
                    public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                        if (!response.isSuccessful() || response == null) return;

                        String code = response.body().result.code;
                        if (code.equals("200")) {
                            // Clamped like the like counts: 1 becomes 0 and 0 stays 0.
                            data.collectnum = data.collectnum == 0 ? 0 : data.collectnum - 1;
                            tv.setText("" + data.collectnum);
                            Drawable left = NewsSearchImageragment.this.getResources().getDrawable(R.mipmap.ic_news_collect);
                            left.setBounds(0, 0, left.getMinimumWidth(),
                                    left.getMinimumHeight());
                            tv.setCompoundDrawables(left, null, null, null);
                        } else if (code.equals("403")) {
                            ToastUtils.show("未收藏过！");
                        } else {
                            ToastUtils.show("取消收藏失败！");
                        }
                    }

                    @Override
                    public void onFailure(Call<ResultData> call, Throwable t) {

                    }
                });
    }

    /**
     * Removes a type 2 collect through headCancleCollect after its own token check, then lowers
     * collectnum with the same floor of zero.
     */
    private void cancleCollect(final SearchImageData data, int position, final TextView tv) {
        if (TextUtils.isEmpty(Login.getToken(getSuperActivity()))) {
            startActivity(LoginActivity.class);
            return;
        }
        ServiceApi.BUILD.headCancleCollect(Login.getToken(getSuperActivity()), data.Id)
                .enqueue(new Callback<ResultData>() {
                    @Override
                    public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                        if (!response.isSuccessful() || response == null) return;

                        String code = response.body().result.code;
                        if (code.equals("200")) {
                            data.collectnum = data.collectnum == 0 ? 0 : data.collectnum - 1;
                            tv.setText("" + data.collectnum);
                            Drawable left = NewsSearchImageragment.this.getResources().getDrawable(R.mipmap.ic_news_collect);
                            left.setBounds(0, 0, left.getMinimumWidth(),
                                    left.getMinimumHeight());
                            tv.setCompoundDrawables(left, null, null, null);
                        } else if (code.equals("403")) {
                            ToastUtils.show("未收藏过！");
                        } else {
                            ToastUtils.show("取消收藏失败！");
                        }
                    }

                    @Override
                    public void onFailure(Call<ResultData> call, Throwable t) {

                    }
                });
    }


    /**
     * Shows a confirmation dialog, and only its click listener sends the unfollow request.
     */
    private void cancleFollow(final SearchImageData data) {
        new PromptDialog(getContext())
                .setMessage("确定要取消关注？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ServiceApi.BUILD.cancleFollow(Login.getToken(getSuperActivity()), String.valueOf(data.uid))
                                .enqueue(new Callback<ResultData>() {
                                    @Override
                                    public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                                        if (!response.isSuccessful() || response == null) return;

                                        String code = response.body().result.code;
                                        // On success every row by the same uid is marked not
                                        // followed and the whole list is redrawn, mirroring the
                                        // follow path in onGuanzhuListener.
                                        if (code.equals("200")) {
                                            ToastUtils.show("取消关注成功！");
                                            List<SearchImageData> allData = mAdapter.getAllData();
                                            for (SearchImageData d : allData) {
                                                if (d.uid.equals(data.uid)) {
                                                    d.isguanzhu = 0;
                                                }
                                            }
                                            mAdapter.notifyDataSetChanged();
                                        } else {
                                            ToastUtils.show("取消关注失败！");
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<ResultData> call, Throwable t) {

                                    }
                                });
                    }
                }).show();
    }

    /**
     * Records a finished share through shareSuccess, which is sent without the login token; on
     * "200" it raises sharenum and redraws the row at the position captured when the share dialog
     * was opened.
     */
    private void onSuccess(final SearchImageData model, final int position) {
        ServiceApi.BUILD.shareSuccess(model.Id)
                .enqueue(new Callback<ResultData>() {
                    @Override
                    public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                        if (!response.isSuccessful()) return;

                        String code = response.body().result.code;
                        if (code.equals("200")) {
                            ++model.sharenum;
                            mAdapter.notifyItemChanged(position);
                        }
                    }

                    @Override
                    public void onFailure(Call<ResultData> call, Throwable t) {

                    }
                });
    }

    @Override
    public void onThumbPictureClick(int position, ArrayList<ImageView> imageViews, ArrayList<String> url) {
        // Opens the image browser on the tapped picture within that row's URL list.
        ImageBrowser.create(getSuperActivity(), url, position);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 6 && resultCode == Activity.RESULT_OK) {
            int[] keys = data.getIntArrayExtra("key");
            if (keys == null || keys.length != 6) return;

            // For keys[1] and keys[2] a value of 1 adds one to the count and 2 removes one, never
            // going below zero; keys[0] and keys[5] each add one to readnum, so {1,0,0,0,0,1}
            // raises readnum by two.
            if (keys[5] == 1) {
                mAdapter.getItem(mClickPosition).readnum++;
                mAdapter.notifyItemChanged(mClickPosition);
            }
            if (keys[2] == 1) {
                mAdapter.getItem(mClickPosition).collectnum++;
                mAdapter.notifyItemChanged(mClickPosition);
            }
            if (keys[2] == 2) {
                SearchImageData item = mAdapter.getItem(mClickPosition);
                if (item.collectnum > 0) {
                    item.collectnum--;
                }
                mAdapter.notifyItemChanged(mClickPosition);
            }

            if (keys[1] == 1) {
                mAdapter.getItem(mClickPosition).zannum++;
                mAdapter.notifyItemChanged(mClickPosition);
            }
            if (keys[1] == 2) {
                SearchImageData item = mAdapter.getItem(mClickPosition);
                if (item.zannum > 0) {
                    item.zannum--;
                }
                mAdapter.notifyItemChanged(mClickPosition);
            }

            // keys[0] and keys[3] only ever add, never remove, to readnum and sharenum
            // respectively.
            if (keys[0] == 1) {
                mAdapter.getItem(mClickPosition).readnum++;
                mAdapter.notifyItemChanged(mClickPosition);
            }
            if (keys[3] == 1) { // 分享
                mAdapter.getItem(mClickPosition).sharenum++;
                mAdapter.notifyItemChanged(mClickPosition);
            }
            // Follow state is applied to every row by the same author, as in onGuanzhuListener, so
            // the whole list is redrawn; 1 marks them followed and 2 marks them not followed.
            if (keys[4] == 1) {  // 关注
                SearchImageData item = mAdapter.getItem(mClickPosition);
                List<SearchImageData> allData = mAdapter.getAllData();
                for (SearchImageData d : allData) {
                    if (d.uid.equals(item.uid)) {
                        d.isguanzhu = 1;
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
            if (keys[4] == 2) {
                SearchImageData item = mAdapter.getItem(mClickPosition);
                List<SearchImageData> allData = mAdapter.getAllData();
                for (SearchImageData d : allData) {
                    if (d.uid.equals(item.uid)) {
                        d.isguanzhu = 0;
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        }
    }
}
