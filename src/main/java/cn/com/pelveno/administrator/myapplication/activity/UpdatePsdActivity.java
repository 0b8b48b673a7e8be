/*
 * Lets a user set a new login or payment password: it fetches the account's mobile number from the
 * server, requests an SMS code for that number, and submits the code with the new password. The
 * "flag" extra picks both the title and the server call that submit uses. A shared text watcher
 * enables the submit button only while the password, confirmation and code fields are all
 * non-blank. On click, checkInput runs the full validation and refreshes the fields that submit
 * sends. A successful code request goes through mHandler, which starts a 60-second countdown that
 * blocks re-sending.
 */
package cn.com.pelveno.administrator.myapplication.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.base.BaseActivity;
import cn.com.pelveno.administrator.myapplication.base.BaseApplication;
import cn.com.pelveno.administrator.myapplication.easuiUtils.PrefUtils;
import cn.com.pelveno.administrator.myapplication.entity.EventCommonBean;
import cn.com.pelveno.administrator.myapplication.entity.ResultDto;
import cn.com.pelveno.administrator.myapplication.netUtils.RetrofitHelper;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.Login;
import cn.com.pelveno.administrator.myapplication.toysnews.newsservice.LoginBroadcastReceiver;
import cn.com.pelveno.administrator.myapplication.toysnews.newsui.SimpleTextWatcher;
import cn.com.pelveno.administrator.myapplication.utils.ActivityCollectUtils;
import cn.com.pelveno.administrator.myapplication.utils.AppUtils;
import cn.com.pelveno.administrator.myapplication.utils.SharedPreferencesUtil;
import cn.com.pelveno.administrator.myapplication.utils.Utils;

import com.hyphenate.chat.EMClient;

