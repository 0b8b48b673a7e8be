/*
 * Loads the selected-headlines feed by requesting pages one after another, 300 ms apart, until a
 * page comes back empty or a call fails. The first page goes straight into the adapter. Every
 * page, including the first, is appended to the mData buffer, so the adapter holds a prefix of
 * mData and scrolling near the bottom moves the next buffered items into view. onLoginReceive both
 * starts and restarts this chain, and a local follow-change broadcast updates the follow flag on
 * the items shown.
 */
package cn.com.pelveno.administrator.myapplication.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.adapter.HomeHeadlinesAdapter;
import cn.com.pelveno.administrator.myapplication.constants.Constants;
import cn.com.pelveno.administrator.myapplication.entity.JxttDto;
import cn.com.pelveno.administrator.myapplication.entity.ResultDto;
import cn.com.pelveno.administrator.myapplication.netUtils.RetrofitHelper;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.BaseSuperFragment;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.Login;
import cn.com.pelveno.administrator.myapplication.toysnews.newsservice.LoginBroadcastReceiver;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class _JxttFragment extends BaseSuperFragment implements LoginBroadcastReceiver.ActionListener {
    /**
     * Buffer of every fetched item in order; the adapter shows its first getItemCount() items.
     */
    List<JxttDto> mData;
    int mStart;
    HomeHeadlinesAdapter mAdapter;
    private LoginBroadcastReceiver loginBroadcastReceiver;
    private RecyclerView mRecyclerView;
    private BroadcastReceiver mFollowBroadcastReceiver;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Call<ResultDto> mCall;
    /**
     * Running sum of dy since the last back-to-top tap; it decides whether the button shows.
     */
    private int mScrollSize;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout._fm_jxtt, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Receivers from an earlier view of this instance are released first, so one broadcast
        // does not restart loading twice.
        if (loginBroadcastReceiver != null) getContext().unregisterReceiver(loginBroadcastReceiver);
        loginBroadcastReceiver = LoginBroadcastReceiver.getBroadcastReceiver(getContext(), this);
        mAdapter = new HomeHeadlinesAdapter(true);
        mData = new ArrayList<>();
        mAdapter.setTag("jxtt");
        if (mFollowBroadcastReceiver != null) localBroadcastManager.unregisterReceiver(mFollowBroadcastReceiver);
        mFollowBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onFollow(intent);
            }
        };
        localBroadcastManager.registerReceiver(mFollowBroadcastReceiver, new IntentFilter("com.zhaotoys.usercenter.refresh"));
        mRecyclerView = view.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(mAdapter);
        ImageButton ibToTop = view.findViewById(R.id.ib_set_top);
        int dh = getResources().getDisplayMetrics().heightPixels;
        int show = dh * Constants.PAGE_TO_TOP_BUTTON;
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                mScrollSize += dy;
                int visibility = mScrollSize > show ? View.VISIBLE : View.GONE;
                if (ibToTop.getVisibility() != visibility) ibToTop.setVisibility(visibility);
                // Near the bottom, move up to 10 more buffered items into the adapter
                if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange() - dh) {
                    if (mData.size() > mAdapter.getItemCount()) {
                        int toIndex = mData.size() > (mAdapter.getItemCount() + 10) ? mAdapter.getItemCount() + 10 : mData.size();
                        mAdapter.add(mData.subList(mAdapter.getItemCount(), toIndex));
                    }
                }
            }
        });
        ibToTop.setOnClickListener(v -> {
            mRecyclerView.smoothScrollToPosition(0);
            // The sum is reset so the button's visibility is counted from the top again.
            mScrollSize = 0;
        });
        // The first load reuses the restart path, and onLoginReceive never reads its intent, so
        // null is passed.
        onLoginReceive(null);
    }

    final void loadData() {
        // The call is kept so that a restart or onDestroy can cancel it.
        mCall = RetrofitHelper.getInstance(getContext()).getServer().indexSelectedHeadlinesArticle(Login.getToken(getContext()), mStart);
        mCall.enqueue(new Callback<ResultDto>() {
            @Override
            public void onResponse(Call<ResultDto> call, Response<ResultDto> response) {
                if (response != null && response.isSuccessful()) {
                    ResultDto resultDto = response.body();
                    Log.d("_JxttFragment", response.toString());
                    if (resultDto.getStatus() == 1) {
                        List<JxttDto> data = resultDto.getResultList(JxttDto.class);
                        // No further loadData is scheduled after an empty page, a status other
                        // than 1 or a failure, which ends the chain.
                        if (data != null && data.size() > 0) {
                            // Only the first page is shown at once; later pages are buffered in mData
                            if (mStart == 0) mAdapter.add(data);
                            mData.addAll(data);
                            mStart++;
                            // mHandler is bound to the main looper. Retrofit on
                            // Android delivers enqueue callbacks on the main thread.
                            mHandler.postDelayed(() -> loadData(), 300);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ResultDto> call, Throwable t) {

            }
        });
    }

    @Override
    public void onLoginReceive(Intent intent) {
        // Pending loads are removed and the in-flight call is cancelled before state is reset.
        // Retrofit routes a cancelled call to onFailure, which does nothing, so an old page is not
        // appended to the cleared buffer.
        mHandler.removeCallbacksAndMessages(null);
        if (mCall != null) mCall.cancel();
        mAdapter.clear();
        mStart = 0;
        mData.clear();
        loadData();
    }

    private void onFollow(Intent intent) {
        String user_id = intent.getStringExtra("user_id");
        int isfollow = intent.getIntExtra("isfollow", 0);
        // Sets isfollow on every shown item by that author, whatever the broadcast's tag.
        for (int i = 0; i < mAdapter.getItemCount(); i++) {
            JxttDto jxttDto = mAdapter.get(i);
            if (jxttDto.user_id != null && jxttDto.user_id.equals(user_id)) {
                jxttDto.isfollow = isfollow;
                mAdapter.set(i, jxttDto);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the load chain so no delayed loadData or response runs after the fragment is
        // destroyed.
        mHandler.removeCallbacksAndMessages(null);
        if (mCall != null) mCall.cancel();
        if (loginBroadcastReceiver != null) getContext().unregisterReceiver(loginBroadcastReceiver);
        localBroadcastManager.unregisterReceiver(mFollowBroadcastReceiver);
    }
}
