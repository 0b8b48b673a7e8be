/*
 * Shows a list of news items for one user that only grows through load-more, fetching pages with
 * ServiceApi.BUILD.otherTTHList for the uid passed to newInstance. The fragment is itself the
 * Retrofit callback for every page request: onViewCreated asks for page 0, each load-more asks for
 * mStart after a 1.5 second delay, and onResponse appends the items and moves mStart on only when
 * a page had items. Clicking an item opens an image, article or video screen chosen by its type,
 * and the video screen's result is applied to the row saved in mClickPosition. Like, unlike and
 * play taps send their own requests and update that row's counts and TextView in place.
 */
package cn.com.pelveno.administrator.myapplication.toysnews.newsui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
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
import cn.com.pelveno.administrator.myapplication.toysnews.newsadapter.NewsAdapter;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.BaseSuperFragment;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.DataList;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.OnItemChildClickListener;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.Result;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.ServiceApi;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.ShareHelper;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.Login;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.News;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.NewsCache;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.ResultData;
import cn.com.pelveno.administrator.myapplication.toysnews.newsutils.ToastUtils;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.BaseRecyclerAdapter;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.RecyclerViewHolder;
import cn.jzvd.JZMediaManager;
import cn.jzvd.JZUtils;
import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerManager;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Each implemented interface routes one kind of event here: page responses, row clicks,
 * share-button clicks with like and play taps, share results, and load-more gestures.
 */
