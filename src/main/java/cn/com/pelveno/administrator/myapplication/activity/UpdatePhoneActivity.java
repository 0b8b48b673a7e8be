/*
 * Changes the user's phone number in two steps: request an SMS code for the new number, then
 * submit the number and code together. Text watchers enable the send button only for a valid
 * 11-digit number while no countdown is running, and enable the save button only for a 6-character
 * code once the send button has been disabled. A successful code request sets getCode and starts a
 * 60-second RxJava countdown whose Subscription, mSubscribe, both gates the send button and is
 * cancelled in onDestroy. submit reads the phone and code that checkInput stores in fields, and on
 * success posts an EventBus event and closes the screen.
 */
package cn.com.pelveno.administrator.myapplication.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.base.BaseActivity;
import cn.com.pelveno.administrator.myapplication.base.BaseApplication;
import cn.com.pelveno.administrator.myapplication.entity.EventCommonBean;
import cn.com.pelveno.administrator.myapplication.entity.ResultDto;
import cn.com.pelveno.administrator.myapplication.netUtils.RetrofitHelper;
import cn.com.pelveno.administrator.myapplication.toysnews.newsui.SimpleTextWatcher;
import cn.com.pelveno.administrator.myapplication.utils.AppUtils;
import cn.com.pelveno.administrator.myapplication.utils.Utils;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class UpdatePhoneActivity extends BaseActivity {

    private TextView btn_sendMsg;
    /**
     * 修改的手机号
     */
    private EditText editMobilePhone;
    /**
     * 短信验证码
     */
    private EditText editMSG;
    /**
     * 保存修改
     */
    private Button btnSubmit;
    /**
     * 是否获取到了验证码
     */
    private boolean getCode;

    private String phone, code;
    private static final int FAILED = 0;
    private static final int SUCCESS = 1;

    /**
     * 取消定时器
     */
    private Subscription mSubscribe;

    @Override
    public void initView() {
        btn_sendMsg = findView(R.id.btn_sendMsg);
        editMobilePhone = findView(R.id.editMobilePhone);
        editMSG = findView(R.id.editMSG);
        btnSubmit = findView(R.id.btnSubmit);
    }

    @Override
    public void initListener() {
        btn_sendMsg.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);

        editMobilePhone.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString();
                boolean phone = false;
                // Validation runs only at exactly 11 characters; any other length leaves phone
                // false, so typing 10 digits disables the send button without a toast.
                if (content.length() == 11) {
                    if (AppUtils.isMobile(content)) {
                        phone = true;
                    } else {
                        Utils.showToast(BaseApplication.getContext(), "请输入正确手机号码");
                    }
                }
                // While a countdown is running, the button's state belongs to countDown and is not
                // touched here.
                if (mSubscribe == null || mSubscribe.isUnsubscribed()) {
                    btn_sendMsg.setEnabled(phone ? true : false);
                }
            }
        });
        editMSG.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                boolean msg = false;
                if (s.length() == 6) {
                    // A disabled send button is taken as the sign that a code was requested; six
                    // characters typed while it is enabled show a toast and keep save disabled.
                    if (!btn_sendMsg.isEnabled()) {
                        msg = true;
                    } else {
                        Utils.showToast(BaseApplication.getContext(), "请先获取验证码!");
                    }
                }
                btnSubmit.setEnabled(msg ? true : false);
            }
        });
    }


    @Override
    public void initData() {
        this.setTitle("修改手机号码");
    }


    /**
     * Rxjava倒计时
     *
     * @param tvGetCode
     */
    private void countDown(TextView tvGetCode) {
        final int countTime = 60;  //倒计时时间
        // interval emits 0, 1, 2 … each second; take(61) stops after 61 values, and the map turns
        // them into 60 down to 0, so the label runs from "60S" to "0S" before onCompleted restores
        // "获取验证码".
        mSubscribe = Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(countTime + 1)    //设置比实际时间大1
                .map(new Func1<Long, Long>() {
                    @Override
                    public Long call(Long aLong) {
                        //使用map转换一下值，减少的正好是总数
                        return countTime - aLong;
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
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Long aLong) {
                        tvGetCode.setText(aLong + "S");
                    }

                });
    }


    @Override
    public void onClick(View v, int id) {
        switch (id) {
            case R.id.btnSubmit:
                // checkInput returns null when every check passes, which TextUtils.isEmpty treats
                // as empty; on failure it runs a second time only to get the message for the
                // toast.
                if (TextUtils.isEmpty(checkInput())) submit();
                else showToast(checkInput());
                break;
            case R.id.btn_sendMsg:
                // The trimmed number is stored in the field that getCode sends with the request.
                phone = editMobilePhone.getText().toString().trim();
                if (!AppUtils.isBlank(phone) && AppUtils.isMobile(phone)) {
                    getCode(v);
                } else {
                    showToast("请输入正确的手机号码");
                }
                break;
        }

    }

    private void submit() {
        HashMap<String, String> map = new HashMap();
        map.put("mobile", phone);
        // phone and code are the values checkInput stored just before this call.
        map.put("smsCode", code);
        RetrofitHelper.getInstance(this).getPServer().updatePhone(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onNext(ResultDto resultDto) {
                        if (resultDto.getStatus() == 1) {
                            showToast("修改成功");
                            // The event with code 9 is posted before the activity finishes, for
                            // any EventBus subscriber listening for it.
                            EventBus.getDefault().post(new EventCommonBean(9));
                            UpdatePhoneActivity.this.finishAnimationActivity();
                        } else {
                            showToast(resultDto.getMsg());
                        }
                    }
                });

    }

    /**
     * Reads both inputs into the phone and code fields as a side effect, then returns the first
     * failing check in order: empty number, invalid number, empty code, no code requested. It
     * returns null when all pass.
     */
    private String checkInput() {
        phone = editMobilePhone.getText().toString().trim();
        code = editMSG.getText().toString().trim();
        String error = null;
        if (AppUtils.isBlank(phone)) {
            error = "手机号码不能为空！";
        } else if (!AppUtils.isMobile(phone)) {
            error = "请输入正确的手机号！";
        } else if (AppUtils.isBlank(code)) {
            error = "请输入验证码！";
        } else if (!getCode) {
            error = "验证码无效，请重新获取！";
        }
        return error;
    }

    private void getCode(View v) {
        // The button is disabled and the old code cleared before the request, so a six-character
        // code typed earlier cannot enable save while the new request is in progress.
        v.setEnabled(false);
        editMSG.setText("");
        RetrofitHelper.getInstance(this).getPServer().getPhoneCode(phone).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("Throwable", "Throwable:" + e.toString());
                        showToast("验证码获取失败，请稍后重试");
                    }

                    @Override
                    public void onNext(ResultDto resultDto) {
                        if (resultDto.getStatus() == 1) {
                            // Once set, getCode stays true for the rest of the activity, so
                            // checkInput passes its last check even after the countdown ends.
                            getCode = true;
                            Utils.showToast(BaseApplication.getContext(), "验证码已经发出 , 2分钟有效");
                            // The countdown runs on the same button that was tapped, so it is that
                            // view's text that changes.
                            countDown((TextView) v);
                        } else {
                            showToast(resultDto.getMsg());
                        }
                    }

                });
    }


    @Override
    protected void onDestroy() {
        // Stops a running countdown so its callbacks do not update the button after the activity
        // is destroyed.
        if (mSubscribe != null && !mSubscribe.isUnsubscribed()) {
            mSubscribe.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_update_phone;
    }
}
