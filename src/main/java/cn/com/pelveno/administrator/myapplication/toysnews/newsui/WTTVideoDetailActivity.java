/*
 * Shows the detail page of one video post and lets the user like, collect, follow, forward, share
 * and review it. onCreate reads the post id from the intent and sends a detail request with a
 * loading dialog. The activity is itself the Retrofit callback for that request, and onResponse
 * fills the player, counters, follow button and share data only for posts of type 2. Each action
 * button sends its own request, and a server code of 403 or 406 ("already done") switches to the
 * matching cancel call. A six-slot int array records which actions were confirmed or cancelled,
 * and finish() returns it to the caller.
 */
package cn.com.pelveno.administrator.myapplication.toysnews.newsui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.activity.LoginActivity;
import cn.com.pelveno.administrator.myapplication.activity.ReviewShowActivity;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.BaseSuperActivity;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.ServiceApi;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.ShareHelper;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.Login;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.ResultData;
import cn.com.pelveno.administrator.myapplication.toysnews.newsutils.LogUtils;
import cn.com.pelveno.administrator.myapplication.toysnews.newsutils.ToastUtils;
import cn.com.pelveno.administrator.myapplication.toysnews.newsutils.Utils;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.ViewPagerAdapter;
import cn.com.pelveno.administrator.myapplication.utils.AppUtils;
import cn.com.pelveno.administrator.myapplication.utils.ClickCountNum;
import cn.com.pelveno.administrator.myapplication.utils.ToastTipUtil;
import cn.com.pelveno.administrator.myapplication.widgets.dialog.PromptDialog;
import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;
import cn.jzvd.OnVideoClickListener;

import cn.com.pelveno.administrator.myapplication.toysnews.newsview.CircleTransform;
import com.bumptech.glide.Glide;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity has three roles: Retrofit callback for the detail request (the first load and each
 * retry), click listener for the header and bottom-bar views, and share-success listener for
 * ShareHelper.
 */
