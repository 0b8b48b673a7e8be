/*
 * Collects an email address and a mobile number and submits them as a notice application. On
 * submit, verification checks both fields, and applyNotice sends them under the keys mail and
 * mobile on the IO scheduler. The ResultDto is handled on the main thread: status 1 shows a
 * success toast and closes the screen, and anything else shows the server's message.
 */
package cn.com.pelveno.administrator.myapplication.activity;

import android.view.View;
import android.widget.EditText;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.base.BaseActivity;
import cn.com.pelveno.administrator.myapplication.entity.ResultDto;
import cn.com.pelveno.administrator.myapplication.netUtils.RetrofitHelper;
import cn.com.pelveno.administrator.myapplication.utils.AppUtils;
import cn.com.pelveno.administrator.myapplication.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GoodsNoticeActivity extends BaseActivity {

    private EditText mEmail;
    private EditText mPhone;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_goods_notice;
    }

    @Override
    public void initView() {
        mEmail = findView(R.id.mEmail);
        mPhone = findView(R.id.mPhone);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {
        setTitle("申请通知");
    }

    @Override
    public void onClick(View v, int id) {
        switch (v.getId()) {
            case R.id.btn_back:
                this.finishAnimationActivity();
                break;

            case R.id.mBtnSubmit:
                applyNotice();
                break;
        }
    }

    /**
     * Trimmed values stored by verification and then read by applyNotice.
     */
    String email, mobile;
    Map<String,String>hashMap=new HashMap<>();
    private void applyNotice() {
        // verification is called a second time only to get the message for the toast; both calls
        // return the same text.
        if(AppUtils.isNotBlank(verification(true))){
            showToast(verification(true));
            return;
        }
        // The map is a field reused across submits; both keys are overwritten each time, so a
        // retry sends the current input.
        hashMap.put("mail",email);
        hashMap.put("mobile",mobile);
        RetrofitHelper.getInstance(this).getServer().applyNotice(hashMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or parsing failures are logged and reported by a toast, and the
                        // screen stays open so the user can retry.
                        LogUtil.LogShitou("sjz=forg=e" + e.getMessage());
                        showToast("申请失败，请稍后重试");
                    }

                    @Override
                    public void onNext(ResultDto resultDto) {
                        LogUtil.LogShitou("sjz=forg=" + resultDto);
                        if (resultDto.getStatus() == 1) {
                            showToast("申请成功");
                            finishAnimationActivity();
                        } else {
                            showToast(resultDto.getMsg());
                        }
                    }
                });
    }

    /**
     * Checks the email first and then the mobile, and returns the first failing message, or null
     * when both pass. Both inputs are trimmed first, so surrounding spaces are not sent to the
     * server.
     */
    private String verification(boolean powGet) {
        mobile = mPhone.getText().toString().trim();
        this.email = mEmail.getText().toString().trim();
        if (AppUtils.isBlank(this.email))
            return "邮箱不能为空！";
        if (!AppUtils.checkEmail(this.email))
            return "请输入正确的邮箱地址！";
        if (AppUtils.isBlank(mobile))
            return "手机号码不能为空！";
        if (!AppUtils.checkMobile(mobile))
            return "请输入正确的手机号码！";

        return null;
    }

}
