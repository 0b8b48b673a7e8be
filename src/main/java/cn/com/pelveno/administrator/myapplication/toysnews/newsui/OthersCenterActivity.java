/*
 * Opens a user's profile screen and hosts OtherCenterFragment for the id passed under the "key"
 * extra. Optional "mid" and "tid" extras are passed on with a click-count report for that user. A
 * separate otherInfo request puts the nickname in the title. The class also holds its own
 * profile-header and follow handling, which works on views looked up in the activity's content and
 * sends the same refresh broadcast as the fragment. Video playback is tied to the screen: the
 * player may take the back press, and all videos stop on pause.
 */
package cn.com.pelveno.administrator.myapplication.toysnews.newsui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.activity.LoginActivity;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.BaseSuperActivity;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.Data;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.ServiceApi;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.SimpleCallback;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.Login;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.OtherUserData;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.ResultData;
import cn.com.pelveno.administrator.myapplication.toysnews.newsutils.LogUtils;
import cn.com.pelveno.administrator.myapplication.toysnews.newsutils.ToastUtils;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.CircleTransform;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.ViewPagerStateAdapter;
import cn.com.pelveno.administrator.myapplication.utils.AppUtils;
import cn.com.pelveno.administrator.myapplication.utils.ClickCountNum;
import cn.com.pelveno.administrator.myapplication.widgets.ActionBarView;
import cn.com.pelveno.administrator.myapplication.widgets.dialog.PromptDialog;
import cn.jzvd.JZVideoPlayer;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 个人中心
 */

public class OthersCenterActivity extends BaseSuperActivity implements View.OnClickListener {
    private ActionBarView actionBarView;
    /**
     * Id of the profile's owner, read from the "key" extra. It is handed to the fragment and to
     * every request.
     */
    private String mUid;
    private TabLayout mTabLayout;
    private TextView mTvGz;
    /**
     * With tid, read from the extras and defaulting to 0 when absent. Both are used only for the
     * click-count report.
     */
    private int mid=0;
    private int tid=0;

