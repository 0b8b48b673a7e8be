/*
 * Shows the signed-in user's published headlines as a paged pull-to-refresh list. A refresh sets
 * the page to 0 and RefreshTthCallback replaces the adapter's rows. A load-more raises the page by
 * one and LoadmoreTthCallback appends to them. Both callbacks reach the rows through the
 * package-visible mAdapter. A local broadcast from elsewhere triggers the same refresh. A row's
 * delete button asks for confirmation, drops the row locally, then sends the delete request. A
 * send button opens a reused popup of publishing screens.
 */
package cn.com.pelveno.administrator.myapplication.toysnews.newsui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.BaseSuperActivity;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.ServiceApi;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.Login;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.TthHeadlines;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.BaseRecyclerAdapter;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.RecyclerViewHolder;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * 我的头条号页面
 */

public class MyTouTiaoHaoActivity extends BaseSuperActivity implements OnLoadmoreListener, OnRefreshListener, BaseRecyclerAdapter.BindViewHolder<TthHeadlines> {

    private PopupWindow mPopu;
    /**
     * The page index sent with each list request. It is 0 after a refresh and rises by one on each
     * load-more, so a refresh followed by two load-mores asks for pages 0, 1 and 2.
     */
    private int mPageStart;
    private String mToken;
    /**
     * Left package-visible so the refresh and load-more callbacks can replace or append rows.
     */
    BaseRecyclerAdapter<TthHeadlines> mAdapter;
    private SmartRefreshLayout mSmartRefreshLayout;
    private RefreshReceiver mRefreshReceiver;

    /**
     * The title travels in the "String" extra that onCreate reads back.
     */
    public static void start(Context context, String title) {
        Intent intent = new Intent(context, MyTouTiaoHaoActivity.class);
        intent.putExtra("String", title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_toutiaohao);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(getIntent().getStringExtra("String"));
        // A missing or empty extra leaves the text empty, so the default title is put in its
        // place.
        if (title.length() == 0)
            title.setText("我的头条号");

        mRefreshReceiver = new RefreshReceiver();
        // Any broadcast with this action refreshes the list. The receiver is unregistered in
        // onDestroy.
        localBroadcastManager.registerReceiver(mRefreshReceiver, new IntentFilter("com.zhaotoys.tthupload.refresh"));
        findViewById(R.id.ib_send).setOnClickListener(v -> MyTouTiaoHaoActivity.this.releaseClick(v));
        mToken = Login.getToken(getContext());
        mSmartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        mSmartRefreshLayout.setEnableHeaderTranslationContent(true);
        mSmartRefreshLayout.setOnRefreshListener(this);
        mSmartRefreshLayout.setOnLoadmoreListener(this);
        // The adapter is created after this call. The refresh request only starts after a
        // one-second delay, and the adapter is built in this same method, so it exists before a
        // callback reads it.
        mSmartRefreshLayout.autoRefresh();
        mAdapter = new BaseRecyclerAdapter<>(R.layout.item_tth, this);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
        // The item type picks the screen: 1 opens an article, 3 an image post and 2 a video. For
        // any other type no screen opens, but the read count still goes up.
        mAdapter.setOnItemClickListener((holder, position) -> {
            if (mAdapter.getItem(position).type == 1) {
                NewsArticleActivity.start(MyTouTiaoHaoActivity.this.getContext(), MyTouTiaoHaoActivity.this.mAdapter.getItem(position).Id);
            }
            if (mAdapter.getItem(position).type == 3) {
                NewsImageActivity.start(MyTouTiaoHaoActivity.this.getContext(), MyTouTiaoHaoActivity.this.mAdapter.getItem(position).Id);
            }
            if (mAdapter.getItem(position).type == 2) {
                MyTouTiaoHaoActivity.this.startActivity(NewsVideoActivity.start(MyTouTiaoHaoActivity.this.getContext(), MyTouTiaoHaoActivity.this.mAdapter.getItem(position).Id));
            }

            // The read count is raised only on the local item, so the row shows the new number at
            // once without reloading.
            TthHeadlines item = MyTouTiaoHaoActivity.this.mAdapter.getItem(position);
            item.readnum++;
            MyTouTiaoHaoActivity.this.mAdapter.setItem(position, item);
            MyTouTiaoHaoActivity.this.mAdapter.notifyDataSetChanged();
        });
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, TthHeadlines item, int position) {
        holder.text(R.id.tv_title, item.title);
        // The text joins "已发表", a middle dot and the creation time, with carriage-return
        // characters between them.
        holder.text(R.id.tv_crtime, "已发表" + "\r" + "\u00B7" + "\r" + item.crtime);
        holder.text(R.id.tv_num, "阅读 " + item.readnum);
        // The id is captured at bind time, so the delete request names this row's item even after
        // it is removed from the adapter.
        final long Id = mAdapter.getItem(position).Id;
        holder.findViewById(R.id.ib_delete).setOnClickListener(v -> new DelFragmentDialog().show(getSupportFragmentManager()).setOnResultListener(() -> {
            // The row leaves the list before the request is sent. The shown code does not put it
            // back if the server rejects the delete.
            mAdapter.removeItem(position);
            ServiceApi.BUILD.tthDelete(mToken, Id).enqueue(new DeleteTthCallback(this));
        }));
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // The counter is raised before the request is sent. The token is read again from Login for
        // each request rather than taken from mToken.
        mPageStart++;
        refreshlayout.getLayout().postDelayed(() ->
                ServiceApi.BUILD.tthHeadlinesList(Login.getToken(MyTouTiaoHaoActivity.this.getContext()), mPageStart)
                        .enqueue(new LoadmoreTthCallback(this, refreshlayout)), 1000);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Going back to page 0 makes the next load-more ask for page 1.
        mPageStart = 0;
        refreshlayout.getLayout().postDelayed(() ->
                ServiceApi.BUILD.tthHeadlinesList(Login.getToken(MyTouTiaoHaoActivity.this.getContext()), mPageStart)
                        .enqueue(new RefreshTthCallback(MyTouTiaoHaoActivity.this, refreshlayout)), 1000);
    }

