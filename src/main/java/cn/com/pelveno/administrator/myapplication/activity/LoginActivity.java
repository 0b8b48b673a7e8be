/*
 * Runs the login screen, which offers three ways to sign in: account and password, a phone
 * verification code, or QQ, WeChat or Weibo authorization through the share SDK. The layout is
 * built in code as a back button above a frame container. A LoginFragment is placed in that
 * container, and addFragment stacks further fragments on top of it. Each login builds a parameter
 * map, sends it through RetrofitHelper on an IO thread, and handles the reply on the main thread.
 * A reply with status 1 reaches onSuccess, which stores the token, caches user info, posts events,
 * broadcasts success and closes the screen. The fields userName, password, mobile, code and
 * thirdData keep the latest input so the reply handlers can use it.
 */
package cn.com.pelveno.administrator.myapplication.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.base.BaseApplication;
import cn.com.pelveno.administrator.myapplication.base.SimpleObserver;
import cn.com.pelveno.administrator.myapplication.easuiUtils.PrefUtils;
import cn.com.pelveno.administrator.myapplication.entity.EventCommonBean;
import cn.com.pelveno.administrator.myapplication.entity.ResultDto;
import cn.com.pelveno.administrator.myapplication.entity.SerializableMap;
import cn.com.pelveno.administrator.myapplication.entity.Token;
import cn.com.pelveno.administrator.myapplication.fragment.LoginFragment;
import cn.com.pelveno.administrator.myapplication.netUtils.RetrofitHelper;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.BaseSuperActivity;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.Login;
import cn.com.pelveno.administrator.myapplication.toysnews.newsservice.LoginBroadcastReceiver;
import cn.com.pelveno.administrator.myapplication.utils.AppUtils;
import cn.com.pelveno.administrator.myapplication.utils.LogUtil;
import cn.com.pelveno.administrator.myapplication.utils.NetWorkUtils;
import cn.com.pelveno.administrator.myapplication.utils.SharedPreferencesUtil;
import cn.com.pelveno.administrator.myapplication.utils.Utils;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LoginActivity extends BaseSuperActivity {
    /**
     * Read once in onCreate by getDeviceId_2 and sent as "deviceId" with every login request, so
     * the login methods must only run after onCreate.
     */
    private String DEVICE_ID;

    private Token token;
    private SharedPreferencesUtil share;
    private String easuiName;
    private String code;

    /**
     * Callback for getCode: onSuccess fires only when the server answers with status 1; onFail
     * fires on a network error or any other status.
     */
    public interface GetCodeState {
        void onSuccess();

        void onFail();
    }

    private Map<String, String> thirdData;
    /**
     * Set to true only when getCode gets status 1, and loginCode refuses to send while it is
     * false; nothing in this class sets it back to false.
     */
    private boolean newCode;

    /**
     * Fixed id for the code-built FrameLayout, so findFragmentById and the fragment transactions
     * can find the container without a layout XML.
     */
    private static final int ROOT_ID = 19075633;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setBackgroundColor(Color.WHITE);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        ImageButton imageButton = new ImageButton(this);
        imageButton.setBackgroundResource(R.color.transparent);
        imageButton.setImageResource(R.mipmap.ic_back_black);
        imageButton.setOnClickListener(v -> onBackPressed());

        // The back button is a square whose side is the actionBarSize dimension in pixels; the
        // cast drops any fraction, so 56.7 becomes 56.
        int actionBarSize = (int) getResources().getDimension(R.dimen.actionBarSize);
        linearLayout.addView(imageButton, new LinearLayout.LayoutParams(actionBarSize, actionBarSize));

        FrameLayout newRoot = new FrameLayout(this);
        newRoot.setId(ROOT_ID);
        // The container fills the space below the button, and every fragment is shown inside it.
        linearLayout.addView(newRoot, new android.support.v7.widget.LinearLayoutCompat.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        setContentView(linearLayout);

        // setContentView above has already triggered onContentChanged, but the SDK handles and
        // device id are only needed later, when a login method runs.
        share = SharedPreferencesUtil.newInstance(this);
        mShareAPI = UMShareAPI.get(this);
        DEVICE_ID = getDeviceId_2();
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        // setContentView calls this method; the null check keeps a second LoginFragment from being
        // added when one is already in the container, for example one restored with the activity's
        // saved state.
        if (getSupportFragmentManager().findFragmentById(ROOT_ID) == null) {
            getSupportFragmentManager().beginTransaction().add(ROOT_ID, new LoginFragment()).commitAllowingStateLoss();
        }
    }

    /**
     * Uses add rather than replace, so the earlier fragment stays underneath. The back-stack entry
     * is named after the fragment's simple class name, and onBackPressed pops it.
     * commitAllowingStateLoss still commits after the state has been saved, at the risk of losing
     * this transaction on restore.
     */
    public void addFragment(Fragment fragment) {
        String tag = fragment.getClass().getSimpleName();
        getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right, R.anim.slide_in_right, R.anim.slide_out_right)
                .addToBackStack(tag)
                .add(ROOT_ID, fragment, tag)
                .commitAllowingStateLoss();
    }

    /**
     * 记录账号和密码
     */
    private String userName;
    private String password;

    /**
     * Shared request map for login and loginCode; each call clears it first, so keys from one
     * login mode never reach the other request.
     */
    Map<String, String> hashMap = new HashMap<String, String>();

    //账号密码登录和验证码登录的返回处理
    private Observer<ResultDto> mObserver = new SimpleObserver<ResultDto>() {
        @Override
        public void onNext(ResultDto resultDto) {
            LogUtil.LogShitou("sjz=codeLogin=" + resultDto);
            if (resultDto.getStatus() == 1) {
                onSuccess(resultDto);
            } else {
                showToast(resultDto.getMsg());
            }
        }
    };

    /**
     * 账号密码登录
     *
     * @param loginName 登录账号
     * @param passWord  登录密码
     */
    @SuppressWarnings("ConstantConditions")
    public void login(String loginName, String passWord) {
        // Checked before anything is stored, so without a network the previous account and
        // password fields stay untouched.
        if (!NetWorkUtils.hasNetWorkConnect(this)) {
            Utils.showToast(this, "没有网络，登陆失败！");
            return;
        }
        // Stored before validation because onSuccess later copies them into the Token; they keep
        // these values even if the request fails.
        this.userName = loginName;
        this.password = passWord;
        if (AppUtils.isNotBlank(loginName) && AppUtils.isNotBlank(passWord)) {
            // The account is saved to preferences before the server answers, so it is kept even
            // when the login fails.
            share.saveString("account", loginName);
            hashMap.clear();
            hashMap.put("loginName", loginName);
            hashMap.put("password", passWord);
            hashMap.put("deviceId", DEVICE_ID);
            hashMap.put("platform", "Android");
            hashMap.put("verId", "1.0");
            RetrofitHelper.getInstance(this)
                    .getServer()
                    .login(hashMap)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(mObserver);
        } else {
            // The two checks are independent, so if both fields are blank the user sees both
            // toasts, one after the other.
            if (AppUtils.isBlank(loginName)) {
                showToast("请输入登录账号");
            }
            if (AppUtils.isBlank(passWord)) {
                showToast("请输入登录密码");
            }
        }
    }

    //环信登录
    protected void loginEase() {
        // Uses easuiName, which onSuccess sets, as the user name, and that name with "123456"
        // appended as the password. Before any onSuccess, easuiName is null.
        EMClient.getInstance().login(easuiName, easuiName + "123456", new EMCallBack() {
            @Override
            public void onSuccess() {
                //加载所有群组到内存，如果群组太多，需要异步加载
                EMClient.getInstance().groupManager().loadAllGroups();
                //加载所有会话到内存
                EMClient.getInstance().chatManager().loadAllConversations();
                LogUtil.LogShitou("sjz==result=环信登录成功=" + easuiName);
            }

            @Override
            public void onError(int i, String s) {
                LogUtil.LogShitou("sjz==result=环信登录失败--code:" + i + "--message:" + s);
            }

            @Override
            public void onProgress(int i, String s) {

            }
        });
    }

    /**
     * 验证码登录
     *
     * @param mobile 手机号码
     * @param code   验证码
     */
    public void loginCode(String mobile, String code) {
        // The fields are stored before validation, so a rejected attempt still overwrites the
        // previous mobile and code.
        this.mobile = mobile;
        this.code = code;
        if (AppUtils.isBlank(mobile)) {
            showToast("请填写手机号");
            return;
        }
        if (AppUtils.isBlank(code)) {
            showToast("请填写验证码");
            return;
        }
        // Blocks sending until a getCode call has succeeded, even when both fields are filled.
        if (!newCode) {
            showToast("验证码无效，请重新获取");
            return;
        }
        hashMap.clear();
        hashMap.put("mobile", mobile);
        hashMap.put("mobileCode", code);
        hashMap.put("deviceId", DEVICE_ID);
        hashMap.put("platform", "Android");
        hashMap.put("verId", "1.0");

        RetrofitHelper.getInstance(this)
                .getServer()
                .codeLogin(hashMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mObserver);
    }

    private String mobile;

    /**
     * 获取验证码
     *
     * @param mobile 手机号码
     */
    public void getCode(String mobile, GetCodeState getCodeState) {
        // mobile is overwritten whether or not the code request succeeds; the caller learns the
        // outcome only through getCodeState.
        this.mobile = mobile;
        RetrofitHelper.getInstance(this)
                .getServer()
                .getLoginCode(mobile)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        showToast("验证码获取失败，请稍后重试");
                        getCodeState.onFail();
                    }

                    @Override
                    public void onNext(ResultDto resultDto) {
                        if (resultDto.getStatus() == 1) {
                            // Setting newCode unlocks loginCode before the caller is told of the
                            // success.
                            newCode = true;
                            getCodeState.onSuccess();
                        } else {
                            showToast(resultDto.getMsg());
                            getCodeState.onFail();
                        }
                    }
                });
    }

    private UMShareAPI mShareAPI;

    /**
     * Starts platform authorization. Results come back to uAuthListener, which needs
     * onActivityResult to pass the SDK's result on through mShareAPI.
     */
    public void threePartyLogin(SHARE_MEDIA media) {
        mShareAPI.getPlatformInfo(this, media, uAuthListener);
    }

    //取消绑定的监听器
    private UMAuthListener umdelAuthListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {

        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {

        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {

        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }
    };
    //登录回调的监听器
    private UMAuthListener uAuthListener = new UMAuthListener() {

        // Created in onStart and dismissed in onComplete, onError and onCancel, so each of those
        // assumes onStart has already run.
        private ProgressDialog mProgressDialog;

        @Override
        public void onStart(SHARE_MEDIA platform) {
            //设置加载框
            mProgressDialog = new ProgressDialog(LoginActivity.this.getContext());
            mProgressDialog.setMessage("授权中...");
            mProgressDialog.show();
            LogUtil.LogShitou("sjz==thirdLogin=开始登录");
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            mProgressDialog.dismiss();
            LogUtil.LogShitou("sjz==thirdLogin=" + platform);
            // The platform name is compared without regard to case: QQ becomes "qq", WEIXIN
            // becomes "weixin" and SINA becomes "weibo". Any other platform skips thirdLogin but
            // still has its authorization deleted. A null data map skips both.
            if (data != null) {
                if (platform.name().equalsIgnoreCase("QQ")) {
                    thirdData = data;
                    thirdLogin(thirdData, "qq");
                }
                if (platform.name().equalsIgnoreCase("WEIXIN")) {
                    thirdData = data;
                    thirdLogin(thirdData, "weixin");
                }
                if (platform.name().equalsIgnoreCase("SINA")) {
                    thirdData = data;
                    thirdLogin(thirdData, "weibo");
                }

                // Clears the SDK's stored authorization for this platform once its data has been
                // read.
                mShareAPI.deleteOauth(LoginActivity.this, platform, umdelAuthListener);
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int code, Throwable throwable) {
            mProgressDialog.dismiss();
            LogUtil.LogShitou("sjz==thirdLogin=失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int code) {
            mProgressDialog.dismiss();
            LogUtil.LogShitou("sjz==thirdLogin=取消");
        }
    };

    /**
     * 三方登录
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {  //三方请求返回
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 6 is the one thirdLogin uses for BindAccountActivity; a successful bind
        // closes this screen. Every other result goes to the share SDK.
        if (requestCode == 6 && resultCode == RESULT_OK) {//绑定账号，finish当前界面
            finishAnimationActivity();
            return;
        }
        mShareAPI.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds the third-party login request. QQ and WeChat read "screen_name" and "openid", while
     * Weibo reads "name" and "id". Any other type sends no nickName or openId.
     */
    private void thirdLogin(Map<String, String> siginIn, String type) {
        getPhoneIp();
        HashMap<String, String> map = new HashMap<>();
        map.put("type", type);
        map.put("deviceId", DEVICE_ID);
        map.put("platform", "Android");
        map.put("verId", "1.0");
        if (type.equalsIgnoreCase("qq")) {
            map.put("nickName", siginIn.get("screen_name"));
            map.put("openId", siginIn.get("openid"));
        }
        if (type.equalsIgnoreCase("weixin")) {
            map.put("nickName", siginIn.get("screen_name"));
            map.put("openId", siginIn.get("openid"));
        }
        if (type.equalsIgnoreCase("weibo")) {
            map.put("nickName", siginIn.get("name"));
            map.put("openId", siginIn.get("id"));
        }

        RetrofitHelper.getInstance(LoginActivity.this)
                .getServer()
                .thirdLogin(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleObserver<ResultDto>() {
                    @Override
                    public void onNext(final ResultDto resultDto) {
                        LogUtil.LogShitou("sjz=thirdLogin=" + resultDto);
                        if (resultDto.getStatus() == 1) {
                            // A reply whose result is exactly "nonExistentBindings", ignoring
                            // case, means no account is bound to this platform identity yet, so
                            // the user is sent to BindAccountActivity. Any other status-1 result
                            // is treated as a normal login.
                            if (resultDto.getResult().toString().contains("nonExistentBindings")) {//跳转帮定界面
                                String res = (String) resultDto.getResult();
                                if (AppUtils.isNotBlank(res) && res.equalsIgnoreCase("nonExistentBindings")) {
                                    Intent intent = new Intent(getContext(), BindAccountActivity.class);
                                    SerializableMap myMap = new SerializableMap();
                                    // thirdData is the authorization map saved by uAuthListener.
                                    // It is wrapped in a SerializableMap so it can travel in the
                                    // Bundle.
                                    if (AppUtils.isNotBlank(thirdData)) {
                                        myMap.setMap(thirdData);
                                        Bundle bundle = new Bundle();
                                        bundle.putSerializable("map", myMap);
                                        intent.putExtras(bundle);   //发送map集合
                                        intent.putExtra("type", type);
                                        // Request code 6 matches the check in onActivityResult,
                                        // which closes the login screen after a successful bind.
                                        startActivityForResult(intent, 6, false);
                                    } else {
                                        showToast("绑定失败，请稍后重试");
                                    }
                                }
                            } else {
                                onSuccess(resultDto);
                            }
                        } else {
                            showToast(resultDto.getMsg());
                        }
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // Pops fragments pushed by addFragment one at a time. With the stack empty, it broadcasts
        // the "failed" action and then closes the screen.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            Intent intent = new Intent();
            intent.setAction("cn.com.pelveno.administrator.myapplication.base.BaseLoginActivity.failed");
            sendBroadcast(intent);
            finishAnimationActivity();
        }
    }


    /**
     * 登录成功操作
     *
     * @param resultDto 服务器返回数据
     */
    private void onSuccess(ResultDto resultDto) {
        // Parses the same result twice, once as a Token and once as a Login, and then fills each
        // from the other.
        Log.d("LoginActivity", resultDto.toString());
        //保存登录成功返回的Token
        Token token = resultDto.getResult(Token.class);
        //获取基础用户信息
        Login loginInfo = resultDto.getResult(Login.class);
        Log.d("LoginActivity", loginInfo.toString());

        // For code and third-party logins, userName and password still hold whatever the last
        // login call stored, or null if it never ran.
        token.setTime(System.currentTimeMillis());
        token.setLoginAccount(userName);
        token.setPassword(password);

        easuiName = token.getUserName();
        PrefUtils.setUserChatId(token.getUserName());
        easeRegisterOrLogin(token.getUserName());

        // Deleting before inserting leaves only this token in the table.
        BaseApplication.getDaoSession().getTokenDao().deleteAll();
        BaseApplication.getDaoSession().getTokenDao().insertOrReplace(token);
        EventBus.getDefault().post(new EventCommonBean(3));
        EventBus.getDefault().post(new EventCommonBean(2));

        //保存更新主页面缓存业务数据
        loginInfo.Id = token.getUserId();
        loginInfo.token = token.getUserId();
        loginInfo.name = token.getUserName();
        loginInfo.nickname = token.getLoginName();
        Login.setCache(this, loginInfo);

        //发送登录成功广播
        LoginBroadcastReceiver.sendLoginSuccessReceiver(this);
        //关闭登录界面
        finishAnimationActivity();
    }

}