import org.greenrobot.eventbus.EventBus;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UpdatePsdActivity extends BaseActivity {

    private EditText editPassword;
    private EditText editPasswordConfirm;
    private TextView editMobilePhone;

    private EditText editMSG;
    /**
     * phone, psd, confirmPsd and code hold the trimmed field contents. checkInput refreshes all
     * four just before submit reads them; the text watcher refreshes all of them except phone.
     */
    private String phone;
    private String psd;
    /**
     * A value of 2 selects the payment-password title. A value of 1 makes submit call changePsd;
     * any other value, including the default 0 when the extra is missing, makes submit call
     * changePayPsd.
     */
    private int flag;
    private String confirmPsd;
    private String code;
    private TextView tv_sendMsg;
    private static final int FAILED = 0;
    private static final int SUCCESS = 1;

    @Override
    public void initView() {
        tv_sendMsg = (TextView) findView(R.id.tv_sendMsg);
        editMobilePhone = (TextView) findView(R.id.editMobilePhone);//输入的手机号
        editPassword = (EditText) findView(R.id.editPassword);//输入密码
        // This field is only filled from the server response in getUserMoblie, so the SMS request
        // uses the number returned for the account.
        editMobilePhone.setFocusable(false);
        editPasswordConfirm = (EditText) findView(R.id.editPasswordConfirm);//再次输入密码
        editMSG = (EditText) findView(R.id.editMSG);

        Utils.setEditTextInhibitInputSpace(editPassword);
        Utils.setEditTextInhibitInputSpace(editPasswordConfirm);

    }

    @Override
    public int getLayoutResID() {
        // This layout must contain every view id looked up in this class, including btnRegSubmit,
        // ib_show_pwd and ib_show_pwd_again.
        return R.layout.activity_forget_psd;
    }

    @Override
    public void initListener() {
        tv_sendMsg.setOnClickListener(this);
        // While the eye button is held (ACTION_DOWN) the password shows as plain text; on release
        // (ACTION_UP) it is masked again. Returning false leaves the touch event unconsumed for
        // other handlers.
        findViewById(R.id.ib_show_pwd).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {//松开事件
                    editPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {//按住事件
                    editPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                // Puts the cursor back after the last character once the transformation method has
                // been swapped.
                editPassword.setSelection(editPassword.length());
                return false;
            }
        });
        findViewById(R.id.ib_show_pwd_again).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {//松开事件
                    editPasswordConfirm.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {//按住事件
                    editPasswordConfirm.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                editPasswordConfirm.setSelection(editPasswordConfirm.length());
                return false;
            }
        });

        // One watcher serves all three fields, so an edit in any of them re-evaluates the button
        // from all three.
        editMSG.addTextChangedListener(mTextWatcher);
        editPassword.addTextChangedListener(mTextWatcher);
        editPasswordConfirm.addTextChangedListener(mTextWatcher);
    }

    @Override
    public void initData() {
        // A missing extra yields 0, which falls through to the login-password title.
        flag = getIntent().getIntExtra("flag",0);
        if (flag ==2){
            setTitle("修改支付密码");
        }else{
            setTitle("修改登录密码");
        }
        getUserMoblie();
    }

    @Override
    public void onClick(View v, int id) {
        switch (id) {
            case R.id.btnRegSubmit:
                // checkInput returns "" when every check passes. Otherwise it is called a second
                // time to get the toast text, which repeats the first failing message because the
                // fields have not changed.
                if (AppUtils.isBlank(checkInput())) {
                    submit();
                } else {
                    showToast(checkInput());
                }
                break;
            case R.id.tv_sendMsg:
                // Re-reads the displayed number; the code is requested only if it passes AppUtils'
                // blank and mobile-format checks.
                phone = editMobilePhone.getText().toString().trim();
                if (AppUtils.isBlank(phone) || !AppUtils.isMobile(phone)) {
                    showToast("请输入正确的手机号码");

                } else {
                   getCode();

                }
                break;

        }
    }

    private void submit() {
        // With flag 1, a successful change tears down the session through clearn so the user logs
        // in again with the new password. A non-1 status shows the server's message.
        if (flag== 1){
            RetrofitHelper.getInstance(this).getPServer().changePsd(code,psd,phone)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ResultDto>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            showToast("网络异常，请稍后重试");
                         }

                        @Override
                        public void onNext(ResultDto s) {
                            if (s.getStatus()==1){
                                showToast("修改成功");
                                clearn();
                            }else{
                                showToast(s.getMsg());
                            }
                        }
                    });


        }else{
            // With any other flag, a successful change only closes this screen and leaves the
            // login session in place.
            RetrofitHelper.getInstance(this).getPServer().changePayPsd(code,psd,phone)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ResultDto>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            showToast("网络异常，请稍后重试");
                         }

                        @Override
                        public void onNext(ResultDto s) {
                            if (s.getStatus()==1){
                                showToast("修改成功");
                                finishAnimationActivity();
                            }else{
                                showToast(s.getMsg());
                            }
                        }
                    });
        }
     }
    /**
     * Tears down the local session in order. It logs out of EMClient, clears stored user info,
     * deletes every saved token and posts EventCommonBean events 0, 3 and 4 to subscribers. It
     * then clears a stored preference, finishes activities through ActivityCollectUtils and opens
     * LoginActivity.
     */
    private void clearn() {
        EMClient.getInstance().logout(true);
        PrefUtils.clearUserInfo();
        BaseApplication.getDaoSession().getTokenDao().deleteAll();
        EventBus.getDefault().post(new EventCommonBean(0));
        EventBus.getDefault().post(new EventCommonBean(3));
        EventBus.getDefault().post(new EventCommonBean(4));
        SharedPreferencesUtil.newInstance(this).delSeekPask(this);
        ActivityCollectUtils.finishLastActivity(2);
        Intent intent = new Intent(this, LoginActivity.class);
        startAnimationActivity(intent, false);
        Login.exitClean(this);
        LoginBroadcastReceiver.sendLoginSuccessReceiver(this);
     }

    //监听输入框内容变化
    private SimpleTextWatcher mTextWatcher = new SimpleTextWatcher() {

        @Override
        public void afterTextChanged(Editable s) {
            psd = editPassword.getText().toString().trim();
            confirmPsd = editPasswordConfirm.getText().toString().trim();
            code = editMSG.getText().toString().trim();
            // Enables submit only when all three trimmed values are non-blank. For example, a
            // filled password and confirmation with an empty code leaves the button disabled;
            // length, format and match checks are left to checkInput.
            boolean isEnable = (!AppUtils.isBlank(psd));
            isEnable = (isEnable && !AppUtils.isBlank(confirmPsd));
            isEnable = (isEnable && !AppUtils.isBlank(code));
            findViewById(R.id.btnRegSubmit).setEnabled(isEnable);
        }
    };

    //校验是否输入正确
    private String checkInput() {
        // Checks run in a fixed order and return the first failing message. For example, "abc12"
        // fails the 6-character minimum before the format check is reached. Lengths count the
        // trimmed text, so 6 to 16 characters pass, and the phone number is read here but not
        // validated.
        phone = editMobilePhone.getText().toString().trim();
        psd = editPassword.getText().toString().trim();
        confirmPsd = editPasswordConfirm.getText().toString().trim();
        code = editMSG.getText().toString().trim();
        if (AppUtils.isBlank(psd)) {
            return "请输入密码";
        }
        if (psd.length() < 6) {
            return "密码长度不能小于6个字符！";
        }
        if (psd.length() > 16) {
            return "密码长度不能超过16个字符！";
        }
        if (!AppUtils.chePsd(psd)) {
            return "密码为6-16位字母、数字和标点符号的组合";
        }

        if (AppUtils.isBlank(confirmPsd)) {
            return "请再次输入密码";
        }
        if (!psd.equals(confirmPsd)) {
            return "两次输入的密码不一致，请重新输入";
        }
        if (AppUtils.isBlank(code)) {
            return "请输入验证码";
        }
        return "";
    }


    /**
     * Created in handleMessage and cancelled in onDestroy.
     */
    private CountDownTimer countDownTimer;

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            // Only SUCCESS is handled. The send button stays disabled for 60000 ms, ticking every
            // 1000 ms, and its label shows whole seconds left (59500 ms left shows "59s").
            // onFinish restores the label and re-enables the button, so another timer cannot be
            // started from a click until this one ends.
            if (message.what == SUCCESS) {
                tv_sendMsg.setEnabled(false);
                showToast("验证码已发送，注意查收");
                countDownTimer = new CountDownTimer(60000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        tv_sendMsg.setText(millisUntilFinished / 1000 + "s");
                    }

                    @Override
                    public void onFinish() {
                        tv_sendMsg.setEnabled(true);
                        tv_sendMsg.setText("获取验证码");
                    }
                };
                countDownTimer.start();

            }

        }
    };


    @Override
    protected void onDestroy() {
        // Drops any queued SUCCESS message so no countdown starts after destroy, and stops a
        // running timer so it no longer updates the view.
        mHandler.removeCallbacksAndMessages(null);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    private void getCode() {
        RetrofitHelper.getInstance(this).getPServer().forgetSMS(phone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        showToast("网络异常，请稍后重试");
                    }

                    @Override
                    public void onNext(ResultDto s) {
                        // Status 1 means the code was sent, and the countdown is started through
                        // mHandler. Other statuses show the server's message and leave the send
                        // button enabled.
                        if (s.getStatus()==1){
                            Message message = Message.obtain();
                            message.what = SUCCESS;
                            mHandler.sendMessage(message);
                        }else{
                            showToast(s.getMsg());
                        }
                    }
                });
    }

    private  void getUserMoblie(){
        RetrofitHelper.getInstance(this).getPServer().userMobile()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        showToast("网络异常，请稍后重试");
                    }

                    @Override
                    public void onNext(ResultDto s) {
                        // The result is cast to String. On a non-1 status nothing is shown and the
                        // field stays empty.
                        if (s.getStatus()==1){
                            String mobile = (String) s.getResult();
                            editMobilePhone.setText(mobile);
                        }
                    }
                });
    }
 }