public class WTTVideoDetailActivity extends BaseSuperActivity
        implements Callback<ResponseBody>, View.OnClickListener, ShareHelper.CallShareSuccessListener {
    /**
     * Intent extra key used by both starter and onCreate, so the two must stay in step.
     */
    private static final String HEAD_ID = "headId";
    /**
     * Post id; it is 0 when the extra is missing, and the like and collect handlers return early
     * on 0.
     */
    private long mHeadId;
    /**
     * mUserId is the author's uid from the detail response and stays null until it arrives, so
     * addFollow returns early before then; nickname, content and filephoto are reused when opening
     * the forward screen.
     */
    private String mUserId, content,nickname, filephoto;
    private TextView mTvZanNum, mTvGuanzhu2, mTvVideoContent;
    /**
     * mid and tid come only from the intent and are only passed to the click counter; reviewnum
     * and forwardnum label the two tabs, and sendReview shows reviewnum plus one after a
     * successful review.
     */
    private int mid, tid,reviewnum,forwardnum;
    private LinearLayout mLlResartError;
    private ImageButton mIbnThum, mIbnCollect;
    private ImageView mImgHead2;
    private TextView mTvReviewNum, mTvCollectNum, mTvShareNum;
    private RadioButton mRbnComment, mRbnFroword;
    private AlertDialog dialog;
    private JZVideoPlayerStandard mJCVPlayer;
    private Share mShare;
    private int widthPixels;
    /**
     * Result slots indexed by COMMENT through READNUM (0 to 5); a slot stays 0 if untouched,
     * becomes CONFIRM (1) or CANCEL (2), and the last action wins, e.g. like then unlike leaves
     * slot ZAN at 2.
     */
    private int[] mActivityResult = new int[6];
    /**
     * These indexes address mActivityResult and must stay below its length of 6.
     */
    private int COMMENT = 0; //评论数
    private int ZAN = 1; //点赞
    private int COLLECTION = 2; //收藏
    private int SHARE = 3; //分享
    private int GUANZHU = 4; //关注
    private int READNUM = 5; //阅读量
    /**
     * Slot values; 0, the array default, is kept as "no change" and is distinct from both.
     */
    private int CONFIRM = 1;
    private int CANCEL = 2;
    private String token = null;
    private PromptDialog promptDialog;

    /**
     * Only the head id is put in the intent, so mid and tid read as 0 in onCreate unless the
     * caller adds them itself.
     */
    public static Intent starter(Context context, long Id) {
        Intent intent = new Intent(context, WTTVideoDetailActivity.class);
        intent.putExtra(HEAD_ID, Id);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSlideBackFinish(false);
        setStatusBarColor(getDrawableColor(R.color.gray));
        setContentView(R.layout.activity_wtt_video_detail);
        setSupportActionBar(R.id.action_bar);
        // A missing extra gives 0, which the like and collect handlers treat as "no post".
        mHeadId = getIntent().getLongExtra(HEAD_ID, 0);
        mid = getIntent().getIntExtra("mid", 0);
        tid = getIntent().getIntExtra("tid", 0);

        // Views must exist before the request is sent because onResponse writes into them, and
        // initFragment needs mHeadId, which is read above.
        initView();
        // Retrofit on Android delivers callbacks on the main thread after onCreate returns, so
        // dialog is already assigned when onResponse or onFailure dismisses it.
        ServiceApi.BUILD.headDetail(Login.getToken(this), mHeadId).enqueue(this);
        dialog = Utils.createDialog(this);
        dialog.show();
        // Counts a view of this post, passing the id as a string together with mid and tid.
        ClickCountNum.addClickNum(this, Login.getToken(this), mid, tid, String.valueOf(mHeadId));
    }

    /**
     * Looks up every view used later, routes clicks for the header, bottom bar and retry views to
     * onClick, and then builds the tab pager.
     */
    private void initView() {
        mTvGuanzhu2 = (TextView) findViewById(R.id.tv_guanzhu2);
        mIbnThum = (ImageButton) findViewById(R.id.ibn_bottom2);
        mIbnCollect = (ImageButton) findViewById(R.id.ibn_bottom3);
        mImgHead2 = (ImageView) findViewById(R.id.img_head2);
        mTvReviewNum = (TextView) findViewById(R.id.tv_reviewNum);
        mTvZanNum = (TextView) findViewById(R.id.tv_zanNum);
        mTvCollectNum = (TextView) findViewById(R.id.tv_collectNum);
        mTvShareNum = (TextView) findViewById(R.id.tv_shareNum);
        mJCVPlayer = (JZVideoPlayerStandard) findViewById(R.id.jcvPlayer);
        mLlResartError = (LinearLayout) findViewById(R.id.restart_container);
        mRbnFroword = (RadioButton) findViewById(R.id.rbn_forword);
        mRbnComment = (RadioButton) findViewById(R.id.rbn_comment);
        mTvVideoContent = (TextView) findViewById(R.id.tv_videoContent);

        mImgHead2.setOnClickListener(this);
        mIbnThum.setOnClickListener(this);
        mIbnCollect.setOnClickListener(this);
        mTvGuanzhu2.setOnClickListener(this);
        // Hides the player's own back buttons so back navigation goes through onBackPressed.
        mJCVPlayer.backButton.setVisibility(View.GONE);
        mJCVPlayer.tinyBackImageView.setVisibility(View.GONE);

        findViewById(R.id.tv_restart).setOnClickListener(this);
        findViewById(R.id.tv_message).setOnClickListener(this);
        // ibn_bottom1 opens the forward screen and ibn_bottom4 opens the share panel.
        findViewById(R.id.ibn_bottom1).setOnClickListener(this);
        findViewById(R.id.ibn_bottom4).setOnClickListener(this);
        //获取屏幕宽度
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        widthPixels = dm.widthPixels;

        // A long press on the post text opens the menu built in onCreateContextMenu.
        registerForContextMenu(mTvVideoContent);//注册上下文菜单
        initFragment();
    }

    /**
     * 布局的第一部分--一条"转发"/"评论"栏 以及Fragment
     */
    private void initFragment() {
        // Also called again after a successful review; each call builds a new adapter with fresh
        // fragments, so the review list reloads.
        final ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        final RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radio_group);
        String titles[] = {"转发", "评论"};
        List<Fragment> list = new ArrayList<>();
        // Page order is forward at 0 and review at 1, and it must match the order of the radio
        // group's children, because both listeners map by index.
        list.add(DetailForwardFragment.getFragment(mHeadId));
        list.add(DetailReviewFragment.getFragment(mHeadId));
        ViewPagerAdapter pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), list, titles);
        viewPager.setAdapter(pagerAdapter);
        //页面与单选按钮联动
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Assumes child position in the radio group equals page position and that each
                // child is a RadioButton.
                RadioButton childAt = (RadioButton) radioGroup.getChildAt(position);
                childAt.setChecked(true);
            }
        });
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the checked button's id back to its index, e.g. the second button gives 1,
                // which selects the review page.
                View childById = group.findViewById(checkedId);
                int indexOfChild = group.indexOfChild(childById);
                viewPager.setCurrentItem(indexOfChild);
            }
        });
        // Opens on the review tab; the two listeners call each other, but the round trip stops
        // because the pager is already on that item.
        viewPager.setCurrentItem(1); //设置默认焦点为评论
    }

    /**
     * 创建上下文菜单
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle("操作");
        // Group, item id and order are all 1; onContextItemSelected matches on item id 1.
        menu.add(1, 1, 1, "复制");
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 1://选项--复制
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the whole displayed post text as plain text with a null label.
                cmb.setPrimaryClip(ClipData.newPlainText(null, mTvVideoContent.getText().toString()));
                if (cmb.hasPrimaryClip()) {
                    cmb.getPrimaryClip().getItemAt(0).getText();
                }
                ToastUtils.show("复制成功");
                break;
            default:
                break;
        }
        // The copy case does not return true, so the result still comes from super.
        return super.onContextItemSelected(item);
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        // The retry view is hidden on any response, including HTTP errors, which leave the page
        // empty.
        mLlResartError.setVisibility(View.GONE);
        dialog.dismiss();
        // A non-2xx response cancels the call and leaves the page empty, with no retry view.
        if (!response.isSuccessful() || response == null) {
            call.cancel();
            return;
        }
        try {
            String result = response.body().string();
            if (result == null) return;
            Log.d("WTTVideoDetailActivity", result);
            JSONObject json = new JSONObject(result);
            // Only a body whose result.code is "200" goes on; any other code returns without
            // changing the page.
            if (!json.getJSONObject("result").getString("code").equals("200")) {
                return;
            }
            // READNUM is confirmed as soon as the detail loads successfully, before the post type
            // is checked.
            mActivityResult[READNUM] = CONFIRM;
            JSONObject jsonObject = json.getJSONObject("data");
            // Only type 2 fills the page; type 1 and every other type leave the views as the
            // layout defines them.
            int type = jsonObject.getInt("type");
            switch (type) {
                case 1:
                    break;
                case 2://视频
                    /***********************获取数据**********************/
                    long Id = jsonObject.getLong("Id");
                    mUserId = jsonObject.getString("uid");
                    nickname = jsonObject.getString("nickname");
                    String head = jsonObject.getString("head");
                    String fileName = jsonObject.getString("filename");
                    filephoto = jsonObject.getString("filephoto");
                    content = jsonObject.getString("content");
                    String timer = jsonObject.getString("timer");
                    String crtime = jsonObject.getString("crtime");
                    reviewnum = jsonObject.getInt("reviewnum");
                    int zanNum = jsonObject.getInt("zannum");
                    int sharenum = jsonObject.getInt("sharenum");
                    int collectnum = jsonObject.getInt("collectnum");
                    int readnum = jsonObject.getInt("readnum");
                    int fansnum = jsonObject.getInt("fansnum");
                    forwardnum = jsonObject.getInt("forwardnum");
                    int iszan = jsonObject.getInt("iszan");
                    int iscollect = jsonObject.getInt("iscollect");
                    int isguanzhu = jsonObject.getInt("isguanzhu");
                    //咨询电话
                    String mobile = jsonObject.getString("mobile");
                    //是否显示电话
                    int isShowPhone = jsonObject.getInt("isShowPhone");
                    //分享实体类
                    mShare = new Share(
                            2,
                            jsonObject.getString("sharetitle"),
                            jsonObject.getString("shareurl"),
                            jsonObject.getString("sharecontent"),
                            jsonObject.getString("sharephoto"));
                    /***********************初始化数据**********************/
                    //是否显示咨询电话
                    if ((isShowPhone == 1) && AppUtils.isNotBlank(mobile) && AppUtils.isMobile(mobile)) {
                        // The call button only gets a listener when the flag is 1 and the number
                        // passes both checks; otherwise tapping it does nothing.
                        findViewById(R.id.img_call).setOnClickListener((view) -> callPhone(mobile));
                    }
                    //设置关注按钮
                    if (isguanzhu == 1) {
                        mTvGuanzhu2.setText("已关注");
                        mTvGuanzhu2.setTextColor(getDrawableColor(R.color.font_99));
                    } else if (isguanzhu == 2) {
                        mTvGuanzhu2.setText("互相关注");
                        mTvGuanzhu2.setTextColor(getDrawableColor(R.color.font_99));
                    } else {
                        mTvGuanzhu2.setText("+关注");
                        mTvGuanzhu2.setTextColor(getDrawableColor(R.color.blue));
                    }
                    //如果是自己,关注不能显示
                    if (mUserId.equals(Login.getCache(getContext()).Id))
                        mTvGuanzhu2.setVisibility(View.INVISIBLE);
                    else
                        mTvGuanzhu2.setVisibility(View.VISIBLE);
                    // Tab labels append the count, e.g. reviewnum 5 gives "评论5".
                    mRbnComment.setText("评论"+reviewnum);
                    mRbnFroword.setText("转发"+forwardnum);
                    // This badge shows forwardnum and is hidden when the count is zero.
                    if (forwardnum>0){
                        mTvReviewNum.setText(String.valueOf(forwardnum));
                        mTvReviewNum.setVisibility(View.VISIBLE);}else {
                        mTvReviewNum.setVisibility(View.GONE);
                    }
                    // The like, collect and share badges are hidden at zero; the tap handlers
                    // later parse the badge text and add one, e.g. zannum 3 shows "3" and a
                    // successful like shows "4".
                    if (zanNum > 0) {
                        mTvZanNum.setVisibility(View.VISIBLE);
                        mTvZanNum.setText(String.valueOf(zanNum > 0 ? zanNum : 0));
                    } else
                        mTvZanNum.setVisibility(View.GONE);

                    if (collectnum > 0) {
                        mTvCollectNum.setVisibility(View.VISIBLE);
                        mTvCollectNum.setText(String.valueOf(collectnum > 0 ? collectnum : 0));
                    } else
                        mTvCollectNum.setVisibility(View.GONE);

                    if (sharenum > 0) {
                        mTvShareNum.setVisibility(View.VISIBLE);
                        mTvShareNum.setText(String.valueOf(sharenum > 0 ? sharenum : 0));
                    } else
                        mTvShareNum.setVisibility(View.GONE);
