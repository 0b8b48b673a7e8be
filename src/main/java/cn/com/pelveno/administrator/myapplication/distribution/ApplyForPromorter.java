/*
 * Screen for applying to become a promoter. `loadRule` first asks the server which fields are
 * required, through the `chkRealName`, `chkMail`, `chkMobile` and `chkAddr` flags, and stores the
 * answer in `dto`. It then shows or hides the matching form rows, or shows the refused or waiting
 * panel for status -1 or -2. The area is picked in `AddrSelectActivity` under request code 2, and
 * the chosen ids are stored as a Map in `editAddressInfo`'s tag. The send-code button runs
 * `verificationCode`, then requests an SMS, and a success goes through `mHandler` to start a 60
 * second countdown. Submit runs `verification` to build the request map and posts it; on success
 * the waiting panel replaces the form.
 */
package cn.com.pelveno.administrator.myapplication.distribution;

import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.activity.AddrSelectActivity;
import cn.com.pelveno.administrator.myapplication.base.BaseActivity;
import cn.com.pelveno.administrator.myapplication.entity.AddressDto;
import cn.com.pelveno.administrator.myapplication.entity.ApplyForPromoterDto;
import cn.com.pelveno.administrator.myapplication.entity.ResultDto;
import cn.com.pelveno.administrator.myapplication.netUtils.RetrofitHelper;
import cn.com.pelveno.administrator.myapplication.utils.AppUtils;
import cn.com.pelveno.administrator.myapplication.utils.LogUtil;
import cn.com.pelveno.administrator.myapplication.utils.Utils;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 全民分销页面
 */
public class ApplyForPromorter extends BaseActivity {

    private TextView tvCommonTitle;
    /**
     * Field requirements from the last successful loadRule; null until then, so submit and
     * send-code clicks do nothing before the rules arrive.
     */
    ApplyForPromoterDto dto;
    private static final int FAILED = 0;
    /**
     * Used as msg.what when getCode tells mHandler the SMS was sent.
     */
    private static final int SUCCESS = 1;
    public static final String REGEX_EMAIL = "^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
    private ImageButton btn_back;
    private EditText editAddressName;
    private TextView tv_reapply;
    private EditText editAddressMobile;
    private TextView editAddressInfo;
    private EditText editSubAdds;
    private LinearLayout ll_waitting;
    private LinearLayout ll_content;
    private LinearLayout ll_resfuse;
    private LinearLayout ll_area;
    private LinearLayout ll_confirm;
    private LinearLayout ll_detail_area;
    private LinearLayout ll_mail;
    private LinearLayout ll_name;
    private LinearLayout ll_phone;


    /**
     * Request parameters filled by both validators and reused across calls; keys are only added or
     * overwritten, never removed.
     */
    HashMap<String, String> hashMap = new HashMap<String, String>();
    // 成为推广员按钮
    private Button btnAdd;
    private String id;
    private String userId;
    private String userName;
    private String addrId;
    private String addressName;
    private String userMail;

    // 短信验证码
    private String code;

    /**
     * Area ids copied out of editAddressInfo's tag during validation.
     */
    private Integer provinceId;
    private Integer cityId;
    private Integer areaId;
    private String province;

    private String city;
    private String area;
    private String subAdds;

