/*
 * Lists the forward records for one headline, identified by the id passed to getFragment, as pages
 * requested from ServiceApi by an increasing index. Pull-to-refresh is turned off, so only
 * load-more asks for more pages. The answers come back through this fragment's Retrofit callback,
 * which appends the rows and advances mStart. Tapping a row opens the other user's center for that
 * row's uid.
 */
package cn.com.pelveno.administrator.myapplication.toysnews.newsui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.toysnews.newsadapter.DetailReviewAdapter;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.BaseSuperFragment;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.DataList;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.ServiceApi;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.HeadReviewData;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.BaseRecyclerAdapter;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.RecyclerViewHolder;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 *
 * 转发对象
 */
public class DetailForwardFragment extends BaseSuperFragment implements
         OnLoadmoreListener,
        BaseRecyclerAdapter.OnItemClickListener,
        Callback<DataList<HeadReviewData>> {

    private RecyclerView mRecycleView;
    private DetailReviewAdapter mReviewAdapter;
    private List<HeadReviewData> mDataReview;
    private SmartRefreshLayout mRefreshLayout;
    private int mStart;
    /**
     * When true, the next answer replaces the adapter contents instead of adding to them, and the
     * flag is then cleared.
     */
    private boolean isReresh;
    private long mHeadId;//头条的Id
    private TextView mTvEmpty;

    public DetailForwardFragment() {
        // Required empty public constructor
    }
    public static DetailForwardFragment getFragment(long headId) {
        DetailForwardFragment detailForwardFragment = new DetailForwardFragment();
        Bundle bundle = new Bundle();
        // Stored under "Long" and read into mHeadId in onViewCreated before the first request.
        bundle.putLong("Long",headId);
        detailForwardFragment.setArguments(bundle);
        return detailForwardFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.recycleview_empty,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRefreshLayout = view.findViewById(R.id.refresh_layout);
        mRecycleView = view.findViewById(R.id.recycler_view);
        mTvEmpty = view.findViewById(R.id.tv_no_result);
        // Pull-to-refresh is turned off, so new pages come only from load-more.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setOnLoadmoreListener(this);
        mHeadId = getArguments().getLong("Long");
        mStart = 0;
        mDataReview = new ArrayList<>();
        mRecycleView.setLayoutManager(new LinearLayoutManager(getSuperActivity()));
        mReviewAdapter = new DetailReviewAdapter(getContext(),this);
        mRecycleView.setAdapter(mReviewAdapter);
        loadReview();
    }

    private void loadReview(){
        // Requests the page at mStart for mHeadId, and the answer arrives in onResponse or
        // onFailure.
        ServiceApi.BUILD.headDetailForword(mHeadId,mStart).enqueue(this);
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
         refreshlayout.getLayout().postDelayed(new Runnable() {
             @Override
             public void run() {
                 loadReview();
                 // Runs right after the request is queued, so the load-more footer closes before
                 // the answer arrives.
                 refreshlayout.finishLoadmore();
             }
         },2000);
    }


    @Override
    public void onItemClick(RecyclerViewHolder holder, int position) {
        // Uses the row at the clicked position to open that user's center by uid.
        OthersCenterActivity.start(getContext(),mReviewAdapter.getItem(position).uid);
    }

    @Override
    public void onResponse(Call<DataList<HeadReviewData>> call, Response<DataList<HeadReviewData>> response) {
         if(response.isSuccessful() && response != null){
             List<HeadReviewData> data = response.body().data;
             // A null list ends handling without changing the view or mStart.
             if( data == null) return;
             // Only an empty first page shows the empty text, and its compound drawables are
             // removed. Any non-empty page hides the text again.
             if( data.size() == 0 && mStart == 0){
                 mTvEmpty.setText("暂无转发内容,快抢沙发");
                 mTvEmpty.setVisibility(View.VISIBLE);
                 mTvEmpty.setCompoundDrawables(null, null, null, null);
             }else{
                 mTvEmpty.setVisibility(View.GONE);
             }
             // An empty page marks the end of the data, and a non-empty page clears that state so
             // load-more works again.
             if( data.size() == 0 ){
                 mRefreshLayout.finishLoadmoreWithNoMoreData();
             }else{
                 mRefreshLayout.resetNoMoreData();
             }
             if(isReresh){
                 mReviewAdapter.cleanAll();
                 mReviewAdapter.addData(data);
                 isReresh = false;
             }else{
                 mReviewAdapter.addData(data);
             }
             // The index advances only after a non-empty page. For example, 0 with 20 rows becomes
             // 1, and a later empty page keeps it at 1.
             if(data.size() > 0 ){
                 mStart++;
             }
         }

    }

    @Override
    public void onFailure(Call<DataList<HeadReviewData>> call, Throwable t) {

    }

}
