/*
 * Connects a WebView page to native features: page script calls the @JavascriptInterface methods
 * to go back to MainActivity or finish the activity, open a share dialog, start an Alipay or
 * WeChat payment, or ask for login. Results go back to the page as javascript: URLs (rechargeBack,
 * loginBack) loaded into mWebView. Work done on worker threads (the blocking Alipay call and the
 * login-back thread) is posted as a Message to one of two Handlers, which then touch Toast and the
 * WebView. The constructor registers this object with LoginBroadcastReceiver, so a login broadcast
 * also pushes the token to the page.
 */
package cn.com.pelveno.administrator.myapplication.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.activity.LoginActivity;
import cn.com.pelveno.administrator.myapplication.base.MainActivity;
import cn.com.pelveno.administrator.myapplication.entity.H5ShareDto;
import cn.com.pelveno.administrator.myapplication.entity.PayResult;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.ShareHelper3;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.Login;
import cn.com.pelveno.administrator.myapplication.toysnews.newsservice.LoginBroadcastReceiver;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;

public class WebHost implements LoginBroadcastReceiver.ActionListener {
    public Context context;
    private Activity mActivity;
    public WebView mWebView;
    private String mUrl;
    /**
     * Decides what acllJs does: 0 to 3 start MainActivity with homeTag set to this same value, 4
     * and 5 finish the hosting activity, and any other value does nothing.
     */
    private int mBackType;
    private GsonBuilder builder;
    private Gson gson;
    /**
     * Holds the Alipay order string from the page; it is set before the pay thread starts and is
     * read inside that thread.
     */
    private String alipay_sdk;
    private LoginBroadcastReceiver loginBroadcastReceiver;
    private static final int ALIPAY = 0;
    private static final int SDK_PAY_FLAG = 1;
    private static final int LOGIN_BACK_FLAG = 2;
    HashMap<String, String> map = new HashMap<>();
    private IWXAPI api;

    public WebHost(Context context, Activity mActivity, WebView mWebView, String url,int backType) {
        this.context = context;
        this.mActivity = mActivity;
        this.mWebView = mWebView;
        this.mUrl = url;
        this.mBackType=backType;
        // The receiver keeps this instance as its ActionListener, so onLoginReceive is called when
        // a login broadcast arrives.
        loginBroadcastReceiver=LoginBroadcastReceiver.getBroadcastReceiver(context,this);
    }


    @JavascriptInterface
    public void acllJs() {
        Intent intent=new Intent(context,MainActivity.class);

        switch (mBackType){
            case 0:
                intent.putExtra("homeTag",mBackType);
                mActivity.startActivity(intent);
                break;
            case 1:
                intent.putExtra("homeTag",mBackType);
                mActivity.startActivity(intent);

                break;
            case 2:
                intent.putExtra("homeTag",mBackType);
                mActivity.startActivity(intent);
                break;
            case 3:
                intent.putExtra("homeTag",mBackType);
                mActivity.startActivity(intent);
                break;
            case 4:
                mActivity.finish();
                break;

            case 5:
                mActivity.finish();
                break;
        }
    }


    @JavascriptInterface
    public void acllJsShare(String str) {
        // The builder and gson fields are rebuilt on each call; the JSON string is mapped onto
        // H5ShareDto's share_title, share_content, share_url and share_pic.
        builder = new GsonBuilder();
        gson = builder.create();
        Log.d("acllJsRecharge====", str);
        final H5ShareDto shareDto = gson.fromJson(str,H5ShareDto.class);
        // Success is only logged for each platform, and cancelling shows a toast; the page gets no
        // callback from sharing.
        new ShareHelper3(mActivity).setShareInfo(1, shareDto.share_title,
                shareDto.share_content,
                shareDto.share_url,
                shareDto.share_pic)
                .setShareListener(new ShareHelper3.SimpleShareListener() {
                    @Override
                    public void onResult(SHARE_MEDIA shareMedia) {
                        Log.d("InviteFriendsActivity",shareMedia.getName());
                        if (shareMedia == SHARE_MEDIA.WEIXIN) {
                            Log.d("InviteFriendsActivity","微信分享完成");
                        }else if (shareMedia == SHARE_MEDIA.WEIXIN_CIRCLE) {
                            Log.d("InviteFriendsActivity","朋友圈分享完成");
                        }else if (shareMedia == SHARE_MEDIA.QQ) {
                            Log.d("InviteFriendsActivity","QQ分享完成");
                        } else if (shareMedia == SHARE_MEDIA.QZONE) {
                            Log.d("InviteFriendsActivity","QQ空间分享成功");
                        } else if (shareMedia == SHARE_MEDIA.SINA) {
                            Log.d("InviteFriendsActivity","新浪分享成功");
                        }else{
                            Log.d("InviteFriendsActivity","分享成功");
                        }
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA shareMedia) {
                        Utils.showToast("您已取消分享");
                    }
                }).create().show();
    }

