/*
 * Shows a pull-to-refresh, paged list of videos for one type id, fetched from ServiceApi with the
 * user's token. Refresh resets the page counter and flags the next response to replace the list,
 * load-more appends, and onResponse advances the page only when a page has items. Each row binds a
 * video player, avatar, follow button, up to three labels and a share button. A detached row stops
 * its playback unless it is in fullscreen. Follow changes and the detail screen's result update
 * isguanzhu or playnum on adapter items, then redraw.
 */
package cn.com.pelveno.administrator.myapplication.toysnews.newsui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.activity.LoginActivity;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.BaseSuperFragment;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.DataList;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.ServiceApi;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.ShareHelper;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.Login;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.NewsVideoData;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.ResultData;
import cn.com.pelveno.administrator.myapplication.toysnews.newsutils.LogUtils;
import cn.com.pelveno.administrator.myapplication.toysnews.newsutils.ToastUtils;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.BaseRecyclerAdapter;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.CircleTransform;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.FitXYTransform;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.RecyclerViewHolder;
import cn.jzvd.JZMediaManager;
import cn.jzvd.JZUtils;
import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerManager;
import cn.jzvd.JZVideoPlayerStandard;
import cn.jzvd.OnVideoClickListener;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.squareup.picasso.Picasso;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 玩具视频fragment界面
 */

public class NewsVideoFragment extends BaseSuperFragment implements Callback<DataList<NewsVideoData>>, BaseRecyclerAdapter.OnItemClickListener, BaseRecyclerAdapter.BindViewHolder<NewsVideoData> {
    /**
     * Holds the loaded items; this fragment acts as both its item click listener and its row
     * binder.
     */
    private BaseRecyclerAdapter<NewsVideoData> mAdapter;                       //适配器
    private SmartRefreshLayout mRefreshLayout;
    private CoordinatorLayout mSnackbarContainer;

    /**
     * Set by onRefresh just before a request so onResponse clears the list before adding, then
     * reset to false, so later pages append.
     */
    private boolean mRefresh;
    /**
     * Read from the arguments under "Long" and sent with every list request.
     */
    private long mTypeId;
    /**
     * Page index sent to the server: 0 after a refresh, then +1 after each non-empty page.
     * Example: refresh sends 0, a page of 10 items makes it 1, and the next load-more sends 1.
     */
    private int mStart;                                           //页数
    /**
     * Adapter position of the row last opened, used by onActivityResult to find the item to
     * update.
     */
    private int mClickPosition;
    /**
     * Shared message view for the empty-list, no-more-data and error states.
     */
    private TextView mTvEmpty;

