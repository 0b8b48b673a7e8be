/*
 * Shows a picture-news article as a swipeable gallery and lets the user follow its author, like
 * it, collect it, comment on it and share it. onCreate reads the article id from the intent and
 * requests the details. onResponse then fills the title, labels, pager pages and share dialog from
 * the returned data. Each action button sends its own request, and its callback updates the button
 * and records the outcome in mActivityResult. finish returns that array to the caller, so it can
 * see what changed while this screen was open.
 */
package cn.com.pelveno.administrator.myapplication.toysnews.newsui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.activity.LoginActivity;
import cn.com.pelveno.administrator.myapplication.activity.ReviewShowActivity;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.BaseSuperActivity;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.Data;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.ImageFragment;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.Result;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.ServiceApi;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.ShareHelper;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.Login;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.Picture;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.ResultData;
import cn.com.pelveno.administrator.myapplication.toysnews.newsutils.LogUtils;
import cn.com.pelveno.administrator.myapplication.toysnews.newsutils.ToastUtils;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.ExpandedBottomSheetDialog;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.ViewPagerAdapter;
import cn.com.pelveno.administrator.myapplication.utils.AppUtils;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 图片新闻详情界面
 */

public class NewsImageActivity extends BaseSuperActivity implements Callback<Data<Picture>>, View.OnClickListener, ShareHelper.CallShareSuccessListener {

    private ViewPager mViewPager;
    private TextView mTvTitle;
    private ImageButton mIbnCollect;
    private ImageButton mIbnZan;
    private ExpandedBottomSheetDialog shareDialog;
    private TextView mTvReviewNum;
    private int mReviewNum;
    private Long mId;
    private String mTitle;
    /**
     * One slot per action, indexed by the constants below. A slot holds CONFIRM or CANCEL after
     * that action's request succeeds, and stays 0 if nothing changed it in this session.
     */
    private int[] mActivityResult = new int[6];
    /**
     * Slot indexes into mActivityResult; each action writes only its own slot.
     */
    private int COMMENT = 0;
    private int ZAN = 1;
    private int COLLECTION = 2;
    private int SHARE = 3;
    private int GUANZHU = 4;
    private int READNUM = 5;
    /**
     * Values stored in a slot: 1 means the action was applied, 2 means it was undone; 0 stays the
     * untouched default.
     */
    private int CONFIRM = 1;
    private int CANCEL = 2;
    private String mUserId;
    private TextView mTvGz;

    /**
     * Launches the screen directly; the article id travels under the extra key "Long", which
     * onCreate reads back.
     */
    public static void start(Context context, long param) {
        Intent starter = new Intent(context, NewsImageActivity.class);
        starter.putExtra("Long", param);
        context.startActivity(starter);
    }

