/*
 * Shows the details of one refund request. initData reads the request id from the launching
 * Intent, and getData fetches the record on an IO thread and fills the views on the main thread.
 * Taps on the up to three evidence photos open a photo viewer. The photo URLs that are present are
 * gathered into urls in slot order, and positions maps each of the three image views to its index
 * in that list, so onClick can pass the right starting index. onNext writes straight into the
 * fields that initView assigns, so those views must be looked up before the response arrives.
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

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RefundDetailActivity extends BaseActivity {
    private TextView reason,number,orderNum,reasonInfo,money;
    private LinearLayout ll_store,ll_reFund,ll_payment;
    private TextView tv_status,tv_beizhu,tv_pingtai,tv_pingtai_info,tv_payment,tv_total_money,tv_refund_status;
    private Context mContext;
    private ImageView pic1,pic2,pic3;
    /**
     * Holds the non-blank photo URLs in slot order and is rebuilt on each successful response. The
     * whole list is sent to the photo viewer, not just the tapped photo.
     */
    private ArrayList<String> urls=new ArrayList<>();
    /**
     * Holds the index in urls for each of pic1, pic2 and pic3, where -1 means that slot had no
     * photo and onClick ignores the tap. For example, if only photos 1 and 3 are present, urls has
     * two entries and positions becomes {0,-1,1}.
     */
    private int[] positions={-1,-1,-1};
    private String returnId;
    /**
     * Formats amounts with exactly two decimals, so 12.5 is shown as "12.50".
     */
    DecimalFormat df = new DecimalFormat("0.00");

    @Override
    public void initView() {
        mContext=this;
        reason= (TextView) findView(R.id.tv_reason);
        number= (TextView) findView(R.id.tv_number);
        orderNum= (TextView) findView(R.id.tv_orderNum);
        reasonInfo= (TextView) findView(R.id.tv_reasonInfo);
        money= (TextView) findView(R.id.tv_money);
        ll_store= (LinearLayout) findView(R.id.ll_store);
        ll_reFund= (LinearLayout) findView(R.id.ll_reFund);
        tv_status= (TextView) findView(R.id.tv_status);
        tv_beizhu= (TextView) findView(R.id.tv_beizhu);
        tv_pingtai= (TextView) findView(R.id.tv_pingtai);
        tv_pingtai_info= (TextView) findView(R.id.tv_pingtai_info);
        tv_payment= (TextView) findView(R.id.tv_payment);
        tv_total_money= (TextView) findView(R.id.tv_total_money);
        tv_refund_status= (TextView) findView(R.id.tv_refund_status);
        pic1= (ImageView) findView(R.id.iv_pic1);
        pic2= (ImageView) findView(R.id.iv_pic2);
        pic3= (ImageView) findView(R.id.iv_pic3);
        ll_payment= (LinearLayout) findView(R.id.ll_payment);
    }
    private void getData() {
        // Both arguments of refundDetail receive returnId. The request runs on the IO scheduler
        // and its result is delivered on the Android main thread, which onNext needs because it
        // updates views.
        RetrofitHelper.getInstance(this).getPServer().refundDetail(returnId, returnId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResultDto>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // A network or parsing error only shows a load-failure toast, and the views keep
                // whatever they already showed.
                showToast("加载失败");
            }

            @Override
            public void onNext(ResultDto resultDto) {
                // Only status 1 counts as success. Any other status leaves the screen unchanged
                // with no message.
                if(resultDto.getStatus()==1){
                    // Clearing first keeps the list from growing when a response is handled again.
                    urls.clear();
                    RefundDetailDto refundDetailDto = resultDto.getResult(RefundDetailDto.class);
                    number.setText(refundDetailDto.getRefundSn());
                    orderNum.setText(refundDetailDto.getSubNumber());
                    reason.setText(refundDetailDto.getBuyerMessage());
                    reasonInfo.setText(refundDetailDto.getReasonInfo());
                    money.setText(df.format(refundDetailDto.getRefundAmount())+"元");
                    if(AppUtils.isNotBlank(refundDetailDto.getPhotoFile1())){
                        ImageUtils.getInstance().disPlayUrl(mContext,refundDetailDto.getPhotoFile1(),pic1);
                        // Reading urls.size() before the add gives this photo's index in urls. The
                        // list stays compact when earlier slots are empty.
                        positions[0]=urls.size();
                        urls.add(refundDetailDto.getPhotoFile1());
                    }
                    if(AppUtils.isNotBlank(refundDetailDto.getPhotoFile2())){
                        ImageUtils.getInstance().disPlayUrl(mContext,refundDetailDto.getPhotoFile2(),pic2);
                        positions[1]=urls.size();
                        urls.add(refundDetailDto.getPhotoFile2());
                    }
                    if(AppUtils.isNotBlank(refundDetailDto.getPhotoFile3())){
                        ImageUtils.getInstance().disPlayUrl(mContext,refundDetailDto.getPhotoFile3(),pic3);
                        positions[2]=urls.size();
                        urls.add(refundDetailDto.getPhotoFile3());
                    }
                    String storeStatus="";
                    // Seller state 1 means pending review, 2 agreed and 3 disagreed. Any other
                    // value is shown as pending review.
                    switch (refundDetailDto.getSellerState()){
                        case 1:
                            storeStatus="待审核";
                            break;
                        case 2:
                            storeStatus="已同意";
                            break;
                        case 3:
                            storeStatus="不同意";
                            break;
                        default:
                            storeStatus="待审核";
                            break;
                    }
                    if(AppUtils.isNotBlank(refundDetailDto.getSellerMessage())){
                        tv_beizhu.setText(refundDetailDto.getSellerMessage());
                    }else{
                        tv_beizhu.setText("暂无");
                    }
                    tv_status.setText(storeStatus);
                    // The platform-handling section ll_store is shown only once the seller has
                    // agreed (state 2). Apply state 1, 2 and 3 map to waiting for the seller,
                    // waiting for the administrator and completed, and any other value falls back
                    // to waiting for the seller.
                    if(refundDetailDto.getSellerState()==2){
                        String manageStatus="";
                        switch (refundDetailDto.getApplyState()){
                            case 1:
                                manageStatus="等待卖家处理";
                                break;
                            case 2:
                                manageStatus="等待管理员处理";
                                break;
                            case 3:
                                manageStatus="已完成";
                                break;
                            default:
                                manageStatus="等待卖家处理";
                                break;
                        }
                        if(AppUtils.isNotBlank(refundDetailDto.getAdminMessage())){
                            tv_pingtai_info.setText(refundDetailDto.getAdminMessage());
                        }else{
                            tv_pingtai_info.setText("暂无");
                        }
                        tv_pingtai.setText(manageStatus);
                        ll_store.setVisibility(View.VISIBLE);
                    }else{
                        ll_store.setVisibility(View.GONE);

                    }
                    // When the seller disagreed (state 3), the refund section is hidden. Otherwise
                    // isHandleSuccess 0 means in progress, 1 means succeeded and reveals the
                    // payment row with the handle type, and any other value means failed.
                    if(refundDetailDto.getSellerState()==3){
                        ll_reFund.setVisibility(View.GONE);
                    }else{
                        if(refundDetailDto.getIsHandleSuccess()==0){
                            tv_refund_status.setText("退款处理中");
                        }else if(refundDetailDto.getIsHandleSuccess()==1){
                            tv_refund_status.setText("退款成功");
                            ll_payment.setVisibility(View.VISIBLE);
                            tv_payment.setText(refundDetailDto.getHandleType());
                        }else{
                            tv_refund_status.setText("退款失败");
                        }
                    }
                    // The order total is concatenated as it comes, without going through df as the
                    // refund amount does.
                    tv_total_money.setText(refundDetailDto.getSubMoney()+"元");

                }


            }
        });

    }

    @Override
    public void initListener() {
        pic1.setOnClickListener(this);
        pic2.setOnClickListener(this);
        pic3.setOnClickListener(this);
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_refund;
    }

    @Override
    public void initData() {
        // The id extra must be present, because a null from getStringExtra would make replace
        // throw. replace strips every ".0" in the string, so an id of "123.0" becomes "123" before
        // it is sent to the server.
        returnId = getIntent().getStringExtra("id");
        returnId=returnId.replace(".0","");
        setTitle("退款详情");
        getData();

    }

    @Override
    public void onClick(View v, int id) {


        // btn_back leaves through the base class's animated finish. Each photo view opens the
        // viewer only when its slot recorded an index, so taps on empty slots do nothing.
        switch (id){
            case R.id.btn_back:
                finishAnimationActivity();
                break;
            case R.id.iv_pic1:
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
     * The full URL list travels as one JSON string under "url" together with the starting index.
     * The viewer therefore receives every photo along with which one was tapped.
     */
    private void imageBrower(int currentPosition, ArrayList<String> urls) {
        Intent intent = new Intent(this, PhotoViewActivity.class);
        intent.putExtra("currentPosition",currentPosition);
        intent.putExtra("url", JSONUtil.getJson(urls));
        startAnimationActivity(intent, false);
    }
}
