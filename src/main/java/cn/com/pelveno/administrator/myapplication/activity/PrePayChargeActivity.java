/*
 * Takes a top-up amount from the user, checks it locally, then asks the server to create a
 * recharge and hands the returned record to ChoosePayModeActivity for payment. checkInfo validates
 * the input and also stores the trimmed text in amount, which getCharge then sends and copies onto
 * the result, so checkInfo must run before getCharge. The btn_send button, relabelled here, opens
 * the recharge history instead.
 */
package cn.com.pelveno.administrator.myapplication.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.base.BaseActivity;
import cn.com.pelveno.administrator.myapplication.entity.PrepayChargeResultDto;
import cn.com.pelveno.administrator.myapplication.entity.ResultDto;
import cn.com.pelveno.administrator.myapplication.netUtils.RetrofitHelper;
import cn.com.pelveno.administrator.myapplication.utils.AppUtils;
import cn.com.pelveno.administrator.myapplication.utils.LogUtil;

import java.util.HashMap;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 *预付款充值
 */
public class PrePayChargeActivity extends BaseActivity{
    private Button btn_send;
    private EditText et_amount;
    private TextView tv_confirm;
    /**
     * Trimmed amount text as last read by checkInfo; it stays a string and is sent to the server
     * as typed.
     */
    String amount ;
    HashMap<String,String> map=new HashMap<>();

    @Override
    public void initView() {
        btn_send=findView(R.id.btn_send);
        et_amount=findView(R.id.et_amount);
        tv_confirm=findView(R.id.tv_confirm);

    }

    @Override
    public void initListener() {
        tv_confirm.setOnClickListener(this);
    }

    @Override
    public void initData() {
        setTitle("充值");
        btn_send.setText("充值记录");
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_charge;
    }

    @Override
    public void onClick(View view, int id) {
        switch (id){
            case R.id.btn_send:
                startAnimationActivity(new Intent(PrePayChargeActivity.this,PrepayChargeDetailActivity.class),true);
                break;
            case R.id.tv_confirm:
                // A blank result from checkInfo means valid input; on failure checkInfo runs a
                // second time only to fetch the message for the toast.
                if(AppUtils.isBlank(checkInfo())) {
                    getCharge();
                }else{
                    showToast(checkInfo());
                }
                break;
        }
    }

    private void getCharge() {
        map.clear();
        map.put("amount",amount);
        RetrofitHelper.getInstance(this).getPServer().recharge(amount)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.LogShitou("sjz==PrepayCharge=e"+e.getMessage());
                        showToast("充值失败，请稍后重试");
                    }

                    @Override
                    public void onNext(ResultDto resultDto) {
                        LogUtil.LogShitou("sjz==PrepayCharge="+resultDto);
                        if (resultDto.getStatus() == 1) {
                            // The entered amount is copied onto the server's result so the payment
                            // screen receives it together with the rest of the record.
                            PrepayChargeResultDto prepayChargeResultDto = resultDto.getResult(PrepayChargeResultDto.class);
                            prepayChargeResultDto.setAmount(amount);

                            Intent intent = new Intent(PrePayChargeActivity.this, ChoosePayModeActivity.class);
                            intent.putExtra("flag","prepay");
                            intent.putExtra("prepayDto", prepayChargeResultDto);
                            // This screen finishes once the payment screen starts, so backing out
                            // of payment does not return to the entry form.
                            startAnimationActivity(intent,true);
                            finishAnimationActivity();
                        } else {
                            showToast(resultDto.getMsg());
                        }
                    }
                });

    }

    /**
     * Returns null when the amount is usable, otherwise a message to show. Examples: "" gives the
     * fill-in message, "abc" fails parsing and gives the invalid-amount message, "0.005" is below
     * 0.01 and gives the minimum message, and "12.5" passes.
     */
    private String checkInfo() {
        amount=et_amount.getText().toString().trim();
        if(AppUtils.isBlank(amount)){
            return "请选填写充值金额！";
        }
        try {
            if(Double.parseDouble(amount)<0.01){
                return "最低充值1分钱";
            }
        } catch (NumberFormatException e) {
            return "请输入正确的充值金额！";
        }
        return null;
    }

}
