/*
 * Shows a weekly user ranking: the first three entries fill fixed podium views, and entries from
 * the fourth onward fill a RecyclerView inside a NestedScrollView. The list is loaded through
 * Retrofit's indexWeekFollowMan with the stored login token. It is loaded when the view is
 * created, on every login broadcast (onLoginReceive), and on refresh broadcasts from other
 * screens. A follow button that succeeds updates its label and sends the refresh action tagged
 * "rank". This fragment's own receiver ignores that tag, so its own follows never trigger a
 * reload. The local receiver is registered once in onCreateView, the login receiver is replaced on
 * each onViewCreated, and onDestroy unregisters both.
 */
package cn.com.pelveno.administrator.myapplication.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.entity.IndexWeekFollowDto;
import cn.com.pelveno.administrator.myapplication.entity.ResultDto;
import cn.com.pelveno.administrator.myapplication.netUtils.RetrofitHelper;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.BaseSuperFragment;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.SimpleCallback;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.Login;
import cn.com.pelveno.administrator.myapplication.toysnews.newsservice.LoginBroadcastReceiver;
import cn.com.pelveno.administrator.myapplication.toysnews.newsui.OthersCenterActivity;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.BaseRecyclerAdapter;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.RecyclerViewHolder;
import cn.com.pelveno.administrator.myapplication.utils.CircleImageView;
import cn.com.pelveno.administrator.myapplication.utils.FollowHelper;
import cn.com.pelveno.administrator.myapplication.utils.ImageUtils;
import cn.com.pelveno.administrator.myapplication.utils.Utils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class _RankingListFragment extends BaseSuperFragment
        implements BaseRecyclerAdapter.BindViewHolder<IndexWeekFollowDto>, LoginBroadcastReceiver.ActionListener {

    /**
     * Podium avatars; the suffix is the rank, so mHead1 shows resultList index 0.
     */
    private CircleImageView mHead1, mHead2, mHead3;
    /**
     * mTvGz* hold the follow label and are bound as follow buttons through FollowHelper; mTvHuo*
     * show entity.count.
     */
    private TextView mTvName1, mTvName2, mTvName3, mTvGz1, mTvGz2, mTvGz3, mTvHuo1, mTvHuo2, mTvHuo3;
    /**
     * Holds only the entries after the first three, so adapter position 0 is rank 4.
     */
    private BaseRecyclerAdapter<IndexWeekFollowDto> mAdapter;
    private LoginBroadcastReceiver loginBroadcastReceiver;
    private NestedScrollView mNestedScrollView;
    private View mLlBg;
    /**
     * Listens on the inherited localBroadcastManager for the shared refresh action; set and
     * registered at most once per fragment instance.
     */
    private FollowSucceesReceiver mFollowSucceesReceiver;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // The null check stops a recreated view (onCreateView runs again) from registering a
        // second receiver for the same action.
        if (mFollowSucceesReceiver == null) {
            mFollowSucceesReceiver = new FollowSucceesReceiver();
            localBroadcastManager.registerReceiver(mFollowSucceesReceiver,
                    new IntentFilter("com.zhaotoys.usercenter.refresh"));
        }

        return inflater.inflate(R.layout._fm_ranking_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A receiver from an earlier view is unregistered before a new one is obtained, so only
        // the latest one stays for onDestroy to release.
        if (loginBroadcastReceiver != null) getContext().unregisterReceiver(loginBroadcastReceiver);
        loginBroadcastReceiver = LoginBroadcastReceiver.getBroadcastReceiver(getContext(), this);

        mHead1 = (CircleImageView) view.findViewById(R.id.iv_head_1);
        mHead2 = (CircleImageView) view.findViewById(R.id.iv_head_2);
        mHead3 = (CircleImageView) view.findViewById(R.id.iv_head_3);
        mTvName1 = (TextView) view.findViewById(R.id.tv_nickname_1);
        mTvName2 = (TextView) view.findViewById(R.id.tv_nickname_2);
        mTvName3 = (TextView) view.findViewById(R.id.tv_nickname_3);
        mTvGz1 = (TextView) view.findViewById(R.id.tv_gz_1);
        mTvGz2 = (TextView) view.findViewById(R.id.tv_gz_2);
        mTvGz3 = (TextView) view.findViewById(R.id.tv_gz_3);
        mLlBg = view.findViewById(R.id.ll_top);
        mTvHuo1 = (TextView) view.findViewById(R.id.tv_huo_1);
        mTvHuo2 = (TextView) view.findViewById(R.id.tv_huo_2);
        mTvHuo3 = (TextView) view.findViewById(R.id.tv_huo_3);

        mNestedScrollView = (NestedScrollView) view.findViewById(R.id.nested_scroll_view);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setSmoothScrollbarEnabled(true);
        // Auto-measure together with nested scrolling turned off lets the RecyclerView take its
        // full content height, so the NestedScrollView does all the scrolling.
        manager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(manager);
        mAdapter = new BaseRecyclerAdapter<>(R.layout._item_ranking, this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(mAdapter);

        // Starts the first load; the null intent is acceptable because onLoginReceive never reads
        // it.
        onLoginReceive(null);
    }

    /**
     * Posted so it runs after pending layout; the zero-velocity fling comes before
     * smoothScrollTo(0, 0), which returns the view to the top.
     */
    public void scrollTop() {
        mNestedScrollView.post(() -> {
            mNestedScrollView.fling(0);
            mNestedScrollView.smoothScrollTo(0, 0);
        });
    }

    private void loadData() {
        RetrofitHelper.getInstance(getContext())
                .getServer()
                .indexWeekFollowMan(Login.getToken(getContext()))
                .enqueue(new SimpleCallback<ResultDto>() {
                    @Override
                    public void onResponse(Call<ResultDto> call, Response<ResultDto> response) {
                        // A null or non-2xx response leaves every view unchanged; body() itself is
                        // not null-checked after this.
                        if (response == null || !response.isSuccessful()) return;

                        // Only status 1 shows the top block and updates data; any other status
                        // leaves the screen as it was.
                        if (response.body().getStatus() == 1) {
                            mLlBg.setVisibility(View.VISIBLE);
                            List<IndexWeekFollowDto> resultList = response.body()
                                    .getResultList(IndexWeekFollowDto.class);
                            // Views update only when at least three entries arrive. With
                            // fewer, the podium and list keep what they showed before.
                            if (resultList.size() >= 3) {
                                setView(resultList.get(0), mHead1, mTvName1, mTvGz1, mTvHuo1);
                                setView(resultList.get(1), mHead2, mTvName2, mTvGz2, mTvHuo2);
                                setView(resultList.get(2), mHead3, mTvName3, mTvGz3, mTvHuo3);

                                // Ranks four onward; with 10 results, indices 3..9 give a sublist
                                // of 7 for the adapter.
                                List<IndexWeekFollowDto> subList = resultList.subList(3, resultList.size());
                                // When the count matches, rows are overwritten in place and
                                // refreshed. Otherwise the adapter is emptied and refilled. After
                                // onLoginReceive clears the adapter, a non-empty sublist always
                                // takes the refill path.
                                if (mAdapter.getCount() == subList.size()) {
                                    for (int i = 0; i < subList.size(); i++) {
                                        mAdapter.setItem(i, subList.get(i));
                                    }
                                    mAdapter.notifyDataSetChanged();
                                } else {
                                    mAdapter.clearItem();
                                    mAdapter.addAllItem(subList);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Only the views passed in are touched.
     */
    private void setView(IndexWeekFollowDto entity, CircleImageView head, TextView tvName, TextView tvGz,
                         TextView tvHuo) {
        // Fills one podium slot: avatar, nickname, count, and a follow label chosen by isfollow ==
        // 1.
        ImageUtils.getInstance().disPlayUrlHead(getContext(), entity.update_pic, head);
        tvName.setText(entity.nick_name);
        tvHuo.setText(String.valueOf(entity.count));
        tvGz.setText(entity.isfollow == 1 ? "已关注" : "+关注");
        // On code "200" the label follows the returned state and a refresh broadcast tagged "rank"
        // goes out. The toast appears whenever the returned state is not 1, even when the code is
        // not "200".
        FollowHelper.init(getContext(), entity.user_id)
                .into( tvGz, (code, isFollow, msg) -> {
                    if (code.equals("200")) {
                        tvGz.setText(isFollow == 1 ? "已关注" : "+关注");
                        Intent intent = new Intent("com.zhaotoys.usercenter.refresh");
                        intent.putExtra("user_id", entity.user_id);
                        intent.putExtra("isfollow", isFollow);
                        intent.putExtra("tag", "rank");
                        localBroadcastManager.sendBroadcast(intent);
                    }
                    if (isFollow != 1) {
                        Utils.showToast(getContext(), msg);
                    }
                });

        // Tapping the avatar opens that user's profile screen.
        head.setOnClickListener(v -> {
            OthersCenterActivity.start(getContext(), entity.user_id);
        });
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, IndexWeekFollowDto dto, int position) {
        holder.text(R.id.tv_nickname, dto.nick_name)
                .text(R.id.tv_count, "热度:\r\r" + dto.count);
        // Adds 4 because the first three entries are on the podium; adapter position 0 shows 4.
        holder.text(R.id.tv_ranking, position + 4);

        ImageView ivHead = (ImageView) holder.findViewById(R.id.iv_head);
        ImageUtils.getInstance().disPlayUrlHead(getContext(), dto.update_pic, ivHead);

        TextView tv_follow = (TextView) holder.findViewById(R.id.tv_follow);
        // Reset on every bind because holders are reused between rows.
        tv_follow.setEnabled(true);
        // The signed-in user's own row hides its follow button; INVISIBLE keeps its layout space
        // so rows stay aligned.
        if (dto.user_id.equals(Login.getCache(getContext()).Id)) {
            tv_follow.setVisibility(View.INVISIBLE);
        } else {
            tv_follow.setVisibility(View.VISIBLE);
        }
        tv_follow.setText(dto.isfollow == 1 ? "已关注" : "+关注");
        tv_follow.setTextColor(getDrawableColor(dto.isfollow == 1 ? R.color.font_99 : R.color.colorAccent));

        // On success the changed dto is written back at the bound position and the whole adapter
        // is refreshed, so the label and colour rebind from dto.isfollow. The toast rule matches
        // the podium buttons.
        FollowHelper.init(getContext(), dto.user_id)
                .into( tv_follow, (code, isfollow, msg) -> {
                    if (code.equals("200")) {
                        dto.isfollow = isfollow;
                        mAdapter.setItem(position, dto);
                        mAdapter.notifyDataSetChanged();
                        // Tagged "rank" so this fragment's own receiver skips a reload, while
                        // other listeners of the action still receive the user id and new state.
                        Intent intent = new Intent("com.zhaotoys.usercenter.refresh");
                        intent.putExtra("user_id", dto.user_id);
                        intent.putExtra("isfollow", isfollow);
                        intent.putExtra("tag", "rank");
                        localBroadcastManager.sendBroadcast(intent);
                    }
                    if (isfollow != 1) {
                        Utils.showToast(getContext(), msg);
                    }
                });


        // Tapping anywhere on the row opens the user's profile.
        holder.getContentView().setOnClickListener(v -> {
            OthersCenterActivity.start(getContext(), dto.user_id);
        });
    }


    @Override
    public void onLoginReceive(Intent intent) {
        // The list is emptied before the request, so it stays blank until a successful status-1
        // response arrives. With fewer than three results it stays blank.
        mAdapter.clearItem();
        loadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loginBroadcastReceiver != null) {
            getContext().unregisterReceiver(loginBroadcastReceiver);
        }
        // Pairs with the one-time registration in onCreateView.
        localBroadcastManager.unregisterReceiver(mFollowSucceesReceiver);
    }

    /**
     * Reloads the ranking when the refresh action comes from elsewhere. A broadcast with no "tag"
     * extra also reloads, because "rank".equals(null) is false.
     */
    private class FollowSucceesReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (!"rank".equals(intent.getStringExtra("tag"))) {
                loadData();
            }
        }
    }
}
