/*
 * Serves as the checkout screen for either a submitted goods order or a balance top-up charge,
 * chosen by the "flag" extra, and shows the amount and a server-supplied payment countdown. A tap
 * on a pay option fills the shared map with settlement type, order number and pay type, then posts
 * it through payTo. The response routes to one of three flows. Alipay runs PayTask on a worker
 * thread and reports back through mHandler on the UI thread; WeChat builds a PayReq from returned
 * JSON; balance payment calls yuePay. The Alipay flow depends on outTradeNo being set from that
 * response before alipay() runs.
 */
package cn.com.pelveno.administrator.myapplication.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.base.BaseActivity;
import cn.com.pelveno.administrator.myapplication.base.MainActivity;
import cn.com.pelveno.administrator.myapplication.base.SimpleObserver;
import cn.com.pelveno.administrator.myapplication.entity.PayResult;
import cn.com.pelveno.administrator.myapplication.entity.PrepayChargeResultDto;
import cn.com.pelveno.administrator.myapplication.entity.RemainMinute;
import cn.com.pelveno.administrator.myapplication.entity.ResultDto;
import cn.com.pelveno.administrator.myapplication.entity.SubmitOrderDto;
import cn.com.pelveno.administrator.myapplication.netUtils.RetrofitHelper;
import cn.com.pelveno.administrator.myapplication.toysnews.newsutils.ToastUtils;
import cn.com.pelveno.administrator.myapplication.utils.AppUtils;
import cn.com.pelveno.administrator.myapplication.utils.LogUtil;
import cn.com.pelveno.administrator.myapplication.utils.PayDialog;
import cn.com.pelveno.administrator.myapplication.utils.SortUtil;
import cn.com.pelveno.administrator.myapplication.utils.TipDialog;
import cn.com.pelveno.administrator.myapplication.utils.Utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ChoosePayModeActivity extends BaseActivity {
  /**
   * Built lazily by showPopWindow and set to null after most dialog clicks, so the next call
   * builds a new dialog; an invalid-password click keeps the same instance.
   */
  private PayDialog tip;

  /**
   * Starts false and is set true only after a balance payment succeeds. It is sent as "prePay" in
   * Alipay and WeChat requests, where it replaces the "false" put for charges.
   */
  boolean prePay;
  CheckBox checkbox_pay;

  EditText et_pay_pass;

  TextView tv_line_pay;
  TextView tv_recharge;
  LinearLayout ll_yue;
  LinearLayout ll_input_pwd;
  LinearLayout ll_set_pwd;
  TextView tv_cofirm_pay;
  TextView tv_set_pass;
  private SubmitOrderDto submitOrderDto;
  private PrepayChargeResultDto prepayDto;

  private Context context;
      private double pdAmount = 0;
  /**
   * Parsed only in order mode and left at 0 for charges; the balance row treats 0 as "no balance".
   */
  private double availablePredeposit;
  /**
   * Order string from the payTo response, written on the UI thread before alipay() reads it on its
   * worker thread.
   */
  private String outTradeNo;
  private IWXAPI api;

  private TextView tv_useable;
  private TextView tv_total;

  private RelativeLayout rl_alipay, rl_wxpay, rl_tonglian, rl_yue;


  /**
   * Value of Message.what that marks an Alipay result posted to mHandler.
   */
  private static final int SDK_PAY_FLAG = 1;
  private String totalAmount;
  private String totalPrice;
  private int totalIntegral = 0;

  /**
   * Created with the no-argument Handler constructor during activity construction, so it is bound
   * to the main looper and handleMessage can touch views. msg.obj carries the raw string returned
   * by PayTask.pay.
   */
  @SuppressLint("HandlerLeak") private Handler mHandler = new Handler() {
    @SuppressWarnings("unused") @Override public void handleMessage(Message msg) {
      switch (msg.what) {
        case SDK_PAY_FLAG: {
          @SuppressWarnings("unchecked") PayResult payResult = new PayResult((String) msg.obj);
          String resultInfo = payResult.getResult();
          String resultStatus = payResult.getResultStatus();
          // 判断resultStatus 为9000则代表支付成功
          if (TextUtils.equals(resultStatus, "9000")) {
            Toast.makeText(ChoosePayModeActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
            // On success the result screen opens and this checkout finishes, so Back cannot return
            // to it.
            startAnimationActivity(new Intent(ChoosePayModeActivity.this, PayResultActivity.class),
                true);
            finishAnimationActivity();
          } else {
            // 判断resultStatus 为非“9000”则代表可能支付失败
            // “8000”代表支付结果还在等待确认
            if (TextUtils.equals(resultStatus, "8000")) {
              Toast.makeText(ChoosePayModeActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
            } else {
              // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
              Toast.makeText(ChoosePayModeActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
              // A failed or cancelled payment leaves checkout and opens MainActivity with tag 3.
              // The "8000" pending case stays on this screen.
              finishAnimationActivity();
              startAnimationActivity(new Intent(ChoosePayModeActivity.this, MainActivity.class)
                  .putExtra("tag", 3), true);
            }
          }
          break;
        }
        default:
          break;
      }
    }
  };
  private RadioButton mRbnAlipay;
  private RadioButton mRbnWeixin;
  /**
   * "prepay" selects charge mode, which reads prepayDto; any other value, or none, selects order
   * mode, which reads submitOrderDto.
   */
  private String flag;
  /**
   * Kept so onDestroy can cancel the timer started by RemainMinuteObserver.
   */
  private CountDownTimer mCountDownTimer;

  @Override public int getLayoutResID() {
    return R.layout.activity_choose_pay_mode;
  }

  @Override public void initView() {

    rl_alipay = (RelativeLayout) findView(R.id.rl_alipay);
    rl_wxpay = (RelativeLayout) findView(R.id.rl_wxpay);
    rl_tonglian = (RelativeLayout) findView(R.id.rl_tonglian);
    rl_yue = (RelativeLayout) findView(R.id.rl_yue);
    tv_total = (TextView) findView(R.id.tv_total);
    tv_useable = (TextView) findView(R.id.tv_useable);
    ll_yue = (LinearLayout) findView(R.id.ll_yue);
    ll_input_pwd = (LinearLayout) findView(R.id.ll_input_pwd);
    ll_set_pwd = (LinearLayout) findView(R.id.ll_set_pwd);
    // Hidden at start and shown only while checkbox_pay is checked, through the listener below.
    ll_yue.setVisibility(View.GONE);
    checkbox_pay = (CheckBox) findView(R.id.checkbox_pay);
    et_pay_pass = (EditText) findView(R.id.et_pay_pass);
    tv_line_pay = (TextView) findView(R.id.tv_line_pay);
    tv_recharge = (TextView) findView(R.id.tv_recharge);
    tv_cofirm_pay = (TextView) findView(R.id.tv_cofirm_pay);
    tv_set_pass = (TextView) findView(R.id.tv_set_pass);
    mRbnAlipay = (RadioButton) findView(R.id.rbn_alipay);
    mRbnWeixin = (RadioButton) findView(R.id.rbn_weixin);
    context = this;
  }

  @Override public void initListener() {
    rl_alipay.setOnClickListener(this);
    rl_wxpay.setOnClickListener(this);
    rl_yue.setOnClickListener(this);
    rl_tonglian.setOnClickListener(this);
    ll_yue.setOnClickListener(this);
    tv_recharge.setOnClickListener(this);
    tv_cofirm_pay.setOnClickListener(this);
    tv_set_pass.setOnClickListener(this);
    // Toggles the password area so it is visible exactly while balance payment is selected.
    checkbox_pay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        if (b) {
          ll_yue.setVisibility(View.VISIBLE);
        } else {
          ll_yue.setVisibility(View.GONE);
        }
      }
    });
    // The submit button pays with whichever radio button is checked, unlike the row clicks, which
    // pay at once.
    findViewById(R.id.btn_sumbit).setOnClickListener(this);
  }

  /**
   * Needs the "result" extra in order mode or the "prepayDto" extra in charge mode. The amount
   * strings must be numeric, because Float.valueOf and Double.parseDouble throw
   * NumberFormatException otherwise.
   */
  @Override public void initData() {
    setTitle("收银台");
    submitOrderDto = (SubmitOrderDto) getIntent().getSerializableExtra("result");
    flag = getIntent().getStringExtra("flag");
    if(AppUtils.isNotBlank(flag)&&flag.equals("prepay")){
      prepayDto = (PrepayChargeResultDto) getIntent().getSerializableExtra("prepayDto");
      tv_total.setText(
          SortUtil.setPriceDouble(Float.valueOf(prepayDto.getAmount())));
      // A top-up cannot be paid from the balance, so the balance row is hidden for charges.
      rl_yue.setVisibility(View.GONE);
    }else {
      totalPrice = submitOrderDto.totalAmount;
      availablePredeposit = Double.parseDouble(submitOrderDto.availablePredeposit);
      tv_useable.setText(submitOrderDto.availablePredeposit);
      tv_total.setText(
          SortUtil.setPriceDouble(Float.valueOf(submitOrderDto.getTotalAmount())));
      tv_line_pay.setText(
          String.format(getResources().getString(R.string.prod_submit_order), submitOrderDto.
              getTotalAmount()));
      checkbox_pay.setText(
          String.format(getResources().getString(R.string.prod_list_prepay),
              submitOrderDto.getAvailablePredeposit()));
    }
    TextView view = (TextView) findView(R.id.tv_remain_minute);
    // The countdown is requested with the subNumber of what is paid: the charge or the order.
    RetrofitHelper.getInstance(this)
        .getPServer()
        .orderSubDate(prepayDto != null ? prepayDto.getSubNumber() : submitOrderDto.subNumber)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new RemainMinuteObserver(view));
  }

  /**
   * Starts the countdown only when the response status is 1; any other status leaves the label
   * unchanged.
   */
  private class RemainMinuteObserver extends SimpleObserver<RemainMinute> {
    private TextView mTextView;

    public RemainMinuteObserver(TextView textView) {
      mTextView = textView;
    }

    @Override public void onNext(RemainMinute remainMinute) {
      if (remainMinute.status == 1) {
        LogUtil.LogShitou("ChoosePayModeActivity==onNext=remainMinute" + remainMinute);
        int remainSeconds = remainMinute.result.remainSeconds;
        LogUtil.LogShitou("ChoosePayModeActivity==onNext=remainMinute" + remainSeconds);
        CountDown(remainSeconds);
      }
    }

    /**
     * Counts down one-second ticks from remainSeconds * 1000 ms and stores the timer in the
     * activity field so it can be cancelled.
     */
    private void CountDown(long remainSeconds) {
      CountDownTimer timer = new CountDownTimer(remainSeconds * 1000, 1000) {
        // 第一个参数 总的毫秒数
        // 第二个参数 倒计时的进度，多少毫秒后刷新一次界面
        @Override
        public void onTick(long millisUntilFinished) {
          //返回的剩余时间以毫秒为单位，此处除以1000转换为秒
          long seconds = millisUntilFinished / 1000;
          // Example: 3725 s gives hour 1, minute (3725 - 3600) / 60 = 2 and seconds 3725 - 3600 -
          // 120 = 5, shown as "1时2分5秒".
          long hour = (seconds / 3600);//1小时=3600秒
          long minute = (seconds - 3600 * hour) / 60;//1分钟=60秒
          seconds = seconds - hour * 3600 - minute * 60;//剩下的秒数
          String time = hour + "时" + minute + "分" + seconds + "秒";
          mTextView.setText(time);
        }

        @Override
        public void onFinish() {
          // Written on finish because the last onTick may come before zero is reached.
          mTextView.setText("0时0分0秒");
        }
      };
      timer.start();
      mCountDownTimer = timer;
    }
  }

  /**
   * Cancelling stops ticks from writing into the label of a destroyed activity.
   */
  @Override protected void onDestroy() {
    if (mCountDownTimer != null) {
      mCountDownTimer.cancel();
      mCountDownTimer = null;
    }
    super.onDestroy();
  }

  /**
   * Implements BaseActivity's click callback; position is not used here.
   */
  @Override public void onClick(View v, int position) {
    switch (v.getId()) {
      case R.id.btn_sumbit:
        // Alipay is checked before WeChat; if neither radio is checked, no request is sent.
        if(mRbnAlipay.isChecked()){
          requestService(ChoosePayModeActivity.ALIPAY, "");
        }else if(mRbnWeixin.isChecked()){
          requestService(ChoosePayModeActivity.WXPAY, "");
        }else{
          ToastUtils.show("请选择支付方式");
        }
        break;
      case R.id.rl_alipay:
        requestService(ALIPAY, "");
        break;
      case R.id.rl_wxpay:
        requestService(WXPAY, "");
        break;
      case R.id.rl_tonglian:
        showToast("通联支付");
        break;
      case R.id.rl_yue:
        // Exact comparison with 0, so any positive balance, however small, opens the password
        // dialog.
        if (availablePredeposit == 0) {
          Utils.showToast(this, "余额不足!");
          return;
        }
        showPopWindow();
        break;
      case R.id.tv_set_pass:
                Intent intentp = new Intent(context, UpdatePsdActivity.class);
                intentp.putExtra("flag", 2);
                startAnimationActivity(intentp, true);
        break;
      case R.id.tv_recharge:
        startAnimationActivity(new Intent(this, PrePayChargeActivity.class), true);
        break;
      case R.id.tv_cofirm_pay:
        String pwd = et_pay_pass.getText().toString().trim();
        // With the checkbox unchecked this click does nothing.
        if (checkbox_pay.isChecked()) {
          if (TextUtils.isEmpty(pwd)) {
            showToast("请先输入支付密码");

            return;
          } else if (Float.parseFloat(submitOrderDto.getAvailablePredeposit()) - Float.parseFloat(
              submitOrderDto.getTotalAmount()) < 0) {
            showToast("余额不足，请选择其他支付方式！");
            return;
          } else {
            requestService(FULL_PAY, pwd);
          }
        }
        break;
    }
  }

 /**
  * Local selectors only; the server receives the payTypeId strings chosen in requestService.
  */
 private static final int ALIPAY=0;
  private static final int WXPAY=3;
  private static final int FULL_PAY=2;
  /**
   * Reused by every request and cleared first, so keys left from an earlier pay type, such as
   * payPassword, are not sent again.
   */
  HashMap<String, String> map = new HashMap<>();
  /**
   * Builds the payTo parameters for the current mode and pay type, then dispatches the response by
   * payType. Errors are only logged, so a network failure shows the user nothing.
   */
  private void requestService(final int payType, String pwd) {
    map.clear();
    if(AppUtils.isNotBlank(flag)&&flag.equals("prepay")){
      map.put("subSettlementType", "USER_PRED_RECHARGE");
      map.put("subNumber", prepayDto.getSubNumber());
      map.put("prePay", "false");
    }else{
      map.put("subSettlementType", "USER_ORDER");
      map.put("subNumber", submitOrderDto.subNumber);
    }
    // ALP: 支付宝, WX_APP_PAY: 微信支付, FULL_PAY: 余额支付
    if (payType == ALIPAY) {
      map.put("payTypeId", "ALP");
      map.put("prePay", prePay + "");
    }
    if (payType == WXPAY) {
      String phoneIp = getPhoneIp();
      map.put("payTypeId", "WX_APP_PAY");
      map.put("spbillCreateIp", phoneIp);
      map.put("prePay", prePay + "");
    }

    // Balance payment always sends prePay "true" and the password the user entered.
    if (payType == FULL_PAY) {
      String phoneIp = getPhoneIp();
      map.put("payTypeId", "FULL_PAY");
      map.put("spbillCreateIp", phoneIp);
      map.put("prePay", "true");
      map.put("payPassword", pwd);
    }
    map.put("source", "APP");
    RetrofitHelper.getInstance(this).getPServer().payTo(map).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResultDto>() {
      @Override public void onCompleted() {
      }

      @Override public void onError(Throwable e) {
        LogUtil.LogShitou("sjz=pay=err=" + e.getMessage());
      }

      @Override public void onNext(ResultDto resultDto) {
        LogUtil.LogShitou("sjz==pay=" + resultDto);
        // Status 1 means the server accepted the request. Its result holds the Alipay order
        // string, WeChat JSON, or an id passed on to yuePay, depending on payType.
        if (resultDto.getStatus() == 1) {
          if (payType == ALIPAY) {
            // Must be assigned before alipay(), because the worker thread reads this field.
            outTradeNo = (String) resultDto.getResult();
            if (payType == ALIPAY) alipay();
          } else if (payType == WXPAY) {
            WXPayService(resultDto);
          }else if(payType==FULL_PAY){
            YUEPayService(resultDto.getResult().toString());
          }
        } else {
          showToast(resultDto.getMsg());
        }
      }
    });
  }

  /**
   * The result screen opens and this one finishes once the payment is accepted; a refusal (such as
   * a wrong password) only shows its message.
   */
  private void YUEPayService(String result) {
    RetrofitHelper.getInstance(this).getPServer().yuePay(result).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResultDto>() {
      @Override public void onCompleted() {
      }

      @Override public void onError(Throwable e) {
        LogUtil.LogShitou("sjz=pay=err=" + e.getMessage());
      }

      @Override public void onNext(ResultDto resultDto) {
        LogUtil.LogShitou("sjz==pay=" + resultDto);

        if (resultDto.getStatus() != 1) {
          showToast(resultDto.getMsg());
          return;
        }
        // Set just before this screen finishes, following the accepted balance payment.
        prePay=true;
        startAnimationActivity(new Intent(ChoosePayModeActivity.this, PayResultActivity.class),true);
        finishAnimationActivity();
      }
    });

  }

  /**
   * 微信支付
   */

  private void WXPayService(ResultDto resultDto) {
    JSONObject jsonObject = JSON.parseObject(resultDto.getResult().toString());
    api = WXAPIFactory.createWXAPI(this, jsonObject.getString("appid"), false);
    api.registerApp(jsonObject.getString("appid"));
    PayReq request = new PayReq();//调用微信支付
    request.appId = jsonObject.getString("appid");
    request.partnerId = jsonObject.getString("mch_id");
    request.prepayId = jsonObject.getString("prepay_id");
    request.timeStamp = jsonObject.getString("timeStamp");
    request.packageValue = jsonObject.getString("packageValue");
    request.nonceStr = jsonObject.getString("nonce_str");
    request.sign = jsonObject.getString("sign");
    api.sendReq(request);
    Log.d("tag", "appId:" + request.appId);
    Log.d("tag", "partnerId:" + request.partnerId);
    Log.d("tag", "prepayId:" + request.prepayId);
    Log.d("tag", "timeStamp:" + request.timeStamp);
    Log.d("tag", "packageValue:" + request.packageValue);
    Log.d("tag", "nonceStr:" + request.nonceStr);
    Log.d("tag", "sign:" + request.sign);
  }

  /**
   * Opens the password dialog. On confirm, a blank password or one containing emoji is rejected
   * and the dialog stays open; otherwise a balance payment is requested and the dialog is
   * dismissed.
   */
  private void showPopWindow() {
    if (tip == null) {
      tip = new PayDialog(this, new View.OnClickListener() {
        @Override public void onClick(View view) {
          if (view.getId() == R.id.dialog_btn_sure) {
            String code = tip.getEditTextViewContent();
            if (!AppUtils.isNotBlank(code) || AppUtils.hasEmoji(code)) {
              Utils.showToast(ChoosePayModeActivity.this, "请输入正确的密码！");
              return;
            }
            requestService(FULL_PAY, code);
            tip.dismiss();
          }
          tip = null;
        }
      });
    }
    tip.showEditTextView();
    tip.setTitle("请输入支付密码");
    tip.show();
  }

  private TipDialog tips = null;

  /**
   * Same lazy-dialog pattern as showPopWindow: confirming opens the password screen with flag 2,
   * and the cached dialog is dropped after most clicks.
   */
  private void showTips(String str) {
    if (tips == null) {
      tips = new TipDialog(this, new View.OnClickListener() {
        @Override public void onClick(View view) {
          if (view.getId() == R.id.dialog_btn_sure) {
            Intent intent1 = new Intent(ChoosePayModeActivity.this, UpdatePsdActivity.class);
            intent1.putExtra("flag", 2);
            startAnimationActivity(intent1, true);
            tips.dismiss();
          }
          tips = null;
        }
      });
    }
    tips.showTextViewMessage();
    tips.setMessage(str);
    tips.show();
  }

  /**
   * 支付宝支付，使用服务器返回的订单信息发起支付 .
   */
  public void alipay() {
    Runnable payRunnable = new Runnable() {

      @Override public void run() {
        PayTask alipay = new PayTask(ChoosePayModeActivity.this);
        String result = alipay.pay(outTradeNo, true);
        Message msg = new Message();
        msg.what = SDK_PAY_FLAG;
        msg.obj = result;
        mHandler.sendMessage(msg);
      }
    };
    // 在子线程中发起支付
    Thread payThread = new Thread(payRunnable);
    payThread.start();
  }

  /**
   * H5 网页支付
   */
  public void h5Pay(View v) {
    Intent intent = new Intent(this, H5PayDemoActivity.class);
    Bundle extras = new Bundle();
    String url = "http://m.taobao.com";
    extras.putString("url", url);
    intent.putExtras(extras);
    startAnimationActivity(intent, false);
  }
}
