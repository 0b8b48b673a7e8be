/*
 * Shows one video news item, its recommended videos and its paged comment list, and lets the user
 * like, collect, follow, share and comment. onCreate reads the id extras, requests the video
 * details with this activity as the callback, and records a click. onResponse then fills the
 * player, the counters, the recommended list, the comment adapter and the bottom bar, and calls
 * fastLoad for the first comment page, and onLoadmore fetches the later pages. The like, collect
 * and follow requests switch to their cancel call when the server answers "already done", so one
 * button toggles. Outcomes are written into mActivityResult, which finish hands back to the
 * caller.
 */
package cn.com.pelveno.administrator.myapplication.toysnews.newsui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.activity.LoginActivity;
import cn.com.pelveno.administrator.myapplication.activity.ReviewShowActivity;
import cn.com.pelveno.administrator.myapplication.activity.Web2Activity;
import cn.com.pelveno.administrator.myapplication.activity.WebActivity;
import cn.com.pelveno.administrator.myapplication.netUtils.Constants;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.BaseSuperActivity;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.Data;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.DataList;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.Result;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.ServiceApi;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.ShareHelper;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.ArticleReview;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.Login;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.ResultData;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.SmallVideo;
import cn.com.pelveno.administrator.myapplication.toysnews.newsutils.LogUtils;
import cn.com.pelveno.administrator.myapplication.toysnews.newsutils.ToastUtils;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.BaseRecyclerAdapter;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.CircleTransform;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.FitXYTransform;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.RecyclerViewHolder;
import cn.com.pelveno.administrator.myapplication.utils.AppUtils;
import cn.com.pelveno.administrator.myapplication.utils.ClickCountNum;
import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;
import cn.jzvd.OnVideoClickListener;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.squareup.picasso.Picasso;
import com.umeng.socialize.UMShareAPI;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Four roles share one instance: Retrofit callback for the details request, click listener for
 * every registered button, row binder for the recommended list, and load-more listener for comment
 * paging.
 */
public class NewsVideoActivity extends BaseSuperActivity implements Callback<Data<SmallVideo>>, View.OnClickListener, BaseRecyclerAdapter.BindViewHolder<SmallVideo.RecList>, OnLoadmoreListener {

    /**
     * Video id read from the extra named "String"; 0 when absent, and addCollect and the
     * tv_message click do nothing while it is 0.
     */
    private long mId;
    private NestedScrollView nestedScrollView;
    private RecyclerView mRecycleView;
    private JZVideoPlayerStandard mJCVideoPlayer;
    /**
     * Read from the "mid" extra with default 0 and used only in the click-count call; start() does
     * not set it, so screens opened through start() send 0.
     */
    private int midmodule;       //模块id
    /**
     * Read from the "tid" extra with default 0 and, like midmodule, used only by
     * ClickCountNum.addClickNum.
     */
    private int tid;      //模块id
    private TextView mTvGz;
    private TextView mTvPlayNum;
    private TextView mTvThum;
    /**
     * Author id taken from the details response; it stays null until onResponse runs, so follow
     * clicks do nothing before then.
     */
    private String mUserId;
    private TextView mTvZanNum;
    private TextView mTvReviewNum;
    private ImageButton mIbnZan;
    private ImageButton mIbnCollect;
    /**
     * Index of the next comment page to request; fastLoad resets it to 0 and each non-empty page
     * adds one, e.g. after fastLoad gets results it is 1, and the next load-more asks for page 1,
     * then page 2.
     */
    int mStart;
    /**
     * Seeded from the details response and increased by one locally after each accepted comment,
     * without refetching.
     */
    private int mReviewNum;
    /**
     * Seeded from the details response, then moved up or down locally when a like or unlike
     * succeeds.
     */
    private int mZanNum;
    /**
     * The four share fields come from the details response; the share buttons open the dialog only
     * when all four are non-empty.
     */
    private String shareContent;
    private String shareTitle;
    private String sharePhoto;
    private String shareUrl;


