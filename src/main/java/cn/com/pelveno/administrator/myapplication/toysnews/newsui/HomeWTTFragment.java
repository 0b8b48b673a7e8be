/*
 * Shows a paged feed of posts from followed users and lets the user like, collect, follow,
 * forward, share and open each post. SmartRefreshLayout drives paging: a pull-to-refresh calls
 * onRefresh, which reloads page 0 and replaces the adapter data. A load-more calls loadData, whose
 * answer comes back to this fragment's own onResponse and is appended. mStart is the next page to
 * ask for, and it advances only when a page comes back non-empty. Row actions arrive from
 * HomeFollowAdapter through the listener callbacks and update the shared HomeWTTData objects in
 * place. Detail screens report their changes back through onActivityResult, and a login or an
 * upload-refresh broadcast starts a new refresh.
 */
package cn.com.pelveno.administrator.myapplication.toysnews.newsui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.activity.LoginActivity;
import cn.com.pelveno.administrator.myapplication.constants.Constants;
import cn.com.pelveno.administrator.myapplication.toysnews.newsadapter.HomeFollowAdapter;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.BaseSuperFragment;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.DataList;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.ServiceApi;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.ShareHelper;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.HomeWTTData;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.Login;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.ResultData;
import cn.com.pelveno.administrator.myapplication.toysnews.newslistener.OnGuanzhuListener;
import cn.com.pelveno.administrator.myapplication.toysnews.newsservice.LoginBroadcastReceiver;
import cn.com.pelveno.administrator.myapplication.toysnews.newsutils.LogUtils;
import cn.com.pelveno.administrator.myapplication.toysnews.newsutils.ToastUtils;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.BaseRecyclerAdapter;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.MessagePicturesLayout;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.RecyclerViewHolder;
import cn.com.pelveno.administrator.myapplication.utils.AppUtils;
import cn.com.pelveno.administrator.myapplication.widgets.dialog.PromptDialog;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the Retrofit callback for load-more pages, the adapter's row listener, the refresh and
 * load-more listener, the click handler for the header buttons, and the login broadcast listener.
 */