    /**
     * The id is stored under "Long", the key onViewCreated reads with getArguments().getLong, so
     * the fragment needs this bundle to start.
     */
    public static NewsVideoFragment newInstance(long id) {
        Bundle args = new Bundle();
        args.putLong("Long", id);
        NewsVideoFragment fragment = new NewsVideoFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated layout supplies the recycler view, the empty text, the refresh layout and
        // the Snackbar container looked up in onViewCreated.
        return inflater.inflate(R.layout.recycleview_empty, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mTvEmpty = (TextView) view.findViewById(R.id.tv_no_result);
        mTypeId = getArguments().getLong("Long");

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        mSnackbarContainer = (CoordinatorLayout) view.findViewById(R.id.snackbar_container);
        mRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refresh_layout);
        mRefreshLayout.setEnableHeaderTranslationContent(true);
        mRefreshLayout.setOnRefreshListener(this::onRefresh);
        mRefreshLayout.setOnLoadmoreListener(this::onLoadmore);
        // The refresh listener loads only inside a one-second postDelayed on the main thread, so
        // mAdapter, assigned further down in this method, exists before any response arrives.
        mRefreshLayout.autoRefresh();

        //布局管理器
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        //适配器
        mAdapter = new BaseRecyclerAdapter<NewsVideoData>(R.layout.item_toys_video, this, this);
        recyclerView.setAdapter(mAdapter);
        //滚动视频时
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                JZVideoPlayer jcvPlayer = (JZVideoPlayer) view.findViewById(R.id.jcvPlayer);
                // Acts only when the detached row's player holds the source the media manager is
                // playing now, so rows without that source leave playback alone.
                if (jcvPlayer != null && JZUtils.dataSourceObjectsContainsUri(
                        jcvPlayer.dataSourceObjects, JZMediaManager.getCurrentDataSource())) {
                    JZVideoPlayer currentJzvd = JZVideoPlayerManager.getCurrentJzvd();
                    // 防止出现2个视频同时播放; 全屏播放不释放视频
                    if (currentJzvd != null && currentJzvd.currentScreen != JZVideoPlayer.SCREEN_WINDOW_FULLSCREEN) {
                        JZVideoPlayer.releaseAllVideos();
                    }
                }
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * After one second, marks the next response as a replacement and restarts at page 0.
     * finishRefresh runs right after the request is enqueued, so the header closes before data
     * arrives.
     */
    public void onRefresh(RefreshLayout refreshlayout) {
        refreshlayout.getLayout().postDelayed(() -> {
            mRefresh = true;
            mStart = 0;
            loadData();
            refreshlayout.finishRefresh();
        },  1000);
    }
    /**
     * Requests the page at the current mStart without resetting it, so the response is appended;
     * the footer is closed right after enqueueing.
     */
    public void onLoadmore(RefreshLayout refreshlayout) {
        refreshlayout.getLayout().postDelayed(() -> {
            loadData();
            refreshlayout.finishLoadmore();
        }, 1000);
    }

    /**
     * The token may be empty when nobody is logged in and is sent as is; results come back to this
     * fragment's onResponse or onFailure.
     */
    private void loadData() {
        String token = Login.getToken(getContext());
        ServiceApi.BUILD.toysVideoList(token, mStart, mTypeId).enqueue(this);
    }

    /**
     * Runs each time a row is shown on a reused view, so every listener, visibility and the label
     * container are set again here for the new item.
     */
    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, final NewsVideoData model, final int position) {
        TextView tv_title = (TextView) holder.findViewById(R.id.tv_title);
        TextView tv_playNum = (TextView) holder.findViewById(R.id.tv_playNum);
        TextView tv_crtime = (TextView) holder.findViewById(R.id.tv_crtime);
        ImageView head = (ImageView) holder.findViewById(R.id.img_head);
        tv_title.setText(model.title);
        tv_playNum.setText(model.playnum + "次播放");
        tv_crtime.setText(model.timer);
        holder.text(R.id.tv_nickname, model.nickname).text(R.id.tv_reviewNum, model.reviewnum);
        TextView tv_guanzhu = (TextView) holder.findViewById(R.id.tv_guanzhu);

        // The button is made INVISIBLE, keeping its space, when the item's uid equals the cached
        // login Id.
        if (model.uid.equals(Login.getCache(getContext()).Id)) {
            tv_guanzhu.setVisibility(View.INVISIBLE);
        } else {
            tv_guanzhu.setVisibility(View.VISIBLE);
        }

        // isguanzhu 1 and 2 show text only, any other value shows the follow text with a plus
        // icon. Drawables are cleared because a reused row may still carry the icon from an
        // earlier item.
        if (model.isguanzhu == 1) {
            tv_guanzhu.setText("已关注");
            tv_guanzhu.setCompoundDrawables(null, null, null, null);

        } else if (model.isguanzhu == 2) {
            tv_guanzhu.setText("互相关注");
            tv_guanzhu.setCompoundDrawables(null, null, null, null);

        } else {
            tv_guanzhu.setText("关注");
            Drawable drawable0 = getResources().getDrawable(R.mipmap.ic_add_blue);
            // setCompoundDrawables draws using the drawable's own bounds, so they are set to its
            // minimum size first or the icon would not appear.
            drawable0.setBounds(0, 0, drawable0.getMinimumWidth(),
                    drawable0.getMinimumHeight());
            tv_guanzhu.setCompoundDrawables(drawable0, null, null, null);
        }
        tv_guanzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemFollow(model, tv_guanzhu);
            }
        });
        // Avatar is resized to 47 by 47 pixels, center-cropped and made round; the default head
        // shows while loading and on error.
        Picasso.with(getContext())
                .load(model.head)
                .placeholder(R.mipmap.user_head_def)
                .error(R.mipmap.user_head_def)
                .resize(47, 47)
                .centerCrop()
                .transform(new CircleTransform())
                .into(head);
        head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OthersCenterActivity.start(getContext(), model.uid);
            }
        });
        JZVideoPlayerStandard playerStandard = (JZVideoPlayerStandard) holder.findViewById(R.id.jcvPlayer);
        ImageView imageView = playerStandard.thumbImageView;
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        Picasso.with(imageView.getContext())
                .load(model.filephoto)
                .transform(new FitXYTransform(imageView))
                .into(imageView);
        playerStandard.tinyBackImageView.setVisibility(View.GONE);
        playerStandard.setPosition(holder.getAdapterPosition());
        playerStandard.titleTextView.setText("");
        // model.filename is the source handed to the player; titleTextView is blanked just before,
        // so no title overlays the video.
        playerStandard.setUp(model.filename, 1, "");

        // Starting playback hides title, play count, time and the head area; on completion all of
        // them except the time come back, and the play is reported through playNum.
        playerStandard.setOnVideoClickListener(new OnVideoClickListener() {
            @Override
            public void onVideoClickToStart() {
                tv_title.setVisibility(View.GONE);
                tv_playNum.setVisibility(View.GONE);
                tv_crtime.setVisibility(View.GONE);
                holder.findViewById(R.id.fl_head).setVisibility(View.INVISIBLE);
                LogUtils.d("onVideoClickToStart:" + model.filename);
            }

            @Override
            public void onAutoCompletionListener() {
                tv_title.setVisibility(View.VISIBLE);
                tv_playNum.setVisibility(View.VISIBLE);
                holder.findViewById(R.id.fl_head).setVisibility(View.VISIBLE);
                // Uses the position captured when this row was bound.
                playNum(tv_playNum, position);
                LogUtils.d("onAutoCompletionListener");
            }
        });

        View share = holder.findViewById(R.id.img_share);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing is offered only for items with a non-empty title.
                if (!TextUtils.isEmpty(model.title)) {
                    new ShareHelper(getActivity())
                            .setShareInfo(2, model.title, model.sharecontent, model.shareurl, model.sharephoto)
                            .create().show();
                }
            }
        });

        LinearLayout ll_lable = (LinearLayout) holder.findViewById(R.id.ll_label);
        // Clears labels left over from the item this view showed before.
        ll_lable.removeAllViews();
        List<String> lable = model.lable;
        // lable is dereferenced directly, so every item needs a non-null list.
        ll_lable.setVisibility(lable.size() > 0 ? View.VISIBLE : View.GONE);

        // Stops once three label views exist. Example: five labels show only the first three, and
        // two labels show both.
        for (String s : lable) {
            TextView tv_lable = (TextView) LayoutInflater.from(ll_lable.getContext()).inflate(R.layout.item_lable, ll_lable, false);
            tv_lable.setText(s);
            ll_lable.addView(tv_lable);
            // Tapping a label opens the search screen with that label's text.
            tv_lable.setOnClickListener(view -> NewsSearchActivity.start(view.getContext(), s));
            if (ll_lable.getChildCount() == 3) {
                break;
            }
        }
    }

    /**
     * 网络请求
     *
     * @param call
     * @param response
     */
    @Override
    public void onResponse(Call<DataList<NewsVideoData>> call, Response<DataList<NewsVideoData>> response) {
        // An unsuccessful HTTP response is dropped silently, leaving the list and counters as they
        // were.
        if (!response.isSuccessful() || response == null)
            return;

        // Success is judged by the string code "200" inside the body's result, not by the HTTP
        // status alone.
        if (response.body().result.code.equals("200")) {
            List<NewsVideoData> data = response.body().data;
            // A null data list shows the empty view with its current text and changes neither the
            // list nor mStart.
            if (data == null) {
                mTvEmpty.setVisibility(View.VISIBLE);
                return;
            }
            // The no-more-data text appears only for an empty first page; an empty later page
            // keeps the list visible and hides the message.
            if (data.size() == 0 && mStart == 0) {
                mTvEmpty.setText("暂无更多数据");
                mTvEmpty.setVisibility(View.VISIBLE);
            } else {
                mTvEmpty.setVisibility(View.GONE);
            }
            // Any empty page tells the refresh layout there are no more pages, which ends further
            // load-more.
            if (data.size() == 0) {
                mRefreshLayout.finishLoadmoreWithNoMoreData();
            }

            // Replace on a refresh response, append otherwise.
            if (mRefresh) {
                mAdapter.clearItem().addAllItem(data);
                mRefresh = false;
            } else {
                mAdapter.addAllItem(data);
            }
            // Advances only after a page with items, so after an empty page the same index would
            // be asked again. Example: mStart 3 and an empty page keeps it at 3.
            if (data.size() > 0) {
                mStart++;
            }
        } else {
            // A non-200 code shows the error text and keeps the current items.
            mTvEmpty.setText("访问错误，请稍后重试");
            mTvEmpty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFailure(Call<DataList<NewsVideoData>> call, Throwable t) {
        // A network failure only shows a Snackbar; items, mStart and mRefresh are left unchanged.
        Snackbar.make(mSnackbarContainer, "网络崩溃了, 请刷新试试", Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void onItemClick(RecyclerViewHolder holder, int position) {
        // Request code 6 is the one onActivityResult checks for.
        mClickPosition = position;
        NewsVideoData item = mAdapter.getItem(position);
        startActivityForResult(NewsVideoActivity.start(getContext(), item.Id), 6);
    }

    /**
     * 关注
     *
     * @param data
     * @param tv_guanzhu
     */
    private void itemFollow(NewsVideoData data, TextView tv_guanzhu) {
        // Not logged in opens the login screen; following oneself only shows a toast; otherwise
        // the follow request is sent with the item's uid.
        String token = Login.getToken(getActivity());
        if (TextUtils.isEmpty(token)) {
            //如果未登录，跳转到登陆页面
            startActivity(LoginActivity.class);
            return;
        } else {
            if (Login.getCache(getContext()).Id.equals(data.uid)) {
                ToastUtils.show("不能关注自己哦");
                return;
            } else {
                ServiceApi.BUILD.addoFllow(Login.getToken(getActivity()), data.uid).enqueue(new Callback<ResultData>() {
                    @Override
                    public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                        if (!response.isSuccessful() || response.body() == null)
                            return;
                        String code = response.body().result.code;
                        // The same author can appear on several rows, so every item with this uid
                        // is marked 1 and the whole list is redrawn.
                        if (code.equals("200")) {
                            ToastUtils.show("关注成功！");
                            List<NewsVideoData> allData = mAdapter.getAllData();
                            for (NewsVideoData data1 : allData) {
                                if (data1.uid.equals(data.uid)) {
                                    data1.isguanzhu = 1;
                                }
                            }
                            mAdapter.notifyDataSetChanged();
                        } else if (code.equals("406")) {
                            cancleFollow(data);
                        } else if (code.equals("401")) {
                            // 401 shows a toast and opens the login screen.
                            ToastUtils.show("用户未登陆验证!");
                            startActivity(LoginActivity.class);
                        } else {
                            ToastUtils.show("关注失败！");
                        }
                    }

                    // Network failures of the follow request are ignored with no message.
                    @Override
                    public void onFailure(Call<ResultData> call, Throwable t) {
                    }
                });
            }
        }
    }

    /**
     * 取消关注
     */
    private void cancleFollow(final NewsVideoData data) {
        // On code 200 every item with this uid gets isguanzhu 0 and the list is redrawn; any other
        // code shows a failure toast.
        ServiceApi.BUILD.cancleFollow(Login.getToken(getActivity()), String.valueOf(data.uid)).enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                if (!response.isSuccessful() || response == null)
                    return;
                String code = response.body().result.code;
                if (code.equals("200")) {
                    ToastUtils.show("取消关注成功！");
                    List<NewsVideoData> allData = mAdapter.getAllData();
                    for (NewsVideoData data1 : allData) {
                        if (data1.uid.equals(data.uid)) {
                            data1.isguanzhu = 0;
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
     * 播放次数
     */
    private void playNum(TextView tv_playNum, int position) {
        // Reads the item at the bind-time position; on code 200 its playnum is raised locally and
        // the text view is updated directly, without notifying the adapter.
        NewsVideoData item = mAdapter.getItem(position);
        ServiceApi.BUILD.newsVideoCount(item.Id, 0, Login.getToken(getContext())).enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                if (!response.isSuccessful() || response == null)
                    return;
                String code = response.body().result.code;
                if (code.equals("200")) {
                    item.playnum++;       //本地添加播放次数
                    tv_playNum.setText(String.valueOf(item.playnum) + "次播放");
                }
            }

            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {

            }
        });
    }

    //界面返回的一些关注数和播放数
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only request code 6 from onItemClick, and only with RESULT_OK and an int array
        // of exactly six values under "key".
        if (requestCode == 6) {
            if (resultCode != Activity.RESULT_OK) {
                return;
            } else {
                int[] values = data.getIntArrayExtra("key");
                if (values == null || values.length != 6) {
                    return;
                } else {
                    // values[4] of 1 marks every item by the clicked item's author as followed; 2
                    // below marks them unfollowed; other values leave follow state alone.
                    if (values[4] == 1) { //是否关注
                        NewsVideoData item = mAdapter.getItem(mClickPosition);
                        if (values[4] == 1) {
                            List<NewsVideoData> allData = mAdapter.getAllData();
                            for (NewsVideoData data1 : allData) {
                                if (data1.uid.equals(item.uid)) {
                                    data1.isguanzhu = 1;
                                }
                            }
                            mAdapter.notifyDataSetChanged();
                        }
                    }

                    if (values[4] == 2) {
                        NewsVideoData item = mAdapter.getItem(mClickPosition);
                        List<NewsVideoData> allData = mAdapter.getAllData();
                        for (NewsVideoData data1 : allData) {
                            if (data1.uid.equals(item.uid)) {
                                data1.isguanzhu = 0;
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                    // values[0] of 1 adds one play to the clicked item and redraws just that row.
                    // Example: playnum 41 becomes 42 and shows "42次播放".
                    if (values[0] == 1) {
                        NewsVideoData item = mAdapter.getItem(mClickPosition);
                        item.playnum++;
                        mAdapter.notifyItemChanged(mClickPosition);
                    }
                }
            }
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
