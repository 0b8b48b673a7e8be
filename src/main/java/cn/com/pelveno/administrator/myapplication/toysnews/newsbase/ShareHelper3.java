/*
 * Builds a bottom-sheet share dialog and sends the stored title, content, URL and photo to the
 * platform whose button was tapped. Callers chain setShareInfo and, if they want callbacks,
 * setShareListener, then call create and show the dialog it returns. All six buttons go to one
 * onClick. It builds a web or video object from the stored fields, picks a platform from the view
 * id, and shares only if a platform was chosen. Four of the buttons first check that the target
 * app is installed, using a list of installed applications fetched once and then kept. The inner
 * ShareListener shows a progress dialog while the share runs and passes each callback on to the
 * caller's listener when one is set.
 */
package cn.com.pelveno.administrator.myapplication.toysnews.newsbase;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.base.BaseApplication;
import cn.com.pelveno.administrator.myapplication.toysnews.newsutils.ToastUtils;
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

public class ShareHelper3 {

    /**
     * The activity is the context for the dialogs, the ShareAction, the thumbnail image, the
     * clipboard service and the package manager.
     */
    private Activity mActivity;
    private ExpandedBottomSheetDialog mDialog;

    /**
     * In onClick, 1 builds a web object and 2 builds a video object. For any other value no media
     * is attached to the ShareAction.
     */
    private int mShareType;// 分享类型
    private String mShareTitle;
    private String mShareContent;
    /**
     * This URL is needed for any media object and for the copy button. Empty or null values in the
     * other three fields are skipped rather than sent.
     */
    private String mShareUrl;
    private String mSharePhoto;

    /**
     * This listener may be null. Every forward in ShareListener checks it first, and it is read at
     * callback time, not copied.
     */
    private UMShareListener mShareListener;