    private EditText editMSG;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_apply_view;
    }

    // 获取短信验证码控件
    private TextView btn_sendMsg;
    private TextView tv_MobilePhone;

    @Override
    public void initView() {
        btn_back = (ImageButton) findView(R.id.btn_back);
        tvCommonTitle = (TextView) findView(R.id.tv_title);
        editAddressName = (EditText) findView(R.id.editAddressName);
        editAddressMobile = (EditText) findView(R.id.editAddressMobile);
        editAddressInfo = (TextView) findView(R.id.editAddressInfo);
        editSubAdds = (EditText) findView(R.id.editSubAdds);
        editMSG = (EditText) findView(R.id.editMSG);
        tv_MobilePhone = (TextView) findView(R.id.tv_MobilePhone);

        btnAdd = (Button) findView(R.id.btnAdd);
        btn_sendMsg = (TextView) findView(R.id.btn_sendMsg);
        tv_reapply = (TextView) findView(R.id.tv_reapply);

        ll_waitting = (LinearLayout) findView(R.id.ll_waitting);
        ll_content = (LinearLayout) findView(R.id.ll_content);
        ll_resfuse = (LinearLayout) findView(R.id.ll_refuse);
        ll_area = (LinearLayout) findView(R.id.ll_area);
        ll_confirm = (LinearLayout) findView(R.id.ll_confirm);
        ll_detail_area = (LinearLayout) findView(R.id.ll_detail_area);
        ll_mail = (LinearLayout) findView(R.id.ll_mail);
        ll_name = (LinearLayout) findView(R.id.ll_name);
        ll_phone = (LinearLayout) findView(R.id.ll_phone);


        btnAdd.setActivated(true);
    }

    @Override
    public void initListener() {
        editAddressInfo.setOnClickListener(this);
        tv_reapply.setOnClickListener(this);
        btnAdd.setOnClickListener(this);
        btn_sendMsg.setOnClickListener(this);
        btn_back.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // 0 sends an empty parameter map; only 1 adds the reset key.
        loadRule(0);
        tvCommonTitle.setText("填写申请资料");

    }


    /**
     * Receives clicks from the views registered with this activity in initListener.
     */
    @Override
    public void onClick(View v, int position) {
        Intent intent;
        switch (v.getId()) {
            case R.id.btn_back:
                finishAnimationActivity();
                break;
            case R.id.editAddressInfo: // 省市县
                intent = new Intent(ApplyForPromorter.this, AddrSelectActivity.class);
                // Request code 2 is the case handled in onActivityResult.
                startAnimationActivityForResult(intent, 2);
                break;
            case R.id.btnAdd:
                /*设置成为分销员*/
                if (dto != null) {
                    submitApply();
                }
                break;
            case R.id.tv_reapply:
                // Reapply switches back to the form and reloads the rules with the reset flag.
                ll_content.setVisibility(View.VISIBLE);
                ll_resfuse.setVisibility(View.GONE);
                loadRule(1);
                break;
            case R.id.btn_sendMsg:
                // The code is only requested when the rules require a mobile check.
                if (dto != null && dto.chkMobile == 1) {
                    getCode();
                }
                break;
        }
    }


    /**
     * Checks required fields in the order name, mail, verification code, area, detail address. The
     * first failure shows a toast and returns null; otherwise it returns the shared hashMap filled
     * with every checked value.
     */
    private Map<String, String> verification() {
        code = editMSG.getText().toString().trim();
        addressName = editAddressName.getText().toString().trim();
        // The mail address is read from editAddressMobile.
        userMail = editAddressMobile.getText().toString().trim();
        subAdds = editSubAdds.getText().toString();
        if (dto.chkRealName == 1) {
            if (AppUtils.isBlank(addressName)) {
                showToast("姓名不能为空");
                return null;
            } else {
                hashMap.put("realName", addressName);
            }
        }
        if (dto.chkMail == 1) {
            if (AppUtils.isBlank(userMail)) {
                Utils.showToast(ApplyForPromorter.this, "邮箱不能为空,请填写！");
                return null;
            } else if (!isEmail(userMail)) {
                Utils.showToast(ApplyForPromorter.this, "邮箱格式非法,请重新填写！");
                return null;
            } else {
                hashMap.put("userMail", userMail);
            }
        }
        if (dto.chkMobile == 1) {
            // The mobile number comes from the server's rules, not the form, and is stored before
            // the code is checked.
            hashMap.put("userMobile", dto.userMobile);
            if (AppUtils.isBlank(code)) {
                Utils.showToast(ApplyForPromorter.this, "验证码不能为空");
                return null;
            } else {
                hashMap.put("verifyCode", code);
            }
        }

        if (dto.chkAddr == 1) {
            if (AppUtils.isBlank(editAddressInfo.getText())) {
                Utils.showToast(ApplyForPromorter.this, "地址不能为空");
                return null;
            } else {
                // The tag is set by onActivityResult when an area is picked. A missing key gives a
                // null Integer, which the concatenation below turns into the text "null".
                // Otherwise an id of 110 becomes "110".
                Map<String, Integer> tag = (Map<String, Integer>) editAddressInfo.getTag();
                provinceId = tag.get("provinceid");
                cityId = tag.get("cityid");
                areaId = tag.get("areaid");

                hashMap.put("provinceid", provinceId + "");
                hashMap.put("cityid", cityId + "");
                hashMap.put("areaid", areaId + "");
            }
        }
        // Second address check: once the area is set, the detail address must also be non-blank.
        if (dto.chkAddr == 1) {
            if (AppUtils.isBlank(subAdds)) {
                Utils.showToast(ApplyForPromorter.this, "详细地址不能为空");
                return null;
            } else {
                hashMap.put("userAdds", subAdds);
            }
        }
        return hashMap;
    }

    /**
     * Same checks as verification but without the verification code, run before an SMS is
     * requested so the form is filled first. It does not store userMobile.
     */
    private Map<String, String> verificationCode() {
        // These values are not trimmed here, so a mail with surrounding spaces fails isEmail in
        // this path but passes after trimming in verification.
        addressName = editAddressName.getText().toString();
        userMail = editAddressMobile.getText().toString();
        subAdds = editSubAdds.getText().toString();

        if (dto.chkRealName == 1) {
            if (AppUtils.isBlank(addressName)) {
                Utils.showToast(ApplyForPromorter.this, "姓名不能为空");
                return null;
            } else {
                hashMap.put("realName", addressName);
            }
        }
        if (dto.chkMail == 1) {
            if (AppUtils.isBlank(userMail)) {
                Utils.showToast(ApplyForPromorter.this, "邮箱不能为空,请填写！");
                return null;
            } else if (!isEmail(userMail)) {
                Utils.showToast(ApplyForPromorter.this, "邮箱格式非法,请重新填写！");
                return null;
            } else {
                hashMap.put("userMail", userMail);
            }
        }

        if (dto.chkAddr == 1) {
            if (AppUtils.isBlank(editAddressInfo.getText())) {
                Utils.showToast(ApplyForPromorter.this, "地址不能为空");
                return null;
            } else {
                Map<String, Integer> tag = (Map<String, Integer>) editAddressInfo.getTag();
                provinceId = tag.get("provinceid");
                cityId = tag.get("cityid");
                areaId = tag.get("areaid");

                hashMap.put("provinceid", provinceId + "");
                hashMap.put("cityid", cityId + "");
                hashMap.put("areaid", areaId + "");
            }
        }
        if (dto.chkAddr == 1) {
            if (AppUtils.isBlank(subAdds)) {
                Utils.showToast(ApplyForPromorter.this, "详细地址不能为空");
                return null;
            } else {
                hashMap.put("userAdds", subAdds);
            }
        }
        return hashMap;
    }

    public static boolean isEmail(String email) {
        String str = "^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
        // Pattern.matches compiles the expression on each call and requires the whole string to
        // match, so trailing text makes it false.
        return Pattern.matches(str, email);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A cancelled picker leaves the previous text and tag unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 2:
                    AddressDto addressDto = (AddressDto) intent.getSerializableExtra("addrDto");
                    // The visible text joins the three names with "、"; the numeric ids go into the
                    // tag, where the validators read them.
                    editAddressInfo.setText(addressDto.getProvince() + "、" + addressDto.getCity() + "、" + addressDto.getArea());
                    Map<String, Integer> map = new HashMap<>();
                    map.put("provinceid", addressDto.getProvinceId());
                    map.put("cityid", addressDto.getCityId());
                    map.put("areaid", addressDto.getAreaId());
                    editAddressInfo.setTag(map);
                    break;
            }
        }
    }


    private CountDownTimer countDownTimer;

    /**
     * Created while the activity is built on the main thread, so messages are handled there. what
     * SUCCESS means the SMS code was sent.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            // Only SUCCESS is handled; any other what value is ignored.
            switch (msg.what) {
                case SUCCESS:
                    // 设置成不可点击
                    btn_sendMsg.setEnabled(false);
                    Utils.showToast(ApplyForPromorter.this, "验证码已发送，注意查收");
                    // 启用60秒倒计时，结束前不可再次获取
                    countDownTimer = new CountDownTimer(60 * 1000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {    //millisUntilFinished表示还剩多少毫秒
                            // Integer division floors the remaining time, e.g. 42500 ms shows
                            // "42s".
                            btn_sendMsg.setText((millisUntilFinished / 1000) + "s");
                        }

                        @Override
                        public void onFinish() {
                            // 恢复按钮可点击
                            btn_sendMsg.setEnabled(true);
                            btn_sendMsg.setText("获取验证码");
                        }

                    }.start();
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping queued messages keeps a countdown from starting after the screen is gone.
        // Cancelling the timer stops ticks from touching released views.
        mHandler.removeCallbacksAndMessages(null);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    private void submitApply() {
        //添加真实姓名为空验证
        Map<String, String> map = verification();
        if (map != null) {
            // The request runs on an io thread, and results come back on the main thread so views
            // can be changed in onNext.
            RetrofitHelper.getInstance(this)
                    .getPServer()
                    .submitPromoter(map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ResultDto>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A network error here is only logged; no toast is shown.
                            LogUtil.LogShitou("sjz==promsg=e=" + e.getMessage());
                        }

                        @Override
                        public void onNext(ResultDto dto) {
                            LogUtil.LogShitou("sjz==promsg=" + dto);
                            // Status 1 means the application was accepted for processing, so the
                            // form is replaced by the waiting panel.
                            if (dto.getStatus() == 1) {
                                Utils.showToast(getApplicationContext(), "提交成功");
                                ll_content.setVisibility(View.GONE);
                                ll_waitting.setVisibility(View.VISIBLE);
                            } else {
                                showToast(dto.getMsg());
                            }
                        }
                    });
        }
    }

    private void loadRule(int reset) {
        Map<String, String> map = new HashMap<>();
        if (reset == 1) {
            // Only a reapply sends reset, with the value "0".
            map.put("reset", "0");
        }
        RetrofitHelper.getInstance(this)
                .getPServer()
                .applyPromoter(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.LogShitou("sjz==promsgrul=e=" + e.getMessage());
                        showToast("加载失败，请重试");
                    }

                    @Override
                    public void onNext(ResultDto dto) {
                        LogUtil.LogShitou("sjz==promsgrul=" + dto);
                        if (dto.getStatus() == 1) {
                            // The onNext parameter shadows the dto field, so the field is reached
                            // through ApplyForPromorter.this; the result is parsed into
                            // ApplyForPromoterDto.
                            ApplyForPromorter.this.dto = dto.getResult(ApplyForPromoterDto.class);

                            // Each flag equal to 1 shows its row(s), and any other value hides
                            // them; verification checks the same flags.
                            if (ApplyForPromorter.this.dto.chkAddr == 1) {
                                ll_area.setVisibility(View.VISIBLE);
                                ll_detail_area.setVisibility(View.VISIBLE);
                            } else {
                                ll_area.setVisibility(View.GONE);
                                ll_detail_area.setVisibility(View.GONE);
                            }
                            if (ApplyForPromorter.this.dto.chkMail == 1) {
                                ll_mail.setVisibility(View.VISIBLE);
                            } else {
                                ll_mail.setVisibility(View.GONE);
                            }
                            if (ApplyForPromorter.this.dto.chkMobile == 1) {
                                ll_phone.setVisibility(View.VISIBLE);
                                // The confirm row is shown only together with the phone row and
                                // the server-provided number.
                                ll_confirm.setVisibility(View.VISIBLE);
                                tv_MobilePhone.setText(ApplyForPromorter.this.dto.userMobile);
                            } else {
                                ll_phone.setVisibility(View.GONE);
                                ll_confirm.setVisibility(View.GONE);
                            }
                            if (ApplyForPromorter.this.dto.chkRealName == 1) {
                                ll_name.setVisibility(View.VISIBLE);
                            } else {
                                ll_name.setVisibility(View.GONE);
                            }
                        } else if (dto.getStatus() == -1) {
//                            -1 被拒绝，显示界面
                            ll_resfuse.setVisibility(View.VISIBLE);
                            // Status -1 means refused: the form is hidden and the refusal panel
                            // with the reapply link is shown.
                            ll_content.setVisibility(View.GONE);
                        } else if (dto.getStatus() == -2) {//等待确认
//                            -2 正在处理中，提交过申请，显示界面
                            ll_content.setVisibility(View.GONE);
                            // Status -2 means an earlier application is still being handled.
                            ll_waitting.setVisibility(View.VISIBLE);
                        } else {
                            // Any other status shows the server's message.
                            showToast(dto.getMsg());
                        }
                    }
                });
    }

    private void getCode() {
        // When validation fails, its toast has already been shown, so nothing more is done.
        if (verificationCode() == null) {
        } else {
            RetrofitHelper.getInstance(this)
                    .getPServer()
                    .forgetSMS(dto.userMobile)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ResultDto>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtil.LogShitou("sjz==promsg=e=" + e.getMessage());
                            showToast("获取验证码失败，请检查网络后重试");
                        }

                        @Override
                        public void onNext(ResultDto dto) {
                            LogUtil.LogShitou("sjz==promsg=" + dto);
                            if (dto.getStatus() == 1) {
                                // onNext already runs on the main thread; routing through mHandler
                                // starts the countdown on a later pass of the main loop, and
                                // onDestroy can discard it there.
                                android.os.Message msg = android.os.Message.obtain();
                                msg.what = SUCCESS;
                                mHandler.sendMessage(msg);
                            } else {
                                showToast(dto.getMsg());
                            }
                        }
                    });
        }
    }
}
