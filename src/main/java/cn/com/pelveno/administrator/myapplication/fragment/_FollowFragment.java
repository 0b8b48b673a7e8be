/*
 * Shows the signed-in user's followed accounts as a horizontal strip above a paged feed of their
 * articles, both inside one nested scroll view. initData fetches the followed accounts, then
 * resets the feed and calls initListData for page 0; later pages come from the load-more footer.
 * Login broadcasts, follow-change broadcasts and result 102 from the follow-list screen lead back
 * to initData, except unfollow events, which prune the strip and feed in place. mStart and
 * mListGeneration are shared by refresh and paging so that pages from a superseded refresh are
 * dropped.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.adapter.HomeHeadlinesAdapter;
import cn.com.pelveno.administrator.myapplication.constants.Constants;
import cn.com.pelveno.administrator.myapplication.entity.JxttDto;
import cn.com.pelveno.administrator.myapplication.entity.ResultDto;
import cn.com.pelveno.administrator.myapplication.netUtils.RetrofitHelper;
import cn.com.pelveno.administrator.myapplication.toysnews.newsadapter.FollowAdapter;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.BaseSuperFragment;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.DataList;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.OnItemChildClickListener;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.ServiceApi;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.SimpleCallback;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.HomeTopData;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.Login;
import cn.com.pelveno.administrator.myapplication.toysnews.newsservice.LoginBroadcastReceiver;
import cn.com.pelveno.administrator.myapplication.toysnews.newsui.FollowMoreListActivity;
import cn.com.pelveno.administrator.myapplication.toysnews.newsui.OthersCenterActivity;
import cn.com.pelveno.administrator.myapplication.toysnews.newsutils.LogUtils;
import cn.com.pelveno.administrator.myapplication.utils.AppUtils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class _FollowFragment extends BaseSuperFragment implements View.OnClickListener, LoginBroadcastReceiver.ActionListener {

    private RecyclerView mRvFollow;
    private RecyclerView mRvList;
    private HomeHeadlinesAdapter mListAdp;
    private FollowAdapter mFollowAdp;
    private ImageButton mIbToTop;
    private SmartRefreshLayout mSmartRefreshLayout;
    private NestedScrollView mNestedScrollView;
    private View mNoDataHint;
    /**
     * Index of the next feed page to request. It is reset to 0 on each refresh and advances only
     * on a non-empty page, so 0 also means the feed is still empty.
     */
    private int mStart;
    /**
     * Raised on every successful refresh. Each feed request keeps the value it started with, so a
     * page requested before a refresh is ignored if it arrives after it.
     */
    private int mListGeneration;
    private LoginBroadcastReceiver loginBroadcastReceiver;
    private FollowSucceesReceiver followSucceesReceiver;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout._fm_follow, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A new view for the same fragment instance first drops the receivers from the previous
        // view, so one broadcast does not reload twice.
        if (followSucceesReceiver != null) localBroadcastManager.unregisterReceiver(followSucceesReceiver);
        if (loginBroadcastReceiver != null) getContext().unregisterReceiver(loginBroadcastReceiver);
        followSucceesReceiver = new FollowSucceesReceiver();
        localBroadcastManager.registerReceiver(followSucceesReceiver, new IntentFilter("com.zhaotoys.usercenter.refresh"));
        loginBroadcastReceiver = LoginBroadcastReceiver.getBroadcastReceiver(getContext(), this);
        mListAdp = new HomeHeadlinesAdapter().setTag("follow");
        mNoDataHint = view.findViewById(R.id.hint);
        // Request code 101 pairs with onActivityResult, which reloads only when this screen
        // returns result 102.
        view.findViewById(R.id.tv_search).setOnClickListener(e -> startActivityForResult(FollowMoreListActivity.start(getContext()), 101, true));
        mFollowAdp = new FollowAdapter(getContext());
        mFollowAdp.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onThumClickListener(int position, TextView v) {
            }

            @Override
            public void onItemChildClick(int pos) {
                OthersCenterActivity.start(getContext(), mFollowAdp.getItem(pos).uid);
            }

            @Override
            public void onPlayClickListener(int position, TextView v) {
                startActivityForResult(FollowMoreListActivity.start(getContext()), 101, true);
            }
        });
        mRvList = view.findViewById(R.id.recycler_view);
        mRvFollow = view.findViewById(R.id.rv_gz);
        mNestedScrollView = view.findViewById(R.id.nested_scroll_view);
        mSmartRefreshLayout = view.findViewById(R.id.refresh_layout);
        mIbToTop = view.findViewById(R.id.ib_return_top);
        mRvFollow.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mRvFollow.setAdapter(mFollowAdp);
        mRvList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // The feed scrolls with the outer NestedScrollView rather than on its own.
        mRvList.setNestedScrollingEnabled(false);
        mRvList.setAdapter(mListAdp);
        // Pull-to-refresh is off and load-more is not offered while the content is shorter than
        // the screen, so page 0 comes from initData.
        mSmartRefreshLayout.setEnableRefresh(false);
        mSmartRefreshLayout.setHeaderHeight(0f);
        mSmartRefreshLayout.setEnableLoadmore(true);
        mSmartRefreshLayout.setEnableOverScrollBounce(false);
        mSmartRefreshLayout.setEnableOverScrollDrag(false);
        mSmartRefreshLayout.setEnableLoadmoreWhenContentNotFull(false);

        mSmartRefreshLayout.setOnLoadmoreListener(refreshLayout -> initListData());
        // Threshold in pixels: the screen height multiplied by Constants.PAGE_TO_TOP_BUTTON.
        int show = getResources().getDisplayMetrics().heightPixels * Constants.PAGE_TO_TOP_BUTTON;
        Log.d("_FollowFragment", "show:" + show);
        mNestedScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            // Uses the previous scroll position, so visibility trails one scroll event;
            // setVisibility runs only when the value changes.
            int visibility = oldScrollY > show ? View.VISIBLE : View.GONE;
            if (mIbToTop.getVisibility() != visibility) mIbToTop.setVisibility(visibility);
        });
        mIbToTop.setOnClickListener(v -> {
            mNestedScrollView.post(() -> {
                mNestedScrollView.fling(0);
                mNestedScrollView.smoothScrollTo(0, 0);
            });
        });
        initData();
    }

    public void initData() {
        // The strip is emptied before the request, so a failed or unsuccessful call leaves it
        // empty while the feed and paging stay as they were.
        mFollowAdp.clear();
        ServiceApi.BUILD.headGZnumber(Login.getToken(getContext())).enqueue(new SimpleCallback<DataList<HomeTopData>>() {
            @Override
            public void onResponse(Call<DataList<HomeTopData>> call, Response<DataList<HomeTopData>> response) {
                if (!response.isSuccessful()) return;
                // A null data list counts as empty, which hides the strip and picks the
                // follows-nobody hint.
                List<HomeTopData> data = response.body().data != null ? response.body().data : new ArrayList<>();
                if (data.size() > 0) {
                    mFollowAdp.setData(data);
                    mRvFollow.setVisibility(View.VISIBLE);
                } else mRvFollow.setVisibility(View.GONE);
                // With followed accounts the hint says they have not posted yet; otherwise it says
                // the user follows nobody.
                setText(R.id.tv_hint, data.size() > 0 ? "您关注的人还没发过动态" : "您还没关注任何人");
                // The feed, page index and generation are reset together. The generation bump
                // makes any load-more still in flight stale, and resetNoMoreData re-enables a
                // footer that reached the last page earlier.
                mListAdp.clear();
                mStart = 0;
                mListGeneration++;
                mSmartRefreshLayout.resetNoMoreData();
                initListData();
            }
        });
    }

    private void initListData() {
        if (AppUtils.isLogin()) {
            final int generation = mListGeneration;
            RetrofitHelper.getInstance(getContext()).getServer().indexFollowHeadlinesArticle(Login.getToken(getContext()), mStart).enqueue(new Callback<ResultDto>() {

                @Override
                public void onResponse(Call<ResultDto> call, Response<ResultDto> response) {
                    // Example: a load-more for page 3 starts under generation 4, then a refresh
                    // raises it to 5. When page 3 arrives it returns here, so it is not appended
                    // to the new list and mStart is not advanced.
                    if (generation != mListGeneration) return;
                    if (response != null && response.isSuccessful()) {
                        ResultDto resultDto = response.body();

                        // A status other than 1 leaves the feed and mStart unchanged, so the next
                        // load-more asks for the same page.
                        if (resultDto.getStatus() == 1) {
                            List<JxttDto> data = resultDto.getResultList(JxttDto.class);
                            LogUtils.v("--mStart:-->" + mStart);
                            // An empty page ends paging, and the no-data hint shows only when that
                            // page is page 0. Example: if followed accounts have no articles, the
                            // first response is empty, the hint appears and the footer reports no
                            // more data.
                            if (data != null && data.size() > 0) {
                                mListAdp.add(data);
                                if (mStart == 0) {
                                    mNoDataHint.setVisibility(View.GONE);
                                }
                                mStart++;
                            } else {
                                if (mStart == 0) {
                                    mNoDataHint.setVisibility(View.VISIBLE);
                                }
                                mSmartRefreshLayout.finishLoadmoreWithNoMoreData();
                            }
                        }
                    }
                    // Ends the loading footer after any HTTP response, including an unsuccessful
                    // one or a status other than 1. onFailure does the same so the footer does not
                    // keep spinning.
                    mSmartRefreshLayout.finishLoadmore();
                }

                @Override
                public void onFailure(Call<ResultDto> call, Throwable t) {
                    mSmartRefreshLayout.finishLoadmore();
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the follow-list screen's result 102 on request 101 reloads; other results are
        // ignored.
        if (requestCode == 101 && resultCode == 102) initData();
    }

    @Override
    public void onClick(View v) {
        // Every id falls to default, so clicks routed here do nothing.
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    public void onLoginReceive(Intent intent) {
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (followSucceesReceiver != null) {
            localBroadcastManager.unregisterReceiver(followSucceesReceiver);
        }
        // The login receiver is unregistered from the same context it was obtained with in
        // onViewCreated.
        if (loginBroadcastReceiver != null) getContext().unregisterReceiver(loginBroadcastReceiver);
    }

    /**
     * Handles the local follow-change broadcast. Any tag other than "follow", and "follow" with
     * isfollow 1, reloads through initData. Any other isfollow value, including a missing extra
     * read as 0, removes that user in place without a network call.
     */
    private class FollowSucceesReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("follow".equals(intent.getStringExtra("tag"))) {
                String user_id = intent.getStringExtra("user_id");
                int isfollow = intent.getIntExtra("isfollow", 0);
                if (isfollow == 1) {
                    initData();
                } else {
                    // Only the first strip entry with a matching uid is removed. The strip is
                    // hidden when one item remains, the same count the hint below treats as
                    // following nobody.
                    for (int i = 0; i < mFollowAdp.getItemCount(); i++) {
                        if (mFollowAdp.getItem(i).uid != null && mFollowAdp.getItem(i).uid.equals(user_id)) {
                            mFollowAdp.removeItem(i);
                            if (mFollowAdp.getItemCount() == 1) {
                                mRvFollow.setVisibility(View.GONE);
                            }
                            break;
                        }
                    }
                    // Repeat the scan until a full pass finds no more articles by this user
                    int j = 0;
                    // After each removal the inner loop breaks and rescans from index 0, because
                    // indexes have shifted. The loop ends when a pass reaches the last index
                    // without a match and sets j to the count, or when the list empties. Example:
                    // for authors A, B, A with user A, pass one removes index 0, pass two removes
                    // new index 1, and pass three reaches B at the last index and stops.
                    while (j < mListAdp.getItemCount()) {
                        for (int k = 0; k < mListAdp.getItemCount(); k++) {
                            if (mListAdp.get(k).user_id.equals(user_id)) {
                                mListAdp.remove(k);
                                break;
                            } else {
                                if (k == mListAdp.getItemCount() - 1) {
                                    j = mListAdp.getItemCount();
                                }
                            }
                        }
                    }
                    setText(R.id.tv_hint, mFollowAdp.getItemCount() <= 1 ? "您还没关注任何人" : "您关注的人还没发过动态");
                    // Items were removed one by one, so the whole list is refreshed once, and the
                    // no-data hint shows only if no article is left.
                    mListAdp.notifyDataSetChanged();
                    mNoDataHint.setVisibility(mListAdp.getItemCount() == 0 ? View.VISIBLE : View.GONE);
                }
            } else {
                initData();
            }
        }

    }
}
