/*
 * Shows a paged list of the signed-in user's fans in a pull-to-refresh RecyclerView and lets each
 * row toggle following that user. The activity is its own Retrofit callback for the list request.
 * onRefresh resets the page counter mStart to 0 and raises isRefresh, while onLoadmore reuses the
 * current mStart. onResponse then either replaces or appends the rows and advances mStart when
 * rows came back. Row binding wires each follow button through FollowHelper, which writes the new
 * follow state back into the adapter item, and tapping a row opens that user's center page.
 */
package cn.com.pelveno.administrator.myapplication.toysnews.newsui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.activity.LoginActivity;
import cn.com.pelveno.administrator.myapplication.base.BaseApplication;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.BaseSuperActivity;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.DataList;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.ServiceApi;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.FansListData;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.Login;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.ResultData;
import cn.com.pelveno.administrator.myapplication.toysnews.newsutils.LogUtils;
import cn.com.pelveno.administrator.myapplication.toysnews.newsutils.ToastUtils;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.BaseRecyclerAdapter;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.CircleTransform;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.RecyclerViewHolder;
import cn.com.pelveno.administrator.myapplication.utils.FollowHelper;
import cn.com.pelveno.administrator.myapplication.utils.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.squareup.picasso.Picasso;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the list callback, the adapter's bind and click hooks and both refresh-layout
 * listeners itself, so every request result and row event comes back to this one instance.
 */
