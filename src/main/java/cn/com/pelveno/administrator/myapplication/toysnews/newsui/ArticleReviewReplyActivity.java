/*
 * Shows one review with its details, its likers and a paged list of replies, and lets the user
 * reply, like and follow the review's author. onCreate sends the review-details request, whose
 * result initView renders, and the first-page request in initListData, without either waiting for
 * the other. Later pages come from onLoadmore, and a successful reply resets mStart and reloads
 * page one. When the server answers a like with 403 or a follow with 406, the matching cancel call
 * follows, so one tap toggles the state. Likes on the head review are recorded in mActivityResult,
 * which finish returns to the caller, and pulling down closes the screen.
 */
package cn.com.pelveno.administrator.myapplication.toysnews.newsui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.activity.LoginActivity;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.BaseSuperActivity;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.Data;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.DataList;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.ServiceApi;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.ArticleReviewReply;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.Login;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.ResultData;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.ReviewDetails;
import cn.com.pelveno.administrator.myapplication.toysnews.newsutils.LogUtils;
import cn.com.pelveno.administrator.myapplication.toysnews.newsutils.ToastUtils;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.BaseRecyclerAdapter;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.CircleTransform;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.RecycleViewDivider;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.RecyclerViewHolder;
import cn.com.pelveno.administrator.myapplication.utils.AppUtils;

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
 * 评论回复列表页
 */

public class ArticleReviewReplyActivity extends BaseSuperActivity implements View.OnClickListener, OnRefreshListener, OnLoadmoreListener, BaseRecyclerAdapter.BindViewHolder<ArticleReviewReply>, BaseRecyclerAdapter.OnItemClickListener {

    /**
     * Created in initList with this activity as both row binder (onBindViewHolder) and row click
     * listener (onItemClick); the list callbacks write into it.
     */
    private BaseRecyclerAdapter<ArticleReviewReply> mAdapter;
    /**
     * Pull-down on this layout closes the screen (onRefresh), and pull-up fetches the next page
     * (onLoadmore).
     */
    private SmartRefreshLayout smartRefreshLayout;
    private String mToken;
    /**
     * Id of the shown review, read from the "Long" extra, or 0 if the extra is missing. It keys
     * the reply list and is sent as the comment id with every reply.
     */
    private long mRid;
    /**
     * Next page index to request. It starts at 0, goes up by one only after a non-empty page
     * arrives, and review() sets it back to 0 before reloading.
     */
    private int mStart;
    private TextView mTvGz;    //关注按钮
    /**
     * Author id of the shown review, set in initView. It stays null until the details arrive, and
     * addFollow checks for that.
     */
    private String mUserId;

    //返回结果码
    private int[] mActivityResult = new int[1];
    /**
     * ZAN is the only index into mActivityResult. CONFIRM and CANCEL are the values stored there
     * after a like or unlike of the head review, and a slot nobody touched keeps 0.
     */
    private int ZAN = 0;
    private int CONFIRM = 1;
    private int CANCEL = 2;

    /**
     * 评论回复列表页
     * @param context Context
     * @param rid     rid
     */

    public static Intent start(Context context, long rid) {
        // Only builds the Intent, and the caller starts it. The extra key "Long" must match the
        // key read in onCreate.
        Intent intent = new Intent(context, ArticleReviewReplyActivity.class);
        intent.putExtra("Long", rid);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_review_reply);