    public ShareHelper3(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * 分享信息
     * @param shareType 1普通web页面 2普通视频 3音乐
     */
    public ShareHelper3 setShareInfo(int shareType, String shareTitle, String shareContent, String shareUrl, String sharePhoto) {
        // The values are only stored here and are read again on each tap. Calling this after
        // create changes what the next tap shares.
        this.mShareType = shareType;
        this.mShareTitle = shareTitle;
        this.mShareContent = shareContent;
        this.mShareUrl = shareUrl;
        this.mSharePhoto = sharePhoto;
        return this;
    }

    public ExpandedBottomSheetDialog create() {
        // Each call makes a new dialog and replaces mDialog. onClick dismisses whichever dialog
        // was created last.
        mDialog = new ExpandedBottomSheetDialog(mActivity);
        mDialog.setContentView(R.layout.dialog_share);

        // On API 21 and above a translucent status-bar flag is added to the dialog's window. Below
        // that the window is left unchanged.
        final boolean isFuckMiuiStatus = android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
        if (isFuckMiuiStatus) {
            mDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // Each listener calls the same handler, which tells the buttons apart only by view id.
        mDialog.findViewById(R.id.btn_sina).setOnClickListener(view -> onClick(view));
        mDialog.findViewById(R.id.btn_wechat).setOnClickListener(view -> onClick(view));
        mDialog.findViewById(R.id.btn_wxcircle).setOnClickListener(view -> onClick(view));
        mDialog.findViewById(R.id.btn_qzone).setOnClickListener(view -> onClick(view));
        mDialog.findViewById(R.id.btn_qq).setOnClickListener(view -> onClick(view));
        mDialog.findViewById(R.id.btn_copy).setOnClickListener(view -> onClick(view));

        return mDialog;
    }

    private void onClick(View view) {
        // A fresh ShareAction on every tap keeps the media and platform from an earlier tap from
        // carrying over.
        ShareAction shareAction = new ShareAction(mActivity);
        if(mShareType == 1) {
            //分享单个url
            //创建分享的URL，视频，音频和图片
            UMWeb shareWeb = null;
            // Without a URL the object is never created, so title, description and thumbnail are
            // skipped and no web media is attached.
            if (!TextUtils.isEmpty(mShareUrl)) {
                 shareWeb = new UMWeb(mShareUrl);
            }
            //创建一个UMWeb对象
            if (shareWeb != null && !TextUtils.isEmpty(mShareTitle)) {
                shareWeb.setTitle(mShareTitle);// 分享的主标题
            }
            if (shareWeb != null && !TextUtils.isEmpty(mShareContent)) {
                shareWeb.setDescription(mShareContent);// 分享的子标题
            }
            if (shareWeb != null && !TextUtils.isEmpty(mSharePhoto)) {
                // The thumbnail is built from the photo string with the activity as context.
                shareWeb.setThumb(new UMImage(mActivity, mSharePhoto));// 设置缩略图
            }
            //创建分享的分享面板，传入分享类型和web对象，也可以是视频或音频
            if(shareWeb != null){
                shareAction.withMedia(shareWeb);
            }
        }else if(mShareType == 2) {
            //分享单个视频
            UMVideo umVideo = null;
            if (!TextUtils.isEmpty(mShareUrl)) {
                // The video path mirrors the web path: no URL means no video object and nothing
                // attached.
                umVideo = new UMVideo(mShareUrl);
            }
            if (umVideo != null && !TextUtils.isEmpty(mShareTitle)) {
                umVideo.setTitle(mShareTitle);
            }
            if (umVideo != null && !TextUtils.isEmpty(mShareContent)) {
                umVideo.setDescription(mShareContent);// 分享的子标题
            }
            if (umVideo != null && !TextUtils.isEmpty(mSharePhoto)) {
                umVideo.setThumb(new UMImage(mActivity, mSharePhoto));// 设置缩略图
            }
            //创建分享的分享面板，传入分享类型和web对象，也可以是视频或音频
            if (umVideo != null){
                shareAction.withMedia(umVideo);
            }
        }else if(mShareType == 3) {
            //分享单个音乐
            // 设置音乐网络播放地址
            UMusic music = new UMusic("");
        }

        // These are separate if blocks, but a view has one id, so at most one of them sets a
        // platform.
        if (view.getId() == R.id.btn_sina) {
            shareAction.setPlatform(SHARE_MEDIA.SINA);
        }
        if (view.getId() == R.id.btn_wechat) {
            // If the app is missing, the toast is shown and no platform is set. For example,
            // tapping this button with that package absent gives a null getPlatform, so no share
            // runs and the dialog still closes.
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

        // The copy button never sets a platform, so it only copies text. An empty URL gives no
        // copy and no toast, only the dismiss.
        if (view.getId() == R.id.btn_copy) {
            if (!TextUtils.isEmpty(mShareUrl)){
                ClipboardManager cmb = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                //将URL数据复制到剪切板 url
                cmb.setPrimaryClip(ClipData.newPlainText((CharSequence) null, mShareUrl));
                //从剪切板拿数据，若要粘贴，便放此处
                if (cmb.hasPrimaryClip()) {
                    cmb.getPrimaryClip().getItemAt(0).getText();
                }
                ToastUtils.show("复制成功");

           }
        }

        // The share runs only when a platform was set above; the dialog is closed after every tap.
        if (shareAction.getPlatform() != null) {
            // A new ShareListener for each share gives every share its own progress dialog.
            shareAction.setCallback(new ShareListener());
            shareAction.share();
        }
        mDialog.dismiss();
    }

    /**
     * This is filled on the first isAppInstall call and kept for the helper's lifetime. Apps
     * installed after that first check are not seen.
     */
    private List<ApplicationInfo> mInstalledApps;

    /**
     * 判断应用是否安装
     * @param packageName 包名
     */
    private boolean isAppInstall(String packageName) {
        // 获取所有已安装程序的包信息
        if(mInstalledApps == null) {
            // With flag 0 the list holds basic ApplicationInfo for every installed application.
            mInstalledApps = mActivity.getPackageManager().getInstalledApplications(0);
        }

        for (ApplicationInfo info : mInstalledApps) {
            // This is a linear, case-insensitive scan of the cached list. It returns true on the
            // first package name that matches.
            if (info.packageName.equalsIgnoreCase(packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * ShareListener wraps the share callbacks. It manages the progress dialog, then forwards to
     * mShareListener.
     */
    private class ShareListener implements UMShareListener {
        /**
         * The progress dialog is created lazily on the first onStart and reused on later starts of
         * the same listener.
         */
        private ProgressDialog mAutherDialog;

        @Override
        public void onStart(SHARE_MEDIA platform) {
            if(mAutherDialog == null) {
                mAutherDialog = new ProgressDialog(mActivity);
                mAutherDialog.setMessage("正在操作...");
            }
            mAutherDialog.show();

            if (mShareListener != null) {
                mShareListener.onStart(platform);
            }
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("ShareHelper", "onResult");
            // The null check covers a result that arrives before onStart has created the dialog.
            // The same check appears in onError and onCancel.
            if (mAutherDialog != null) {
                mAutherDialog.dismiss();
            }

            if (mShareListener != null) {
                mShareListener.onResult(platform);
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            if (mAutherDialog != null) {
                mAutherDialog.dismiss();
            }
            if (mShareListener != null) {
                mShareListener.onError(platform, t);
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            if (mAutherDialog != null) {
                mAutherDialog.dismiss();
            }
            if (mShareListener != null) {
                mShareListener.onCancel(platform);
            }
        }

    }

    /**
     * This returns this for chaining. The listener can be set before or after create, because it
     * is read only when a callback fires.
     */
    public ShareHelper3 setShareListener(UMShareListener shareListener) {
        mShareListener = shareListener;
        return this;
    }

    /**
     * This listener does nothing in any of its four methods, so callers can extend it and override
     * only the callbacks they care about.
     */
    public static class SimpleShareListener implements UMShareListener {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }
    }

}
