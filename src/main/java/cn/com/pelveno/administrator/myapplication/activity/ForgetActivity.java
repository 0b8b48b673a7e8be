/*
 * Lets a user reset a forgotten password by phone verification. The user enters a mobile number
 * and the new password twice, taps the send button to request an SMS code, then submits the code
 * with the new password. Both requests run on the IO scheduler through the Retrofit server and
 * deliver their ResultDto on the main thread, where a status of 1 means success. A successful code
 * request sets the getCode flag, which submit-time validation requires, and posts a SUCCESS
 * message to mHandler, which starts a one-minute resend countdown on the send button.
 */
package cn.com.pelveno.administrator.myapplication.activity;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.base.BaseActivity;
import cn.com.pelveno.administrator.myapplication.entity.ResultDto;
import cn.com.pelveno.administrator.myapplication.netUtils.RetrofitHelper;
import cn.com.pelveno.administrator.myapplication.utils.AppUtils;
import cn.com.pelveno.administrator.myapplication.utils.LogUtil;
import cn.com.pelveno.administrator.myapplication.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ForgetActivity extends BaseActivity{
    private EditText editPassword;
    private EditText editPasswordConfirm;
    private EditText editMSG;


    private static final int SUCCESS = 1;

    private static final int FAILED = 0;

    private TextView btn_sendMsg;

    private EditText editMobilePhone;

    private String password;

    /**
     * Becomes true once a code request has succeeded and stays true for the life of the screen;
     * verification(true) refuses to submit while it is false.
     */
    private boolean getCode;

    @Override
    public void initView() {
        editPassword = findView(R.id.editPassword);
        editPasswordConfirm = findView(R.id.editPasswordConfirm);
        editMobilePhone = findView(R.id.editMobilePhone);
        btn_sendMsg = findView(R.id.btn_sendMsg);
        editMSG = findView(R.id.editMSG);
    }

    @Override
    public void initListener() {
        btn_sendMsg.setOnClickListener(this);

        findViewById(R.id.ib_back).setOnClickListener(this);
        // Press-and-hold reveal: ACTION_DOWN swaps in HideReturnsTransformationMethod so the
        // password shows as plain text, and ACTION_UP restores the mask; other actions such as
        // MOVE leave the current method in place.
        findViewById(R.id.ib_show_pwd).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    editPassword.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    editPassword.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                }
                // Changing the transformation method moves the cursor, so it is put back at the
                // end of the text after every touch event.
                editPassword.setSelection(editPassword.length());
                // Returning false leaves the touch unconsumed, so the view's own touch handling
                // still runs.
                return false;
            }
        });
        // Same hold-to-reveal behaviour, applied to the confirmation field.
        findViewById(R.id.ib_show_pwd_again).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    editPasswordConfirm.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    editPasswordConfirm.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                }
                editPasswordConfirm.setSelection(editPasswordConfirm.length());
                return false;
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v, int id) {
        // Dispatches on the view id: btn_sendMsg requests a code, ib_back closes with the base
        // class's exit animation, and btnRegSubmit submits the reset.
        switch (v.getId()){
            case R.id.btn_sendMsg:
                getCode();
                break;
            case R.id.ib_back:
                this.finishAnimationActivity();
                break;
            case  R.id.btnRegSubmit:
                forget();
                break;
        }
    }

    /**
     * Snapshots of the form that verification stores on every call; forget sends these values
     * instead of reading the fields again.
     */
    String code,passwordConfirm,mobile;

    /**
     * Returns the first failing message, or null when every check passes. The code is trimmed but
     * the passwords are not, so spaces count toward the length. Length must be 6 to 16 inclusive:
     * 5 characters is rejected, 16 is accepted and 17 is rejected. Even when checkCode is false
     * (requesting a code), the mobile number and both password fields must already be valid and
     * matching.
     */
    private String verification(boolean checkCode) {
        this.code = editMSG.getText().toString().trim();
        this.password = editPassword.getText().toString();
        this.passwordConfirm = editPasswordConfirm.getText().toString();
        mobile = editMobilePhone.getText().toString();
        if (AppUtils.isBlank(mobile))
            return "手机号码不能为空！";
        if (!AppUtils.isMobile(mobile))
            return "请输入正确的手机号码！";
        if (AppUtils.isBlank(this.password))
            return "密码不能为空！";
        if (this.password.length() < 6)
            return "密码长度不能小于6个字符！";
        if (this.password.length() > 16)
            return "密码长度不能超过16个字符！";
        if (!AppUtils.chePsd(password))
            return "密码为6-16位字母、数字和标点符号的组合";
        if (!this.password.equals(this.passwordConfirm))
            return "两次输入的密码不正确！";
        if(checkCode){
            if (AppUtils.isBlank(code))
                return "请输入验证码！";
            if(!getCode)return "验证码无效，请重新获取！";
        }
        return null;
    }
    Map<String,String>hashMap=new HashMap<>();
    private void forget() {
        // verification runs twice, once as the test and once to get the message for the toast;
        // both calls read the same field contents, so they return the same text.
        if(AppUtils.isNotBlank(verification(true))){
            showToast(verification(true));
            return;
        }
        // hashMap is a field reused across submits; all three keys are overwritten on each call,
        // so a retry sends the latest values.
        hashMap.put("mobile",mobile);
        hashMap.put("code",code);
        hashMap.put("newPwd",password);
        // The request runs on the IO scheduler and the observer's callbacks run on the main
        // thread, so the toasts and finishAnimationActivity below run on the UI thread.
        RetrofitHelper.getInstance(this).getServer().forgetPwd(hashMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.LogShitou("sjz=forg=e"+e.getMessage());
                        showToast("密码修改失败，请检查网络后重试");
                    }

                    @Override
                    public void onNext(ResultDto resultDto) {
                        LogUtil.LogShitou("sjz=forg="+resultDto);
                        // Status 1 is success and closes the screen; any other status shows the
                        // server's message and leaves the form open for another try.
                        if(resultDto.getStatus()==1)
                        {
                            showToast("密码修改成功");
                            finishAnimationActivity();
                        }else {
                            showToast(resultDto.getMsg());
                        }
                    }
                });

    }

    @Override
    public int getLayoutResID() {
        return R.layout.forget_view;
    }

    /**
     * Kept in a field so onDestroy can cancel a countdown that is still running.
     */
    private CountDownTimer mCountDownTimer;

    /**
     * Built during field initialisation, so it is bound to the main thread's looper. Only SUCCESS
     * starts the resend lockout; any other what value is ignored.
     */
    Handler mHandler = new Handler(){

        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case SUCCESS:
                    btn_sendMsg.setEnabled(false);
                    Utils.showToast(ForgetActivity.this,"验证码已发送，注意查收");
                    // Sixty-second countdown ticking every 1000 ms; the button stays disabled
                    // until onFinish restores its label and enables it again.
                    mCountDownTimer = new CountDownTimer(1000 * 60,1000){

                        @Override
                        public void onTick(long l) {
                            // Integer division floors the remaining milliseconds, so 59999 ms
                            // shows as "59s" and 1500 ms as "1s".
                            btn_sendMsg.setText((l/1000)+"s");
                        }
                        @Override
                        public void onFinish() {
                            btn_sendMsg.setEnabled(true);
                            btn_sendMsg.setText("获取验证码");
                        }
                    };
                    mCountDownTimer.start();
                    break;

                default:
                    break;
            }
        };
    };
    private void getCode() {
        // Requesting a code still requires a valid number and valid, matching passwords, but the
        // code field is not checked.
        if(AppUtils.isNotBlank(verification(false))){
            showToast(verification(false));
            return;
        }
        // Re-reads the number, which gives the same text verification has just stored in mobile.
        mobile = editMobilePhone.getText().toString();
        RetrofitHelper.getInstance(this).getServer().getCode(mobile)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        showToast("获取验证码失败，请检查网络后重试");
                    }

                    @Override
                    public void onNext(ResultDto resultDto) {
                        LogUtil.LogShitou("sjz=forg="+resultDto);
                        if(resultDto.getStatus()==1){
                            // Set before the countdown starts, so a later submit passes the code
                            // check in verification.
                            getCode=true;
                            // Success is routed through mHandler instead of being handled inline;
                            // the countdown is created in handleMessage.
                            Message message=Message.obtain();
                            message.what=SUCCESS;
                            mHandler.sendMessage(message);

                        }else {
                            showToast(resultDto.getMsg());
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Drops any queued SUCCESS message so no countdown starts after destruction, and cancels a
        // running countdown so onTick stops updating the button.
        mHandler.removeCallbacksAndMessages(null);
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The back key leaves through the base class's animated finish, the same path as the
        // ib_back button.
        this.finishAnimationActivity();
    }
}
