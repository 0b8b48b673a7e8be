/*
 * Presents a bottom sheet of five share buttons and sends the stored link or video to the chosen
 * platform through the Umeng share SDK. Setters store the content and an optional UMShareListener.
 * create() builds the dialog and wires each button to the private onClick by method reference, so
 * a click only works after create. Each click builds media from the stored fields, selects a
 * platform after an installed-app check, and starts the share with a new inner ShareListener. That
 * listener owns a progress dialog for its share and forwards each SDK callback to the caller's
 * listener. SimpleShareListener supplies empty callbacks so a subclass can override only some of
 * them.
 */
package cn.com.pelveno.administrator.myapplication.toysnews.newsbase;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.base.BaseApplication;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.ExpandedBottomSheetDialog;
import cn.com.pelveno.administrator.myapplication.utils.Utils;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.media.UMusic;

import java.util.List;

/**
 * The click handler is private and is reached only through the method references set in create.
 */
public class ShareHelper2 {

    private Activity mActivity;
    private String mSharePhoto;
    private String mShareTitle;
    private String mShareUrl;
    private String mShareContent;
    private int mShareType;
    private ExpandedBottomSheetDialog mDialog;
    /**
     * Lazily filled on the first install check and reused afterwards, so apps installed later are
     * not detected.
     */
    private List<ApplicationInfo> mInstalledApps;
    /**
     * Optional. When null, SDK callbacks only show and dismiss the progress dialog.
     */
    private UMShareListener mShareListener;

    public ShareHelper2(Activity activity) {
        mActivity = activity;
    }

    /**
     * Values are stored as given. For types 1 and 2 an empty URL means the share carries no media.
     */
    public ShareHelper2 setShareInfo(int shareType, String shareTitle, String shareContent, String shareUrl,
                                     String sharePhoto) {
        mShareType = shareType;
        mShareTitle = shareTitle;
        mShareContent = shareContent;
        mShareUrl = shareUrl;
        mSharePhoto = sharePhoto;
        return this;
    }

