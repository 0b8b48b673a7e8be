/*
 * Shows a paged, pull-to-refresh list of feed posts for one category id, fetched through
 * ServiceApi.BUILD.gongYing and rendered by WeiHeadAdapter2, and handles that adapter's per-row
 * callbacks for following, liking, collecting, forwarding, sharing and opening details. Refresh
 * asks for page 0, and load-more asks for page mStart, which moves forward only when rows come
 * back. Like, collect and follow first call the add endpoint; when the server answers that the
 * action already exists, the code calls the matching cancel endpoint, so one button toggles the
 * state. Detail screens open with request code 6, and mClickPosition lets onActivityResult patch
 * that row's counters from the returned int array. A local broadcast receiver, registered when the
 * view is created and unregistered on the next creation or in onDestroy, scrolls to the top and
 * refreshes.
 */
package cn.com.pelveno.administrator.myapplication.toysnews.newsui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.activity.LoginActivity;
import cn.com.pelveno.administrator.myapplication.toysnews.newsadapter.WeiHeadAdapter2;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.BaseSuperFragment;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.DataList;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.ServiceApi;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.ShareHelper;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.HomeWeiHead;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.Login;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.ResultData;
import cn.com.pelveno.administrator.myapplication.toysnews.newslistener.OnGuanzhuListener;
import cn.com.pelveno.administrator.myapplication.toysnews.newsutils.LogUtils;
import cn.com.pelveno.administrator.myapplication.toysnews.newsutils.ToastUtils;
import cn.com.pelveno.administrator.myapplication.widgets.VerticalDivider;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the refresh, load-more and row-action listeners itself, so the same instance is
 * handed to SmartRefreshLayout for paging and to WeiHeadAdapter2 for the per-row buttons.
 */
public class IndexTypeBannerFm extends BaseSuperFragment implements OnRefreshListener, OnLoadmoreListener, OnGuanzhuListener {

    private CoordinatorLayout mCoordinatorLayout;
    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView recyclerView;
    private TextView mTvNoData;
    /**
     * Next page index for load-more. A non-empty refresh loads page 0 and sets it to 1, and each
     * non-empty load-more page adds one. For example, after a refresh it is 1, the first load-more
     * fetches page 1 and leaves it at 2.
     */
    private int mStart;
    /**
     * Kept in a field so the same instance can be unregistered later, both before a new view is
     * created and in onDestroy.
     */
    private UploadSucceesReceiver mUploadSucceesReceiver;
    /**
     * Category id read from the "Integer" argument and sent with every list request, both refresh
     * and load-more.
     */
    private int mTypeId;
    private WeiHeadAdapter2 mAdapter;
    /**
     * Row index of the last item opened with onItemClickListener. onActivityResult edits the row
     * at this index, so it must still point at the same post when the detail screen returns.
     */
    private int mClickPosition;

