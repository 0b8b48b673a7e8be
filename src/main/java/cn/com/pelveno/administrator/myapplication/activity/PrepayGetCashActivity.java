/*
 * Withdrawal-application screen. On start it fetches the withdrawable balance into
 * availablePredeposit and shows it. A send-code request that succeeds posts SUCCESS to mHandler,
 * which locks the send view behind a 60-second countdown. On submit, checkTheSubmitForm copies the
 * trimmed inputs into shared fields and validates them against that balance, and getCash then
 * posts those same fields, so validation must run before the request. Each network call subscribes
 * on the io scheduler and delivers its result on the main thread.
 */
package cn.com.pelveno.administrator.myapplication.activity;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.base.BaseActivity;
import cn.com.pelveno.administrator.myapplication.entity.RepositDto;
import cn.com.pelveno.administrator.myapplication.entity.ResultDto;
import cn.com.pelveno.administrator.myapplication.netUtils.RetrofitHelper;
import cn.com.pelveno.administrator.myapplication.utils.AppUtils;
import cn.com.pelveno.administrator.myapplication.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 *
 * <p>Description:<申请提现></p>
 */
public class PrepayGetCashActivity extends BaseActivity {
    /**
     * Values for Message.what sent to mHandler; handleMessage reacts only to SUCCESS.
     */
    private static final int FAILED = 0;
    private static final int SUCCESS = 1;
    private Button btnSubmit;
    private TextView tv_total;
    private EditText et_account;
    private EditText et_amount;
    private EditText et_banckcode;
    private EditText et_code;
    private TextView btn_sendMsg;

    @Override
    public void initView() {
        btnSubmit = (Button)findView(R.id.btnSubmit);
        tv_total = (TextView)findView(R.id.tv_total);
        et_account = (EditText)findView(R.id.et_account);
        et_amount = (EditText)findView(R.id.et_amount);
        et_code = (EditText)findView(R.id.et_code);
        et_banckcode = (EditText)findView(R.id.et_banckcode);
        btn_sendMsg = (TextView)findView(R.id.btn_sendMsg);
    }

    @Override
    public void initListener() {
        // Makes this activity the click handler for the send-code view, so its id reaches onClick.
        btn_sendMsg.setOnClickListener(this);
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_apply_get_cash;
    }

    @Override
    public void initData() {
        setTitle("提现");
        // The balance arrives asynchronously, and submit validation rejects the form until
        // availablePredeposit has been set.
        getAmount();
    }

    @Override
    public void onClick(View view, int id) {
        switch (id) {
            case R.id.btnSubmit:
                // checkTheSubmitForm returns null when the form is valid and otherwise the first
                // error text. On failure it runs a second time to get that text, re-reading the
                // same inputs.
                if (AppUtils.isBlank(checkTheSubmitForm())){
                    getCash();
                }else{
                    showToast(checkTheSubmitForm());
                }
                break;
            case R.id.btn_sendMsg:
                getCode();
                break;
        }
    }
    private void getCode(){
        // Asks the server to send a code. A status of 1 hands off to mHandler to start the
        // countdown, while any other status or a network error only shows a toast.
        RetrofitHelper.getInstance(PrepayGetCashActivity.this).getPServer().sendSmsCode("phone").subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.LogShitou("sjz==PrepayGetCash=code=e="+e.getMessage());
                        showToast("获取验证码失败，请检查网络后重试");
                    }

