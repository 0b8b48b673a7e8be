/*
 * Shows a paged list of search results for the keyword passed in the fragment arguments, and
 * handles the actions a user can take on each result. Pages are fetched through
 * ServiceApi.newSearchWTT: once in onViewCreated, then again from onLoadmore. Each response is
 * appended to HomeFollowAdapter by onResponse. mStart holds the page index and mLoading keeps
 * requests from overlapping. Row actions (thumb, collect, follow, share, forward, call, open
 * profile, view pictures) come back through adapter callbacks and send their own requests. The
 * results of those requests change fields on the adapter's HomeWTTData items directly. Detail
 * screens opened with request code 6 report changes as an int array, which onActivityResult
 * applies to the row stored in mClickPosition.
 */
package cn.com.pelveno.administrator.myapplication.toysnews.newsui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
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
import cn.com.pelveno.administrator.myapplication.toysnews.newsadapter.HomeFollowAdapter;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.BaseSuperFragment;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.DataList;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.ServiceApi;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.ShareHelper;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.HomeWTTData;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.Login;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.ResultData;
import cn.com.pelveno.administrator.myapplication.toysnews.newslistener.OnGuanzhuListener;
import cn.com.pelveno.administrator.myapplication.toysnews.newsutils.LogUtils;
import cn.com.pelveno.administrator.myapplication.toysnews.newsutils.ToastUtils;
import cn.com.pelveno.administrator.myapplication.toysnews.newsutils.Utils;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.BaseRecyclerAdapter;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.MessagePicturesLayout;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.RecyclerViewHolder;
import cn.com.pelveno.administrator.myapplication.utils.AppUtils;
import cn.com.pelveno.administrator.myapplication.widgets.dialog.PromptDialog;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewsSearchWTTFragment extends BaseSuperFragment implements
        OnLoadmoreListener, Callback<DataList<HomeWTTData>>, BaseRecyclerAdapter.OnItemClickListener,
        OnGuanzhuListener, MessagePicturesLayout.Callback {

    /**
     * Read from the "key" argument in onCreate and sent unchanged with every page request.
     */
    private String mKeyWord;
    private SmartRefreshLayout mRefreshLayout;
    private TextView mTvEmpty;
    private HomeFollowAdapter mAdapter;
    /**
     * Adapter position of the row last opened by onItemClick. onActivityResult changes this row,
     * so it must still point at the same item when the detail screen returns.
     */
    private int mClickPosition;
    private PromptDialog promptDialog;
    /**
     * Page index, not an item offset. It starts at 0 and goes up by one only when a response
     * brings at least one item. The value 0 also tells onResponse and onFailure that no page has
     * been loaded yet.
     */
    private int mStart;
    /**
     * True while a page request is in flight. It is set before each enqueue and cleared in both
     * onResponse and onFailure, and onLoadmore sends nothing while it is true.
     */
    private boolean mLoading;

    /**
     * The keyword is stored under "key" because onCreate reads that same key back. If the fragment
     * is built without these arguments, getArguments() there has nothing to read.
     */
    public static NewsSearchWTTFragment newsInstance(String key) {
        NewsSearchWTTFragment fragment = new NewsSearchWTTFragment();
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
        return inflater.inflate(R.layout.recycleview_empty,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refresh_layout);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.ededed));
        mTvEmpty = (TextView) view.findViewById(R.id.tv_no_result);
        // Pull-to-refresh is switched off, so new data only arrives through load-more at the
        // bottom, handled by onLoadmore below.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setOnLoadmoreListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new HomeFollowAdapter(getSuperActivity(), this);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnGuanzhuListener(this);
        mAdapter.setCallback(this);
        // Paging is reset, and mLoading is set before the first enqueue. This stops a load-more
        // fired before the first response from asking for page 0 a second time.
        mStart = 0;
        mLoading = true;
        ServiceApi.BUILD.newSearchWTT(Login.getToken(getContext()),mKeyWord,mStart).enqueue(this);
        // The request above is sent whether or not a network is present; this check only shows the
        // offline text at once. If the request then fails, onFailure sees mStart 0 and replaces
        // that text.
        if(!Utils.isNetWorkConn(getContext())){
            mTvEmpty.setText("加载失败，当前没有网络");
            mTvEmpty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        // Waits 1500 ms before deciding whether to request the next page. finishLoadmore runs in
        // either case, so the spinner stops before the data arrives, and onResponse appends the
        // items later.
        refreshLayout.getLayout().postDelayed(() -> {
            if (!mLoading) {
                mLoading = true;
                ServiceApi.BUILD.newSearchWTT(Login.getToken(getContext()),mKeyWord,mStart).enqueue(this);
            }
            refreshLayout.finishLoadmore();
        }, 1500);

    }

    @Override
    public void onResponse(Call<DataList<HomeWTTData>> call, Response<DataList<HomeWTTData>> response) {
        mLoading = false;
        // mLoading is cleared before these early returns, so a failed or empty-bodied response
        // still lets the next load-more go through.
        if (!response.isSuccessful() || null == response) return;
        List<HomeWTTData> datas = response.body().data;
        if (null == datas) return;
        LogUtils.v("wtt:"+datas.size()+"--"+mStart);
        // The empty-result text appears only when the very first page is empty. An empty later
        // page keeps the existing rows visible and hides the text.
        if(datas.size() == 0 && mStart == 0){
            mTvEmpty.setText("暂无相关数据");
            mTvEmpty.setVisibility(View.VISIBLE);
        }else {
            mTvEmpty.setVisibility(View.GONE);
        }
        // Any empty page ends paging. For example, pages 0 and 1 bring 10 items each, so mStart
        // becomes 2. Page 2 brings 0 items, load-more is switched off, and mStart stays 2.
        if(datas.size() == 0){
            mRefreshLayout.finishLoadmoreWithNoMoreData();
        }
        // Items are always appended, never replaced, so the list grows across pages.
        mAdapter.addData(datas);
        if(datas.size() >0){
            mStart++;
        }
    }

    @Override
    public void onFailure(Call<DataList<HomeWTTData>> call, Throwable t) {
        mLoading = false;
        // With mStart 0 there are no rows to show, so the failure goes into the empty view. A
        // later page failing keeps the rows and only shows a toast.
        if (mStart == 0) {
            mTvEmpty.setText("加载失败");
            mTvEmpty.setVisibility(View.VISIBLE);
        } else {
            ToastUtils.show("加载失败");
        }
    }

    @Override
    public void onItemClick(RecyclerViewHolder viewHolder, int position) {
        // Stored so that onActivityResult knows which row the returning detail screen belongs to.
        mClickPosition = position;
        HomeWTTData wttData = mAdapter.getItem(position);

        // Type 1 opens WTTDetailActivity and type 2 opens WTTVideoDetailActivity. Any other type
        // opens nothing and sends no result back.
        if(wttData.type == 1){
            startActivityForResult(WTTDetailActivity.starter(getContext(),wttData.Id), 6);

        }else if(wttData.type == 2){
            startActivityForResult(WTTVideoDetailActivity.starter(getContext(), mAdapter.getItem(position).Id), 6);
        }
    }

    @Override
    public void onGuanzhuListener(int position) {
        HomeWTTData data = mAdapter.getItem(position);
        // With no token the login screen opens and no request is sent. The cached login Id is then
        // compared with the author uid to block following oneself.
        if (TextUtils.isEmpty(Login.getToken(getSuperActivity()))) {
            startActivity(LoginActivity.class);
            return;
        }
        if(Login.getCache(getContext()).Id.equals(data.uid)){
            ToastUtils.show("不能关注自己哦");
            return;
        }
        ServiceApi.BUILD.addoFllow(Login.getToken(getSuperActivity()),data.uid).enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                if (null == response.body()) return;
                String code = response.body().result.code;
                // On 200 every loaded row with the same uid is marked, because one author can
                // appear in several rows. On 406 the follow is undone through cancleFollow's
                // confirmation dialog. On 401 a message is shown and the login screen opens.
                if (code.equals("200")) {
                    List<HomeWTTData> datas = mAdapter.getAllData();
                    for(HomeWTTData data1:datas){
                        if(data1.uid.equals(data.uid)){
                            data1.isguanzhu = 1;
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                } else if (code.equals("406")) {
                    cancleFollow(data);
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

    @Override
    public void onThumClickListener(int position, final TextView textView) {
        if (TextUtils.isEmpty(Login.getToken(getSuperActivity()))) {
            startActivity(LoginActivity.class);
            return;
        }
        final HomeWTTData data = mAdapter.getItem(position);
        // On code 200 the count and icon are changed directly in the TextView the adapter passed
        // in, together with the item's zannum, without rebinding the row. On code 403 the call
        // falls through to cancleZan, so a second tap removes the thumb.
        ServiceApi.BUILD.headZan(Login.getToken(getSuperActivity()),data.Id).enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                if (null == response || null == response.body()) return;
                String code = response.body().result.code;
                if (code.equals("200")) {
                    data.zannum += 1;
                    textView.setText(data.zannum + "");
                    textView.setTextColor(getDrawableColor(R.color.orange));
                    Drawable drawable = getResources().getDrawable(R.mipmap.ic_news_thum_yes);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    textView.setCompoundDrawables(drawable, null, null, null);
                } else if (code.equals("403")) {
                    cancleZan(data, position, textView);
                } else{
                    ToastUtils.show("点赞失败！");
                }
            }

            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {

            }
        });
    }

    @Override
    public void onCollectClickListener(int position, final TextView textView) {
        if (TextUtils.isEmpty(Login.getToken(getSuperActivity()))) {
            startActivity(LoginActivity.class);
            return;
        }
        final HomeWTTData data = mAdapter.getItem(position);
        // Follows the same pattern as the thumb handler. The collect count and icon are updated in
        // the passed TextView, the text colour is left as it is, and code 403 falls through to
        // cancleCollect.
        ServiceApi.BUILD.headCollect(Login.getToken(getSuperActivity()),data.Id).enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                if (null == response || null == response.body()) return;
                String code = response.body().result.code;
                if (code.equals("200")) {
                    data.collectnum += 1;
                    textView.setText(data.collectnum + "");
                    Drawable drawable = getResources().getDrawable(R.mipmap.ic_news_collect_yes);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    textView.setCompoundDrawables(drawable, null, null, null);
                } else if (code.equals("403")) {
                    cancleCollect(data, position, textView);
                } else {
                    ToastUtils.show("收藏失败！");
                }
            }

            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {

            }
        });
    }

    @Override
    public void onMessageClickListener(int position) {
        HomeWTTData model = mAdapter.getItem(position);
        // When isforward is 2, forward_Id is passed in place of Id. Type 1 passes its first photo,
        // or null when the photo list is empty, while type 2 passes filephoto. Types other than 1
        // and 2 do nothing.
        if (model.type == 1) {
            if(model.isforward ==2){
                ForWardingActivity.start(getSuperActivity(),model.forward_Id,
                        model.photo.size() > 0 ? model.photo.get(0).photo : null,
                        model.nickname+":"+model.content,null,model.type);
            }else{
                ForWardingActivity.start(getSuperActivity(), model.Id,
                        model.photo.size() > 0 ? model.photo.get(0).photo : null,
                        model.nickname+":"+model.content,null,model.type);
            }

        } else if (model.type == 2) {
            if(model.isforward ==2){
                ForWardingActivity.start(getSuperActivity(),model.forward_Id,
                        model.filephoto, model.nickname+":"+model.content,null,model.type);
            }else{
                ForWardingActivity.start(getSuperActivity(), model.Id,
                        model.filephoto, model.nickname+":"+model.content,null,model.type);
            }
        }
    }

    @Override
    public void onShareClickListener(final int position) {
        final HomeWTTData data = mAdapter.getItem(position);
        // The share dialog gets the item's share text, URL and picture. Only a reported successful
        // share calls onSuccess, which tells the server and raises the row's share count.
        ShareHelper helper = new ShareHelper(getSuperActivity())
                .setShareInfo(data.type, "玩具人的朋友圈", data.sharecontent, data.shareurl, data.sharephoto)
                .setCallShareSuccessListener(new ShareHelper.CallShareSuccessListener() {
                    @Override
                    public void onShareSuccess() {
                        onSuccess(data, position);
                    }
                });
        helper.create().show();
    }

    @Override
    public void onItemClickListener(int position) {
        OthersCenterActivity.start(getContext(), mAdapter.getItem(position).uid);
    }

    @Override
    public void onItemCallListener(int position) {
        // The phone call is attempted only when the author's mobile number is not blank.
        String mobile = mAdapter.getData(position).mobile;
        if (AppUtils.isNotBlank(mobile)) {
            callPhone(mobile);
        }
    }

    @Override
    public void onThumbPictureClick(int index, ArrayList<ImageView> imageViews, ArrayList<String> imageUrls) {
        ImageBrowser.create(getSuperActivity(), imageUrls, index);
    }
    /**
     * Reached when the thumb request answers 403. On 200 the count goes down but never below zero:
     * 0 stays 0 and 5 becomes 4. The icon and text colour go back to their unselected look.
     */
    private void cancleZan(final HomeWTTData data, final int position, final TextView textView) {
        if (TextUtils.isEmpty(Login.getToken(getSuperActivity()))) {
            startActivity(LoginActivity.class);
            return;
        }
        ServiceApi.BUILD.headCancleZan(Login.getToken(getSuperActivity()),data.Id).enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                if (null == response.body()) return;
                String code = response.body().result.code;
                if (code.equals("200")) {
                    data.zannum = (data.zannum == 0) ? 0 : data.zannum - 1;
                    textView.setText(data.zannum + "");
                    textView.setTextColor(getDrawableColor(R.color.text));
                    Drawable drawable = getResources().getDrawable(R.mipmap.ic_news_thum);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    textView.setCompoundDrawables(drawable, null, null, null);
                } else if (code.equals("403")) {
                    ToastUtils.show("未点赞过！");
                } else {
                    ToastUtils.show("取消点赞失败！");
                }
            }

            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {

            }

        });

    }

    /**
     * Reached when the collect request answers 403. On 200 it lowers collectnum with the same
     * floor at zero and restores the unselected collect icon.
     */
    private void cancleCollect(final HomeWTTData data, final int position, final TextView textView) {
        if (TextUtils.isEmpty(Login.getToken(getSuperActivity()))) {
            startActivity(LoginActivity.class);
            return;
        }
        ServiceApi.BUILD.headCancleCollect(Login.getToken(getSuperActivity()),data.Id).enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                if (null == response.body()) return;
                String code = response.body().result.code;
                if (code.equals("200")) {
                    data.collectnum = (data.collectnum == 0) ? 0 : data.collectnum - 1;
                    textView.setText(data.collectnum + "");
                    Drawable drawable = getResources().getDrawable(R.mipmap.ic_news_collect);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    textView.setCompoundDrawables(drawable, null, null, null);
                } else if (code.equals("403")) {
                    ToastUtils.show("未收藏过！");
                } else {
                    ToastUtils.show("取消收藏失败！");
                }
            }

            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {

            }
        });
    }

    /**
     * Asks for confirmation before sending any request; if the dialog is dismissed without
     * confirming, nothing changes. On 200 isguanzhu is cleared on every loaded row with that uid,
     * and the whole list is redrawn.
     */
    private void cancleFollow(final HomeWTTData data) {
        promptDialog = new PromptDialog(getContext()).setMessage("确定要取消关注?", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ServiceApi.BUILD.cancleFollow(Login.getToken(getSuperActivity()),
                        String.valueOf(data.uid)).enqueue(new Callback<ResultData>() {
                    @Override
                    public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                        if (null == response || null == response.body()) return;
                        String code = response.body().result.code;
                        if (code.equals("200")) {
                            List<HomeWTTData> datas = mAdapter.getAllData();
                            for(HomeWTTData data1:datas){
                                if(data1.uid.equals(data.uid)){
                                    data1.isguanzhu = 0;
                                }
                            }
                            mAdapter.notifyDataSetChanged();
                        }else{
                            ToastUtils.show("取消关注失败！");
                        }
                    }

                    @Override
                    public void onFailure(Call<ResultData> call, Throwable t) {

                    }
                });
            }
        });
        promptDialog.show();
    }

    /**
     * Records a successful share on the server. sharenum goes up only if the HTTP call succeeded
     * and the body code is "200", and then only that one row is rebound.
     */
    private void onSuccess(final HomeWTTData model, final int position) {
        ServiceApi.BUILD.shareSuccess(model.Id).enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                if (!response.isSuccessful() || !response.body().result.code.equals("200"))
                    return;
                model.sharenum += 1;
                mAdapter.notifyItemChanged(position);
            }

            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {

            }

        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 6 is the one both detail screens are started with in onItemClick; any other
        // result leaves the list untouched.
        if (requestCode != 6 || resultCode != Activity.RESULT_OK) return;
        // The array must have exactly six entries. The branches below read it as: index 0 comment,
        // 1 thumb, 2 collect, 3 share, 4 follow and 5 read, where 1 means added and 2 means
        // removed. For example, {1,0,2,0,0,1} raises readnum, lowers collectnum (not below zero)
        // and clears iscollect, then raises reviewnum.
        int[] result = data.getIntArrayExtra("key");
        if (result != null && result.length == 6) {
            //read count
            if (result[5] == 1) {
                // The read count only calls notifyItemChanged, while the other flags go through
                // setData. All of them change the same item object at mClickPosition.
                HomeWTTData datas = mAdapter.getData(mClickPosition);
                datas.readnum += 1;
                mAdapter.notifyItemChanged(mClickPosition);
            }
            //iscollect
            if (result[2] == 1) {
                HomeWTTData datas = mAdapter.getData(mClickPosition);
                datas.collectnum += 1;
                datas.iscollect = 1;
                mAdapter.setData(mClickPosition, datas);
            }
            //cancle collect
            if (result[2] == 2) {
                HomeWTTData datas = mAdapter.getData(mClickPosition);
                // The collect count is lowered only when it is above zero, so a stale count never
                // goes negative.
                if (datas.collectnum > 0)
                    datas.collectnum -= 1;
                datas.iscollect = 0;
                mAdapter.setData(mClickPosition, datas);
            }
            //zan
            if (result[1] == 1) {
                HomeWTTData datas = mAdapter.getData(mClickPosition);
                datas.zannum += 1;
                datas.iszan = 1;
                mAdapter.setData(mClickPosition, datas);
            }
            //cancle thum
            if (result[1] == 2) {
                HomeWTTData datas = mAdapter.getData(mClickPosition);
                // The thumb count is likewise lowered only when it is above zero, and the iszan
                // flag is always cleared.
                if (datas.zannum > 0)
                    datas.zannum -= 1;
                datas.iszan = 0;
                mAdapter.setData(mClickPosition, datas);
            }
            //comment
            if (result[0] == 1) {
                HomeWTTData datas = mAdapter.getData(mClickPosition);
                datas.reviewnum += 1;
                mAdapter.setData(mClickPosition, datas);
            }
            //share
            if (result[3] == 1) {
                HomeWTTData datas = mAdapter.getData(mClickPosition);
                datas.sharenum += 1;
                mAdapter.setData(mClickPosition, datas);
            }
            //guanzhu
            if (result[4] == 1) {
                // As in onGuanzhuListener, the follow flag is copied to every row by the same
                // author, followed by a full refresh because several rows may change.
                HomeWTTData datas = mAdapter.getData(mClickPosition);
                List<HomeWTTData> list = mAdapter.getAllData();
                for(HomeWTTData model:list){
                    if(model.uid.equals(datas.uid)){
                        model.isguanzhu = 1;
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
            // Reverses the branch above: isguanzhu is cleared on every row whose uid matches the
            // opened row's author.
            if (result[4] == 2) {
                HomeWTTData datas = mAdapter.getData(mClickPosition);
                List<HomeWTTData> list = mAdapter.getAllData();
                for(HomeWTTData model:list){
                    if(model.uid.equals(datas.uid)){
                        model.isguanzhu = 0;
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        }

    }
}