    /**
     * Builds the launch intent with the id under the key "String", which onCreate reads back; no
     * "mid" or "tid" extras are added.
     */
    public static Intent start(Context context, long id) {
        Intent starter = new Intent(context, NewsVideoActivity.class);
        starter.putExtra("String", id);
        return starter;
    }
    private String token = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSlideBackFinish(false);
        setStatusBarColorRes(R.color.black);
        setContentView(R.layout.activity_news_video);
        // Extras are read before any request, because both the details call and the click count
        // use mId.
        mId = getIntent().getLongExtra("String", 0);
        midmodule = getIntent().getIntExtra("mid",0);
        tid = getIntent().getIntExtra("tid",0);
        mJCVideoPlayer = findViewById(R.id.jcvPlayer);
        // Both the player's back button and its tiny-window back image are hidden; back presses go
        // through onBackPressed instead.
        mJCVideoPlayer.backButton.setVisibility(View.GONE);
        mJCVideoPlayer.tinyBackImageView.setVisibility(View.GONE);
        mTvThum = findViewById(R.id.tv_zanNum);
        mTvGz = findViewById(R.id.tv_gz);
        mTvPlayNum = findViewById(R.id.tv_readnum);
        mRecycleView = findViewById(R.id.recycler_view);
        smartRefreshLayout = findViewById(R.id.refresh_layout);
        // Pull-to-refresh is off and only load-more is active, which drives the comment paging in
        // onLoadmore.
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setOnLoadmoreListener(this);
        mTvGz.setOnClickListener(this);
        mTvThum.setOnClickListener(this);
        findViewById(R.id.img_back).setOnClickListener(this);
        findViewById(R.id.ibn_share).setOnClickListener(this);
        nestedScrollView = findViewById(R.id.nested_scroll_view);
        // Starts the details request; onResponse and onFailure of this activity handle the result,
        // and the rest of the screen stays empty until then.
        ServiceApi.BUILD.newsVideoDetails(Login.getToken(this),mId).enqueue(this);//详情列表数据
        //记录点击数
        ClickCountNum.addClickNum(this,Login.getToken(this),midmodule,tid,String.valueOf(mId));


