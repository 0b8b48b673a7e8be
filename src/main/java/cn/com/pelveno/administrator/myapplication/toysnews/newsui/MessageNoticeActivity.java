/*
 * Shows a paged list of message notices fetched from the server, appending each page to a recycler
 * adapter with load-more enabled and pull-to-refresh disabled. onCreate sends the request for page
 * 0, and onLoadmore sends later requests after a 1.5 s delay. Every reply comes back to
 * onResponse, which parses the raw JSON body by hand. mStart is the page index shared by these
 * paths. It rises by one only after a non-empty page with code "200" has been added, so a failed
 * or empty reply leaves the same page to be asked for again.
 */
package cn.com.pelveno.administrator.myapplication.toysnews.newsui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.BaseSuperActivity;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.ServiceApi;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.Login;
import cn.com.pelveno.administrator.myapplication.toysnews.newsutils.LogUtils;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.BaseRecyclerAdapter;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.RecyclerViewHolder;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MessageNoticeActivity extends BaseSuperActivity implements
        BaseRecyclerAdapter.BindViewHolder<MessageNoticeActivity.MessageData>,
        Callback<ResponseBody>, OnLoadmoreListener{

    /**
     * Holds the parsed MessageData rows; onResponse only appends to it, and nothing in this class
     * clears it.
     */
    private BaseRecyclerAdapter<MessageData> mAdapter;
    private SmartRefreshLayout mRefreshLayout;
    private TextView mTvEmpty;
    /**
     * Zero-based page index sent with each request; only onResponse advances it, after a page's
     * rows were added.
     */
    private int mStart;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColorRes(R.color.white);
        setContentView(R.layout.activity_my_wtt);
        findViewById(R.id.btn_back).setOnClickListener(v -> {
            finish();
        });
        setText(R.id.tv_title, "消息中心");
        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        mTvEmpty = (TextView) findViewById(R.id.tv_no_result);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new BaseRecyclerAdapter<>(R.layout.item_message_notice, this);
        recyclerView.setAdapter(mAdapter);
        // Only load-more is enabled, so the list only grows for as long as the activity lives.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setOnLoadmoreListener(this);
        mStart = 0;
        // Loads the first page; the callback is this activity, so the reply lands in onResponse.
        ServiceApi.BUILD.centerMessageNotic(Login.getToken(this), mStart).enqueue(this);
     }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, MessageData data, int position) {
        holder.text(R.id.tv_title, data.title)
              .text(R.id.tv_remark, data.content);
        holder.findViewById(R.id.tv_title).setBackgroundColor(Color.TRANSPARENT);
        holder.findViewById(R.id.tv_remark).setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if(response.isSuccessful() && response != null) {
            try {
                String body = response.body().string();
                if(body == null) {
                    return;
                }
                // Expects an object with result.code and a data array; a missing key throws
                // JSONException, which the catch below logs, leaving the list and mStart
                // unchanged.
                JSONObject jsonObject = new JSONObject(body);
                JSONObject result = jsonObject.getJSONObject("result");
                String code = result.getString("code");
                if (code.equals("200")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    LogUtils.v("MessageNoticeActivity:" +jsonArray.length()+"--"+mStart);
                    // An empty first page means there are no messages at all, so the empty-state
                    // text is shown and paging is left open.
                    if(jsonArray.length() ==0 && mStart ==0){
                        mTvEmpty.setVisibility(View.VISIBLE);
                        return;
                    }
                    // An empty later page, e.g. page 2 after pages 0 and 1 were loaded, tells the
                    // layout there is no more data.
                    if (jsonArray.length() == 0) {
                        mRefreshLayout.finishLoadmoreWithNoMoreData();
                        return;
                    }
                    // Each element must carry Id, title and content; a bad element throws
                    // mid-loop, keeping the rows already added but skipping the mStart increment.
                    for (int i = 0; i < jsonArray.length(); ++i) {
                        long Id;
                        String title , content;
                        MessageData messageData = new MessageData();
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        Id = jsonObject1.getLong("Id");
                        title = jsonObject1.getString("title");
                        content = jsonObject1.getString("content");
                        messageData.Id = Id;
                        messageData.title = title;
                        messageData.content = content;
                        mAdapter.addItem(messageData);
                    }
                    mStart +=1;
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {

    }

    @Override
    public void onLoadmore(RefreshLayout layout) {
        // After 1.5 s the loading footer is closed and page mStart is requested; the result
        // arrives later in onResponse.
        layout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                layout.finishLoadmore();
                ServiceApi.BUILD.centerMessageNotic(Login.getToken(MessageNoticeActivity.this), mStart)
                        .enqueue(MessageNoticeActivity.this);
            }
        }, 1500);
    }

    /**
     * Plain holder for one notice row as parsed from the data array.
     */
    public static class MessageData {
        public long Id;
        public String title;
        public String content;
    }
}
