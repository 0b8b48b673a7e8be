/*
 * Shows a paged list of reviews for one item, whose id comes from the fragment arguments. It
 * fetches them through ServiceApi using the login token, that id and a page counter. The fragment
 * is itself the callback for those page requests: each response is appended to the adapter, the
 * empty message is toggled, and the counter advances. Pull-up loading requests the next page after
 * a delay. Tapping a row opens the reply list for a result that adjusts that row's like count, and
 * the like button adds a like, falling back to cancelling when the server reports the like already
 * exists.
 */
package cn.com.pelveno.administrator.myapplication.toysnews.newsui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.interfaces.OnAdapterListener;
import cn.com.pelveno.administrator.myapplication.toysnews.newsadapter.DetailReviewAdapter;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.BaseSuperFragment;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.DataList;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.ServiceApi;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.HeadReviewData;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.Login;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.ResultData;
import cn.com.pelveno.administrator.myapplication.toysnews.newslistener.OnChildItemClicklistener;
import cn.com.pelveno.administrator.myapplication.toysnews.newsutils.ToastUtils;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.BaseRecyclerAdapter;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.RecyclerViewHolder;
import cn.com.pelveno.administrator.myapplication.utils.AppUtils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implementing Callback here routes every page request from loadReview into this class's
 * onResponse and onFailure.
 */
public class DetailReviewFragment extends BaseSuperFragment implements OnLoadmoreListener, BaseRecyclerAdapter.OnItemClickListener, Callback<DataList<HeadReviewData>>, OnChildItemClicklistener, OnAdapterListener {
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecycleView;
    private TextView mTvEmpty;
    private DetailReviewAdapter mReviewAdapter;
    private long mHeadId;
    /**
     * Page counter sent with each request; it starts at 0 and moves up by one only after a
     * non-empty page arrives.
     */
    private int mStart;
    /**
     * When true, the next page response clears the adapter before adding the new rows instead of
     * appending.
     */
    private boolean isReresh;//是否是刷新
    private List<HeadReviewData> mDataReview;//回复数据集合
    private static final int REQUEST_CODE = 1100;
    /**
     * Saved on row click and read back in onActivityResult, so the returned like change lands on
     * the row that opened the reply list.
     */
    private int mReviewPosition;//回复的点击位置；

