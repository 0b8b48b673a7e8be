/*
 * Shows one news channel as a paged, pull-to-refresh list. newInstance packs a channel id, a dis
 * value and a channel name into arguments; onViewCreated reads them, builds the RecyclerView and
 * NewsAdapter, and starts an automatic refresh. Refresh and load-more post a delayed Retrofit
 * request, and onResponse either replaces or appends adapter items according to mRefresh and
 * advances the page counter mStart. Item clicks open article, image or video screens, whose
 * results in onActivityResult adjust counters on the clicked item. A per-channel greenDAO table is
 * rewritten from the adapter in onDestroy, and a local upload broadcast refreshes matching
 * channels.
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
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.activity.LoginActivity;
import cn.com.pelveno.administrator.myapplication.constants.Constants;
import cn.com.pelveno.administrator.myapplication.entity.UploadSuccess;
import cn.com.pelveno.administrator.myapplication.greenDao.DaoMaster;
import cn.com.pelveno.administrator.myapplication.greenDao.NewsCacheDao;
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
import cn.com.pelveno.administrator.myapplication.toysnews.newsutils.Utils;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.BaseRecyclerAdapter;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.RecyclerViewHolder;
import cn.jzvd.JZMediaManager;
import cn.jzvd.JZUtils;
import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerManager;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own Retrofit callback for list pages and as the adapter's click, share and button
 * listener, so every list request enqueued here reports back to onResponse or onFailure below.
 */