    /**
     * Puts only "key", so a screen started here reports mid and tid as 0.
     */
    public static void start(Context context, String userId) {
        Intent intent = new Intent(context, OthersCenterActivity.class);
        intent.putExtra("key", userId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSlideBackFinish(false);
        setContentView(R.layout.activity_frament_layout);
        setSupportActionBar(R.id.action_bar);
        mUid = getIntent().getStringExtra("key");
        mid = getIntent().getIntExtra("mid",0);
        tid = getIntent().getIntExtra("tid",0);
        // commitAllowingStateLoss doesn't throw if the state was already saved. replace keeps a
        // single profile fragment in fl_layout.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_layout, OtherCenterFragment.getInstance(mUid)).commitAllowingStateLoss();
        //userID 是被点击者,usertoken 点击者
        ClickCountNum.addClickNum(this, Login.getToken(this), mid, tid,String.valueOf(mUid));
        // A second otherInfo request that only fills the title. The fragment makes its own request
        // for the header.
        initTitle();
    }

    /**
     * Builds the tabs with the activity's fragment manager and requests the profile. mTvGz is
     * assigned after the enqueue, which works because the callback is delivered later on the main
     * thread.
     */
    private void initView() {
        mTabLayout = (TabLayout) findViewById(R.id.tab_layout);
        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        String[] titles = new String[]{"玩具朋友圈", "头条号"};
        ViewPagerStateAdapter viewPagerStateAdapter = new ViewPagerStateAdapter(getSupportFragmentManager(), new Fragment[]{OthersWttFragment.newInstance(mUid), OthersTTHFragment.newInstance(mUid)}, titles);
        viewPager.setAdapter(viewPagerStateAdapter);
        mTabLayout.setupWithViewPager(viewPager);

        ServiceApi.BUILD.otherInfo(Login.getToken(this), mUid).enqueue(new SimpleCallback<Data<OtherUserData>>() {
            @Override
            public void onResponse(Call<Data<OtherUserData>> call, Response<Data<OtherUserData>> response) {
                if (response == null || !response.isSuccessful()) return;
                if (response.body().result.code.equals("200")) {
                    initUserView(response.body().data);
                }
            }
        });

        mTvGz = (TextView) findViewById(R.id.tv_follow);
        mTvGz.setOnClickListener(this);
    }

    /**
     * user is final because the avatar click listener below captures it.
     */
    private void initUserView(final OtherUserData user) {
        LogUtils.v("initUserView====" + user);
        if (user == null) return;
        // Hidden when the profile is the signed-in user's own id. INVISIBLE keeps the layout
        // space.
        mTvGz.setVisibility(mUid.equals(Login.getCache(getContext()).Id) ? View.INVISIBLE : View.VISIBLE);
        // An empty nickname leaves the title blank, with no company-name fallback.
        setText(R.id.tv_title, TextUtils.isEmpty(user.nickname)?"":user.nickname);
        setText(R.id.tv_sendNum, user.total);
        setText(R.id.tv_send, "发布");
        setText(R.id.tv_followNum, user.follownum);
        setText(R.id.tv_followName, "关注");
        setText(R.id.tv_fansNum, user.fansnum);
        setText(R.id.tv_fans, "粉丝");
        setText(R.id.tv_zanNum, user.zannum);
        setText(R.id.tv_zan, "获赞");
        setText(R.id.tv_address, user.city);
        findViewById(R.id.tv_address).setVisibility(TextUtils.isEmpty(user.city) ? View.GONE : View.VISIBLE);
        // Only the tag's visibility is set here: shown for type 2, otherwise removed.
        findViewById(R.id.tv_type).setVisibility(user.type == 2 ? View.VISIBLE : View.GONE);

        // state 1 gives "已关注", 2 gives "互相关注", and any other value gives "+关注".
        String text = user.state == 1 ? "已关注" : "+关注";
        text = user.state == 2 ? "互相关注" : text;
        mTvGz.setText(text);
        // button_bg_4 for followed states, button_bg_7 otherwise.
        if (user.state == 1 || user.state == 2) {
            mTvGz.setBackgroundResource(R.drawable.button_bg_4);
        } else {
            mTvGz.setBackgroundResource(R.drawable.button_bg_7);
        }

        ImageView ivHead = (ImageView) findViewById(R.id.iv_head);
        // Round 120x120 avatar, with the default head as placeholder and on error.
        Picasso.with(this).load(user.head).resize(120, 120).centerCrop().transform(new CircleTransform()).placeholder(R.mipmap.user_head_def).error(R.mipmap.user_head_def).into(ivHead);
        ivHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing opens without a URL. Otherwise the single avatar is shown in the image
                // browser.
                if (TextUtils.isEmpty(user.head)) return;
                ArrayList<String> imgList = new ArrayList<>();
                imgList.add(user.head);
                ImageBrowser.create(OthersCenterActivity.this, imgList);
            }
        });

        // Tab 0 holds the posts count and tab 1 the headline count. With 0 posts and at least one
        // headline, the second tab is selected.
        mTabLayout.getTabAt(0).setText("玩具朋友圈(" + user.wtoutiaonum + ")");
        mTabLayout.getTabAt(1).setText("头条号(" + user.toutiaonum + ")");
        if (user.wtoutiaonum == 0 && user.toutiaonum > 0) {
            mTabLayout.getTabAt(1).select();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_follow) {
            // A user who is not logged in is sent to login, and no follow request is made.
            if(!AppUtils.isLogin()){
                startActivity(LoginActivity.class);
               return;
          }
            addFollow();

        }
    }


    /**
     * The follow request's outcome is taken from the result code in the body.
     */
    private void addFollow() {
        ServiceApi.BUILD.addoFllow(Login.getToken(this), mUid).enqueue(new retrofit2.Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                if (response == null) return;
                if (!response.isSuccessful()) return;

                String code = response.body().result.code;
                LogUtils.v("addoFllow:" + code);
                // Success marks the button followed and broadcasts isfollow 1 for this user id.
                if (code.equals("200")) {
                    mTvGz.setText("已关注");
                    mTvGz.setBackgroundResource(R.drawable.button_bg_4);
                    Intent intent = new Intent("com.zhaotoys.usercenter.refresh");
                    intent.putExtra("tag", "follow");
                    intent.putExtra("isfollow", 1);
                    intent.putExtra("user_id", mUid);
                    localBroadcastManager.sendBroadcast(intent);

                } else if (code.equals("406")) {
                    // 406 leads into the unfollow confirmation, so the button works as a toggle.
                    cancleFollow();
                } else if (code.equals("401")) {
                    //用户未登陆验证操作
                    ToastUtils.show("用户未登陆验证!");
                    // After the 401 notice the user is sent to log in again.
                    startActivity(LoginActivity.class);
                } else {
                    // Any other code shows a generic failure and leaves the button unchanged.
                    ToastUtils.show("关注失败！");
                }
            }

            // Network failures are dropped without feedback.
            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {

            }
        });
    }

    /**
     * Asks for confirmation first. The unfollow call runs only from the listener given to the
     * dialog.
     */
    private void cancleFollow() {
        new PromptDialog(this).setMessage("确定要取消关注?", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ServiceApi.BUILD.cancleFollow(Login.getToken(OthersCenterActivity.this), mUid).enqueue(new retrofit2.Callback<ResultData>() {
                    @Override
                    public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                        if (response == null || !response.isSuccessful()) return;
                        String code = response.body().result.code;
                        if (code.equals("200")) {
                            // After unfollowing, the button shows "关注" with the unfollowed
                            // background.
                            mTvGz.setText("关注");
                            mTvGz.setBackgroundResource(R.drawable.button_bg_7);
                            Intent intent = new Intent("com.zhaotoys.usercenter.refresh");
                            intent.putExtra("tag", "follow");
                            intent.putExtra("isfollow", 0);
                            intent.putExtra("user_id", mUid);
                            // Same action and extras as a follow, with isfollow 0.
                            localBroadcastManager.sendBroadcast(intent);
                        } else {
                            ToastUtils.show("取消关注失败！");
                        }
                    }

                    @Override
                    public void onFailure(Call<ResultData> call, Throwable t) {

                    }
                });
            }
        }).show();

    }

    @Override
    public void onBackPressed() {
        // backPress() returns true when the video player handled the key itself, and then the
        // activity stays open.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops any video started from the profile lists once the screen is no longer in front.
        JZVideoPlayer.releaseAllVideos();
    }

    /**
     * Fills only the title from the profile. A failed request or a non-"200" code leaves it as it
     * was.
     */
    private void initTitle() {
        ServiceApi.BUILD.otherInfo(Login.getToken(this), mUid).enqueue(new SimpleCallback<Data<OtherUserData>>() {
            @Override
            public void onResponse(Call<Data<OtherUserData>> call, Response<Data<OtherUserData>> response) {
                if (response == null || !response.isSuccessful()) return;
                if (response.body().result.code.equals("200")) {
                    OtherUserData user = response.body().data;
                    // A "200" reply with no data leaves the title unchanged.
                    if(user==null)return;
                    setText(R.id.tv_title, TextUtils.isEmpty(user.nickname) ? "" : user.nickname);
                }
            }
        });
    }


}
