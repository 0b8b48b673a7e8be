/*
 * Shows a paged list of WeiHead posts, fetched with the current login token, in a RecyclerView
 * inside a SmartRefreshLayout. Pull-to-refresh resets the page counter and replaces the list.
 * Load-more asks for the next page and appends it. Both parse the response's "data" array through
 * parseJson. Tapping a row opens a detail screen with request code 6, and onActivityResult applies
 * the returned flag array to the row saved in mClickPosition. Like, collect, share and delete
 * handlers call the service and patch counters and icons in place. A 403 reply to like or collect
 * sends the matching cancel request, so those buttons act as toggles.
 */
package cn.com.pelveno.administrator.myapplication.toysnews.newsui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.activity.LoginActivity;
import cn.com.pelveno.administrator.myapplication.toysnews.newsadapter.WeiHeadAdapter;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.BaseSuperFragment;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.ServiceApi;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.ShareHelper;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.SimpleCallback;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.Login;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.Photo;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.ResultData;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.WeiHead;
import cn.com.pelveno.administrator.myapplication.toysnews.newsutils.ToastUtils;
import cn.com.pelveno.administrator.myapplication.utils.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class MyWTTFragment extends BaseSuperFragment implements WeiHeadAdapter.OnItemClick, OnLoadmoreListener, OnRefreshListener {


    private RecyclerView mRecycleView;
    private SmartRefreshLayout mSmartRefreshLayout;
    /**
     * Holds the WeiHead rows. Every handler reads and writes posts through it by adapter position.
     */
    WeiHeadAdapter mWeiHeadAdp;


    /**
     * Page index sent to userWeiHead. Refresh sets it to 0, and each non-empty page response adds
     * one. After a refresh loads page 0 it is 1, so the next load-more asks for page 1.
     */
    int mStart = 0;
    /**
     * Adapter position of the last tapped row, read later by onActivityResult. It is not adjusted
     * when rows are removed or the list is refreshed.
     */
    private int mClickPosition;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated layout must contain the recycler_view and refresh_layout ids looked up in
        // onViewCreated.
        return inflater.inflate(R.layout.recycleview_empty, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecycleView = (RecyclerView) view.findViewById(R.id.recycler_view);
        mRecycleView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.ededed));
        mRecycleView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mWeiHeadAdp = new WeiHeadAdapter(getSuperActivity(), true);
        // Registers this fragment for the adapter's item, comment, share, collect, like and remove
        // callbacks.
        mWeiHeadAdp.setOnItemClickListener(this);
        mRecycleView.setAdapter(mWeiHeadAdp);
        mSmartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refresh_layout);
        mSmartRefreshLayout.setEnableHeaderTranslationContent(true);
        mSmartRefreshLayout.setOnRefreshListener(this);
        mSmartRefreshLayout.setOnLoadmoreListener(this);
        // autoRefresh triggers onRefresh, which is the only path that loads the first page when
        // the view is created.
        mSmartRefreshLayout.autoRefresh();
    }


    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Reset before posting, so the delayed request below sends page 0.
        mStart = 0;
        // The request starts 1000 ms later, posted on the refresh layout's view. The lambda keeps
        // refreshLayout so each branch can stop the spinner.
        refreshLayout.getLayout().postDelayed(() -> {

            ServiceApi.BUILD.userWeiHead(Login.getToken(getContext()), mStart).enqueue(new SimpleCallback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // On an HTTP error only the spinner stops, and the rows already shown stay.
                    if (!response.isSuccessful()) {
                        refreshLayout.finishRefresh();
                        return;
                    }
                    try {
                        String body = response.body()
                                .string();
                        // parseJson throws on malformed JSON or a missing key. The catch below
                        // then stops the refresh and leaves the list as it was.
                        ArrayList<WeiHead> weiHeads = parseJson(body);
                        // An empty first page clears the list and switches load-more off until
                        // the next successful refresh.
                        if (weiHeads == null || weiHeads.size() == 0) {
                            Utils.showToast("您还没有发布过玩具朋友圈!");
                            mWeiHeadAdp.removeAll();
                            refreshLayout.finishLoadmoreWithNoMoreData();
                            refreshLayout.finishRefresh();
                            return;
                        }
                        // Page 0 replaces the whole list instead of appending to it.
                        mWeiHeadAdp.removeAll();
                        mWeiHeadAdp.addAll(weiHeads);
                        mStart++;
                        // Re-enables load-more if an earlier empty page had turned it off.
                        refreshLayout.resetNoMoreData();
                        refreshLayout.finishRefresh();


                    } catch (Exception e) {
                        e.printStackTrace();
                        refreshLayout.finishRefresh();
                    }

                }
            });

        }, 1000);
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {

        // Sends the current mStart unchanged. Only a non-empty response advances it.
        refreshLayout.getLayout().postDelayed(() -> {
            ServiceApi.BUILD.userWeiHead(Login.getToken(getContext()), mStart).enqueue(new SimpleCallback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (!response.isSuccessful()) {
                        refreshLayout.finishLoadmore();
                        return;
                    }
                    try {
                        String body = response.body()
                                .string();
                        ArrayList<WeiHead> weiHeads = parseJson(body);
                        if (weiHeads == null || weiHeads.size() == 0) {
                            // An empty page marks the end of data and leaves mStart where it is.
                            refreshLayout.finishLoadmoreWithNoMoreData();
                            refreshLayout.finishLoadmore();
                            return;
                        }
                        // Appended after the existing rows, so earlier positions and
                        // mClickPosition stay valid.
                        mWeiHeadAdp.addAll(weiHeads);
                        mStart++;
                        refreshLayout.finishLoadmore();
                    } catch (Exception e) {
                        // Any failure leaves mStart unchanged, so the next load-more asks for the
                        // same page again.
                        e.printStackTrace();
                        refreshLayout.finishLoadmore();
                    }

                }
            });
        }, 1000);
    }

    /**
     * Builds one WeiHead per element of the top-level "data" array. The getLong, getInt and
     * getString calls throw JSONException when a key is missing, so one incomplete element makes
     * the whole page fail.
     */
    final ArrayList<WeiHead> parseJson(String json) throws Exception {

        ArrayList<WeiHead> weiHeads = new ArrayList<>();
        JSONObject object = new JSONObject(json);
        JSONArray array = object.getJSONArray("data");
        Log.d("MyWTTActivity", "array.length():" + array.length());
        for (int i = 0; i < array.length(); i++) {
            WeiHead head = new WeiHead();
            JSONObject headObj = array.getJSONObject(i);
            head.Id = headObj.getLong("Id");
            head.nickname = headObj.getString("nickname");
            head.head = headObj.getString("head");
            head.typeid = headObj.getInt("typeid");
            head.type = headObj.getInt("type");
            head.filename = headObj.getString("filename");
            head.filephoto = headObj.getString("filephoto");
            head.timer = headObj.getString("timer");
            head.content = headObj.getString("content");
            head.isforward = headObj.getInt("isforward");
            head.forward_content = headObj.getString("forward_content");
            head.forward_nickname = headObj.getString("forward_nickname");
            head.forwardnum = headObj.getInt("forwardnum");
            head.forward_uid = headObj.getString("forward_uid");
            head.forward_Id = headObj.getLong("forward_Id");
            head.reviewnum = headObj.getInt("reviewnum");
            head.zannum = headObj.getInt("zannum");
            head.collectnum = headObj.getInt("collectnum");
            head.sharenum = headObj.getInt("sharenum");
            head.readnum = headObj.getInt("readnum");
            head.crtime = headObj.getString("crtime");
            head.shareurl = headObj.getString("shareurl");
            head.sharecontent = headObj.getString("sharecontent");
            head.sharephoto = headObj.getString("sharephoto");
            head.iszan = headObj.getInt("iszan");
            head.iscollect = headObj.getInt("iscollect");
            head.del_Id = headObj.getLong("del_Id");
            ArrayList<Photo> photos = new ArrayList<>();
            // photoList arrives as a string holding JSON array text and is parsed a second time.
            // An empty string gives no photos. A one-element array with width 100 and height 80
            // gives one Photo(photo, 100, 80).
            String pStr = headObj.getString("photoList");
            if (pStr.length() > 0) {
                JSONArray phoArray = new JSONArray(pStr);
                for (int j = 0; j < phoArray.length(); j++) {
                    JSONObject phoObj = phoArray.getJSONObject(j);
                    String photo = phoObj.getString("photo");
                    int width = phoObj.getInt("width");
                    int height = phoObj.getInt("height");
                    photos.add(new Photo(photo, width, height));
                }
            }
            // Always a list, possibly empty, which onCommentClick relies on when it calls size().
            head.photoList = photos;
            weiHeads.add(head);
        }
        return weiHeads;

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only results from screens started with request code 6 that finished with
        // RESULT_OK.
        if (requestCode != 6 || resultCode != Activity.RESULT_OK) {
            return;
        }

        // Expects an int array under "key" with exactly six slots. Slots 0, 1, 2 and 5 are read
        // here and slots 3 and 4 are not. Slot 5 = 1 bumps readnum, slot 2 = 1/2 sets or clears
        // collect, slot 1 = 1/2 sets or clears like, and slot 0 = 1 bumps reviewnum.
        int[] index = data.getIntArrayExtra("key");
        if (index == null || index.length != 6) {
            return;
        }
        if (index[5] == 1) {
            // Applies to the row recorded in onItemClick, not to a position carried in the result.
            WeiHead head = mWeiHeadAdp.get(mClickPosition);
            head.readnum++;
            mWeiHeadAdp.notifyItemChanged(mClickPosition);
        }
        if (index[2] == 1) {
            WeiHead head = mWeiHeadAdp.get(mClickPosition);
            head.collectnum++;
            head.iscollect = 1;
            mWeiHeadAdp.notifyItem(mClickPosition, head);

        }
        if (index[2] == 2) {
            WeiHead head = mWeiHeadAdp.get(mClickPosition);
            // Floors the count at zero: collectnum 0 stays 0 while iscollect is still cleared.
            if (head.collectnum > 0) {
                head.collectnum--;
            }
            head.iscollect = 0;
            mWeiHeadAdp.notifyItem(mClickPosition, head);

        }
        if (index[1] == 1) {
            WeiHead head = mWeiHeadAdp.get(mClickPosition);
            head.zannum++;
            head.iszan = 1;
            mWeiHeadAdp.notifyItem(mClickPosition, head);
        }

        if (index[1] == 2) {
            WeiHead head = mWeiHeadAdp.get(mClickPosition);
            // Same floor for likes: zannum 3 becomes 2, and 0 stays 0.
            if (head.zannum > 0) {
                head.zannum--;
            }
            head.iszan = 0;
            mWeiHeadAdp.notifyItem(mClickPosition, head);
        }

        if (index[0] == 1) {
            WeiHead head = mWeiHeadAdp.get(mClickPosition);
            head.reviewnum++;
            mWeiHeadAdp.notifyItem(mClickPosition, head);
        }
    }

    /**
     * Reached from onZanClick when headZan answers 403. Without a token it opens the login screen
     * instead. On code 200 it clears the like on the model, adapter row, count text and icon. A
     * 403 here and other codes only show a toast.
     */
    private void cancleZan(WeiHead data, int position, TextView tvZan) {
        if (TextUtils.isEmpty(Login.getToken(getContext()))) {
            startActivity(LoginActivity.class);
        } else {
            ServiceApi.BUILD.headCancleZan(Login.getToken(getContext()), data.Id).enqueue(new SimpleCallback<ResultData>() {

                @Override
                public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                    if (!response.isSuccessful()) {
                        return;
                    }
                    String code = response.body().result.code;
                    if (code.equals("200")) {
                        ToastUtils.show("取消点赞成功！");
                        // Decrements but never below zero: 5 becomes 4, and 0 stays 0.
                        data.zannum = data.zannum != 0 ? data.zannum - 1 : 0;
                        data.iszan = 0;
                        tvZan.setText(String.valueOf(data.zannum));
                        mWeiHeadAdp.set(position, data);

                        // setCompoundDrawables draws using the drawable's bounds, so the bounds
                        // are set to the drawable's minimum size first.
                        Drawable drawable1 = getResources().getDrawable(R.mipmap.ic_news_thum);
                        drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                        tvZan.setCompoundDrawables(drawable1, null, null, null);

                    } else if (code.equals("403")) {
                        ToastUtils.show("未点赞过！");

                    } else {
                        ToastUtils.show("取消点赞失败！");
                    }
                }
            });
        }
    }

    /**
     * Mirrors cancleZan for collections: it is reached on a 403 from headCollect and clears
     * iscollect and one collect count on code 200.
     */
    private void cancleCollect(WeiHead data, int position, TextView tvCollect) {
        if (TextUtils.isEmpty(Login.getToken(getContext()))) {
            startActivity(LoginActivity.class);
        } else {
            ServiceApi.BUILD.headCancleCollect(Login.getToken(getContext()), data.Id).enqueue(new SimpleCallback<ResultData>() {

                @Override
                public void onResponse(Call<ResultData> call, Response<ResultData> response) {

                    if (!response.isSuccessful()) {
                        return;
                    }
                    String code = response.body().result.code;
                    if (code.equals("200")) {
                        ToastUtils.show("取消收藏成功！");
                        data.collectnum = data.collectnum != 0 ? data.collectnum - 1 : 0;
                        data.iscollect = 0;
                        tvCollect.setText(String.valueOf(data.collectnum));
                        mWeiHeadAdp.set(position, data);
                        Drawable drawable1 = getResources().getDrawable(R.mipmap.ic_news_collect);
                        drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                        tvCollect.setCompoundDrawables(drawable1, null, null, null);
                    } else if (code.equals("403")) {
                        ToastUtils.show("未收藏过！");
                    } else {
                        ToastUtils.show("取消收藏失败！");
                    }
                }
            });
        }
    }

    /**
     * Reports a finished share using only the post Id. On code 200 it increments sharenum and
     * shows the new count. Non-200 replies and HTTP errors change nothing.
     */
    private void onSuccess(WeiHead model, int position, TextView tvShared) {
        ServiceApi.BUILD.shareSuccess(model.Id).enqueue(new SimpleCallback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                if (response.isSuccessful()) {
                    if (response.body().result.code.equals("200")) {
                        ToastUtils.show("分享成功");
                        model.sharenum++;
                        tvShared.setText(String.valueOf(model.sharenum));
                        mWeiHeadAdp.set(position, model);
                    }

                }
            }
        });
    }

    /**
     * Type 1 opens WTTDetailActivity and type 2 opens WTTVideoDetailActivity, both with request
     * code 6, which onActivityResult checks.
     */
    @Override
    public void onItemClick(int position) {
        //跳至详情页
        WeiHead head = mWeiHeadAdp.get(position);
        if (head.type == 1) {
            startActivityForResult(WTTDetailActivity.starter(getContext(), head.Id), 6);
        } else if (head.type == 2) {
            startActivityForResult(WTTVideoDetailActivity.starter(getContext(), head.Id), 6);
        }
        // This assignment records the row for onActivityResult. It is stored even when the type
        // is neither 1 nor 2 and no screen opens.
        this.mClickPosition = position;
    }

    /**
     * Opens ForWardingActivity for the row. When isforward is 2 it passes forward_Id instead of
     * Id. The image is the first photo for type 1, or null when there are none, and filephoto for
     * type 2. The text is nickname and content joined by a colon. Any other type does nothing.
     */
    @Override
    public void onCommentClick(int pos, TextView tvComment) {

        WeiHead data = mWeiHeadAdp.get(pos);

        if (data.type == 1) {
            if (data.isforward == 2) {//转发的图文
                ForWardingActivity.start(getSuperActivity(), data.forward_Id, data.photoList.size() > 0 ? data.photoList.get(0).photo : null, data.nickname + ":" + data.content, null, data.type);
            } else {
                ForWardingActivity.start(getSuperActivity(), data.Id, data.photoList.size() > 0 ? data.photoList.get(0).photo : null, data.nickname + ":" + data.content, null, data.type);
            }

        } else if (data.type == 2) {//视频
            if (data.isforward == 2) {
                ForWardingActivity.start(getSuperActivity(), data.forward_Id, data.filephoto, data.nickname + ":" + data.content, null, data.type);
            } else {
                ForWardingActivity.start(getSuperActivity(), data.Id, data.filephoto, data.nickname + ":" + data.content, null, data.type);
            }
        }
    }

    /**
     * Opens a share dialog built from the post's type and share fields. Only a reported success
     * reaches onSuccess, with the same position and count view.
     */
    @Override
    public void onSharedClick(final int pos, final TextView tvShared) {
        WeiHead model = mWeiHeadAdp.get(pos);

        new ShareHelper(getSuperActivity()).setShareInfo(model.type, "玩具人的朋友圈", model.sharecontent, model.shareurl, model.sharephoto)
                .setCallShareSuccessListener(new ShareHelper.CallShareSuccessListener() {
                    @Override
                    public void onShareSuccess() {
                        onSuccess(model, pos, tvShared);
                    }
                })
                .create()
                .show();
    }

    /**
     * Sends headCollect with the stored token. Code 200 marks the post collected, increments the
     * count and swaps in the selected icon. Code 403 hands off to cancleCollect, so a second tap
     * on a collected post removes it.
     */
    @Override
    public void onCollectionClick(int pos, TextView tvCollect) {
        WeiHead model = mWeiHeadAdp.get(pos);

        ServiceApi.BUILD.headCollect(Login.getToken(getContext()), model.Id).enqueue(new SimpleCallback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                if (response == null || !response.isSuccessful()) {
                    return;
                }
                String code = response.body().result.code;
                if (code.equals("200")) {//收藏成功
                    ToastUtils.show("收藏成功！");
                    model.collectnum++;
                    model.iscollect = 1;
                    // Both the model in the adapter and the visible TextView are updated, so the
                    // count and icon change without waiting for a rebind.
                    mWeiHeadAdp.set(pos, model);
                    tvCollect.setText(String.valueOf(model.collectnum));
                    Drawable drawable1 = getResources().getDrawable(R.mipmap.ic_news_collect_yes);
                    drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                    tvCollect.setCompoundDrawables(drawable1, null, null, null);

                } else if (code.equals("403")) {//取消收藏
                    cancleCollect(model, pos, tvCollect);
                } else {
                    ToastUtils.show("收藏失败！");
                }

            }
        });
    }

    /**
     * Same toggle pattern as onCollectionClick for likes: 200 adds a like, and 403 hands off to
     * cancleZan.
     */
    @Override
    public void onZanClick(int pos, TextView tvZan) {

        WeiHead model = mWeiHeadAdp.get(pos);

        ServiceApi.BUILD.headZan(Login.getToken(getContext()), model.Id).enqueue(new SimpleCallback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                if (response == null || !response.isSuccessful()) {
                    return;
                }
                String code = response.body().result.code;
                if (code.equals("200")) {//点赞成功
                    ToastUtils.show("点赞成功！");
                    model.zannum++;
                    model.iszan = 1;
                    mWeiHeadAdp.set(pos, model);
                    tvZan.setText(String.valueOf(model.zannum));
                    Drawable drawable1 = getResources().getDrawable(R.mipmap.ic_news_thum_yes);
                    drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                    tvZan.setCompoundDrawables(drawable1, null, null, null);
                } else if (code.equals("403")) {//取消点赞
                    cancleZan(model, pos, tvZan);
                } else {
                    ToastUtils.show("点赞失败！");
                }

            }
        });
    }

    /**
     * Asks for confirmation in DelFragmentDialog and only then calls weiTTDelete. The request
     * sends del_Id, not Id. The row removed on code 200 is the position captured when the delete
     * was tapped.
     */
    @Override
    public void onRemove(final int position) {
        WeiHead weiHead = mWeiHeadAdp.get(position);
        // Kept in a local so the callback inside the dialog lambda can take its context from this
        // fragment.
        MyWTTFragment fragment = this;
        new DelFragmentDialog().show(getChildFragmentManager()).setOnResultListener(() -> {

            ServiceApi.BUILD.weiTTDelete(Login.getToken(fragment.getContext()), weiHead.del_Id).enqueue(new SimpleCallback<ResultData>() {

                @Override
                public void onResponse(Call<ResultData> call, Response<ResultData> response) {

                    if (response.isSuccessful() && response.body().result.code.equals("200")) {
                        // The count check keeps remove from being called on an empty adapter, for
                        // example after a refresh has emptied the list.
                        if (mWeiHeadAdp.getItemCount() > 0) mWeiHeadAdp.remove(position);
                        ToastUtils.show("删除成功");
                    }

                }
            });
        });
    }
}
