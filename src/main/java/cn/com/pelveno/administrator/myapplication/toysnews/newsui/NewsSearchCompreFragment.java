/*
 * Shows the mixed-type search results for one keyword as a paged list, fetching pages of 20
 * through ServiceApi and appending each page to a NewsSearchAdapter. The keyword is read in
 * onCreate from the arguments written by newsInstance, so the fragment has to be built through
 * that factory. onViewCreated sends the first request and onLoadmore sends later ones; onResponse
 * and onFailure then update the list, the empty-state text and the mStart cursor that both
 * requests share. Tapping a row opens an article, image or video screen by view type, like and
 * play taps call the server and patch the row's counters, and the video screen's result is folded
 * back in onActivityResult.
 */
package cn.com.pelveno.administrator.myapplication.toysnews.newsui;

import android.app.Activity;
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
import cn.com.pelveno.administrator.myapplication.toysnews.newsadapter.NewsSearchAdapter;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.BaseSuperFragment;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.DataList;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.OnItemChildClickListener;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.Result;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.ServiceApi;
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
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One instance receives every event here: load-more from the refresh layout, Retrofit callbacks
 * for search pages, row clicks, and like and play taps from the adapter.
 */
public class NewsSearchCompreFragment extends BaseSuperFragment implements OnLoadmoreListener, Callback<DataList<News>>,
        BaseRecyclerAdapter.OnItemClickListener, OnItemChildClickListener {
    private SmartRefreshLayout mRefreshLayout;
    private NewsSearchAdapter mAdapter;
    private String mKeyWord;
    /**
     * Paging cursor sent as the start argument of each search; it begins at 0 and grows by one
     * only after a page that returned at least one item, so an empty page leaves it unchanged.
     */
    private int mStart;

    private TextView mTvEmpty;

    /**
     * The keyword is stored under "key", the same key onCreate reads back, so the arguments must
     * be set before the fragment is created.
     */
    public static NewsSearchCompreFragment newsInstance(String key){
        NewsSearchCompreFragment fragment = new NewsSearchCompreFragment();
        Bundle bundle = new Bundle();
        bundle.putString("key",key);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mKeyWord = getArguments().getString("key");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.recycleview_empty,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refresh_layout);
        RecyclerView mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        mRecyclerView.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.ededed));
        mTvEmpty = (TextView) view.findViewById(R.id.tv_no_result);
        // Pull-to-refresh is off and only load-more at the bottom stays active, which reaches
        // onLoadmore.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setOnLoadmoreListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new NewsSearchAdapter(getContext(),this);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnShareClickListener(this);
        mStart = 0;
        // First page: start 0, 20 items, with the saved login token; the request is queued even
        // when offline, and the check below only shows the no-network text.
        ServiceApi.BUILD.newsSearch(mKeyWord,mStart,20, Login.getToken(getContext())).enqueue(this);
        if (!Utils.isNetWorkConn(getContext())){
            mTvEmpty.setText("加载失败，当前没有网络");
            mTvEmpty.setVisibility(View.VISIBLE);
        }

        // When the row holding the video the media manager is currently playing is detached from
        // the list, all videos are released so playback does not go on off-screen; a player in
        // full-screen mode is left running.
        mRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                JZVideoPlayer player = (JZVideoPlayer) view.findViewById(R.id.texture_view);

                if (player != null && JZUtils.dataSourceObjectsContainsUri(
                        player.dataSourceObjects, JZMediaManager.getCurrentDataSource())) {
                    JZVideoPlayer currentJzvd = JZVideoPlayerManager.getCurrentJzvd();
                    if (currentJzvd != null && currentJzvd.currentScreen != JZVideoPlayer.SCREEN_WINDOW_FULLSCREEN) {
                        JZVideoPlayer.releaseAllVideos();
                    }
                }
            }
        });
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // After 1500 ms the next page is requested, and the load-more spinner is closed when the
        // response arrives.
        refreshlayout.getLayout().postDelayed(() -> {
            ServiceApi.BUILD.newsSearch(mKeyWord,mStart,20, Login.getToken(getContext())).enqueue(this);
        }, 1500);
    }

    @Override
    public void onResponse(Call<DataList<News>> call, Response<DataList<News>> response) {
        // The spinner is closed first so it stops even when the response is dropped by the checks
        // below.
        mRefreshLayout.finishLoadmore();
        if (!response.isSuccessful() || response == null){
            return;
        }
        List<News> data = response.body().data;
        if (data == null){
            return;
        }
        // Only an empty first page (mStart 0) shows the no-data text; an empty later page just
        // ends paging, and any non-empty page hides the text, including the no-network message set
        // in onViewCreated.
        if (data.size() == 0 && mStart == 0){
            mTvEmpty.setText("暂无相关数据");
            mTvEmpty.setVisibility(View.VISIBLE);
        }else {
            mTvEmpty.setVisibility(View.GONE);
        }

        // An empty page tells the refresh layout there is nothing more to load, which stops
        // further onLoadmore calls from the footer.
        if (data.size() == 0){
            mRefreshLayout.finishLoadmoreWithNoMoreData();
        }
        mAdapter.addData(data);
        // Example: the first page returns 20 items, mStart goes from 0 to 1, and the next
        // onLoadmore requests start 1.
        if (data.size() > 0){
            mStart++;
        }
    }

    @Override
    public void onFailure(Call<DataList<News>> call, Throwable t) {
        mRefreshLayout.finishLoadmore();
        // The failure text appears only when no page has loaded yet; later failures keep the list
        // already shown.
        if (mStart == 0){
            mTvEmpty.setText("加载失败");
            mTvEmpty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(RecyclerViewHolder holder, int position) {
        // The position is kept for onActivityResult, which patches this row when the video screen
        // returns.
        mClickPosition = position;
        NewsCache item = mAdapter.getItem(position);
        int itemViewType = mAdapter.getItemViewType(position);
        long id = item.Id;
        // View types 1 to 3 open the article screen and 5 the image screen; 4 opens the video
        // screen for a result with request code 6 so its read and like changes come back. Any
        // other type does nothing.
        if (itemViewType == 1
                || itemViewType == 2
                || itemViewType == 3){
            NewsArticleActivity.start(getContext(),id);
        }
        if (itemViewType == 5){
            NewsImageActivity.start(getContext(),id);
        }
        if (itemViewType == 4){
            Intent intent = NewsVideoActivity.start(getContext(), id);
            startActivityForResult(intent,6);
        }
    }

    /**
     * Logged-out users are sent to the login screen. A 200 result adds one to the row's like count
     * and swaps in the filled thumb icon; a 403 is passed to cancleZan, turning the tap into an
     * un-like; other codes show a failure toast. Network failures are ignored.
     */
    @Override
    public void onThumClickListener(int position,TextView tvZanNum) {
        if (TextUtils.isEmpty(Login.getToken(getContext()))){
            startActivity(LoginActivity.class);
            return;
        }
        NewsCache item = mAdapter.getItem(position);
        ServiceApi.BUILD.newsVideoZan(Login.getToken(getContext()),item.Id).enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                if (!response.isSuccessful()){
                    return;
                }
                Result result = response.body().result;
                if (result.code.equals("200")){
                    ToastUtils.show("点赞成功");
                    item.zannum = item.zannum + 1;
                    tvZanNum.setText(item.zannum+"");
                    Drawable thumDrawable = getResources().getDrawable(R.mipmap.ic_news_thum_yes);
                    // setCompoundDrawables draws a drawable only once its bounds are set, so they
                    // are sized to the icon's minimum width and height.
                    thumDrawable.setBounds(0, 0, thumDrawable.getMinimumWidth(), thumDrawable.getMinimumHeight());
                    tvZanNum.setCompoundDrawables(thumDrawable, null, null, null);
                }else if (result.code.equals("403")){
                    cancleZan(item,position,tvZanNum);
                }else {
                    ToastUtils.show("点赞失败！");
                }
            }

            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {

            }
        });
    }

    /**
     * Reports a play to the server with the row's id and 0 as the second argument; only a 200
     * result adds one to the row's playnum and shows the new value.
     */
    @Override
    public void onPlayClickListener(int position,TextView tvPlay) {
        NewsCache item = mAdapter.getItem(position);
        ServiceApi.BUILD.newsVideoCount(item.Id,0,Login.getToken(getContext())).enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                if (!response.isSuccessful()){
                    return;
                }
                Result result = response.body().result;
                if (result.code.equals("200")){
                    item.playnum = item.playnum + 1;
                    tvPlay.setText(item.playnum+"");
                }
            }

            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {

            }
        });
    }

    @Override
    public void onItemChildClick(int position) {

    }

    /**
     * Withdraws a like. On 200 the count drops by one but never below zero (0 stays 0) and the
     * outline thumb icon returns; 403 and other codes only show a toast.
     */
    private void cancleZan(NewsCache data,int position,TextView textview){
        if (TextUtils.isEmpty(Login.getToken(getContext()))){
            startActivity(LoginActivity.class);
            return;
        }
        ServiceApi.BUILD.newsVideoCancleZan(Login.getToken(getContext()),data.Id).enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                if (!response.isSuccessful()){
                    return;
                }
                String code = response.body().result.code;
                if (code.equals("200")){
                    ToastUtils.show("取消点赞成功！");
                    data.zannum = data.zannum == 0 ? 0 : data.zannum - 1;
                    textview.setText(data.zannum+"");
                    Drawable thumDrawable = getResources().getDrawable(R.mipmap.ic_news_thum);
                    thumDrawable.setBounds(0, 0, thumDrawable.getMinimumWidth(), thumDrawable.getMinimumHeight());
                    textview.setCompoundDrawables(thumDrawable, null, null, null);
                }else if (code.equals("403")){
                    ToastUtils.show("未点赞过！");
                }else{
                    ToastUtils.show("取消点赞失败！");
                }
            }

            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {

            }
        });
    }


    //位置索引
    private int mClickPosition;
    /**
     * Runs only for request code 6, the one onItemClick uses for the video screen, and only with
     * RESULT_OK. The int array under "key" must have exactly 6 entries or it is ignored. Every
     * change applies to the row at mClickPosition and is redrawn with notifyItemChanged; values[1]
     * equal to 2 lowers the like count only while it is above zero.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 6 && resultCode == Activity.RESULT_OK) {
            int[] values = data.getIntArrayExtra("key");
            if (values == null || values.length != 6){
                return;
            }
            //阅读数量加1
            if (values[5] == 1){
                NewsCache item = mAdapter.getItem(mClickPosition);
                item.readnum++;
                mAdapter.notifyItemChanged(mClickPosition);
            }
            //点赞
            if (values[1] == 1){
                NewsCache item = mAdapter.getItem(mClickPosition);
                item.zannum++;
                mAdapter.notifyItemChanged(mClickPosition);
            }
            //取消点赞
            if (values[1] == 2){
                NewsCache item = mAdapter.getItem(mClickPosition);
                if (item.zannum > 0){
                    item.zannum--;
                }
                mAdapter.notifyItemChanged(mClickPosition);
            }
        }
    }
}