        // The token is read once here for the list and detail requests; the follow and like calls
        // read it again through Login.getToken.
        mToken    = Login.getToken(this);
        mRid = getIntent().getLongExtra("Long", 0);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);

        smartRefreshLayout.setOnRefreshListener(this);
        smartRefreshLayout.setOnLoadmoreListener(this);
        /**回复详情*/
        ServiceApi.BUILD
                .reviewdetail(mToken, mRid)
                .enqueue(new Callback<Data<ReviewDetails>>() {
                    @Override
                    public void onResponse(Call<Data<ReviewDetails>> call, Response<Data<ReviewDetails>> response) {
                        // A non-2xx response or a result code other than "200" leaves the head
                        // views unfilled and mUserId null. A network failure is dropped the same
                        // way.
                        if (response.isSuccessful()) {
                            if (response.body().result.code.equals("200")) {
                                ReviewDetails data = response.body().data;
                                initView(data);
                            }
                        }
                    }
                    @Override
                    public void onFailure(Call<Data<ReviewDetails>> call, Throwable t) {
                    }
                });
        // initList runs synchronously here, before any response callback can run, so mAdapter
        // exists when initListData's callback writes into it.
        initList();     //控制评论列表
        initListData();
        // A reply to the review itself passes mRid both as comment id and as target id, with type
        // 1. A reply to a row (onItemClick) passes the row's Id with type 2.
        findViewById(R.id.tv_message).setOnClickListener(v -> {
            ReviewFragmentDialog instance = ReviewFragmentDialog.getInstance("");
            instance.setOnResultListener((text, dialog) -> {
                review(mRid, mRid, text, 1);
                dialog.dismiss();
            });
            instance.show(getSupportFragmentManager(), "");
        });
    }
    /**
     * 显示评论详情
     */
    private void initView(ReviewDetails data) {
        mTvGz = (TextView) findViewById(R.id.tv_follow);
        mTvGz.setOnClickListener(this);
        String isgz = "未关注";
        if (data.isguanzhu == 1) {
            isgz = "已关注";
        } else if (data.isguanzhu == 2) {
            isgz = "互相关注";
        }
        mTvGz.setText(isgz);
        // INVISIBLE rather than GONE keeps the button's space in the layout when the author is the
        // logged-in user.
        mTvGz.setVisibility(data.uid.equals(Login.getCache(getContext()).Id) ? View.INVISIBLE : View.VISIBLE);
        // Kept for addFollow, which runs later when the follow button is tapped.
        mUserId = data.uid;

        /**头部条目*/
        setText(R.id.tv_review_nickname, data.nickname);
        setText(R.id.tv_review_content, data.content);
        setText(R.id.tv_crtime, data.crtime);
        // For example, zannum 3 gives "3人赞过", and zannum 0 gives "暂无人赞过".
        setText(R.id.tv_zanNum, data.zannum > 0 ? data.zannum + "人赞过" : "暂无人赞过");
        ImageView ivHead = (ImageView) findViewById(R.id.iv_review_head);
        if (!TextUtils.isEmpty(data.head)) {
            Picasso.with(this)
                    .load(data.head)
                    .placeholder(R.mipmap.user_head_def)
                    .error(R.mipmap.user_head_def)
                    .resize(60, 60)
                    .transform(new CircleTransform())
                    .into(ivHead);
        }
        ivHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(data.uid)) {
                    OthersCenterActivity.start(ArticleReviewReplyActivity.this, data.uid);
                }
            }
        });
        /**点赞*/
        CheckBox cbZan = (CheckBox) findViewById(R.id.cb_zan);
        // The checked state is restored before the listener is attached, so showing the server
        // state does not send a like request.
        cbZan.setChecked(data.iszan == 1);
        cbZan.setText(String.valueOf(data.zannum));
        // The server decides the toggle. addReviewZan asks to like, and a 403 answer turns it into
        // an unlike. Type 1 marks the head review.
        cbZan.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!AppUtils.isLogin()) {
                ToastUtils.show("请先登录再点赞！");
                // Flips the box back, so a guest's tap does not change what is shown.
                buttonView.setChecked(!isChecked);
                return;
            }
            addReviewZan(cbZan, data.Id, 1);
        });

        /**评论*/
        setText(R.id.tv_title, data.reviewnum > 0 ? data.reviewnum + "条回复" : "暂无回复");
        setText(R.id.tv_reviewNum, data.reviewnum > 0 ? "全部评论" : "抢先评论");

        // These four image views are the avatar slots for data.zanusers. Each branch below sets
        // the visibility, image and click target of only the slots it uses.
        ImageView ivHead1 = (ImageView) findViewById(R.id.iv_head1);
        ImageView ivHead2 = (ImageView) findViewById(R.id.iv_head2);
        ImageView ivHead3 = (ImageView) findViewById(R.id.iv_head3);
        ImageView ivHead4 = (ImageView) findViewById(R.id.iv_head4);
        // Only one to four likers get avatars and click targets. A list longer than four shows
        // the first four. An empty list hides all four.
        if (data.zanusers.size() > 0) {
            if (data.zanusers.size() == 1) {
                ivHead1.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(data.zanusers.get(0).head)) {
                    // An empty head URL leaves the image view as the layout draws it, but the slot
                    // still opens that liker's page when tapped.
                    Picasso.with(this).load(data.zanusers.get(0).head).placeholder(R.mipmap.user_head_def).error(R.mipmap.user_head_def).resize(60, 60).transform(new CircleTransform()).into(ivHead1);
                }
                ivHead1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OthersCenterActivity.start(ArticleReviewReplyActivity.this, data.zanusers.get(0).uid);
                    }
                });
            } else if (data.zanusers.size() == 2) {
                ivHead1.setVisibility(View.VISIBLE);
                ivHead2.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(data.zanusers.get(0).head)) {
                    Picasso.with(this).load(data.zanusers.get(0).head).placeholder(R.mipmap.user_head_def).error(R.mipmap.user_head_def).resize(60, 60).transform(new CircleTransform()).into(ivHead1);
                }
                if (!TextUtils.isEmpty(data.zanusers.get(1).head)) {
                    Picasso.with(this).load(data.zanusers.get(1).head).placeholder(R.mipmap.user_head_def).error(R.mipmap.user_head_def).resize(60, 60).transform(new CircleTransform()).into(ivHead2);
                }
                ivHead1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OthersCenterActivity.start(ArticleReviewReplyActivity.this, data.zanusers.get(0).uid);
                    }
                });
                ivHead2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OthersCenterActivity.start(ArticleReviewReplyActivity.this, data.zanusers.get(1).uid);
                    }
                });
            } else if (data.zanusers.size() == 3) {
                ivHead1.setVisibility(View.VISIBLE);
                ivHead2.setVisibility(View.VISIBLE);
                ivHead3.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(data.zanusers.get(0).head)) {
                    Picasso.with(this).load(data.zanusers.get(0).head).placeholder(R.mipmap.user_head_def).error(R.mipmap.user_head_def).resize(60, 60).transform(new CircleTransform()).into(ivHead1);
                }
                if (!TextUtils.isEmpty(data.zanusers.get(1).head)) {
                    Picasso.with(this).load(data.zanusers.get(1).head).placeholder(R.mipmap.user_head_def).error(R.mipmap.user_head_def).resize(60, 60).transform(new CircleTransform()).into(ivHead2);
                }
                if (!TextUtils.isEmpty(data.zanusers.get(2).head)) {
                    Picasso.with(this).load(data.zanusers.get(2).head).placeholder(R.mipmap.user_head_def).error(R.mipmap.user_head_def).resize(60, 60).transform(new CircleTransform()).into(ivHead3);
                }
                ivHead1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OthersCenterActivity.start(ArticleReviewReplyActivity.this, data.zanusers.get(0).uid);
                    }
                });
                ivHead2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OthersCenterActivity.start(ArticleReviewReplyActivity.this, data.zanusers.get(1).uid);
                    }
                });
                ivHead3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OthersCenterActivity.start(ArticleReviewReplyActivity.this, data.zanusers.get(2).uid);
                    }
                });
            } else if (data.zanusers.size() >= 4) {
                ivHead1.setVisibility(View.VISIBLE);
                ivHead2.setVisibility(View.VISIBLE);
                ivHead3.setVisibility(View.VISIBLE);
                ivHead4.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(data.zanusers.get(0).head)) {
                    Picasso.with(this).load(data.zanusers.get(0).head).placeholder(R.mipmap.user_head_def).error(R.mipmap.user_head_def).resize(60, 60).transform(new CircleTransform()).into(ivHead1);
                }
                if (!TextUtils.isEmpty(data.zanusers.get(1).head)) {
                    Picasso.with(this).load(data.zanusers.get(1).head).placeholder(R.mipmap.user_head_def).error(R.mipmap.user_head_def).resize(60, 60).transform(new CircleTransform()).into(ivHead2);
                }
                if (!TextUtils.isEmpty(data.zanusers.get(2).head)) {
                    Picasso.with(this).load(data.zanusers.get(2).head).placeholder(R.mipmap.user_head_def).error(R.mipmap.user_head_def).resize(60, 60).transform(new CircleTransform()).into(ivHead3);
                }
                if (!TextUtils.isEmpty(data.zanusers.get(3).head)) {
                    Picasso.with(this).load(data.zanusers.get(3).head).placeholder(R.mipmap.user_head_def).error(R.mipmap.user_head_def).resize(60, 60).transform(new CircleTransform()).into(ivHead4);
                }
                ivHead1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OthersCenterActivity.start(ArticleReviewReplyActivity.this, data.zanusers.get(0).uid);
                    }
                });
                ivHead2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OthersCenterActivity.start(ArticleReviewReplyActivity.this, data.zanusers.get(1).uid);
                    }
                });
                ivHead3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OthersCenterActivity.start(ArticleReviewReplyActivity.this, data.zanusers.get(2).uid);
                    }
                });
                ivHead4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OthersCenterActivity.start(ArticleReviewReplyActivity.this, data.zanusers.get(3).uid);
                    }
                });
            }
        } else {
            // Only this branch sets GONE. The one-to-three-liker branches leave the visibility of
            // unused slots as the layout defines it.
            ivHead1.setVisibility(View.GONE);
            ivHead2.setVisibility(View.GONE);
            ivHead3.setVisibility(View.GONE);
            ivHead4.setVisibility(View.GONE);
        }
    }

    private void initList() {
        // The layout is inflated per row, and the two "this" arguments route binding and row taps
        // back into this activity.
        mAdapter = new BaseRecyclerAdapter<>(R.layout.item_news_comment, this, this);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true); //提高RecyclerView性能 如果确认recyclerView中的item 的尺寸是固定的，你就可以设置setHasFixedSize(true),这样的话，requestLayout方法就会尽量减少被调用，因为不需要重新计算尺寸。
        // Nested scrolling is switched off, so this list does not take part in nested-scroll
        // dispatch with its scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, Color.parseColor("#EDEDED")));
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, ArticleReviewReply data, int position) {
        // Rows are recycled, so every view below is set again on each bind, including the like
        // box's checked state and its listener.
        holder.text(R.id.tv_review_nickname, data.nickname)
                .text(R.id.tv_crtime, data.crtime)
                .text(R.id.tv_reapply, "回复");

        TextView mTvReviewContent = (TextView) holder.findViewById(R.id.tv_review_content);
        // Only replyType 2 with a non-null toUser gets the quoted, clickable mention. Every other
        // row shows just its content.
        if (data.replyType == 2) {
            if (data.toUser != null) {
                String con = data.content + "//@" + data.toUser.nickname + ":" + data.toUser.content;
                SpannableString spanStr = new SpannableString(con);
                ClickableSpan cs = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        OthersCenterActivity.start(ArticleReviewReplyActivity.this, data.toUser.uid);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setUnderlineText(false);     //取消下划线
                    }
                };
                // The span starts at the '@' after data.content and "//", and covers only the
                // "@nickname" part, whatever data.content holds. For example, content "hi",
                // nickname "Tom" and quoted text "yo" give "hi//@Tom:yo", and the span 4 to 8
                // covers "@Tom".
                int start = (data.content + "//").length();
                int end = start + ("@" + data.toUser.nickname).length();
                // The click span and the color span cover the same range, so the tappable text is
                // exactly the colored text.
                spanStr.setSpan(cs, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spanStr.setSpan(new ForegroundColorSpan(Color.parseColor("#15b2e7")), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                mTvReviewContent.setText(spanStr);
                // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan,
                // and the mention would not open the quoted user's page.
                mTvReviewContent.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                mTvReviewContent.setText(data.content);
            }
        } else {
            mTvReviewContent.setText(data.content);
        }

        ImageView header = (ImageView) holder.findViewById(R.id.iv_review_head);
        // An empty head becomes null instead of "", so Picasso sends no request and shows the
        // placeholder.
        Picasso.with(holder.getContext())
                .load(TextUtils.isEmpty(data.head) ? null : data.head)
                .error(R.mipmap.user_head_def)
                .placeholder(R.mipmap.user_head_def)
                .resize(60, 60)
                .centerCrop()
                .transform(new CircleTransform())
                .into(header);
        // A row without uid ignores taps on its avatar.
        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(data.uid)) {
                    OthersCenterActivity.start(ArticleReviewReplyActivity.this, data.uid);
                }
            }
        });
        CheckBox cbZan = (CheckBox) holder.findViewById(R.id.cb_zan);
        cbZan.setVisibility(View.VISIBLE);
        cbZan.setText(String.valueOf(data.zannum));
        // The state is set before the click listener is attached, and setChecked does not call
        // click listeners, so binding never sends a request.
        cbZan.setChecked(data.iszan == 1);
        // Rows use a click listener, unlike the head box. By the time onClick runs the box has
        // already toggled, so the guest branch flips the current state back.
        cbZan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppUtils.isLogin()) {
                    ToastUtils.show("请先登录再点赞！");
                    cbZan.setChecked(!cbZan.isChecked());
                    return;
                }
                // Type 2 marks a reply row. The like state of a row is never written to
                // mActivityResult.
                addReviewZan(cbZan, data.Id, 2);
            }
        });
    }


    @Override
    public void onItemClick(RecyclerViewHolder holder, int position) {
        ReviewFragmentDialog instance = ReviewFragmentDialog.getInstance("");
        instance.setOnResultListener((text, dialog) -> {
            // The row's Id is looked up only when the dialog returns text, using the position that
            // was tapped.
            review(mRid, mAdapter.getItem(position).Id, text, 2);
            dialog.dismiss();
        });
        instance.show(getSupportFragmentManager(), "");
    }

    /**
     * Loads page mStart and replaces the whole list with it. A null or empty page returns early,
     * so the current rows stay and load-more is not re-enabled.
     */
    private void initListData() {
        ServiceApi.BUILD
                .commentReviewList(mToken, mRid, mStart)
                .enqueue(new Callback<DataList<ArticleReviewReply>>() {
                    @Override
                    public void onResponse(Call<DataList<ArticleReviewReply>> call, Response<DataList<ArticleReviewReply>> response) {
                        if (response.isSuccessful()) {
                            if (response.body().result.code.equals("200")) {
                                List<ArticleReviewReply> data = response.body().data;
                                // The body is read without a null check; only the status and the
                                // "200" code are tested first.
                                if (data == null || data.size() <= 0) {
                                    return;
                                }
                                // Re-enables load-more, which onLoadmore turns off with
                                // finishLoadmoreWithNoMoreData once an empty page arrives.
                                smartRefreshLayout.resetNoMoreData();   //准备加载
                                mAdapter.clearItem()
                                        .addAllItem(data);
                                // After the reload that review() triggers, this moves mStart from
                                // 0 to 1, so the next load-more asks for the second page.
                                mStart++;
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<DataList<ArticleReviewReply>> call, Throwable t) {
                    }
                });
    }
    /**回复*/
    private void review(long commentId, long rid, String content, int type) {
        ServiceApi.BUILD
                .reviewComment(mToken, commentId, rid, content, type)
                .enqueue(new Callback<ResultData>() {
                    @Override
                    public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                        if (response.isSuccessful()) {
                            if (response.body().result.code.equals("200")) {
                                // Resetting to 0 before initListData makes it fetch the first page
                                // again, and clearItem then replaces the list.
                                mStart = 0;
                                initListData();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResultData> call, Throwable t) {
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Only the follow button is routed here, and other views have their own listeners.
        switch (v.getId()) {
            case R.id.tv_follow:
                addFollow();
                break;
        }
    }
    /**添加关注*/
    private void addFollow() {
        // Reads the stored token again rather than mToken, so a login made after onCreate is seen.
        if (TextUtils.isEmpty(Login.getToken(this))) {
            startActivity(LoginActivity.class);
            return;
        }
        // mUserId is null until the details request has filled initView, so a tap before that does
        // nothing.
        if (mUserId == null) {
            return;
        }
        // Compares with the cached login id, the same check initView uses to hide the button.
        if (Login.getCache(this).Id.equals((mUserId))) {
            ToastUtils.show("不能关注自己哦");
            return;
        }
        ServiceApi.BUILD.addoFllow(Login.getToken(this), mUserId).enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                if (!response.isSuccessful() || response.body() == null) {
                    return;
                }
                String code = response.body().result.code;
                LogUtils.v("code:" + code);
                if (code.equals("200")) {
                    ToastUtils.show("关注成功！");
                    mTvGz.setText("已关注");
                } else if (code.equals("406")) {
                    // 406 leads to cancleFollow, so the same tap that asked to follow unfollows
                    // instead.
                    cancleFollow(mUserId);
                } else if (code.equals("401")) {
                    // 401 sends the user to the login screen even though a token was present.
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
    /**取消关注*/
    private void cancleFollow(String userId) {
        // Only called from addFollow's 406 branch, so userId has already passed the null and self
        // checks.
        ServiceApi.BUILD.cancleFollow(Login.getToken(this), String.valueOf(userId)).enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                if (response.isSuccessful() && response != null) {
                    if (response.body().result.code.equals("200")) {
                        ToastUtils.show("取消关注成功！");
                        // Sets the button to "未关注" whatever the mutual state was before.
                        mTvGz.setText("未关注");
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

     replyType    1-帖子的评论                    2-回复的回复
     */
    private void addReviewZan(CheckBox cb, long Id, int replyType) {
        // 200 means the like was added. 403 passes the same box, id and type on to
        // cancelReviewZan. Any other code only shows a failure toast.
        ServiceApi.BUILD.zanReview(Login.getToken(this), Id, replyType).enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                if (response.isSuccessful() && response != null) {
                    String code = response.body().result.code;
                    if (code.equals("200")) {
                        ToastUtils.show("点赞成功！");
                        // The count is parsed back from the box text, which was set from zannum as
                        // a plain integer. For example, "7" becomes "8".
                        Integer mZanNum = Integer.valueOf(cb.getText().toString());
                        cb.setText(String.valueOf(mZanNum + 1));
                        // Forces the box to checked on success, whichever state the user's tap
                        // left it in.
                        cb.setChecked(true);
                        // Only the head review (type 1) is reported back through finish().
                        if (replyType == 1)
                            mActivityResult[ZAN] = CONFIRM;
                    } else if (code.equals("403")) {
                        cancelReviewZan(cb, Id, replyType);
                    } else {
                        ToastUtils.show("点赞失败！");
                    }
                }
            }

            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {

            }
        });
    }
    /**取消点赞*/
    private void cancelReviewZan(CheckBox cb, long Id, int replyType) {
        ServiceApi.BUILD.cancleZanReview(Login.getToken(this), Id, replyType).enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                if (response.isSuccessful() && response != null) {
                    String code = response.body().result.code;
                    if (code.equals("200")) {
                        ToastUtils.show("取消点赞成功！");
                        Integer mZanNum = Integer.valueOf(cb.getText().toString());
                        // Clamped at 0, so a text of "0" stays "0" instead of becoming "-1".
                        cb.setText(String.valueOf(mZanNum > 0 ? mZanNum - 1 : 0));
                        cb.setChecked(false);
                        // A later like writes CONFIRM over CANCEL, so the caller sees only the
                        // last action.
                        if (replyType == 1)
                            mActivityResult[ZAN] = CANCEL;
                    } else {
                        ToastUtils.show("取消点赞失败！");
                    }
                }
            }

            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {
            }
        });
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // finishRefresh stops the pull-down indicator. The gesture then closes the screen rather
        // than reloading it.
        refreshlayout.finishRefresh();
        finish();
        // Called after finish() so the closing uses the bottom_up animations.
        overridePendingTransition(R.anim.bottom_up_in, R.anim.bottom_up_out);
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // The request starts one second after the pull-up, posted to the layout's view, so the
        // callback code runs on the main thread.
        refreshlayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                ServiceApi.BUILD
                        .commentReviewList(mToken, mRid, mStart)
                        .enqueue(new Callback<DataList<ArticleReviewReply>>() {
                            @Override
                            public void onResponse(Call<DataList<ArticleReviewReply>> call, Response<DataList<ArticleReviewReply>> response) {
                                // The loader is stopped on any HTTP response, before the
                                // result code is checked.
                                refreshlayout.finishLoadmore();
                                if (response.isSuccessful()) {
                                    if (response.body().result.code.equals("200")) {
                                        List<ArticleReviewReply> data = response.body().data;
                                        // A null list leaves load-more enabled. An empty list ends
                                        // paging until initListData calls resetNoMoreData.
                                        if (data == null) {
                                            return;
                                        }
                                        if (data.size() == 0) {
                                            smartRefreshLayout.finishLoadmoreWithNoMoreData(); //将不会再次触发加载更多事件
                                        } else {
                                            mAdapter.addAllItem(data);
                                            // Appends rather than replaces. For example, with
                                            // mStart at 1 the second page is added under the
                                            // first, and mStart becomes 2.
                                            mStart++;
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<DataList<ArticleReviewReply>> call, Throwable t) {
                                // The loader is also stopped on a network failure, and mStart is
                                // not changed, so the next pull-up asks for the same page.
                                refreshlayout.finishLoadmore();
                            }
                        });
            }
        }, 1000);
    }

    @Override
    public void finish() {
        // Every close through finish(), including the one in onRefresh, returns the one-element
        // array under "key" with RESULT_OK, even when the slot is still 0.
        Intent returnIntent = new Intent();
        returnIntent.putExtra("key", mActivityResult);
        setResult(RESULT_OK,returnIntent);
        super.finish();
    }
}
