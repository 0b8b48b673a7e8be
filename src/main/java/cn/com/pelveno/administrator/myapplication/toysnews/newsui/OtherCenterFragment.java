/*
 * Shows another user's profile inside a host screen. The user id comes from the "key" argument in
 * onCreate and must be set before onViewCreated builds two tabs of that user's posts and requests
 * the profile through otherInfo. A reply with code "200" fills the header, follow button and tab
 * counts. Tapping follow needs a login. It then calls addFollow, which can lead into
 * cancleFollow's confirmation dialog. Each successful change updates the button and sends a local
 * broadcast carrying the new follow state.
 */
package cn.com.pelveno.administrator.myapplication.toysnews.newsui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.activity.LoginActivity;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.BaseSuperFragment;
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
import cn.com.pelveno.administrator.myapplication.widgets.dialog.PromptDialog;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OtherCenterFragment extends BaseSuperFragment implements View.OnClickListener {
    /**
     * Id of the profile's owner, read once in onCreate and sent with every request and broadcast.
     */
    private String mUid;
    /**
     * Kept as a field so the profile callback can relabel the tabs after the page is built.
     */
    private TabLayout mTabLayout;
    /**
     * Follow button. Its text and background always show the current follow state.
     */
    private TextView mTvGz;

    /**
     * The fragment must be built here so that onCreate finds the "key" argument; with no
     * arguments, getArguments() returns null there.
     */
    public static OtherCenterFragment getInstance(String userId) {
        OtherCenterFragment fragment = new OtherCenterFragment();
        Bundle bundle = new Bundle();
        bundle.putString("key", userId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read in onCreate so mUid is set before initView uses it from onViewCreated.
        mUid = getArguments().getString("key");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_others_center, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The layout's own top bar is hidden in this screen.
        view.findViewById(R.id.rl_top).setVisibility(View.GONE);
        initView(view);
    }

    private void initView(View view) {
        mTabLayout = (TabLayout) view.findViewById(R.id.tab_layout);
        ViewPager viewPager = (ViewPager) view.findViewById(R.id.view_pager);
        String[] titles = new String[]{"玩具朋友圈", "头条号"};
        // Child fragment manager, so the pages belong to this fragment. Tab 0 is the posts list
        // and tab 1 the headline list, and initUserView relabels them by these positions.
        ViewPagerStateAdapter viewPagerStateAdapter = new ViewPagerStateAdapter(getChildFragmentManager(), new Fragment[]{OthersWttFragment.newInstance(mUid), OthersTTHFragment.newInstance(mUid)}, titles);
        viewPager.setAdapter(viewPagerStateAdapter);
        mTabLayout.setupWithViewPager(viewPager);

        // Retrofit delivers this callback on the main thread after initView returns, so mTvGz,
        // assigned below the enqueue, is already set when initUserView runs.
        ServiceApi.BUILD.otherInfo(Login.getToken(getContext()), mUid).enqueue(new SimpleCallback<Data<OtherUserData>>() {
            @Override
            public void onResponse(Call<Data<OtherUserData>> call, Response<Data<OtherUserData>> response) {
                // getView() is null once the view is destroyed, and initUserView looks up views
                // through it, so late replies are dropped here.
                if (response == null || !response.isSuccessful() || getView() == null) return;
                if (response.body().result.code.equals("200")) {
                    initUserView(response.body().data);
                }
            }
        });

        mTvGz = (TextView) view.findViewById(R.id.tv_follow);
        mTvGz.setOnClickListener(this);
    }

    private void initUserView(OtherUserData user) {
        if (user == null) return;
        // Hidden when the profile is the signed-in user's own. INVISIBLE keeps its space in the
        // layout.
        mTvGz.setVisibility(mUid.equals(Login.getCache(getContext()).Id) ? View.INVISIBLE : View.VISIBLE);
        // Falls back to the company name when there is no nickname.
        setText(R.id.tv_title, TextUtils.isEmpty(user.nickname)?user.company_name:user.nickname);
        // Concatenating with "" turns the count into a String for setText.
        setText(R.id.tv_sendNum, "" + user.total);
        setText(R.id.tv_send, "发布");
        setText(R.id.tv_followNum, "" + user.follownum);
        setText(R.id.tv_followName, "关注");
        setText(R.id.tv_fansNum, "" + user.fansnum);
        setText(R.id.tv_fans, "粉丝");
        setText(R.id.tv_zanNum, "" + user.zannum);
        setText(R.id.tv_zan, "获赞");
        setText(R.id.tv_address, user.city);
        getView().findViewById(R.id.tv_address).setVisibility(TextUtils.isEmpty(user.city) ? View.GONE : View.VISIBLE);
        setText(R.id.tv_type, user.company_name);
        // The company tag is shown only for type 2 accounts.
        getView().findViewById(R.id.tv_type).setVisibility(user.type == 2 ? View.VISIBLE : View.GONE);

        // state 1 gives "已关注", 2 gives "互相关注", and any other value, for example 0, gives "+关注".
        String text = user.state == 1 ? "已关注" : "+关注";
        text = user.state == 2 ? "互相关注" : text;
        mTvGz.setText(text);
        // Followed states use button_bg_4; every other state uses button_bg_7.
        if (user.state == 1 || user.state == 2) {
            mTvGz.setBackgroundResource(R.drawable.button_bg_4);
        } else {
            mTvGz.setBackgroundResource(R.drawable.button_bg_7);
        }

        ImageView ivHead = (ImageView) getView().findViewById(R.id.iv_head);
        // The avatar is cropped to 120x120 and made round. The default head is shown while loading
        // and on error.
        Picasso.with(getContext()).load(user.head).resize(120, 120).centerCrop().transform(new CircleTransform()).placeholder(R.mipmap.user_head_def).error(R.mipmap.user_head_def).into(ivHead);
        ivHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no avatar URL a tap does nothing. Otherwise a one-item list opens in the
                // image browser.
                if (TextUtils.isEmpty(user.head)) return;
                ArrayList<String> imgList = new ArrayList<>();
                imgList.add(user.head);
                ImageBrowser.create(getActivity(), imgList);
            }
        });

        // Counts go into the tab labels. With 0 posts and, say, 5 headlines, the second tab is
        // selected so the user doesn't land on an empty list.
        mTabLayout.getTabAt(0).setText("玩具朋友圈(" + user.wtoutiaonum + ")");
        mTabLayout.getTabAt(1).setText("头条号(" + user.toutiaonum + ")");
        if (user.wtoutiaonum == 0 && user.toutiaonum > 0) {
            mTabLayout.getTabAt(1).select();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_follow) {
            // Without a login the user goes to the login screen and no request is sent.
            if (!AppUtils.isLogin()) {
                startActivity(LoginActivity.class);
                return;
            }
            addFollow();
        }
    }


    /**
     * Sends the follow request and acts on the server's result code rather than the HTTP status
     * alone.
     */
    private void addFollow() {
        ServiceApi.BUILD.addoFllow(Login.getToken(getContext()), mUid).enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                if (response == null) return;
                if (!response.isSuccessful()) return;

                String code = response.body().result.code;
                LogUtils.v("addoFllow:"+code);
                // On success the button is switched to followed locally, with no reload of the
                // profile.
                if (code.equals("200")) {
                    mTvGz.setText("已关注");
                    mTvGz.setBackgroundResource(R.drawable.button_bg_4);
                    // Listeners for this action learn which user changed ("user_id") and the new
                    // state ("isfollow" 1 here, 0 after unfollowing).
                    Intent intent = new Intent("com.zhaotoys.usercenter.refresh");
                    intent.putExtra("tag", "follow");
                    intent.putExtra("isfollow", 1);
                    intent.putExtra("user_id", mUid);
                    localBroadcastManager.sendBroadcast(intent);

                } else if (code.equals("406")) {
                    cancleFollow();
                } else if (code.equals("401")) {
                    ToastUtils.show("用户未登陆验证!");
                    startActivity(LoginActivity.class);
                } else {
                    ToastUtils.show("关注失败！");
                }
            }

            // Network failures are ignored, and the button keeps its old state.
            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {
            }
        });

    }

    /**
     * The unfollow request is sent only from the listener passed to the dialog, so dismissing the
     * dialog leaves the follow in place.
     */
    private void cancleFollow() {
        new PromptDialog(getContext()).setMessage("确定要取消关注?", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ServiceApi.BUILD.cancleFollow(Login.getToken(getContext()), mUid).enqueue(new Callback<ResultData>() {
                    @Override
                    public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                        if (response == null || !response.isSuccessful()) return;
                        String code = response.body().result.code;
                        if (code.equals("200")) {
                            // Resets to "关注", not the "+关注" used when the profile first loads.
                            mTvGz.setText("关注");
                            mTvGz.setBackgroundResource(R.drawable.button_bg_7);
                            Intent intent = new Intent("com.zhaotoys.usercenter.refresh");
                            intent.putExtra("tag", "follow");
                            // The same broadcast as a follow, with isfollow 0.
                            intent.putExtra("isfollow", 0);
                            intent.putExtra("user_id", mUid);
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
}
