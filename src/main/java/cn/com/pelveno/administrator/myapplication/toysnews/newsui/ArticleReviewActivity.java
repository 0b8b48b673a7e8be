/*
 * Shows the paged comments of one article and lets the user post a new one. start passes the
 * article id as the "Long" extra. onCreate builds the adapter, wires the refresh layout and list,
 * reads the id and token, then loads the first page. fastLoad replaces the list from page 0,
 * onLoadmore appends the page at mStart, and onRefresh reruns fastLoad. The message view opens a
 * ReviewFragmentDialog whose text review posts, and tapping a row opens the reply screen for that
 * comment.
 */
package cn.com.pelveno.administrator.myapplication.toysnews.newsui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.BaseSuperActivity;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.DataList;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.ServiceApi;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.ArticleReview;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.Login;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.ResultData;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.BaseRecyclerAdapter;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.CircleTransform;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.RecycleViewDivider;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.RecyclerViewHolder;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 文章的评论列表,点击评论进入回复页面
 */
public class ArticleReviewActivity extends BaseSuperActivity implements OnLoadmoreListener, OnRefreshListener, BaseRecyclerAdapter.OnItemClickListener {
    // 参数
    private String mToken;
    /**
     * Article id taken from the intent; 0 when the extra is absent.
     */
    private Long mAid;
    /**
     * Index of the next page to request: fastLoad sets it to 0 and then to 1 on success, and each
     * load-more response raises it by one, so the pages go 0, 1, 2 and so on.
     */
    int mStart;
    // ui
    RecyclerView.Adapter<RecyclerViewHolder> mAdapter;
    /**
     * Backing list read by the adapter; fastLoad clears and refills it, load-more appends to it.
     */
    List<ArticleReview> mData;

