/*
 * Shows one paged list of the user's saved items, filtered by the int passed to newInstance, and
 * keeps it in sync with the detail screens it opens. loadData sends the page index mStart to
 * ServiceApi, and the fragment receives the answer through its own Callback methods. onResponse
 * fills CollectAdapter and advances mStart. Pull-to-refresh resets mStart to 0 so the next answer
 * replaces the list, and load-more asks for the next index. A tapped row's position is kept in
 * mClickPosition so that the result of the detail screen can remove or update that same row.
 */
package cn.com.pelveno.administrator.myapplication.toysnews.newsui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.toysnews.newsadapter.CollectAdapter;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.BaseSuperFragment;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.DataList;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.ServiceApi;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.CollectData;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.Login;
import cn.com.pelveno.administrator.myapplication.toysnews.newsutils.ToastUtils;
import cn.com.pelveno.administrator.myapplication.toysnews.newsutils.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the Retrofit callback and as both SmartRefreshLayout listeners, so every request,
 * refresh and load-more ends in the methods of this one object.
 */
public class CollectFragment extends BaseSuperFragment implements Callback<DataList<CollectData>>,OnLoadmoreListener, OnRefreshListener {

    private Snackbar mSnackBar;
    private CollectAdapter mAdapter;
    private RecyclerView mRecycleView;
    /**
     * Zero-based page index sent with each request, and 0 also marks the next answer as a first
     * page that must replace the list.
     */
    private  int mStart;
    private SmartRefreshLayout mRefreshLayout;
    private CoordinatorLayout mSnackbarContainer;
    private AlertDialog dialog;
    private TextView mTvEmtpty;
    private int mHltype;//1 头条收藏 2 玩具朋友圈收藏
    private static  final int type = 4;//收藏的item类型
    /**
     * Written by the item click listener and read in onActivityResult; -1 until the first click.
     */
    private  int mClickPosition = -1;//编辑的计录

    /**
     * The argument is stored under "Integer" and becomes mHltype in onViewCreated, where a missing
     * argument gives 0.
     */
    public static CollectFragment newInstance(int args){
        Bundle bundle = new Bundle();
        bundle.putInt("Integer",args);
        CollectFragment  fragment = new CollectFragment();
        fragment.setArguments(bundle);
        return  fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.recycleview_empty,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecycleView = view.findViewById(R.id.recycler_view);
        mSnackbarContainer = view.findViewById(R.id.snackbar_container);
        mRefreshLayout = view.findViewById(R.id.refresh_layout);
        mTvEmtpty = view.findViewById(R.id.tv_no_result);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setEnableLoadmoreWhenContentNotFull(false);
        mRefreshLayout.setOnLoadmoreListener(this);
        mRefreshLayout.setEnableOverScrollDrag(false);
        mRecycleView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new CollectAdapter(this);
        mRecycleView.setAdapter(mAdapter);
        // Read before loadData, because the request filters on mHltype.
        mHltype = getArguments().getInt("Integer",0);
        loadData();
        mSnackBar = Snackbar.make(mSnackbarContainer,"",Snackbar.LENGTH_INDEFINITE);
        dialog = Utils.createDialog(getContext());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered here rather than in onViewCreated, so the adapter it uses already exists when
        // the listener is set.
        mAdapter.setOnItemClickListener(holder -> {
            mClickPosition =  holder.getLayoutPosition();
            int hltype = mAdapter.get(mClickPosition).hltype;
            int arttype = mAdapter.get(mClickPosition).arttype;
            long aid = mAdapter.get(mClickPosition).aid;
            Intent intent = null;
            Context context = holder.getContext();
            // 表示头条
            if(hltype == 1){
                if(arttype == 1){
                    //普通图文
                    intent = NewsArticleActivity.starter(context,aid);
                }
                if(arttype == 2){
                    //图集
                    intent = NewsImageActivity.starter(context,aid);
                }
                if(arttype == 3){
                    //视频
                    intent = NewsVideoActivity.start(context,aid);
                }
            }
            // 表示玩具朋友圈
            if(hltype == 2){
                if(arttype == 1){
                    //普通图文
                    intent = WTTDetailActivity.starter(context,aid);
                }
                if(arttype == 2){
                    //视频
                    intent =  WTTVideoDetailActivity.starter(context,aid);
                }
            }
            if(intent != null){
                // Request code 6 is the one onActivityResult checks before it reads the returned
                // array.
                startActivityForResult(intent,6);
            }
        });
    }