    /**调起充值*/
    @JavascriptInterface
    public void acllJsRecharge(String str) {
        Log.d("string","string====" +str);
        // The payload must be a JSON object. A paytype of "1" selects Alipay, with the order
        // string at alipayContent.result; any other paytype, including a missing one, passes the
        // whole string to WXPayService.
        com.alibaba.fastjson.JSONObject jsonObject = JSONObject.parseObject(str);
        String paytype = jsonObject.getString("paytype");
        Log.d("paytype","paytype====" +paytype);
        Log.d("result====","result====" +alipay_sdk);
        if ("1".equals(paytype)){
            JSONObject aliJsonObject = jsonObject.getJSONObject("alipayContent");
           alipay_sdk = aliJsonObject.getString("result");

            // PayTask.pay blocks until the payment ends, so it runs on a new thread, and its raw
            // result string is posted to mHandler as SDK_PAY_FLAG.
            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    // 构造PayTask 对象
                    PayTask alipay = new PayTask(mActivity);
                    // 调用支付接口，获取支付结果
                    String result = alipay.pay(alipay_sdk, true);
                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                }
            };
            Thread payThread = new Thread(payRunnable);
            payThread.start();

        }else{
            WXPayService(str);
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            if (msg.what == SDK_PAY_FLAG) {
                PayResult payResult = new PayResult((String) msg.obj);
                // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                if (TextUtils.equals(resultStatus, "9000")) {
                    Toast.makeText(mActivity, "支付成功", Toast.LENGTH_SHORT).show();
                    // The page's rechargeBack gets 1 on success and 2 on failure; the "8000"
                    // pending branch sends nothing to the page.
                    mWebView.loadUrl("javascript:rechargeBack("+1+")");
                    // Only applies the reverse slide transition; it does not close the activity.
                    finishAnimationActivity();
                } else {
                    // 判断resultStatus 为非"9000"则代表可能支付失败
                    // "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                    if (TextUtils.equals(resultStatus, "8000")) {
                        Toast.makeText(mActivity, "支付结果确认中", Toast.LENGTH_SHORT).show();

                    } else {
                        // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                        Toast.makeText(mActivity, "支付失败", Toast.LENGTH_SHORT).show();
                        mWebView.loadUrl("javascript:rechargeBack("+2+")");
                        finishAnimationActivity();

                    }
                }
            }
        };
    };

    @SuppressLint("HandlerLeak")
    private Handler mLoginBackHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            if (msg.what == LOGIN_BACK_FLAG) {
                // Reads the stored token and passes it, wrapped in single quotes, as a string
                // argument to the page's loginBack function.
                String token= Login.getToken(mActivity);
                mWebView.loadUrl("javascript:loginBack("+"'"+token+"'"+")");
            }
        };
    };
    /**
     * 封装了startActivity 动画
     *
     * @param intent
     * @param isCheckLogin true :后置验证如果没登陆界面直接跳转登陆
     *                     false : 直接跳转
     */
    public void startAnimationActivity(Intent intent, boolean isCheckLogin) {
        // The slide transition is set before and after startActivity in every branch. With
        // isCheckLogin true and no login, LoginActivity opens in place of the given intent.
        mActivity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

        if (!isCheckLogin) {
            mActivity.startActivity(intent);
            mActivity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        } else if (AppUtils.isLogin()) {
            mActivity.startActivity(intent);
            mActivity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        } else {
            mActivity.startActivity(new Intent(mActivity, LoginActivity.class));
            mActivity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    /**
     * 封装了finish 动画，与startAnimationActivity配套
     */
    @Deprecated
    public void finishAnimationActivity() {
        // Sets only the left-to-right slide transition and never calls finish, so a caller that
        // needs the activity closed must finish it as well.
        mActivity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    private void WXPayService(String str) {
        com.alibaba.fastjson.JSONObject jsonObject = JSONObject.parseObject(str);
        // appid, mch_id, prepay_id, timeStamp, packageValue, nonce_str and sign are all read from
        // the same JSON payload, and the app id is registered before sendReq.
        api = WXAPIFactory.createWXAPI(mActivity, jsonObject.getString("appid"),false);
        api.registerApp(jsonObject.getString("appid"));
        PayReq request = new PayReq();
        request.appId = jsonObject.getString("appid");
        request.partnerId = jsonObject.getString("mch_id");//商户号
        request.prepayId = jsonObject.getString("prepay_id");
        request.timeStamp = jsonObject.getString("timeStamp");
        request.packageValue = jsonObject.getString("packageValue");
        request.nonceStr = jsonObject.getString("nonce_str");
        request.sign = jsonObject.getString("sign");
        request.extData = "Recharge";
        // sendReq hands the request to the WeChat client; no result comes back through this class,
        // so the page gets no rechargeBack call on this path.
        api.sendReq(request);
        Log.d("tag","appId:" + request.appId);
        Log.d("tag","partnerId:" + request.partnerId);
        Log.d("tag","prepayId:" + request.prepayId);
        Log.d("tag","timeStamp:" + request.timeStamp);
        Log.d("tag","packageValue:" + request.packageValue);
        Log.d("tag","nonceStr:" + request.nonceStr);
        Log.d("tag","sign:" + request.sign);
    }

    /**重新登录*/
    @JavascriptInterface
    public void goLogin() {
        // When not logged in, LoginActivity opens without the login check; when logged in, the
        // token is returned to the page at once.
        if (!AppUtils.isLogin()) {
            Intent intent=new Intent(mActivity,LoginActivity.class);
            startAnimationActivity(intent,false);

        }else{
            startLoginBack();
        }
    }

    /**
     * The message moves loadUrl onto mLoginBackHandler's thread, because callers may run on the
     * JavaScript bridge thread or in the broadcast callback; the extra thread only sends the
     * message.
     */
    public void startLoginBack(){
        Runnable loginBackRunnable = new Runnable() {
            @Override
            public void run() {

                Message msg = new Message();
                msg.what = LOGIN_BACK_FLAG;

                mLoginBackHandler.sendMessage(msg);
            }
        };
        Thread loginBackThread = new Thread(loginBackRunnable);
        loginBackThread.start();
    }

    @Override
    public void onLoginReceive(Intent intent) {
        // A login broadcast sends the token to the page the same way goLogin does when the user is
        // already logged in.
        startLoginBack();
    }
}
