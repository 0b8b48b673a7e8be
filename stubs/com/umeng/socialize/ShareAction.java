// Stand-in for the social SDK's share request (the platforms can't be reached here).
// open() shows a plain list of the display platforms; share() logs what would be sent and reports
// onStart then onResult to the callback. Without a platform there is nothing to share to, so nothing is reported.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

public class ShareAction {
    private final Activity mActivity;
    private SHARE_MEDIA mPlatform;
    private SHARE_MEDIA[] mDisplayList = SHARE_MEDIA.values();
    private UMShareListener mCallback;
    private ShareBoardlistener mBoardListener;
    private BaseMediaObject mMedia;
    private String mText;

    public ShareAction(Activity activity) {
        mActivity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
        return this;
    }

    public SHARE_MEDIA getPlatform() {
        return mPlatform;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        mDisplayList = list;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        mCallback = callback;
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        mBoardListener = listener;
        return this;
    }

    public ShareAction withMedia(BaseMediaObject media) {
        mMedia = media;
        return this;
    }

    public ShareAction withText(String text) {
        mText = text;
        return this;
    }

    public void open() {
        String[] labels = new String[mDisplayList.length];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = mDisplayList[i].getLabel();
        }
        new AlertDialog.Builder(mActivity).setItems(labels, (dialog, which) -> {
            SHARE_MEDIA media = mDisplayList[which];
            if (mBoardListener != null) {
                mBoardListener.onclick(new SnsPlatform(media.getKeyword()), media);
            } else {
                setPlatform(media).share();
            }
        }).show();
    }

    /**
     * The SDK's share() passes the content to the platform's app and can end in onError or
     * onCancel; here nothing leaves the device and onResult is the only outcome.
     */
    public void share() {
        if (mPlatform == null) {
            return;
        }
        if (mCallback != null) {
            mCallback.onStart(mPlatform);
        }
        Log.i("ShareAction", "share to " + mPlatform.getName() + ": text=" + mText + ", media=" + mMedia);
        if (mCallback != null) {
            mCallback.onResult(mPlatform);
        }
    }
}