    private  void loadData(){
        // Sends the login token, the constant item kind 4, the hltype filter and the current page
        // index, and the answer arrives in onResponse or onFailure.
        ServiceApi.BUILD.headCollects(Login.getToken(mContext),type,mHltype,mStart).enqueue(this);
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // The request goes out after 1.5 s. finishLoadmore runs when the response or the failure
        // arrives.
        refreshlayout.getLayout().postDelayed(() -> {
            loadData();
        },1500);
    }
    @Override
    public void onResponse(Call<DataList<CollectData>> call, Response<DataList<CollectData>> response) {
        mRefreshLayout.finishLoadmore();
        if(response.isSuccessful() && response != null){
            // Only the result code string "200" counts as success; any other code shows a toast
            // and the empty text while leaving the list and mStart as they are.
            if(response.body().result.code.equals("200")){
                List<CollectData> data = response.body().data;
                // On the first page, the list is cleared before the new data is added. An empty
                // first page shows the empty text.
                if(mStart == 0 ){
                    mAdapter.clear();
                    // 刚进页面时就没有收藏的data
                    if(data.size() == 0){
                        mTvEmtpty.setVisibility(View.VISIBLE);
                    }else{
                        mTvEmtpty.setVisibility(View.GONE);
                    }
                }
                // An empty page on any index marks the end of the data, so load-more stops until
                // onRefresh resets it.
                if(data.size() == 0){
                    mRefreshLayout.finishLoadmoreWithNoMoreData();
                }
                mAdapter.addAll(data);
                // The index advances only on a non-empty page. For example, 0 returns 10 items so
                // mStart becomes 1, then page 1 returns none so mStart stays 1.
                if(data.size() > 0){
                    mStart++;
                }
            }else{
                ToastUtils.show("访问错误，请稍后重试");
                mTvEmtpty.setVisibility(View.VISIBLE);
            }
        }else{
            call.cancel();
        }
    }

    @Override
    public void onFailure(Call<DataList<CollectData>> call, Throwable t) {
        mRefreshLayout.finishLoadmore();
        call.cancel();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The returned array is only trusted when it has exactly six entries. Index 2 equal to 2
        // takes priority over the values at index 1.
        if(requestCode == 6 && resultCode == Activity.RESULT_OK){
            int[] intArrayExtra = data.getIntArrayExtra("key");
            if(intArrayExtra != null && intArrayExtra.length == 6){
                //表示已经被删除啦
                if(intArrayExtra[2] == 2){
                    // Removes the row tapped last, so this relies on mClickPosition still pointing
                    // at the same item when the detail screen returns.
                    mAdapter.remove(mClickPosition);
                    if(mAdapter.getItemCount() == 0){
                        mTvEmtpty.setVisibility(View.VISIBLE);
                    }
                }else if(intArrayExtra[1] == 2){
                    //取消点赞
                    CollectData item = mAdapter.get(mClickPosition);
                    item.iszan = 0;
                    // The guard keeps zannum from going negative: 3 becomes 2, while 0 stays 0.
                    if(item.zannum > 0){
                          item.zannum -=1;
                    }
                    mAdapter.set(mClickPosition,item);
                }else if(intArrayExtra[1] == 1){
                    // 点赞
                    CollectData item = mAdapter.get(mClickPosition);
                    item.iszan = 1;
                    item.zannum +=1;
                    mAdapter.set(mClickPosition,item);
                }
            }
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // After 1 s the page index returns to 0 and the no-more-data state is cleared, so the next
        // onResponse clears the adapter before adding the first page.
        refreshlayout.getLayout().postDelayed(() -> {
            mStart = 0;
            mRefreshLayout.resetNoMoreData();
            loadData();
            refreshlayout.finishRefresh();
        },1000);
    }

    /**
     * Public so other code can show the empty text without a request.
     */
    public void setNoData(){
        mTvEmtpty.setVisibility(View.VISIBLE);
    }
}
