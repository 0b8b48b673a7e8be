/*
 * Wraps the actions a user can take on one order: cancel, pay, request a refund, remind the seller
 * to ship, view logistics, confirm receipt, review and delete. Each network action shows the
 * shared loading dialog and sends a request through RetrofitHelper on the io scheduler. The reply
 * is handled on the main thread, the dialog is hidden in onCompleted or onError, and the outcome
 * (status 1 means success) is reported to the caller's optional Back callback. The other actions
 * only start an activity with extras taken from the current order. Every method reads mOrderData
 * at call time, so setOrder lets one instance be reused for another order.
 */
package cn.com.pelveno.administrator.myapplication.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.activity.ChoosePayModeActivity;
import cn.com.pelveno.administrator.myapplication.activity.CommentsListActivity;
import cn.com.pelveno.administrator.myapplication.activity.LogisticsActivity;
import cn.com.pelveno.administrator.myapplication.activity.ReturnActivity;
import cn.com.pelveno.administrator.myapplication.entity.OrderDto;
import cn.com.pelveno.administrator.myapplication.entity.OrderLogisticsDto;
import cn.com.pelveno.administrator.myapplication.entity.ResultDto;
import cn.com.pelveno.administrator.myapplication.entity.SubmitOrderDto;
import cn.com.pelveno.administrator.myapplication.netUtils.Constants;
import cn.com.pelveno.administrator.myapplication.netUtils.RetrofitHelper;
import cn.com.pelveno.administrator.myapplication.widgets.ProgressLoading;
import cn.com.pelveno.administrator.myapplication.widgets.dialog.PromptDialog;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OrderOperationUtils {
    /**
     * The order every action reads. It is replaced by setOrder and compared by equalsOrder.
     */
    private OrderDto mOrderData;
    /**
     * One loading dialog shared by all requests. Each request shows it before subscribing and
     * hides it in onCompleted or onError.
     */
    private final ProgressLoading mProgressLoading;
    private final Context mContext;

    public OrderOperationUtils(Context context, OrderDto orderData) {
        mOrderData = orderData;
        mContext = context;
        mProgressLoading = new ProgressLoading(context, R.style.LightProgressDialog);
    }


    /**
     * Delegates to OrderDto.equals, so a caller can check whether this helper already holds an
     * order before calling setOrder.
     */
    public boolean equalsOrder(OrderDto info) {
        return mOrderData.equals(info);
    }

    public void setOrder(OrderDto info) {
        mOrderData = info;
    }

    //取消订单
    public void cancel(final Back back) {
        mProgressLoading.showLoading();
        // Fixed reason text sent with the cancel request.
        String cancelOther = "取消订单";
        // The sub number can arrive as a decimal string. Removing ".0" turns "123.0" into "123"
        // for the request.
        String id = mOrderData.getSubNumber().replace(".0", "");
        RetrofitHelper.getInstance(mContext)
                .getPServer()
                .cancleOrder(id, cancelOther)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {
                        mProgressLoading.hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mProgressLoading.hideLoading();
                        // On a network error the failure is only logged and back is not called, so
                        // the caller gets no result.
                        LogUtil.LogShitou("sjz===" + e.toString());
                    }

                    @Override
                    public void onNext(ResultDto resultDto) {
                        if (back != null) {
                            // Only when back is set: status 1 counts as success and a fixed
                            // success text is sent; any other status passes on the server's msg.
                            boolean isOK = resultDto.getStatus() == 1;
                            String str = isOK ? "取消成功" : resultDto.getMsg();
                            back.onResult(isOK, str);
                        }
                    }
                });
    }

    //去付款
    public void toPayFor() {
        // Builds the payment request from the order's actual total and sub number plus the global
        // Constants.available value. It is handed to ChoosePayModeActivity as "result" with an
        // empty "flag".
        SubmitOrderDto dto = new SubmitOrderDto();
        dto.setTotalAmount("" + mOrderData.getActualTotal());
        dto.setSubNumber("" + mOrderData.getSubNumber());
        dto.setAvailablePredeposit(Constants.available);
        Intent intent = new Intent(mContext, ChoosePayModeActivity.class);
        intent.putExtra("result", dto);
        intent.putExtra("flag", "");
        mContext.startActivity(intent);
    }