                    @Override
                    public void onNext(ResultDto resultDto) {
                        LogUtil.LogShitou("sjz==PrepayGetCash=code"+resultDto);
                        if (resultDto.getStatus()==1){
                            Message message = Message.obtain();
                            message.what=SUCCESS;
                            mHandler.sendMessage(message);
                        }else{
                            showToast(resultDto.getMsg());
                        }
                    }
                });
    }
    /**
     * Kept as a field so onDestroy can cancel the running countdown.
     */
    CountDownTimer countDownTimer;

    @Override
    protected void onDestroy() {
        // Cancelling stops onTick and onFinish from touching btn_sendMsg after the activity is
        // gone, and clearing mHandler drops a SUCCESS message still queued.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
    // After the code is sent, lock the button and count down 60 seconds before it can be used again
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what==SUCCESS){
                btn_sendMsg.setEnabled(false);
                showToast("验证码已发送，注意查收");
                // Runs for 60000 ms and ticks every 1000 ms. The label shows whole seconds by
                // integer division, so 59999 ms left displays "59s".
                countDownTimer = new CountDownTimer(60000,1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        btn_sendMsg.setText(millisUntilFinished/1000+"s");
                    }

                    @Override
                    public void onFinish() {
                        // Re-enables the view and restores its original label, so another code can
                        // be requested.
                        btn_sendMsg.setEnabled(true);
                        btn_sendMsg.setText("获取验证码");
                    }
                };
                countDownTimer.start();
            }
        }
    };
    /**
     * Balance string from the server. It stays null until getAmount succeeds, and
     * checkTheSubmitForm compares the requested amount against it.
     */
    String availablePredeposit;
    private void getAmount(){
        RetrofitHelper.getInstance(PrepayGetCashActivity.this).getPServer().withdrawals().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only logged, so availablePredeposit stays unset and submit is
                        // refused with the balance-fetch message.
                        LogUtil.LogShitou("sjz==err=amont="+e.getMessage());
                    }

                    @Override
                    public void onNext(ResultDto resultDto) {
                        if (resultDto.getStatus()==1){
                            LogUtil.LogShitou("sjz==PrepayGetCash=amount="+resultDto);
                            // The generic result is converted into RepositDto to read the
                            // withdrawable balance.
                            RepositDto repositDto = resultDto.getResult(RepositDto.class);
                            availablePredeposit =  repositDto.getAvailablePredeposit();
                            tv_total.setText(availablePredeposit);
                        }else{
                            showToast(resultDto.getMsg());
                        }
                    }
                });
    }
    String bankCode;
    String userName;
    String amount;
    String code;
    /**
     * Reused request body, filled fresh on each getCash call.
     */
    Map<String,String> hashMap = new HashMap<>();
    private void getCash(){
        // Clearing first keeps nothing from an earlier attempt in the body.
        hashMap.clear();
        hashMap.put("bankName","ALP_MOBILE");
        // These values are the ones checkTheSubmitForm stored during the submit click that led
        // here.
        hashMap.put("bankNo",bankCode);
        hashMap.put("bankUser",userName);
        hashMap.put("amount",amount);
        hashMap.put("authCode",code);
        // The auth type matches the value passed to sendSmsCode in getCode.
        hashMap.put("authType","phone");
        RetrofitHelper.getInstance(PrepayGetCashActivity.this).getPServer().withdrawalsSave(hashMap).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request is only logged, and the user stays on the form.
                        LogUtil.LogShitou("sjz==PrepayGetCash=e="+e.getMessage());
                    }

                    @Override
                    public void onNext(ResultDto resultDto) {
                        LogUtil.LogShitou("sjz==PrepayGetCash="+resultDto);
                        if (resultDto.getStatus()==1){
                            showToast("提现成功！");
                            // A successful withdrawal closes this screen.
                            finishAnimationActivity();
                        }else{
                            showToast(resultDto.getMsg());
                        }
                    }
                });
    }
    /**
     * Stores the trimmed inputs in shared fields and checks them in order: name, account, amount
     * present, amount positive and numeric, balance known, amount within balance, then code. For
     * example, "abc" or "0" both give the invalid-amount message, and "150" against a balance of
     * "100" gives the over-limit message.
     */
    private String checkTheSubmitForm() {
        bankCode = et_banckcode.getText().toString().trim();
        userName = et_account.getText().toString().trim();
        amount = et_amount.getText().toString().trim();
        code = et_code.getText().toString().trim();
        if (AppUtils.isBlank(userName)) {
            return "开户名不能为空！";
        }
        if (AppUtils.isBlank(bankCode)) {
            return "提现账号不能为空！";
        }
        if (AppUtils.isBlank(amount)) {
            return "请填写提现金额！";
        }
        try {
            // The try block catches non-numeric text, and the <=0 test rejects zero and negative
            // values.
            if (Double.parseDouble(amount)<=0){
                return "请填写正确的提现金额！";
            }
        } catch (NumberFormatException e) {
            return "请填写正确的提现金额！";
        }
        if (AppUtils.isBlank(availablePredeposit)){
            return "可提现额度获取失败，请稍后重试！";
        }
        if (Double.parseDouble(amount)>Double.parseDouble(availablePredeposit)){
            return "超出可提现额度！";
        }
        // The code is checked last, so amount and balance errors are reported before a missing
        // code.
        if (AppUtils.isBlank(code)){
            return "请填写验证码！";
        }
        return null;
    }
}