    /**
     * Builds the same intent without starting it, so a caller can launch it for a result and
     * receive the mActivityResult array that finish sets.
     */
    public static Intent starter(Context context, long param) {
        Intent starter = new Intent(context, NewsImageActivity.class);
        starter.putExtra("Long", param);
        return starter;
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor(Color.BLACK);
        setContentView(R.layout.activity_news_image);
        // A missing extra gives 0, and several handlers below treat an id of 0 as "no article" and
        // do nothing.
        mId = getIntent().getLongExtra("Long", 0);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mIbnCollect = (ImageButton) findViewById(R.id.ibn_bottom3);
        mIbnZan = (ImageButton) findViewById(R.id.ibn_bottom2);
        mTvReviewNum = (TextView) findViewById(R.id.tv_reviewNum);
        mTvGz = (TextView) findViewById(R.id.tv_gz);
        mTvGz.setOnClickListener(this);
        mIbnZan.setOnClickListener(this);
        mIbnCollect.setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.img_head).setOnClickListener(this);
        findViewById(R.id.img_share).setOnClickListener(this);
        findViewById(R.id.tv_message).setOnClickListener(this);
        findViewById(R.id.ibn_bottom1).setOnClickListener(this);
        findViewById(R.id.ibn_bottom4).setOnClickListener(this);
        // Rebuilds the counter title on each page change from mTitle, which onResponse fills; the
        // page number is the zero-based position plus one.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Example: with 5 photos and title T, selecting position 2 gives "3/5\rT".
                mTvTitle.setText(String.valueOf(position + 1) + mTitle);
                SpannableString spannableString = new SpannableString(mTvTitle.getText().toString());
                // Enlarges only the first character to 1.5 times its size, so the current page
                // digit stands out from the "/total" part.
                spannableString.setSpan(new RelativeSizeSpan(1.5f), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                mTvTitle.setText(spannableString);
            }
        });

        // The request is asynchronous; this activity is the callback, so onResponse below receives
        // the result and fills the UI.
        ServiceApi.BUILD.newsPictureDetails(Login.getToken(this), mId, 24).enqueue(this);
    }

    @Override
    public void onResponse(Call<Data<Picture>> call, Response<Data<Picture>> response) {
        // Failed HTTP responses and a null data payload leave the screen as laid out, with no
        // message shown.
        if (!response.isSuccessful()) return;
        Picture data = response.body().data;
        if (data == null) return;
        // Stores the part after the page number, e.g. "/5\rT" for 5 photos, so page changes only
        // need to prepend the new number; the first page is written as "1" here because
        // onPageSelected does not fire for the initial page.
        mTitle = "/" + data.filephoto.size() + "\r" + data.title;
        mTvTitle.setText("1" + mTitle);
        SpannableString spannableString = new SpannableString(mTvTitle.getText().toString());
        spannableString.setSpan(new RelativeSizeSpan(1.5f), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mTvTitle.setText(spannableString);
        mUserId = data.user_id;
        setText(R.id.tv_nickname, data.source);
        setText(R.id.tv_source, data.source);
        setText(R.id.tv_crtime, data.crtime);
        setText(R.id.tv_readnum, data.readnum);
        List<String> lable = data.lable;
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.ll_label);
        // Cleared first because a successful comment requests the details again and re-enters this
        // method; without this the labels would be added twice.
        linearLayout.removeAllViews();
        linearLayout.setVisibility((lable == null || lable.size() == 0) ? View.GONE : View.VISIBLE);
        if (lable != null) {
            for (String str : lable) {
                TextView label = (TextView) LayoutInflater.from(linearLayout.getContext()).inflate(R.layout.item_lable, linearLayout, false);
                label.setText(str);
                linearLayout.addView(label);
                // Each label opens a search for its own text, captured per loop iteration.
                label.setOnClickListener(v -> NewsSearchActivity.start(v.getContext(), str));
            }
        }
        List<Fragment> fragments = new ArrayList<>();
        for (String photo : data.filephoto) {
            // One fragment per photo URL, each sharing onClickListener so a tap on any image
            // toggles the top and bottom bars.
            fragments.add(ImageFragment.newInstance(photo).setGravity(Gravity.CENTER).setClickListener(onClickListener));
        }
        mViewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), fragments));
        // An offscreen limit equal to the photo count keeps every page's fragment alive, so
        // swiping back does not rebuild them.
        mViewPager.setOffscreenPageLimit(data.filephoto.size());

        // The share dialog exists only after details arrive; until then the share buttons do
        // nothing because of the null check in onClick.
        shareDialog = new ShareHelper(this).setShareInfo(1, data.shareTitle, data.shareContent, data.shareUrl, data.sharePhoto)
                .setCallShareSuccessListener(this).create();
    }

    @Override
    public void onFailure(Call<Data<Picture>> call, Throwable t) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.img_head:
                // mUserId comes from the details response, so the author's page opens only after
                // that response has arrived.
                if (mUserId == null) return;
                OthersCenterActivity.start(getContext(), mUserId);
                break;
            case R.id.ibn_bottom1:
                // Comment list opens only when the intent carried a non-zero article id.
                if (mId != 0) {
                    ArticleReviewActivity.start(this, mId);
                }
                break;
            case R.id.ibn_bottom2:
                addZan();
                break;
            case R.id.ibn_bottom3:
                addCollect();
                break;
            case R.id.ibn_bottom4:
            case R.id.img_share:
                // Both share buttons use the same dialog, which onResponse builds.
                if (shareDialog != null)
                    shareDialog.show();
                break;
            case R.id.tv_message:
                // Guarded by the article id, though the screen opens without being passed it.
                if (mId != 0) {
                    ReviewShowActivity.start(this);
                }
                break;
            case R.id.tv_gz:
                addFollow();
                break;
        }
    }

    /**
     * Follows the article's author. The server's reply code decides what happens: 200 marks the
     * author as followed, 406 goes on to unfollow, 401 asks the user to log in again, and anything
     * else shows a failure toast.
     */
    private void addFollow() {
        //如果没登陆，跳转登陆界面
        if (TextUtils.isEmpty(Login.getToken(this))) {
            startActivity(LoginActivity.class);
            return;
        }
        if (mUserId == null) return;
        // Compares the cached logged-in user id with the author id, so a user cannot follow
        // themselves.
        if (Login.getCache(this).Id.equals(mUserId)) {
            ToastUtils.show("不能关注自己哦");
            //关注自己不能加关注
            return;
        }
        ServiceApi.BUILD.addoFllow(Login.getToken(this), mUserId).enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                if (!response.isSuccessful()) return;
                String code = response.body().result.code;
                if (code.equals("200")) {
                    ToastUtils.show("关注成功！");
                    mActivityResult[GUANZHU] = CONFIRM;
                    mTvGz.setText("已关注");
                    mTvGz.setBackgroundResource(R.drawable.button_bg_4);
                } else if (code.equals("406")) {
                    // A 406 reply leads into the unfollow request, which makes the follow button
                    // act as a toggle.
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
     * The parameter has the same name as the field and hides it inside this method; callers pass
     * the author id.
     */
    private void cancleFollow(String mUserId) {
        ServiceApi.BUILD.cancleFollow(Login.getToken(this), String.valueOf(mUserId)).enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                if (response.isSuccessful() && response != null) {
                    String code = response.body().result.code;
                    if (code.equals("200")) {
                        ToastUtils.show("取消关注成功！");
                        // Records the undo in the shared result array, overwriting any CONFIRM set
                        // earlier in the session.
                        mActivityResult[GUANZHU] = CANCEL;
                        mTvGz.setText("+关注");
                        mTvGz.setBackgroundResource(R.drawable.button_bg_7);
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
     * Likes the article, with the same toggle pattern as following: a 200 reply marks it liked,
     * and a 403 reply goes on to cancleZan to remove the like.
     */
    private void addZan() {
        //如果没登陆，跳转登陆界面
        if (TextUtils.isEmpty(Login.getToken(this))) {
            startActivity(LoginActivity.class);
            return;
        }

        if (mId == 0) return;
        ServiceApi.BUILD.newsVideoZan(Login.getToken(this), mId).enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                if (!response.isSuccessful()) return;
                Result result = response.body().result;
                if (result.code.equals("200")) {
                    ToastUtils.show("点赞成功");
                    mIbnZan.setImageResource(R.mipmap.ic_thum_yes);
                    mActivityResult[ZAN] = CONFIRM;
                } else if (result.code.equals("403")) {
                    cancleZan();
                } else {
                    ToastUtils.show("点赞失败！");
                }
            }

            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {

            }
        });
    }

    /**
     * Removes the like. The icon and ZAN slot change only on a 200 reply; a 403 reply here only
     * shows a toast.
     */
    private void cancleZan() {
        ServiceApi.BUILD.newsVideoCancleZan(Login.getToken(this), mId).enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                if (!response.isSuccessful()) return;
                String code = response.body().result.code;
                if (code.equals("200")) {
                    ToastUtils.show("取消点赞成功！");
                    mIbnZan.setImageResource(R.mipmap.ic_thum_no);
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

    /**
     * Posts the comment text that onActivityResult received, after checking login with AppUtils
     * rather than the token check used by addFollow and addZan.
     */
    private void review(long id, String reviewContent) {
        if (!AppUtils.isLogin()) {
            startActivity(LoginActivity.class);
            return;
        }
        ServiceApi.BUILD.reviewArticle(Login.getToken(this), id, reviewContent).enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                if (!response.isSuccessful()) return;
                String code = response.body().result.code;
                if (code.equals("200")) {
                    showToast("评论成功");
                    mActivityResult[COMMENT] = CONFIRM;
                    // Increments the local counter before displaying it, e.g. from 3 to 4, then
                    // asks for the details again, which re-runs onResponse and rebuilds labels,
                    // pages and the share dialog.
                    mTvReviewNum.setText(String.valueOf(++mReviewNum));
                    ServiceApi.BUILD.newsPictureDetails(Login.getToken(NewsImageActivity.this), mId, 24).enqueue(NewsImageActivity.this);
                }
                // Checked separately from the 200 branch, so only codes 200 and 403 produce a
                // message; any other reply is silent.
                if (code.equals("403")) {
                    showToast("您已经评论过了");
                }
            }

            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {
                showToast("评论失败");
            }
        });
    }

    /**
     * Collects the article, toggling like the like button: a 200 reply marks it collected and a
     * 403 reply goes on to cancelCollect.
     */
    private void addCollect() {
        if (!AppUtils.isLogin()) {
            startActivity(LoginActivity.class);
            return;
        }
        //避免id=0收藏出现问题
        if (mId == 0) return;
        ServiceApi.BUILD.newsAddCollect(Login.getToken(this), mId).enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                if (!response.isSuccessful()) return;
                if (response.body().result.code.equals("200")) {
                    ToastUtils.show("收藏成功！");
                    mIbnCollect.setImageResource(R.mipmap.ic_collect_white_yes);
                    mActivityResult[COLLECTION] = CONFIRM;
                } else if (response.body().result.code.equals("403")) {
                    cancelCollect();
                } else {
                    ToastUtils.show("收藏失败！");
                }
            }

            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {

            }
        });
    }

    /**
     * Removes the article from the collection and records CANCEL in the COLLECTION slot, but only
     * on a 200 reply.
     */
    private void cancelCollect() {
        ServiceApi.BUILD.newsCancelCollect(Login.getToken(this), mId).enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                if (!response.isSuccessful()) return;
                if (response.body().result.code.equals("200")) {
                    ToastUtils.show("取消收藏成功！");
                    mIbnCollect.setImageResource(R.mipmap.ic_collect_white_no);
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

    /**
     * Every result is passed to UMShareAPI first so its share flow can finish, then the comment
     * result is handled.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //将结果转交给友盟分享
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // Only the request and result code pair 1101/1102 carries a comment; a non-empty
        // "reviewResult" string is then posted through review.
        if (requestCode == 1101 && resultCode == 1102) {
            String result = data.getStringExtra("reviewResult");
            LogUtils.v("result:" + result);
            if (!TextUtils.isEmpty(result)) {
                review(mId, result);
            }
        }
    }

    //友盟统计时长
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    //友盟统计时长
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onShareSuccess() {

    }

    /**
     * Toggles an immersive view when an image is tapped. mScreen false means the bars are showing:
     * the first tap slides them out and hides them, the next tap slides them back and shows them,
     * each over 500 ms.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            View tv = findViewById(R.id.top_view);
            View ll = findViewById(R.id.ll_bottom_view);
            if (!mScreen) {
                // Y moves from 0 to -1 of the top bar's own height, sliding it up out of view.
                TranslateAnimation mHiddenAction = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, -1.0f);
                mHiddenAction.setDuration(500);
                tv.startAnimation(mHiddenAction);
                tv.setVisibility(View.GONE);
                // Y is measured against the parent, so the bottom bar slides down by one full
                // parent height.
                TranslateAnimation mHiddenAction2 = new TranslateAnimation(
                        Animation.RELATIVE_TO_PARENT, 0.0f,
                        Animation.RELATIVE_TO_PARENT, 0.0f,
                        Animation.RELATIVE_TO_PARENT, 0.0f,
                        Animation.RELATIVE_TO_PARENT, 1.0f);
                mHiddenAction2.setDuration(500);
                ll.startAnimation(mHiddenAction2);
                ll.setVisibility(View.GONE);
                mScreen = !mScreen;
            } else {
                TranslateAnimation mHiddenAction = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, -1.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f);
                mHiddenAction.setDuration(500);
                tv.startAnimation(mHiddenAction);
                tv.setVisibility(View.VISIBLE);
                TranslateAnimation mHiddenAction2 = new TranslateAnimation(
                        Animation.RELATIVE_TO_PARENT, 0.0f,
                        Animation.RELATIVE_TO_PARENT, 0.0f,
                        Animation.RELATIVE_TO_PARENT, 1.0f,
                        Animation.RELATIVE_TO_PARENT, 0.0f);
                mHiddenAction2.setDuration(500);
                ll.startAnimation(mHiddenAction2);
                ll.setVisibility(View.VISIBLE);
                mScreen = !mScreen;
            }
        }
    };
    /**
     * Starts false, so the first tap hides the bars; the listener flips it after each animation.
     */
    private boolean mScreen;

    /**
     * Every way of closing, including the back button, returns the action array under "key" with
     * RESULT_OK, so the caller gets the outcomes even when none changed.
     */
    @Override
    public void finish() {
        Intent intent = new Intent();
        intent.putExtra("key", mActivityResult);
        setResult(RESULT_OK, intent);
        super.finish();
    }
}
