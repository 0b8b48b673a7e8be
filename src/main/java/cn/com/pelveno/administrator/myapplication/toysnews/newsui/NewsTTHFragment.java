/*
 * Shows one channel's list of entries (nickname, score, avatar) from ServiceApi.channelTTH, with
 * pull-to-refresh and load-more driven by a SmartRefreshLayout. The fragment is its own Retrofit
 * callback: onRefresh and onLoadmore send the page index mStart, and onResponse either replaces or
 * appends adapter rows according to mRefresh, then advances mStart. The channel id comes from the
 * arguments written by newInstance. Channel 10000 alone gets the empty view on null data and the
 * follow-more entry. A login broadcast and a 102 result from the follow-more screen both call
 * autoRefresh, and the per-row unfollow path ends in cancleFollow, which drops the row on success.
 */
package cn.com.pelveno.administrator.myapplication.toysnews.newsui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.BaseSuperFragment;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.DataList;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.ServiceApi;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.Login;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.ResultData;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.TTHChannelData;
import cn.com.pelveno.administrator.myapplication.toysnews.newsservice.LoginBroadcastReceiver;
import cn.com.pelveno.administrator.myapplication.toysnews.newsutils.LogUtils;
import cn.com.pelveno.administrator.myapplication.toysnews.newsutils.ToastUtils;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.BaseRecyclerAdapter;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.CircleTransform;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.RecyclerViewHolder;
import cn.com.pelveno.administrator.myapplication.utils.AppUtils;
import cn.com.pelveno.administrator.myapplication.widgets.dialog.PromptDialog;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.squareup.picasso.Picasso;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewsTTHFragment extends BaseSuperFragment implements
        Callback<DataList<TTHChannelData>>, BaseRecyclerAdapter.OnItemClickListener,
        BaseRecyclerAdapter.BindViewHolder<TTHChannelData>, View.OnClickListener, LoginBroadcastReceiver.ActionListener {

    /**
     * The id is stored under the key "Long", and onViewCreated reads it back with the same key, so
     * the two must change together.
     */
    public static NewsTTHFragment newInstance(long channelId) {
        Bundle bundle = new Bundle();
        bundle.putLong("Long", channelId);
        NewsTTHFragment fragment = new NewsTTHFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private RecyclerView mRecycleView;

    private View mVEmpty;

    private long mChannelId;

    private BaseRecyclerAdapter<TTHChannelData> mAdapter;

    private SmartRefreshLayout smartRefreshLayout;

    /**
     * Page index sent with every channelTTH call. It is reset to 0 on refresh and incremented only
     * after a non-empty page, so after an empty page the next load-more asks for the same index
     * again.
     */
    private int mStart;

    /**
     * Makes the next successful response clear the adapter before adding rows. It is cleared only
     * when a "200" response with non-null data is handled, so a failed or rejected refresh leaves
     * it set for the following response.
     */
    private boolean mRefresh;

    private LoginBroadcastReceiver loginBroadcastReceiver;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fm_news_home_follow, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The layout fm_news_home_follow is shared, so this screen hides the second list and the
        // counter and shows the fl_tth entry instead.
        view.findViewById(R.id.recycler_view1).setVisibility(View.GONE);
        view.findViewById(R.id.tv_number).setVisibility(View.GONE);
        View vFollow = view.findViewById(R.id.fl_tth);
        vFollow.setVisibility(View.VISIBLE);
        vFollow.setOnClickListener(this);

        mVEmpty = view.findViewById(R.id.view_no_result);
        view.findViewById(R.id.btn_follow_more).setOnClickListener(this);

        mRecycleView = (RecyclerView) view.findViewById(R.id.recycler_view);
        mChannelId = getArguments().getLong("Long");

        smartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refresh_layout);
        smartRefreshLayout.setEnableHeaderTranslationContent(true);

        smartRefreshLayout.setOnRefreshListener(this::onRefresh);
        smartRefreshLayout.setOnLoadmoreListener(this::onLoadmore);
        // The request in onRefresh runs only after its 1000 ms post delay, so mAdapter, assigned
        // just below, exists before onResponse touches it.
        smartRefreshLayout.autoRefresh();

        mAdapter = new BaseRecyclerAdapter<>(R.layout.item_foucs_manager, this, this);
        mRecycleView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mRecycleView.setAdapter(mAdapter);

        // Registered here and unregistered in onDestroyView; login broadcasts trigger a reload through
        // onLoginReceive.
        loginBroadcastReceiver = LoginBroadcastReceiver.getBroadcastReceiver(getContext(), this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Sets the refresh flag and resets the page index to 0, so the response replaces the list
     * instead of appending to it. A fragment that has left by then asks for nothing.
     */
    public void onRefresh(RefreshLayout layout) {
        layout.getLayout().postDelayed(() -> {
            if (!isAdded()) return;
            mRefresh = true;
            mStart = 0;
            // finishRefresh runs right after enqueuing rather than on the response, so the header
            // closes before the data arrives.
            ServiceApi.BUILD.channelTTH(Login.getToken(getContext()), mChannelId, mStart).enqueue(this);
            layout.finishRefresh();//传入false表示刷新失败

        }, 1000);
    }

    /**
     * Requests the page at the current mStart, which onResponse advances after each non-empty
     * page, unless the fragment has left by then.
     */
    public void onLoadmore(RefreshLayout layout) {
        layout.getLayout().postDelayed(() -> {
            if (!isAdded()) return;
            ServiceApi.BUILD.channelTTH(Login.getToken(getContext()), mChannelId, mStart).enqueue(this);
            layout.finishLoadmore();
        }, 1500);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, TTHChannelData model, int position) {
        holder.text(R.id.tv_title, model.nickname);
        holder.text(R.id.tv_fan, "热度：" + model.headlineTotal);
        TextView tvFoucs = (TextView) holder.findViewById(R.id.tv_foucs);
        tvFoucs.setText("已关注");
        tvFoucs.setTextColor(getDrawableColor(R.color.font_99
        ));
        if (!TextUtils.isEmpty(model.head)) {
            Picasso.with(getContext()).load(model.head)
                    .placeholder(R.mipmap.user_head_def)
                    .error(R.mipmap.user_head_def)
                    .resize(85, 85)
                    .centerCrop()
                    .transform(new CircleTransform())
                    .into((ImageView) holder.findViewById(R.id.img_view));
        }
        // The label keeps its layout space but is hidden. Its listener confirms through a
        // PromptDialog when logged in, and otherwise opens the login screen.
        tvFoucs.setVisibility(View.INVISIBLE);
        tvFoucs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isLogin()) {
                    PromptDialog dialog = new PromptDialog(getContext());
                    dialog.setMessage("确定要取消关注?", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The position is captured at bind time, and cancleFollow later
                            // removes that adapter index.
                            cancleFollow(model, position);
                        }
                    });

                    dialog.show();

                } else {
                    startActivity(LoginActivity.class);

                }
            }
        });
    }

    @Override
    public void onResponse(Call<DataList<TTHChannelData>> call, Response<DataList<TTHChannelData>> response) {
        LogUtils.v("TTHChannelData:" + response.message());
        if (response.isSuccessful() && response != null) {
            LogUtils.v("TTHChannelData:" + response.body().result.code);
            // The server code is compared as the string "200". Any other code leaves the list,
            // mStart and mRefresh as they were.
            if (response.body().result.code.equals("200")) {
                List<TTHChannelData> tthChannelData = response.body().data;
                // With null data, only channel 10000 switches to the empty view. No rows change
                // and mStart stays where it was.
                if (tthChannelData == null) {
                    if (mChannelId == 10000L) {
                        mRecycleView.setVisibility(View.GONE);
                        mVEmpty.setVisibility(View.VISIBLE);
                    }

                    return;
                }
                // An empty first page shows the empty view. An empty later page keeps the list:
                // with mStart 2 and 0 items, the rows stay visible and load-more is marked as
                // finished with no more data.
                if (tthChannelData.size() == 0 && mStart == 0) {
                    mRecycleView.setVisibility(View.GONE);
                    mVEmpty.setVisibility(View.VISIBLE);

                } else {
                    mRecycleView.setVisibility(View.VISIBLE);
                    mVEmpty.setVisibility(View.GONE);
                }
                if (mRefresh) {
                    mAdapter.clearItem().addAllItem(tthChannelData);
                    mRefresh = false;
                } else {
                    mAdapter.addAllItem(tthChannelData);
                }
                if (tthChannelData.size() == 0) {
                    smartRefreshLayout.finishLoadmoreWithNoMoreData();

                }
                // Example: a refresh resets mStart to 0 and gets 10 items, so mStart becomes 1 and
                // the next load-more requests index 1. A page of 0 items leaves it unchanged.
                if (tthChannelData.size() > 0) {
                    mStart++;
                }

            }
        }
    }

    @Override
    public void onFailure(Call<DataList<TTHChannelData>> call, Throwable t) {
        // Failure only shows a toast. The rows, mStart and mRefresh are untouched, so a refresh
        // that fails keeps mRefresh set.
        ToastUtils.show("网络崩溃了, 请刷新试试");
    }

    @Override
    public void onItemClick(RecyclerViewHolder helper, int position) {
        Intent intent = new Intent(getContext(), OthersCenterActivity.class);
        intent.putExtra("mid", 23);
        intent.putExtra("tid", 1);
        // The key extra carries the uid of the tapped row. The mid and tid extras are fixed
        // values.
        intent.putExtra("key", mAdapter.getItem(position).uid);
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 101 is the request code used when the follow-more screen is opened from onClick. Only a
        // 102 result from that screen reloads the list.
        if (requestCode == 101 && resultCode == 102) {
            smartRefreshLayout.autoRefresh();

        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_follow_more:
            case R.id.fl_tth:
                // Both the header entry and the empty-view button act only for channel 10000. An
                // empty token sends the user to login, and otherwise the follow-more screen opens
                // for result 101.
                if (mChannelId == 10000L) {
                    if (TextUtils.isEmpty(Login.getToken(getContext()))) {
                        startActivity(LoginActivity.class);

                    } else {
                        startActivityForResult(FollowMoreListActivity.start(getContext()), 101);
                    }
                }
                break;

        }
    }

    @Override
    public void onLoginReceive(Intent intent) {
        // A login broadcast reloads through the same refresh path, so the list is fetched again
        // with the new token from page 0.
        smartRefreshLayout.autoRefresh();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void cancleFollow(TTHChannelData model, int position) {
        ServiceApi.BUILD.cancleFollow(Login.getToken(getContext()), String.valueOf(model.uid)).enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                // On success with code "200" the row is removed locally and no reload is made. A
                // failed call does nothing at all.
                if (response.isSuccessful() && response != null) {
                    if (response.body().result.code.equals("200")) {
                        // Removes by the index captured at bind time, so it relies on the rows not
                        // having shifted since the dialog was opened.
                        mAdapter.removeItem(position);

                    } else {
                        ToastUtils.show("取消关注失败！");

                    }
                }

            }

            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {

            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // This pairs with the registration done in onViewCreated, so the receiver stops calling
        // onLoginReceive once the views are gone.
        if (loginBroadcastReceiver != null)
            getContext().unregisterReceiver(loginBroadcastReceiver);
    }
}