public class FansListActivity extends BaseSuperActivity implements Callback<DataList<FansListData>>,
        BaseRecyclerAdapter.BindViewHolder<FansListData>,
        BaseRecyclerAdapter.OnItemClickListener,
        OnRefreshListener,
        OnLoadmoreListener {
    private BaseRecyclerAdapter<FansListData> mAdapter;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * Page index sent to centerFansList. It is set to 0 on refresh and incremented after each
     * non-empty page, so a refresh followed by two load-mores that both return rows asks for pages
     * 0, 1 and 2.
     */
    private int mStart ;
    /**
     * Raised by onRefresh just before its request so that onResponse replaces the adapter contents
     * instead of appending, and cleared once that response is handled.
     */
    private boolean isRefresh;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wtt);
        final  BaseSuperActivity superActivity = this;
        findViewById(R.id.btn_back).setOnClickListener(v -> {
            superActivity.finish();
        });
        setText(R.id.tv_title, "我的粉丝");
        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        // The first page is loaded through the refresh path, so it arrives in onResponse with
        // isRefresh set.
        mRefreshLayout.autoRefresh();
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadmoreListener(this);

        RecyclerView recyclerView = (RecyclerView) this.findViewById(R.id.recycler_view);
        recyclerView.setBackgroundColor(ContextCompat.getColor(this, R.color.ededed));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The activity serves as both the row binder and the click listener for this adapter.
        mAdapter = new BaseRecyclerAdapter<FansListData>(R.layout.item_foucs_manager, this, this);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, FansListData data, int position) {
        holder.text(R.id.tv_title, data.nickname);
        holder.text(R.id.tv_fan, "热度：" + data.fansnum);
        TextView textView = (TextView) holder.findViewById(R.id.tv_foucs);
        // isguanzhu values 1 and 2 both show the same label in the muted color; any other value
        // shows the follow prompt in the accent color.
        if (data.isguanzhu == 1) {
            textView.setText("相互关注");
            textView.setTextColor(getDrawableColor(R.color.font_99));
        } else if (data.isguanzhu == 2) {
            textView.setText("相互关注");
            textView.setTextColor(getDrawableColor(R.color.font_99));
        } else {
            textView.setText("+关注");
            textView.setTextColor(getDrawableColor(R.color.colorAccent));
        }
        Picasso.with(this)
                .load(data.head)
                .placeholder(R.mipmap.user_head_def)
                .error(R.mipmap.user_head_def)
                .resize(120, 120)
                .centerCrop()
                .transform(new CircleTransform())
                .into(((ImageView) holder.findViewById(R.id.img_view)));

        // FollowHelper handles the button's request for data.uid. On code "200" the returned state
        // is written into the item at position and the whole list is redrawn, so the branch above
        // picks it up. The toast shows whenever the returned state is not 1, whatever the code.
        FollowHelper.init(getContext(), data.uid).into(textView, (code, bean, message) -> {
            if (code.equals("200")) {
                final FansListData item = mAdapter.getItem(position);
                item.isguanzhu = bean;
                mAdapter.setItem(position, item);
                mAdapter.notifyDataSetChanged();
            }
            if (bean != 1)
                Utils.showToast(BaseApplication.getContext(), message);

        });
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // After 1300 ms it resets paging, ends the refresh animation at once and requests page 0;
        // the reply reaches onResponse with isRefresh true.
        refreshlayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                isRefresh = true;
                mStart = 0;
                refreshlayout.finishRefresh();
                ServiceApi.BUILD.centerFansList(Login.getToken(FansListActivity.this), mStart).enqueue(FansListActivity.this);
            }
        }, 1300);
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // After 1000 ms it requests the page at the current mStart without touching isRefresh, so
        // onResponse appends the result.
        refreshlayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshlayout.finishLoadmore();
                ServiceApi.BUILD.centerFansList(Login.getToken(FansListActivity.this), mStart).enqueue(FansListActivity.this);
            }
        }, 1000);
    }


    @Override
    public void onResponse(Call<DataList<FansListData>> call, Response<DataList<FansListData>> response) {
        // A null list returns early. An empty page 0 shows the empty-state view and any non-empty
        // page hides it. Any empty page also tells the layout there is no more data.
        if (response.isSuccessful() && response != null) {
            List<FansListData> data = response.body().data;
            if (data == null)
                return;
            LogUtils.d("data:" + data.size());
            if (data.size() == 0 && mStart == 0)
                findViewById(R.id.tv_no_result).setVisibility(View.VISIBLE);
            else if (data.size() > 0)
                findViewById(R.id.tv_no_result).setVisibility(View.GONE);
            if (data.size() == 0)
                mRefreshLayout.finishLoadmoreWithNoMoreData();

            // On refresh, an empty result leaves the old rows in place, because refresh is only
            // called with a non-empty list.
            if (isRefresh) {
                if (data.size() > 0)
                    mAdapter.refresh(data);
                isRefresh = false;
            } else {
                mAdapter.loadmore(data);
            }
            // mStart advances only for non-empty pages, so a later load-more after an empty page
            // asks for the same index again.
            if (data.size() > 0)
                mStart++;
        } else {
            call.cancel();
        }
    }
    @Override
    public void onItemClick(RecyclerViewHolder holder, int position) {
        // Opens the center page of the tapped row's uid.
        OthersCenterActivity.start(getContext(), mAdapter.getItem(position).uid);
    }

    /**
     * Follows data.uid. A "406" reply switches to cancleFollow for the same user, "401" opens
     * login, and "200" redraws only the row at position.
     */
    private void addFollow(FansListData data, int position) {
        ServiceApi.BUILD.addoFllow(Login.getToken(this), data.uid).enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                String code = response.body().result.code;
                if (code.equals("200")) {
                    ToastUtils.show("关注成功！");
                    mAdapter.notifyItemChanged(position);
                } else if (code.equals("406")) {
                    cancleFollow(data, position);
                } else if (code.equals("401")) {
                    ToastUtils.show("用户未登陆验证!");
                    startActivity(LoginActivity.class);
                } else {
                    ToastUtils.show("关注失败！");
                }
            }

            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {

            }
        });
    }

    /**
     * Unfollows data.uid, sending the uid as a string. On "200" it redraws the row at position and
     * otherwise shows a failure toast; non-successful HTTP replies and failures produce no
     * message.
     */
    private void cancleFollow(FansListData data, int position) {
        ServiceApi.BUILD.cancleFollow(Login.getToken(this), String.valueOf(data.uid)).enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                if (response.isSuccessful() && response != null) {
                    if (response.body().result.code.equals("200")) {
                        ToastUtils.show("取消关注成功！");
                        mAdapter.notifyItemChanged(position);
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

    /**
     * Cancels the call and shows a network-failure toast. Paging state is left as it was, so the
     * next pull requests the same page.
     */
    @Override
    public void onFailure(Call<DataList<FansListData>> call, Throwable t) {
        call.cancel();
        ToastUtils.show("网络请求失败！");
    }
}
