/*
 * Shows the details of one return/refund request. initData reads the request id from the launching
 * intent and calls getData. getData fetches the record and fills the views bound in initView. The
 * response's seller, goods, apply and handling states decide what each status text shows and which
 * sections are visible. Up to three photos are displayed. Their URLs are gathered into urls, and
 * positions records each slot's index in that list, so a tap on a slot opens PhotoViewActivity at
 * the matching photo.
 */
package cn.com.pelveno.administrator.myapplication.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.base.BaseActivity;
import cn.com.pelveno.administrator.myapplication.entity.RefundDetailDto;
import cn.com.pelveno.administrator.myapplication.entity.ResultDto;
import cn.com.pelveno.administrator.myapplication.netUtils.RetrofitHelper;
import cn.com.pelveno.administrator.myapplication.utils.AppUtils;
import cn.com.pelveno.administrator.myapplication.utils.ImageUtils;
import cn.com.pelveno.administrator.myapplication.utils.JSONUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ReturnDetailActivity extends BaseActivity{
    private TextView reason;
    private TextView number;
    private TextView money;
    private TextView orderNum;
    private TextView reasonInfo;
    private TextView tv_company;
    private TextView tv_logitics_num;
    private TextView tv_logitics_status;
    private TextView tv_refund_status;
    private TextView tv_total_money;
    private TextView tv_payment;
    private TextView tv_pingtai_info;
    private TextView tv_pingtai;
    private TextView tv_status;
    private TextView tv_beizhu;
    private ImageView pic1;
    private ImageView pic2;
    private ImageView pic3;
    private LinearLayout ll_my_info;
    private LinearLayout ll_store;
    private LinearLayout ll_payment;
    private LinearLayout ll_Refund;
    private LinearLayout ll_logitics;
    private TextView tv_my_logitics_num;
    private TextView tv_my_company;
    private Context mContext;
    /**
     * Photo URLs in slot order with empty slots skipped; the whole list is handed to the photo
     * viewer so it can page through every photo of the request.
     */
    private ArrayList<String> urls=new ArrayList<>();
    /**
     * For each of the three photo slots, the index of its URL in urls, or -1 when that slot has no
     * photo. For example, if only photos 2 and 3 exist, this becomes {-1, 0, 1} and urls holds two
     * entries.
     */
    private int[] positions={-1,-1,-1};
    /**
     * Request id taken from the intent with ".0" removed, so "123.0" becomes "123".
     */
    private String returnId;
    private TextView tv_count;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_return;
    }

    @Override
    public void initView() {
        mContext=this;
        reason= (TextView) findView(R.id.tv_reason);
        number= (TextView) findView(R.id.tv_number);
        tv_count= (TextView) findView(R.id.tv_count);
        orderNum= (TextView) findView(R.id.tv_orderNum);
        reasonInfo= (TextView) findView(R.id.tv_reasonInfo);
        money= (TextView) findView(R.id.tv_money);
        ll_store= (LinearLayout) findView(R.id.ll_store);
        ll_my_info= (LinearLayout) findView(R.id.ll_my_info);
        ll_Refund= (LinearLayout) findView(R.id.ll_Refund);
        tv_my_logitics_num= (TextView) findView(R.id.tv_my_logitics_num);
        tv_my_company= (TextView) findView(R.id.tv_my_company);
        tv_status= (TextView) findView(R.id.tv_status);
        tv_beizhu= (TextView) findView(R.id.tv_beizhu);
        tv_pingtai= (TextView) findView(R.id.tv_pingtai);
        tv_pingtai_info= (TextView) findView(R.id.tv_pingtai_info);
        tv_payment= (TextView) findView(R.id.tv_payment);
        tv_total_money= (TextView) findView(R.id.tv_total_money);
        tv_refund_status= (TextView) findView(R.id.tv_refund_status);
        tv_logitics_status= (TextView) findView(R.id.tv_logitics_status);
        tv_logitics_num= (TextView) findView(R.id.tv_logitics_num);
        tv_company= (TextView) findView(R.id.tv_company);
        pic1= (ImageView) findView(R.id.iv_pic1);
        pic2= (ImageView) findView(R.id.iv_pic2);
        pic3= (ImageView) findView(R.id.iv_pic3);
        ll_logitics= (LinearLayout) findView(R.id.ll_logitics);
        ll_payment= (LinearLayout) findView(R.id.ll_payment);

    }

    /**
     * Issues the detail request and, on a status-1 response, rewrites every status text and
     * section visibility from the returned RefundDetailDto.
     */
    private void getData() {
        // The same id is passed as both request arguments. The request runs on an IO thread, and
        // results are delivered on the main thread because onNext touches views.
        RetrofitHelper.getInstance(this).getPServer().returnDetail(returnId,returnId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {

                    }

                    // A failed request is ignored, leaving the views as laid out.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(ResultDto resultDto) {
                        // Only a status of 1 updates the screen; any other response changes
                        // nothing.
                        if (resultDto.getStatus()==1) {
                            // Resetting both collections makes a repeat response rebuild the photo
                            // mapping instead of appending to the previous one.
                            urls.clear();
                            Arrays.fill(positions, -1);
                            RefundDetailDto result = resultDto.getResult(RefundDetailDto.class);
                            number.setText(result.getRefundSn());
                            orderNum.setText(result.getSubNumber());
                            reason.setText(result.getBuyerMessage());
                            reasonInfo.setText(result.getReasonInfo());
                            // df formats with exactly two decimals, so an amount of 12.5 shows as
                            // "12.50元".
                            money.setText(df.format(result.getRefundAmount())+"元");
                            // Drops ".0" from the goods count, so "2.0" displays as "2".
                            tv_count.setText(result.getGoodsNum().replace(".0",""));
                            // Each non-blank photo is displayed in its slot, and its index is
                            // recorded just before its URL is appended, so the index points at
                            // that URL.
                            if (AppUtils.isNotBlank(result.getPhotoFile1())){
                                ImageUtils.getInstance().disPlayUrl(mContext,result.getPhotoFile1(),pic1);
                                positions[0]=urls.size();
                                urls.add(result.getPhotoFile1());
                            }
                            if (AppUtils.isNotBlank(result.getPhotoFile2())){
                                ImageUtils.getInstance().disPlayUrl(mContext,result.getPhotoFile2(),pic2);
                                positions[1]=urls.size();
                                urls.add(result.getPhotoFile2());
                            }
                            if (AppUtils.isNotBlank(result.getPhotoFile3())){
                                ImageUtils.getInstance().disPlayUrl(mContext,result.getPhotoFile3(),pic3);
                                positions[2]=urls.size();
                                urls.add(result.getPhotoFile3());
                            }
                            // Defaults used when no case below matches.
                            String applyState="等待卖家处理";
                            String applyResult="待审核";
                            // A seller state outside 1–3 keeps the pending-review default.
                            switch (result.getSellerState()){
                                case 1:
                                    applyResult = "待审核";
                                    break;
                                case 2:
                                    applyResult = "已同意";
                                    break;
                                case 3:
                                    applyResult = "不同意";
                                    break;
                            }
                            // An unmatched goods state leaves this empty, so tv_status then shows
                            // only the review result followed by two spaces.
                            String sendStatus="";
                            switch (result.getGoodsState()){
                                case 1:
                                    sendStatus="等待买家发货";
                                    break;
                                case 2:
                                    sendStatus="等待卖家收货";
                                    break;
                                case 3:
                                    sendStatus="未收到货";
                                    break;
                                case 4:
                                    sendStatus="已收到货";
                                    break;
                            }
                            if (AppUtils.isNotBlank(result.getSellerMessage())){
                                tv_beizhu.setText(result.getSellerMessage());
                            }else{
                                tv_beizhu.setText("暂无");
                            }
                            tv_status.setText(applyResult+"  "+sendStatus);
                            // The platform section is shown only when the seller state is 2
                            // (agreed). Inside it, the apply state picks the text, and an
                            // unmatched value keeps the "等待卖家处理" default.
                            if (result.getSellerState()==2){
                                switch (result.getApplyState()){
                                    case 1:
                                        applyState="等待卖家处理";
                                        break;
                                    case 2:
                                        applyState="等待管理员处理";
                                        break;
                                    case 3:
                                        applyState="已完成";
                                        break;
                                }
                                if (AppUtils.isNotBlank(result.getAdminMessage())){
                                    tv_pingtai_info.setText(result.getAdminMessage());
                                }else{
                                    tv_pingtai_info.setText("暂无");
                                }
                                tv_pingtai.setText(applyState);
                                ll_store.setVisibility(View.VISIBLE);
                            }else{
                                ll_store.setVisibility(View.GONE);
                            }
                            // Logistics and the buyer's shipping info appear only when the seller
                            // agreed, the return type is 2, and the goods state is past 1. Both
                            // pairs of fields show the same express name and number, or "暂无" when
                            // blank.
                            if (result.getSellerState()==2&&result.getReturnType()==2&&result.getGoodsState()>1){
                                ll_logitics.setVisibility(View.VISIBLE);
                                ll_my_info.setVisibility(View.VISIBLE);
                                if (AppUtils.isNotBlank(result.getExpressName())){
                                    tv_company.setText(result.getExpressName());
                                    tv_my_company.setText(result.getExpressName());
                                }else{
                                    tv_company.setText("暂无");
                                    tv_my_company.setText("暂无");
                                }
                                if (AppUtils.isNotBlank(result.getExpressNo())){
                                    tv_logitics_num.setText(result.getExpressNo());
                                    tv_my_logitics_num.setText(result.getExpressNo());
                                }else{
                                    tv_logitics_num.setText("暂无");
                                    tv_my_logitics_num.setText("暂无");
                                }
                                // Because this branch needs a goods state above 1, the status
                                // comes from states 2 and 3. The final else covers 4 and any
                                // larger value.
                                String logitics="";
                                if (result.getGoodsState()==1){
                                    logitics="待发货";
                                }else if (result.getGoodsState()==2){
                                    logitics="待收货货";
                                }else if (result.getGoodsState()==3){
                                    logitics="未收到货";
                                }else{
                                    logitics="已收货";
                                }
                                tv_logitics_status.setText(logitics);
                            }else{
                                ll_logitics.setVisibility(View.GONE);
                                ll_my_info.setVisibility(View.GONE);
                            }

                            // Unless the seller refused (state 3), the handling flag sets the
                            // refund text: 0 means in progress, and 1 means success and also
                            // reveals the payment section with the handle type. Any other value
                            // means failure. A refusal hides the whole refund section.
                            if (result.getSellerState()!=3){
                                if (result.getIsHandleSuccess()==0){
                                    tv_refund_status.setText("退款处理中");
                                }else if (result.getIsHandleSuccess()==1){
                                    tv_refund_status.setText("退款成功");
                                    ll_payment.setVisibility(View.VISIBLE);
                                    tv_payment.setText(result.getHandleType());
                                }else{
                                    tv_refund_status.setText("退款失败");
                                }
                            }else {
                                ll_Refund.setVisibility(View.GONE);
                            }
                            // The order total is shown as returned, unformatted, with the 元
                            // suffix.
                            tv_total_money.setText(result.getSubMoney()+"元");
                        }
                    }
                });
    }

    @Override
    public void initListener() {
       // Registers the activity itself on all three photo slots; the taps arrive in onClick(View,
       // int) keyed by view id.
       pic1.setOnClickListener(this);
        pic2.setOnClickListener(this);
        pic3.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Requires the launching intent to carry an "id" string extra. Stripping ".0" turns an id
        // like "45.0" into "45" before it is sent.
        returnId = getIntent().getStringExtra("id");
        returnId=returnId.replace(".0","");
        setTitle("退货详情");
        // getData writes into the views found in initView, so those must already be bound when
        // this runs.
        getData();
    }

    @Override
    public void onClick(View v,int id) {
        // The back button closes the screen with the activity transition. A photo slot tap opens
        // the viewer at that photo's index.
        switch (id){
            case R.id.btn_back:
                finishAnimationActivity();
                break;
            case R.id.iv_pic1:
                // Each slot opens its own photo's index in urls; a slot without a photo does nothing.
                if (positions[0]>=0){
                    imageBrower(positions[0],urls);
                }
                break;
            case R.id.iv_pic2:
                if (positions[1]>=0){
                    imageBrower(positions[1],urls);
                }
                break;
            case R.id.iv_pic3:
                if (positions[2]>=0){
                    imageBrower(positions[2],urls);
                }
                break;
        }
    }


    /**
     * Shared two-decimal formatter used for the refund amount; it is created with the activity,
     * before any response can arrive.
     */
    DecimalFormat df = new DecimalFormat("0.00");
    /**
     * Opens PhotoViewActivity with the starting index under "currentPosition" and the full URL
     * list serialized to JSON under "url".
     */
    private void imageBrower(int position, ArrayList<String> imgUrls) {
        Intent intent = new Intent(this, PhotoViewActivity.class);
        intent.putExtra("currentPosition", position);
        intent.putExtra("url", JSONUtil.getJson(imgUrls));
        startAnimationActivity(intent,false);
    }
}
