/*
 * Invites friends to the promoter programme and shows its rules, invitation notices and sharing
 * actions. onCreate starts a request for the share URL and then sets the layout. Setting the
 * layout runs onContentChanged, which fills the explanation list from an asset file and asks the
 * server for the user's promoter status. When that status request ends, the join button, the QR
 * code link and the notice ticker are set up for that status. Joining sets the same layout again,
 * which runs onContentChanged and fetches the status once more, so the screen redraws for the new
 * status.
 */
package cn.com.pelveno.administrator.myapplication.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.base.RecyclerViewAdapter;
import cn.com.pelveno.administrator.myapplication.base.SimpleObserver;
import cn.com.pelveno.administrator.myapplication.entity.InviteFriendDto;
import cn.com.pelveno.administrator.myapplication.entity.PromoterStatus;
import cn.com.pelveno.administrator.myapplication.entity.ResultDto;
import cn.com.pelveno.administrator.myapplication.fragment.QRCodeDialogFragment;
import cn.com.pelveno.administrator.myapplication.netUtils.RetrofitHelper;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.BaseSuperActivity;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.ShareHelper2;
import cn.com.pelveno.administrator.myapplication.utils.Utils;
import cn.com.pelveno.administrator.myapplication.widgets.ProgressLoading;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class InviteFriendsActivity extends BaseSuperActivity {

    /**
     * Share link returned by applyPromoter; share() uses a fixed fallback while it is still null.
     */
    private String mShareUrl;

    /**
     * Invitation notices from the last status response; set in onNext and read by the ticker.
     */
    List<String> mInviteText;
    /**
     * Index of the notice the ticker is showing; it wraps to 0 past the end of mInviteText.
     */
    private int mInviteIndex;
    ProgressLoading mProgressLoading;
    QRCodeDialogFragment mQrCodeDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColorRes(R.color.white);
        mProgressLoading = new ProgressLoading(this, R.style.LightProgressDialog);
        mQrCodeDialog = new QRCodeDialogFragment();
        // This request runs before the layout is set, so its result may arrive before or after the
        // views are wired; only a status of 1 stores the share URL.
        RetrofitHelper.getInstance(getContext()).getPServer()
                .applyPromoter(new HashMap<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleObserver<ResultDto>() {
                    @Override
                    public void onError(Throwable e) {
                        Log.d("InviteFriendsActivity", "onError:" + e.getMessage());
                    }

                    @Override
                    public void onNext(ResultDto resultDto) {
                        Log.d("InviteFriendsActivity", "applyPromoter:" + resultDto);
                        if (resultDto.getStatus() == 1) {
                            InviteFriendDto inviteFriendDto = resultDto.getResult(InviteFriendDto.class);
                            mShareUrl = inviteFriendDto.shareUrl;
                            Log.d("InviteFriendsActivity", "mShareUrl:" + mShareUrl);
                        }
                    }
                });
        setContentView(R.layout.activity_invite_friends);
    }

    /**
     * Runs on every setContentView call, so everything here (reading the asset, the status
     * request, the click listeners) is redone each time join or addInviteFriend resets the layout.
     */
    @Override
    public void onContentChanged() {
        super.onContentChanged();

        ImageButton ibJoin = findViewById(R.id.ib_join);
        TextView tvQrCode = findViewById(R.id.tv_qrcode);

        FrameLayout flInvitation = findViewById(R.id.fl_invitation);
        TextView tvInvitation = findViewById(R.id.tv_invitation);
        TextView tvInvitationSuccessNum = findViewById(R.id.tv_invitation_success_num);

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        ExplainAdapter adapter = new ExplainAdapter();
        recyclerView.setAdapter(adapter);
        List<String> explains = new ArrayList<>();
        // Each line of the asset file becomes one numbered explanation row; the finally block adds
        // whatever lines were read before any IOException, so a failed read leaves the list empty
        // or partly filled.
        try {
            InputStream inputStream = getContext().getAssets().open("invitation_explain.txt");
            BufferedReader br = new BufferedReader(new InputStreamReader(inputStream, "utf-8"));
            String line;
            while ((line = br.readLine()) != null) explains.add(line);
            br.close();
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            adapter.addAll(explains);
        }

        mProgressLoading.showLoading();
        RetrofitHelper.getInstance(this).getPServer()
                .promoterStatus()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleObserver<ResultDto>() {
                    // Stays 0 unless onNext stores the server's value, so after an error the
                    // screen is set up as if the user has not joined.
                    int mPromoterStatus = 0;

                    @Override
                    public void onCompleted() {
                        // The view setup happens here rather than in onNext so that it also runs
                        // on error, which calls this method directly.
                        mProgressLoading.hideLoading();
                        ibJoin.setImageResource(getPromoterStatusIcon(mPromoterStatus));
                        if (mPromoterStatus == 1) tvInvitationSuccessNum.setVisibility(View.VISIBLE);
                        if (mInviteText != null && mInviteText.size() > 0) {
                            flInvitation.setVisibility(View.VISIBLE);
                            tvInvitation.setText(mInviteText.get(0));
                            wheelInviteText(tvInvitation);
                        }
                        // Status 0 lets the button join and status 1 lets it share; any other
                        // status gets its own icon, but the button does nothing.
                        ibJoin.setOnClickListener(v -> {
                            if (mPromoterStatus == 0) join();
                            if (mPromoterStatus == 1) share();
                        });
                        tvQrCode.setVisibility(mPromoterStatus == 1 ? View.VISIBLE : View.INVISIBLE);
                        tvQrCode.setOnClickListener(v -> {
                            if (mPromoterStatus == 1)
                                mQrCodeDialog.show(getSupportFragmentManager(), "");
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("InviteFriendsActivity", "super.onError(e);");
                        onCompleted();
                    }

                    @Override
                    public void onNext(ResultDto resultDto) {
                        Log.d("InviteFriendsActivity", resultDto.toString());
                        PromoterStatus promoterStatus = resultDto.getResult(PromoterStatus.class);
                        mPromoterStatus = promoterStatus.promoterStatus;
                        tvInvitationSuccessNum.setText("成功邀请" + promoterStatus.successInviteNum + "人");
                        mInviteText = new ArrayList<>();
                        mInviteText.addAll(promoterStatus.inviteNoticeList);
                    }
                });
    }

    /**
     * Slides the text view up from one parent height below into place over 500 ms, showing the
     * next notice as the slide starts. When the slide ends the method calls itself, and each new
     * slide starts 2500 ms later, so the notice changes about every 3 s. Example: with three
     * notices, the text starts at index 0 and then shows 1, 2, 0, 1, and so on.
     */
    final void wheelInviteText(TextView inviteTextView) {
        TranslateAnimation animation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_PARENT, 0,
                TranslateAnimation.RELATIVE_TO_PARENT, 0,
                TranslateAnimation.RELATIVE_TO_PARENT, 1,
                TranslateAnimation.RELATIVE_TO_PARENT, 0
        );
        animation.setDuration(500);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mInviteIndex++;
                if (mInviteIndex >= mInviteText.size()) mInviteIndex = 0;
                inviteTextView.setText(mInviteText.get(mInviteIndex));
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                wheelInviteText(inviteTextView);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        inviteTextView.postDelayed(() -> inviteTextView.startAnimation(animation), 2500);
    }

    /**
     * Sends the promoter application; 1500 ms after the stream completes it hides the loading
     * dialog and sets the layout again, which runs onContentChanged and fetches the new status.
     */
    final void join() {
        mProgressLoading.showLoading();
        RetrofitHelper.getInstance(this).getPServer()
                .submitPromoter()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleObserver<ResultDto>() {
                    @Override
                    public void onCompleted() {
                        new Handler().postDelayed(() -> {
                            mProgressLoading.hideLoading();
                            setContentView(R.layout.activity_invite_friends);
                        }, 1500);
                    }
                });
    }

    /**
     * Opens the share panel with a fixed title, description and image and with the user's share
     * link. Shares to WeChat and WeChat Moments are only logged, a share to any other platform
     * shows a success toast, and a cancelled share shows a cancel notice.
     */
    final void share() {
        if (mShareUrl == null) {
            mShareUrl = "http://www.shop.example/";
        }
        ShareHelper2 shareHelper = new ShareHelper2(this)
                .setShareInfo(1,
                        "我的玩具信息在示例商城发布了，一起加入玩具最大朋友圈吧！",
                        "玩具买卖，轻松\u201c点\u201d！",
                        mShareUrl,
                        "http://assets.shop.example/2019/01/31/20190131154152ba3c5fe1d6d6708b5bffaeb6942b7e045509.png"
                )
                .setShareListener(new ShareHelper2.SimpleShareListener() {
                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        Log.d("InviteFriendsActivity", share_media.getName());
                        if (share_media == SHARE_MEDIA.WEIXIN) {
                            Log.d("InviteFriendsActivity", "微信分享完成");
                        } else if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                            Log.d("InviteFriendsActivity", "朋友圈分享完成");
                        } else {
                            Toast.makeText(getApplicationContext(), "分享成功", Toast.LENGTH_SHORT).show();
                            Log.d("InviteFriendsActivity", "分享成功");
                        }
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        Utils.showToast("您已取消分享");
                    }
                });
        shareHelper.create().show();
    }

    /**
     * Sends the add-invite-friend request and then rebuilds the screen in the same way as join:
     * after a 1500 ms delay it hides the loading dialog and sets the layout again.
     */
    private void addInviteFriend() {
        mProgressLoading.showLoading();
        RetrofitHelper.getInstance(this).getPServer()
                .addInviteFriend()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleObserver<ResultDto>() {
                    @Override
                    public void onCompleted() {
                        new Handler().postDelayed(() -> {
                            mProgressLoading.hideLoading();
                            setContentView(R.layout.activity_invite_friends);
                        }, 1500);
                    }
                });
    }

    @DrawableRes
    final int getPromoterStatusIcon(int promoterStatus) {
        // Status 1 gets yaoqinghaoyou, 0 gets shenqingjiaru, and any other value gets
        // danshenhetongguo.
        return promoterStatus == 1 ? R.mipmap.yaoqinghaoyou : promoterStatus == 0 ? R.mipmap.shenqingjiaru : R.mipmap.danshenhetongguo;
    }

    private class ExplainAdapter extends RecyclerViewAdapter<String> {
        @Override
        public View onCreateHolderView(LayoutInflater inflater, ViewGroup parent, int viewType) {
            return inflater.inflate(R.layout.item_invite_explain, parent, false);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Rows are numbered from 1, so position 0 shows "1" beside the first line of the asset
            // file.
            holder.findTextViewById(R.id.tv_num, String.valueOf(position + 1));
            holder.findTextViewById(R.id.tv_explain, get(position));
        }
    }
}
