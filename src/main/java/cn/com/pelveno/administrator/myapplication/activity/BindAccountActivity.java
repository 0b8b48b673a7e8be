/*
 * Binds a third-party login, whose platform comes from the type extra, to a mobile number that is
 * verified by a code sent to it, and stores the token the server returns. The phone watcher
 * enables code sending for a valid 11-character number. getCode asks the server whether the number
 * already has an account and starts a one-minute countdown. The shared InputListener enables
 * submit only when the number, the code and, for new users, the password qualify. bindAccount
 * sends the number, code and profile fields from thirdData. On success it replaces the stored
 * token, signs in to the chat client through easeRegisterOrLogin, posts events and finishes with
 * RESULT_OK.
 */
package cn.com.pelveno.administrator.myapplication.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.base.BaseActivity;
import cn.com.pelveno.administrator.myapplication.base.BaseApplication;
import cn.com.pelveno.administrator.myapplication.easuiUtils.PrefUtils;
import cn.com.pelveno.administrator.myapplication.entity.EventCommonBean;
import cn.com.pelveno.administrator.myapplication.entity.ResultDto;
import cn.com.pelveno.administrator.myapplication.entity.SerializableMap;
import cn.com.pelveno.administrator.myapplication.entity.Token;
import cn.com.pelveno.administrator.myapplication.netUtils.Constants;
import cn.com.pelveno.administrator.myapplication.netUtils.RetrofitHelper;
import cn.com.pelveno.administrator.myapplication.toysnews.newsui.SimpleTextWatcher;
import cn.com.pelveno.administrator.myapplication.utils.AppUtils;
import cn.com.pelveno.administrator.myapplication.utils.LogUtil;
import cn.com.pelveno.administrator.myapplication.utils.TipDialog;
import cn.com.pelveno.administrator.myapplication.utils.Utils;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class BindAccountActivity extends BaseActivity {

    private static final int SUCCESS = 1;
    private static final int FAILED = 0;
    private EditText editMobilePhone;
    private EditText editPassword, editMSG;
    private Button btnRegSubmit;
    private TextView btn_sendMsg;
    private Context context;
    /**
     * Profile fields from the third-party login, keyed differently for each platform; bindAccount
     * copies them into the request.
     */
    private Map<String, String> thirdData;
    private String type;
    /**
     * Non-null only while the leave-confirmation dialog is open, so a second back press does not
     * stack another dialog.
     */
    TipDialog tipDialog = null;
    /**
     * Reused request body; bindAccount clears it before every submission.
     */
    HashMap<String, String> map = new HashMap<String, String>();
    /**
     * Set to true only after getCode learns that the number has no account; any edit of the phone
     * number resets it and hides the password field.
     */
    boolean needPassword = false;
    private CheckBox mCheckBox;
    String mobile, password;
    /**
     * Countdown subscription; while it is running, the phone watcher leaves the send-code button
     * alone.
     */
    private Subscription mSubscribe;
    /**
     * Chat user name taken from the returned token; loginEase signs in with it.
     */
    String easuiName = "";

    @Override
    public void initView() {
        editPassword = (EditText) findView(R.id.editPassword);
        editMobilePhone = (EditText) findView(R.id.editMobilePhone);
        btnRegSubmit = (Button) findView(R.id.btnRegSubmit);
        editMSG = (EditText) findView(R.id.editMSG);
        btn_sendMsg = (TextView) findView(R.id.btn_sendMsg);
        mCheckBox = (CheckBox) findViewById(R.id.check_box);

        // Both buttons start disabled, and the text watchers enable them once the inputs qualify.
        btn_sendMsg.setEnabled(false);
        btnRegSubmit.setEnabled(false);
    }

    @Override
    public void initListener() {
        btn_sendMsg.setOnClickListener(this);
        findViewById(R.id.ib_back).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.tv_agreement).setOnClickListener(v -> {
            Intent intent = new Intent(BindAccountActivity.this, WebViewWithUrlActivity.class);
            intent.putExtra("url", Constants.REGISTER_AGREEMENT);
            intent.putExtra("title", "注册协议");
            intent.putExtra("tag", 1);
            startAnimationActivity(intent, false);
        });
        editPassword.addTextChangedListener(new InputListener());
        // Besides the shared enable check, reaching six characters while the send button is still
        // enabled means no countdown is running, so the user is told to request a code first.
        editMSG.addTextChangedListener(new InputListener() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                if (s.toString().length() == 6) {
                    if (btn_sendMsg.isEnabled()) {
                        Utils.showToast(BaseApplication.getContext(), "请先获取验证码!");
                    }
                }
            }
        });
        editMobilePhone.addTextChangedListener(new InputListener() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                boolean enable = false;
                String mobile = s.toString();
                // Only an 11-character string is checked. A wrong 11-character number gets a
                // toast, and any other length keeps the button disabled without a message.
                if (mobile.length() == 11) {
                    if (AppUtils.isMobile(mobile)) {
                        enable = true;
                    } else {
                        Utils.showToast(BaseApplication.getContext(), "请输入正确的手机号码");
                    }
                }
                // A changed number makes the earlier account lookup stale, so the password field
                // is hidden and not required until getCode runs again.
                if (editPassword.getVisibility() != View.GONE) {
                    editPassword.setVisibility(View.GONE);
                    needPassword = false;
                }
                // While a countdown is active the button stays disabled whatever the number is, so
                // a new code cannot be requested before the countdown ends.
                if (mSubscribe == null || mSubscribe.isUnsubscribed()) {
                    btn_sendMsg.setEnabled(enable);
                }
            }
        });
    }

    @Override
    public void initData() {
        this.context = this;
        type = getIntent().getStringExtra("type");
        // The launching Intent must carry a SerializableMap under the map key and a type string;
        // thirdData and type are read from them here.
        SerializableMap SerializableMap = (SerializableMap) getIntent().getExtras().get("map");
        thirdData = SerializableMap.getMap();
    }

    @Override
    public void onClick(View v, int action) {
        switch (v.getId()) {
            case R.id.btn_back:
                if (tipDialog == null) {
                    tipDialog = new TipDialog(this, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The cancel button abandons the binding and closes the screen. Either
                            // button dismisses the dialog and clears the field so that it can be
                            // shown again.
                            if (v.getId() == R.id.dialog_btn_cancel) {
                                finishAnimationActivity();
                            }
                            tipDialog.dismiss();
                            tipDialog = null;
                        }
                    });
                    tipDialog.setBtnCancel("放弃登录");
                    tipDialog.setBtnSure("不放弃");
                    tipDialog.showTextViewMessage();
                    tipDialog.setMessage("亲，只差一步就登录成功了，确定要放弃吗？");
                    tipDialog.show();

                }
                break;
            case R.id.btnRegSubmit:
                bindAccount();
                break;
            case R.id.btn_sendMsg:
                // Validates the phone number first; on failure the message is shown and no request
                // is sent.
                String message = checkTheSubmitForm();
                if (message != null) {
                    showToast(message);
                } else {
                    getCode((TextView) v);
                }
                break;
        }
    }

    public void bindAccount() {

        mobile = editMobilePhone.getText().toString().trim();
        String code = editMSG.getText().toString().trim();

        // The checks run in this order and stop at the first failure: agreement box, blank number,
        // number format, blank code.
        if (!mCheckBox.isChecked()) {
            showToast("请先点击同意协议");
            return;
        }
        if (AppUtils.isBlank(mobile)) {
            showToast("请填写手机号！");
            return;
        }
        if (!AppUtils.isMobile(mobile)) {
            showToast("请填写正确的手机号！");
            return;
        }
        if (AppUtils.isBlank(code)) {
            showToast("请填写验证码！");
            return;
        }
        map.clear();
        map.put("type", type);
        map.put("mobile", mobile);
        map.put("validateCode", code);
        map.put("deviceId", getDeviceId_2());
        map.put("platform", "Android");
        map.put("verId", "1.0");

        // qq and weixin profiles use the same keys and weibo uses its own; a type matching none of
        // them sends only the common fields.
        if (type.equalsIgnoreCase("qq")) {
            map.put("nickName", thirdData.get("screen_name"));
            map.put("openId", thirdData.get("openid"));
            map.put("headimgurl", thirdData.get("profile_image_url"));
            map.put("accessToken", thirdData.get("access_token"));
        }
        if (type.equalsIgnoreCase("weixin")) {
            map.put("nickName", thirdData.get("screen_name"));
            map.put("openId", thirdData.get("openid"));
            map.put("headimgurl", thirdData.get("profile_image_url"));
            map.put("accessToken", thirdData.get("access_token"));
        }
        if (type.equalsIgnoreCase("weibo")) {
            map.put("nickName", thirdData.get("name"));
            map.put("openId", thirdData.get("id"));
            map.put("headimgurl", thirdData.get("avatar_hd"));
            map.put("accessToken", thirdData.get("accessToken"));
        }

        // The password is required only when getCode reported a new user. The map is already
        // filled at this point, but it is cleared on the next attempt.
        if (needPassword) {
            password = editPassword.getText().toString().trim();
            if (AppUtils.isBlank(password)) {
                Utils.showToast(this, "请填写登录密码！");
                return;
            }
            map.put("password", password);
        }

        RetrofitHelper.getInstance(this)
                .getServer()
                .thirdLoginBind(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.LogShitou("sjz=thirdLoginBind=e=" + e.getMessage());
                        Utils.showToast(context, "绑定失败");
                    }

                    @Override
                    public void onNext(ResultDto resultDto) {
                        // only the status is logged, the result may carry the access token
                        LogUtil.LogShitou("sjz=thirdLoginBind=" + resultDto.getStatus());
                        // A successful bind is detected by the result text containing accessToken,
                        // not by the status code.
                        if (resultDto.getResult().toString().contains("accessToken")) {
                            Token basicResult = resultDto.getResult(Token.class);
                            // Stamps the save time and records the login number and password on
                            // the token before it is stored.
                            basicResult.setTime(System.currentTimeMillis());
                            basicResult.setLoginAccount(mobile);
                            basicResult.setPassword(password);
                            easuiName = basicResult.getUserName();
                            PrefUtils.setUserChatId(basicResult.getUserName());
                            easeRegisterOrLogin(basicResult.getUserName());
                            // Deleting all stored tokens before the insert leaves the new token as
                            // the only row in the table.
                            BaseApplication.getDaoSession()
                                    .getTokenDao()
                                    .deleteAll();
                            BaseApplication.getDaoSession()
                                    .getTokenDao()
                                    .insertOrReplace(basicResult);
                            // Posts events with codes 3 and 2 for listeners elsewhere, then
                            // returns RESULT_OK to the caller.
                            EventBus.getDefault().post(new EventCommonBean(3));
                            EventBus.getDefault().post(new EventCommonBean(2));
                            setResult(RESULT_OK);
                            finishAnimationActivity();
                        } else {
                            // On failure the result is read as an error key string. Known keys map
                            // to specific toasts, other keys to a generic failure message, and a
                            // blank key shows nothing.
                            String error = (String) resultDto.getResult();
                            if (AppUtils.isNotBlank(error)) {
                                if (error.equalsIgnoreCase("formatErrorMobile")) {
                                    showToast("手机号码格式错误");
                                } else if (error.equalsIgnoreCase("validateCodeError")) {
                                    showToast("验证码错误");
                                } else if (error.equalsIgnoreCase("nonExistentUser")) {
                                    showToast("用户不存在");
                                } else if (error.equalsIgnoreCase("existentBindings")) {
                                    showToast("该会员号已绑定过相关账号");
                                } else {
                                    Utils.showToast(context, "绑定失败");
                                }
                            }
                        }
                    }
                });
    }


    /**
     * Returns null when the number is valid, otherwise the message to show. Unlike bindAccount, it
     * does not trim the input first.
     */
    private String checkTheSubmitForm() {
        String mobile = editMobilePhone.getText().toString();
        if (AppUtils.isBlank(mobile)) {
            return "手机号码不能为空！";
        }
        if (!AppUtils.isMobile(mobile)) {
            return "请输入正确的手机形式！";
        }
        return null;
    }

    private void getCode(final TextView button) {
        // Clearing the code and password fields also makes the input watchers disable the submit
        // button until a new code is typed.
        editPassword.setText("");
        editMSG.setText("");
        mobile = editMobilePhone.getText().toString().trim();
        RetrofitHelper.getInstance(this)
                .getServer()
                .thirdLoginCode(mobile)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.LogShitou("sjz==bindLogin=e=" + e.getMessage());
                        showToast("验证码发送失败");
                    }

                    @Override
                    public void onNext(ResultDto resultDto) {
                        LogUtil.LogShitou("sjz==bindLogin=" + resultDto);
                        // The result says whether the number already has an account. existentUser
                        // needs only the code, nonExistentUser also needs a password of at least
                        // six characters, and any other result starts no countdown.
                        if (resultDto.getStatus() == 1) {
                            String result = (String) resultDto.getResult();
                            if (result.equalsIgnoreCase("existentUser")) {
                                needPassword = false;
                                Utils.showToast(BindAccountActivity.this, "验证码已发送，注意查收");
                                editPassword.setVisibility(View.GONE);
                                countDown(button);
                            } else if (result.equalsIgnoreCase("nonExistentUser")) {
                                Utils.showToast(BindAccountActivity.this, "验证码已发送，注意查收");
                                needPassword = true;
                                editPassword.setVisibility(View.VISIBLE);
                                countDown(button);
                            } else {
                                showToast("手机号不存在");
                            }
                        } else {
                            showToast(resultDto.getMsg());
                        }
                    }
                });

    }

    /**
     * interval emits 0 to 60 once a second, and the map turns them into 60 down to 0. The button
     * therefore reads 60S first and 0S last, and then onCompleted restores its text and enables it
     * about a minute later.
     */
    private void countDown(final TextView tvGetCode) {
        mSubscribe = Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(61)
                .map(new Func1<Long, Long>() {
                    @Override
                    public Long call(Long aLong) {
                        return 60 - aLong;
                    }
                }).subscribeOn(Schedulers.computation())
                .doOnSubscribe(() -> tvGetCode.setEnabled(false))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {
                        tvGetCode.setText("获取验证码");
                        tvGetCode.setEnabled(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Long aLong) {
                        tvGetCode.setText(aLong + "S");
                    }
                });
    }

    /**
     * Shared watcher that recomputes whether submit is enabled after any of the fields changes.
     */
    private class InputListener extends SimpleTextWatcher {
        @Override
        public void afterTextChanged(Editable string) {

            String numMobile = editMobilePhone.getText()
                    .toString()
                    .trim();
            String msg = editMSG.getText()
                    .toString()
                    .trim();
            String password = editPassword.getText()
                    .toString()
                    .trim();

            boolean enable = false;

            // Submit needs a valid 11-character number, a code of at least four characters, a
            // disabled send button and, when the password field is showing, a password of at least
            // six characters. For example, a valid number, code 1234, a running countdown and a
            // hidden password enable it.
            if (TextUtils.isEmpty(numMobile) || numMobile.length() != 11
                    || !AppUtils.isMobile(numMobile)) {
            } else {
                enable = true;
            }

            if (TextUtils.isEmpty(msg) || msg.length() < 4) {
                enable = false;
            }

            // A disabled send button is taken to mean that a code was requested and the countdown
            // is running.
            if (btn_sendMsg.isEnabled()) {
                enable = false;
            }
            if (editPassword.getVisibility() == View.VISIBLE) {
                if (TextUtils.isEmpty(password) || password.length() < 6) {
                    enable = false;
                }
            }

            btnRegSubmit.setEnabled(enable);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so it does not update the button after the screen is gone; the
        // network calls are not held and are not cancelled here.
        if (mSubscribe != null && !mSubscribe.isUnsubscribed()) {
            mSubscribe.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    public int getLayoutResID() {
        return R.layout.bind_activity;
    }

    /**
     * Signs in to the chat client with easuiName and a password made by appending a fixed suffix
     * to it. On success all groups and conversations are loaded, and failures are only logged.
     */
    protected void loginEase() {
        EMClient.getInstance()
                .login(easuiName, easuiName + "123456", new EMCallBack() { // 回调
                    @Override
                    public void onSuccess() {
                        EMClient.getInstance()
                                .groupManager()
                                .loadAllGroups();
                        EMClient.getInstance()
                                .chatManager()
                                .loadAllConversations();
                        LogUtil.LogShitou("sjz==result=环信登录成功=" + easuiName);
                    }

                    @Override
                    public void onProgress(int progress, String status) {
                    }

                    @Override
                    public void onError(int code, String message) {
                        LogUtil.LogShitou("sjz==result=环信登录失败");
                    }
                });
    }
}