    public static void start(Context context, long aid) {
        Intent intent = new Intent(context, ArticleReviewActivity.class);
        // The key "Long" must match the getLongExtra call in onCreate.
        intent.putExtra("Long", aid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_review);

        // Must run before setAdapter below, since mAdapter is null until initAdapter assigns it.
        initAdapter();
        // 列表
        SmartRefreshLayout refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setEnableHeaderTranslationContent(true);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, Color.parseColor("#EDEDED")));
        recyclerView.setAdapter(mAdapter);

        mAid = getIntent().getLongExtra("Long", 0);
        // The token is read once here for the list requests, while review reads it again at each
        // post.
        mToken = Login.getToken(this);
        // 首次加载
        fastLoad();

        // Kept so the anonymous listeners below can reach the activity's fields and methods.
        final ArticleReviewActivity activity = this;
        findViewById(R.id.tv_message).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final ReviewFragmentDialog dialog = ReviewFragmentDialog.getInstance("");

                dialog.setOnResultListener(new ReviewFragmentDialog.OnResultListener() {
                    @Override
                    public void onResutl(String comment, ReviewFragmentDialog fragmentDialog) {
                        activity.review(activity.mAid, comment, dialog);
                    }
                });
                dialog.show(activity.getSupportFragmentManager(), "");
            }
        });
    }

    /**
     * Posts one comment for the article and reports the server's result code as a toast.
     */
    private void review(long aid, String content, final ReviewFragmentDialog fragmentDialog) {

        ServiceApi.BUILD.reviewArticle(Login.getToken(this), aid, content).enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                // Dismissed on every response, successful or not, and also in onFailure, so the
                // dialog closes whenever the request ends, also while the screen is stopped.
                fragmentDialog.dismissAllowingStateLoss();

                if (response.isSuccessful()) {

                    String code = response.body().result.code;

                    // Result "200" means the comment was stored, "403" that this user already
                    // commented; any other code shows nothing.
                    if (code.equals("200")) {
                        showToast("评论成功");
                    }
                    if (code.equals("403")) {
                        showToast("您已经评论过了");
                    }
                }
            }

            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {

                fragmentDialog.dismissAllowingStateLoss();
                showToast("评论失败");

            }
        });
    }

    private void initAdapter() {
        mData = new ArrayList<>();

        mAdapter = new RecyclerView.Adapter<RecyclerViewHolder>() {
            @NonNull
            @Override
            public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                Context context = parent.getContext();
                LayoutInflater inflater = LayoutInflater.from(context);
                View view = inflater.inflate(R.layout.item_news_comment, parent, false);

                return new RecyclerViewHolder(view, ArticleReviewActivity.this);
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {
                final ArticleReview data = mData.get(position);

                holder.text(R.id.tv_review_nickname, data.nickname).text(R.id.tv_review_content, data.content).text(R.id.tv_crtime, data.crtime);

                TextView tvReApply = holder.findViewById(R.id.tv_reapply);
                // With no replies the button shows a plain "回复"; with, say, 3 replies it gets a
                // background and reads "3回复".
                if (data.reviewnum == 0) {
                    tvReApply.setBackgroundResource(0);
                    tvReApply.setText("回复");
                } else {
                    tvReApply.setBackgroundResource(R.drawable.button_bg_4);
                    tvReApply.setText(data.reviewnum + "回复");
                }

                ImageView iv = holder.findViewById(R.id.iv_review_head);

                // The avatar is resized to 60x60, center-cropped and made round, with the default
                // head shown while loading and on error.
                Picasso.with(holder.getContext())
                        .load(data.head)
                        .error(R.mipmap.user_head_def)
                        .placeholder(R.mipmap.user_head_def)
                        .resize(60, 60)
                        .centerCrop()
                        .transform(new CircleTransform())
                        .into(iv);
                iv.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The commenter's profile opens only when the comment carries a non-empty
                        // uid.
                        if (!TextUtils.isEmpty(data.uid))
                            OthersCenterActivity.start(ArticleReviewActivity.this, data.uid);
                    }
                });
            }

            @Override
            public int getItemCount() {
                return mData.size();
            }
        };
    }

    /**
     * Loads page 0 and replaces the whole list, so a refresh also drops any pages added by
     * load-more.
     */
    private void fastLoad() {
        mStart = 0;
        ServiceApi.BUILD.articleReviewList(mToken, mAid, mStart).enqueue(new Callback<DataList<ArticleReview>>() {
            @Override
            public void onResponse(Call<DataList<ArticleReview>> call, Response<DataList<ArticleReview>> response) {
                // A failed response or a failed call leaves the list and mStart unchanged.
                if (response.isSuccessful() && response != null) {
                    if (response.body().result.code.equals("200")) {
                        mData.clear();
                        mData.addAll(response.body().data);
                        mAdapter.notifyDataSetChanged();
                        // After the first page, mStart goes from 0 to 1, so the next load-more
                        // asks for page 1.
                        mStart++;
                    }
                }
            }

            @Override
            public void onFailure(Call<DataList<ArticleReview>> call, Throwable t) {

            }
        });
    }

    @Override
    public void onRefresh(final RefreshLayout refreshLayout) {
        // After 500 ms the spinner closes before the new request is sent. resetNoMoreData lets
        // load-more work again after an earlier "no more data".
        refreshLayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.finishRefresh();
                fastLoad();
                refreshLayout.resetNoMoreData();
            }
        }, 500);
    }

    @Override
    public void onLoadmore(final RefreshLayout refreshLayout) {
        final ArticleReviewActivity activity = this;

        refreshLayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Reads mStart when the delayed task runs, not when the load-more began.
                ServiceApi.BUILD.articleReviewList(activity.mToken, activity.mAid, activity.mStart).enqueue(new Callback<DataList<ArticleReview>>() {
                    @Override
                    public void onResponse(Call<DataList<ArticleReview>> call, Response<DataList<ArticleReview>> response) {
                        refreshLayout.finishLoadmore();

                        if (response.isSuccessful()) {
                            List<ArticleReview> data = response.body().data;
                            // A null or empty page ends paging: no more load-more is offered until
                            // a refresh resets it.
                            if (data != null && data.size() > 0) {
                                activity.mData.addAll(data);
                                activity.mAdapter.notifyDataSetChanged();
                            } else {
                                refreshLayout.finishLoadmoreWithNoMoreData();
                            }
                        }
                        // Moves forward on every response, including an empty page or a non-2xx
                        // reply; onFailure leaves the index unchanged and ends the load-more as failed.
                        activity.mStart++;
                    }

                    @Override
                    public void onFailure(Call<DataList<ArticleReview>> call, Throwable t) {
                        refreshLayout.finishLoadmore(false);
                    }
                });
            }
        }, 500);
    }

    @Override
    public void onItemClick(RecyclerViewHolder viewHolder, int position) {
        // ArticleReviewReplyActivity.start builds the intent from the comment's Id at this
        // position in mData.
        startActivity(ArticleReviewReplyActivity.start(this, mData.get(position).Id));
    }
}
