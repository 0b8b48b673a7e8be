/*
 * Shows one news article. The detail request started in onCreate returns share fields and an
 * article URL, which is loaded into a WebView. Only when that page first reaches 100 percent
 * progress does createView fill in the header, label grid, recommended list, comment list and
 * bottom toolbar. Toolbar buttons and list rows send further requests (zan, collect, follow,
 * comment, comment zan) whose callbacks update the on-screen counters and icons directly, and the
 * comment list is paged through onLoadmore with mStart as the shared page counter. Outcomes of
 * zan, collect and the detail load are recorded in mActivityResult and handed back to the caller
 * in finish.
 */
package cn.com.pelveno.administrator.myapplication.toysnews.newsui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.activity.LoginActivity;
import cn.com.pelveno.administrator.myapplication.activity.ReviewShowActivity;
import cn.com.pelveno.administrator.myapplication.activity.ShopIndexActivity;
import cn.com.pelveno.administrator.myapplication.activity.Web2Activity;
import cn.com.pelveno.administrator.myapplication.activity.WebActivity;
import cn.com.pelveno.administrator.myapplication.netUtils.Constants;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.BaseSuperActivity;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.Data;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.DataList;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.ServiceApi;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.ShareHelper;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.Article;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.ArticleReview;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.Login;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.ResultData;
import cn.com.pelveno.administrator.myapplication.toysnews.newsutils.LogUtils;
import cn.com.pelveno.administrator.myapplication.toysnews.newsutils.ToastUtils;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.BaseRecyclerAdapter;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.CircleTransform;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.RecyclerViewHolder;
import cn.com.pelveno.administrator.myapplication.utils.AppUtils;
import cn.com.pelveno.administrator.myapplication.utils.ClickCountNum;
import cn.com.pelveno.administrator.myapplication.utils.ToastTipUtil;
import cn.com.pelveno.administrator.myapplication.widgets.dialog.PromptDialog;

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
 * Acts as several handlers at once: the Retrofit callback for the article detail call, the binder
 * and item click listener for the recommended list, the click listener for header and toolbar
 * views, the share listener, and the load-more listener of the refresh layout.
 */
