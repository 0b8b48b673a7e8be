/*
 * Shows one after-sale return or refund request and lets the user act on it. onCreate reads the
 * "id" extra and calls getData, which fetches the detail on an IO thread and handles it on the
 * main thread. The handler picks a status layout from the handling, apply, seller and goods state
 * fields, then fills the product and request labels. It also wires the buttons that call the
 * seller, revoke the request, edit it, enter return logistics and view logistics. Revoking and the
 * logistics lookup are separate requests started from those buttons. Edits made on the edit screen
 * come back through onActivityResult and update the labels by result code.
 */
package cn.com.pelveno.administrator.myapplication.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.entity.OrderLogisticsDto;
import cn.com.pelveno.administrator.myapplication.entity.RefundDetailDto;
import cn.com.pelveno.administrator.myapplication.entity.ResultDto;
import cn.com.pelveno.administrator.myapplication.netUtils.RetrofitHelper;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.BaseSuperActivity;
import cn.com.pelveno.administrator.myapplication.toysnews.newsutils.ToastUtils;
import cn.com.pelveno.administrator.myapplication.utils.AppUtils;
import cn.com.pelveno.administrator.myapplication.utils.DateTimeUtil;
import cn.com.pelveno.administrator.myapplication.utils.ImageUtils;
import cn.com.pelveno.administrator.myapplication.utils.LogUtil;
import cn.com.pelveno.administrator.myapplication.utils.SortUtil;
import cn.com.pelveno.administrator.myapplication.utils.ToastTipUtil;
import cn.com.pelveno.administrator.myapplication.widgets.LabelView;
import cn.com.pelveno.administrator.myapplication.widgets.dialog.PromptDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ReturnAndRefundDetailActivity extends BaseSuperActivity {
    /**
     * Holds the detail from the latest successful response. The click lambdas read this field when
     * tapped, not when they were set up.
     */
    RefundDetailDto bean;
    Context mContext;
    /**
     * Cleared at the start of each successful detail response.
     */
    ArrayList<String> urls = new ArrayList<>();
    private String returnId;
    /**
     * Kept so onDestroy can cancel the detail request.
     */
    private Subscription detailSubscription;
    /**
     * Formats to two decimals, so 12.5 becomes "12.50" and 3 becomes "3.00".
     */
    DecimalFormat df = new DecimalFormat("0.00");//保留两位小数的浮点数
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_return_refund);
        // Kept because the anonymous observers below need the activity, and inside them "this" is
        // the observer.
        mContext=this;

        Intent intent =getIntent();
         returnId=intent.getStringExtra("id");
        // The intent must carry an "id" string, because it is used here with no null check. Every
        // ".0" is removed, so an id that arrives as "1024.0" is sent as "1024".
        returnId=returnId.replace(".0","");
        setText(R.id.tv_title,"售后详情");
        findViewById(R.id.btn_back).setOnClickListener((v)->{
            finish();
        });

        // The detail is fetched once, when the screen is created.
        getData();
    }
    private void getData(){
        // The same id is passed as both arguments of the detail call.
        detailSubscription = RetrofitHelper.getInstance(this).getPServer()
                .returnOrRefundDetail(returnId,returnId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request is only logged. The screen keeps the layout's default
                        // views.
                        LogUtil.LogShitou("sjz=returnOrRefundDetail=onError="+e.getMessage());
                    }

                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onNext(ResultDto resultDto) {
                        LogUtil.LogShitou("sjz=returnOrRefundDetail=onNext="+resultDto);
                        // Only status 1 fills the screen. Any other status leaves it as laid out.
                        if(resultDto.getStatus()==1){

                            urls.clear();
                            try {
                                 // Any exception from parsing or filling the views goes to the
                                 // catch at the end and is only logged. Views set before the
                                 // failure keep their values.
                                 bean = resultDto.getResult(RefundDetailDto.class);

                                 TextView tvStatus = findViewById(R.id.tvStatus);
                                 TextView tvStatus2 = findViewById(R.id.tvStatus2);
                                 TextView tvStatus3 = findViewById(R.id.tvStatus3);
                                TextView tvDate = findViewById(R.id.tv_date);
                                // tip2 stays null unless the first branch sets it. The goods-state
                                // branches therefore leave the second status line empty.
                                String tip2=null;
                                String tip3="";
                                // A value of 0 shows the in-progress layout, 1 shows the completed
                                // layout with the refunded amount, and any other value shows the
                                // refund-failed text with the admin time.
                                if (bean.getIsHandleSuccess() == 0) {
                                    findViewById(R.id.rl_state2).setVisibility(View.VISIBLE);
                                    findViewById(R.id.ll_status).setVisibility(View.VISIBLE);
                                    // The checks run in order and the first match wins. For
                                    // example, applyState 1 together with sellerState 2 shows only
                                    // the waiting text and does not fill the return address.
                                    if (bean.getApplyState() == 1) {
                                        findViewById(R.id.ll_status5).setVisibility(View.VISIBLE);
                                        tip2="你已成功发起申请，耐心等待商家处理";
                                        tip3="商家同意退货后，选择联系快递取件";
                                        tvStatus.setText("请等待商家处理");
                                        tvDate.setText("剩下5天订单自动同意申请");
                                    } else if (bean.getSellerState() == 2) {
                                        tip2="您售后申请商家已同意，请您联系快递取件";
                                        tip3="商家同意退货后，选择联系快递取件";
                                        // The edit and logistics-entry buttons become visible only
                                        // in this branch. Their click handlers are attached
                                        // further down in every case.
                                        findViewById(R.id.tv_update).setVisibility(View.VISIBLE);
                                        findViewById(R.id.tv_save).setVisibility(View.VISIBLE);
                                        RefundDetailDto.SellerInfo sellerInfoBean=bean.getSellerInfo();
                                        if(AppUtils.isNotBlank(sellerInfoBean)){
                                            if(AppUtils.isNotBlank(sellerInfoBean.contactName)){
                                                setText(R.id.tvAddressName,sellerInfoBean.contactName);
                                            }
                                            if(AppUtils.isNotBlank(sellerInfoBean.contactMobile)){
                                                setText(R.id.tvAddressPhone,sellerInfoBean.contactMobile);
                                            }
                                            // The address is shown only when all four parts are
                                            // non-blank. The parts are joined with no separators.
                                            if(AppUtils.isNotBlank(sellerInfoBean.province)&&AppUtils.isNotBlank(sellerInfoBean.city)
                                                    &&AppUtils.isNotBlank(sellerInfoBean.area)&&AppUtils.isNotBlank(sellerInfoBean.addrDetail)){
                                                setText(R.id.tvAddressSubAdds,sellerInfoBean.province+
                                                        sellerInfoBean.city+sellerInfoBean.area+sellerInfoBean.addrDetail);
                                            }
                                        }
                                        tvDate.setVisibility(View.GONE);
                                        tvStatus.setText("请退后并填写物流信息");
                                    }
                                      else if (bean.getGoodsState() == 2) {
                                        findViewById(R.id.rl_state3).setVisibility(View.VISIBLE);
                                        tip3="等待卖家收货";
                                        tvStatus.setText("待收货");
                                        tvDate.setVisibility(View.GONE);
                                    }
                                    else if (bean.getGoodsState() == 3) {
                                        findViewById(R.id.rl_state3).setVisibility(View.VISIBLE);
                                        tip3="未收到货";
                                        tvStatus.setText("未收货");
                                        tvDate.setVisibility(View.GONE);
                                    }
                                    else if (bean.getGoodsState() == 4) {
                                        findViewById(R.id.rl_state3).setVisibility(View.VISIBLE);
                                        tip3="已收到货";
                                        tvStatus.setText("已收货");
                                        tvDate.setVisibility(View.INVISIBLE);
                                    }
                                    tvStatus2.setText(tip2);
                                    tvStatus3.setText(tip3);



                                    // The logistics entry appears only when the seller agreed,
                                    // returnType is 2 and the goods state is past 1. The label
                                    // maps state 2 to awaiting receipt, 3 to not received and any
                                    // other value, such as 4, to received.
                                    if(bean.getSellerState()==2&&bean.getReturnType()==2&&bean.getGoodsState()>1){
                                        findViewById(R.id.tv_logitics).setVisibility(View.VISIBLE);
                                        String goodsStates=bean.getGoodsState()==1?"待发货":bean.getGoodsState()==2?"待收货货":
                                                bean.getGoodsState()==3?"未收到货":"已收货";
                                        TextView tvStatus4 = findViewById(R.id.tvStatus4);
                                        tvStatus4.setText(goodsStates);
                                        TextView tvReceiver = findViewById(R.id.tvReceiver);
                                        tvReceiver.setVisibility(View.GONE);
                                        tvReceiver.setText("退货说明:※此次按照7天无理由退货处理，退回邮 费需买家承担，如商品有不符或者其他问题需提供 真实有效凭证; ※退货商品需外包");
                                    }else if(AppUtils.isNotBlank(bean.getSellerMessage())){
                                        TextView tvReceiver = findViewById(R.id.tvReceiver);
                                        tvReceiver.setVisibility(View.GONE);
                                        tvReceiver.setText(bean.getSellerMessage());
                                    }
                                }else if (bean.getIsHandleSuccess() == 1) {
                                    findViewById(R.id.rl_state1).setVisibility(View.VISIBLE);
                                    // The admin handling time is formatted by
                                    // DateTimeUtil.getSeconds and shown as the date line.
                                    String date = DateTimeUtil.getSeconds(bean.getAdminTime());

                                    TextView tvaccounts = findViewById(R.id.tv_accounts);
                                    // The refunded sum is converted to Double and then formatted
                                    // by SortUtil for display.
                                    tvaccounts.setText(SortUtil.setPriceDouble(Double.valueOf(bean.getSubMoney())));

                                    tvStatus.setText("已完成");
                                    tvDate.setText(date);
                                }else{
                                    String date = DateTimeUtil.getSeconds(bean.getAdminTime());
                                    tvStatus.setText("退款失败");
                                    tvDate.setText(date);
                                }
                                // The image, name and attribute are set only when non-blank.
                                // Otherwise the layout defaults stay.
                                ImageView imgPhoto = findViewById(R.id.img_photo);
                                if (AppUtils.isNotBlank(bean.getProductImage()))
                                    ImageUtils.getInstance().disPlayUrl(mContext, bean.getProductImage(), imgPhoto);
                                if (AppUtils.isNotBlank(bean.getProductName())) {
                                    TextView tvName = findViewById(R.id.tvName);
                                    tvName.setText(bean.getProductName());
                                }
                                if (AppUtils.isNotBlank(bean.getAttribute())) {
                                    TextView tv_remark = findViewById(R.id.tv_remark);
                                    tv_remark.setText(bean.getAttribute());
                                }

                                ((LabelView) findViewById(R.id.label1)).setContentVisibility(bean.getReasonInfo());


                                ((LabelView) findViewById(R.id.label2)).setContentVisibility(SortUtil.setPriceDouble(Double.valueOf(bean.getRefundAmount())));

                                ((LabelView) findViewById(R.id.label3)).setContentVisibility(String.valueOf(bean.getGoodsNum()));

                                ((LabelView) findViewById(R.id.label4)).setContentVisibility(DateTimeUtil.getSeconds(bean.getApplyTime()));
                                ((LabelView) findViewById(R.id.label5)).setContentVisibility(bean.getRefundSn());
                                // The call button is shown and wired only when the seller's phone
                                // is present. The lambda reads the number again when tapped.
                                if(AppUtils.isNotBlank(bean.getSellerInfo())&&AppUtils.isNotBlank(bean.getSellerInfo().contactMobile)){
                                    findViewById(R.id.btnSubmit).setVisibility(View.VISIBLE);
                                    findViewById(R.id.btnSubmit).setOnClickListener((v)->{
                                        callPhone(bean.getSellerInfo().contactMobile);
                                    });
                                }
                                // The revoke button is always wired. "是" sends the refund id with
                                // ".0" removed to revokeReturn, and "否" only closes the dialog.
                                findViewById(R.id.tv_return).setOnClickListener((v)->{
                                    new PromptDialog(mContext)
                                            .setPositiveButton("是", (dialog, which) -> {
                                                revokeReturn((bean.getRefundId()+"").replace(".0",""));
                                            }).setNegativeButton("否", (dialog, which) -> {
                                        dialog.dismiss();
                                    }).setTitle("提示")
                                            .setMessage("是否撤销申请?")
                                            .show();
                                });
                                // The edit screen is opened with request code 4 and returnType 2.
                                // Its result codes 2, 3 and 4 are handled in onActivityResult.
                                // subId and subItemId are turned into text and then parsed with
                                // Long.parseLong, so their text must be a whole number: 42 gives
                                // 42L.
                                findViewById(R.id.tv_update).setOnClickListener((v)->{
                                    Intent intent = new Intent(mContext, ReturnActivity.class);
                                    intent.putExtra("returnType",2);
                                    intent.putExtra("returnId",(bean.getRefundId()+"").replace(".0",""));
                                   intent.putExtra("productPath",bean.getProductImage());
                                   intent.putExtra("productPath",bean.getProductImage());
                                   intent.putExtra("productTitle",bean.getProductName());
                                   intent.putExtra("productAttile",bean.getAttribute());
                                   intent.putExtra("reasonInfo",bean.getReasonInfo());
                                   intent.putExtra("refundAmount",bean.getRefundAmount());
                                   intent.putExtra("goodsNum",bean.getGoodsNum());
                                   intent.putExtra("buyerMessage",bean.getBuyerMessage());
                                   intent.putExtra("flag",bean.getApplyType());
                                   intent.putExtra("subId",Long.parseLong(String.valueOf(bean.getSubId())));
                                   intent.putExtra("subItemId",Long.parseLong(String.valueOf(bean.getSubItemId())));
                                    startActivityForResult(intent, 4);
                                });
                                // Opens the screen for entering return logistics. It passes the
                                // refund id with ".0" removed, the product details, and the refund
                                // amount as "price".
                                findViewById(R.id.tv_save).setOnClickListener((v)->{

                                    Intent intent = new Intent(mContext, SelectLogisticsActivity.class);
                                    intent.putExtra("id",(bean.getRefundId()+"").replace(".0",""));
                                    intent.putExtra("image",bean.getProductImage());
                                    intent.putExtra("commodityName",bean.getProductName());
                                    intent.putExtra("attribute",bean.getAttribute());
                                    intent.putExtra("price",bean.getRefundAmount());
                                    startAnimationActivity(intent,true);

                                });
                                // The view-logistics click is wired only when subId and the
                                // product image are both non-blank. The goods count is converted
                                // with Integer.valueOf before the lookup.
                                if(AppUtils.isNotBlank(bean.getSubId())&&AppUtils.isNotBlank(bean.getProductImage())){
                                    findViewById(R.id.tv_logitics).setOnClickListener((v)->{
                                        //获取物流信息
                                        getLogiticsInfo(String.valueOf( bean.getSubId()), bean.getProductImage(), Integer.valueOf(bean.getGoodsNum()));
                                    });
                                }


                            }catch (Exception e){
                                LogUtil.LogShitou("sjz=Exception=onNext="+e.getMessage());
                            }
                        }

                    }
                });

    }
    /**撤销申请*/
    final void revokeReturn(String id){
        // The same id is passed as both arguments of the revoke call.
        RetrofitHelper.getInstance(mContext).getPServer()
                .revokeReturn(id,id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onCompleted() {

                    }

                    // Network errors show the failure toast and the screen stays open.
                    @Override
                    public void onError(Throwable e) {
                        ToastTipUtil.getMake().setDrawble(R.mipmap.check_error).setTip("撤销申请失败！").show();
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        // Success requires the outer status to be 1 and result.status to be the
                        // string "200". For example, {"status":1,"result":{"status":"200"}} shows
                        // the success toast and closes the screen. Any other body shows the
                        // failure toast, and so does a missing key, because its JSONException
                        // lands in the catch.
                        try {
                            String result = responseBody.string();
                            LogUtil.LogShitou("sjz=revokeReturn=onNext="+result);
                            JSONObject object = new JSONObject(result);
                            if(object.getInt("status")== 1){
                                if( object.getJSONObject("result").getString("status").equals("200")){
                                    ToastTipUtil.getMake().setDrawble(R.mipmap.check_right).setTip("撤销申请成功！").show();
                                    // Closes the detail screen after a revoke that succeeded. No
                                    // result is set for the caller.
                                    finish();
                                }else{
                                    ToastTipUtil.getMake().setDrawble(R.mipmap.check_error).setTip("撤销申请失败！").show();
                                }
                            }else{
                                ToastTipUtil.getMake().setDrawble(R.mipmap.check_error).setTip("撤销申请失败！").show();
                            }

                        }catch (Exception e){
                            ToastTipUtil.getMake().setDrawble(R.mipmap.check_error).setTip("撤销申请失败！").show();

                        }

                    }
                });
    }
    //获取物流信息
    final void getLogiticsInfo(String Id,final String imgPathUrl,final int goodsNum) {
        // Uses getServer rather than getPServer and sends only the sub-order id. The image and
        // count are carried through to the logistics screen.
        RetrofitHelper.getInstance(this).getServer()
                .logistic(Id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.show("暂无物流消息");
                    }

                    @Override
                    public void onNext(ResultDto resultDto) {
                        LogUtil.LogShitou("sjz==logistic=onNext" + resultDto);

                        // On status 1 the logistics DTO is parsed, given the goods count, and
                        // passed with the image to LogisticsActivity. Any other status, or a
                        // network error, shows the no-logistics toast instead.
                        if (resultDto.getStatus() == 1) {
                            OrderLogisticsDto orderLogistics = resultDto.getResult(OrderLogisticsDto.class);
                            Intent intent = new Intent(mContext, LogisticsActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("result", orderLogistics);
                            orderLogistics.setGoodsnum(goodsNum);
                            intent.putExtra("image", imgPathUrl);
                            mContext.startActivity(intent);

                        } else {
                            ToastUtils.show("暂无物流消息");

                        }

                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops the detail callback from touching views after the activity is
        // destroyed.
        if (detailSubscription != null && !detailSubscription.isUnsubscribed()) {
            detailSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("onActivityResult",requestCode+"**"+resultCode);
        // Result codes from the edit screen decide which labels are refreshed. Code 2 updates
        // reason, amount and count, code 3 updates reason and amount, and code 4 updates reason
        // only. requestCode is not checked, and data must be non-null for these codes.
        if(resultCode==2){
            ((LabelView) findViewById(R.id.label1)).setContentVisibility(data.getStringExtra("refundReason"));

            ((LabelView) findViewById(R.id.label2)).setContentVisibility(data.getStringExtra("refundAmount"));

            ((LabelView) findViewById(R.id.label3)).setContentVisibility(data.getStringExtra("goodsNum"));

        }
        if(resultCode==3){
            ((LabelView) findViewById(R.id.label1)).setContentVisibility(data.getStringExtra("refundReason"));

            ((LabelView) findViewById(R.id.label2)).setContentVisibility(data.getStringExtra("refundAmount"));
        }
        if(resultCode==4){
            ((LabelView) findViewById(R.id.label1)).setContentVisibility(data.getStringExtra("refundReason"));

        }
    }
}
