/*
 * Opens share boards for five social platforms and sends an image, or a web link card, to
 * whichever platform the user picks. The stored context is cast to Activity on every share, so it
 * must be an Activity. showShare checks that the chosen platform's app is installed before
 * sharing, showShareImage skips that check, and showShareUrl hands a prepared web object straight
 * to the board. Every share reports to the same listener, and all of its callbacks do nothing.
 */
package cn.com.pelveno.administrator.myapplication.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import cn.com.pelveno.administrator.myapplication.R;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

public class ShareFactory {
    private Context context;

    // 分享到微信好友和朋友圈，新浪微博，qq好友和qq空间。
    final SHARE_MEDIA displaylist[] = {SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ,
            SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA};

    public ShareFactory(Context context) {
        this.context = context;
    }

    UMShareListener um = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }
    };

    public void showShare(final String filePath) {
        // The launcher icon becomes the thumbnail of the shared image.
        final UMImage img = new UMImage(context, filePath);
        img.setThumb(new UMImage(context, R.mipmap.ic_launcher));
        new ShareAction((Activity) context).setDisplayList(displaylist)
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(final SnsPlatform platform, final SHARE_MEDIA share_media) {

                        // For QZone the QQ app is checked first, and a missing QQ stops the share
                        // with a toast before the general check for the chosen platform runs.
                        if (platform.mKeyword.equalsIgnoreCase("qzone")) {
                            if (!UMShareAPI.get(context).isInstall((Activity) context, SHARE_MEDIA.QQ)) {
                                Utils.showToast(context, "该设备暂时没有安装" + getText(platform.mKeyword) + "客户端，请先下载安装！");
                                return;
                            }
                        }

                        if (!UMShareAPI.get(context).isInstall((Activity) context, share_media)) {
                            Utils.showToast(context, "该设备暂时没有安装" + getText(platform.mKeyword) + "客户端，请先下载安装！");
                            return;
                        }

                        // QQ and QZone receive only the image; the other platforms also get the
                        // fixed text.
                        if (share_media == SHARE_MEDIA.QQ || share_media == SHARE_MEDIA.QZONE) {
                            new ShareAction((Activity) context).setPlatform(share_media)
                                    .setCallback(um)
                                    .withMedia(img)
                                    .share();
                        } else {
                            new ShareAction((Activity) context).setPlatform(share_media)
                                    .setCallback(um)
                                    .withText("示例商城")
                                    .withMedia(img)
                                    .share();
                        }
                    }
                }).open();
    }

    public void showShareImage(final String filePath) {
        final UMImage image = new UMImage(context, filePath);
        image.setThumb(new UMImage(context, R.mipmap.ic_launcher));
        new ShareAction((Activity) context).setDisplayList(displaylist)
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(final SnsPlatform platform, final SHARE_MEDIA share_media) {
                        // This uses the same split as showShare, but runs no install check before
                        // sharing.
                        if (share_media == SHARE_MEDIA.QQ || share_media == SHARE_MEDIA.QZONE) {
                            new ShareAction((Activity) context).setPlatform(share_media).setCallback(um)
                                    .withMedia(image)
                                    .share();
                        } else {
                            new ShareAction((Activity) context).setPlatform(share_media).setCallback(um)
                                    .withText("示例商城")
                                    .withMedia(image)
                                    .share();
                        }

                    }
                }).open();
    }

    public void showShareUrl(String imageUrl, String titleStr, String urlStr) {
        // 缩略图
        UMImage image = null;
        // TextUtils.isEmpty treats null and "" alike, so either one falls back to the launcher
        // icon as the thumbnail.
        if (!TextUtils.isEmpty(imageUrl)) {
            image = new UMImage(context, imageUrl);
        } else {
            image = new UMImage(context, R.mipmap.ic_launcher);
        }
        // 构造要分享的网页对象
        UMWeb umWeb = new UMWeb(urlStr);
        umWeb.setTitle(titleStr);
        umWeb.setThumb(image);
        // The title doubles as the description.
        umWeb.setDescription(titleStr);
        // Here the media is attached before open(), so the board shares the web card directly to
        // the picked platform without a click callback.
        new ShareAction((Activity) context).withMedia(umWeb).setDisplayList(displaylist)
                .setCallback(um).open();
    }

    /**
     * Maps a platform keyword, ignoring case, to the app name shown in the install toast; any
     * keyword other than sina, wechat or wxcircle, such as qzone, yields QQ.
     */
    private String getText(final String keyword) {
        if (keyword.equalsIgnoreCase("sina")) {
            return "新浪微博";
        } else if (keyword.equalsIgnoreCase("wechat") || keyword.equalsIgnoreCase("wxcircle")) {
            return "微信";
        }
        return "QQ";
    }
}