//申请退款
    public void applyRefund(int type, Back back) {
        // Only an order with refund state 0 opens the refund screen. Any other state reports
        // failure to back and starts nothing.
        if (mOrderData.getRefundState() == 0) {
            Intent intent = new Intent(mContext, ReturnActivity.class);
            // returnType is always 1 here, while flag carries the caller's type and subId has its
            // trailing ".0" removed.
            intent.putExtra("returnType", 1);
            intent.putExtra("flag", type);
            intent.putExtra("subId", mOrderData.getSubId().replace(".0", ""));
            intent.putExtra("total", "" + mOrderData.getActualTotal());
            mContext.startActivity(intent);
        } else {
            if(back!= null){
                back.onResult(false,"订单异常");
            }
        }
    }

  //提醒发货
    public void remindDelivery(final Back back) {
        // If the order says a reminder was already sent, failure is reported at once and no
        // request is made. A successful reminder does not change this flag here; it changes only
        // when new order data is set.
        if(mOrderData.isRemindDelivery()){
            if(back!= null){
                back.onResult(false,"已经提醒过卖家啦");
            }
        }else{
            mProgressLoading.showLoading();
            // The reminder text embeds the order number as it is stored, without the ".0" removal
            // used for the ids.
            String content = "订单号(" + mOrderData.getSubNumber() + ")该发货啦！";
            RetrofitHelper.getInstance(mContext)
                    .getPServer()
                    .deliverTip(mOrderData.getSubId().replace(".0", ""),mOrderData.getShopId().replace(".0", ""), "发货提醒", content)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ResultDto>() {
                        @Override
                        public void onCompleted() {
                            mProgressLoading.hideLoading();
                        }

                        @Override
                        public void onError(Throwable e) {
                            mProgressLoading.hideLoading();
                        }

                        @Override
                        public void onNext(ResultDto resultDto) {
                            if (back != null) {
                                boolean isOK= resultDto.getStatus() == 1;
                                String str =  isOK? "提醒出货成功" : resultDto.getMsg();
                                back.onResult(isOK, str);
                            }
                        }
                    });
        }
    }
    public void checkLogistics(final Back back) {
        // The product count and the first item's picture are captured before the request, so the
        // callback uses the order as it was at call time even if setOrder runs meanwhile.
        final int count = mOrderData.getProductNums();
        String s = "";
        // An order with no items leaves the image as an empty string.
        if (mOrderData.getSubOrderItemDtos().size() > 0)
            s = mOrderData.getSubOrderItemDtos().get(0).getPic();
        final String img = s;
        mProgressLoading.show();
        RetrofitHelper.getInstance(mContext)
                .getPServer()
                .logistic(mOrderData.getSubNumber().replace(".0", ""))

                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {
                        mProgressLoading.hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.LogShitou("sjz==物流=e=" + e.getMessage());
                        mProgressLoading.hideLoading();
                    }

                    @Override
                    public void onNext(ResultDto resultDto) {
                        LogUtil.LogShitou("sjz==物流=" + resultDto);
                        // On status 1 the result is parsed into OrderLogisticsDto, the goods count
                        // is set on it, and LogisticsActivity starts with it and the image. Any
                        // other status reports "no logistics info" to back.
                        if (resultDto.getStatus() == 1) {
                            OrderLogisticsDto orderLogisticsDto = resultDto.getResult(OrderLogisticsDto.class);
                            Intent intent = new Intent(mContext, LogisticsActivity.class);
                            // FLAG_ACTIVITY_NEW_TASK lets startActivity work when mContext is not
                            // an Activity.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("result", orderLogisticsDto);
                            orderLogisticsDto.setGoodsnum(count);
                            intent.putExtra("image", img);
                            mContext.startActivity(intent);
                        } else {
                            back.onResult(false, "暂无物流消息");
                        }
                    }
                });
    }
    //确认收货
    public void confirm(final Back back) {
        mProgressLoading.showLoading();
        String id = mOrderData.getSubNumber().replace(".0", "");
        RetrofitHelper.getInstance(mContext)
                .getPServer()
                .orderConfirm(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {
                        mProgressLoading.hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mProgressLoading.hideLoading();
                    }

                    @Override
                    public void onNext(ResultDto resultDto) {
                        if (back != null) {
                            boolean isOK =  resultDto.getStatus() == 1;
                            // Both outcomes use fixed texts; the server's msg is not passed on
                            // here.
                            String msg = isOK? "确认收货成功" : "确认收货失败";
                            back.onResult(isOK ,msg);
                        }
                    }
                });
    }

    //评价
    public void evaluate() {
        // Opens the review list without any order extras.
        Intent intent = new Intent(mContext, CommentsListActivity.class);
        mContext.startActivity(intent);
    }

//删除订单
    public void delete(final Back back){
        // Asks for confirmation first. The delete request is sent only when the dialog's listener
        // fires, which runs deleteClick and then dismisses the dialog.
        new PromptDialog(mContext)
                .setMessage("是否删除该订单？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteClick(back);
                        dialog.dismiss();
                    }
                })
                .show();
    }


    private void deleteClick(final Back back) {
        mProgressLoading.showLoading();
        String id = mOrderData.getSubNumber().replace(".0", "");
        RetrofitHelper.getInstance(mContext)
                .getPServer()
                .orderDele(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
            @Override
            public void onCompleted() {
                mProgressLoading.hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                mProgressLoading.hideLoading();
                LogUtil.LogShitou("sjz=dele=e=" + e.getMessage());
            }

            @Override
            public void onNext(ResultDto resultDto) {
                LogUtil.LogShitou("sjz=dele=" + resultDto);
                // Status 1 means deleted; the fixed success or failure text goes to back only when
                // back is set.
                boolean isSuccess = resultDto.getStatus() == 1;
                if (back != null) {
                    back.onResult(isSuccess,isSuccess ? "删除成功！" : "删除失败！");
                }

            }
        });

    }


    /**
     * Result callback: isOk is true on success and str is the user-facing message. For network
     * actions it runs on the main thread because of observeOn.
     */
    public  interface Back {
        void onResult(boolean isOk,String str);
    }

}
