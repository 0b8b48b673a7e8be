/*
 * Shows video search results for one keyword in a load-more list and handles each row's like,
 * collect, follow and share actions against the server. The keyword comes from the fragment
 * arguments. The first page is requested once the view exists, and each later page is requested
 * from the load-more callback. Every page reply returns to onResponse, which appends rows and
 * advances mStart. Row actions branch on the item's toutiaoType, calling separate endpoints for 2
 * and 1, and update counts and icons in place once the server answers 200. A detail screen opened
 * from a row reports its changes through onActivityResult, which applies them to the row
 * remembered in mClickPosition.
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
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.activity.LoginActivity;
import cn.com.pelveno.administrator.myapplication.toysnews.newsadapter.NewSearchVideoAdapter;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.BaseSuperFragment;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.DataList;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.ServiceApi;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.ShareHelper;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.Login;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.ResultData;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.SearchVideoData;
import cn.com.pelveno.administrator.myapplication.toysnews.newslistener.OnGuanzhuListener;
import cn.com.pelveno.administrator.myapplication.toysnews.newsutils.LogUtils;
import cn.com.pelveno.administrator.myapplication.toysnews.newsutils.ToastUtils;
import cn.com.pelveno.administrator.myapplication.toysnews.newsutils.Utils;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.BaseRecyclerAdapter;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.RecyclerViewHolder;
import cn.com.pelveno.administrator.myapplication.utils.AppUtils;
import cn.com.pelveno.administrator.myapplication.widgets.dialog.PromptDialog;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 视频查找界面
 */