public class NewsFragment extends BaseSuperFragment implements Callback<DataList<News>>,
        BaseRecyclerAdapter.OnItemClickListener, OnItemChildClickListener, ShareHelper.CallShareSuccessListener, View.OnClickListener {
    private RecyclerView mRecycleView;
    private NewsAdapter mAdapter;
    /**
     * Set by onRefresh just before a request; onResponse reads it to replace rather than append
     * items, then clears it.
     */
    private boolean mRefresh;
    private long mChannelId;
    private CoordinatorLayout mSnackbarContainer;
    private NewsCacheDao mNewsCacheDao;
    private TextView mTvEmpty;
    /**
     * In-memory copy of the cached rows for this channel, loaded in onViewCreated and written back
     * to the table in onDestroy.
     */
    private List<NewsCache> mCacheNews;
    /**
     * Remembered on each item click so onActivityResult knows which item the returned counters
     * belong to.
     */
    private int mClickPosition;
    /**
     * Running sum of vertical scroll deltas since the view was built, used only to decide whether
     * the back-to-top button shows.
     */
    private int mScrollSize;
    /**
     * Page index sent to the server; it is reset to 0 on refresh and increased by one for every
     * non-empty page received.
     */
    private int mStart;
    private SmartRefreshLayout smartRefreshLayout;
    private int mDis;
    private String mChannelName;
    /**
     * Kept as a field so it can be closed both when the view is rebuilt and in onDestroy.
     */
    private DaoMaster.DevOpenHelper mDevOpenHelper;

    /**
     * Creates the fragment with its three values stored under fixed argument keys, which
     * onViewCreated reads back; the keys must match there.
     */
    public static NewsFragment newInstance(long channelId, int dis, String name) {
        Bundle args = new Bundle();
        args.putLong("Long", channelId);
        args.putInt("Integer", dis);
        args.putString("key", name);
        NewsFragment fragment = new NewsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Unregistering first keeps a single registration when the view is created again for the
        // same fragment, so one broadcast does not trigger two refreshes.
        localBroadcastManager.unregisterReceiver(mLoadSuccessReceiver);
        localBroadcastManager.registerReceiver(mLoadSuccessReceiver, new IntentFilter("com.zhaotoys.tthupload.refresh"));
        return inflater.inflate(R.layout.fm_news, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getArguments() is expected to be set by newInstance; a fragment built another way has no
        // arguments to read here.
        mChannelId = getArguments().getLong("Long");
        mDis = getArguments().getInt("Integer");
        mChannelName = getArguments().getString("key");
        Log.d("NewsFragment", "mChannelId:" + mChannelId);
        mTvEmpty = (TextView) view.findViewById(R.id.tv_no_result);
        mTvEmpty.setOnClickListener(this);
        mRecycleView = (RecyclerView) view.findViewById(R.id.recycler_view);
        mRecycleView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mAdapter = new NewsAdapter(getContext(), this);
        mRecycleView.setAdapter(mAdapter);
        // Only the channel with this exact name gets the adapter's setDing(1) mode; the comparison
        // assumes the name argument is not null.
        if (mChannelName.equals("热点")) {
            mAdapter.setDing(1);
        }

        mSnackbarContainer = (CoordinatorLayout) view.findViewById(R.id.snackbar_container);
        smartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refresh_layout);
        smartRefreshLayout.setEnableHeaderTranslationContent(true);
        smartRefreshLayout.setEnableOverScrollBounce(true);
        smartRefreshLayout.setEnableOverScrollDrag(true);
        smartRefreshLayout.setOnRefreshListener(this::onRefresh);
        // Load-more stays off while the list does not fill the screen, so a short first page
        // cannot trigger a second request at once.
        smartRefreshLayout.setEnableLoadmoreWhenContentNotFull(false);
        smartRefreshLayout.setOnLoadmoreListener(this::onLoadmore);
        //第一次进入触发自动刷新
        smartRefreshLayout.autoRefresh();
        //检查数据库  是否有文章缓存
        if (mDevOpenHelper != null) {
            // onViewCreated can run again on the same fragment instance, so an earlier helper is
            // closed before a new one opens the database.
            mDevOpenHelper.close();
        }
        // Each channel gets its own database file, named from the channel id passed through
        // Utils.numToLetter.
        mDevOpenHelper = new DaoMaster.DevOpenHelper(getContext(), "news-cache-" + Utils.numToLetter(mChannelId));
        mNewsCacheDao = new DaoMaster(mDevOpenHelper.getWritableDb()).newSession().getNewsCacheDao();
        // Loads every cached row at once; the rows are not shown here, only kept for saving in
        // onDestroy.
        mCacheNews = mNewsCacheDao.queryBuilder().build().list();
        Collections.reverse(mCacheNews);
        //回调
        mAdapter.setOnShareClickListener(this);
        //视频控件释放
        mRecycleView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // Rows without a player view return null here and are ignored.
                JZVideoPlayer videoPlayer = (JZVideoPlayer) view.findViewById(R.id.texture_view);
                // Only the player whose data sources include the one now playing is affected, so
                // scrolling other video rows away changes nothing.
                if (videoPlayer != null && JZUtils.dataSourceObjectsContainsUri(videoPlayer.dataSourceObjects, JZMediaManager.getCurrentDataSource())) {

                    JZVideoPlayer playing = JZVideoPlayerManager.getCurrentJzvd();
                    // Full-screen playback is left running even when its row scrolls off;
                    // otherwise all players are released.
                    if (playing != null && playing.currentScreen != JZVideoPlayer.SCREEN_WINDOW_FULLSCREEN) {
                        JZVideoPlayer.releaseAllVideos();
                    }
                }
            }
        });
        //滑动到顶部动画
        ImageButton ibToTop = (ImageButton) view.findViewById(R.id.ib_to_top);
        // Threshold in pixels for showing the back-to-top button, for example a factor of 2 on a
        // 1920-pixel-high screen gives 3840.
        int show = getResources().getDisplayMetrics().heightPixels * Constants.PAGE_TO_TOP_BUTTON;
        mRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                mScrollSize = mScrollSize + dy;
                // Visible only once scrolled beyond the threshold and while moving up (dy below
                // zero); scrolling down hides it again, for example a sum of 4000 with dy of -30
                // shows it.
                int visibility = mScrollSize > show && dy < 0 ? View.VISIBLE : View.INVISIBLE;
                if (ibToTop.getVisibility() != visibility) {
                    ibToTop.setVisibility(visibility);
                }
            }
        });

        ibToTop.setOnClickListener(view1 -> mRecycleView.smoothScrollToPosition(0));

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Invoked by pull-down and by autoRefresh, from onViewCreated, the upload receiver and any
     * other caller.
     */
    public void onRefresh(RefreshLayout refreshlayout) {
        // Both fields are reset inside the delayed block, so onResponse replaces the list instead
        // of appending. finishRefresh runs right after enqueue, so the spinner stops before the
        // response arrives. A fragment that has left by then asks for nothing.
        refreshlayout.getLayout().postDelayed(() -> {
            if (!isAdded()) return;
            mRefresh = true;
            mStart = 0;
            ServiceApi.BUILD.newsArticle(Login.getToken(getContext()), mChannelId, mDis, mStart, 21).enqueue(this);
            refreshlayout.finishRefresh();
        }, 1000);
    }

    /**
     * Requests the next page using the current mStart, with the same page size of 21 as refresh,
     * after a 1.5 second delay; mStart is only advanced later in onResponse.
     */
    public void onLoadmore(RefreshLayout refreshlayout) {
        refreshlayout.getLayout().postDelayed(() -> {
            if (!isAdded()) return;
            ServiceApi.BUILD.newsArticle(Login.getToken(getContext()), mChannelId, mDis, mStart, 21).enqueue(this);
            refreshlayout.finishLoadmore();
        }, 1500);
    }


    @Override
    public void onResponse(Call<DataList<News>> call, Response<DataList<News>> response) {
        // Unsuccessful HTTP responses are dropped silently, leaving the list as it was; onFailure
        // covers only transport errors.
        if (response == null || !response.isSuccessful()) {
            return;
        }
        // Any result code other than the string "200" leaves the list and empty view untouched.
        if (response.body().result.code.equals("200")) {
            List<News> newsData = response.body().data;

//            回传的数据为空的时候
            if (newsData == null) {
                // Channel 10000 has its own empty state; onClick treats a tap on it as a route to
                // login or FollowMoreListActivity.
                if (mChannelId == 10000L) {
                    mRecycleView.setVisibility(View.GONE);
                    mTvEmpty.setVisibility(View.VISIBLE);
                    mTvEmpty.setText("");
                    mTvEmpty.setBackgroundResource(R.mipmap.bg_follow_no);
                    mTvEmpty.setCompoundDrawables(null, null, null, null);
                }
            } else {
                // The empty view appears only when the first page comes back empty; an empty later
                // page keeps the list visible and just ends load-more.
                if (newsData.size() == 0 && mStart == 0) {
                    if (mChannelId == 10000L) {
                        mTvEmpty.setText("");
                        mTvEmpty.setBackgroundResource(R.mipmap.bg_follow_no);
                        mTvEmpty.setCompoundDrawables(null, null, null, null);
                    } else {
                        // setCompoundDrawables needs explicit bounds, so the drawable is sized to
                        // its intrinsic minimum before being placed above the text.
                        Drawable drawable = mTvEmpty.getResources().getDrawable(R.mipmap.empty);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        mTvEmpty.setBackgroundResource(0);
                        mTvEmpty.setCompoundDrawables(null, drawable, null, null);
                    }
                    mRecycleView.setVisibility(View.GONE);
                    mTvEmpty.setVisibility(View.VISIBLE);
                } else {
                    mRecycleView.setVisibility(View.VISIBLE);
                    mTvEmpty.setVisibility(View.GONE);
                }
                // On refresh the adapter is cleared and refilled, while the cache copy is replaced
                // only when the page is non-empty, so an empty refresh keeps the previous cached
                // items in memory.
                if (mRefresh) {
                    if (newsData != null && newsData.size() > 0) {
                        mCacheNews.clear();
                        mCacheNews.addAll(newsData);
                    }
                    mAdapter.removeAllItems().addItems(newsData);
                    mRefresh = false;
                } else {
                    mAdapter.addItems(newsData);
                }
                // An empty page tells the refresh layout there is nothing more to load, which
                // stops further load-more attempts.
                if (newsData.size() == 0) {
                    smartRefreshLayout.finishLoadmoreWithNoMoreData();
                }
                // For example, refresh sets mStart to 0, a non-empty answer raises it to 1, and
                // the next load-more asks for page 1; an empty page leaves it unchanged.
                if (newsData.size() > 0) {
                    mStart++;
                }
            }
        }

    }

    @Override
    public void onFailure(Call<DataList<News>> call, Throwable t) {
        // Shown for transport failures of list requests only; the adapter keeps whatever items it
        // already had.
        Snackbar.make(mSnackbarContainer, "网络崩溃了, 请刷新试试", Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Marks the item read through the adapter, then opens a screen by its type: 1 article and 2
     * video both expect a result under request code 6, while 3 opens images without any result.
     */
    @Override
    public void onItemClick(RecyclerViewHolder holder, int position) {
        mClickPosition = position;
        NewsCache data = mAdapter.setRead(position).getItem(position);
        long _id = data.Id;
        int type = data.type;
        if (type == 1) {
            Intent intent = NewsArticleActivity.starter(getContext(), _id);
            intent.putExtra("mid", 24);
            intent.putExtra("tid", 1);
            startActivityForResult(intent, 6);
        }
        if (type == 3) {
            NewsImageActivity.start(getContext(), _id);
        }
        if (type == 2) {
            Intent intent = NewsVideoActivity.start(getContext(), _id);
            intent.putExtra("mid", 24);
            intent.putExtra("tid", 2);
            startActivityForResult(intent, 6);

        }
    }

    /**
     * The share dialog opens only for items with a non-empty title, which is used both as title
     * and as text.
     */
    @Override
    public void onItemChildClick(int position) {
        NewsCache data = mAdapter.getItem(position);
        if (!TextUtils.isEmpty(data.title)) {
            ShareHelper shareHelper = new ShareHelper(getActivity());
            shareHelper.setShareInfo(2, data.title, data.title, data.filename, data.filephoto)
                    .setCallShareSuccessListener(this)
                    .create()
                    .show();
        }
    }

    /**
     * Requires a login token first; a 403 from the like call is treated as already liked and
     * passed to cancleZan, so the button toggles.
     */
    @Override
    public void onThumClickListener(int position, TextView tvNewsListThum) {
        if (TextUtils.isEmpty(Login.getToken(getContext()))) {
            startActivity(LoginActivity.class);
            return;
        }
        NewsCache data = mAdapter.getItem(position);
        ServiceApi.BUILD.newsVideoZan(Login.getToken(getContext()), data.Id).enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                if (!response.isSuccessful()) {
                    return;
                }
                Result result = response.body().result;
                if (result.code.equals("200")) {
                    ToastUtils.show("点赞成功");
                    // The captured item object is changed in place, so the new count survives
                    // rebinding, and the row's TextView is updated directly.
                    data.zannum++;
                    tvNewsListThum.setText(data.zannum + "");
                    Drawable drawable = tvNewsListThum.getResources().getDrawable(R.mipmap.ic_news_thum_yes);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tvNewsListThum.setCompoundDrawables(drawable, null, null, null);
                } else if (result.code.equals("403")) {
                    cancleZan(data, position, tvNewsListThum);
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
     * Sends a play count for the item without checking login, and on code "200" bumps the local
     * count and the row's text.
     */
    @Override
    public void onPlayClickListener(int position, TextView tvNewsListPlay) {
        NewsCache data = mAdapter.getItem(position);
        ServiceApi.BUILD.newsVideoCount(data.Id, 24, Login.getToken(getContext())).enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                if (!response.isSuccessful()) {
                    return;
                }

                Result result = response.body().result;
                if (result.code.equals("200")) {
                    data.playnum++;
                    tvNewsListPlay.setText(data.playnum + "");
                }
            }

            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {

            }
        });
    }

    /**
     * Undoes a like after the server said the item was already liked; it checks the token again
     * because it can also be reached this way.
     */
    private void cancleZan(NewsCache data, int position, TextView tvNewsListThum) {
        if (TextUtils.isEmpty(Login.getToken(getActivity()))) {
            startActivity(LoginActivity.class);
            return;
        }
        ServiceApi.BUILD.newsVideoCancleZan(Login.getToken(getActivity()), data.Id).enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                if (!response.isSuccessful()) {
                    return;
                }
                String code = response.body().result.code;
                if (code.equals("200")) {
                    ToastUtils.show("取消点赞成功！");
                    // The local count never goes below zero, even if it was already 0 when the
                    // server confirmed the cancel.
                    data.zannum = data.zannum != 0 ? data.zannum - 1 : 0;
                    tvNewsListThum.setText(data.zannum + "");
                    Drawable drawable = tvNewsListThum.getResources().getDrawable(R.mipmap.ic_news_thum);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tvNewsListThum.setCompoundDrawables(drawable, null, null, null);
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

    @Override
    public void onShareSuccess() {
    }

    /**
     * The child screen returns a six-int array under "key": index 5 set to 1 means read, index 1
     * set to 1 or 2 means liked or unliked, and index 0 set to 1 means played.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 6 && resultCode == Activity.RESULT_OK) {
            // The array must have exactly six entries; any other length is ignored.
            int[] key = data.getIntArrayExtra("key");
            if (key != null && key.length == 6) {
                if (key[5] == 1) {
                    // Read and play updates redraw the list, while like changes only adjust the
                    // item's counter.
                    mAdapter.getItem(mClickPosition).readnum++;
                    mAdapter.notifyDataSetChanged();
                }
                if (key[1] == 1) {
                    mAdapter.getItem(mClickPosition).zannum++;
                }
                if (key[1] == 2) {
                    NewsCache item = mAdapter.getItem(mClickPosition);
                    // The like count is not allowed to go below zero when an unlike comes back.
                    if (item.zannum > 0) {
                        item.zannum--;
                    }
                }
                if (key[0] == 1) {
                    mAdapter.getItem(mClickPosition).playnum++;
                    mAdapter.notifyItemChanged(mClickPosition);
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Saves the adapter's current items as the channel cache, replacing every stored row in one
     * transaction, before the helper is closed and the receiver removed.
     */
    @Override
    public void onDestroy() {
        // 保存新闻列表缓存
        mCacheNews.clear();
        mCacheNews.addAll(mAdapter.getItems());
        mNewsCacheDao.deleteAll();
        mNewsCacheDao.insertInTx(mCacheNews);
        mDevOpenHelper.close();
        localBroadcastManager.unregisterReceiver(mLoadSuccessReceiver);
        super.onDestroy();
    }

    /**
     * Refreshes the list after an upload broadcast: with dis 1 it matches oneId or upload type 3,
     * and with dis 2 it matches twoId, each compared to this channel id.
     */
    private BroadcastReceiver mLoadSuccessReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            UploadSuccess success = intent.getParcelableExtra("upload_type");
            if (mDis == 1 && (success.oneId == mChannelId || success.type == 3)) {
                smartRefreshLayout.autoRefresh();
            }
            if (mDis == 2 && success.twoId == mChannelId) {
                smartRefreshLayout.autoRefresh();
            }
        }
    };

    /**
     * Only the empty-state view is handled; in channel 10000 it sends users without a token to
     * login and others to the follow list under request code 101.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_no_result:
                if (mChannelId == 10000L) {
                    if (TextUtils.isEmpty(Login.getToken(getContext()))) {
                        startActivity(LoginActivity.class);
                        return;
                    }
                    startActivityForResult(FollowMoreListActivity.start(getContext()), 101);
                }
                break;
        }

    }
}
