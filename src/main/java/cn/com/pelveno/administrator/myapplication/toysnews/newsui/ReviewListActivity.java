/*
 * Shows one review at the top of the screen with its replies paged below it, and lets the user
 * like, reply to and follow the review's author. onCreate wires the views and the adapter, then
 * sends two requests at once: the header detail, answered by this class's own onResponse, and the
 * first reply page through loadRefreshReview. Pulling up calls loadMoreReview, which pages through
 * the replies using the mStart counter. A like on the header (type 1) or on a reply (type 2) goes
 * through addReviewZan, which turns into cancelReviewZan when the server answers 403. Following
 * goes through addGZ, which falls back to cancleFollow on 406, and header like changes build up in
 * mActivityResult until finish returns them.
 */
package cn.com.pelveno.administrator.myapplication.toysnews.newsui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.activity.LoginActivity;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.BaseSuperActivity;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.Data;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.DataList;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.ServiceApi;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.Login;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.ResultData;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.ReviewDetailData;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.ReviewDetailList;
import cn.com.pelveno.administrator.myapplication.toysnews.newsutils.ToastUtils;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.BaseRecyclerAdapter;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.CircleTransform;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.RecyclerViewHolder;
import cn.com.pelveno.administrator.myapplication.utils.AppUtils;
import cn.com.pelveno.administrator.myapplication.utils.ScreenUtil;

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
 * Serves as the Callback for the header detail request, the click handler for the fixed header
 * buttons, and both the load-more and the refresh listener of the SmartRefreshLayout.
 */
public class ReviewListActivity extends BaseSuperActivity implements Callback<Data<ReviewDetailData>>, View.OnClickListener, OnLoadmoreListener,OnRefreshListener{

    /**
     * Id of the header review, read from the "Long" extra; it selects the detail, the reply list
     * and the thread every reply is posted into.
     */
    private long mPid;
    /**
     * A one-slot array used with index ZAN; it holds 0, CONFIRM or CANCEL and is handed to the
     * caller as is in finish.
     */
    private int[] mActivityResult = new int[1];
    /**
     * ZAN is used as an array index, while CONFIRM and CANCEL are the two non-zero states stored
     * in that slot.
     */
    private int ZAN = 0;
    private int CONFIRM = 1;
    private int CANCEL = 2;
    private BaseRecyclerAdapter<ReviewDetailList> mAdapter;
    /**
     * Number of the next reply page to fetch; it is reset to 0 on refresh and goes up by one only
     * after a page that came back non-empty.
     */
    private int mStart;
    private SmartRefreshLayout martRefreshLayout;
    /**
     * Uid of the header review's author; it stays null until the detail response arrives, and
     * until then the avatar click does nothing and addGZ refuses to follow.
     */
    private String mUid;
    private TextView mTvGz;

    /**
     * Only builds the Intent; the caller must launch it, and a missing pid reads back as 0 in
     * onCreate.
     */
    public static Intent start(Context context,long pid){
        Intent intent = new Intent(context,ReviewListActivity.class);
        intent.putExtra("Long",pid);
        return intent;
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review_list);

        // The key "Long" must match the one used in start.
        mPid = getIntent().getLongExtra("Long",0);

        findViewById(R.id.ibn_del).setOnClickListener(this);
        findViewById(R.id.tv_message).setOnClickListener(this);
        findViewById(R.id.ibn_bottom2).setOnClickListener(this);
        mTvGz = (TextView) findViewById(R.id.tv_gz);
        mTvGz.setOnClickListener(this);
        findViewById(R.id.img_head).setOnClickListener(this);