    /**
     * The id is stored under the key "Long", which onViewCreated reads back; fragment arguments
     * are restored by the framework when the fragment is recreated.
     */
    public static DetailReviewFragment getFragment(long headId) {
        DetailReviewFragment reviewFragment = new DetailReviewFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("Long", headId);
        reviewFragment.setArguments(bundle);
        return reviewFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated layout must provide refresh_layout, recycler_view and tv_no_result, which
        // onViewCreated looks up.
        return inflater.inflate(R.layout.recycleview_empty, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRefreshLayout = view.findViewById(R.id.refresh_layout);
        mRecycleView = view.findViewById(R.id.recycler_view);
        mTvEmpty = view.findViewById(R.id.tv_no_result);
        // Only pull-up loading is enabled; pull-down refresh is switched off.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setOnLoadmoreListener(this);
        mHeadId = getArguments().getLong("Long");
        mStart = 0;
        mDataReview = new ArrayList<>();
        mRecycleView.setLayoutManager(new LinearLayoutManager(getSuperActivity()));
        mReviewAdapter = new DetailReviewAdapter(getContext(), this);
        mRecycleView.setAdapter(mReviewAdapter);
        mReviewAdapter.setType(1);
        mReviewAdapter.setOnItemClickListener(this);
        mReviewAdapter.setOnAdapterListener(this);
        // The first request goes out with mStart 0.
        loadReview();
    }

    private void loadReview() {
        ServiceApi.BUILD.HeadReview(Login.getToken(getSuperActivity()), mHeadId, mStart).enqueue(this);
    }

    @Override
    public void onLoadmore(final RefreshLayout refreshlayout) {
        // Waits 2000 ms before requesting, then ends the load animation right after the request is
        // queued, not when the response arrives.
        refreshlayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadReview();
                refreshlayout.finishLoadmore();
            }
        }, 2000);
    }

    //recycleview的点击事件
    @Override
    public void onItemClick(RecyclerViewHolder holder, int position) {
        mReviewPosition = position;
        //跳转到回复列表
        startActivityForResult(ReviewListActivity.start(getContext(), mReviewAdapter.getItem(position).Id), REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for REQUEST_CODE with result code 102 are handled. The "key" extra must be
        // a one-element array: 1 means the reply screen added a like, 2 means it removed one. For
        // example, zannum 5 with {1} becomes 6 and iszan 1.
        if (requestCode == REQUEST_CODE && resultCode == 102) {
            int[] arry = data.getIntArrayExtra("key");
            if (arry == null || arry.length != 1) {
                return;
            }
            if (arry[0] == 1) {
                HeadReviewData reviewData = mReviewAdapter.getItem(mReviewPosition);
                reviewData.zannum++;
                reviewData.iszan = 1;
                mReviewAdapter.notifyItemChanged(mReviewPosition);
            }
            if (arry[0] == 2) {
                HeadReviewData reviewData = mReviewAdapter.getItem(mReviewPosition);
                // Clamped so the count never drops below zero, e.g. zannum 0 with {2} stays 0.
                reviewData.zannum = reviewData.zannum > 0 ? reviewData.zannum - 1 : 0;
                reviewData.iszan = 0;
                mReviewAdapter.notifyItemChanged(mReviewPosition);
            }
        }
    }

    //进入个人中心
    @Override
    public void onClicklistener(View view, int position) {
        // Opens the profile screen for the user who wrote the tapped review.
        String uid = mReviewAdapter.getItem(position).uid;
        OthersCenterActivity.start(getContext(), uid);
    }

    //点赞
    @Override
    public void adapterClick(int position, int value) {
        // Not logged in stops here with a toast, before any network call.
        if (!AppUtils.isLogin()) {
            ToastUtils.show("请先登录再点赞");
            return;
        }
        // An add is always tried first; the server reply decides whether it becomes a cancel.
        addReviewZan(mReviewAdapter.getItem(position));
    }

    //对回复添加点赞
    private void addReviewZan(final HeadReviewData data) {
        ServiceApi.BUILD.wttReviewZan(Login.getToken(getContext()), data.Id, 1).enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                if (!response.isSuccessful() || response == null) {
                    return;
                }
                // The server's code string drives the outcome: "200" means the like was added,
                // "403" means it already existed. A second tap therefore acts as a toggle through
                // cancelReviewZan.
                String statusCode = response.body().result.code;
                if (statusCode.equals("200")) {
                    ToastUtils.show("点赞成功！");
                    data.zannum++;
                    data.iszan = 1;
                    // The whole list is redrawn because only the item object, not its position, is
                    // known here.
                    mReviewAdapter.notifyDataSetChanged();
                } else if (statusCode.equals("403")) {
                    //已点赞，取消点赞
                    cancelReviewZan(data);
                } else {
                    //点赞失败
                    ToastUtils.show("点赞失败！");
                }
            }

            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {
            }
        });
    }

    //对回复取消点赞
    private void cancelReviewZan(final HeadReviewData data) {
        ServiceApi.BUILD.wttReviewCancleZan(Login.getToken(getContext()), data.Id, 1).enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                if (!response.isSuccessful() || response == null) {
                    return;
                }

                String statusCode = response.body().result.code;
                if (statusCode.equals("200")) {
                    ToastUtils.show("取消点赞成功！");
                    // Decrements with a floor of zero, so a count of 1 becomes 0 and 0 stays 0.
                    data.zannum = data.zannum > 0 ? data.zannum - 1 : 0;
                    data.iszan = 0;
                    mReviewAdapter.notifyDataSetChanged();
                } else {
                    //取消点赞失败
                    ToastUtils.show("取消点赞失败！");
                }
            }

            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {
            }
        });
    }

    @Override
    public void onResponse(Call<DataList<HeadReviewData>> call, Response<DataList<HeadReviewData>> response) {
        if (!response.isSuccessful() || response == null) {
            return;
        }
        // The list of reviews for the requested page; a null list leaves the screen unchanged.
        List<HeadReviewData> mReviewData = response.body().data;
        if (mReviewData == null) {
            return;
        }
        // The empty message appears only when the first page (mStart 0) is empty. An empty later
        // page keeps the rows already shown.
        if (mReviewData.size() == 0 && mStart == 0) {
            mTvEmpty.setText("暂无评论内容,快抢沙发");
            mTvEmpty.setVisibility(View.VISIBLE);
            // Clears any drawables set in the layout so only the text is shown.
            mTvEmpty.setCompoundDrawables(null, null, null, null);
        } else {
            mTvEmpty.setVisibility(View.GONE);
        }
        // An empty page marks the end of data and stops further load-more. A non-empty page clears
        // that flag so pulling up works again.
        if (mReviewData.size() == 0) {
            mRefreshLayout.finishLoadmoreWithNoMoreData();
        }else{
            mRefreshLayout.resetNoMoreData();
        }
        if (isReresh) {
            mReviewAdapter.cleanAll();
            mReviewAdapter.addData(mReviewData);
            isReresh = false;
        }else{
            mReviewAdapter.addData(mReviewData);
        }
        //有数据时下次加载下一页
        if(mReviewData.size()>0){
            mStart++;
        }
    }

    @Override
    public void onFailure(Call<DataList<HeadReviewData>> call, Throwable t) {
    }




}