        //我的名片
        NewsVideoActivity activiy = this;
        // Splits the card URL on "=" and takes the element at index 1, so the URL must contain at
        // least one "="; if that part trims to "1" it opens Web2Activity with backType 5 and this
        // video's id, otherwise WebActivity with the same URL.
        findViewById(R.id.creadMyCard).setOnClickListener(view -> {
            Intent intent = new Intent();
            String webUrl = Constants.baseMycard;
            String url = webUrl.split("=")[1];
            if("1".equals(url.trim())){
                intent = Web2Activity.starter(activiy, webUrl);
                intent.putExtra("backType", 5);
                intent.putExtra("mdetalId", activiy.mId);
            } else {
                intent = WebActivity.starter(activiy, webUrl);
            }
            activiy.startActivity(intent, true);
        });
    }

    /**
     * Tracks which way the ibn_bottom1 jump goes next: true means scroll down to the comments,
     * false means scroll back to the top.
     */
    private boolean isBottom = true;
    BaseRecyclerAdapter<ArticleReview> mReviewAdapter;
    SmartRefreshLayout smartRefreshLayout;
    /**
     * Indices 0 to 5 name the slots of mActivityResult; each action writes only its own slot.
     */
    private int COMMENT = 0;
    private int ZAN = 1;
    private int COLLECTION = 2;
    private int SHARE = 3;
    private int GUANZHU = 4;//关注
    private int READNUM = 5;
    /**
     * Six slots, one per index constant; a slot stays 0 until its action happens, then holds
     * CONFIRM or CANCEL.
     */
    private int[] mActivityResult = new int[6];
    /**
     * Slot values: 1 for a confirmed action, 2 for an undone one, and 0 is left for "nothing
     * happened".
     */
    private int CONFIRM = 1;
    private int CANCEL = 2;

    @Override
    public void onResponse(Call<Data<SmallVideo>> call, Response<Data<SmallVideo>> response) {

        // On an unsuccessful HTTP status the call is cancelled and the screen is left unfilled,
        // with no message shown.
        if (!response.isSuccessful() || response == null) {
            call.cancel();
            return;
        }
        // Only the body code "200" fills the screen; any other code returns silently.
        if (!response.body().result.code.equals("200"))
            return;

        SmallVideo data = response.body().data;
        if (data == null)
            return;
        // The read slot is marked once details arrive, so the caller learns that the video was
        // opened.
        mActivityResult[READNUM] = CONFIRM;

        // Local counters start from the server values; the like and comment handlers then adjust
        // them without reloading.
        mZanNum = data.zannum;
        mReviewNum = data.reviewnum;
        mUserId = data.user_id;
        setText(R.id.tv_nickname, data.source);
        setText(R.id.tv_VideoTitle, data.title).setBackgroundColor(Color.TRANSPARENT);
        mTvPlayNum.setVisibility(View.VISIBLE);
        mTvPlayNum.setText("" + data.readnum);
        mTvThum.setText("" + data.zannum);
        // Loads the video URL in the normal (not full-screen) window with an empty title; playback
        // starts only when the user taps play.
        mJCVideoPlayer.setUp(data.filename, JZVideoPlayerStandard.SCREEN_WINDOW_NORMAL, "");
        ImageView thumbImageView = mJCVideoPlayer.thumbImageView;
        Picasso.with(this).load(data.filephoto).transform(new FitXYTransform(thumbImageView)).into(thumbImageView);
        // Only the completion callback does work: it reports the finished view through
        // onAutoCompletion; the start callback is empty.
        mJCVideoPlayer.setOnVideoClickListener(new OnVideoClickListener() {
            @Override
            public void onAutoCompletionListener() {         //视频结束
                onAutoCompletion();
            }

            @Override
            public void onVideoClickToStart() {  //开始播放
            }
        });
        // setCompoundDrawables draws a drawable at its current bounds, so the bounds are set to
        // its minimum size first, or the icon would not show at a usable size.
        if (data.iszan == 1) {
            Drawable drawable = getResources().getDrawable(R.mipmap.ic_news_thum_yes);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mTvThum.setCompoundDrawables(drawable, null, null, null);
        } else {
            Drawable drawable = getResources().getDrawable(R.mipmap.ic_news_thum);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mTvThum.setCompoundDrawables(drawable, null, null, null);
        }

        shareContent = data.shareContent;
        shareTitle = data.shareTitle;
        sharePhoto = data.sharePhoto;
        shareUrl = data.shareUrl;
        findViewById(R.id.tv_recommend).setVisibility(View.VISIBLE);
        // The recommended list sits inside the NestedScrollView, so it measures its full height
        // and gives up its own nested scrolling, letting the outer view scroll everything.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        linearLayoutManager.setAutoMeasureEnabled(true);
        mRecycleView.setLayoutManager(linearLayoutManager);
        mRecycleView.setHasFixedSize(true);
        mRecycleView.setNestedScrollingEnabled(false);
        // Rows of the recommended list are bound by this activity's onBindViewHolder.
        mRecycleView.setAdapter(new BaseRecyclerAdapter<>(data.list, R.layout.item_news_video_recomand, this));
        RecyclerView reviewRv = findViewById(R.id.recycler_view2);
        reviewRv.setLayoutManager(new LinearLayoutManager(this));
        reviewRv.setHasFixedSize(true);
        reviewRv.setNestedScrollingEnabled(false);
        NewsVideoActivity context = this;
        // The comment adapter starts empty; fastLoad and onLoadmore fill it, and review likes
        // change its items in place.
        mReviewAdapter = new BaseRecyclerAdapter<>(R.layout.item_news_comment,
                (helper, review, position) -> {
                    helper.text(R.id.tv_review_nickname, review.nickname)
                            .text(R.id.tv_review_content, review.content)
                            .text(R.id.tv_crtime, review.crtime);
                    TextView textView = (TextView) helper.findViewById(R.id.tv_reapply);
                    // With 0 replies the label has no background and plain text; otherwise it gets
                    // a background and the count in front, e.g. 3 shows "3" followed by the label.
                    if (review.reviewnum == 0) {
                        textView.setBackgroundResource(0);
                        textView.setText("回复");

                    } else {
                        textView.setBackgroundResource(R.drawable.button_bg_4);
                        textView.setText(review.reviewnum + "回复");
                    }
                    ImageView headIv = (ImageView) helper.findViewById(R.id.iv_review_head);
                    Picasso.with(context)
                            .load(review.head)
                            .error(R.mipmap.user_head_def)
                            .placeholder(R.mipmap.user_head_def)
                            .resize(50, 50)
                            .centerCrop()
                            .transform(new CircleTransform())
                            .into(headIv);
                    headIv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Tapping the avatar opens the commenter's page only when the review
                            // has a uid.
                            if (!TextUtils.isEmpty(review.uid))
                                OthersCenterActivity.start(context, review.uid);
                        }
                    });
                    CheckBox cbZan = (CheckBox) helper.findViewById(R.id.cb_zan);
                    cbZan.setVisibility(View.VISIBLE);

                    cbZan.setText(String.valueOf(review.zannum));
                    // The box shows the model's like state; it changes only after the server
                    // replies, when the adapter redraws.
                    cbZan.setChecked(review.iszan == 1);
                    cbZan.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // A CheckBox toggles itself on click, so it is set back to the model
                            // state at once; the real change comes from addReviewZan or
                            // cancelReviewZan.
                            cbZan.setChecked(review.iszan == 1);
                            if (!AppUtils.isLogin()) {
                                ToastUtils.show("请登录后再点赞！");
                                return;
                            }
                            // The current model state picks the request: a liked review is
                            // unliked, an unliked one is liked.
                            if (review.iszan == 1) {
                                cancelReviewZan(review);
                            } else {
                                addReviewZan(review);
                            }
                        }
                    });

                },
                new BaseRecyclerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerViewHolder helper, int position) {
                        // Position is kept so the result of request 101 can update the same row in
                        // onActivityResult.
                        mReviewPosition = position;
                        startActivityForResult(ArticleReviewReplyActivity
                                        .start(getContext(),
                                                mReviewAdapter.getItem(position).Id),
                                101);
                    }
                });
        reviewRv.setAdapter(mReviewAdapter);
        // Called after mReviewAdapter is assigned, because fastLoad only fills the adapter when it
        // is not null.
        fastLoad();
        // Once inflated, a ViewStub leaves the view tree, so findViewById returns null on later
        // responses and the bottom bar is set up only once.
        ViewStub viewStub = findViewById(R.id.view_stub);
        if (viewStub != null) {
            View stub = viewStub.inflate();
            stub.findViewById(R.id.fl_message).setVisibility(View.VISIBLE);
            stub.findViewById(R.id.fl_zan).setVisibility(View.VISIBLE);
            stub.findViewById(R.id.fl_collect).setVisibility(View.VISIBLE);
            stub.findViewById(R.id.fl_share).setVisibility(View.VISIBLE);

            mIbnCollect = stub.findViewById(R.id.ibn_bottom3);
            mIbnZan = stub.findViewById(R.id.ibn_bottom2);
            mIbnCollect.setOnClickListener(this);
            mIbnZan.setOnClickListener(this);
            stub.findViewById(R.id.ibn_bottom1).setOnClickListener(this);
            stub.findViewById(R.id.ibn_bottom4).setOnClickListener(this);
            stub.findViewById(R.id.tv_message).setOnClickListener(this);
            mTvZanNum = stub.findViewById(R.id.tv_zanNum);
            mTvReviewNum = stub.findViewById(R.id.tv_reviewNum);
            // Counters are hidden at 0 and capped in text above 99, e.g. 42 shows "42" and 150
            // shows "99+".
            mTvZanNum.setVisibility(data.zannum > 0 ? View.VISIBLE : View.GONE);
            mTvReviewNum.setVisibility(data.reviewnum > 0 ? View.VISIBLE : View.GONE);
            mTvZanNum.setText(data.zannum > 99 ? "99+" : String.valueOf(data.zannum));
            mTvReviewNum.setText(data.reviewnum > 99 ? "99+" : String.valueOf(data.reviewnum));
            mIbnZan.setImageResource(data.iszan == 1 ? R.mipmap.ic_news_thum_yes : R.mipmap.ic_news_thum);
            mIbnCollect.setImageResource(data.iscollect == 1 ? R.mipmap.ic_news_collect_yes : R.mipmap.ic_news_collect);

        }

    }

    @Override
    public void onFailure(Call<Data<SmallVideo>> call, Throwable t) {
        // The call is cancelled and a load-failed toast shown; the screen stays empty.
        call.cancel();
        ToastUtils.show("加载失败！");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_head:
                if (mUserId == null)
                    return;
                OthersCenterActivity.start(getContext(), mUserId);
                break;
            case R.id.ibn_bottom1:
                // First press scrolls to the bottom of the recommended list, where comments
                // follow; the next press returns to the top, and so on.
                if (isBottom) {
                    isBottom = false;
                    nestedScrollView.scrollTo(0, mRecycleView.getBottom());
                } else {
                    isBottom = true;
                    nestedScrollView.scrollTo(0, nestedScrollView.getTop());
                }
                break;
            case R.id.tv_message: {
                // Does nothing until an id is known; with one, it opens the comment input screen.
                if (mId == 0)
                    return;
                ReviewShowActivity.start(NewsVideoActivity.this);
            }
            break;
            case R.id.ibn_bottom2: {      //点赞
                // Without a token the login screen opens instead.
                if (TextUtils.isEmpty(Login.getToken(this))) {
                    startActivity(LoginActivity.class);
                    return;
                }
                // Only reached with a token, because addZan itself does no login check.
                addZan();
            }
            break;
            case R.id.ibn_bottom3: {        //收藏文章
                // addCollect does its own login and id checks.
                addCollect();
            }
            break;
            case R.id.tv_gz:
                addFollow();
                break;
            case R.id.ibn_share:
            case R.id.ibn_bottom4: {   //分享
                // All four share fields must be non-empty; if any is missing the click does
                // nothing.
                if (!TextUtils.isEmpty(shareContent) & !TextUtils.isEmpty(shareTitle)
                        & !TextUtils.isEmpty(sharePhoto) & !TextUtils.isEmpty(shareUrl)) {
                    new ShareHelper(this)
                            .setShareInfo(2, shareTitle, shareContent, shareUrl, sharePhoto)
                            .create()
                            .show();
                }
                break;
            }
        }
    }

    /**
     * Posts a comment, or opens login first. On 200 the stored count goes up by one and shows (7
     * gives "8", a second comment "9") and the first comment page reloads. On 403 it only shows a
     * toast.
     */
    private void review(long id,String content){
        if(!AppUtils.isLogin()){
            startActivity(LoginActivity.class);
            return;
        }
        ServiceApi.BUILD.reviewArticle(Login.getToken(this),id,content).enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {

                // Only a successful HTTP status is handled; codes other than "200" and "403" and
                // network failures past this point give no message.
                if(response.isSuccessful()){
                    String code = response.body().result.code;
                    if(code.equals("200")){
                        showToast("评论成功");
                        // Pre-increment shows the new count, e.g. 7 becomes 8.
                        mTvReviewNum.setText(String.valueOf(++mReviewNum));
                        mTvReviewNum.setVisibility(View.VISIBLE);
                        // Reloads from page 0, so the list is replaced and mStart restarts.
                        fastLoad();
                    }
                    if(code.equals("403")){
                        showToast("您已经评论过了");
                    }

                }
            }

            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {
                showToast("评论失败");
            }
        });

    }

    //收藏
    private void addCollect() {
        if(!AppUtils.isLogin()){
            startActivity(LoginActivity.class);
            return;
        }
        // Without a video id there is nothing to collect.
        if (mId == 0) {
            return;
        }

        ServiceApi.BUILD.newsAddCollect(Login.getToken(this),mId).enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                if (!response.isSuccessful() || response == null) {
                    return;
                }
                // "200" marks the item as collected; "403" is taken to mean already collected and
                // sends the cancel request, so the button toggles.
                if (response.body().result.code.equals("200")) {
                    ToastUtils.show("收藏成功！");
                    mIbnCollect.setImageResource(R.mipmap.ic_news_collect_yes);
                    // The caller sees 1 here, or 2 if a later cancel succeeds.
                    mActivityResult[COLLECTION] = CONFIRM;

                } else if(response.body().result.code.equals("403")){
                    cancelCollect();
                }else {
                    ToastUtils.show("收藏失败！");
                }
            }

            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {
            }
        });
    }
    //取消收藏
    private void cancelCollect(){
        // Reached only from a "403" answer to addCollect, which has already checked login and mId.
        ServiceApi.BUILD.newsCancelCollect(Login.getToken(this),mId).enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                if (!response.isSuccessful() || response == null) {
                    return;
                }
                if (response.body().result.code.equals("200")) {
                    ToastUtils.show("取消收藏成功！");
                    mIbnCollect.setImageResource(R.mipmap.ic_news_collect);
                    // Overwrites the collect slot with CANCEL, so the caller sees the last state.
                    mActivityResult[COLLECTION] = CANCEL;
                } else {
                    ToastUtils.show("取消收藏失败！");
                }

            }

            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {

            }
        });
    }

    //点赞
    private void addZan() {
        // Sends the like; a "403" answer is read as already liked and turns into an unlike.
        ServiceApi.BUILD.newsVideoZan(Login.getToken(this),mId).enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                if (!response.isSuccessful() || response == null) {
                    return;
                }
                Result result = response.body().result;
                if (result.code.equals("200")) {
                    ToastUtils.show("点赞成功");
                    // Pre-increment shows the new total, e.g. 7 becomes 8, and the counter is made
                    // visible in case it was hidden at 0.
                    mTvZanNum.setText(String.valueOf(++mZanNum));
                    mTvZanNum.setVisibility(View.VISIBLE);
                    mIbnZan.setImageResource(R.mipmap.ic_news_thum_yes);
                    mActivityResult[ZAN] = CONFIRM;
                } else if(result.code.equals("403")){
                    cancleZan();
                }else {
                    ToastUtils.show("点赞失败！");
                }
            }

            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {

            }
        });

    }

    //取消点赞
    private void cancleZan() {
        // Checks the token again, since this runs after an async reply.
        if (TextUtils.isEmpty(Login.getToken(this))) {
            startActivity(LoginActivity.class);
            return;
        }
        ServiceApi.BUILD.newsVideoCancleZan(Login.getToken(this), mId).enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                if (!response.isSuccessful() || response == null) {
                    return;
                }
                String code = response.body().result.code;

                if (code.equals("200")) {
                    ToastUtils.show("取消点赞成功！");
                    // Decrements but never goes below 0: 1 shows 0, and 0 stays 0.
                    mTvZanNum.setText(String.valueOf(mZanNum > 0 ? --mZanNum : 0));
                    mIbnZan.setImageResource(R.mipmap.ic_news_thum);
                    mActivityResult[ZAN] = CANCEL;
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

    //关注
    private void addFollow() {
        if (TextUtils.isEmpty(Login.getToken(this))) {
            startActivity(LoginActivity.class);
            return;
        }
        // No author id until details have loaded, so an early tap does nothing.
        if (mUserId == null)
            return;
        // Compares the cached login id with the author id to block following oneself.
        if (Login.getCache(this).Id.equals(mUserId)) {
            ToastUtils.show("不能关注自己哦");
            return;
        }
        ServiceApi.BUILD.addoFllow(Login.getToken(this),mUserId).enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                if (!response.isSuccessful() || response == null) {
                    return;
                }
                String code = response.body().result.code;
                if (code.equals("200")) {
                    ToastUtils.show("关注成功！");
                    mTvGz.setText("已关注");
                    mTvGz.setBackgroundResource(R.drawable.background_1);
                    mTvGz.setTextColor(getDrawableColor(R.color.font_66));
                } else if (code.equals("406")) {
                    cancleFollow(mUserId);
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

    //取消关注
    private void cancleFollow(String userId) {

        // Restores the unfollowed label, background and blue text color on "200".
        ServiceApi.BUILD.cancleFollow(Login.getToken(this),String.valueOf(userId)).enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                if (!response.isSuccessful() || response == null) {
                    return;
                }
                if (response.body().result.code.equals("200")) {
                    ToastUtils.show("取消关注成功！");
                    mTvGz.setText("+关注");
                    mTvGz.setBackgroundResource(R.drawable.background_2);
                    mTvGz.setTextColor(getDrawableColor(R.color.blue));

                } else {
                    ToastUtils.show("取消关注失败！");
                }
            }

            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {

            }
        });
    }

    //评论点赞
    final void addReviewZan(ArticleReview review){
        // Likes a single comment; on "200" the model itself is changed and the whole list redrawn,
        // and "403" turns into an unlike.
        ServiceApi.BUILD.zanReview(Login.getToken(this),review.Id,1).enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                if (!response.isSuccessful() || response == null) {
                    return;
                }
                String code = response.body().result.code;
                LogUtils.v("code:" + code);
                if (code.equals("200")) {
                    ToastUtils.show("点赞成功！");
                    // The model is changed in place, so the checkbox and count in onBindViewHolder
                    // pick it up after notifyDataSetChanged.
                    review.zannum++;
                    review.iszan = 1;
                    mReviewAdapter.notifyDataSetChanged();
                } else if (code.equals("403")) {
                    cancelReviewZan(review);
                } else {
                    ToastUtils.show("点赞失败！");
                }
            }

            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {

            }
        });
    }

    //评论取消点赞
    final void cancelReviewZan(ArticleReview review){
        // Unlikes a single comment and lowers its count, never below 0.
        ServiceApi.BUILD.cancleZanReview(Login.getToken(this),review.Id,1).enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                if (!response.isSuccessful() || response == null) {
                    return;
                }
                if (response.body().result.code.equals("200")) {
                    ToastUtils.show("取消点赞成功！");
                    review.zannum = review.zannum > 0 ? review.zannum - 1 : 0;
                    review.iszan = 0;
                    mReviewAdapter.notifyDataSetChanged();
                } else {
                    ToastUtils.show("取消点赞失败！");
                }

            }

            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {

            }
        });
    }


    @Override
    public void onBindViewHolder(RecyclerViewHolder helper, SmallVideo.RecList model, int position) {
        // Binds one recommended-video row from its list fields, with the image loaded at 120 by
        // 85.
        helper.text(R.id.tv_title, model.list_title)
                .text(R.id.tv_from, model.list_source)
                .text(R.id.tv_readnum, model.list_readnum)
                .text(R.id.tv_reviewNum, model.list_reviewnum)
                .text(R.id.tv_time, model.list_timer)
                .image(R.id.img_bg, model.list_filephoto, 120, 85);
        helper.getContentView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the chosen video as a new screen and closes this one; finish then returns
                // this screen's result to its caller.
                startActivity(NewsVideoActivity.start(NewsVideoActivity.this, model.list_id));
                finish();
            }
        });
    }

    //返回键
    @Override
    public void onBackPressed() {
        // When the video player handles the press itself, the activity stays open.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Every player is released when the screen leaves the foreground, so playback does not
        // continue in the background.
        JZVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public void finish() {
            // Every exit, including back and the recommended-video jump, returns RESULT_OK with
            // the whole result array under "key".
            Intent intent = new Intent();
            intent.putExtra("key", mActivityResult);
            //返回的数据给调用者
            setResult(RESULT_OK, intent);
        super.finish();
    }
    private void onAutoCompletion() {
        // Reports the finished playback with argument 0; on "200" it marks slot 0 (COMMENT) as
        // CONFIRM.
        ServiceApi.BUILD.newsVideoCount(mId, 0, Login.getToken(getContext()))
                .enqueue(new Callback<ResultData>() {
                    @Override
                    public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                        if (!response.isSuccessful()) {
                            return;
                        }
                        if (response.body().result.code.equals("200")) {
                            //播放完成
                            mActivityResult[COMMENT] = CONFIRM;
                        }
                    }

                    @Override
                    public void onFailure(Call<ResultData> call, Throwable t) {

                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every result on to UMShareAPI so the share flow can finish its callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // The reply screen returns a one-element array: 1 means the comment was liked, 2 means
        // unliked; both update the row saved in mReviewPosition.
        if (requestCode == 101 && resultCode == RESULT_OK) {
            int[] key = data.getIntArrayExtra("key");
            // Arrays of any other length, or a missing array, are ignored.
            if (key != null && key.length == 1) {
                if (key[0] == 1) { //点赞
                    ArticleReview review = mReviewAdapter.getItem(mReviewPosition);
                    review.zannum++;
                    review.iszan = 1;
                    mReviewAdapter.notifyItemChanged(mReviewPosition);
                }
                if (key[0] == 2) { //取消点赞
                    ArticleReview review = mReviewAdapter.getItem(mReviewPosition);
                    // Decrements but not below 0, as in cancelReviewZan.
                    review.zannum = review.zannum > 0 ? review.zannum - 1 : 0;
                    review.iszan = 0;

                    mReviewAdapter.notifyItemChanged(mReviewPosition);
                }
            }
        }
        // Request 1101 with result code 1102 carries comment text under "reviewResult"; non-empty
        // text is posted through review.
        if(requestCode == 1101 && resultCode == 1102) {
            String result = data.getStringExtra("reviewResult");
            LogUtils.v("result:"+result);
            if(!TextUtils.isEmpty(result)){
                review(mId,result);
            }
        }
    }

    /**
     * Row of the last opened comment, set in onItemClick and read when request 101 returns.
     */
    private int mReviewPosition;
    //评论列表数据加载
    private void fastLoad() {
        // Always starts from page 0, which replaces the list rather than appending.
        mStart = 0;

        ServiceApi.BUILD.articleReviewList(Login.getToken(this),mId,mStart).enqueue(new Callback<DataList<ArticleReview>>() {
            @Override
            public void onResponse(Call<DataList<ArticleReview>> call, Response<DataList<ArticleReview>> response) {
                if (!response.isSuccessful() || response == null) {
                    return;
                }
                String code = response.body().result.code;
                if (code.equals("200")) {
                    List<ArticleReview> reviews = response.body().data;
                    // The comment heading shows only when the first page has items.
                    findViewById(R.id.tv_comment).setVisibility(reviews != null && reviews.size() > 0 ? View.VISIBLE : View.GONE);
                    if (reviews != null && reviews.size() > 0) {
                        // Clears an earlier "no more data" state so load-more works again after a
                        // reload.
                        smartRefreshLayout.resetNoMoreData();
                        if (mReviewAdapter != null) {
                            // Replaces the old items; an empty first page leaves the old items and
                            // mStart at 0.
                            mReviewAdapter.clearItem().addAllItem(reviews);
                        }
                        // Page 0 loaded, so the next load-more asks for page 1.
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
    public void onLoadmore(RefreshLayout refreshLayout) {
        NewsVideoActivity activity = this;
        // The request runs 500 ms after the load-more gesture.
        refreshLayout.getLayout().postDelayed(
                () -> {
                    ServiceApi.BUILD.articleReviewList(Login.getToken(activity),mId,mStart).enqueue(new Callback<DataList<ArticleReview>>() {
                        @Override
                        public void onResponse(Call<DataList<ArticleReview>> call, Response<DataList<ArticleReview>> response) {
                            // The load-more spinner stops first, for every response including
                            // errors.
                            refreshLayout.finishLoadmore();
                            if (!response.isSuccessful() || response == null){
                                return;
                            }
                            String code = response.body().result.code;
                            if (code.equals("200")) {
                                List<ArticleReview> reviews = response.body().data;
                                // An empty page ends paging, and the footer shows that there is no
                                // more data.
                                if (reviews == null || reviews.size() == 0) {
                                    smartRefreshLayout.finishLoadmoreWithNoMoreData();
                                } else {
                                    if (mReviewAdapter != null) {
                                        mReviewAdapter.addAllItem(reviews);
                                    }
                                }
                                // mStart moves on only when items arrive, e.g. with pages 0 and 1
                                // loaded it is 2, and an empty page 2 leaves it at 2.
                                if (reviews != null && reviews.size() > 0) {
                                    ++mStart;
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<DataList<ArticleReview>> call, Throwable t) {
                            refreshLayout.finishLoadmore();
                            ToastUtils.show("加载失败！");
                        }
                    });
                }

                , 500);
    }
}