@SuppressWarnings("ResultOfMethodCallIgnored")
public class NewsArticleActivity extends BaseSuperActivity
        implements Callback<Data<Article>>, BaseRecyclerAdapter.BindViewHolder<Article.RecArticle>,
        BaseRecyclerAdapter.OnItemClickListener, View.OnClickListener, ShareHelper.CallShareSuccessListener, OnLoadmoreListener {
    /**
     * Adapter for the recommended articles; it is created in createView, so it is null until the
     * article page has loaded.
     */
    private BaseRecyclerAdapter<Article.RecArticle> mAdapter;
    /**
     * True while the next comment-button tap should jump down; each tap flips it, so taps
     * alternate between jumping down and jumping back up.
     */
    private boolean isBottom = true;
    /**
     * Set once the WebView first reports full progress and never reset, so createView runs at most
     * once per activity even when later page loads reach 100 again.
     */
    private boolean mViewCreated;

    private View mRestartContainer;
    private RecyclerView mRecRecycleView;
    private BaseRecyclerAdapter<ArticleReview> mReviewAdapter;
    private ProgressBar mProgressBar;
    private TextView mTvZanNum;
    private TextView mTvReviewNum;
    private ImageButton mIbnShare;
    private ImageView mImgHead;
    private TextView mTvNickName;
    private TextView mTvGz1;
    private TextView mTvGz2;
    private ImageButton mIbnCollect;
    private ImageButton mIbnZan;
    private NestedScrollView nestedScrollView;
    private SmartRefreshLayout smartRefreshLayout;
    private PromptDialog promptDialog;

    /**
     * Page index sent with each comment-list request; onLoadmore advances it right after
     * enqueuing, and a successful new comment resets it to 0.
     */
    private int mStart;
    /**
     * Article zan count seeded from the detail data and adjusted locally after each successful zan
     * or cancel, without refetching.
     */
    private int mZanNum;
    /**
     * mReviewPosition remembers the comment row opened for replies, so the 101 result in
     * onActivityResult updates that same row.
     */
    private int mReviewNum, mReviewPosition;
    /**
     * Read from the starting intent with default 0 and passed only to the read counter in
     * onCreate.
     */
    private int mid;
    private int tid;

    /**
     * Author id taken from the detail data; it is null until createView runs, which blocks
     * following and opening the author page before then.
     */
    private String mUserId;
    /**
     * Per-action outcome returned to the caller from finish, indexed by the constants below; each
     * entry stays 0 until an action stores CONFIRM or CANCEL in it.
     */
    private int[] mActivityResult = new int[6];
    /**
     * Indexes into mActivityResult; the six values 0 to 5 match its length of six.
     */
    private int COMMENT = 0, ZAN = 1, COLLECTION = 2, SHARE = 3, GUANZHU = 4, READNUM = 5;
    private int CONFIRM = 1, CANCEL = 2;

    /**
     * Share fields copied from the detail response; the share buttons do nothing while mShareTitle
     * is empty, that is, before details arrive.
     */
    private String mShareTitle;
    private String mShareContent;
    private String mShareUrl;
    private String mSharePhoto;

    /**
     * Article id from the "Long" extra; it is 0 when the extra is absent, which the collect, zan
     * and message actions check before sending anything.
     */
    private Long mArtcleId;
    private String token = null;

    /**
     * Launches the screen for one article id; the recommended-list click uses it to open another
     * instance for a related article.
     */
    public static void start(Context activity, long id) {
        activity.startActivity(starter(activity, id));
    }


    /**
     * Builds the intent carrying the id under the "Long" key that onCreate reads; the mid and tid
     * extras are not set here, so they default to 0 unless a caller adds them.
     */
    public static Intent starter(Context activity, long id) {
        Intent starter = new Intent(activity, NewsArticleActivity.class);
        starter.putExtra("Long", id);
        return starter;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_article);
        setSupportActionBar(R.id.action_bar, 0);
        mIbnShare  = (ImageButton) findViewById(R.id.ibn_share);
        mIbnShare.setOnClickListener(this);
        mRestartContainer = findViewById(R.id.restart_container);
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        nestedScrollView = (NestedScrollView) findViewById(R.id.nested_scroll_view);
        mRecRecycleView = (RecyclerView) findViewById(R.id.recycler_view);
        // The extras are read before the two requests below, which both depend on the article id.
        mArtcleId = getIntent().getLongExtra("Long", 0L);
        mid = getIntent().getIntExtra("mid", 0);
        tid = getIntent().getIntExtra("tid", 0);
        Log.d("NewsArticleActivity", "id:" + mArtcleId);

        // The detail response arrives in this activity's own onResponse or onFailure; a failure
        // shows the restart container, whose button repeats this same call.
        ServiceApi.BUILD.newsArticleDetails(Login.getToken(this), mArtcleId).enqueue(this); //查询详情
        // Reports a read for this article with mid, tid and the id as text; nothing here uses the
        // outcome.
        ClickCountNum.addClickNum(this, Login.getToken(this), mid, tid, String.valueOf(mArtcleId)); //增加阅读数量
        NewsArticleActivity activity = this;
        // Tapping the action bar scrolls the whole page back to the top.
        findViewById(R.id.action_bar).setOnClickListener((view) -> activity.nestedScrollView.fullScroll(View.FOCUS_UP));
        //重新加载
        findViewById(R.id.tv_restart).setOnClickListener((v) -> {
            // Hides the retry view before re-sending; onFailure shows it again if the retry fails
            // too.
            activity.mRestartContainer.setVisibility(View.GONE);
            ServiceApi.BUILD.newsArticleDetails(Login.getToken(activity), activity.mArtcleId).enqueue(activity);
        });

        //我要发帖
        findViewById(R.id.creadMyCard).setOnClickListener((v) -> {
            Intent intent = new Intent();
            String baseMycard = Constants.baseMycard;
            // Takes the text after the first "=" of the configured URL as the page type, so a URL
            // ending in "type=1" gives "1"; the URL needs at least one "=" for index 1 to exist.
            String type = baseMycard.split("=")[1].trim().toString();
            // Type "1" opens Web2Activity with a back type and the current article id; any other
            // type opens the plain WebActivity.
            if ("1".equals(type)) {
                intent = Web2Activity.starter(activity, baseMycard);
                intent.putExtra("backType", 4);
                intent.putExtra("mdetalId", activity.mArtcleId);
            } else {
                intent = WebActivity.starter(activity, baseMycard);

            }

            activity.startActivity(intent, true); //跳转到我的小卡
        });

        mImgHead = (ImageView) findViewById(R.id.img_head);
        mTvNickName = (TextView) findViewById(R.id.tv_nickname);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        // Pull-to-refresh is turned off; the layout is used only for its load-more footer, which
        // calls onLoadmore.
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setOnLoadmoreListener(this);
        smartRefreshLayout.setEnableFooterFollowWhenLoadFinished(true);
        mTvGz1 = (TextView) findViewById(R.id.tv_gz);
        mTvGz2 = (TextView) findViewById(R.id.tv_gz2);

        //新闻点击头像,跳转到个人 中心
        mImgHead.setOnClickListener(this);
        mTvGz1.setOnClickListener(this);
        mTvGz2.setOnClickListener(this);
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView nestedScrollView, int i, int i1, int i2, int i3) {
                // i3 is the previous vertical scroll offset; once it passes 230 pixels the compact
                // author header in the action bar appears, and at or below that offset it is
                // hidden again.
                if (Math.abs(i3) > 230) {
                    mTvGz1.setVisibility(View.VISIBLE);
                    mImgHead.setVisibility(View.VISIBLE);
                    mTvNickName.setVisibility(View.VISIBLE);
                    // The follow label stays hidden when the logged-in user is the author,
                    // overriding the visibility set just above.
                    if (Login.getCache(NewsArticleActivity.this).Id.equals(mUserId)) {
                        mTvGz1.setVisibility(View.INVISIBLE);
                    } else {
                        mTvGz1.setVisibility(View.VISIBLE);
                    }
                } else {
                    mTvGz1.setVisibility(View.INVISIBLE);
                    mImgHead.setVisibility(View.INVISIBLE);
                    mTvNickName.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @Override
    public void onResponse(Call<Data<Article>> call, Response<Data<Article>> response) {
        // An unsuccessful HTTP status returns here and leaves the restart container as it was.
        if (!response.isSuccessful() || response == null) return;
        mRestartContainer.setVisibility(View.GONE);
        Article data = response.body().data;
        // A body without data stops here, so the page stays in its loading state.
        if (data == null) return;
        // Marks that the article was read, which finish reports back under READNUM.
        mActivityResult[READNUM] = CONFIRM;
        mShareTitle = data.title;
        mShareContent = data.shareContent;
        mShareUrl = data.shareUrl;
        mSharePhoto = data.sharePhoto;

        WebView webView = (WebView) findViewById(R.id.web_view);
        webView.loadUrl(data.articleURL);
        // Every link tapped inside the article is loaded in this same WebView instead of leaving
        // the app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                mProgressBar.setProgress(newProgress);
                // Builds the rest of the page only after the article has fully rendered; the flag
                // keeps a second full load from repeating createView.
                if (newProgress == 100 && !mViewCreated) {
                    mViewCreated = true;
                    createView(data);
                    webView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onFailure(Call<Data<Article>> call, Throwable t) {
        mRestartContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Fills every non-web part of the page from the detail data and wires its listeners. It
     * expects to run once, from the WebView progress callback. It starts the first comment page
     * and inflates the toolbar stub whose views the zan, collect and comment handlers later
     * update.
     */
    private void createView(Article data) {
        mZanNum = data.zannum;
        mReviewNum = data.reviewnum;
        mUserId = data.user_id;
        mIbnShare.setVisibility(View.VISIBLE);

        setText(R.id.tv_title, data.title);
        setText(R.id.tv_source, data.source).setBackgroundColor(Color.TRANSPARENT);
        setText(R.id.tv_crtime, data.crtime).setBackgroundColor(Color.TRANSPARENT);
        mTvNickName.setText(data.source);

        // A state of 1 or 2 shows one of two followed labels in grey; any other value shows the
        // follow prompt in blue.
        if (data.state == 1) {
            mTvGz1.setText("已关注");
            mTvGz2.setText("已关注");
            mTvGz1.setTextColor(getDrawableColor(R.color.font_99));
            mTvGz2.setTextColor(getDrawableColor(R.color.font_99));
        } else if (data.state == 2) {
            mTvGz1.setText("互相关注");
            mTvGz2.setText("互相关注");
            mTvGz1.setTextColor(getDrawableColor(R.color.font_99));
            mTvGz2.setTextColor(getDrawableColor(R.color.font_99));
        } else { //没有关注时
            mTvGz1.setText("+关注");
            mTvGz2.setText("+关注");
            mTvGz1.setTextColor(getDrawableColor(R.color.blue));
            mTvGz2.setTextColor(getDrawableColor(R.color.blue));
        }

        // The second follow label is hidden on the user's own article, matching the self-follow
        // check in addFollow.
        if (Login.getCache(this).Id.equals(data.user_id)) {
            mTvGz2.setVisibility(View.INVISIBLE);
        } else {
            mTvGz2.setVisibility(View.VISIBLE);
        }

        // The author avatar is loaded twice: once into the header inside the page and once into
        // the compact action bar header. Both are cropped to a 120x120 circle, with the default
        // head shown while loading or on error.
        ImageView imgHead = (ImageView) findViewById(R.id.iv_heand);
        imgHead.setOnClickListener(this);
        //新闻文章界面发布的用户头像
        Picasso.with(getContext())
                .load(data.head)
                .placeholder(R.mipmap.user_head_def)
                .error(R.mipmap.user_head_def)
                .resize(120, 120)
                .transform(new CircleTransform())
                .into(imgHead);
        //新闻按标题界面和文章阅读界面右上角的头像
        Picasso.with(getContext())
                .load(data.head)
                .placeholder(R.mipmap.user_head_def)
                .error(R.mipmap.user_head_def)
                .resize(120, 120)
                .transform(new CircleTransform())
                .into(mImgHead);

        findViewById(R.id.tv_title).setBackgroundColor(Color.TRANSPARENT);
        // The progress bar and placeholder view are removed now that real content is shown.
        mProgressBar.setVisibility(View.INVISIBLE);
        findViewById(R.id.view_placeholder).setVisibility(View.GONE);

        //热门搜索
        List<String> lables = data.lable;
        // The label heading is hidden when the label list is null or empty.
        findViewById(R.id.tv_search).setVisibility(lables == null || lables.size() == 0 ? View.GONE : View.VISIBLE);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_lable);
        // Two-column grid with nested scrolling off, so the outer NestedScrollView does all the
        // scrolling.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(new BaseRecyclerAdapter<>(lables, R.layout.text_view2, new BaseRecyclerAdapter.BindViewHolder<String>() {
            @Override
            public void onBindViewHolder(RecyclerViewHolder holder, String data, int position) {
                holder.text(R.id.tv_prop, data);
                // The divider view is shown only at odd positions, the right-hand column: position
                // 0 hides it, 1 shows it, 2 hides it.
                holder.findViewById(R.id.view).setVisibility(position % 2 == 0 ? View.GONE : View.VISIBLE);
            }
        }, new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerViewHolder holder, int position) {
                // Tapping a label opens the search screen with that label as the query.
                NewsSearchActivity.start(NewsArticleActivity.this, lables.get(position));
            }
        }));

        //推荐列表
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(this);
        layoutManager1.setSmoothScrollbarEnabled(true);
        layoutManager1.setAutoMeasureEnabled(true);
        mRecRecycleView.setLayoutManager(layoutManager1);
        mRecRecycleView.setHasFixedSize(true);
        mRecRecycleView.setNestedScrollingEnabled(false);
        // This activity binds each row and handles its click through its own onBindViewHolder and
        // onItemClick.
        mAdapter = new BaseRecyclerAdapter<>(data.list, R.layout.item_news_article2, this, this);
        mRecRecycleView.setAdapter(mAdapter);
        findViewById(R.id.tv_recommend).setVisibility(data.list != null && data.list.size() > 0 ? View.VISIBLE : View.GONE);

        //评论列表
        RecyclerView recycleView2 = (RecyclerView) findViewById(R.id.recycler_view2);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(this);
        layoutManager2.setSmoothScrollbarEnabled(true);
        layoutManager2.setAutoMeasureEnabled(true);
        recycleView2.setLayoutManager(layoutManager2);
        recycleView2.setHasFixedSize(true);
        recycleView2.setNestedScrollingEnabled(false);
        NewsArticleActivity activity = this;
        // The comment adapter starts empty and is filled page by page by onLoadmore.
        mReviewAdapter = new BaseRecyclerAdapter<>(R.layout.item_news_comment, (holder, articleReview, position) -> {
            holder.text(R.id.tv_review_nickname, articleReview.nickname)
                    .text(R.id.tv_review_content, articleReview.content)
                    .text(R.id.tv_crtime, articleReview.crtime);
            TextView tvReply = (TextView) holder.findViewById(R.id.tv_reapply);
            // A comment with no replies shows the plain reply label; otherwise the count is
            // prefixed and a background is added, so 3 replies give "3回复".
            if (articleReview.reviewnum == 0) {
                tvReply.setBackgroundResource(0);
                tvReply.setText("回复");
            } else {
                tvReply.setBackgroundResource(R.drawable.button_bg_4);
                tvReply.setText(articleReview.reviewnum + "回复");
            }
            ImageView head = (ImageView) holder.findViewById(R.id.iv_review_head);
            Picasso.with(activity).load(articleReview.head).error(R.mipmap.user_head_def).placeholder(R.mipmap.user_head_def).resize(60, 60).centerCrop().transform(new CircleTransform()).into(head);
            head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only comments that carry a user id open that user's center.
                    if (!TextUtils.isEmpty(articleReview.uid)) {
                        OthersCenterActivity.start(activity, articleReview.uid);
                    }
                }
            });
            CheckBox zanCheckBox = (CheckBox) holder.findViewById(R.id.cb_zan);
            zanCheckBox.setVisibility(View.VISIBLE);
            zanCheckBox.setText(String.valueOf(articleReview.zannum));
            zanCheckBox.setChecked(articleReview.iszan == 1);
            zanCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!AppUtils.isLogin()) {
                        ToastUtils.show("请登录后再点赞！");
                        return;
                    }
                    // The row's current iszan flag decides whether the tap cancels or adds, so the
                    // same box toggles the server state.
                    if (articleReview.iszan == 1) {
                        cancelReviewZan(articleReview);
                    } else {
                        addReviewZan(articleReview);
                    }
                }
            });
        }, new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerViewHolder holder, int position) {
                // Saves the tapped row so the reply screen's 101 result can be applied to it.
                mReviewPosition = position;
                // Rows without a user id do not open the reply screen.
                if (!TextUtils.isEmpty(mReviewAdapter.getItem(position).uid)) {
                    startActivityForResult(ArticleReviewReplyActivity.start(getContext(), mReviewAdapter.getItem(position).Id), 101);
                }
            }
        });
        recycleView2.setAdapter(mReviewAdapter);
        // Loads the first comment page now, using mStart, which is 0 unless a load already ran.
        onLoadmore(smartRefreshLayout);

        //工具栏
        ViewStub viewStub = (ViewStub) findViewById(R.id.view_stub);
        // inflate replaces the stub in the view tree, so a second lookup would return null; the
        // null check keeps the toolbar from being inflated twice.
        if (viewStub != null) {
            View view = viewStub.inflate();
            view.findViewById(R.id.fl_message).setVisibility(View.VISIBLE);
            view.findViewById(R.id.fl_zan).setVisibility(View.VISIBLE);
            view.findViewById(R.id.fl_collect).setVisibility(View.VISIBLE);
            view.findViewById(R.id.fl_share).setVisibility(View.VISIBLE);
            mIbnCollect = (ImageButton) view.findViewById(R.id.ibn_bottom3);
            mIbnZan = (ImageButton) view.findViewById(R.id.ibn_bottom2);
            mIbnCollect.setOnClickListener(this);
            mIbnZan.setOnClickListener(this);
            view.findViewById(R.id.ibn_bottom1).setOnClickListener(this);
            view.findViewById(R.id.ibn_bottom4).setOnClickListener(this);
            view.findViewById(R.id.tv_message).setOnClickListener(this);
            mTvZanNum = (TextView) view.findViewById(R.id.tv_zanNum);
            mTvReviewNum = (TextView) view.findViewById(R.id.tv_reviewNum);
            // Counters are hidden at 0 and capped in text at 99: 42 shows "42", while 150 shows
            // "99+".
            mTvZanNum.setVisibility(data.zannum > 0 ? View.VISIBLE : View.GONE);
            mTvReviewNum.setVisibility(data.reviewnum > 0 ? View.VISIBLE : View.GONE);
            mTvZanNum.setText(data.zannum > 99 ? "99+" : String.valueOf(data.zannum));
            mTvReviewNum.setText(data.reviewnum > 99 ? "99+" : String.valueOf(data.reviewnum));
            // Icons reflect the server's iszan and iscollect flags, where 1 means already set.
            mIbnZan.setImageResource(data.iszan == 1 ? R.mipmap.ic_news_thum_yes : R.mipmap.ic_news_thum);
            mIbnCollect.setImageResource(data.iscollect == 1 ? R.mipmap.ic_news_collect_yes : R.mipmap.ic_news_collect);
        }

        //更多评论
        findViewById(R.id.tv_more_comment).setOnClickListener((view) -> ArticleReviewActivity.start(activity, data.Id));

        //如果有店铺Id,则跳转店铺
        long shopId = data.shopId;
        // The shop link appears only for a positive shop id.
        if(shopId > 0){
            TextView tvShop = (TextView) findViewById(R.id.tv_shop);
            tvShop.setVisibility(View.VISIBLE);
            tvShop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getContext(), ShopIndexActivity.class);
                    intent.putExtra("shopId",shopId+"".replace(".0",""));
                    startActivity(intent,false);
                }
            });
        }

        nestedScrollView.smoothScrollTo(0, 0);
    }

    /**
     * 评论文章
     *
     * @param id      文章id
     * @param content 评论内容
     */
    private void review(long id, String content) {
        // Users who are not logged in are sent to the login screen and nothing is posted.
        if (!AppUtils.isLogin()) {
            startActivity(LoginActivity.class);
            return;
        }
        ServiceApi.BUILD.reviewArticle(Login.getToken(this), id, content).enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                if (response.isSuccessful()) {
                    String code = response.body().result.code;
                    if (code.equals("200")) {
                        showToast("评论成功");
                        // A new comment restarts the list from page 0: the adapter is cleared, the
                        // no-more-data footer state is lifted, and the first page is requested
                        // again so the new comment shows up.
                        mStart = 0;
                        // The counter shows the loaded review count plus one, so a count of 7
                        // becomes "8".
                        mTvReviewNum.setText(String.valueOf(mReviewNum + 1));
                        mTvReviewNum.setVisibility(View.VISIBLE);
                        mReviewAdapter.clearItem();
                        smartRefreshLayout.resetNoMoreData();
                        onLoadmore(smartRefreshLayout);
                    }
                    // Code 403 means the user has already commented on this article.
                    if (code.equals("403")) {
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

    @Override
    public void onBindViewHolder(RecyclerViewHolder viewHolder, Article.RecArticle data, int position) {
        viewHolder.text(R.id.tv_source, data.list_source);
        // The row shows the read count followed by the read suffix.
        viewHolder.text(R.id.tv_read_num, data.list_readnum + "人看过");
        ImageView iv = (ImageView) viewHolder.findViewById(R.id.iv_picture);
        // Pictures are resized and cropped to 170x120.
        Picasso.with(this).load(data.list_photo).resize(170, 120).centerCrop().into(iv);
        viewHolder.text(R.id.tv_title, data.list_title);
    }

    @Override
    public void onItemClick(RecyclerViewHolder viewHolder, int position) {
        // Opens a new instance of this screen for the related article rather than reloading this
        // one.
        start(this, mAdapter.getItem(position).list_id);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ibn_bottom1://评论
                // The first tap jumps to the bottom edge of the recommended list and the next back
                // to the top, alternating through isBottom.
                if (isBottom) {
                    isBottom = false;
                    nestedScrollView.scrollTo(0, mRecRecycleView.getBottom());
                } else {
                    isBottom = true;
                    nestedScrollView.scrollTo(0, nestedScrollView.getTop());
                }
                break;
            case R.id.ibn_bottom2://点赞
                addZan();
                break;
            case R.id.ibn_bottom3://收藏
                addCollect();
                break;
            // The top share button and the toolbar share button use the same handler.
            case R.id.ibn_share://合并到 下面的一起
            case R.id.ibn_bottom4://分享
                // Sharing waits until the detail response has filled the share fields; share type
                // 1 is passed through as is.
                if (!TextUtils.isEmpty(mShareTitle)) {
                    ShareHelper shareHelper = new ShareHelper(this);
                    shareHelper.setShareInfo(1, mShareTitle, mShareContent, mShareUrl, mSharePhoto)
                            .setCallShareSuccessListener(this)
                            .create()
                            .show();
                }
                break;

            case R.id.img_head:
            case R.id.iv_heand://头像
                // Does nothing until createView has set the author id.
                if (TextUtils.isEmpty(mUserId)) return;
                OthersCenterActivity.start(getContext(), mUserId);
                break;
            case R.id.tv_gz:
            case R.id.tv_gz2:  //关注和已关注
                addFollow();
                break;
            case R.id.tv_message://跳到表情评论activity
                // The message screen opens only when an article id was given.
                if (mArtcleId != 0)
                    ReviewShowActivity.start(this);
                break;
        }
    }

    /**
     * Collects the article. If the server answers 403, the article counts as already collected and
     * cancelCollect runs instead, so the same button toggles the state; the outcome is written to
     * the COLLECTION entry.
     */
    private void addCollect() {
        if (!AppUtils.isLogin()) {
            startActivity(LoginActivity.class);
            return;
        }
        // An id of 0 means there is no article, so nothing is sent.
        if (mArtcleId == 0) return;
        ServiceApi.BUILD.newsAddCollect(Login.getToken(this), mArtcleId).enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                if (!response.isSuccessful() || response == null) return;
                if (response.body().result.code.equals("200")) {
                    ToastTipUtil.getMake()
                            .setTip("收藏成功！")
                            .setDrawble(R.mipmap.check_right)
                            .show();
                    mIbnCollect.setImageResource(R.mipmap.ic_news_collect_yes);
                    mActivityResult[COLLECTION] = CONFIRM;
                } else if (response.body().result.code.equals("403")) {
                    cancelCollect();
                } else {
                    ToastTipUtil.getMake()
                            .setTip("收藏失败！")
                            .setDrawble(R.mipmap.check_error)
                            .show();
                }
            }

            // Network failures show nothing and leave the icon as it was.
            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {

            }
        });
    }

    /**
     * Removes the article from collections without a confirm step; on 200 the icon is reset and
     * CANCEL is recorded for the caller.
     */
    private void cancelCollect() {
        ServiceApi.BUILD.newsCancelCollect(Login.getToken(this), mArtcleId).enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                if (!response.isSuccessful() || response == null) return;
                if (response.body().result.code.equals("200")) {
                    ToastTipUtil.getMake()
                            .setTip("取消成功！")
                            .setDrawble(R.mipmap.check_right)
                            .show();
                    mIbnCollect.setImageResource(R.mipmap.ic_news_collect);
                    mActivityResult[COLLECTION] = CANCEL;
                } else {
                    ToastTipUtil.getMake()
                            .setTip("取消失败！")
                            .setDrawble(R.mipmap.check_error)
                            .show();
                }
            }

            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {

            }
        });
    }

    /**
     * Adds a zan to the article through the newsVideoZan call; a 403 answer is treated as an
     * existing zan and turns into cancelZan, so the button toggles.
     */
    private void addZan() {
        if (!AppUtils.isLogin()) {
            startActivity(LoginActivity.class);
            return;
        }
        if (mArtcleId == 0) return;
        ServiceApi.BUILD.newsVideoZan(Login.getToken(this), mArtcleId).enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                if (!response.isSuccessful() || response == null) return;
                if (response.body().result.code.equals("200")) {
                    ToastTipUtil.getMake()
                            .setTip("点赞成功！")
                            .setDrawble(R.mipmap.check_right)
                            .show();
                    // The count is advanced from the current value. With zannum 5 this shows
                    // 6.
                    mZanNum++;
                    mTvZanNum.setText(String.valueOf(mZanNum));
                    mTvZanNum.setVisibility(View.VISIBLE);
                    mIbnZan.setImageResource(R.mipmap.ic_news_thum_yes);
                    // Recorded for the caller; a later cancel overwrites it with CANCEL, so only
                    // the last outcome is returned.
                    mActivityResult[ZAN] = CONFIRM;
                } else if (response.body().result.code.equals("403")) {
                    cancelZan();
                } else {
                    ToastTipUtil.getMake()
                            .setTip("点赞失败！")
                            .setDrawble(R.mipmap.check_error)
                            .show();
                }
            }

            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {

            }
        });
    }

    /**
     * Removes the article zan; the counter stays visible even when it drops to 0.
     */
    private void cancelZan() {
        ServiceApi.BUILD.newsVideoCancleZan(Login.getToken(this), mArtcleId).enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                if (!response.isSuccessful() || response == null) return;
                if (response.body().result.code.equals("200")) {
                    ToastTipUtil.getMake()
                            .setTip("取消成功！")
                            .setDrawble(R.mipmap.check_right)
                            .show();
                    // The count is lowered from the current value and never goes below 0.
                    // With zannum 5 this shows 4; with 0 it shows 0.
                    mZanNum = mZanNum > 0 ? mZanNum - 1 : 0;
                    mTvZanNum.setText(String.valueOf(mZanNum));
                    mIbnZan.setImageResource(R.mipmap.ic_news_thum);
                    mActivityResult[ZAN] = CANCEL;
                } else {
                    ToastTipUtil.getMake()
                            .setTip("取消失败！")
                            .setDrawble(R.mipmap.check_error)
                            .show();
                }
            }

            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {

            }
        });
    }

    /**
     * Follows the article author. It needs a token, a known author id and an author other than the
     * current user. On a 406 answer it opens the unfollow dialog, and on 401 it sends the user to
     * login.
     */
    private void addFollow() {
        if (TextUtils.isEmpty(Login.getToken(this))) {
            startActivity(LoginActivity.class);
            return;
        }
        // Before createView has run there is no author id to follow.
        if (mUserId == null) return;
        if (Login.getCache(this).Id.equals(mUserId)) {
            ToastUtils.show("不能关注自己哦");
            return;
        }

        ServiceApi.BUILD.addoFllow(Login.getToken(this), mUserId).enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                if (!response.isSuccessful() || response == null) return;
                String code = response.body().result.code;
                LogUtils.v("code:" + code);
                if (code.equals("200")) {
                    mTvGz1.setText("已关注");
                    mTvGz2.setText("已关注");
                    mTvGz1.setTextColor(getDrawableColor(R.color.font_99));
                    mTvGz2.setTextColor(getDrawableColor(R.color.font_99));
                } else if (code.equals("406")) {

                    // Hands the author id to the unfollow path, which asks for confirmation first.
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

    /**
     * 取消关注
     */
    private void cancleFollow(String userId) {
        //关注和已关注  取消关注
        promptDialog = new PromptDialog(this)
                .setMessage("确定要取消关注?", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The unfollow request is sent only from the dialog's confirm button;
                        // dismissing the dialog sends nothing.
                        ServiceApi.BUILD.cancleFollow(Login.getToken(NewsArticleActivity.this), String.valueOf(userId)).enqueue(new Callback<ResultData>() {
                            @Override
                            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                                if (!response.isSuccessful() || response == null) return;
                                if (response.body().result.code.equals("200")) {
                                    // On success both labels return to the blue follow prompt, the
                                    // same look createView uses for any state other than 1 or 2.
                                    mTvGz1.setText("+关注");
                                    mTvGz2.setText("+关注");
                                    mTvGz1.setTextColor(getDrawableColor(R.color.blue));
                                    mTvGz2.setTextColor(getDrawableColor(R.color.blue));

                                } else {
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
     * 文章评论点赞
     */
    final void addReviewZan(ArticleReview articleReview) {
        // Adds a zan to one comment, passing the fixed argument 1 as is; a 403 answer switches to
        // cancelReviewZan, so the checkbox toggles.
        ServiceApi.BUILD.zanReview(Login.getToken(this), articleReview.Id, 1).enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                if (!response.isSuccessful() || response == null) return;
                String code = response.body().result.code;
                if (code.equals("200")) {
                    ToastTipUtil.getMake()
                            .setTip("点赞成功！")
                            .setDrawble(R.mipmap.check_right)
                            .show();
                    // The row's object is changed in place and the whole list is redrawn, so the
                    // checkbox text and checked state are taken from these fields on the next
                    // bind.
                    articleReview.zannum++;
                    articleReview.iszan = 1;
                    mReviewAdapter.notifyDataSetChanged();
                } else if (code.equals("403")) {
                    cancelReviewZan(articleReview);
                } else {
                    ToastTipUtil.getMake()
                            .setTip("点赞失败！")
                            .setDrawble(R.mipmap.check_error)
                            .show();
                }
            }

            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {

            }
        });
    }

    /**
     * 文章评论取消赞
     */
    final void cancelReviewZan(ArticleReview articleReview) {
        ServiceApi.BUILD.cancleZanReview(Login.getToken(this), articleReview.Id, 1).enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                if (!response.isSuccessful() || response == null) return;
                if (response.body().result.code.equals("200")) {
                    ToastTipUtil.getMake()
                            .setTip("取消成功！")
                            .setDrawble(R.mipmap.check_right)
                            .show();
                    // Floors the comment count at 0: 3 becomes 2, and 0 stays 0.
                    articleReview.zannum = articleReview.zannum > 0 ? articleReview.zannum - 1 : 0;
                    articleReview.iszan = 0;
                    mReviewAdapter.notifyDataSetChanged();
                } else {
                    ToastTipUtil.getMake()
                            .setTip("取消失败！")
                            .setDrawble(R.mipmap.check_error)
                            .show();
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
        // Forwards every result to the share SDK so its share callbacks complete, before the app's
        // own request codes are checked.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        //文章评论回复列表点赞返回结果
        if (requestCode == 101 && resultCode == RESULT_OK) {
            // The reply screen returns a one-element "key" array: 1 means it added a zan to the
            // comment and 2 means it removed one; other lengths or values change nothing.
            int[] key = data.getIntArrayExtra("key");
            if (key != null && key.length == 1) {
                if (key[0] == 1) { //点赞成功
                    // mReviewPosition must still point at the row opened from the item click; only
                    // that row is redrawn.
                    ArticleReview articleReview = mReviewAdapter.getItem(mReviewPosition);
                    articleReview.zannum++;
                    articleReview.iszan = 1;
                    mReviewAdapter.notifyItemChanged(mReviewPosition);
                }
                if (key[0] == 2) { //取消赞
                    ArticleReview articleReview = mReviewAdapter.getItem(mReviewPosition);
                    articleReview.zannum = articleReview.zannum > 0 ? articleReview.zannum - 1 : 0;
                    articleReview.iszan = 0;
                    mReviewAdapter.notifyItemChanged(mReviewPosition);
                }
            }

        }
        //点击弹出输入框后,接收到的返回结果
        if (requestCode == 1101 && resultCode == 1102) {
            // A result with code 1102 carries the typed comment under "reviewResult"; empty text
            // is ignored, and any other text is posted through review.
            String result = data.getStringExtra("reviewResult");
            LogUtils.v("result:" + result);
            if(!TextUtils.isEmpty(result)){
                review(mArtcleId, result);
            }

        }
    }

    @Override
    public void onShareSuccess() {

    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // Requests comment page mStart. The counter is advanced after enqueuing, not in the
        // callback, so the first call asks for page 0 and the next for page 1.
        ServiceApi.BUILD.articleReviewList(Login.getToken(this), mArtcleId, mStart).enqueue(new Callback<DataList<ArticleReview>>() {
            @Override
            public void onResponse(Call<DataList<ArticleReview>> call, Response<DataList<ArticleReview>> response) {
                boolean noMoreData = false;
                // Only a 200 answer adds rows; an empty page marks the end of the list.
                if (response != null && response.isSuccessful() && response.body().result.code.equals("200")) {
                    List<ArticleReview> list = response.body().data;
                    if (list != null && list.size() > 0) {
                        mReviewAdapter.addAllItem(list);
                    } else {
                        noMoreData = true;
                    }
                    // The comment heading shows once at least one comment is loaded.
                    findViewById(R.id.tv_comment).setVisibility(mReviewAdapter.getCount() > 0 ? View.VISIBLE : View.GONE);
                }
                // The footer's loading state is ended on every response, and no-more-data is set
                // only after a page comes back empty.
                refreshlayout.finishLoadmore();
                if (noMoreData) refreshlayout.finishLoadmoreWithNoMoreData();
            }

            @Override
            public void onFailure(Call<DataList<ArticleReview>> call, Throwable t) {
                // A failed request also marks the list as finished, so the footer stops loading
                // until review resets it.
                refreshlayout.finishLoadmore();
                smartRefreshLayout.finishLoadmoreWithNoMoreData();
            }
        });
        mStart++;
    }

    @Override
    public void finish() {
        // Returns mActivityResult under "key" with RESULT_OK on every exit; after the detail has
        // loaded and one successful article zan, the array is [0, 1, 0, 0, 0, 1].
        Intent intent = new Intent();
        intent.putExtra("key", mActivityResult);
        setResult(RESULT_OK, intent);
        super.finish();
    }
}
