/*
 * Shows a paged feed of posts from followed users under a horizontal strip of user entries, with
 * pull-to-refresh, load-more and per-row actions. SmartRefreshLayout calls onRefresh and
 * onLoadmore, which wait 1500 ms and then request the strip and the feed page given by mStart. The
 * fragment is the Retrofit callback for the feed, so onResponse either replaces or appends rows,
 * depending on isRefresh, and then advances mStart. Row actions that change server state first
 * check the login token and open LoginActivity when it is empty. Detail screens opened for a row
 * send back flags that patch the row at mClickPosition, and the login broadcast and the
 * follow-more screen both trigger a fresh refresh.
 */
package cn.com.pelveno.administrator.myapplication.toysnews.newsui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.activity.LoginActivity;
import cn.com.pelveno.administrator.myapplication.constants.Constants;
import cn.com.pelveno.administrator.myapplication.toysnews.newsadapter.FollowAdapter;
import cn.com.pelveno.administrator.myapplication.toysnews.newsadapter.HomeFollowAdapter;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.BaseSuperFragment;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.DataList;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.OnItemChildClickListener;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.ServiceApi;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.ShareHelper;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.HomeTopData;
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
import java.util.Iterator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 首页 关注
 */
public class HomeFollowFragment extends BaseSuperFragment implements BaseRecyclerAdapter.OnItemClickListener,
        Callback<DataList<HomeWTTData>>, OnLoadmoreListener, OnGuanzhuListener, OnRefreshListener,
        MessagePicturesLayout.Callback, View.OnClickListener, LoginBroadcastReceiver.ActionListener {


    /**
     * Vertical list of feed posts, backed by mAdapter.
     */
    private RecyclerView mReycleView;
    /**
     * Feed page counter passed to newsFollowList. It is reset to 0 by onRefresh and goes up by one
     * only after a non-empty page, so an empty reply re-requests the same page next time.
     */
    private int mStart;
    /**
     * Set by onRefresh so the next feed response replaces the list instead of appending to it.
     * onResponse clears it after a non-null reply.
     */
    private boolean isRefresh;
    private HomeFollowAdapter mAdapter;
    private View mVEmpty;
    private ImageButton mImgTop;
    /**
     * mScrollSize is the running sum of vertical scroll deltas, which decides whether the to-top
     * button shows. mClickPosition is the row last opened from onItemClick, and onActivityResult
     * updates that row.
     */
    private int mScrollSize, mClickPosition;
    /**
     * Horizontal strip filled from headGZnumber. It is hidden whenever that reply holds no
     * entries.
     */
    private RecyclerView mReycleView1;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * Confirmation dialog that cancleFollow recreates on every call.
     */
    private PromptDialog promptDialog;
    /**
     * Obtained in onViewCreated with this fragment as listener and unregistered in onDestroyView.
     */
    private LoginBroadcastReceiver loginBroadcastReceiver;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fm_news_home_follow, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.tv_number).setVisibility(View.GONE);
        mRefreshLayout = view.findViewById(R.id.refresh_layout);
        mReycleView1 = view.findViewById(R.id.recycler_view1);
        mReycleView = view.findViewById(R.id.recycler_view);
        mVEmpty = view.findViewById(R.id.view_no_result);
        mImgTop = view.findViewById(R.id.ib_to_top);
        mImgTop.setOnClickListener(this);
        view.findViewById(R.id.btn_follow_more).setOnClickListener(this);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadmoreListener(this);
        // Starts a refresh right away. The actual loading runs in onRefresh after its delay, so
        // the adapter set up below is already attached when data arrives.
        mRefreshLayout.autoRefresh();
        mReycleView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter gets this fragment both as its item-click listener and, below, as its follow
        // and picture callback, so row events all come back to the handlers in this class.
        mAdapter = new HomeFollowAdapter(getActivity(), this);
        mReycleView.setAdapter(mAdapter);
        mAdapter.setOnGuanzhuListener(this);
        mAdapter.setCallback(this);
        // Puts the adapter into follow mode. onGuanzhuListener in this class always leads to the
        // unfollow dialog.
        mAdapter.setFollow(true);
        loginBroadcastReceiver = LoginBroadcastReceiver.getBroadcastReceiver(getContext(), this);
        // Scroll threshold in pixels, equal to the screen height times the page constant. For
        // example, a 1920-pixel screen and a constant of 2 give 3840.
        final int show = getResources().getDisplayMetrics().heightPixels * Constants.PAGE_TO_TOP_BUTTON;
        mReycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                mScrollSize += dy;
                // The button shows only when the list has scrolled past the threshold and the
                // latest move is upward. With mScrollSize 4000 against a threshold of 3840, dy -10
                // shows it and dy +10 hides it.
                int visibility = (mScrollSize > show && dy < 0) ? View.VISIBLE : View.INVISIBLE;
                // Visibility is only changed when it differs, which avoids a layout call on every
                // scroll event.
                if (mImgTop.getVisibility() != visibility) {
                    mImgTop.setVisibility(visibility);
                }
            }
        });

    }

    /**
     * Rebuilds the strip's layout manager and adapter on each refresh, then fills it
     * asynchronously from headGZnumber.
     */
    private void loadTopData() {
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mReycleView1.setLayoutManager(manager);
        FollowAdapter adapter = new FollowAdapter(getContext());
        mReycleView1.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(int position) {
                // Tapping a strip entry opens that user's center page, using the uid of the
                // adapter item.
                OthersCenterActivity.start(getContext(), adapter.getItem(position).uid);
            }

            @Override
            public void onThumClickListener(int position, TextView textView) {

            }

            @Override
            public void onPlayClickListener(int position, TextView textView) {
                // The play callback in the strip is used as the entry point to the follow-more
                // screen.
                followMore();
            }
        });
        ServiceApi.BUILD.headGZnumber(Login.getToken(getContext())).enqueue(new Callback<DataList<HomeTopData>>() {
            @Override
            public void onResponse(Call<DataList<HomeTopData>> call, Response<DataList<HomeTopData>> response) {
                if (!response.isSuccessful() || response == null)
                    return;
                List<HomeTopData> data;
                // A null data list is treated like an empty one, and either case hides the strip.
                if (response.body().data != null) {
                    data = response.body().data;
                } else {
                    data = new ArrayList<>();
                }
                if (data.size() == 0) {
                    mReycleView1.setVisibility(View.GONE);
                } else {
                    mReycleView1.setVisibility(View.VISIBLE);
                    adapter.setData(data);
                }


            }

            @Override
            public void onFailure(Call<DataList<HomeTopData>> call, Throwable t) {

            }
        });
    }

    @Override
    public void onRefresh(final RefreshLayout refreshlayout) {
        // Loading starts 1500 ms after the pull, unless the fragment has left by then. finishRefresh
        // runs as soon as both requests are enqueued, not when their responses arrive.
        refreshlayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isAdded()) return;
                // A refresh asks for page 0 again and marks the next feed reply as a replacement.
                isRefresh = true;
                mStart = 0;
                loadTopData();
                loadData();
                refreshlayout.finishRefresh();
            }
        }, 1500);
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // Load-more uses the same 1500 ms delay and the current mStart, without resetting
        // anything. finishLoadmore runs once the request is enqueued, before its reply arrives.
        refreshlayout.getLayout().postDelayed(() -> {
            if (!isAdded()) return;
            loadData();
            refreshlayout.finishLoadmore();
        }, 1500);
    }

    private void loadData() {
        // Enqueues the feed request with this fragment as the callback, so the reply lands in
        // onResponse or onFailure below.
        ServiceApi.BUILD.newsFollowList(Login.getToken(getActivity()), mStart).enqueue(this);
    }


    @Override
    public void onItemClick(RecyclerViewHolder holder, int position) {
        // The position is stored so onActivityResult can later apply the detail screen's changes
        // to this row.
        mClickPosition = position;
        HomeWTTData item = mAdapter.getItem(position);
        // Type 1 opens the text or picture detail and type 2 opens the video detail, both with
        // request code 6. Any other type does nothing.
        if (item.type == 1) {
            startActivityForResult(WTTDetailActivity.starter(getContext(), item.Id), 6);
        } else if (item.type == 2) {
            startActivityForResult(WTTVideoDetailActivity.starter(getContext(), mAdapter.getItem(mClickPosition).Id), 6);
        }
    }

    @Override
    public void onResponse(Call<DataList<HomeWTTData>> call, Response<DataList<HomeWTTData>> response) {
        LogUtils.v("HomeWTTData:" + response.message());
        if (!response.isSuccessful() || response == null)
            return;
        // A null data list shows the empty view and returns early, before isRefresh is cleared, so
        // the flag stays set for the next reply.
        List<HomeWTTData> data = response.body().data;
        if (data == null) {
            mVEmpty.setVisibility(View.VISIBLE);
            mReycleView.setVisibility(View.GONE);
            return;
        } else if (data.size() == 0 && mStart == 0) {
            mVEmpty.setVisibility(View.VISIBLE);
            mReycleView.setVisibility(View.GONE);
        } else {
            mReycleView.setVisibility(View.VISIBLE);
            mVEmpty.setVisibility(View.GONE);
        }
        // An empty page tells the refresh layout that no further pages exist.
        if (data.size() == 0)
            mRefreshLayout.finishLoadmoreWithNoMoreData();
        if (isRefresh) {
            // On a refresh with rows, the old rows are cleared before the new ones go in. On a
            // refresh with no rows, the old rows stay in the adapter but the list is hidden by the
            // check above.
            if (data.size() > 0)
                mAdapter.cleanData().addData(data);
            isRefresh = false;
        } else {
            mAdapter.addData(data);
        }
        // The counter only advances after rows arrive. For example, after pages 0 and 1 return
        // rows, mStart is 2, and an empty page 2 leaves it at 2.
        if (data.size() > 0)
            mStart++;
    }

    @Override
    public void onFailure(Call<DataList<HomeWTTData>> call, Throwable t) {
        // Only a failed first page shows the empty view. The list's visibility is left as it was.
        if (mStart == 0)
            mVEmpty.setVisibility(View.VISIBLE);
    }


    /**
     * 跳到个人页面
     *
     * @param position
     */
    @Override
    public void onItemClickListener(int position) {
        // Opens the post author's center page by uid.
        OthersCenterActivity.start(getContext(), mAdapter.getItem(position).uid);
    }

    /**
     * 拨打电话
     *
     * @param position
     */
    @Override
    public void onItemCallListener(int position) {
        // This reads the row through getData rather than getItem, and blank numbers are skipped
        // without any message.
        String callPhone = mAdapter.getData(position).mobile;
        if (AppUtils.isNotBlank(callPhone)) {
            callPhone(callPhone);
        }
    }

    /**
     * 关注
     *
     * @param position
     */
    @Override
    public void onGuanzhuListener(int position) {
        // The tapped item is read before the login check so the dialog in cancleFollow can capture
        // it.
        HomeWTTData data = mAdapter.getItem(position);
        if (TextUtils.isEmpty(Login.getToken(getActivity()))) {
            startActivity(LoginActivity.class);
        } else {
            cancleFollow(data);
        }
    }

    @Override
    public void onThumClickListener(int position, final TextView textView) {
        if (TextUtils.isEmpty(Login.getToken(getActivity()))) {
            startActivity(LoginActivity.class);
        } else {
            final HomeWTTData data = mAdapter.getItem(position);
            // The server answers 200 when the like is recorded and 403 when the post was already
            // liked. In the 403 case the handler calls cancleZan, so one tap toggles the like.
            ServiceApi.BUILD.headZan(Login.getToken(getActivity()), data.Id).enqueue(new Callback<ResultData>() {
                @Override
                public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                    if (response == null || !response.isSuccessful())
                        return;
                    String code = response.body().result.code;
                    if (code.equals("200")) {//点赞成功
                        // The model and the TextView are updated in place instead of rebinding the
                        // row. For example, zannum goes from 5 to 6 and the label changes to
                        // orange.
                        data.zannum++;
                        data.iszan = 1;
                        textView.setText(data.zannum + "");
                        textView.setTextColor(getDrawableColor(R.color.orange));
                        Drawable drawable = getResources().getDrawable(R.mipmap.ic_news_thum_yes);
                        // setCompoundDrawables draws the drawable using its own bounds, so they
                        // are set to its minimum size first.
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        textView.setCompoundDrawables(drawable, null, null, null);
                    } else if (code.equals("403")) {//取消点赞
                        cancleZan(data, position, textView);
                    } else {
                        ToastUtils.show("点赞失败！");
                    }
                }

                @Override
                public void onFailure(Call<ResultData> call, Throwable t) {

                }
            });
        }
    }

    @Override
    public void onCollectClickListener(int position, final TextView textView) {
        if (TextUtils.isEmpty(Login.getToken(getActivity()))) {
            startActivity(LoginActivity.class);
        } else {
            final HomeWTTData data = mAdapter.getItem(position);
            // Works like the like toggle: 200 marks the post collected, and 403 calls
            // cancleCollect to undo an existing collect. The text color is left unchanged.
            ServiceApi.BUILD.headCollect(Login.getToken(getActivity()), data.Id).enqueue(new Callback<ResultData>() {
                @Override
                public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                    if (!response.isSuccessful() || response == null)
                        return;
                    String code = response.body().result.code;
                    if (code.equals("200")) {//收藏成功
                        data.collectnum++;
                        data.iscollect = 1;
                        textView.setText(data.collectnum + "");
                        Drawable drawable = getResources().getDrawable(R.mipmap.ic_news_collect_yes);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        textView.setCompoundDrawables(drawable, null, null, null);
                    } else if (code.equals("403")) {//取消收藏
                        cancleCollect(data, position, textView);
                    } else {
                        ToastUtils.show("收藏失败！");
                    }
                }

                @Override
                public void onFailure(Call<ResultData> call, Throwable t) {

                }
            });
        }
    }

    @Override
    public void onMessageClickListener(int position) {
        HomeWTTData item = mAdapter.getItem(position);
        // For a forwarded post (isforward 2) the forward screen gets forward_Id, otherwise the
        // post's own Id. The preview text is "nickname:content".
        if (item.type == 1) {
            if (item.isforward == 2) {
                // Picture posts pass their first photo when there is one, and null otherwise.
                ForWardingActivity.start(getActivity(), item.forward_Id, item.photo.size() > 0 ? item.photo.get(0).photo : null, item.nickname + ":" + item.content, null, item.type);
            } else {
                ForWardingActivity.start(getActivity(), item.Id, item.photo.size() > 0 ? item.photo.get(0).photo : null, item.nickname + ":" + item.content, null, item.type);
            }
        } else if (item.type == 2) {
            if (item.isforward == 2) {
                // Video posts pass their filephoto as the preview image.
                ForWardingActivity.start(getActivity(), item.forward_Id, item.filephoto, item.nickname + ":" + item.content, null, item.type);
            } else {
                ForWardingActivity.start(getActivity(), item.Id, item.filephoto, item.nickname + ":" + item.content, null, item.type);
            }
        }
    }

    @Override
    public void onShareClickListener(final int position) {
        final HomeWTTData data = mAdapter.getItem(position);
        // The share type and the share text, URL and photo come from the row, with a fixed title.
        ShareHelper helper = new ShareHelper(getActivity()).setShareInfo(data.type, "玩具人的朋友圈",
                data.sharecontent, data.shareurl, data.sharephoto);
        helper.setCallShareSuccessListener(new ShareHelper.CallShareSuccessListener() {
            @Override
            public void onShareSuccess() {
                // Only a share that the helper reports as successful is sent back to the server to
                // raise the share count.
                onSuccess(data, position);
            }
        }).create().show();

    }

    /**
     * 取消点赞
     */
    private void cancleZan(HomeWTTData data, final int position, final TextView textView) {
        // The login is checked again here because this method is reached from the like callback
        // after an asynchronous round trip.
        if (TextUtils.isEmpty(Login.getToken(getActivity()))) {
            startActivity(LoginActivity.class);
        } else {
            ServiceApi.BUILD.headCancleZan(Login.getToken(getActivity()), data.Id).enqueue(new Callback<ResultData>() {
                @Override
                public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                    if (!response.isSuccessful())
                        return;
                    String code = response.body().result.code;
                    if (code.equals("200")) {//取消点赞成功
                        // The count is decreased but never below zero: 3 becomes 2, and 0 stays 0.
                        data.zannum = data.zannum != 0 ? data.zannum - 1 : 0;
                        data.iszan = 0;
                        textView.setText(data.zannum + "");
                        // The label's color and icon go back to the unliked style.
                        textView.setTextColor(getDrawableColor(R.color.text));
                        Drawable drawable = getResources().getDrawable(R.mipmap.ic_news_thum);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        textView.setCompoundDrawables(drawable, null, null, null);
                    } else if (code.equals("403")) {//未点赞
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
    }

    /**
     * 取消收藏
     */
    private void cancleCollect(HomeWTTData data, final int position, final TextView textView) {
        if (TextUtils.isEmpty(Login.getToken(getActivity()))) {
            startActivity(LoginActivity.class);
        } else {
            ServiceApi.BUILD.headCancleCollect(Login.getToken(getActivity()), data.Id).enqueue(new Callback<ResultData>() {
                @Override
                public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                    if (!response.isSuccessful())
                        return;
                    String code = response.body().result.code;
                    if (code.equals("200")) {//取消收藏成功
                        // The collect count is clamped at zero the same way as the like count.
                        data.collectnum = data.collectnum != 0 ? data.collectnum - 1 : 0;
                        data.iscollect = 0;
                        textView.setText(data.collectnum + "");
                        Drawable drawable = getResources().getDrawable(R.mipmap.ic_news_collect);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        textView.setCompoundDrawables(drawable, null, null, null);
                    } else if (code.equals("403")) {//未收藏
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
    }

    /**
     * 取消关注
     *
     * @param data
     */
    private void cancleFollow(final HomeWTTData data) {
        // The unfollow request is sent only after the user confirms in the dialog.
        promptDialog = new PromptDialog(getContext()).setMessage("确定要取消关注?", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The server takes the author's uid as a string.
                ServiceApi.BUILD.cancleFollow(Login.getToken(getActivity()), String.valueOf(data.uid)).enqueue(new Callback<ResultData>() {
                    @Override
                    public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                        if (!response.isSuccessful() | response == null)
                            return;
                        if (response.body().result.code.equals("200")) {
                            // Each row by the unfollowed author is removed, not just the tapped
                            // one. Removing through the iterator lets the list shrink during the
                            // loop without a ConcurrentModificationException.
                            Iterator<HomeWTTData> iterator = mAdapter.getAllData().iterator();
                            while (iterator.hasNext()) {
                                HomeWTTData model = iterator.next();
                                if (model.uid.equals(data.uid)) {
                                    iterator.remove();
                                }
                            }
                            // After removal the whole list is redrawn, scrolled to the top and
                            // refreshed from page 0.
                            mAdapter.notifyDataSetChanged();
                            mReycleView.scrollToPosition(0);
                            mRefreshLayout.autoRefresh();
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

    /**
     * 分享成功量加1
     * @param model
     * @param position
     */
    private void onSuccess(final HomeWTTData model, final int position) {
        // Reports a successful share. When the server answers 200, the local share count goes up
        // and only that row is redrawn.
        ServiceApi.BUILD.shareSuccess(model.Id).enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                if (!response.isSuccessful())
                    return;
                if (response.body().result.code.equals("200")) {
                    model.sharenum++;
                    // position is the one captured when the share dialog opened.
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
        // Request 101 is the follow-more screen started by followMore. A result of 102 from it
        // triggers a full refresh.
        if (requestCode == 101 && resultCode == 102) {
            mRefreshLayout.autoRefresh();
        }
        if (requestCode == 6 && resultCode == Activity.RESULT_OK) {
            // Request 6 is the detail screen from onItemClick. It sends back an int array of six
            // flags, and any other length is ignored.
            int htmlCallBack[] = data.getIntArrayExtra("key");
            if (htmlCallBack != null && htmlCallBack.length == 6) {
                // Index 5 set to 1 means the post was read, which raises readnum.
                if (htmlCallBack[5] == 1) {
                    HomeWTTData wttData = mAdapter.getData(mClickPosition);
                    wttData.readnum++;
                    mAdapter.notifyItemChanged(mClickPosition);
                }
                // Index 2 is the collect state: 1 adds a collect and 2 removes one, with the count
                // never going below zero.
                if (htmlCallBack[2] == 1) {
                    HomeWTTData model = mAdapter.getData(mClickPosition);
                    model.collectnum++;
                    model.iscollect = 1;
                    mAdapter.setData(mClickPosition, model);
                }
                if (htmlCallBack[2] == 2) {
                    HomeWTTData model = mAdapter.getData(mClickPosition);
                    if (model.collectnum > 0) {
                        model.collectnum--;
                    }
                    model.iscollect = 0;
                    mAdapter.setData(mClickPosition, model);
                }
                // Index 1 is the like state, with the same meaning: 1 adds and 2 removes, clamped
                // at zero.
                if (htmlCallBack[1] == 1) {
                    HomeWTTData model = mAdapter.getData(mClickPosition);
                    model.zannum++;
                    model.iszan = 1;
                    mAdapter.setData(mClickPosition, model);
                }
                if (htmlCallBack[1] == 2) {
                    HomeWTTData model = mAdapter.getData(mClickPosition);
                    if (model.zannum > 0) {
                        model.zannum--;
                    }
                    model.iszan = 0;
                    mAdapter.setData(mClickPosition, model);
                }
                // Index 0 set to 1 adds a comment to the count, and index 3 set to 1 adds a share.
                if (htmlCallBack[0] == 1) {
                    HomeWTTData model = mAdapter.getData(mClickPosition);
                    model.reviewnum++;
                    mAdapter.setData(mClickPosition, model);
                }
                if (htmlCallBack[3] == 1) {
                    HomeWTTData model = mAdapter.getData(mClickPosition);
                    model.sharenum++;
                    mAdapter.setData(mClickPosition, model);
                }
                // Index 4 is the follow state: 1 marks every row by the same author as followed
                // and 2 marks them as not followed. The whole list is then redrawn because several
                // rows can change.
                if (htmlCallBack[4] == 1) {
                    HomeWTTData model = mAdapter.getData(mClickPosition);
                    for (HomeWTTData datum : mAdapter.getAllData()) {
                        if (datum.uid.equals(model.uid)) {
                            datum.isguanzhu = 1;
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                }
                if (htmlCallBack[4] == 2) {
                    HomeWTTData model = mAdapter.getData(mClickPosition);
                    for (HomeWTTData datum : mAdapter.getAllData()) {
                        if (datum.uid.equals(model.uid)) {
                            datum.isguanzhu = 0;
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                }

            }
        }
    }


    @Override
    public void onThumbPictureClick(int index, ArrayList<ImageView> imageViews, ArrayList<String> pictures) {
        // Opens the image browser on the tapped picture, starting at the tapped index.
        ImageBrowser.create(getActivity(), pictures, index);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.btn_follow_more) {
            followMore();
        } else if (viewId == R.id.ib_to_top) {
            // Jumps without animation. The running scroll total is reset here.
            mScrollSize = 0;
            mReycleView.scrollToPosition(0);
        }
    }


    //跳到更多页面
    private void followMore() {
        // The follow-more screen needs a login. Otherwise it opens with request 101, whose result
        // onActivityResult handles.
        if (TextUtils.isEmpty(Login.getToken(getContext()))) {
            startActivity(LoginActivity.class);
        } else {
            startActivityForResult(FollowMoreListActivity.start(getContext()), 101);
        }
    }

    @Override
    public void onLoginReceive(Intent loginIntent) {
        // A login broadcast reloads the feed from page 0 so it reflects the new token.
        mRefreshLayout.autoRefresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The receiver obtained in onViewCreated is released here, with the view.
        if (loginBroadcastReceiver != null) {
            getContext().unregisterReceiver(loginBroadcastReceiver);
        }
    }
}