    /**
     * Stores typeId under the key "Integer". onViewCreated reads it back with that same key, so
     * both places must change together.
     */
    public static IndexTypeBannerFm newInstance(int typeId) {
        Bundle args = new Bundle();
        args.putInt("Integer", typeId);
        IndexTypeBannerFm fragment = new IndexTypeBannerFm();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Drops any receiver left from an earlier view creation before making a new one. Without
        // this, a recreated view would leave two registrations, and each broadcast would trigger
        // two refreshes.
        if (mUploadSucceesReceiver != null) {
            localBroadcastManager.unregisterReceiver(mUploadSucceesReceiver);
        }
        mUploadSucceesReceiver = new UploadSucceesReceiver();
        // localBroadcastManager is inherited from BaseSuperFragment. Only broadcasts with this
        // exact action string reach the receiver.
        localBroadcastManager.registerReceiver(mUploadSucceesReceiver, new IntentFilter("com.zhaotoys.upload.refresh"));
        return inflater.inflate(R.layout.fm_news, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTvNoData = view.findViewById(R.id.tv_no_result);
        mCoordinatorLayout = view.findViewById(R.id.snackbar_container);
        // Assumes the fragment was built through newInstance; without arguments, getArguments()
        // returns null and this line throws.
        mTypeId = getArguments().getInt("Integer");
        recyclerView = view.findViewById(R.id.recycler_view);
        // The cast expects the recycler's parent in fm_news to be a FrameLayout. The code then
        // adds a 10 dp margin on the left and right.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) recyclerView.getLayoutParams();
        layoutParams.setMargins(dp2px(10), 0, dp2px(10), 0);
        recyclerView.setLayoutParams(layoutParams);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mAdapter = new WeiHeadAdapter2(getSuperActivity(), this);
        recyclerView.setAdapter(mAdapter);
        recyclerView.addItemDecoration(new VerticalDivider(dp2px(1)));
        mSmartRefreshLayout = view.findViewById(R.id.refresh_layout);
        mSmartRefreshLayout.setEnableHeaderTranslationContent(true);
        // Lets load-more fire even when the first page does not fill the screen; otherwise a short
        // list could never request page 1.
        mSmartRefreshLayout.setEnableLoadmoreWhenContentNotFull(true);
        mSmartRefreshLayout.setEnableOverScrollBounce(true);
        mSmartRefreshLayout.setEnableOverScrollDrag(true);
        mSmartRefreshLayout.setOnRefreshListener(this);
        mSmartRefreshLayout.setOnLoadmoreListener(this);
        // Starts the first load. autoRefresh shows the header and calls onRefresh, so the fragment
        // makes no separate initial request.
        mSmartRefreshLayout.autoRefresh();
    }

    @Override
    public void onRefresh(final RefreshLayout refreshlayout) {
        // Always requests page 0 with the current login token, even when some pages are already
        // loaded.
        ServiceApi.BUILD.gongYing(Login.getToken(getContext()), mTypeId, 0).enqueue(new Callback<DataList<HomeWeiHead>>() {
            @Override
            public void onResponse(Call<DataList<HomeWeiHead>> call, Response<DataList<HomeWeiHead>> response) {
                // Re-enables load-more after an earlier load-more reached the end with
                // finishLoadmoreWithNoMoreData.
                refreshlayout.resetNoMoreData();
                refreshlayout.finishRefresh();
                // The old rows are cleared for every response, before success is checked, so a
                // refresh never mixes old and new pages.
                mAdapter.cleanData();
                if (response.isSuccessful()) {
                    List<HomeWeiHead> results = response.body().data;
                    if (results != null && results.size() > 0) {
                        mAdapter.addData(results);
                        // Page 0 has just been shown, so the next load-more asks for page 1. On an
                        // empty result mStart keeps its previous value.
                        mStart = 1;
                        mTvNoData.setVisibility(View.GONE);
                    } else {
                        mTvNoData.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(Call<DataList<HomeWeiHead>> call, Throwable t) {
                // A network failure empties the list and shows the no-data text, the same as an
                // empty result.
                mAdapter.cleanData();
                mTvNoData.setVisibility(View.VISIBLE);
                refreshlayout.resetNoMoreData();
                refreshlayout.finishRefresh();
            }
        });
    }

    @Override
    public void onLoadmore(final RefreshLayout refreshlayout) {
        // Asks for page mStart of the same category and appends the rows instead of replacing
        // them.
        ServiceApi.BUILD.gongYing(Login.getToken(getContext()), mTypeId, mStart).enqueue(new Callback<DataList<HomeWeiHead>>() {
            @Override
            public void onResponse(Call<DataList<HomeWeiHead>> call, Response<DataList<HomeWeiHead>> response) {
                // A response without a body only stops the spinner. mStart stays unchanged, so the
                // next pull asks for the same page again.
                if (response.body() == null) {
                    refreshlayout.finishLoadmore();
                    return;
                }
                Log.d("IndexTypeBannerFm", "response.body().data.size():"
                        + (response.body().data != null ? response.body().data.size() : 0));
                List<HomeWeiHead> results = response.body().data;
                if (results != null && results.size() > 0) {
                    mAdapter.addData(results);
                    // Advances only after a non-empty page, so an empty page or a failure does not
                    // skip any page numbers.
                    mStart++;
                } else {
                    // An empty page marks the end: the adapter shows its finish state, and the
                    // layout stops offering load-more until the next refresh calls
                    // resetNoMoreData.
                    mAdapter.setFinish(getSuperActivity());
                    refreshlayout.finishLoadmoreWithNoMoreData();
                }
                refreshlayout.finishLoadmore();
            }

            @Override
            public void onFailure(Call<DataList<HomeWeiHead>> call, Throwable t) {
                // A failure only stops the spinner and keeps mStart, so a later pull retries the
                // same page.
                refreshlayout.finishLoadmore();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only request code 6 is handled, the code onItemClickListener uses for both detail
        // screens. The "key" array must have exactly 6 entries. The fields it changes are: index 0
        // reviewnum, index 1 zannum and iszan, index 2 collectnum and iscollect, index 3 sharenum,
        // index 4 isguanzhu, and index 5 readnum. A value of 1 adds or sets; for indices 1, 2 and
        // 4 a value of 2 removes or clears. Other values are ignored.
        super.onActivityResult(requestCode, resultCode, data);
        /**
         * 如果点击事件修改成功
         */
        if (requestCode == 6 && resultCode == Activity.RESULT_OK) {
            /*
             * 获取修改内容
             * 如果返回的数组length==6 就是全都赋值的
             */
            int[] keys = data.getIntArrayExtra("key");
            if (keys != null && keys.length == 6) {
                if (keys[5] == 1) {//浏览
                    // Adds one view to the clicked row and rebinds only that row.
                    mAdapter.getData(mClickPosition).readnum++;
                    mAdapter.notifyItemChanged(mClickPosition);
                }
                if (keys[2] == 1) {//收藏
                    HomeWeiHead headLinesModel = mAdapter.getData(mClickPosition);
                    headLinesModel.collectnum++;
                    headLinesModel.iscollect = 1;
                    // The adapter's setData writes the edited model back at the same position.
                    mAdapter.setData(mClickPosition, headLinesModel);
                }
                if (keys[2] == 2) {//收藏
                    HomeWeiHead headLinesModel = mAdapter.getData(mClickPosition);
                    // Keeps the count from going below zero: 0 stays 0, while 3 becomes 2.
                    if (headLinesModel.collectnum > 0) {
                        headLinesModel.collectnum--;
                    }
                    headLinesModel.iscollect = 0;
                    mAdapter.setData(mClickPosition, headLinesModel);
                }
                if (keys[1] == 1) {//点赞
                    HomeWeiHead headLinesModel = mAdapter.getData(mClickPosition);
                    headLinesModel.zannum++;
                    headLinesModel.iszan = 1;
                    mAdapter.setData(mClickPosition, headLinesModel);
                }
                if (keys[1] == 2) {//点赞
                    HomeWeiHead headLinesModel = mAdapter.getData(mClickPosition);
                    // The same floor at zero applies to likes: a zannum of 0 stays 0.
                    if (headLinesModel.zannum > 0) {
                        headLinesModel.zannum--;
                    }
                    headLinesModel.iszan = 0;
                    mAdapter.setData(mClickPosition, headLinesModel);
                }
                if (keys[0] == 1) {//评论
                    HomeWeiHead headLinesModel = mAdapter.getData(mClickPosition);
                    headLinesModel.reviewnum++;
                    mAdapter.setData(mClickPosition, headLinesModel);
                }
                if (keys[3] == 1) {//转发
                    HomeWeiHead headLinesModel = mAdapter.getData(mClickPosition);
                    headLinesModel.sharenum++;
                    mAdapter.setData(mClickPosition, headLinesModel);
                }
                // Following is tracked per author, so every row whose uid matches the clicked
                // post's uid is updated. The full notifyDataSetChanged is needed because those
                // rows can be anywhere in the list.
                if (keys[4] == 1) {//关注
                    HomeWeiHead headLinesModel = mAdapter.getData(mClickPosition);
                    for (HomeWeiHead headLinesModel1 : mAdapter.getAllData()) {
                        if (headLinesModel1.uid.equals(headLinesModel.uid)) {
                            headLinesModel1.isguanzhu = 1;
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                }
                if (keys[4] == 2) {//取消关注
                    HomeWeiHead headLinesModel = mAdapter.getData(mClickPosition);
                    for (HomeWeiHead headLinesModel1 : mAdapter.getAllData()) {
                        if (headLinesModel1.uid.equals(headLinesModel.uid)) {
                            headLinesModel1.isguanzhu = 0;
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onGuanzhuListener(final int position) {
        // Reads the row before the login check so the post's uid is ready for both the self-check
        // and the request.
        final HomeWeiHead headLinesModel = mAdapter.getItem(position);
        // Without a token, the login screen opens and no request is sent.
        if (TextUtils.isEmpty(Login.getToken(getSuperActivity()))) {
            startActivity(LoginActivity.class);
            return;
        }
        // Compares the cached user's Id with the post's uid and refuses to follow oneself, with a
        // toast and no request.
        if (Login.getCache(getContext()).Id.equals(headLinesModel.uid)) {
            ToastUtils.show("不能关注自己哦");
            return;
        }
        ServiceApi.BUILD.addoFllow(Login.getToken(getSuperActivity()), headLinesModel.uid).enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                if (response.body() == null) {
                    ToastUtils.show("关注失败！");
                    return;
                }
                // Branches on result.code: 200 marks the author followed on every matching row;
                // 406 means the author is already followed, so cancleFollow turns the follow off;
                // 401 sends the user to log in; any other code shows the failure toast.
                String code = response.body().result.code;
                if (code.equals("200")) {
                    ToastUtils.show("关注成功！");
                    for (HomeWeiHead headLinesModel1 : mAdapter.getAllData()) {
                        if (headLinesModel.uid.equals(headLinesModel1.uid)) {
                            headLinesModel1.isguanzhu = 1;
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                } else if (code.equals("406")) {
                    //取消关注
                    cancleFollow(headLinesModel);
                } else if (code.equals("401")) {
                    ToastUtils.show("用户未登陆验证!");
                    startActivity(LoginActivity.class);
                } else {
                    ToastUtils.show("关注失败！");
                }
            }

            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {
                ToastUtils.show("关注失败！");
            }
        });
    }

    @Override
    public void onThumClickListener(final int position, final TextView textView) {
        if (TextUtils.isEmpty(Login.getToken(getSuperActivity()))) {
            startActivity(LoginActivity.class);
            return;
        }
        // Calls headZan with the post Id. A 200 reply raises the count in place. A 403 reply means
        // the post was already liked, so cancleZan undoes the like. The count TextView passed in
        // from the row is updated directly, without notifying the adapter.
        final HomeWeiHead homeWeiHead = mAdapter.getItem(position);
        //点赞
        ServiceApi.BUILD.headZan(Login.getToken(getSuperActivity()), homeWeiHead.Id).enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                if (response == null || response.body() == null) {
                    return;
                }
                String code = response.body().result.code;
                if (code.equals("200")) {
                    ToastUtils.show("点赞成功！");
                    homeWeiHead.zannum++;
                    textView.setText(homeWeiHead.zannum + "");
                    homeWeiHead.iszan = 1;
                    // setBounds is needed because setCompoundDrawables draws the drawable at its
                    // current bounds; without bounds the icon would not show.
                    Drawable drawable = getResources().getDrawable(R.mipmap.ic_news_thum_yes);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    textView.setCompoundDrawables(drawable, null, null, null);
                } else if (code.equals("403")) {
                    //取消点赞
                    cancleZan(homeWeiHead, position, textView);
                } else {
                    ToastUtils.show("点赞失败！");
                }
            }

            // A network failure changes neither the model nor the view, and shows no message.
            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {

            }
        });
    }

    @Override
    public void onCollectClickListener(final int position, final TextView textView) {
        if (TextUtils.isEmpty(Login.getToken(getSuperActivity()))) {
            startActivity(LoginActivity.class);
            return;
        }
        // Same toggle pattern as likes, using headCollect: a 200 reply raises collectnum, and a
        // 403 reply hands over to cancleCollect.
        final HomeWeiHead homeWeiHead = mAdapter.getItem(position);
        //收藏
        ServiceApi.BUILD.headCollect(Login.getToken(getSuperActivity()),
                homeWeiHead.Id).enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                if (response == null || response.body() == null) {
                    return;
                }
                String code = response.body().result.code;
                if (code.equals("200")) {
                    ToastUtils.show("收藏成功！");
                    homeWeiHead.collectnum++;
                    textView.setText(homeWeiHead.collectnum + "");
                    homeWeiHead.iscollect = 1;
                    Drawable drawable = getResources().getDrawable(R.mipmap.ic_news_collect_yes);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    textView.setCompoundDrawables(drawable, null, null, null);
                } else if (code.equals("403")) {
                    //取消收藏
                    cancleCollect(homeWeiHead, position, textView);
                } else {
                    ToastUtils.show("收藏失败！");
                }
            }

            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {

            }
        });
    }

    @Override
    public void onMessageClickListener(final int position) {
        // Opens the forward screen. Image posts (type 1) pass their first photo, or null when the
        // photo list is empty, and video posts (type 2) pass filephoto. When isforward is 2,
        // forward_Id is passed instead of Id. Any other type does nothing.
        final HomeWeiHead headLinesModel = mAdapter.getData(position);
        //转发
        if (headLinesModel.type == 1) {
            if (headLinesModel.isforward == 2) {
                ForWardingActivity.start(getSuperActivity(), headLinesModel.forward_Id,
                        headLinesModel.photo.size() > 0 ? headLinesModel.photo.get(0).photo : null,
                        headLinesModel.nickname + ":" + headLinesModel.content, null, headLinesModel.type);
            } else {
                ForWardingActivity.start(getSuperActivity(), headLinesModel.Id,
                        headLinesModel.photo.size() > 0 ? headLinesModel.photo.get(0).photo : null,
                        headLinesModel.nickname + ":" + headLinesModel.content, null, headLinesModel.type);
            }
        } else if (headLinesModel.type == 2) {
            if (headLinesModel.isforward == 2) {
                ForWardingActivity.start(getSuperActivity(), headLinesModel.forward_Id,
                        headLinesModel.filephoto,
                        headLinesModel.nickname + ":" + headLinesModel.content, null, headLinesModel.type);
            } else {
                ForWardingActivity.start(getSuperActivity(), headLinesModel.Id,
                        headLinesModel.filephoto,
                        headLinesModel.nickname + ":" + headLinesModel.content, null, headLinesModel.type);
            }
        }
    }

    @Override
    public void onShareClickListener(final int position) {
        // Builds the share dialog from the post's share fields. When sharing succeeds, onSuccess
        // reports it to the server and bumps the count for this position.
        final HomeWeiHead homeWeiHead = mAdapter.getItem(position);
        ShareHelper shareHelper = new ShareHelper(getSuperActivity())
                .setShareInfo(homeWeiHead.type, "玩具人的朋友圈", homeWeiHead.sharecontent, homeWeiHead.shareurl, homeWeiHead.sharephoto)
                .setCallShareSuccessListener(new ShareHelper.CallShareSuccessListener() {
                    @Override
                    public void onShareSuccess() {
                        onSuccess(homeWeiHead, position);
                    }
                });
        shareHelper.create().show();
    }

    @Override
    public void onItemCallListener(int position) {

    }

    @Override

    public void onItemClickListener(int position) {
        // Chooses the detail screen by post type, starting it with request code 6. A type other
        // than 1 or 2 opens nothing but still records the position.
        HomeWeiHead homeWeiHead = mAdapter.getItem(position);
        if (homeWeiHead.type == 1) {
            startActivityForResult(WTTDetailActivity.starter(getContext(), homeWeiHead.Id), 6);
        } else if (homeWeiHead.type == 2) {
            startActivityForResult(WTTVideoDetailActivity.starter(getContext(), homeWeiHead.Id), 6);
        }
        // Set after startActivityForResult, which is fine because the result is only delivered
        // after this method returns.
        mClickPosition = position;
    }

    /**
     * 取消点赞
     *
     * @param headLinesModel
     * @param position
     */
    private void cancleZan(final HomeWeiHead headLinesModel, final int position,
                           final TextView textView) {
        // Only reached from the like callback after a 403 reply, but it repeats the token check
        // before sending the cancel request.
        if (TextUtils.isEmpty(Login.getToken(getSuperActivity()))) {
            startActivity(LoginActivity.class);
            return;
        }
        ServiceApi.BUILD.headCancleZan(Login.getToken(getSuperActivity()),
                headLinesModel.Id).enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                if (response.body() == null) return;
                String code = response.body().result.code;
                if (code.equals("200")) {
                    ToastUtils.show("取消点赞成功！");
                    // Decrements with a floor of zero: 5 becomes 4, and 0 stays 0.
                    headLinesModel.zannum = headLinesModel.zannum != 0 ?
                            headLinesModel.zannum - 1 : 0;
                    textView.setText(headLinesModel.zannum + "");
                    headLinesModel.iszan = 0;
                    Drawable drawable = getResources().getDrawable(R.mipmap.ic_news_thum);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    textView.setCompoundDrawables(drawable, null, null, null);
                } else if (code.equals("403")) {
                    // From the cancel endpoint, 403 means the post had no like to remove, so only
                    // a toast is shown.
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
     * 取消收藏
     *
     * @param headLinesModel
     * @param position
     */
    private void cancleCollect(final HomeWeiHead headLinesModel, final int position,
                               final TextView textView) {
        // Mirrors cancleZan for collections, using headCancleCollect and restoring the unselected
        // collect icon on success.
        if (TextUtils.isEmpty(Login.getToken(getSuperActivity()))) {
            startActivity(LoginActivity.class);
            return;
        }
        ServiceApi.BUILD.headCancleCollect(Login.getToken(getSuperActivity()),
                headLinesModel.Id).enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                if (response.body() == null) return;
                String code = response.body().result.code;
                if (code.equals("200")) {
                    ToastUtils.show("取消收藏成功！");
                    // Floors the collect count at zero the same way: 1 becomes 0, and 0 stays 0.
                    headLinesModel.collectnum = headLinesModel.collectnum != 0 ? headLinesModel.collectnum -
                            1 : 0;
                    textView.setText(headLinesModel.collectnum + "");
                    headLinesModel.iscollect = 0;
                    Drawable drawable = getResources().getDrawable(R.mipmap.ic_news_collect);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    textView.setCompoundDrawables(drawable, null, null, null);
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
     * 取消关注
     *
     * @param headLinesModel
     */
    private void cancleFollow(final HomeWeiHead headLinesModel) {
        // Has no token check of its own; it is only reached from the follow callback. The uid is
        // sent as a string.
        ServiceApi.BUILD.cancleFollow(Login.getToken(getSuperActivity()),
                String.valueOf(headLinesModel.uid)).enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                if (response == null || response.body() == null) {
                    return;
                }
                if (response.body().result.code.equals("200")) {
                    ToastUtils.show("取消关注成功！");
                    // Clears the followed flag on every row by the same author, matching the way a
                    // follow marks them all.
                    for (HomeWeiHead headLinesModel1 : mAdapter.getAllData()) {
                        if (headLinesModel1.uid.equals(headLinesModel.uid)) {
                            headLinesModel1.isguanzhu = 0;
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

    /**
     * Reports a completed share by post Id alone, without a token. On a 200 reply it raises
     * sharenum and rebinds only the row at the position captured when the dialog opened.
     */
    private void onSuccess(final HomeWeiHead headLinesModel, final int position) {
        ServiceApi.BUILD.shareSuccess(headLinesModel.Id).enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                // A non-2xx response returns early, so the share count changes only when the
                // server confirms.
                if (!response.isSuccessful()) {
                    return;
                }
                if (response.body().result.code.equals("200")) {
                    headLinesModel.sharenum++;
                    mAdapter.notifyItemChanged(position);
                }
            }

            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {

            }
        });
    }

    /**
     * Responds to the upload-refresh broadcast. It scrolls to the top first so the refresh header
     * is visible, then starts a refresh after a 1000 ms delay, which reloads page 0.
     */
    private class UploadSucceesReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.i("UploadSucceesReceiver");
            recyclerView.scrollToPosition(0);
            mSmartRefreshLayout.autoRefresh(1000);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ties the receiver's lifetime to the fragment rather than its view, so broadcasts still
        // arrive while the view is detached and stop only here.
        if (mUploadSucceesReceiver != null) {
            localBroadcastManager.unregisterReceiver(mUploadSucceesReceiver);
        }
    }
}