        martRefreshLayout = (SmartRefreshLayout)findViewById(R.id.refresh_layout);
        martRefreshLayout.setOnRefreshListener(this);
        martRefreshLayout.setOnLoadmoreListener(this);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        // Each row shows one reply: its text, its thumb count, and an avatar that opens the
        // author's profile; tapping the row itself opens the reply dialog aimed at that reply.
        mAdapter = new BaseRecyclerAdapter<>(R.layout.item_head_review, new BaseRecyclerAdapter.BindViewHolder<ReviewDetailList>() {
            @Override
            public void onBindViewHolder(RecyclerViewHolder holder, final ReviewDetailList model, int position) {

                holder.text(R.id.tv_nickname,model.nickname).text(R.id.tv_crtime,model.crtime);
                final TextView reapply = (TextView) holder.findViewById(R.id.tv_reapply);
                final TextView tvThum = holder.textView(R.id.tv_thumNum, model.zannum);
                tvThum.setVisibility(View.VISIBLE);
                final TextView tvContent = (TextView) holder.findViewById(R.id.tv_content);
                reapply.setText("回复");
                // Only type-2 replies that carry a quoted toUser get the "//@nickname:quote"
                // layout; every other reply shows its plain content.
                if (model.replyType == 2){
                    if (model.toUser != null){
                        String str =  model.content + "//" + "@"+model.toUser.nickname + ":" + model.toUser.content;
                        SpannableString spannableString = new SpannableString(str);
                        ClickableSpan clickableSpan = new ClickableSpan() {
                            @Override
                            public void onClick(View view) {
                                OthersCenterActivity.start(ReviewListActivity.this,model.toUser.uid);
                            }

                            // Because this override does not call super, the span gets neither the
                            // default underline nor the link colour, so the tint comes only from
                            // the ForegroundColorSpan below.
                            @Override
                            public void updateDrawState(TextPaint ds) {
                                ds.setUnderlineText(false);
                            }
                        };
                        // Both spans run over the '@' and nickname that follow the "//",
                        // so only the mention is tinted and tappable. For example, content "ok",
                        // nickname "Ann" and quoted text "hi" give "ok//@Ann:hi", with the spans
                        // over "@Ann".
                        int start = String.valueOf(model.content).length() + 2;
                        // String.valueOf gives "null" for a missing field, which is exactly what
                        // the concatenation above writes, so the offsets still line up: null
                        // content and nickname "Ann" give "null//@Ann:…" with a start of 6.
                        int end = start + 1 + String.valueOf(model.toUser.nickname).length();
                        spannableString.setSpan(clickableSpan,start,end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#15b2e7")),start,end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                        tvContent.setText(spannableString);
                        // Without LinkMovementMethod the TextView would not pass taps to the
                        // ClickableSpan, and the mention could not be clicked.
                        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
                    }else {
                        tvContent.setText(model.content);
                    }
                }else {
                    tvContent.setText(model.content);
                }

                final ImageView imageView = (ImageView) holder.findViewById(R.id.img_head);
                // An empty head is mapped to null because Picasso throws on an empty path but
                // accepts null as a request with no image.
                Picasso.with(ReviewListActivity.this).load(TextUtils.isEmpty(model.head) ? null : model.head).error(R.mipmap.user_head_def).resize(60,60).centerCrop().transform(new CircleTransform()).into(imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        OthersCenterActivity.start(ReviewListActivity.this,model.uid);
                    }
                });
                int iszan = model.iszan;
                Drawable dra ;
                if (iszan == 1){
                    dra = getResources().getDrawable(R.mipmap.ic_news_thum_yes);
                }else {
                    dra = getResources().getDrawable(R.mipmap.ic_news_thum);
                }
                // setCompoundDrawables draws a drawable using its own bounds, so the 15dp square
                // must be set first or the icon would not be sized.
                dra.setBounds(0,0,ScreenUtil.dip2px(15),ScreenUtil.dip2px(15));
                tvThum.setCompoundDrawables(dra,null,null,null);
                tvThum.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The login check is made on the device before any request goes out; a
                        // guest only gets a toast.
                        if (!AppUtils.isLogin()){
                            ToastUtils.show("请先登录再点赞！");
                            return;
                        }
                        // Type 2 marks a reply's id; only type 1 changes mActivityResult.
                        addReviewZan(tvThum,model.Id,2);
                    }
                });
            }
        }, new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerViewHolder holder, int position) {

                // The row position indexes the adapter's current list, so the dialog replies to
                // that item's Id as type 2.
                ReviewDetailList item = mAdapter.getItem(position);
                showDialog(item.Id,2);
            }
        });

        recyclerView.setAdapter(mAdapter);

        // 请求详情数据
        ServiceApi.BUILD.wttReviewDetail(Login.getToken(this),mPid).enqueue(this);
        // 加载刷新回复列表;
        loadRefreshReview();
    }

    /**
     * Sends a like for id. A 200 answer fills the thumb icon and adds one to the number shown,
     * while a 403 answer hands the same view, id and type to cancelReviewZan, so one button both
     * likes and unlikes. Any other code shows a failure toast, and a network failure changes
     * nothing.
     */
    private void addReviewZan(final TextView tvThum, final long id,final int replyType) {//回复点赞
        ServiceApi.BUILD.wttReviewZan(Login.getToken(getContext()),id,replyType).enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                if (!response.isSuccessful()||response == null){
                    return;
                }
                String code = response.body().result.code;
                if (code.equals("200")){
                    ToastUtils.show("点赞成功！");
                    Drawable drawable = getResources().getDrawable(R.mipmap.ic_news_thum_yes);
                    drawable.setBounds(0,0,ScreenUtil.dip2px(15),ScreenUtil.dip2px(15));
                    tvThum.setCompoundDrawables(drawable,null,null,null);
                    String trim = tvThum.getText().toString().trim();
                    // The count is read back from the view rather than from the model, so "7"
                    // becomes "8" while the model's zannum keeps its old value.
                    int num2 = Integer.valueOf(trim) + 1;
                    tvThum.setText(String.valueOf(num2));
                    // Only the header review's like is reported back through the activity result.
                    // A like after an unlike here leaves the header as it came.
                    if (replyType == 1)
                        mActivityResult[ZAN] = mActivityResult[ZAN] == CANCEL ? 0 : CONFIRM;
                }else if (code.equals("403")){
                    // The same TextView is passed on so that the unlike updates the icon and count
                    // that the user tapped.
                    cancelReviewZan(tvThum,id,replyType);
                }else {
                    ToastUtils.show("点赞失败！");
                }
            }

            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {

            }
        });
    }

    /**
     * The reverse of addReviewZan: on 200 it restores the empty thumb and takes one from the count
     * shown.
     */
    private void cancelReviewZan(final TextView tvThum,long id,final int replyType) {
        ServiceApi.BUILD.wttReviewCancleZan(Login.getToken(getContext()),id,replyType).enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                if (!response.isSuccessful()||response == null){
                    return;
                }
                String code = response.body().result.code;
                if (code.equals("200")){
                    ToastUtils.show("取消点赞成功！");
                    Drawable drawable = getResources().getDrawable(R.mipmap.ic_news_thum);
                    drawable.setBounds(0,0,ScreenUtil.dip2px(15),ScreenUtil.dip2px(15));
                    tvThum.setCompoundDrawables(drawable,null,null,null);
                    String trim = tvThum.getText().toString().trim();
                    int num = Integer.valueOf(trim);
                    // The count is clamped at zero, so a shown "0" stays "0" rather than becoming
                    // "-1".
                    int num2 = num > 0 ? (num - 1):0;
                    tvThum.setText(String.valueOf(num2));
                    // From CONFIRM an unlike returns to 0; from 0 or CANCEL it becomes CANCEL. For
                    // example, a like then an unlike goes 0 → 1 → 0.
                    if (replyType == 1)
                        mActivityResult[ZAN] = mActivityResult[ZAN] == CONFIRM ? 0 : CANCEL;

                }else {
                    ToastUtils.show("取消点赞失败！");
                }
            }

            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {

            }
        });
    }

    /**
     * Fills the header from the detail response; any code other than 200 leaves the header views
     * as the layout defines them.
     */
    @Override
    public void onResponse(Call<Data<ReviewDetailData>> call, Response<Data<ReviewDetailData>> response) {
        if (!response.isSuccessful()||response == null)
            return;
        if (!response.body().result.code.equals("200"))
            return;
        final ReviewDetailData data = response.body().data;
        // Stored here so that the avatar click and addGZ, which run later, can reach the author.
        mUid = data.uid;
        int reviewnum = data.reviewnum;

        // For example, reviewnum 5 gives "5条回复", and 0 or less gives "暂无回复".
        String title = reviewnum>0?(reviewnum + "条回复"):"暂无回复";
        setText(R.id.tv_title,title);
        String remark = reviewnum>0?"全部评论":"抢先评论";
        setText(R.id.tv_remark,remark);

        setText(R.id.tv_nickname,data.nickname);

        TextView tvContent = setText(R.id.tv_content, data.content);
        setText(R.id.tv_crtime,data.crtime);

        final TextView tvThum = setText(R.id.tv_thumNum, data.zannum);
        Drawable dra ;
        int iszan = data.iszan;
        if (iszan == 1){
            dra = getResources().getDrawable(R.mipmap.ic_news_thum_yes);
        }else {
            dra = getResources().getDrawable(R.mipmap.ic_news_thum);
        }
        dra.setBounds(0,0,ScreenUtil.dip2px(15),ScreenUtil.dip2px(15));
        tvThum.setCompoundDrawables(dra,null,null,null);
        tvThum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppUtils.isLogin()){
                    ToastUtils.show("请先登录再点赞！");
                    return;
                }

                // The header like sends the detail's own Id as type 1, which is the only path that
                // changes mActivityResult.
                addReviewZan(tvThum,data.Id,1);
            }
        });
        String uid = data.uid;
        // The follow button is hidden on your own review; addGZ also refuses your own uid, in case
        // it is reached some other way.
        if (uid.equals(Login.getCache(this).Id)){
            mTvGz.setVisibility(View.GONE);
        }
        // isguanzhu 1 shows "已关注" and 2 shows "互相关注"; any other value offers "关注".
        if (data.isguanzhu == 1){
            mTvGz.setText("已关注");
        }else if (data.isguanzhu == 2){
            mTvGz.setText("互相关注");
        }else {
            mTvGz.setText("关注");
        }
        ImageView imageView = (ImageView) findViewById(R.id.img_head);
        Picasso.with(this).load(TextUtils.isEmpty(data.head) ? null : data.head).resize(60,60).centerCrop().error(R.mipmap.user_head_def).transform(new CircleTransform()).into(imageView);


        // For example, zannum 3 gives "3人赞过", and 0 gives "暂无人赞过".
        setText(R.id.tv_zanNum,data.zannum>0?(data.zannum+"人赞过"):"暂无人赞过");

        ImageView iv_head1 = (ImageView) findViewById(R.id.iv_head1);
        ImageView iv_head2 = (ImageView) findViewById(R.id.iv_head2);
        ImageView iv_head3 = (ImageView) findViewById(R.id.iv_head3);
        ImageView iv_head4 = (ImageView) findViewById(R.id.iv_head4);

        // Liker avatars. Lists of one to four entries fill that many slots in order, a longer list
        // shows its first four, and an empty list hides all four.
        if (data.zanusers.size()>0){
            if (data.zanusers.size()==1){
                iv_head1.setVisibility(View.VISIBLE);
                // A liker with an empty head is not loaded, so that slot keeps the image it
                // already has.
                if (!TextUtils.isEmpty(data.zanusers.get(0).head))
                    Picasso.with(this).load(data.zanusers.get(0).head).placeholder(R.mipmap.user_head_def).error(R.mipmap.user_head_def).resize(60,60).transform(new CircleTransform()).into(iv_head1);

                // Each listener reads zanusers by a fixed index, so the click opens the profile of
                // the liker at that position.
                iv_head1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OthersCenterActivity.start(ReviewListActivity.this,data.zanusers.get(0).uid);
                    }
                });

            }else if (data.zanusers.size()==2){
                iv_head1.setVisibility(View.VISIBLE);
                iv_head2.setVisibility(View.VISIBLE);

                if (!TextUtils.isEmpty(data.zanusers.get(0).head))
                    Picasso.with(this).load(data.zanusers.get(0).head).placeholder(R.mipmap.user_head_def).error(R.mipmap.user_head_def).resize(60,60).transform(new CircleTransform()).into(iv_head1);

                if (!TextUtils.isEmpty(data.zanusers.get(1).head))
                    Picasso.with(this).load(data.zanusers.get(1).head).placeholder(R.mipmap.user_head_def).error(R.mipmap.user_head_def).resize(60,60).transform(new CircleTransform()).into(iv_head2);

                iv_head1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OthersCenterActivity.start(ReviewListActivity.this,data.zanusers.get(0).uid);
                    }
                });
                iv_head2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OthersCenterActivity.start(ReviewListActivity.this,data.zanusers.get(1).uid);
                    }
                });
            }else if (data.zanusers.size()==3){
                iv_head1.setVisibility(View.VISIBLE);
                iv_head2.setVisibility(View.VISIBLE);
                iv_head3.setVisibility(View.VISIBLE);

                if (!TextUtils.isEmpty(data.zanusers.get(0).head))
                    Picasso.with(this).load(data.zanusers.get(0).head).placeholder(R.mipmap.user_head_def).error(R.mipmap.user_head_def).resize(60,60).transform(new CircleTransform()).into(iv_head1);

                if (!TextUtils.isEmpty(data.zanusers.get(1).head))
                    Picasso.with(this).load(data.zanusers.get(1).head).placeholder(R.mipmap.user_head_def).error(R.mipmap.user_head_def).resize(60,60).transform(new CircleTransform()).into(iv_head2);

                if (!TextUtils.isEmpty(data.zanusers.get(2).head))
                    Picasso.with(this).load(data.zanusers.get(2).head).placeholder(R.mipmap.user_head_def).error(R.mipmap.user_head_def).resize(60,60).transform(new CircleTransform()).into(iv_head3);

                iv_head1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OthersCenterActivity.start(ReviewListActivity.this,data.zanusers.get(0).uid);
                    }
                });
                iv_head2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OthersCenterActivity.start(ReviewListActivity.this,data.zanusers.get(1).uid);
                    }
                });
                iv_head3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OthersCenterActivity.start(ReviewListActivity.this,data.zanusers.get(2).uid);
                    }
                });

            }else if (data.zanusers.size()>= 4){
                iv_head1.setVisibility(View.VISIBLE);
                iv_head2.setVisibility(View.VISIBLE);
                iv_head3.setVisibility(View.VISIBLE);
                iv_head4.setVisibility(View.VISIBLE);


                if (!TextUtils.isEmpty(data.zanusers.get(0).head))
                    Picasso.with(this).load(data.zanusers.get(0).head).placeholder(R.mipmap.user_head_def).error(R.mipmap.user_head_def).resize(60,60).transform(new CircleTransform()).into(iv_head1);

                if (!TextUtils.isEmpty(data.zanusers.get(1).head))
                    Picasso.with(this).load(data.zanusers.get(1).head).placeholder(R.mipmap.user_head_def).error(R.mipmap.user_head_def).resize(60,60).transform(new CircleTransform()).into(iv_head2);

                if (!TextUtils.isEmpty(data.zanusers.get(2).head))
                    Picasso.with(this).load(data.zanusers.get(2).head).placeholder(R.mipmap.user_head_def).error(R.mipmap.user_head_def).resize(60,60).transform(new CircleTransform()).into(iv_head3);
                if (!TextUtils.isEmpty(data.zanusers.get(3).head))
                    Picasso.with(this).load(data.zanusers.get(3).head).placeholder(R.mipmap.user_head_def).error(R.mipmap.user_head_def).resize(60,60).transform(new CircleTransform()).into(iv_head4);

                iv_head1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OthersCenterActivity.start(ReviewListActivity.this,data.zanusers.get(0).uid);
                    }
                });
                iv_head2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OthersCenterActivity.start(ReviewListActivity.this,data.zanusers.get(1).uid);
                    }
                });
                iv_head3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OthersCenterActivity.start(ReviewListActivity.this,data.zanusers.get(2).uid);
                    }
                });
                iv_head4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OthersCenterActivity.start(ReviewListActivity.this,data.zanusers.get(3).uid);
                    }
                });


            }

        }else {
            // An empty liker list hides all four slots.
            iv_head1.setVisibility(View.GONE);
            iv_head2.setVisibility(View.GONE);
            iv_head3.setVisibility(View.GONE);
            iv_head4.setVisibility(View.GONE);
        }


    }

    @Override
    public void onFailure(Call<Data<ReviewDetailData>> call, Throwable t) {

    }


    /**
     * Reloads the reply list from page 0. It runs on start and after a reply succeeds, so a new
     * reply appears without leaving the screen.
     */
    private void loadRefreshReview(){
        mStart = 0;
        ServiceApi.BUILD.wttReviewDetailList(Login.getToken(this), mPid,mStart).enqueue(new Callback<DataList<ReviewDetailList>>() {
            @Override
            public void onResponse(Call<DataList<ReviewDetailList>> call, Response<DataList<ReviewDetailList>> response) {
                if (!response.isSuccessful()||response == null)
                    return;
                if (!response.body().result.code.equals("200"))
                    return;
                List<ReviewDetailList> data = response.body().data;
                if (data == null)
                    return;
                // The list is cleared and refilled only when the first page has items; an empty
                // first page leaves the rows already shown in place.
                if (data.size()>0){
                    // resetNoMoreData clears any earlier "no more data" state, so load-more works
                    // again after a refresh.
                    martRefreshLayout.resetNoMoreData();
                    mAdapter.clearItem().addAllItem(data);
                    // Once page 0 is shown, mStart becomes 1, and the first load-more asks for
                    // page 1.
                    mStart ++;
                }

            }

            @Override
            public void onFailure(Call<DataList<ReviewDetailList>> call, Throwable t) {

            }
        });
    }

    /**
     * Appends the page numbered mStart. An empty page marks the footer as having no more data, and
     * mStart advances only on a non-empty page, so the same page number is asked for again next
     * time.
     */
    private void loadMoreReview() {
        ServiceApi.BUILD.wttReviewDetailList(Login.getToken(this), mPid,mStart).enqueue(new Callback<DataList<ReviewDetailList>>() {
            @Override
            public void onResponse(Call<DataList<ReviewDetailList>> call, Response<DataList<ReviewDetailList>> response) {
                if (!response.isSuccessful()||response == null)
                    return;
                if (!response.body().result.code.equals("200"))
                    return;
                List<ReviewDetailList> data = response.body().data;
                if (data == null)
                    return;
                mAdapter.addAllItem(data);

                if (data.size() == 0){
                    martRefreshLayout.finishLoadmoreWithNoMoreData();
                }
                if (data.size()>0)
                    mStart ++;

            }

            @Override
            public void onFailure(Call<DataList<ReviewDetailList>> call, Throwable t) {

            }
        });

    }

    /**
     * Handles only the four fixed header views registered in onCreate; row views have their own
     * listeners.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ibn_del:
                finish();
                break;
            case R.id.tv_message:
                // The comment bar replies to the header review itself, so rid equals mPid with
                // type 1.
                showDialog(mPid,1);
                break;
            case R.id.tv_gz:
                addGZ();
                break;
            case R.id.img_head:
                // Before the detail arrives mUid is empty, so the header avatar click does
                // nothing.
                if (!TextUtils.isEmpty(mUid))
                    OthersCenterActivity.start(ReviewListActivity.this,mUid);
                break;
        }

    }

    /**
     * Checks run in order: no token sends the user to login, a missing mUid means the detail has
     * not loaded yet, and your own uid is refused. Only after all three does the follow request go
     * out.
     */
    private void addGZ() {
        if (TextUtils.isEmpty(Login.getToken(this))){
            startActivity(LoginActivity.class);
            return;
        }
        if (TextUtils.isEmpty(mUid)){
            ToastUtils.show("关注失败");
            return;
        }
        if (mUid.equals(Login.getCache(getContext()).Id)){
            ToastUtils.show("不能关注自己哦");
            return;
        }
        ServiceApi.BUILD.addoFllow(Login.getToken(this),mUid).enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                if (response == null || !response.isSuccessful()){
                    return;
                }
                String code = response.body().result.code;
                if (code.equals("200")){
                    ToastUtils.show("关注成功！");
                    mTvGz.setText("已关注");
                }else if (code.equals("406")){
                    // The same button toggles: a 406 answer is followed by an unfollow request.
                    cancleFollow();
                }else if (code.equals("401")){
                    // A 401 answer from the server sends the user to login even though a token was
                    // present on the device.
                    ToastUtils.show("用户未登陆验证!");
                    startActivity(LoginActivity.class);
                }else{
                    ToastUtils.show("关注失败！");
                }

            }

            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {

            }
        });
    }

    /**
     * On success the label goes back to "关注", with nothing further sent to the server.
     */
    private void cancleFollow() {
        ServiceApi.BUILD.cancleFollow(Login.getToken(this),mUid).enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                if (!response.isSuccessful()||response == null){
                    return;
                }
                String code = response.body().result.code;

                if (code.equals("200")){
                    ToastUtils.show("取消关注成功！");
                    mTvGz.setText("关注");
                }else{
                    ToastUtils.show("取消关注失败！");
                }

            }

            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {

            }
        });
    }

    /**
     * rid is the target of the reply and replyType says whether it is the header review (1) or a
     * reply (2); mPid always names the thread.
     */
    private void showDialog(final long rid, final int replyType) {//回复评论
        ReviewFragmentDialog fragmentDialog=  ReviewFragmentDialog.getInstance("回复内容:");
        fragmentDialog.show(getSupportFragmentManager(), "tab");
        fragmentDialog.setOnResultListener(new ReviewFragmentDialog.OnResultListener() {
            @Override
            public void onResutl(String data, final ReviewFragmentDialog messageDialog) {
                if (!AppUtils.isLogin()){
                    startActivity(LoginActivity.class);
                    return;
                }
                // The login check happens only after the user has typed the text, so a guest loses
                // what was entered when sent to login.
                ServiceApi.BUILD.wttReviewReply(Login.getToken(ReviewListActivity.this), mPid, rid, data,replyType).enqueue(new Callback<ResultData>() {
                    @Override
                    public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                        if (!response.isSuccessful()||response == null) {
                            ToastUtils.show("回复失败，请稍后重试！");
                            return;
                        }
                        if (response.body().result.code.equals("200")){
                            ToastUtils.show("回复成功");
                            // A successful reply reloads from page 0 instead of adding a row on
                            // the device, so the order follows the server.
                            loadRefreshReview();
                        } else {
                            ToastUtils.show("回复失败，请稍后重试！");
                        }
                    }

                    @Override
                    public void onFailure(Call<ResultData> call, Throwable t) {
                        ToastUtils.show("回复失败，请稍后重试！");
                    }
                });
                // The dialog closes as soon as the request is queued; the outcome is reported only
                // by the toasts above.
                messageDialog.dismiss();
            }
        });
    }


    /**
     * The 1500 ms delay runs before the request is sent. finishLoadmore stops the footer spinner
     * right after the request is queued, so the rows appear later, when the callback runs.
     */
    @Override
    public void onLoadmore(final RefreshLayout refreshlayout) {
        refreshlayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadMoreReview();
                refreshlayout.finishLoadmore();
            }
        }, 1500);
    }


    /**
     * Pulling down does not reload; it stops the refresh animation and closes the screen, which
     * sends the result through finish.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        refreshLayout.finishRefresh();
        finish();
        // overridePendingTransition must come after finish so the slide animation applies to this
        // exit.
        overridePendingTransition(R.anim.bottom_up_in, R.anim.bottom_up_out);
    }


    /**
     * Every exit, including the back button and the pull-down in onRefresh, goes through here. The
     * caller gets result code 102 and the one-slot array under "key". Slot 0 is 0 if the header
     * review's like state ends as it came, CONFIRM (1) after a like and CANCEL (2) after an
     * unlike.
     */
    @Override
    public void finish() {
        Intent intent = new Intent();
        intent.putExtra("key", mActivityResult);
        setResult(102, intent);
        // setResult is called before super.finish, because a result set after finishing is not
        // delivered to the caller.
        super.finish();
    }
}