//*************************设置内容********************************//
                    mTvVideoContent.setVisibility(View.VISIBLE);
                    // Clears any background from the layout.
                    mTvVideoContent.setBackgroundColor(Color.TRANSPARENT);
                    mTvVideoContent.setText(content);
                    // The avatar is loaded at 80 by 80, center-cropped into a circle, with the
                    // default head image shown while loading and on error.
                    Picasso.with(this)
                            .load(head)
                            .placeholder(R.mipmap.user_head_def)
                            .error(R.mipmap.user_head_def)
                            .resize(80, 80)
                            .centerCrop()
                            .transform(new CircleTransform())
                            .into(mImgHead2);
                    //点赞
                    if (iszan == 1)
                        mIbnThum.setImageResource(R.mipmap.ic_news_thum_yes);
                    else
                        mIbnThum.setImageResource(R.mipmap.ic_news_thum);
                    //收藏
                    if (iscollect == 1)
                        mIbnCollect.setImageResource(R.mipmap.ic_news_collect_yes);
                    else
                        mIbnCollect.setImageResource(R.mipmap.ic_news_collect);
                    //视频配置
                    Glide.with(this).
                            load(filephoto).
                            centerCrop().
                            into(mJCVPlayer.thumbImageView);
                    // Sets the video URL in normal window mode with an empty title; the thumbnail
                    // is loaded into the player's own thumb view just above.
                    mJCVPlayer.setUp(fileName, JZVideoPlayerStandard.SCREEN_WINDOW_NORMAL, "");
                    mJCVPlayer.setOnVideoClickListener(new OnVideoClickListener() {
                        @Override
                        public void onAutoCompletionListener() {
                            // Each playback that runs to the end is reported through
                            // onAutoCompletion.
                            onAutoCompletion();
                        }

                        @Override
                        public void onVideoClickToStart() {

                        }

                    });
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            // Any exception, including a body that fails to parse as JSON, is only printed, and
            // the loading dialog has already been dismissed.
            e.printStackTrace();
        }

    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        // Shows the retry container; tapping tv_restart resends the same detail request to this
        // activity.
        call.cancel();
        mLlResartError.setVisibility(View.VISIBLE);
        dialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_message://点击评论输入框
                // Review text comes back through onActivityResult with request code 1101 and
                // result 1102, which leads to sendReview.
                ReviewShowActivity.start(this);
                break;
            case R.id.ibn_bottom1://转发
                // Request code 101 lets onActivityResult close this page when the forward screen
                // returns 102; the forward text is "nickname:content".
                startActivityForResult(ForWardingActivity.startResult(this, mHeadId, filephoto, nickname+":"+content, null, 2), 101);
                break;
            case R.id.ibn_bottom2://点赞
                // Without a token the user is sent to login and no request is made.
                if (TextUtils.isEmpty(Login.getToken(WTTVideoDetailActivity.this))) {
                    startActivity(LoginActivity.class);
                    return;
                }
                if (mHeadId == 0) return;
                ServiceApi.BUILD.headZan(Login.getToken(WTTVideoDetailActivity.this), mHeadId).enqueue(new Callback<ResultData>() {
                    @Override
                    public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                        if (!response.isSuccessful() || response == null) return;
                        String code = response.body().result.code;
                        // The server returns 403 when the post is already liked, so the same
                        // button toggles: headZan, then 403, then cancleZan.
                        if (code.equals("200")) {//点赞成功--角标+1
                            ToastTipUtil
                                    .getMake()
                                    .setTip("点赞成功！")
                                    .setDrawble(R.mipmap.check_right)
                                    .show();
                            // Adds one to the number shown in the badge rather than to a stored
                            // count.
                            int num = Integer.valueOf(mTvZanNum.getText().toString().trim()) + 1;
                            mTvZanNum.setText(String.valueOf(num));
                            mTvZanNum.setVisibility(View.VISIBLE);
                            mIbnThum.setImageResource(R.mipmap.ic_news_thum_yes);
                            // Slot ZAN becomes CONFIRM, and finish() reports it.
                            mActivityResult[ZAN] = CONFIRM;
                        } else if (code.equals("403")) {//已经点赞了--取消点赞
                            cancleZan();
                        } else {
                            ToastTipUtil
                                    .getMake()
                                    .setTip("点赞失败！")
                                    .setDrawble(R.mipmap.check_error)
                                    .show();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResultData> call, Throwable t) {

                    }
                });
                break;
            case R.id.ibn_bottom3://收藏
                if (TextUtils.isEmpty(Login.getToken(WTTVideoDetailActivity.this))) {
                    startActivity(LoginActivity.class);
                    return;
                }
                if (mHeadId == 0) return;
                ServiceApi.BUILD.headCollect(Login.getToken(WTTVideoDetailActivity.this), mHeadId).enqueue(new Callback<ResultData>() {
                    @Override
                    public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                        if (!response.isSuccessful() || response == null) return;
                        String code = response.body().result.code;
                        // Collect mirrors like: 200 raises the badge, and 403 (already collected)
                        // turns the tap into cancleCollect.
                        if (code.equals("200")) {//收藏成功--角标+1
                            ToastUtils.show("收藏成功！");
                            int num = Integer.valueOf(mTvCollectNum.getText().toString().trim()) + 1;
                            mTvCollectNum.setText(String.valueOf(num));
                            mTvCollectNum.setVisibility(View.VISIBLE);
                            mIbnCollect.setImageResource(R.mipmap.ic_news_collect_yes);
                            mActivityResult[COLLECTION] = CONFIRM;
                        } else if (code.equals("403")) {//已经收藏了--取消收藏
                            cancleCollect();
                        } else
                            ToastUtils.show("收藏失败！");
                    }

                    @Override
                    public void onFailure(Call<ResultData> call, Throwable t) {

                    }
                });
                break;
            case R.id.ibn_bottom4://分享
                // mShare is set only after a type 2 detail loads, so before that the share button
                // does nothing.
                if (mShare != null)
                    new ShareHelper(this).
                            setShareInfo(mShare.type,
                                    mShare.sharetitle,
                                    mShare.sharecontent,
                                    mShare.shareurl,
                                    mShare.sharephoto)
                            .setCallShareSuccessListener(this).
                            create().show();
                break;
            case R.id.img_head2:
                // Opens the author's page; mUserId is still null if the detail has not loaded.
                OthersCenterActivity.start(this, mUserId);
                break;
            case R.id.tv_restart: //重新加载
                // Retry resends the detail request, which is handled by onResponse and onFailure
                // as on first load.
                ServiceApi.BUILD.headDetail(Login.getToken(this), mHeadId).enqueue(this);
                break;
            case R.id.tv_guanzhu2: //关注
                addFollow();
                break;
            default:
                break;
        }
    }

    /**
     * Posts the review text; on code 200 it shows reviewnum plus one on the tab, sets slot COMMENT
     * and rebuilds the tabs so the review list reloads.
     */
    private void sendReview(String result) {
        if (TextUtils.isEmpty(Login.getToken(WTTVideoDetailActivity.this))) {
            startActivity(LoginActivity.class);
            return;
        }
        // The loading dialog is reused and is dismissed on every path below.
        dialog.show();
        ServiceApi.BUILD.headSendReview(Login.getToken(this), mHeadId, result).enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                // This handler and the cancel, follow and share handlers below check isSuccessful
                // before reading the body code, as the detail request does.
                if (!response.isSuccessful()) {
                    dialog.dismiss();
                    return;
                }
                String code = response.body().result.code;
                if (code.equals("200")) {//评论成功--角标+1
                    ToastUtils.show("评论成功！");
                    mRbnComment.setText("评论" + (reviewnum +1));
                    mActivityResult[COMMENT] = CONFIRM;
                    initFragment();
                } else if (code.equals("403")) {
                    ToastUtils.show("已经评论过了！");
                } else
                    ToastUtils.show("评论失败！");

                dialog.dismiss();
            }

            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {
                call.cancel();
                dialog.dismiss();
            }
        });
    }

    /**
     * 取消点赞
     */
    private void cancleZan() {
        if (TextUtils.isEmpty(Login.getToken(WTTVideoDetailActivity.this))) {
            startActivity(LoginActivity.class);
            return;
        }
        ServiceApi.BUILD.headCancleZan(Login.getToken(this), mHeadId).enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                if (!response.isSuccessful()) return;
                String code = response.body().result.code;
                if (code.equals("200")) {//取消点赞--角标-1
                    ToastTipUtil
                            .getMake()
                            .setTip("取消成功！")
                            .setDrawble(R.mipmap.check_right)
                            .show();
                    // Parses the current badge text, as the like handler does.
                    Integer num = Integer.valueOf(mTvZanNum.getText().toString().trim());
                    mTvZanNum.setText(String.valueOf(num > 0 ? num - 1 : 0));
                    mIbnThum.setImageResource(R.mipmap.ic_news_thum);
                    mActivityResult[ZAN] = CANCEL;
                } else if (code.equals("403")) {
                    ToastTipUtil
                            .getMake()
                            .setTip("未点赞过！")
                            .setDrawble(R.mipmap.check_error)
                            .show();
                } else
                    ToastTipUtil
                            .getMake()
                            .setTip("取消失败！")
                            .setDrawble(R.mipmap.check_error)
                            .show();
            }

            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {

            }
        });
    }

    /**
     * 取消收藏
     */
    private void cancleCollect() {
        if (TextUtils.isEmpty(Login.getToken(WTTVideoDetailActivity.this))) {
            startActivity(LoginActivity.class);
            return;
        }
        ServiceApi.BUILD.headCancleCollect(Login.getToken(this), mHeadId).enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                if (!response.isSuccessful()) return;
                String code = response.body().result.code;
                if (code.equals("200")) {//取消收藏--角标-1
                    ToastTipUtil
                            .getMake()
                            .setTip("取消成功！")
                            .setDrawble(R.mipmap.check_right)
                            .show();
                    Integer num = Integer.valueOf(mTvCollectNum.getText().toString().trim());
                    mTvCollectNum.setText(String.valueOf(num > 0 ? num - 1 : 0));
                    mIbnCollect.setImageResource(R.mipmap.ic_news_collect);
                    mActivityResult[COLLECTION] = CANCEL;
                } else if (code.equals("403")) {
                    ToastTipUtil
                            .getMake()
                            .setTip("未收藏过！")
                            .setDrawble(R.mipmap.check_error)
                            .show();
                } else
                    ToastTipUtil
                            .getMake()
                            .setTip("取消失败！")
                            .setDrawble(R.mipmap.check_error)
                            .show();
            }

            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {

            }
        });
    }

    /**
     * 关注
     */
    private void addFollow() {
        if (TextUtils.isEmpty(Login.getToken(WTTVideoDetailActivity.this))) {
            startActivity(LoginActivity.class);
            return;
        }
        if (mUserId == null) return;
        // Same self check as the one that hides the follow button in onResponse.
        if (Login.getCache(this).Id.equals(mUserId)) {
            ToastUtils.show("不能关注自己哦");
            return;
        }
        ServiceApi.BUILD.addoFllow(Login.getToken(WTTVideoDetailActivity.this), mUserId).enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                if (!response.isSuccessful()) return;
                String code = response.body().result.code;
                if (code.equals("200")) {//关注成功
                    mTvGuanzhu2.setText("已关注");
                    mTvGuanzhu2.setTextColor(getDrawableColor(R.color.font_99));
                    mActivityResult[GUANZHU] = CONFIRM;
                } else if (code.equals("406")) {//已经关注了，取消关注
                    // Passes the current author id to the confirmation dialog.
                    cancleFollow(mUserId);
                } else if (code.equals("401")) {
                    ToastUtils.show("用户未登陆验证!");
                    startActivity(LoginActivity.class);
                } else
                    ToastUtils.show("关注失败！");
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
        // The request is sent only when the user confirms the prompt; on 200 the button returns to
        // the blue "+关注" state and slot GUANZHU becomes CANCEL.
        promptDialog = new PromptDialog(this).setMessage("确定要取消关注?", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The id is sent as a string; the dialog parameter here shadows the loading-dialog
                // field.
                ServiceApi.BUILD.cancleFollow(Login.getToken(WTTVideoDetailActivity.this), userId + "").enqueue(new Callback<ResultData>() {
                    @Override
                    public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                        if (!response.isSuccessful() || response == null) return;
                        String code = response.body().result.code;
                        if (code.equals("200")) {
                            mTvGuanzhu2.setText("+关注");
                            mActivityResult[GUANZHU] = CANCEL;
                            mTvGuanzhu2.setTextColor(getDrawableColor(R.color.blue));
                        } else ToastUtils.show("取消关注失败！");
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
     * 视频播放完成
     */
    private void onAutoCompletion() {
        // Reports completed playback for this post with a second argument of 0 and the current
        // token.
        ServiceApi.BUILD.newsVideoCount(mHeadId, 0, Login.getToken(this)).enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                if (!response.isSuccessful()) return;
                boolean normal = response.body().result.code.equals("200");
            }

            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {

            }
        });
    }

    @Override
    public void finish() {
        // Every way of closing, including the forward result, returns RESULT_OK with the six slots
        // under "key".
        Intent intent = new Intent();
        intent.putExtra("key", mActivityResult);
        setResult(RESULT_OK, intent);
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // When the player handles the back press itself, the activity stays open.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases all players when the page leaves the foreground, so playback does not carry on
        // behind another screen.
        JZVideoPlayer.releaseAllVideos();
        MobclickAgent.onPause(this);
    }

    //mob统计 resume
    @Override
    public void onResume() {
        super.onResume();
        // Umeng session tracking, paired with the call in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onShareSuccess() {
        // Called by ShareHelper after a share succeeds; on code 200 it sets slot SHARE and adds
        // one to the share badge, using the same parse of the badge text as like and collect.
        ServiceApi.BUILD.shareSuccess(mHeadId).enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                if (!response.isSuccessful()) return;
                LogUtils.i("respone:" + response.body().result.code);
                // The second isSuccessful test always passes here because of the return above;
                // only the code test matters.
                if (!response.isSuccessful() || !response.body().result.code.equals("200")) {
                    return;
                }
                mActivityResult[SHARE] = CONFIRM;
                int num = Integer.valueOf(mTvShareNum.getText().toString().trim()) + 1;
                mTvShareNum.setText(String.valueOf(num));
                mTvShareNum.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands every result to the Umeng share SDK so its share callbacks can complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        //转发
        if (requestCode == 101 && resultCode == 102) {
            // The forward screen returning 102 also closes this page, which sends the result slots
            // back through finish().
            finish();
        }
        //评论输入页返回
        if (requestCode == 1101 && resultCode == 1102) {
            // Review text arrives under "reviewResult", and an empty string is not sent.
            String result = data.getStringExtra("reviewResult");
            LogUtils.v("result:" + result);
            if (!TextUtils.isEmpty(result))
                sendReview(result);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Holds the share fields from the detail response until the share button is tapped.
     */
    private class Share {
        int type;
        String sharetitle;
        String shareurl;
        String sharecontent;
        String sharephoto;

        public Share(int type, String sharetitle, String shareurl, String sharecontent, String sharephoto) {
            this.type = type;
            this.sharetitle = sharetitle;
            this.shareurl = shareurl;
            this.sharecontent = sharecontent;
            this.sharephoto = sharephoto;
        }
    }
}