public class OthersTTHFragment extends BaseSuperFragment implements Callback<DataList<News>>,
        BaseRecyclerAdapter.OnItemClickListener, OnItemChildClickListener,
        ShareHelper.CallShareSuccessListener, OnLoadmoreListener {

    /**
     * Next page index to request. It starts at 0 and goes up by one only after a page that
     * returned items, so a failed or empty request asks for the same index again next time.
     */
    private int mStart;//页码
    private NewsAdapter mAdapter;
    private String mUid;
    private TextView mTvEmpty;
    private RecyclerView mRecycleView;
    /**
     * Adapter position of the last clicked row. onActivityResult reads it to know which row the
     * video screen's result belongs to, and any later click overwrites it.
     */
    private int mClickPosition;//记录编号
    private CoordinatorLayout mSnackbarContainer;
    private SmartRefreshLayout smartRefreshLayout;

    /**
     * The uid is stored under the key "Long", and onViewCreated reads it back with that same key,
     * so the two must change together.
     */
    public static OthersTTHFragment newInstance(String uid) {
        OthersTTHFragment fragment = null;
        Bundle args = new Bundle();
        args.putString("Long", uid);
        fragment = new OthersTTHFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.recycleview_empty, container, false);
    }


    //创建完后,再做初始化
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reads the arguments written by newInstance, so the fragment has to be created through
        // that factory.
        mUid = getArguments().getString("Long");
        mTvEmpty = (TextView) view.findViewById(R.id.tv_no_result);
        mRecycleView = (RecyclerView) view.findViewById(R.id.recycler_view);
        mRecycleView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color
                .ededed));
        mSnackbarContainer = (CoordinatorLayout) view.findViewById(R.id.snackbar_container);
        smartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refresh_layout);
        // Pull-to-refresh is off and only load-more is wired up. Items are only ever appended and
        // the list is never cleared.
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setOnLoadmoreListener(this);
        //初始化recycleView
        mRecycleView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager
                .VERTICAL, false));
        mAdapter = new NewsAdapter(getContext(), this);
        mRecycleView.setAdapter(mAdapter);
        mAdapter.setOnShareClickListener(this);
        //子条目状态发生变化的监听
        mRecycleView.addOnChildAttachStateChangeListener(new RecyclerView
                .OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // Runs when a row scrolls out of view. Players are released only if the detached
                // row's player holds the source now playing, and playback is not in fullscreen.
                JZVideoPlayer player = (JZVideoPlayer) view.findViewById(R.id.texture_view);
                if (player == null) return;
                //添加url判断
                if (!JZUtils.dataSourceObjectsContainsUri(player.dataSourceObjects, JZMediaManager
                        .getCurrentDataSource())) {
                    return;
                }
                //上面已经进行了判断,清空player
                JZVideoPlayer sJzvd = JZVideoPlayerManager.getCurrentJzvd();
                // Playback is kept when the current player is fullscreen.
                if (null != sJzvd && sJzvd.currentScreen != JZVideoPlayer.SCREEN_WINDOW_FULLSCREEN) {
                    JZVideoPlayer.releaseAllVideos();
                }
            }
        });
        //加载第一页数据
        mStart = 0;
        // Starts the first page request. Its response comes back to this fragment's onResponse.
        ServiceApi.BUILD.otherTTHList(mUid, mStart)
                .enqueue(this);

    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onLoadmore(final RefreshLayout refreshlayout) {
        //触发加载更多,这个只会加载更多的网络数据
        refreshlayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                ServiceApi.BUILD.otherTTHList(mUid, mStart)
                        .enqueue(OthersTTHFragment.this);
            }
        }, 1500);

    }

    //网络请求,加载数据
    @Override
    public void onResponse(Call<DataList<News>> call, Response<DataList<News>> response) {
        // The footer is closed first, so it closes even when the response is then ignored.
        smartRefreshLayout.finishLoadmore();
        if (!response.isSuccessful() || response == null) return;//404页面
        if (response.body().result.code.equals("200")) {
            List<News> data = response.body().data;
            if (data == null) return;
            // The empty view appears only when the very first page has no items. For example,
            // mStart 0 with 0 items shows it, while mStart 3 with 0 items hides it and keeps the
            // list already loaded.
            if (data.size() == 0 && mStart == 0) {
                mTvEmpty.setVisibility(View.VISIBLE);//无数据的View
            } else {
                mTvEmpty.setVisibility(View.GONE);
            }
            //当数据为0时,显示没有更多
            if (data.size() == 0) {//没有网络数据的逻辑
                // An empty page marks the footer as having no more data, and a later non-empty
                // page clears that mark again.
                smartRefreshLayout.finishLoadmoreWithNoMoreData();
            } else {
                smartRefreshLayout.resetNoMoreData();
            }
            mAdapter.addItems(data);
            // Example: pages 0 and 1 return items, so mStart becomes 2. If page 2 then comes back
            // empty, mStart stays 2 and the next load-more asks for page 2 again.
            if (data.size() > 0) mStart++;//递增
        }
    }

    //网络请求失败
    @Override
    public void onFailure(Call<DataList<News>> call, Throwable t) {
        // Any network failure, including load-more, closes the footer and shows a Snackbar. mStart
        // is unchanged, so the next load-more retries the same page.
        smartRefreshLayout.finishLoadmore();
        Snackbar.make(mSnackbarContainer, "网络崩溃了, 请刷新试试", Snackbar.LENGTH_SHORT).show();
    }


    //recycle点击事件
    @Override
    public void onItemClick(RecyclerViewHolder holder, int position) {
        // Saved before the screen opens, because a video result arrives later in onActivityResult
        // without any position of its own.
        this.mClickPosition = position;//记录编号
        // setRead is called before the item is read out, so the row is marked as read whatever its
        // type.
        NewsCache news = mAdapter.setRead(position).getItem(position);
        long id = news.Id;
        // Type 3 opens images, type 1 an article and type 2 a video, and any other type opens
        // nothing. Only the video screen is started for a result, with request code 6, which
        // onActivityResult matches.
        if (news.type == 3) {
            NewsImageActivity.start(getContext(), id);
        }
        if (news.type == 1) {
            NewsArticleActivity.start(getContext(), id);
        }
        if (news.type == 2) {
            startActivityForResult(NewsVideoActivity.start(getContext(), id),
                    6);
        }
    }

    //分享的弹框
    @Override
    public void onItemChildClick(int position) {
        NewsCache news = mAdapter.getItem(position);
        // An item with an empty title gets no share dialog. The title is passed as both the share
        // title and the share text, together with the item's file name and photo.
        if (TextUtils.isEmpty(news.title)) return;
        new ShareHelper(getSuperActivity())
                .setShareInfo(2, news.title, news.title, news.filename,
                        news.filephoto)
                .setCallShareSuccessListener(this)
                .create()
                .show();
    }

    /**
     * A successful share triggers nothing here.
     */
    @Override
    public void onShareSuccess() {
    }

    //点赞
    @Override
    public void onThumClickListener(final int position, final TextView textView) {//没登录的禁止点赞
        // With no login token, the login screen opens and no like request is sent.
        if (TextUtils.isEmpty(Login.getToken(getContext()))) {
            startActivity(LoginActivity.class);
            return;
        }
        final NewsCache data = mAdapter.getItem(position);
        // The item and the tapped TextView are captured when the tap happens, so the callback
        // updates those same objects when the response arrives.
        ServiceApi.BUILD.newsVideoZan(Login.getToken(getContext()), data.Id)
                .enqueue(new Callback<ResultData>() {
                    @Override
                    public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                        // A page the user has left has no resources to draw with.
                        if (!response.isSuccessful() || !isAdded()) return;
                        Result result = response.body().result;
                        // On success the count goes up by one and the icon switches to the liked
                        // image. setBounds comes before setCompoundDrawables because that method
                        // draws using the bounds already set on the drawable.
                        if (result.code.equals("200")) {
                            ToastUtils.show("点赞成功");
                            data.zannum++;
                            textView.setText("" + data.zannum);
                            Drawable left = getResources().getDrawable(R.mipmap.ic_news_thum_yes);
                            left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
                            textView.setCompoundDrawables(left, null, null, null);
                        } else if (result.code.equals("403")) {//已经点赞过了
                            cancleZan(data, position, textView);
                        } else {
                            ToastUtils.show("点赞失败！");
                        }
                    }

                    // A failed like request changes neither the count nor the icon.
                    @Override
                    public void onFailure(Call<ResultData> call, Throwable t) {

                    }
                });
    }

    //点击播放视频播放量的接口
    @Override
    public void onPlayClickListener(int position, final TextView textView) {
        final NewsCache data = mAdapter.getItem(position);
        // A successful reply to the play-count request raises the local playnum by one and shows
        // it. Any other reply leaves the text unchanged.
        ServiceApi.BUILD.newsVideoCount(data.Id, 0, Login.getToken(getContext()))
                .enqueue(new Callback<ResultData>() {
                    @Override
                    public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                        if (!response.isSuccessful()) return;
                        if (response.body().result.code.equals("200")) {
                            data.playnum++;
                            textView.setText("" + data.playnum);
                        }
                    }

                    @Override
                    public void onFailure(Call<ResultData> call, Throwable t) {

                    }
                });
    }


    //取消点赞
    private void cancleZan(final NewsCache data, final int position, final TextView textView) {
        // Repeats the token check, since this method sends a request with the token itself.
        if (TextUtils.isEmpty(Login.getToken(getSuperActivity()))) {
            startActivity(LoginActivity.class);
            return;
        }
        ServiceApi.BUILD.newsVideoCancleZan(Login.getToken(getSuperActivity()), data.Id)
                .enqueue(new Callback<ResultData>() {
                    @Override
                    public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                        if (!response.isSuccessful() || response.body() == null || !isAdded()) return;
                        String code = response.body().result.code;
                        if (code.equals("200")) {//取消点赞成功
                            ToastUtils.show("取消点赞成功！");
                            // The count is kept at zero or above. For example, 5 becomes 4, and 0
                            // stays 0.
                            data.zannum = data.zannum == 0 ? 0 : data.zannum - 1;//没有员设置为0
                            textView.setText("" + data.zannum);
                            Drawable drawable = getResources().getDrawable(R.mipmap
                                    .ic_news_thum);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable
                                    .getMinimumHeight());
                            textView.setCompoundDrawables(drawable, null, null, null);
                        } else if (code.equals("403")) {//未点赞过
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

    //跳转回来时接收播放的数据
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 6, the one used for the video screen in onItemClick, is handled here.
        switch (requestCode) {
            case 6:
                // A result other than RESULT_OK leaves the counts untouched.
                if (resultCode == Activity.RESULT_OK) {
                    int[] ints = data.getIntArrayExtra("key");
                    // The result must hold exactly six ints, but only indices 0 and 1 are read. In
                    // ints[1], a value of 1 adds a like and a value of 2 removes one (never below
                    // 0). In ints[0], a value of 1 adds a play. For example, {1, 2, ...} adds one
                    // play, removes one like if the count is above 0, and refreshes the row twice.
                    if (ints == null || ints.length != 6) return;
                    if (ints[1] == 1) {
                        //点赞
                        mAdapter.getItem(mClickPosition).zannum++;
                        mAdapter.notifyItemChanged(mClickPosition);
                    }
                    if (ints[1] == 2) {
                        NewsCache item = mAdapter.getItem(mClickPosition);
                        if (item.zannum > 0)
                            item.zannum--;
                        mAdapter.notifyItemChanged(mClickPosition);
                    }
                    if (ints[0] == 1) {
                        //播放次数
                        mAdapter.getItem(mClickPosition).playnum++;
                        mAdapter.notifyItemChanged(mClickPosition);
                    }
                }
                // Other request codes go through super only and leave the rows unchanged.
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
