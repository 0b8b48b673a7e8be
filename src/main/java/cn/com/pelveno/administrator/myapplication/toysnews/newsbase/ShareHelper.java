/*
 * Builds a bottom-sheet share panel and sends the stored content to one social platform through
 * the Umeng share SDK. The call order is setShareInfo, then optionally
 * setCallShareSuccessListener, then create(). create must run before any button click, because it
 * wires the buttons and onClick dismisses the dialog it stores. Each click wraps the stored URL,
 * title, description and thumbnail into web or video media according to mShareType. It then picks
 * a platform from the button id after checking that the target app is installed, and starts the
 * share with this object as the SDK callback. The callbacks show and dismiss one progress dialog
 * held in a field and may notify the success listener.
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

public class ShareHelper implements View.OnClickListener, UMShareListener {

    private Activity mActivity;
    /**
     * Created in onStart and dismissed in onResult, onError and onCancel. It stays null until the
     * first onStart, and onResult only notifies mShareListener when it is non-null.
     */
    private ProgressDialog mAutherDialog;
    private String mSharePhoto;
    private String mShareTitle;
    private String mShareUrl;
    private String mShareContent;
    /**
     * 1 selects web-link media and 2 selects video media. 3 and any other value attach no media to
     * the share.
     */
    private int mShareType;
    private ExpandedBottomSheetDialog mDialog;
    /**
     * Filled lazily on the first isAppInstall call and then reused. An app installed later during
     * this helper's lifetime is not seen.
     */
    private List<ApplicationInfo> mInstalledApps;
    private CallShareSuccessListener mShareListener;

    public ShareHelper(Activity activity) {
        mActivity = activity;
    }

    /**
     * Stores the values without validation. For types 1 and 2 a null or empty URL means no media
     * is attached; other empty fields are skipped when the media is built.
     */
    public ShareHelper setShareInfo(int shareType, String shareTitle, String shareContent, String shareUrl,
                                    String sharePhoto) {
        mShareType = shareType;
        mShareTitle = shareTitle;
        mShareContent = shareContent;
        mShareUrl = shareUrl;
        mSharePhoto = sharePhoto;
        return this;
    }

    /**
     * Each call builds a new dialog and replaces mDialog, so onClick dismisses only the most
     * recently created one.
     */
    public ExpandedBottomSheetDialog create() {
        mDialog = new ExpandedBottomSheetDialog(mActivity);
        mDialog.setContentView(R.layout.dialog_share);
        // The translucent-status flag is applied only on API 21 and above.
        boolean applyStatausBar = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
        // 沉浸式状态栏
        if (applyStatausBar) {
            mDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        mDialog.findViewById(R.id.btn_sina).setOnClickListener(this);
        mDialog.findViewById(R.id.btn_wechat).setOnClickListener(this);
        mDialog.findViewById(R.id.btn_wxcircle).setOnClickListener(this);
        mDialog.findViewById(R.id.btn_qzone).setOnClickListener(this);
        mDialog.findViewById(R.id.btn_qq).setOnClickListener(this);
        mDialog.findViewById(R.id.btn_copy).setOnClickListener(this);
        return mDialog;
    }

    @Override
    public void onClick(View view) {
        // A new ShareAction per click keeps the platform and media of a previous click from
        // carrying over.
        ShareAction shareAction = new ShareAction(mActivity);
        if (mShareType == 1) {
            // 分享 链接
            UMWeb web = null;
            // The URL is mandatory. Without it web stays null, so title, description and thumbnail
            // are all dropped.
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
            // Same rule as the link branch: no URL means no video media and no title, description
            // or thumbnail.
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
        // Each id check is independent, but a view has one id, so at most one platform is set per
        // click.
        if (view.getId() == R.id.btn_sina) {
            shareAction.setPlatform(SHARE_MEDIA.SINA);
        }
        if (view.getId() == R.id.btn_wechat) {
            // When the app is missing, no platform is set, so the share further down is skipped
            // and only the dialog is dismissed.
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
        // The copy button sets no platform, so it only fills the clipboard and shows a toast. With
        // an empty URL it does nothing before the dismiss.
        if (view.getId() == R.id.btn_copy) {
            if (!TextUtils.isEmpty(mShareUrl)) {
                ClipboardManager clipboardManager = (ClipboardManager) mActivity.getSystemService(Context
                        .CLIPBOARD_SERVICE);
                // 将ClipData内容放到系统剪贴板里
                clipboardManager.setPrimaryClip(ClipData.newPlainText(null, mShareUrl));
                if (clipboardManager.hasPrimaryClip()) {
                    clipboardManager.getPrimaryClip().getItemAt(0).getText();
                }
                ToastUtils.show("复制成功");
            }
        }
        // This runs after the platform branches, only when one of them set a platform.
        if (shareAction.getPlatform() != null) {
            shareAction.setCallback(this);
            shareAction.share();
        }
        // Runs for every click, including ones where the install check failed or nothing was
        // shared.
        mDialog.dismiss();
    }

    @Override
    public void onStart(SHARE_MEDIA platform) {
        // A new ProgressDialog replaces the field on each share start, so a dialog from an earlier
        // share is no longer referenced here.
        mAutherDialog = new ProgressDialog(mActivity);
        mAutherDialog.setMessage("正在操作...");
        mAutherDialog.show();
    }

    @Override
    public void onResult(SHARE_MEDIA platform) {
        Log.d("ShareHelper", "onResult");
        if (mAutherDialog != null) {
            mAutherDialog.dismiss();
            if (mShareListener != null) {
                // A platform whose name is "wxsession" gets no success callback. For other
                // platforms the callback fires only if onStart created the progress dialog first.
                if (!"wxsession".equals(platform.getName())) {
                    mShareListener.onShareSuccess();
                }
            }
        }
    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable t) {
        if (mAutherDialog != null) {
            mAutherDialog.dismiss();
        }
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
        if (mAutherDialog != null) {
            mAutherDialog.dismiss();
        }
    }

    /**
     * Case-insensitive linear scan over the cached installed-application list, so for example
     * "COM.TENCENT.MM" matches an entry "com.tencent.mm".
     */
    public boolean isAppInstall(String packName) {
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
     * Its only caller is onResult, which invokes it when the rules checked there are met.
     */
    public interface CallShareSuccessListener {
        void onShareSuccess();
    }

    /**
     * Returns this for chaining. Passing null turns success notification off.
     */
    public ShareHelper setCallShareSuccessListener(CallShareSuccessListener shareListener) {
        mShareListener = shareListener;
        return this;
    }
}
