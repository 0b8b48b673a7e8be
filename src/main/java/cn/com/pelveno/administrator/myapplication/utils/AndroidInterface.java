package cn.com.pelveno.administrator.myapplication.utils;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import cn.com.pelveno.administrator.myapplication.entity.H5ShareDto;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.ShareHelper;

import com.google.gson.Gson;
import com.just.agentweb.AgentWeb;

/**
 * The object a web page in an AgentWeb screen reaches as "js": the page can open the share panel
 * with its own title, text, link and picture (same call and JSON as {@link WebHost#acllJsShare}).
 */
public class AndroidInterface {

    private final Activity mActivity;
    private final ShareHelper.CallShareSuccessListener mShareListener;

    /** agentWeb is the page's host; the bridge itself needs only the activity and listener. */
    public AndroidInterface(AgentWeb agentWeb, Activity activity,
                            ShareHelper.CallShareSuccessListener shareListener) {
        mActivity = activity;
        mShareListener = shareListener;
    }

    /** json: {"share_title", "share_content", "share_url", "share_pic"}. */
    @JavascriptInterface
    public void acllJsShare(String json) {
        final H5ShareDto shareDto = new Gson().fromJson(json, H5ShareDto.class);
        mActivity.runOnUiThread(() -> new ShareHelper(mActivity)
                .setShareInfo(1, shareDto.share_title, shareDto.share_content, shareDto.share_url,
                        shareDto.share_pic)
                .setCallShareSuccessListener(mShareListener)
                .create()
                .show());
    }
}