    /**
     * Replaces mDialog on each call and wires five platform buttons; no copy action is connected
     * here.
     */
    public ExpandedBottomSheetDialog create() {
        mDialog = new ExpandedBottomSheetDialog(mActivity);
        mDialog.setContentView(R.layout.dialog_share);
        boolean applyStatausBar = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
        // 沉浸式状态栏
        if (applyStatausBar) {
            mDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        mDialog.findViewById(R.id.btn_sina).setOnClickListener(this::onClick);
        mDialog.findViewById(R.id.btn_wechat).setOnClickListener(this::onClick);
        mDialog.findViewById(R.id.btn_wxcircle).setOnClickListener(this::onClick);
        mDialog.findViewById(R.id.btn_qzone).setOnClickListener(this::onClick);
        mDialog.findViewById(R.id.btn_qq).setOnClickListener(this::onClick);
        return mDialog;
    }

    private void onClick(View view) {
        // A new action per click keeps the platform and media of earlier clicks out of this share.
        ShareAction shareAction = new ShareAction(mActivity);
        if (mShareType == 1) {
            // 分享 链接
            UMWeb web = null;
            // No URL leaves web null, so title, description and thumbnail are not attached either.
            if (!TextUtils.isEmpty(mShareUrl)) {
                web = new UMWeb(mShareUrl);
            }
            if (web != null && !TextUtils.isEmpty(mShareTitle)) {
                web.setTitle(mShareTitle);
            }
            if (web != null && !TextUtils.isEmpty(mShareContent)) {
                web.setDescription(mShareContent);
            }
            if (web != null && !TextUtils.isEmpty(mSharePhoto)) {
                web.setThumb(new UMImage(mActivity, mSharePhoto));
            }
            if (web != null) {
                shareAction.withMedia(web);
            }
        } else if (mShareType == 2) {
            // 分享 视频
            UMVideo video = null;
            // The video branch follows the same rule: the URL must be non-empty before any other
            // field is used.
            if (!TextUtils.isEmpty(mShareUrl)) {
                video = new UMVideo(mShareUrl);
            }
            if (video != null && !TextUtils.isEmpty(mShareTitle)) {
                video.setTitle(mShareTitle);
            }
            if (video != null && !TextUtils.isEmpty(mShareContent)) {
                video.setDescription(mShareContent);
            }
            if (video != null && !TextUtils.isEmpty(mSharePhoto)) {
                video.setThumb(new UMImage(mActivity, mSharePhoto));
            }
            if (video != null) {
                shareAction.withMedia(video);
            }
        } else if (mShareType == 3) {
            // 分享 音频
            new UMusic("");
        }
        // A view id matches at most one of these checks, so at most one platform is chosen.
        if (view.getId() == R.id.btn_sina) {
            shareAction.setPlatform(SHARE_MEDIA.SINA);
        }
        if (view.getId() == R.id.btn_wechat) {
            // If the app is missing, only a toast is shown and the platform stays unset, which
            // skips the share below.
            if (isAppInstall("com.tencent.mm")) {
                shareAction.setPlatform(SHARE_MEDIA.WEIXIN);
            } else {
                Utils.showToast(BaseApplication.getContext(), "请先安装微信");
            }
        }
        if (view.getId() == R.id.btn_wxcircle) {
            if (isAppInstall("com.tencent.mm")) {
                shareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
            } else {
                Utils.showToast(BaseApplication.getContext(), "请先安装微信");
            }
        }
        if (view.getId() == R.id.btn_qzone) {
            if (isAppInstall("com.tencent.mobileqq")) {
                shareAction.setPlatform(SHARE_MEDIA.QZONE);
            } else {
                Utils.showToast(BaseApplication.getContext(), "请先安装QQ");
            }
        }
        if (view.getId() == R.id.btn_qq) {
            if (isAppInstall("com.tencent.mobileqq")) {
                shareAction.setPlatform(SHARE_MEDIA.QQ);
            } else {
                Utils.showToast(BaseApplication.getContext(), "请先安装QQ");
            }
        }
        // A fresh listener per click gives each share its own progress dialog, so no dialog state
        // carries over between shares. The share runs only when a platform was set above.
        if (shareAction.getPlatform() != null) {
            shareAction.setCallback(new ShareListener());
            shareAction.share();
        }
        // Dismissed on every click, whether or not a share was started.
        mDialog.dismiss();
    }

    /**
     * Non-static, so it reads mActivity and mShareListener from the helper when each callback
     * runs. A listener set after the share starts still receives later callbacks.
     */
    private class ShareListener implements UMShareListener {

        /**
         * Belongs to one share; it is null until onStart runs for that share.
         */
        private ProgressDialog mAutherDialog;

        @Override
        public void onStart(SHARE_MEDIA share_media) {
            // Created on the first onStart only, so a repeated onStart for the same share reuses
            // and re-shows the same dialog.
            if (mAutherDialog == null) {
                mAutherDialog = new ProgressDialog(mActivity);
                mAutherDialog.setMessage("正在操作...");
            }
            mAutherDialog.show();
            if (mShareListener != null) {
                mShareListener.onStart(share_media);
            }
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            Log.d("ShareHelper", "onResult");
            if (mAutherDialog != null) {
                mAutherDialog.dismiss();
            }
            // The caller is notified whether or not a progress dialog was ever created.
            if (mShareListener != null) {
                mShareListener.onResult(share_media);
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            if (mAutherDialog != null) {
                mAutherDialog.dismiss();
            }
            // The throwable is passed through unchanged to the caller's listener.
            if (mShareListener != null) {
                mShareListener.onError(share_media, throwable);
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            if (mAutherDialog != null) {
                mAutherDialog.dismiss();
            }
            if (mShareListener != null) {
                mShareListener.onCancel(share_media);
            }
        }
    }

    /**
     * Static, so it holds no reference to a helper and can be given to setShareListener directly
     * or subclassed.
     */
    public static class SimpleShareListener implements UMShareListener {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
        }
    }

    /**
     * Case-insensitive match against every cached package name, so "com.tencent.mobileqq" matches
     * regardless of letter case.
     */
    private boolean isAppInstall(String packName) {
        if (mInstalledApps == null) {
            mInstalledApps = mActivity.getPackageManager().getInstalledApplications(0);
        }
        for (ApplicationInfo info : mInstalledApps) {
            //获取各自的包名
            if (info.packageName.equalsIgnoreCase(packName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns this for chaining. Null disables forwarding of SDK callbacks.
     */
    public ShareHelper2 setShareListener(UMShareListener shareListener) {
        mShareListener = shareListener;
        return this;
    }
}