public class NewsSearchVideoFragment extends BaseSuperFragment implements OnLoadmoreListener, Callback<DataList<SearchVideoData>>
        , BaseRecyclerAdapter.OnItemClickListener, OnGuanzhuListener {

    /**
     * Search keyword, read from the "key" argument in onCreate and sent unchanged with every page
     * request.
     */
    private String mKeyWord;

    private SmartRefreshLayout mRefreshLayout;
    private NewSearchVideoAdapter mAdapter;
    /**
     * Zero-based page index sent with each request. It starts at 0 and grows by one only after a
     * reply that holds at least one row, so an empty or failed reply leaves it unchanged and the
     * next load asks for the same page again. Its value 0 also tells onResponse and onFailure that
     * nothing has been loaded yet.
     */
    private int mStart;
    /**
     * Message view over the list, shown for no network, no results or a failed first load, and
     * hidden again once a page with rows arrives.
     */
    private TextView mTvEmpty;

    /**
     * Stores the keyword under "key", the same key onCreate reads back into mKeyWord, so the
     * keyword survives the fragment being recreated from its arguments.
     */
    public static NewsSearchVideoFragment newsInstance(String key) {

        NewsSearchVideoFragment fragment = new NewsSearchVideoFragment();
        Bundle args = new Bundle();
        args.putString("key", key);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read here rather than in onViewCreated, so the keyword is ready before the first request
        // is built.
        mKeyWord = getArguments().getString("key");

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.recycleview_empty, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refresh_layout);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.ededed));
        mTvEmpty = (TextView) view.findViewById(R.id.tv_no_result);
        // Pull-to-refresh is switched off, so the layout serves only as the load-more footer that
        // calls onLoadmore.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setOnLoadmoreListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new NewSearchVideoAdapter(getContext(), this);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnGuanzhuListener(this);
        // The first page is always requested with index 0 when the views are ready. Its reply
        // lands in this fragment's onResponse or onFailure, the same callbacks used for every
        // later page.
        mStart = 0;
        ServiceApi.BUILD
                .newSearchVideo(Login.getToken(getContext()), mKeyWord, mStart)
                .enqueue(this);
        // This check runs after the request is enqueued, but the callback arrives later, so this
        // no-network text shows first and a later failure callback then puts its own message in
        // the same view.
        if (!Utils.isNetWorkConn(getContext())) {
            mTvEmpty.setText("加载失败，当前没有网络");
            mTvEmpty.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Position of the row last opened by onItemClick, kept so onActivityResult knows which row the
     * detail screen's result belongs to.
     */
    private int mClickPosition;

    @Override
    public void onLoadmore(final RefreshLayout refreshlayout) {
        // The next page is requested only after a 1.5 second delay. The load-more footer stays
        // open until the reply or failure closes it. mStart is read when the
        // delayed task runs, so it already counts any page that arrived during the wait.
        refreshlayout.getLayout().postDelayed(() -> {
            ServiceApi.BUILD
                    .newSearchVideo(Login.getToken(getContext()), mKeyWord, mStart)
                    .enqueue(this);

        }, 1500);
    }

    @Override
    public void onResponse(Call<DataList<SearchVideoData>> call, Response<DataList<SearchVideoData>> response) {
        // The footer is closed before any check, so it closes even when the reply is unsuccessful
        // or carries no data list.
        mRefreshLayout.finishLoadmore();
        if (!response.isSuccessful() || response == null) return;
        List<SearchVideoData> datas = response.body().data;
        if (datas == null) {
            return;
        }

        LogUtils.v("newSearchVideo:" + datas.size() + "--" + mStart);
        // Example: an empty first page (size 0, mStart 0) shows the no-data text. An empty page
        // while mStart is 2 only hides the message and keeps the rows already shown.
        if (datas.size() == 0 && mStart == 0) {

            mTvEmpty.setText("暂无相关数据");
            mTvEmpty.setVisibility(View.VISIBLE);
        } else {

            mTvEmpty.setVisibility(View.GONE);

        }

        // An empty page is treated as the end of the results, so the footer switches to its
        // no-more-data state and stops offering to load.
        if (datas.size() == 0) {
            mRefreshLayout.finishLoadmoreWithNoMoreData();
        }
        mAdapter.addData(datas);

        // Advanced after the rows are added, so the next load asks for the following page. For
        // example, after pages 0 and 1 both return rows, mStart is 2.
        if (datas.size() > 0) {
            mStart++;
        }

    }

    @Override
    public void onFailure(Call<DataList<SearchVideoData>> call, Throwable t) {
        // With nothing loaded yet, the failure shows in the message view. Once rows are visible
        // they stay, a toast reports the failure, and the unchanged mStart makes the next
        // load-more retry the same page.
        mRefreshLayout.finishLoadmore();
        if (mStart == 0) {
            mTvEmpty.setText("加载失败");
            mTvEmpty.setVisibility(View.VISIBLE);
        } else {
            ToastUtils.show("加载失败");
        }
    }

    @Override
    public void onItemClick(RecyclerViewHolder holder, int position) {

        // Saved before the screen opens because onActivityResult needs it to find the row to
        // update.
        mClickPosition = position;
        SearchVideoData data = mAdapter.getItem(position);
        long id = data.Id;

        // Each type opens its own detail screen with request code 6, the code onActivityResult
        // checks. An item with any other type opens nothing.
        if (data.toutiaoType == 2) { //玩转头条
            Intent intent = WTTVideoDetailActivity.starter(getContext(), id);
            startActivityForResult(intent, 6);
        } else if (data.toutiaoType == 1) { //玩转头条新闻
            Intent intent = NewsVideoActivity.start(getContext(), id);
            startActivityForResult(intent, 6);
        }
    }

    @Override
    public void onItemCallListener(int position) {

    }

    @Override
    public void onGuanzhuListener( final int position) {
          // Follows the row's author. Without a token the user is sent to login. Following the
          // user's own uid, matched against the cached login Id, is refused before any request is
          // made.
          final SearchVideoData data = mAdapter.getItem(position);
        if (TextUtils.isEmpty(Login.getToken(getSuperActivity()))) {
            startActivity(LoginActivity.class);
            return;
        }
        if (Login.getCache(getContext()).Id.equals(data.uid)) {
            ToastUtils.show("不能关注自己哦");
            return;
        }
        ServiceApi.BUILD.addoFllow(Login.getToken(getSuperActivity()), data.uid).enqueue(new
                Callback<ResultData>() {
                    @Override
                    public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                        if (!response.isSuccessful() || response == null)
                            return;
                        String code = response.body().result.code;
                        // On code 200, every row by the same author is marked as followed, not
                        // only the tapped one, so the whole list is redrawn instead of one item.
                        if (code.equals("200")) {
                            for (SearchVideoData listItem : mAdapter.getAllData()) {
                                if (listItem.uid.equals(data.uid)) {
                                    listItem.isguanzhu = 1;
                                }
                            }
                            mAdapter.notifyDataSetChanged();
                        } else if (code.equals("406")) {
                            cancleFollow(data);
                        } else if (code.equals("401")) {
                            // Code 401 shows a toast and sends the user to the login screen.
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
    public void onMessageClickListener(int position) {
     }

    @Override
    public void onThumClickListener(final int position, final TextView tv) {
        // The login check comes first, then the item's toutiaoType picks the like endpoint. The
        // TextView passed in is updated directly by the reply handler instead of through the
        // adapter.
        if (TextUtils.isEmpty(Login.getToken(getSuperActivity()))) {
            startActivity(LoginActivity.class);
            return;
        }
        SearchVideoData data = mAdapter.getItem(position);
        if (data.toutiaoType == 2) { //玩转头条
            wttAddZan(position, tv, data);
        } else if (data.toutiaoType == 1) { //玩转头条新闻
            tthAddZan(data, position, tv);
        }
    }

    @Override
    public void onCollectClickListener(final int position, final TextView tv) {
        // Same login gate and type split as likes, routed to the collect handlers for each type.
        if (TextUtils.isEmpty(Login.getToken(getSuperActivity()))) {
            startActivity(LoginActivity.class);
            return;
        }
        SearchVideoData data = mAdapter.getItem(position);
        if ( data.toutiaoType == 2) {
            wttAddCollect(position, tv, data);
        }
        else if (data.toutiaoType == 1) {//新闻头条
            tthAddCollect(position, tv, data);
        }
    }

    @Override
    public void onShareClickListener(final int position) {
        // Opens a share sheet whose title depends on toutiaoType. Only a reported successful share
        // reaches onSuccess, which tells the server and raises the row's share count.
        final SearchVideoData data = mAdapter.getItem(position);
        if (data.toutiaoType == 1) {
            new ShareHelper(getSuperActivity())
                    .setShareInfo(1, "玩具头条", data.sharecontent, data.shareurl, data.sharephoto)
                    .setCallShareSuccessListener(new ShareHelper.CallShareSuccessListener() {
                        @Override
                        public void onShareSuccess() {
                            onSuccess(data, position);
                        }
                    }).create().show();
        } else if (data.toutiaoType == 2) {
            new ShareHelper(getSuperActivity())
                    .setShareInfo(1, "玩具人的朋友圈", data.sharecontent, data.shareurl, data.sharephoto)
                    .setCallShareSuccessListener(new ShareHelper.CallShareSuccessListener() {
                        @Override
                        public void onShareSuccess() {
                            onSuccess(data, position);
                        }
                    }).create().show();
        }
    }
    @Override
    public void onItemClickListener(int position) {
        // Opens the profile screen of the row's author, found by the item's uid.
        OthersCenterActivity.start(getContext(), mAdapter.getItem(position).uid);
    }

    /**
     * 玩转头条点赞
     *
     * @param position
     * @param tv
     * @param model
     */
    private void wttAddZan(final int position, final TextView tv, final SearchVideoData model) {
        // On 200, the local like count rises by one and the icon switches to the liked image. Code
        // 403 is routed to wttCancleZan, which undoes the like, so one tap toggles the state.
        ServiceApi.BUILD.headZan(Login.getToken(getSuperActivity()), model.Id).enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                if (!response.isSuccessful() || response == null) return;
                String code = response.body().result.code;
                if (code.equals("200")) {
                    model.zannum += 1;
                    tv.setText(model.zannum + "");
                    // setCompoundDrawables draws nothing without bounds, so the bounds are set to
                    // the drawable's minimum size before the icon is attached.
                    Drawable drawableLeft = getResources().getDrawable(R.mipmap.ic_news_thum_yes);
                    drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
                    tv.setCompoundDrawables(drawableLeft, null, null, null);
                } else if (code.equals("403")) {
                    wttCancleZan(model, position, tv);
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
     * 玩转头条取消点赞
     *
     */
    private void wttCancleZan(final SearchVideoData model, final int position, final TextView tv) {
        if (TextUtils.isEmpty(Login.getToken(getSuperActivity()))) {
            startActivity(LoginActivity.class);
            return;
        }
        ServiceApi.BUILD.headCancleZan(Login.getToken(getSuperActivity()), model.Id).enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                if (!response.isSuccessful() || response == null) return;
                String code = response.body().result.code;
                if (code.equals("200")) {
                    // The count drops by one but never below zero: 3 becomes 2, and 0 stays 0.
                    model.zannum = model.zannum != 0 ? model.zannum - 1 : 0;
                    tv.setText(model.zannum + "");
                    Drawable drawableLeft = getResources().getDrawable(R.mipmap.ic_news_thum);
                    drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
                    tv.setCompoundDrawables(drawableLeft, null, null, null);
                } else if (code.equals("403")) {
                    ToastUtils.show("未点赞过！");
                }else {
                    ToastUtils.show("取消点赞失败！");
                }
            }

            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {

            }
        });

    }
    /**
     * 头条新闻点赞
     *
     * @param model
     * @param position
     * @param tv
     */
    private void tthAddZan(final SearchVideoData model, final int position, final TextView tv) {
        // Same toggle as wttAddZan against the endpoint for type 1 items: 200 adds a like, and 403
        // falls through to tthCancleZan.
        ServiceApi.BUILD.newsVideoZan(Login.getToken(getSuperActivity()), model.Id).enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                if (!response.isSuccessful() || response == null) return;
                String code = response.body().result.code;
                if (code.equals("200")) {
                    model.zannum += 1;
                    tv.setText(model.zannum + "");
                    Drawable drawableLeft = getResources().getDrawable(R.mipmap.ic_news_thum_yes);
                    drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
                    tv.setCompoundDrawables(drawableLeft, null, null, null);
                } else if (code.equals("403")) {
                    tthCancleZan(model, position, tv);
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
     * 头条新闻取消点赞
     *
     */
    private void tthCancleZan(final SearchVideoData model, final int position, final TextView tv) {
        if (TextUtils.isEmpty(Login.getToken(getSuperActivity()))) {
            startActivity(LoginActivity.class);
            return;
        }
        ServiceApi.BUILD.newsVideoCancleZan(Login.getToken(getSuperActivity()), model.Id).enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                if (!response.isSuccessful() || response == null) return;
                String code = response.body().result.code;
                if (code.equals("200")) {
                    // Floor at zero as in wttCancleZan, so a stale count of 0 cannot go negative.
                    model.zannum = model.zannum != 0 ? model.zannum - 1 : 0;
                    tv.setText(model.zannum + "");
                    Drawable drawableLeft = getResources().getDrawable(R.mipmap.ic_news_thum);
                    drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
                    tv.setCompoundDrawables(drawableLeft, null, null, null);
                } else if (code.equals("403")) {
                    ToastUtils.show("未点赞过！");
                }else {
                    ToastUtils.show("取消点赞失败！");
                }
            }

            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {

            }
        });
    }


    /**
     * 玩转头条收藏
     *
     * @param position
     * @param tv
     * @param model
     */
    private void wttAddCollect(final int position, final TextView tv, final SearchVideoData model) {
        // On 200, the collect count rises by one and the filled icon is shown. Code 403 hands the
        // same row to cancleCollect, making the tap a toggle.
        ServiceApi.BUILD.headCollect(Login.getToken(getSuperActivity()), model.Id).enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                if (!response.isSuccessful() || response == null) return;
                String code = response.body().result.code;
                if (code.equals("200")) {
                    model.collectnum += 1;
                    tv.setText(model.collectnum + "");
                    Drawable drawableLeft = getResources().getDrawable(R.mipmap.ic_news_collect_yes);
                    drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
                    tv.setCompoundDrawables(drawableLeft, null, null, null);
                } else if (code.equals("403")) {
                    cancleCollect(model, position, tv);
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
     *头条新闻收藏
     * */
    private void tthAddCollect(final int position, final TextView tv,final SearchVideoData model){
        // Login is checked again through AppUtils.isLogin, on top of the token check in
        // onCollectClickListener, before the request is sent.
        if (!AppUtils.isLogin()) {
            startActivity(LoginActivity.class);
            return;
        }
        ServiceApi.BUILD.newsAddCollect(Login.getToken(getSuperActivity()), model.Id).enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                if (!response.isSuccessful() || response == null) return;
                String code = response.body().result.code;
                if (code.equals("200")) {
                    model.collectnum += 1;
                    tv.setText(model.collectnum + "");
                    Drawable drawableLeft = getResources().getDrawable(R.mipmap.ic_news_collect_yes);
                    drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
                    tv.setCompoundDrawables(drawableLeft, null, null, null);
                } else if (code.equals("403")) {
                    // Code 403 turns the tap into an uncollect through tthCancelCollect. Note that
                    // it takes its arguments in a different order.
                    tthCancelCollect(model, tv, position);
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
     * 头条新闻取消收藏
     **/
    private void tthCancelCollect(final SearchVideoData model, final TextView tv, int position) {
        // Reached only from tthAddCollect's 403 branch. On 200, the collect count drops by one
        // with a floor of zero and the plain collect icon returns.
        ServiceApi.BUILD.newsCancelCollect(Login.getToken(getSuperActivity()), model.Id).enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                if (!response.isSuccessful() || response == null) return;
                String code = response.body().result.code;
                if (code.equals("200")) {
                    model.collectnum = model.collectnum != 0 ? model.collectnum - 1 : 0;
                    tv.setText(model.collectnum + "");
                    Drawable drawableLeft = getResources().getDrawable(R.mipmap.ic_news_collect);
                    drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
                    tv.setCompoundDrawables(drawableLeft, null, null, null);
                } else if (code.equals("403")) {
                    ToastUtils.show("未收藏过！");
                }else {
                    ToastUtils.show("取消收藏失败！");
                }
            }

            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {
            }
        });
    }

    /**
     * 玩转头条取消收藏
     *
     */
    private void cancleCollect(final SearchVideoData model, final int position, final TextView tv) {
        if (TextUtils.isEmpty(Login.getToken(getSuperActivity()))) {
            startActivity(LoginActivity.class);
            return;
        }
        // Uncollect for type 2 items, reached from wttAddCollect's 403 branch. On 200, the count
        // drops with a zero floor and the icon resets.
        ServiceApi.BUILD.headCancleCollect(Login.getToken(getSuperActivity()), model.Id).enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                if (!response.isSuccessful() || response == null) return;
                String code = response.body().result.code;
                if (code.equals("200")) {
                    model.collectnum = model.collectnum != 0 ? model.collectnum - 1 : 0;
                    tv.setText(model.collectnum + "");
                    Drawable drawableLeft = getResources().getDrawable(R.mipmap.ic_news_collect);
                    drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
                    tv.setCompoundDrawables(drawableLeft, null, null, null);
                } else if (code.equals("403")) {
                    ToastUtils.show("未收藏过！");
                }else {
                    ToastUtils.show("取消收藏失败！");
                }
            }

            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {

            }
        });
    }

    private void cancleFollow(final SearchVideoData data) {
        // The unfollow request is sent only from the dialog's click listener. On 200, every row by
        // the same uid loses its followed mark and the list is redrawn.
        new PromptDialog(getContext()).setMessage("确定要取消关注?", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ServiceApi.BUILD.cancleFollow(Login.getToken(getSuperActivity()), String
                        .valueOf(data.uid))
                        .enqueue(new Callback<ResultData>() {
                            @Override
                            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                                if (!response.isSuccessful() || response == null) return;
                                String code = response.body().result.code;
                                if (code.equals("200")) {
                                    for (SearchVideoData listItem : mAdapter.getAllData()) {
                                        if (listItem.uid.equals(data.uid)) {
                                            listItem.isguanzhu = 0;
                                        }
                                    }
                                    mAdapter.notifyDataSetChanged();
                                } else {
                                    ToastUtils.show( "取消关注失败！");
                                }
                            }

                            @Override
                            public void onFailure(Call<ResultData> call, Throwable t) {

                            }
                        });
            }
        }).show();


    }

    private void onSuccess(final SearchVideoData model, final int position) {
        // Reports a completed share for the item's Id. On 200, the share count rises by one and
        // only the row at the position captured when the share began is redrawn.
        ServiceApi.BUILD.shareSuccess(model.Id).enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                if (!response.isSuccessful() || response == null) return;
                String code = response.body().result.code;
                if (code.equals("200")) {
                    model.sharenum += 1;
                    mAdapter.notifyItemChanged(position);
                }
            }

            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the detail screens opened with code 6 and ending in RESULT_OK are
        // applied, always to the row at mClickPosition.
        if (requestCode == 6 && resultCode == Activity.RESULT_OK) {

            int[]newdata= data.getIntArrayExtra("key");
            // The result must carry a six-int array under "key". Any other shape is ignored. Slot
            // 1 is like and slot 2 is collect (1 adds, 2 removes), slot 3 adds a share, and slot 4
            // is follow (1 sets, 2 clears).
            if(newdata == null || newdata.length!=6)return;

            // Slots 5 and 0 each add a read, so an array with 1 in both raises readnum by two.
            // Example: [1,2,1,0,0,1] gives collect +1, like −1 if above zero, and read +2.
            if (newdata[5] == 1) {//浏览

                mAdapter.getItem(mClickPosition).readnum += 1;
                mAdapter.notifyItemChanged(mClickPosition);
            }
            if (newdata[2] == 1) { //收藏
                mAdapter.getItem(mClickPosition).collectnum += 1;
                mAdapter.notifyItemChanged(mClickPosition);
            }
            // A removed collect lowers the count only while it is above zero, matching the floor
            // used by the uncollect handlers.
            if(newdata[2] ==2){//取消收藏
                SearchVideoData item = mAdapter.getItem(mClickPosition);
                if(item.collectnum>0){
                    item.collectnum -=1;
                }
                mAdapter.notifyItemChanged(mClickPosition);

            }
            if (newdata[1]== 1) {
                mAdapter.getItem(mClickPosition).zannum += 1;
                mAdapter.notifyItemChanged(mClickPosition);
            }
            if (newdata[1]== 2) {//取消点赞
                SearchVideoData item = mAdapter.getItem(mClickPosition);
                if (item.zannum > 0) {
                    item.zannum -= 1;
                }
                mAdapter.notifyItemChanged(mClickPosition);
            }
            if (newdata[0]== 1) {
                mAdapter.getItem(mClickPosition).readnum += 1;
                mAdapter.notifyItemChanged(mClickPosition);
            }
            if (newdata[3] == 1) { //分享
                mAdapter.getItem(mClickPosition).sharenum += 1;
                mAdapter.notifyItemChanged(mClickPosition);
            }
            // Follow state belongs to the author, so every row with the same uid is updated and
            // the whole list is redrawn.
            if (newdata[4] == 1) { //关注
                SearchVideoData item = mAdapter.getItem(mClickPosition);
                for (SearchVideoData listItem : mAdapter.getAllData()) {
                    if (listItem.uid.equals(item.uid)) {
                        listItem.isguanzhu = 1;
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
            if (newdata[4] == 2) { //取消关注
                SearchVideoData item = mAdapter.getItem(mClickPosition);
                for (SearchVideoData listItem : mAdapter.getAllData()) {
                    if (listItem.uid.equals(item.uid)) {
                        listItem.isguanzhu = 0;
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        }
    }
}
