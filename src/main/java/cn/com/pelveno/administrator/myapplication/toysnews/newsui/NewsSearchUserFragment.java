/*
 * Shows the users that match a search keyword as a paged list and lets the user follow or unfollow
 * each one. The keyword is passed in through newsInstance and read back in onCreate. onViewCreated
 * sets up the list and requests the first page, and onLoadmore requests later pages. The fragment
 * is its own Retrofit callback, so both kinds of request end in onResponse or onFailure, which
 * append rows and advance mStart. Each row's follow button sends a follow request, and a 406 reply
 * opens a dialog that cancels the follow instead.
 */
package cn.com.pelveno.administrator.myapplication.toysnews.newsui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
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
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.SearchUserData;
import cn.com.pelveno.administrator.myapplication.toysnews.newsutils.LogUtils;
import cn.com.pelveno.administrator.myapplication.toysnews.newsutils.ToastUtils;
import cn.com.pelveno.administrator.myapplication.toysnews.newsutils.Utils;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.BaseRecyclerAdapter;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.CircleTransform;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.RecyclerViewHolder;
import cn.com.pelveno.administrator.myapplication.widgets.dialog.PromptDialog;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 搜索用户
 */
public class NewsSearchUserFragment extends BaseSuperFragment implements
        OnLoadmoreListener, Callback<DataList<SearchUserData>>,
        BaseRecyclerAdapter.BindViewHolder<SearchUserData>,
        BaseRecyclerAdapter.OnItemClickListener{
    private SmartRefreshLayout mRefreshLayout;
    private TextView mTvEmpty;
    /**
     * Page index sent with every search request. It is reset to 0 for the first request and goes
     * up by one only when a page brings rows, so after an empty page the next load-more sends the
     * same index again.
     */
    private int mStart;
    private String mKeyWord;
    private BaseRecyclerAdapter<SearchUserData> mAdapter;
    /**
     * Replaced by a new dialog on each cancleFollow call.
     */
    private PromptDialog promptDialog;
    /**
     * Stores the keyword under "key", which onCreate reads back, so the fragment needs to be built
     * through this method to have its arguments.
     */
    public static NewsSearchUserFragment newsInstance(String key) {
        NewsSearchUserFragment fragment = new NewsSearchUserFragment();
        Bundle bundle = new Bundle();
        bundle.putString("key",key);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mKeyWord = getArguments().getString("key");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // This layout supplies the refresh_layout, recycler_view and tv_no_result views that
        // onViewCreated looks up.
        return inflater.inflate(R.layout.recycleview_empty, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRefreshLayout = (SmartRefreshLayout)view.findViewById(R.id. refresh_layout);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.ededed));
        mTvEmpty = (TextView) view.findViewById(R.id.tv_no_result);

        // Pull-to-refresh is turned off, so new data arrives only through load-more at the bottom,
        // handled by onLoadmore.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setOnLoadmoreListener(this);

        List<SearchUserData> list = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter starts empty and gets rows only from addAllItem in onResponse; this fragment
        // is passed both as row binder and as item click listener.
        mAdapter = new BaseRecyclerAdapter<>(list, R.layout.item_foucs_manager, this, this);
        recyclerView.setAdapter(mAdapter);

        // Starting at 0 makes onResponse and onFailure treat this first reply as the first page,
        // which is where their empty and failure messages apply.
        mStart = 0;
        ServiceApi.BUILD.newSearchUser(Login.getToken(getContext()), mKeyWord, mStart).enqueue(this);

        // This check runs after the request is queued, so the offline text appears at once; if
        // that request then fails, onFailure overwrites it with its own text while mStart is still
        // 0.
        if (!Utils.isNetWorkConn(getContext())){
            mTvEmpty.setText("加载失败，当前没有网络");
            mTvEmpty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // The request is sent after a 1.5 s delay, and the spinner stays until onResponse or
        // onFailure stops it; rows appear in onResponse.
        refreshlayout.getLayout().postDelayed(() -> {
            ServiceApi.BUILD.newSearchUser(Login.getToken(getContext()), mKeyWord, mStart).enqueue(NewsSearchUserFragment.this);
        }, 1500);
    }


    @Override
    public void onResponse(Call<DataList<SearchUserData>> call, Response<DataList<SearchUserData>> response) {
        // The spinner is stopped before any checks, so it also ends for unsuccessful replies and
        // for replies with no data.
        mRefreshLayout.finishLoadmore();
        if (response.isSuccessful() && response != null) {
            List<SearchUserData> list = response.body().data;
            // A missing data list leaves the rows, mStart and the empty text unchanged.
            if (list == null){
                return;
            }
            LogUtils.v("newSearchUser:" + list.size() + "--" + mStart);
            // 显示数据为空提示
            if (list.size() == 0 && mStart == 0) {
                mTvEmpty.setText("暂无相关数据");
                mTvEmpty.setVisibility(View.VISIBLE);
            } else{
                mTvEmpty.setVisibility(View.GONE);
            }

            // 没有新的数据了，已是最后一页
            if (list.size() == 0) {
                mRefreshLayout.finishLoadmoreWithNoMoreData();
            }

            mAdapter.addAllItem(list);
            // For example, if page 0 returns 10 rows, mStart becomes 1, and the next onLoadmore
            // asks for page 1.
            if (list.size() > 0) {
                mStart++;
            }
        }
    }

    @Override
    public void onFailure(Call<DataList<SearchUserData>> call, Throwable t) {
        mRefreshLayout.finishLoadmore();
        // Only a failed first page shows the error text; a failed later page just stops the
        // spinner and keeps the rows already shown.
        if (mStart == 0) {
            mTvEmpty.setText("加载失败");
            mTvEmpty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, SearchUserData model, int pos) {
        holder.text(R.id.tv_title, model.nickname);
        holder.text(R.id.tv_fan, "热度："+model.fansnum);
        TextView followView = (TextView) holder.findViewById(R.id.tv_foucs);
        // 显示关注状态
        if (model.isguanzhu == 1){
            followView.setText("已关注");
            followView.setTextColor(getDrawableColor(R.color.font_99));
        }else if(model.isguanzhu == 2){
            followView.setText("互相关注");
            followView.setTextColor(getDrawableColor(R.color.font_99));
        }else {
            followView.setText("+关注");
            followView.setTextColor(getDrawableColor(R.color.blue));
        }
        ImageView imageView = (ImageView) holder.findViewById(R.id.img_view);
        // With no avatar URL the default head image is used; when a URL fails to load, Picasso
        // shows the same default. Loaded images are cropped to 60 by 60 and made round.
        if (!TextUtils.isEmpty(model.head)){
            Picasso.with(getContext()).load(model.head).error(R.mipmap.user_head_def).resize(60, 60).centerCrop()
                    .transform(new CircleTransform()).into(imageView);
        }else{
            imageView.setImageResource(R.mipmap.user_head_def);
        }

        // A new listener is set on each bind, so a recycled row always acts on the model it
        // currently shows.
        followView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a token the user is sent to log in and no request is sent.
                if (TextUtils.isEmpty(Login.getToken(getSuperActivity()))){
                    startActivity(LoginActivity.class);
                    return;
                }
                // Following yourself is refused here, before any request.
                if (Login.getCache(getContext()).Id.equals(model.uid)){
                    ToastUtils.show("不能关注自己哦");
                    return;
                }
                ServiceApi.BUILD.addoFllow(Login.getToken(getSuperActivity()),model.uid)
                        .enqueue(new Callback<ResultData>() {
                            @Override
                            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                                if (response.body() == null) {
                                    ToastUtils.show("关注失败！");
                                    return;
                                }
                                String code = response.body().result.code;
                                // On "200" the row's model is marked as followed, and
                                // notifyDataSetChanged redraws every row so the button text
                                // updates.
                                if (code.equals("200")){
                                    model.isguanzhu = 1;
                                    mAdapter.notifyDataSetChanged();
                                }else if (code.equals("406")){//已关注
                                    cancleFollow(model);//取消关注
                                }else if (code.equals("401")){//用户未登陆验证
                                    // The token was rejected, so the user is sent to the login
                                    // screen again.
                                    ToastUtils.show("用户未登陆验证!");
                                    startActivity(LoginActivity.class);
                                }else {
                                    ToastUtils.show("关注失败！");
                                }
                            }

                            @Override
                            public void onFailure(Call<ResultData> call, Throwable t) {
                                ToastUtils.show("关注失败！");
                            }
                        });
            }
        });
    }

    @Override
    public void onItemClick(RecyclerViewHolder holder, int position) {
        // Opens the clicked user's own page by uid.
        SearchUserData data = mAdapter.getItem(position);
        OthersCenterActivity.start(getContext(),data.uid);
    }

    /**
     * Asks for confirmation first; the cancel request goes out only when the dialog's button is
     * pressed, with the uid sent as a String.
     */
    private void cancleFollow(SearchUserData data) {
        promptDialog = new PromptDialog(getContext()).setMessage("确定要取消关注？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ServiceApi.BUILD.cancleFollow(Login.getToken(getSuperActivity()), String.valueOf(data.uid))
                        .enqueue(new Callback<ResultData>() {
                            @Override
                            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                                if (response == null) return;
                                ResultData body = response.body();
                                if (body == null) {
                                    ToastUtils.show("取消关注失败！");
                                    return;
                                }
                                if (body.result.code.equals("200")){
                                    // Setting 0 makes the row show "+关注" again once the adapter
                                    // redraws.
                                    data.isguanzhu = 0;
                                    mAdapter.notifyDataSetChanged();
                                }else{
                                    ToastUtils.show("取消关注失败！");
                                }
                            }

                            @Override
                            public void onFailure(Call<ResultData> call, Throwable t) {
                                ToastUtils.show("取消关注失败！");
                            }
                        });
            }
        });
        promptDialog.show();
    }
}