public class HomeWTTFragment extends BaseSuperFragment implements
        BaseRecyclerAdapter.OnItemClickListener,
        Callback<DataList<HomeWTTData>>,
        OnLoadmoreListener, OnGuanzhuListener, OnRefreshListener, View.OnClickListener, MessagePicturesLayout.Callback, LoginBroadcastReceiver.ActionListener {

    private RecyclerView mReycleView, mReycleView1;
    private HomeFollowAdapter mAdapter;
    /**
     * Page index sent with each feed request; it is reset to 0 on refresh and grows by one per
     * non-empty page, so it counts pages, not items.
     */
    private int mStart;

    private View mVEmpty;
    private UploadSucceesReceiver uploadSucceesReceiver;
    private ImageButton mImgTop;
    /**
     * Sum of every vertical scroll delta since the last jump to the top; it approximates how far
     * the list is scrolled and decides whether the back-to-top button shows.
     */
    private int mScrollSize;
    private View mType1, mType2;
    private TextView mTvNumber;
    private LoginBroadcastReceiver loginBroadcastReceiver;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * Row last opened from onItemClick; onActivityResult applies the detail screen's changes to
     * this row, so it assumes the row still holds the same item when the screen returns.
     */
    private int mClickPosition;
    /**
     * Kept so the unfollow confirmation dialog built in cancleFollow stays reachable after it is
     * shown.
     */
    private PromptDialog promptDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        uploadSucceesReceiver = new UploadSucceesReceiver();
        // Registered in onCreate and released in onDestroy, so the receiver stays active while the
        // view is destroyed and recreated; an upload-refresh broadcast then scrolls to the top and
        // refreshes.
        localBroadcastManager.registerReceiver(
                uploadSucceesReceiver,
                new IntentFilter("com.zhaotoys.upload.refresh"));
        // This fragment is the action listener, so a login broadcast reaches onLoginReceive;
        // onDestroy releases it through the context's unregisterReceiver.
        loginBroadcastReceiver = LoginBroadcastReceiver.getBroadcastReceiver(getContext(), this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fm_news_home_follow, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mType1 = view.findViewById(R.id.ll_type1);
        mType2 = view.findViewById(R.id.ll_type2);
        mRefreshLayout = view.findViewById(R.id.refresh_layout);
        mReycleView1 = view.findViewById(R.id.recycler_view1);//隐藏
        // The second list is hidden for good, and only mReycleView shows feed items.
        mReycleView1.setVisibility(View.GONE);
        mReycleView = view.findViewById(R.id.recycler_view);
        mTvNumber = view.findViewById(R.id.tv_number);
        mVEmpty = view.findViewById(R.id.view_no_result);
        mImgTop = view.findViewById(R.id.ib_to_top);
        //关注更多按钮
        view.findViewById(R.id.btn_follow_more).setOnClickListener(this);
        view.findViewById(R.id.rl_type1).setOnClickListener(this);
        view.findViewById(R.id.rl_type2).setOnClickListener(this);
        view.findViewById(R.id.rl_type3).setOnClickListener(this);
        view.findViewById(R.id.rl_type4).setOnClickListener(this);
        mImgTop.setOnClickListener(this);
        //设置智能刷新
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadmoreListener(this);
        // Called after both listeners are set, so the automatic refresh reaches onRefresh and
        // loads page 0 without a user pull.
        mRefreshLayout.autoRefresh();

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // The fragment is passed as the row click listener, so taps land in onItemClick.
        mAdapter = new HomeFollowAdapter(getActivity(), this);
        mReycleView.setLayoutManager(layoutManager);
        mReycleView.setAdapter(mAdapter);
        mAdapter.setOnGuanzhuListener(this);
        mAdapter.setCallback(this);
        localBroadcastManager = LocalBroadcastManager.getInstance(getContext());
        //向上滚动且超过一定距离时，显示回到顶部的按钮
        final int show =
                getResources().getDisplayMetrics().heightPixels *
                        Constants.PAGE_TO_TOP_BUTTON;
        // The threshold is a whole number of screen heights; for example a 1920-pixel-tall screen
        // and a multiplier of 2 give show = 3840 pixels.
        mReycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                mScrollSize += dy;
                // The button shows only while the list is past the threshold and moving upward (dy
                // negative); scrolling down, or staying within the threshold, hides it.
                int visibility =
                        mScrollSize > show && dy < 0 ? View.VISIBLE : View.INVISIBLE;
                // Visibility is set only when it changes, which avoids redundant view updates on
                // every scroll frame.
                if (mImgTop.getVisibility() != visibility) mImgTop.setVisibility(visibility);
            }
        });
        mType1.setVisibility(View.VISIBLE);
        mType2.setVisibility(View.VISIBLE);
        // The online-count text stays hidden; the two type rows are shown.
        mTvNumber.setVisibility(View.GONE);
    }
    //在线人数接口
    private void lineNumber() {
        ServiceApi.BUILD.headLineNumber()
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (!response.isSuccessful() || response == null) return;
                        try {
                            String body = response.body().string();
                            JSONObject jsonObject = new JSONObject(body);
                            if (jsonObject.getJSONObject("result").getString("code").equals("200")) {
                                mTvNumber.setVisibility(View.GONE);
                                String value = "在线人数：" + jsonObject.getJSONObject("data").getString("count");
                                SpannableString styledText =
                                        new SpannableString(value);
                                styledText.setSpan(new ForegroundColorSpan(Color.RED), value.indexOf("：") + 1, value.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                mTvNumber.setText(styledText);
                            } else {
                                mTvNumber.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                    }
                });
    }

    @Override
    public void onRefresh(final RefreshLayout refreshlayout) {
        // A refresh always restarts at page 0, so later load-more calls continue from page 1 after
        // a non-empty reply.
        mStart = 0;
        ServiceApi.BUILD.weiTouTiao1(Login.getToken(getActivity()), mStart)
                .enqueue(new Callback<DataList<HomeWTTData>>() {
                    @Override
                    public void onResponse(Call<DataList<HomeWTTData>> call, Response<DataList<HomeWTTData>> response) {
                        // The spinner is stopped before any early return, so a failed or empty
                        // reply still ends the refresh animation.
                        refreshlayout.finishRefresh();
                        if (!response.isSuccessful() || response == null) return;
                        if (response.body().result.code.equals("200")) {
                            List<HomeWTTData> list = response.body().data;
                            if (list == null) {
                                return;
                            }
                            // An empty first page swaps the list for the empty-result view; any
                            // other reply shows the list again, undoing an earlier empty state.
                            if (list.size() == 0 && mStart == 0) {
                                mVEmpty.setVisibility(View.VISIBLE);
                                mReycleView.setVisibility(View.GONE);
                            } else {
                                mVEmpty.setVisibility(View.GONE);
                                mReycleView.setVisibility(View.VISIBLE);
                            }
                            // The old rows are cleared before the new page is added, so a refresh
                            // replaces the feed instead of appending to it.
                            mAdapter.cleanData().addData(list);
                            // Re-enables load-more in case an earlier empty page had marked the
                            // list as having no more data.
                            mRefreshLayout.resetNoMoreData();
                            // With a non-empty page 0, mStart becomes 1 so the next load-more asks
                            // for page 1; an empty page leaves it at 0.
                            if (list.size() > 0)
                                mStart += 1;
                        } else {
                            // A reply whose result code is not "200" is shown as a load failure,
                            // and the current rows stay as they were.
                            ToastUtils.show("加载失败....");

                        }
                    }

                    @Override
                    public void onFailure(Call<DataList<HomeWTTData>> call, Throwable t) {
                        ToastUtils.show("加载失败....");
                    }
                });
    }

    @Override
    public void onLoadmore(final RefreshLayout refreshlayout) {
        // The request is sent only after a 1500 ms delay. finishLoadmore then runs right after the
        // request is queued, so the footer closes before the page arrives, and the rows are
        // appended later in onResponse.
        refreshlayout.getLayout().postDelayed(() -> {
            loadData();
            refreshlayout.finishLoadmore();
        }, 1500);
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // Passes this fragment as the callback, so the reply is handled by onResponse and
        // onFailure below and is appended, not used to replace the list.
        ServiceApi.BUILD.weiTouTiao1(Login.getToken(getActivity()), mStart)
                .enqueue(this);
    }

    /**
     * 资讯点击
     *
     * @param holder
     * @param position
     */
    @Override
    public void onItemClick(RecyclerViewHolder holder, int position) {
        // Saved before opening the detail screen, because onActivityResult only gets back flags
        // and must know which row they belong to.
        mClickPosition = position;
        HomeWTTData data = mAdapter.getItem(position);
        // Type 1 opens the text detail and type 2 the video detail, both with request code 6; any
        // other type does nothing.
        if (data.type == 1) {
            startActivityForResult(WTTDetailActivity.starter(getContext(), data.Id), 6);
        } else if (data.type == 2) {
            startActivityForResult(WTTVideoDetailActivity.starter(getContext(), mAdapter.getItem(position).Id), 6);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the detail screens opened with code 6 and finished with RESULT_OK are
        // applied.
        if (requestCode == 6 && resultCode == Activity.RESULT_OK) {
            int array[] = data.getIntArrayExtra("key");
            // The flag array must have exactly six entries, one per action; a missing or
            // differently sized array is ignored.
            if (array == null || array.length != 6) return;
            //数组下标：0 评论，1 点赞，2 收藏，3 分享，4 关注，5 阅读
//        返回0 表示没有做操作
//            返回1 表示添加收藏、点赞、关注、阅读
//            返回2 表示取消收藏、取消点赞、取消关注
            if (array[5] == 1) {
                // Each flag is checked on its own, so one return can apply several changes, such
                // as a read, a like and a collect together.
                mAdapter.getData(mClickPosition).readnum++;
                mAdapter.notifyDataSetChanged();
            }
            if (array[2] == 1) {
                HomeWTTData homeTouTiaoData = mAdapter.getData(mClickPosition);
                homeTouTiaoData.collectnum++;
                homeTouTiaoData.iscollect = 1;
                mAdapter.notifyDataSetChanged();
            }
            if (array[2] == 2) {
                HomeWTTData homeTouTiaoData = mAdapter.getData(mClickPosition);
                // Uncollecting never drives the count below zero; the like count below is clamped
                // the same way.
                if (homeTouTiaoData.collectnum > 0)
                    homeTouTiaoData.collectnum--;
                homeTouTiaoData.iscollect = 0;
                mAdapter.notifyDataSetChanged();
            }
            if (array[1] == 1) {
                HomeWTTData homeTouTiaoData = mAdapter.getData(mClickPosition);
                homeTouTiaoData.zannum++;
                homeTouTiaoData.iszan = 1;
                mAdapter.notifyDataSetChanged();
            }
            if (array[1] == 2) {
                HomeWTTData homeTouTiaoData = mAdapter.getData(mClickPosition);
                if (homeTouTiaoData.zannum > 0)
                    homeTouTiaoData.zannum--;
                homeTouTiaoData.iszan = 0;
                mAdapter.notifyDataSetChanged();
            }
            if (array[0] == 1) {
                mAdapter.getData(mClickPosition).reviewnum++;
                mAdapter.notifyDataSetChanged();
            }
            if (array[3] == 1) {
                mAdapter.getData(mClickPosition).sharenum++;
                mAdapter.notifyDataSetChanged();
            }
            // A follow change applies to every row by the same author, since follow state belongs
            // to the user and not to one post; the unfollow flag below clears it the same way.
            if (array[4] == 1) {
                HomeWTTData homeTouTiaoData = mAdapter.getData(mClickPosition);
                for (HomeWTTData itemData : mAdapter.getAllData()) {
                    if (itemData.uid.equals(homeTouTiaoData.uid)) {
                        itemData.isguanzhu = 1;
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
            if (array[4] == 2) {
                HomeWTTData homeTouTiaoData = mAdapter.getData(mClickPosition);
                for (HomeWTTData itemData : mAdapter.getAllData()) {
                    if (itemData.uid.equals(homeTouTiaoData.uid)) {
                        itemData.isguanzhu = 0;
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 数据加载回调
     *
     * @param call
     * @param response
     */
    @Override
    public void onResponse(
            Call<DataList<HomeWTTData>> call,
            Response<DataList<HomeWTTData>> response) {
        // Handles load-more pages sent by loadData; unlike onRefresh it appends and never clears
        // the list.
        if (!response.isSuccessful() || response == null) return;
        if (response.body().result.code.equals("200")) {
            List<HomeWTTData> newsBeanList = response.body().data;
            if (newsBeanList == null) {
                return;
            }
            LogUtils.v("data2:" + newsBeanList.size() + "start:" + mStart);
            // An empty page marks the end of the feed, which blocks further load-more until a
            // refresh or a later non-empty page resets it.
            if (newsBeanList.size() == 0) {
                mRefreshLayout.finishLoadmoreWithNoMoreData();
            } else {
                mAdapter.addData(newsBeanList);
                mRefreshLayout.resetNoMoreData();
            }
            // For example, after a refresh mStart is 1; a non-empty page 1 makes it 2, while an
            // empty page leaves it at 1 so the same page is asked for again after a reset.
            if (newsBeanList.size() > 0)
                mStart += 1;
        } else {
            // Any other result code only shows a toast; mStart and the list stay unchanged.
            ToastUtils.show("加载失败...");
        }

    }


    /**
     * 数据加载失败回调
     *
     * @param call
     * @param t
     */
    @Override
    public void onFailure(Call<DataList<HomeWTTData>> call, Throwable t) {
    }

    /**
     * Opens the profile screen of the post's author, identified by the row's uid.
     */
    @Override
    public void onItemClickListener(int position) {
        OthersCenterActivity.start(getContext(), mAdapter.getItem(position).uid);
    }

    //拨打电话
    @Override
    public void onItemCallListener(int position) {
        // Dials only when the row has a non-blank mobile number; otherwise the tap does nothing.
        String phone = mAdapter.getData(position).mobile;
        if (AppUtils.isNotBlank(phone)) {
            callPhone(phone);
        }
    }

    /**
     * 关注
     *
     * @param position
     */
    @Override
    public void onGuanzhuListener(int position) {
        HomeWTTData homeTouTiaoData = mAdapter.getItem(position);
        // An empty token means no login, so the user is sent to log in and no request is made.
        if (TextUtils.isEmpty(Login.getToken(getActivity()))) {
            startActivity(LoginActivity.class);
            return;
        }
        // The author is compared with the cached login's Id so users cannot follow themselves.
        if (homeTouTiaoData.uid.equals(Login.getCache(getContext()).Id)) {
            ToastUtils.show("不能关注自己哦");
            return;
        }
        ServiceApi.BUILD.addoFllow(Login.getToken(getActivity()), homeTouTiaoData.uid).enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                if (response == null || !response.isSuccessful()) return;
                String followStr = response.body().result.code;
                LogUtils.v("addoFllow:" + followStr);
                // A follow success marks every row by this author as followed, then redraws the
                // whole list.
                if (followStr.equals("200")) {
                    for (HomeWTTData itemData : mAdapter.getAllData()) {
                        if (itemData.uid.equals(homeTouTiaoData.uid)) {
                            itemData.isguanzhu = 1;
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                } else if (followStr.equals("406")) {
                    cancleFollow(homeTouTiaoData);
                } else if (followStr.equals("401")) {
                    // A 401 reply means the server rejected the token, so the user is sent to log
                    // in again.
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
    public void onThumClickListener(final int position, final TextView textView) {
        if (TextUtils.isEmpty(Login.getToken(getActivity()))) {
            startActivity(LoginActivity.class);
            return;
        }
        // The row object is captured final so the async callback updates the same instance the
        // adapter holds.
        final HomeWTTData homeTouTiaoData = mAdapter.getItem(position);
        ServiceApi.BUILD.headZan(Login.getToken(getActivity()), homeTouTiaoData.Id).enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                if (response == null || response.body() == null) return;
                String thumStr = response.body().result.code;
                // On success the passed-in row TextView is updated directly, with count, orange
                // color and filled icon, without notifying the adapter; the data fields change
                // too, so later binds show the same state.
                if (thumStr.equals("200")) {
                    homeTouTiaoData.zannum++;
                    homeTouTiaoData.iszan = 1;
                    textView.setText(homeTouTiaoData.zannum + "");
                    textView.setTextColor(getDrawableColor(R.color.orange));
                    Drawable drawable = getResources().getDrawable(R.mipmap.ic_news_thum_yes);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    textView.setCompoundDrawables(drawable, null, null, null);
                } else if (thumStr.equals("403")) {
                    cancleZan(homeTouTiaoData, position, textView);
                } else {
                    ToastUtils.show("点赞失败！");
                }
            }

            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {
            }
        });
    }

    @Override
    public void onCollectClickListener(final int position, final TextView textView) {
        if (TextUtils.isEmpty(Login.getToken(getActivity()))) {
            startActivity(LoginActivity.class);
            return;
        }
        // Collecting follows the same pattern as liking: success bumps the count and icon in
        // place, and code 403 turns the tap into cancleCollect.
        final HomeWTTData homeTouTiaoData = mAdapter.getItem(position);
        ServiceApi.BUILD.headCollect(Login.getToken(getActivity()), homeTouTiaoData.Id).enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                if (response == null || !response.isSuccessful()) return;
                String collectStr = response.body().result.code;
                if (collectStr.equals("200")) {
                    homeTouTiaoData.collectnum++;
                    homeTouTiaoData.iscollect = 1;
                    textView.setText(homeTouTiaoData.collectnum + "");
                    Drawable drawable = getResources().getDrawable(R.mipmap.ic_news_collect_yes);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    textView.setCompoundDrawables(drawable, null, null, null);
                } else if (collectStr.equals("403")) {
                    cancleCollect(homeTouTiaoData, position, textView);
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
     * 转发
     */

    @Override
    public void onMessageClickListener(int position) {
        // For type 1 the first photo, if any, is the preview and for type 2 the video's filephoto
        // is; the text is built as "nickname:content".
        HomeWTTData data = mAdapter.getItem(position);
        if (data.type == 1) {
            // When isforward is 2 the forward_Id is passed instead of the post's own Id; any type
            // other than 1 or 2 starts nothing.
            if (data.isforward == 2) {
                ForWardingActivity.start(getActivity(), data.forward_Id, data.photo.size() > 0 ? data.photo.get(0).photo : null, data.nickname + ":" + data.content, null, data.type);
            } else {
                ForWardingActivity.start(getActivity(), data.Id, data.photo.size() > 0 ? data.photo.get(0).photo : null, data.nickname + ":" + data.content, null, data.type);
            }
        } else if (data.type == 2) {
            if (data.isforward == 2) {
                ForWardingActivity.start(getActivity(), data.forward_Id, data.filephoto, data.nickname + ":" + data.content, null, data.type);
            } else {
                ForWardingActivity.start(getActivity(), data.Id, data.filephoto, data.nickname + ":" + data.content, null, data.type);
            }
        }
    }

    /**
     * 分享
     *
     * @param position
     */
    @Override
    public void onShareClickListener(final int position) {
        // The share sheet uses the post's own share content, URL and photo, and onSuccess runs
        // only after the helper reports a completed share.
        final HomeWTTData data = mAdapter.getItem(position);
        new ShareHelper(getActivity())
                .setShareInfo(data.type, "玩具人的朋友圈", data.sharecontent, data.shareurl, data.sharephoto).setCallShareSuccessListener(new ShareHelper.CallShareSuccessListener() {
            @Override
            public void onShareSuccess() {
                // The share is reported to the server, and the local count is raised only if that
                // report returns "200".
                onSuccess(data, position);
            }
        })
                .create()
                .show();

    }


    /*取消点赞*/
    private void cancleZan(final HomeWTTData data, final int position, final TextView textView) {
        // The token is checked again because this also runs from the like reply, and the login may
        // have ended meanwhile.
        if (TextUtils.isEmpty(Login.getToken(getActivity()))) {
            startActivity(LoginActivity.class);
            return;
        }
        ServiceApi.BUILD.headCancleZan(Login.getToken(getActivity()), data.Id).enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                if (response == null || response.body() == null) return;
                String thumStr = response.body().result.code;
                if (thumStr.equals("200")) {
                    // The count is lowered by one but kept at zero, so for example a count of 0
                    // stays 0 instead of becoming -1.
                    data.zannum = data.zannum != 0 ? data.zannum - 1 : 0;
                    data.iszan = 0;
                    textView.setText(data.zannum + "");
                    // Restores the plain text color and outline icon so the button matches the
                    // un-liked state.
                    textView.setTextColor(getDrawableColor(R.color.text));
                    Drawable drawable = getResources().getDrawable(R.mipmap.ic_news_thum);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    textView.setCompoundDrawables(drawable, null, null, null);
                } else if (thumStr.equals("403")) {
                    // Here 403 means the server has no like to remove, so only a toast appears.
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

    /*取消收藏*/
    private void cancleCollect(final HomeWTTData data, final int position, final TextView textView) {
        if (TextUtils.isEmpty(Login.getToken(getActivity()))) {
            startActivity(LoginActivity.class);
            return;
        }
        ServiceApi.BUILD.headCancleCollect(Login.getToken(getActivity()), data.Id).enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                if (response == null || response.body() == null) return;
                String collectStr = response.body().result.code;
                if (collectStr.equals("200")) {
                    // Same clamp as for likes: the collect count goes down by one but never below
                    // zero.
                    data.collectnum = data.collectnum != 0 ? data.collectnum - 1 : 0;
                    data.iscollect = 0;
                    textView.setText(data.collectnum + "");
                    Drawable drawable = getResources().getDrawable(R.mipmap.ic_news_collect);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    textView.setCompoundDrawables(drawable, null, null, null);
                } else if (collectStr.equals("403")) {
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

    /*取消关注*/
    private void cancleFollow(final HomeWTTData data) {
        // The unfollow request is sent only when the user confirms in the prompt dialog;
        // dismissing it leaves the follow state unchanged.
        promptDialog = new PromptDialog(getContext())
                .setMessage("确定要取消关注?",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ServiceApi.BUILD.cancleFollow(Login.getToken(getActivity()), String.valueOf(data.uid)).enqueue(new Callback<ResultData>() {
                                    @Override
                                    public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                                        if (response == null || response.body() == null) return;
                                        String followStr = response.body().result.code;
                                        if (followStr.equals("200")) {
                                            // A success clears the follow flag on every row by
                                            // this author, mirroring the follow path in
                                            // onGuanzhuListener.
                                            for (HomeWTTData itemData : mAdapter.getAllData()) {
                                                if (itemData.uid.equals(data.uid)) {
                                                    itemData.isguanzhu = 0;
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
                        });
        promptDialog.show();
    }

    //接口分享成功
    private void onSuccess(final HomeWTTData model, final int position) {
        // Reports the share by post Id without a login token; only a "200" reply raises sharenum.
        ServiceApi.BUILD.shareSuccess(model.Id).enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                if (!response.isSuccessful())
                    return;
                String shareStr = response.body().result.code;
                if (shareStr.equals("200")) {
                    model.sharenum++;
                    // Only the shared row is redrawn, since the share count is not shown on other
                    // rows.
                    mAdapter.notifyItemChanged(position);
                }
            }

            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_follow_more://关注更多
                if (TextUtils.isEmpty(Login.getToken(getContext()))) {
                    startActivity(LoginActivity.class);
                } else {
                    // Following more users needs a login; otherwise the follow-more list opens
                    // with request code 101.
                    startActivityForResult(FollowMoreListActivity.start(getContext()), 101);//关注更多页面
                }
                break;
            case R.id.rl_type1:
                // Each of the four type rows opens the same banner screen with its own type
                // argument.
                IndexTypeBannerActivity.start(getContext(), 3);
                break;
            case R.id.rl_type2:
                IndexTypeBannerActivity.start(getContext(), 4);
                break;
            case R.id.rl_type3:
                IndexTypeBannerActivity.start(getContext(), 5);
                break;
            case R.id.rl_type4:
                IndexTypeBannerActivity.start(getContext(), 0);
                break;
            case R.id.ib_to_top:
                // Jumping to the top also zeroes mScrollSize so the running scroll total matches
                // the list position again.
                mReycleView.scrollToPosition(0);
                mScrollSize = 0;
                break;
        }
    }

    //微头条图片点击查看大图回调
    @Override
    public void onThumbPictureClick(int position, ArrayList<ImageView> imageViews, ArrayList<String> photos) {
        //点击查看大图
        ImageBrowser.create(getActivity(), photos, position);
    }

    //登录成功回调
    @Override
    public void onLoginReceive(Intent intent) {
        // A login changes the token and per-user flags such as liked and followed, so the feed is
        // reloaded from page 0.
        mRefreshLayout.autoRefresh();
    }

    /**
     * Reacts to the upload-refresh broadcast registered in onCreate.
     */
    private class UploadSucceesReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.i("UploadSucceesReceiver");
            // Scrolling before the refresh starts leaves the list at the top, where newly fetched
            // posts appear after the reload.
            mReycleView.scrollToPosition(0);//发布成功滚到顶部
            mRefreshLayout.autoRefresh();//并刷新
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each receiver is released through the same mechanism used to register it, and each
        // release is skipped when its receiver was never created.
        if (uploadSucceesReceiver != null)
            localBroadcastManager.unregisterReceiver(uploadSucceesReceiver);
        if (loginBroadcastReceiver != null)
            getContext().unregisterReceiver(loginBroadcastReceiver);
    }
}
