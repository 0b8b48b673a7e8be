/*
 * Shows a paged list of users fetched by followMoreList. The activity itself is the Retrofit
 * callback, the row binder and the row click handler. Each row shows a name, fan count, avatar and
 * a follow button wired through FollowHelper, which updates the row's isguanzhu flag on success. A
 * local broadcast receiver, registered in onCreate and removed in onDestroy, copies follow changes
 * made elsewhere into the matching row. Tapping the empty or error text resends the request for
 * the current page.
 */
package cn.com.pelveno.administrator.myapplication.toysnews.newsui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.base.BaseApplication;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.BaseSuperActivity;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.DataList;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.ServiceApi;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.Login;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.SearchUserData;
import cn.com.pelveno.administrator.myapplication.toysnews.newsutils.LogUtils;
import cn.com.pelveno.administrator.myapplication.toysnews.newsutils.Utils;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.BaseRecyclerAdapter;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.CircleTransform;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.RecyclerViewHolder;
import cn.com.pelveno.administrator.myapplication.utils.FollowHelper;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.squareup.picasso.Picasso;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 关注更多
 */

public class FollowMoreListActivity extends BaseSuperActivity implements View.OnClickListener
        ,Callback<DataList<SearchUserData>>,BaseRecyclerAdapter.BindViewHolder<SearchUserData>
        ,BaseRecyclerAdapter.OnItemClickListener,OnLoadmoreListener {

    private BaseRecyclerAdapter<SearchUserData> mAdapter;
    private SmartRefreshLayout mRefreshLayout;
    private TextView mTvEmpty;
    /**
     * Next page index. It starts at 0 and advances only after a non-empty page, and onFailure
     * treats 0 as meaning that nothing has loaded yet.
     */
    private int mStart;

    /**
     * Only builds the Intent; callers start the activity themselves.
     */
    public static Intent start(Context context) {
        return new Intent(context, FollowMoreListActivity.class);
    }

    /**
     * Finds the first row whose uid equals the broadcast's "user_id" extra and copies the
     * "isfollow" extra into its isguanzhu. A missing extra gives 0, which shows "+关注". The list is
     * redrawn even when no row matches, and nothing happens before the adapter exists.
     */
    private BroadcastReceiver mOnFollow = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(mAdapter==null){
                return;
            }
            String aboutUid = intent.getStringExtra("user_id");
            int isFollow = intent.getIntExtra("isfollow", 0);
            for (int i = 0; i < mAdapter.getCount(); i++) {
                SearchUserData userData = mAdapter.getItem(i);
                if (userData.uid.equals(aboutUid)) {
                    userData.isguanzhu = isFollow;
                    break;
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver is registered before the layout and adapter exist, which is why it checks
        // the adapter for null. onDestroy unregisters it.
        localBroadcastManager.registerReceiver(mOnFollow,new IntentFilter("com.zhaotoys.usercenter.refresh"));
        setContentView(R.layout.activity_follow_user);
        setSupportActionBar(R.id.action_bar);

        TextView tvSearch = (TextView) findViewById(R.id.ib_news_search);
        tvSearch.setOnClickListener(this);
        mTvEmpty = (TextView) findViewById(R.id.tv_no_result);
        mTvEmpty.setOnClickListener(this);

        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setOnLoadmoreListener(this);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        mAdapter = new BaseRecyclerAdapter<>(R.layout.item_foucs_manager,this,this);
        recyclerView.setAdapter(mAdapter);

        // Without a network no request is made and the retry text is shown. Tapping that text
        // sends the first request.
        if(!Utils.isNetWorkConn(this)){
            mTvEmpty.setText("加载错误，点击重试");
            mTvEmpty.setVisibility(View.VISIBLE);
            return;
        }

        ServiceApi.BUILD.followMoreList(Login.getToken(this),mStart, 23).enqueue(this);
    }

    @Override
    public void onClick(View v) {
        // Besides opening the search screen, the empty text doubles as a retry button that resends
        // the request for the current mStart.
        switch (v.getId()){
            case R.id.ib_news_search :
                Intent intent = NewsSearchActivity.start(getContext());
                intent.putExtra("Integer",4);
                startActivity(intent);
                break;
            case R.id.tv_no_result :
                ServiceApi.BUILD.followMoreList(Login.getToken(this),mStart, 23).enqueue(this);
                break;
        }
    }

    @Override
    public void onItemClick(RecyclerViewHolder holder, int position) {
        // Opens the profile of the tapped row's user.
        OthersCenterActivity.start(getContext(),mAdapter.getItem(position).uid);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, SearchUserData searchUserData, final int position) {
        holder.text(R.id.tv_fan,"热度："+ searchUserData.fansnum);
        TextView tvTitle = (TextView) holder.findViewById(R.id.tv_title);
        tvTitle.setText(searchUserData.nickname);

        TextView tvFoucs = (TextView) holder.findViewById(R.id.tv_foucs);
        // The signed-in user's own row hides the follow button with INVISIBLE, so the row keeps
        // its layout.
        if(searchUserData.uid.equals(Login.getCache(getContext()).Id)){
            tvFoucs.setVisibility(View.INVISIBLE);
        }else {
            tvFoucs.setVisibility(View.VISIBLE);
        }
        // An isguanzhu of 0 shows an accent-coloured "+关注"; any other value shows a grey "已关注".
        tvFoucs.setText(searchUserData.isguanzhu==0?"+关注":"已关注");
        tvFoucs.setTextColor(searchUserData.isguanzhu==0? getDrawableColor(R.color.colorAccent):0xff888888);

        ImageView imageView = (ImageView) holder.findViewById(R.id.img_view);

        // The avatar is resized to 60x60, centre-cropped and drawn as a circle. The default head
        // image is shown while it loads and on error.
        Picasso.with(getContext()).load(searchUserData.head)
                .placeholder(R.mipmap.user_head_def)
                .error(R.mipmap.user_head_def).resize(60,60)
                .centerCrop().transform(new CircleTransform())
                .into(imageView);
        //关注。
        FollowHelper.init(getContext(),searchUserData.uid).into(tvFoucs, (code, isFollow, message) -> {
            // On code "200" the row at the bound position gets the new follow state, the list
            // redraws, and result code 102 is set for the calling screen. The message toast
            // appears whenever isFollow is not 1, whatever the code.
            if(code.equals("200")){
                SearchUserData data = mAdapter.getItem(position);
                data.isguanzhu = isFollow;
                mAdapter.setItem(position,data);
                mAdapter.notifyDataSetChanged();
                setResult(102);
            }
            if(isFollow!=1){
                cn.com.pelveno.administrator.myapplication.utils.Utils.showToast(BaseApplication.getContext(),message);
            }
        });
    }

    @Override
    public void onResponse(Call<DataList<SearchUserData>> call, Response<DataList<SearchUserData>> response) {
        // An unsuccessful response cancels the call and changes nothing on screen.
        if(!response.isSuccessful()||response==null){
            call.cancel();
            return;
        }
        LogUtils.v("FollowMoreListActivity:"+response.body().result.code);
        if(response.body().result.code.equals("200")){
            List<SearchUserData> data = response.body().data;
            if(data==null){
                return;
            }
            // The empty text appears only when the very first page is empty, and an empty page at
            // any point marks no more data. Rows are appended with addAllItem, and mStart advances
            // only for a non-empty page.
            if(data.size()==0&& mStart ==0){
                mTvEmpty.setVisibility(View.VISIBLE);
            }else {
                mTvEmpty.setVisibility(View.GONE);
            }
            if(data.size()==0){
                mRefreshLayout.finishLoadmoreWithNoMoreData();
            }
            mAdapter.addAllItem(data);
            if(data.size()>0){
                mStart ++;
            }
        }else {
            // Any code other than "200" shows the retry text, which reloads the page that failed
            // when tapped.
            mTvEmpty.setText("加载错误，点击重试！");
            mTvEmpty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFailure(Call<DataList<SearchUserData>> call, Throwable t) {
        call.cancel();
        // Once a page has loaded, failures are silent and leave the rows and mStart as they are.
        // The next load-more then asks for the same page again.
        if(mStart ==0){
            mTvEmpty.setText("加载错误，点击重试");
            mTvEmpty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // After a 1500 ms delay this requests page mStart with the activity as callback. It then
        // ends the load-more animation at once, not when the response arrives.
        refreshlayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                ServiceApi.BUILD.followMoreList(Login.getToken(FollowMoreListActivity.this),
                        mStart, 23)
                        .enqueue(FollowMoreListActivity.this);
                refreshlayout.finishLoadmore();
            }
        }, 1500);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the receiver registered in onCreate, so broadcasts no longer reach the destroyed
        // activity.
        localBroadcastManager.unregisterReceiver(mOnFollow);
    }
}
