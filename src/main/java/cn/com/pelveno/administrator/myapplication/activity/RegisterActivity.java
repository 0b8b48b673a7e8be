/*
 * Runs phone-number registration: the user enters a mobile number, password and SMS code, requests
 * the code, then submits, and the app registers and immediately logs in with the same credentials.
 * The mobile number doubles as the user name. checkTheSubmitForm and prepareData both refill the
 * shared userName, mobile and password fields from the inputs, and getCode and autoLogin read
 * those fields afterwards. Text watchers enable the send-code button once a valid 11-character
 * number is typed, and enable submit only while every input passes the local checks. A 60-second
 * countdown held in mSubscribe keeps the send-code button disabled, and onDestroy cancels it.
 */
package cn.com.pelveno.administrator.myapplication.activity;

import android.content.Intent;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.base.BaseActivity;
import cn.com.pelveno.administrator.myapplication.base.BaseApplication;
import cn.com.pelveno.administrator.myapplication.easuiUtils.PrefUtils;
import cn.com.pelveno.administrator.myapplication.entity.AppToken;
import cn.com.pelveno.administrator.myapplication.entity.ResultDto;
import cn.com.pelveno.administrator.myapplication.entity.Token;
import cn.com.pelveno.administrator.myapplication.netUtils.Constants;
import cn.com.pelveno.administrator.myapplication.netUtils.RetrofitHelper;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.Login;
import cn.com.pelveno.administrator.myapplication.toysnews.newsservice.LoginBroadcastReceiver;
import cn.com.pelveno.administrator.myapplication.toysnews.newsui.SimpleTextWatcher;
import cn.com.pelveno.administrator.myapplication.utils.AppUtils;
import cn.com.pelveno.administrator.myapplication.utils.LogUtil;
import cn.com.pelveno.administrator.myapplication.utils.Utils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class RegisterActivity extends BaseActivity {
    private static final int FAILED = 0;
    private static final int SUCCESS = 1;
    private EditText editMobilePhone;
    private EditText editPassword;
    private Button btnRegSubmit;

    private EditText editMSG;
    private TextView btn_sendMsg;
    /**
     * Serves as the request body for the SMS-code call and is reused for each request; getCode
     * clears it before every send.
     */
    Map<String, String> hashMap = new HashMap<>();
    String mobile;
    private String userName;
    private String password;
    /**
     * Holds the countdown subscription. It is null before the first code request and becomes
     * unsubscribed once the countdown ends or the screen is destroyed. The phone watcher checks it
     * so it never re-enables the send button in the middle of a countdown.
     */
    private Subscription mSubscribe;
    private CheckBox mCbAgreement;

    @Override
    public void initData() {

    }

    private void countDown(TextView tvGetCode) {
        // interval(0, 1s) emits 0, 1, 2 and so on, starting immediately. take(61) stops after 61
        // ticks, and map turns tick n into 60 - n, so the label runs from 60S down to 0S over
        // about 60 seconds before onCompleted restores the text and re-enables the view.
        // doOnSubscribe sits below subscribeOn, so it runs on the caller's thread, which is the
        // main thread when called from getCode's callback, and disables the view before the first
        // tick.
        mSubscribe = Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(61)
                .map(new Func1<Long, Long>() {
                    @Override
                    public Long call(Long aLong) {
                        return (60 - aLong);
                    }
                })
                .subscribeOn(Schedulers.computation())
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
                        // Errors are only printed; neither the label nor the enabled state is
                        // restored here.
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Long aLong) {
                        tvGetCode.setText(aLong + "S");
                    }
                });
    }

    /**
     * 注册
     */
    private void registeredUser() {
        // prepareData also refreshes userName and password, which autoLogin sends after a
        // successful registration.
        Map<String, String> map = prepareData();//创建数据集合
        RetrofitHelper.getInstance(this).getServer().register(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        showToast("注册失败，请稍后重试");
                    }

                    @Override
                    public void onNext(ResultDto resultDto) {
                        // Status 1 means the account was registered, and the app then logs in with
                        // the same credentials. Any other status shows the server's message and
                        // keeps the screen open for another attempt.
                        if (resultDto.getStatus() == 1) {
                            showToast("注册成功！");
                            autoLogin();//注册成功后自动登录
                        } else {
                            showToast(resultDto.getMsg());
                        }
                    }
                });
    }

    /**
     * 自动登录获取用户信息
     */
    private void autoLogin() {
        // The login request uses the userName and password captured by the last prepareData call,
        // the id from getDeviceId_2, platform "Android" and verId "1.0".
        String deviceId_2 = getDeviceId_2();
        Map<String, String> parameters = new HashMap<>();
        parameters.put("loginName", userName);
        parameters.put("password", password);
        parameters.put("deviceId", deviceId_2);
        parameters.put("platform", "Android");
        parameters.put("verId", "1.0");

        RetrofitHelper.getInstance(this).getServer().login(parameters)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A login error closes the screen without setting a result code.
                        finishAnimationActivity();//登录失败直接关闭页面
                    }

                    @Override
                    public void onNext(ResultDto resultDto) {
                        LogUtil.LogShitou("sjz==result=" + resultDto.getStatus());//日志
                        if (resultDto.getStatus() == 1) {//登录成功
                            // The same result payload is parsed three times, into AppToken, Token
                            // and Login. Token then receives the local login time and the
                            // credentials before being cached.
                            AppToken appToken = resultDto.getResult(AppToken.class);
                            Token token = resultDto.getResult(Token.class);
                            Login login = resultDto.getResult(Login.class);
                            token.setTime(System.currentTimeMillis());//缓存的时间
                            token.setLoginAccount(userName);//登录的用户名缓存
                            token.setPassword(password);//登录的密码缓存
                            token.setVerId("1.0");//版本号
                            PrefUtils.setUserChatId(token.getUserName());//缓存聊天账号
                            easeRegisterOrLogin(appToken.getUserName());//环信登录或注册
                            // Deleting all rows before insertOrReplace leaves the token table
                            // holding only the new token.
                            BaseApplication.getDaoSession().getTokenDao().deleteAll();//清除缓存的token表
                            BaseApplication.getDaoSession().getTokenDao().insertOrReplace(token);//插入或者替换token表
                            // Login is filled from Token, with both Id and token set to the user
                            // id, before Login.setCache stores it.
                            login.Id = token.getUserId();//用户id
                            login.token = token.getUserId();//用户token
                            login.name = token.getUserName();//用户名字
                            login.nickname = token.getLoginName();//登录昵称
                            Login.setCache(RegisterActivity.this, login);   //登陆完成一系列缓存
                            // The broadcast goes out only after every cache is written. RESULT_OK
                            // then reports to the caller that registration ended logged in, and
                            // the screen closes.
                            LoginBroadcastReceiver.sendLoginSuccessReceiver(RegisterActivity.this);
                            setResult(RESULT_OK);
                            finishAnimationActivity();
                        } else {
                            showToast(resultDto.getMsg());
                        }
                    }
                });
    }

    /**
     * @return 准备向服务器传递的注册信息
     */
    private Map<String, String> prepareData() {

        // userName and mobile both come from the phone field. userName is not put into the
        // registration map but is kept for autoLogin.
        userName = editMobilePhone.getText().toString().trim();
        password = editPassword.getText().toString().trim();
        mobile = editMobilePhone.getText().toString().trim();

        Map<String, String> parameters = new HashMap<>();

        parameters.put("password", password);
        parameters.put("mobile", mobile);
        parameters.put("mobileCode", editMSG.getText().toString().trim());

        return parameters;
    }

    /**
     * @return 检查注册信息是否可用
     */
    private String checkTheSubmitForm() {
        //昵称 密码
        userName = editMobilePhone.getText().toString().trim();
        mobile = editMobilePhone.getText().toString().trim();
        password = editPassword.getText().toString().trim();

        // The checks run in order and return the first failure's message; null means every check
        // passed. Because userName is the phone number, the nickname rules apply to it, and an
        // 11-character number fits the 4 to 20 character range. The password must be 6 to 16
        // characters and also satisfy AppUtils.chePsd.
        if (AppUtils.isBlank(userName)) {
            return "昵称不能为空！";
        } else if (userName.length() <= 3) {
            return "昵称长度必须大于3个字符";
        } else if (userName.length() > 20) {
            return "昵称长度不能大于20个字符";
        } else if (AppUtils.isBlank(password)) {
            return "密码不能为空！";
        } else if (password.length() < 6) {
            return "密码长度不能小于6个字符！";
        } else if (password.length() > 16) {
            return "密码长度不能超出16个字符！";
        } else if (!AppUtils.chePsd(password)) {
            return "密码为6-16位字母、数字和标点符号的组合";
        } else if (AppUtils.isBlank(mobile)) {
            return "手机号码不能为空！";
        } else if (!AppUtils.isMobile(mobile)) {
            return "请输入正确的手机号！";
        }
        return null;
    }

    @Override
    public void initView() {
        btn_sendMsg = (TextView) findView(R.id.btn_sendMsg);
        editPassword = (EditText) findView(R.id.editPassword);
        editMobilePhone = (EditText) findView(R.id.editMobilePhone);
        btnRegSubmit = (Button) findView(R.id.btnRegSubmit);
        editMSG = (EditText) findView(R.id.editMSG);
        mCbAgreement = (CheckBox) findViewById(R.id.cb_agreement);

        //初始时都为不可用,直到输入合法信息时,才可用
        btnRegSubmit.setEnabled(false);
        btn_sendMsg.setEnabled(false);
        Utils.setEditTextInhibitInputSpace(editPassword);//禁止输入空格
    }

    @Override
    public void initListener() {
        findViewById(R.id.tv_agreement).setOnClickListener(this);
        btn_sendMsg.setOnClickListener(this);
        findViewById(R.id.ib_back).setOnClickListener(this);
        // The plain InputListener recomputes the submit button's state on every password change.
        editPassword.addTextChangedListener(new InputListener());   //密码输入监听

        // The code field also recomputes the submit state. Reaching 6 characters while the send
        // button is still enabled, meaning no countdown is running, prompts the user to fetch a
        // code first.
        editMSG.addTextChangedListener(new InputListener() {

            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                int length = editable.toString().length();
                if (length == 6 && btn_sendMsg.isEnabled()) {
                    Utils.showToast(BaseApplication.getContext(), "请先获取验证码!");
                }
            }
        });

        editMobilePhone.addTextChangedListener(new InputListener() { //手机监听
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                String str = s.toString();
                boolean isEnable = false;
                // The send button becomes enabled only at exactly 11 characters that pass
                // AppUtils.isMobile. Any other length disables it without a toast, while an
                // invalid 11-character value also shows a toast.
                if (str.length() == 11) {   //11位
                    if (AppUtils.isMobile(str)) //手机格式
                    {
                        isEnable = true;
                    } else {
                        Utils.showToast(BaseApplication.getContext(), "请输入正确的手机号码");
                        isEnable = false;
                    }
                }

                //倒计时进行中时不改变按钮状态,避免与倒计时冲突
                if (mSubscribe == null || mSubscribe.isUnsubscribed()) {
                    btn_sendMsg.setEnabled(isEnable);
                }
            }
        });
    }

    @Override
    public void onClick(View v, int id) {
        switch (v.getId()) {
            case R.id.ib_back:

                finishAnimationActivity();

                break;
            case R.id.btnRegSubmit://注册
                // Submission requires the agreement box, then the form checks, then a non-blank
                // SMS code, and it reports only the first failure.
                if (mCbAgreement.isChecked()) {
                    String error = checkTheSubmitForm();    //检查表单是否可用，如果可用再进行注册！

                    String mobileCode = editMSG.getText().toString().trim();
                    if (error != null) {
                        showToast(error);
                    } else if (AppUtils.isBlank(mobileCode)) {
                        showToast("验证码不能为空");
                    } else {
                        registeredUser();//注册用户

                    }
                } else {
                    showToast("请先点击同意协议");
                }

                break;
            case R.id.btn_sendMsg://获取验证码
                //表单检测不通过则提示,并终止获取验证码
                String checkTheSubmitForm = checkTheSubmitForm();
                if (checkTheSubmitForm != null) {
                    showToast(checkTheSubmitForm);
                    return;
                }
                // The clicked view itself is passed on, so the countdown updates that same label.
                getCode((TextView) v);
                break;
            case R.id.tv_agreement:
                Intent intent = new Intent(this, WebViewWithUrlActivity.class);
                intent.putExtra("url", Constants.REGISTER_AGREEMENT);
                intent.putExtra("title", "注册协议");
                intent.putExtra("tag", 1);
                startAnimationActivity(intent, false);
                break;
        }
    }


    private void getCode(TextView v) {
        // The code field is cleared before each request so a stale code is not submitted. userName
        // and mobile were just refreshed by checkTheSubmitForm in onClick. The countdown starts
        // only after the server reports status 1, so a rejected request leaves the button enabled.
        editMSG.setText("");
        hashMap.clear();
        hashMap.put("userName", userName);
        hashMap.put("mobile", mobile);
        RetrofitHelper.getInstance(this).getServer().sendRegSMSCode(hashMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.LogShitou("sjz=reg=e=" + e.getMessage());
                        showToast("验证码获取失败，请稍后重试");
                    }

                    @Override
                    public void onNext(ResultDto resultDto) {
                        LogUtil.LogShitou("sjz=reg=" + resultDto);

                        if (resultDto.getStatus() == 1) {
                            Utils.showToast(RegisterActivity.this, "验证码已发送，注意查收");
                            //从60开始倒计时,并设置绑定rx
                            countDown(v);
                        } else {
                            showToast(resultDto.getMsg());
                        }
                    }
                });

    }


    @Override
    public void onBackPressed() {
        // The system back key takes the same animated exit as the on-screen back button.
        finishAnimationActivity();

    }

    @Override
    protected void onDestroy() {
        // Unsubscribing an active countdown stops its ticks from updating a view of the destroyed
        // activity.
        if (mSubscribe != null && !mSubscribe.isUnsubscribed()) {
            mSubscribe.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    public int getLayoutResID() {
        return R.layout.register_view;
    }

    /**
     * Enables submit only when the password is 6 to 16 characters and passes chePsd, the mobile is
     * non-blank and passes isMobile, and the code is non-blank. Every check runs each time, and
     * any failure turns the button off. It reads all three fields itself, so the same watcher
     * logic works on whichever field it is attached to.
     */
    private class InputListener extends SimpleTextWatcher {
        @Override
        public void afterTextChanged(Editable s) {
            //获取手机号、密码及验证码
            String mobilePhone = editMobilePhone.getText().toString().trim();
            String password = editPassword.getText().toString().trim();
            String MSG = editMSG.getText().toString().trim();

            boolean isEnable = true;

            if (AppUtils.isBlank(password)) {
                isEnable = false;
            }
            if (password.length() < 6) {
                isEnable = false;
            }

            if (password.length() > 16) {
                isEnable = false;
            }

            if (!AppUtils.chePsd(password)) {
                isEnable = false;
            }

            if (AppUtils.isBlank(mobilePhone)) {
                isEnable = false;
            } else {
                if (!AppUtils.isMobile(mobilePhone)) {
                    isEnable = false;
                }
            }

            if (AppUtils.isBlank(MSG)) {
                isEnable = false;
            }
            btnRegSubmit.setEnabled(isEnable);
        }
    }
}