    /**
     * The popup is built only on the first click and reused after that. It is 170 by 250 dp and
     * opens below the button, shifted 110 dp to the left. Each of its four buttons starts a
     * publishing screen and then closes the popup.
     */
    private void releaseClick(View v) {
        if (mPopu == null) {
            mPopu = new PopupWindow(getContext());
            mPopu.setWidth(dp2px(170));
            mPopu.setHeight(dp2px(250));
            View view = getLayoutInflater().inflate(R.layout.news_popuwindow_layout, null);
            view.findViewById(R.id.btn_art1).setVisibility(View.VISIBLE);
            mPopu.setContentView(view);
            MyTouTiaoHaoActivity activity = this;
            view.findViewById(R.id.btn_art1).setOnClickListener(v1 -> {
                activity.startActivity(EditArticleActivity.class);
                mPopu.dismiss();
            });
            view.findViewById(R.id.btn_art).setOnClickListener(v1 -> {
                activity.startActivity(ReleaseImeTxtActivity.class);
                mPopu.dismiss();
            });
            view.findViewById(R.id.btn_img).setOnClickListener(v1 -> {
                activity.startActivity(ShotVideoActivity.class);
                mPopu.dismiss();
            });
            view.findViewById(R.id.btn_video).setOnClickListener(v1 -> {
                activity.startActivity(SelectorVideoActivity.class);
                mPopu.dismiss();
            });

            mPopu.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mPopu.setOutsideTouchable(false);
            mPopu.setFocusable(true);
        }
        mPopu.showAsDropDown(v, -dp2px(110), 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so broadcasts stop arriving once the activity is
        // gone.
        localBroadcastManager.unregisterReceiver(mRefreshReceiver);
    }

    /**
     * Calls autoRefresh, which ends up in onRefresh. That resets the page counter and reloads the
     * first page.
     */
    private class RefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            mSmartRefreshLayout.autoRefresh();
        }
    }
}
