/*
 * Loads one order from the server by the number in the "orderNum" extra and shows its status,
 * address, product rows and price summary. The "type" extra selects which detail endpoint is used,
 * and both requests store the parsed order in odDto and hand it to displayData on the main thread.
 * Tagged bottom-bar buttons go through onClickForTag to a lazily created OrderOperationUtils.
 * Per-item refund and return buttons fetch the refundable amount and open ReturnActivity for a
 * result. A result code of 4 reloads the same order with the same kind and subNum.
 */
package cn.com.pelveno.administrator.myapplication.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.entity.AddressDto;
import cn.com.pelveno.administrator.myapplication.entity.InvoiceDto;
import cn.com.pelveno.administrator.myapplication.entity.OderItemDto;
import cn.com.pelveno.administrator.myapplication.entity.OrderDto;
import cn.com.pelveno.administrator.myapplication.entity.RefundAmountDetail;
import cn.com.pelveno.administrator.myapplication.entity.ResultDto;
import cn.com.pelveno.administrator.myapplication.netUtils.RetrofitHelper;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.BaseSuperActivity;
import cn.com.pelveno.administrator.myapplication.utils.AppUtils;
import cn.com.pelveno.administrator.myapplication.utils.ImageUtils;
import cn.com.pelveno.administrator.myapplication.utils.LogUtil;
import cn.com.pelveno.administrator.myapplication.utils.OrderOperationUtils;
import cn.com.pelveno.administrator.myapplication.utils.Utils;
import cn.com.pelveno.administrator.myapplication.widgets.LabelView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OrderDetailsActivity extends BaseSuperActivity {
    /**
     * Created on the first tagged-button click and then reused; before each action it is rebound
     * to the clicked order if equalsOrder reports a different one.
     */
    private OrderOperationUtils mOrderUtils;
    private TextView mTvOrderState;
    private LinearLayout llOrderDetailProdList;
    private TextView tvAddressName, tvAddressPhone, tvAddressSubAdds;
    /**
     * Hidden by displayData when the order's refund state is 1 or 2; nothing in this class makes
     * it visible again.
     */
    private TextView tvConfirmReceipt;
    //    商品价格保留两位小数点
    DecimalFormat df = new DecimalFormat("0.00");
    Map<String, String> hashMap = new HashMap<>();

    /**
     * Last order parsed by either detail request. displayData writes subNum into it, and the
     * shop-name click reads shopId from it at click time, so a reload changes what later clicks
     * use.
     */
    OrderDto odDto;

    /**
     * Order number from the "orderNum" extra; used both for the first load and for the reload in
     * onActivityResult.
     */
    String subNum;
    /**
     * From the "type" extra, defaulting to 0 when absent. Only 1 picks the service-order endpoint;
     * any other value picks the regular one. displayData declares a local of the same name that
     * shadows this field.
     */
    private int kind;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The content view must be set before initView, because findViewById only finds views in
        // the inflated layout.
        super.onCreate(savedInstanceState);
        setStatusBarColorRes(R.color.white);
        setContentView(R.layout.oder_details_view);
        // Runs before either request is sent, so the cached views exist when the asynchronous
        // result reaches displayData.
        initView();
        kind = getIntent().getIntExtra("type", 0);
        subNum = getIntent().getStringExtra("orderNum");
        // For example, type 1 calls serOrderDetail; type 0 or a missing extra calls orderDetail.
        if (kind == 1) {  //服务订单
            getSerOrderInfo(subNum);
        } else {
            getOrderInfo(subNum);
        }
    }


    /**
     * Caches only the views displayData writes on every render; the other views are looked up
     * inside displayData each time it runs.
     */
    private void initView() {
        mTvOrderState = (TextView) findViewById(R.id.tv_status);
        llOrderDetailProdList = (LinearLayout) findViewById(R.id.llOrderDetailProdList);
        tvAddressName = (TextView) findViewById(R.id.tvAddressName);
        tvAddressPhone = (TextView) findViewById(R.id.tvAddressPhone);
        tvAddressSubAdds = (TextView) findViewById(R.id.tvAddressSubAdds);
        tvConfirmReceipt = (TextView) findViewById(R.id.confirm_receipt);
    }

    private void getOrderInfo(final String orderNum) {
        // The request runs on the io scheduler and the result is delivered on the main thread, so
        // displayData may touch views. Errors and non-1 statuses are only logged, and the screen
        // keeps its layout defaults.
        RetrofitHelper.getInstance(this).getPServer().orderDetail(orderNum)
                .subscribeOn(Schedulers.io())//子线程访问网络
                .observeOn(AndroidSchedulers.mainThread())//回到主线程去更新UI
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.LogShitou("sjz=detail=err=" + e.getMessage());
                    }

                    @Override
                    public void onNext(ResultDto resultDto) {
                        LogUtil.LogShitou("sjz=detail=" + resultDto);
                        // Only status 1 is treated as success; any other status is ignored without
                        // a message to the user.
                        if (resultDto.getStatus() == 1) {
                            odDto = resultDto.getResult(OrderDto.class);
                            displayData(odDto);
                        }
                    }
                });
    }

    /**
     * 查询服务订单详情
     */
    private void getSerOrderInfo(final String orderNum) {
        // Same flow as getOrderInfo but against serOrderDetail. Both paths overwrite odDto and
        // render it with displayData.
        RetrofitHelper.getInstance(this).getPServer().serOrderDetail(orderNum)
                .subscribeOn(Schedulers.io())//子线程访问网络
                .observeOn(AndroidSchedulers.mainThread())//回到主线程去更新UI
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.LogShitou("sjz=serdetail=err=" + e.getMessage());
                    }

                    @Override
                    public void onNext(ResultDto resultDto) {
                        LogUtil.LogShitou("sjz=serdetail=" + resultDto);
                        if (resultDto.getStatus() == 1) {
                            odDto = resultDto.getResult(OrderDto.class);

                            displayData(odDto);
                        }

                    }
                });
    }

    /**
     * Renders dto but also writes to and reads from the odDto field. The two refer to the same
     * object here, because both callers pass the odDto they just assigned.
     */
    private void displayData(OrderDto dto) {
        // Refund states 1 and 2 hide the confirm-receipt button. This check and setSubNumber run
        // before the isNotBlank guard below, so they dereference the order without that check.
        if (dto.getRefundState() == 1 || dto.getRefundState() == 2) {
            tvConfirmReceipt.setVisibility(View.GONE);
        }
        odDto.setSubNumber(subNum);
        // Everything after this point is skipped when AppUtils reports the order as blank.
        if (AppUtils.isNotBlank(dto)) {
            final TextView tvShopName = (TextView) findViewById(R.id.tvShopName);
            tvShopName.setText(dto.getShopName());


            tvShopName.setOnClickListener(v -> {
                Intent intent = new Intent(OrderDetailsActivity.this, ShopIndexActivity.class);
                // Strips ".0" from the id before passing it as the shop id; for example, "1234.0"
                // becomes "1234".
                intent.putExtra("shopId", odDto.getShopId().replace(".0", ""));
                startActivity(intent);
            });

            ImageView ivState = (ImageView) findViewById(R.id.iv_state);
            LinearLayout llBottom = null;
            // Local kind from the order itself. A bottom bar is chosen only when it is 0, and only
            // for statuses 1 to 5. Any other value leaves llBottom null, so no bar appears and no
            // listeners are attached.
            int kind = dto.getKind();
            if (kind == 0) {
                switch (dto.getStatus()) {
                    case 1:
                        llBottom = (LinearLayout) findViewById(R.id.ll_bottom_1);
                        mTvOrderState.setText("等待买家付款");
                        ivState.setImageResource(R.mipmap.order_daifukuan);
                        break;
                    case 2:
                        llBottom = (LinearLayout) findViewById(R.id.ll_bottom_2);
                        mTvOrderState.setText("等待卖家发货");
                        // The remind button reads as already-reminded or remind-to-ship, depending
                        // on isRemindDelivery.
                        TextView tvRemind = (TextView) llBottom.findViewById(R.id.order_tag_remind);
                        tvRemind.setText(dto.isRemindDelivery() ? "已提醒卖家" : "提醒发货");
                        ivState.setImageResource(R.mipmap.order_daifaohuo);
                        break;
                    case 3:
                        llBottom = (LinearLayout) findViewById(R.id.ll_bottom_3);
                        mTvOrderState.setText("卖家已发货");
                        ivState.setImageResource(R.mipmap.order_daifahuo);
                        break;
                    case 4:
                        llBottom = (LinearLayout) findViewById(R.id.ll_bottom_4);
                        mTvOrderState.setText("买家已收货");
                        ivState.setImageResource(R.mipmap.order_yishouhuo);
                        break;
                    case 5:
                        llBottom = (LinearLayout) findViewById(R.id.ll_bottom_5);
                        mTvOrderState.setText("交易关闭");
                        ivState.setImageResource(R.mipmap.order_close);
                        break;
                }
            }
            // The chosen bar slides in and is then made visible. Only its direct TextView children
            // that carry a tag get listeners, and the tag string picks the action in
            // onClickForTag.
            if (llBottom != null) {
                Animation anim = AnimationUtils.loadAnimation(this, R.anim.bottom_up_in);
                llBottom.startAnimation(anim);
                llBottom.setVisibility(View.VISIBLE);
                for (int i = 0; i < llBottom.getChildCount(); i++) {
                    View v = llBottom.getChildAt(i);
                    if (v instanceof TextView) {
                        // The tag is captured in a final local so the lambda can use it. The
                        // lambda also captures dto, so a click acts on the order shown when the
                        // bar was bound.
                        final Object tag = v.getTag();
                        if (tag != null) {
                            v.setOnClickListener(v1 -> {
                                onClickForTag((TextView) v1, tag.toString(), dto);
                            });
                        }
                    }
                }
            }

            // Receiver, phone and address are filled only for kind 0 orders that have an address
            // object.
            if (AppUtils.isNotBlank(dto.getUserAddressSub())) {
                AddressDto addressDto = dto.getUserAddressSub();
                if (dto.getKind() == 0) {
                    tvAddressName.setText(addressDto.getReceiver());
                    tvAddressPhone.setText(addressDto.getMobile());
                    tvAddressSubAdds.setText(addressDto.getDetailAddress());
                }
            }
            if (AppUtils.isNotBlank(dto.getSubOrderItemDtos())) {
                // Clearing first keeps a reload from appending a second copy of every product row.
                llOrderDetailProdList.removeAllViews();
                for (int i = 0; i < dto.getSubOrderItemDtos().size(); i++) {
                    OderItemDto orderItem = dto.getSubOrderItemDtos().get(i);
                    // Inflated with attachToRoot false so the row gets the parent's layout params.
                    // It is added explicitly at the end of the loop, after its buttons are
                    // configured.
                    View view = LayoutInflater.from(this).inflate(R.layout.order_details_prod, llOrderDetailProdList, false);
                    TextView tvProdName = (TextView) view.findViewById(R.id.tvProdName);
                    if (AppUtils.isNotBlank(orderItem.getAttribute())) {
                        // Name and attribute are joined by one space; for example, name "Cup" with
                        // attribute "Red" shows "Cup Red".
                        StringBuilder stringBuilder = new StringBuilder(orderItem.getProdName());
                        tvProdName.setText(stringBuilder.append(" ").append(orderItem.getAttribute()));
                    } else {
                        tvProdName.setText(orderItem.getProdName());
                    }
                    TextView tvProdCount = (TextView) view.findViewById(R.id.tvProdCount);
                    // Quantity shows as "x" followed by the count; for example, 3 gives "x3".
                    tvProdCount.setText(new StringBuilder("x").append(orderItem.getBasketCount()));

                    TextView tvProdCash = (TextView) view.findViewById(R.id.tvProdcash);
                    TextView tvReturn = (TextView) view.findViewById(R.id.tvReturn);
                    TextView tvRefund = (TextView) view.findViewById(R.id.tvRefund);
                    // df keeps exactly two decimals; for example, 12.5 is shown as "¥12.50".
                    tvProdCash.setText(new StringBuilder("¥").append(df.format(orderItem.getCash())));
                    ImageView ivProdPic = (ImageView)
                            view.findViewById(R.id.ivProdPic);
                    ImageUtils.getInstance().disPlayUrl(this, orderItem.getPic(), ivProdPic);
                    view.setOnClickListener(v -> {
                        String prodId = orderItem.getProdId();
                        Intent intent = new Intent(OrderDetailsActivity.this, ProductActivity.class);
                        // Strips ".0" from the product id, for example "88.0" to "88". The
                        // two-argument startActivity is an overload from the base activity.
                        intent.putExtra("id", prodId.replace(".0", ""));
                        startActivity(intent, false);
                    });
                    /**
                     *  rufundState:
                     *  0:未申请
                     *	1:申请退款中
                     *	2:退款中
                     *	3:退款成功
                     *	4:退款拒绝
                     *	5:退款失败
                     */
                    /***
                     * 申请退货： 1： 仅退款  2：退货退款
                     */
                    tvRefund.setOnClickListener(v -> handlerRefundOrder(dto, orderItem));
                    // Both buttons always get listeners, even when hidden below. Each handler
                    // checks the order status and refund state again before doing anything.
                    tvReturn.setOnClickListener(v -> handlerReturnOrder(dto, orderItem));

                    // Sets button visibility and text only for kind 0 orders. Status 1 (awaiting
                    // payment) and status 5 (closed) hide both buttons. Status 2 shows only the
                    // refund button, with its text chosen by the item's refund state: 0, 1, or
                    // anything else.
                    if (dto.getKind() == 0) {
                        switch (dto.getStatus()) {
                            case 1:
                                tvReturn.setVisibility(View.GONE);
                                tvRefund.setVisibility(View.GONE);
                                break;
                            case 2:
                                if (orderItem.getRefundState() == 0) {
                                    tvReturn.setVisibility(View.GONE);
                                    tvRefund.setVisibility(View.VISIBLE);
                                    tvRefund.setText("申请退款");
                                } else if (orderItem.getRefundState() == 1) {
                                    tvReturn.setVisibility(View.GONE);
                                    tvRefund.setVisibility(View.VISIBLE);
                                    tvRefund.setText("退款中");
                                } else {
                                    tvRefund.setText("退货退款中");
                                    tvReturn.setVisibility(View.GONE);
                                    tvRefund.setVisibility(View.VISIBLE);
                                }
                                break;
                            // Statuses 3 and 4 share one branch. With refund state 0, the return
                            // button is shown and the refund button is INVISIBLE, so it still
                            // takes up its space. States 1 and 2 show the in-progress text on the
                            // refund button when refundType is 1, and on the return button
                            // otherwise. States 3 and above change nothing, so the inflated layout
                            // defaults remain.
                            case 3:
                            case 4:
                                //商品无退款记录时 有退货退款按钮
                                if (orderItem.getRefundState() == 0) {
                                    tvReturn.setVisibility(View.VISIBLE);
                                    tvRefund.setVisibility(View.INVISIBLE);

                                    tvRefund.setText("仅退款");
                                    tvReturn.setText("退货退款");

                                }
                                //退货退款中
                                if (orderItem.getRefundState() > 0 && orderItem.getRefundState() < 3) {
                                    if (orderItem.getRefundType() == 1) {
                                        tvRefund.setText("退货退款中");
                                        tvReturn.setVisibility(View.GONE);
                                        tvRefund.setVisibility(View.VISIBLE);
                                    } else {
                                        tvReturn.setText("退货退款中");
                                        tvReturn.setVisibility(View.VISIBLE);
                                        tvRefund.setVisibility(View.INVISIBLE);
                                    }
                                }
                                break;
                            case 5:
                                tvReturn.setVisibility(View.GONE);
                                tvRefund.setVisibility(View.GONE);
                                break;
                        }
                    }

                    // The row is added only after its texts, image, listeners and visibility are
                    // set.
                    llOrderDetailProdList.addView(view);
                }
            }
            LabelView lbvProdTotalCash = (LabelView) findViewById(R.id.lbv_prod_total_cash);
            lbvProdTotalCash.setContentText(new StringBuilder("¥").append(df.format(dto.getTotal())).toString());
            LabelView lbvFreight = (LabelView) findViewById(R.id.lbv_freight);
            // Freight is shown with a plus prefix; for example, 8 becomes "+¥8.00".
            lbvFreight.setContentText(new StringBuilder("+¥").append(df.format(dto.getFreightAmount())).toString());
            // Each discount row gets a formatted negative amount only when the discount is above
            // zero, otherwise null. For example, 5 becomes "-¥5.00", and 0 gives null.
            String redpackOff = dto.getRedpackOffPrice() > 0 ? new StringBuilder("-¥")
                    .append(df.format(dto.getRedpackOffPrice())).toString() : null;
            LabelView lbvRpOff = (LabelView) findViewById(R.id.lbv_rp_off);
            lbvRpOff.setContentVisibility(redpackOff);
            String integralOff = dto.getIntegralOffPrice() > 0 ? new StringBuilder("-¥")
                    .append(df.format(dto.getIntegralOffPrice())).toString() : null;
            LabelView lbvIntegralOff = (LabelView) findViewById(R.id.lbv_integral_off);
            lbvIntegralOff.setContentVisibility(integralOff);
            String couponOff = dto.getCouponOffPrice() > 0 ? new StringBuilder("-¥")
                    .append(df.format(dto.getCouponOffPrice())).toString() : null;
            LabelView lbvCouponOff = (LabelView) findViewById(R.id.lbv_coupon_off);
            lbvCouponOff.setContentVisibility(couponOff);
            LabelView lbvPayMoney = (LabelView) findViewById(R.id.lbv_pay_money);
            // The paid amount subtracts refunds from the actual total; for example, 100 minus 30
            // is shown as "¥70.00".
            lbvPayMoney.setContentText(new StringBuilder("¥").append(df.format(dto.getActualTotal() - dto.getRefundAmount())).toString());
            LabelView lbvRemark = (LabelView) findViewById(R.id.lbv_remark);
            // An empty or null remark shows the no-message text instead.
            lbvRemark.setContentText(TextUtils.isEmpty(dto.getOrderRemark()) ? "无留言" : dto.getOrderRemark());
            LabelView lbvOrderNum = (LabelView) findViewById(R.id.lbv_order_num);
            lbvOrderNum.setContentText(dto.getSubNum());
            LabelView lbvSingleTime = (LabelView) findViewById(R.id.lbv_single_time);
            // getFormatDate returns null for a timestamp of zero or below, which is shown here as
            // the unknown text.
            String subDate = getFormatDate(dto.getSubDate());
            lbvSingleTime.setContentText(subDate == null ? "未知" : subDate);
            LabelView lbvLogistics = (LabelView) findViewById(R.id.lbv_logistics);
            // The logistics, payment, invoice and three time rows are all filled and then set to
            // GONE, so their content is computed but not displayed.
            lbvLogistics.setContentVisibility(AppUtils.isNotBlank(dto.getDeliveryDto()) ? dto.getDeliveryDto().getDelName() : null);
            lbvLogistics.setVisibility(View.GONE);
            LabelView lbvPayment = (LabelView) findViewById(R.id.lbv_payment);
            lbvPayment.setContentVisibility(dto.getPayTypeName());
            lbvPayment.setVisibility(View.GONE);
            LabelView labelView = (LabelView) findViewById(R.id.lbv_invoice_info);
            // Starts with the no-invoice text. Title id 1 adds a personal prefix to the company
            // field. Title id 2 adds a unit prefix and the taxpayer number. Any other id keeps the
            // default.
            String invoiceTxt = "不开发票";
            InvoiceDto invoiceTitleDto = dto.getInvoiceSub();
            if (!AppUtils.isBlank(invoiceTitleDto)) {
                if (invoiceTitleDto.getTitleId() == 1) {
                    invoiceTxt = "个人: " + invoiceTitleDto.getCompany();
                }
                if (invoiceTitleDto.getTitleId() == 2) {
                    invoiceTxt = "单位: " + invoiceTitleDto.getCompany() + "(纳税人识别号:"
                            + invoiceTitleDto.getInvoiceHumNumber() + ")";
                }
            }
            labelView.setContentText(invoiceTxt);
            labelView.setVisibility(View.GONE);
            // Each time becomes null when its timestamp is zero or below.
            String payDate = getFormatDate(dto.getPayDate());
            String dvyDate = getFormatDate(dto.getDvyDate());
            String finallyDate = getFormatDate(dto.getFinallyDate());
            LabelView lbvPayTime = (LabelView) findViewById(R.id.lbv_pay_time);
            LabelView lbvSendTime = (LabelView) findViewById(R.id.lbv_send_time);
            LabelView lbvFinishTime = (LabelView) findViewById(R.id.lbv_finish_time);
            lbvPayTime.setContentVisibility(payDate);
            lbvSendTime.setContentVisibility(dvyDate);
            lbvFinishTime.setContentVisibility(finallyDate);
            lbvPayTime.setVisibility(View.GONE);
            lbvSendTime.setVisibility(View.GONE);
            lbvFinishTime.setVisibility(View.GONE);
        }

    }

    /**
     * 点击事件
     */
    private void onClickForTag(TextView textView, String tag, OrderDto dto) {
        // Created with the first clicked order. The check below keeps it pointed at the order this
        // click belongs to.
        if (mOrderUtils == null) {
            mOrderUtils = new OrderOperationUtils(getContext(), dto);
        }
        if (!mOrderUtils.equalsOrder(dto)) {
            mOrderUtils.setOrder(dto);
        }
        // Each tag is compared with equals against a string resource, one independent if per
        // action. A tag matching none of them does nothing.
        if (tag.equals(getString(R.string.order_tag_cancel))) {
            // The callback always toasts the message. On success it disables the button, changes
            // its text to show the cancellation, and sets RESULT_OK with a boolean extra keyed by
            // the tag. The activity stays open.
            mOrderUtils.cancel((b, msg) -> {
                Utils.showToast(msg);
                if (b) {
                    textView.setText("订单已取消");
                    textView.setEnabled(false);
                    Intent intent = new Intent();
                    intent.putExtra(tag, true);
                    OrderDetailsActivity.this.setResult(RESULT_OK, intent);
                }
            });
        }
        // Payment is started with no callback, so nothing on this screen changes afterwards.
        if (tag.equals(getString(R.string.order_tag_pay))) {
            mOrderUtils.toPayFor();
        }
        if (tag.equals(getString(R.string.order_tag_remind))) {
            mOrderUtils.remindDelivery((b, msg) -> Utils.showToast(msg));
        }
        if (tag.equals(getString(R.string.order_tag_logistics))) {
            mOrderUtils.checkLogistics((b, msg) -> Utils.showToast(msg));
        }
        // On success the button is disabled and its text changes. The extra toast after the call
        // is shown as soon as confirm returns, whatever the callback later reports.
        if (tag.equals(getString(R.string.order_tag_confirm))) {
            mOrderUtils.confirm((b, msg) -> {
                Utils.showToast(msg);
                if (b) {
                    textView.setText("已确认收货");
                    textView.setEnabled(false);
                }
            });
            Toast.makeText(this, "确认收货", Toast.LENGTH_SHORT).show();
        }
        if (tag.equals(getString(R.string.order_tag_evaluate))) {
            mOrderUtils.evaluate();
        }
        if (tag.equals(getString(R.string.order_tag_delete))) {
            // Only a deletion the server confirms sets RESULT_OK and finishes.
            mOrderUtils.delete((b, msg) -> {
                Utils.showToast(msg);
                if (b) {
                    Intent intent = new Intent();
                    intent.putExtra(tag, true);
                    setResult(RESULT_OK, intent);
                    // setResult runs before finish so the caller receives RESULT_OK together with
                    // the tag-keyed extra.
                    finish();
                }
            });
        }
    }

    /**
     * Formats epoch milliseconds in the device's default time zone. Zero or negative input returns
     * null, which callers turn into the unknown text or pass on to the rows. A new
     * SimpleDateFormat is built per call because that class is not thread-safe.
     */
    private String getFormatDate(long time) {
        if (time > 0) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            return format.format(time);
        }
        return null;
    }

    /**
     * 处理退款
     * * 0:未申请
     * 1:申请退款中
     * 2:退款中
     * 3:退款成功
     * 4:退款拒绝
     * 5:退款失败
     * * 申请退货： 1： 仅退款  2：退货退款
     * * 退款状态//0:未申请	1:申请退款中	2:退款中	3:退款成功	4:退款拒绝	5:退款失败
     */
    private void handlerRefundOrder(OrderDto dto, OderItemDto orderItem) {
        // Acts only for order statuses 2, 3 and 4; other statuses fall out of the switch without
        // doing anything.
        Intent intent = new Intent();
        switch (dto.getStatus()) {
            case 2:  // WAIT_DELIVER:               //待发货
                if (orderItem.getRefundState() == 0) {//  0:未申请
                    String subItemId = orderItem.getSubItemId();
                    // Ids have ".0" stripped before Long.parseLong, so "88.0" becomes 88. A null
                    // id or non-numeric text would throw here.
                    getRefundDetailAmount(Long.parseLong(dto.getSubId().replace(".0", "")),
                            Long.parseLong(subItemId.replace(".0", "")), orderItem);
                }
                // Any refund state above 0 opens the refund detail screen with the item's refundId
                // converted to a string.
                if (orderItem.getRefundState() > 0 && dto.getStatus() < 3) {
                    intent.setClass(OrderDetailsActivity.this, ReturnAndRefundDetailActivity.class);
                    intent.putExtra("id", orderItem.getRefundId() + "");
                    OrderDetailsActivity.this.startAnimationActivity(intent, true);
                }
                break;
            case 3://DVY: //配送中
            case 4: //WAIT_EVALUATION     //已完成订单有退货退款
                //未申请退款  在申请退款和退货退款 都可使用
                if (orderItem.getRefundState() == 0) {//  0:未申请
                    // An item with no refund request yet asks for the refundable amount with flag
                    // 1. String ids are passed and parsed later in getDetailAmount.
                    getDetailAmount(dto.getSubId().replace(".0", ""),
                            orderItem.getSubItemId().replace(".0", ""), 1, orderItem.getPic(),
                            orderItem.getProdName(), orderItem.getAttribute());
                }
                if (orderItem.getRefundState() > 0 && orderItem.getRefundState() < 3) {
                    // For in-progress states 1 and 2, only refund type 1 opens the detail screen
                    // from this button.
                    if (orderItem.getRefundType() == 1) {
                        intent.setClass(OrderDetailsActivity.this, ReturnAndRefundDetailActivity.class);
                        intent.putExtra("id", orderItem.getRefundId() + "");
                        OrderDetailsActivity.this.startAnimationActivity(intent, true);
                    }
                }
                break;
        }
    }

    /**
     * 处理退货退款
     * *  0:未申请	1:申请退款中	2:退款中	3:退款成功	4:退款拒绝	5:退款失败
     * * 申请退货： 1： 仅退款  2：退货退款
     */
    private void handlerReturnOrder(OrderDto dto, OderItemDto orderItem) {
        // Acts only for statuses 3 and 4, the same statuses in which displayData can show the
        // return button.
        Intent intent = new Intent();
        switch (dto.getStatus()) {
            case 3://DVY: //配送中
            case 4: //WAIT_EVALUATION     //已完成订单有退货退款
                //未申请退款  在申请退款和退货退款 都可使用
                if (orderItem.getRefundState() == 0) {//  0:未申请
                    // Same request as the refund path for statuses 3 and 4, but with flag 2.
                    getDetailAmount(dto.getSubId().replace(".0", ""),
                            orderItem.getSubItemId().replace(".0", ""), 2, orderItem.getPic(),
                            orderItem.getProdName(), orderItem.getAttribute());
                }
                if (orderItem.getRefundState() > 0 && orderItem.getRefundState() < 3) {
                    // Both refund types open the same detail screen with the item's refundId.
                    if (orderItem.getRefundType() == 2) {
                        intent.setClass(OrderDetailsActivity.this, ReturnAndRefundDetailActivity.class);
                        intent.putExtra("id", orderItem.getRefundId() + "");
                        OrderDetailsActivity.this.startAnimationActivity(intent, true);
                    } else {
                        intent.setClass(OrderDetailsActivity.this, ReturnAndRefundDetailActivity.class);
                        intent.putExtra("id", orderItem.getRefundId() + "");
                        OrderDetailsActivity.this.startAnimationActivity(intent, true);
                    }
                }
                break;
        }
    }

    /**
     * 获取退款详情
     */

    private void getDetailAmount(String subId, String subItemId, int flag, String picutre,
                                 String productName, String attributeName) {
        // subId and subItemId are each passed twice to returnApply. On status 1 it opens
        // ReturnActivity with returnType 1, the goods count, the amount as a string, and request
        // code 6. Any other status shows the server message as a toast. Errors are only logged.
        RetrofitHelper.getInstance(this).getPServer().returnApply(
                subId, subItemId, subId, subItemId)
                .subscribeOn(Schedulers.io())//子线程访问网络
                .observeOn(AndroidSchedulers.mainThread())//回到主线程去更新UI
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.LogShitou("sjz=Amountdetail=err=" + e.getMessage());
                    }

                    @Override
                    public void onNext(ResultDto resultDto) {
                        LogUtil.LogShitou("sjz=Amountdetail=" + resultDto);
                        if (resultDto.getStatus() == 1) {
                            // This local shadows the odDto field, so the displayed order is left
                            // unchanged.
                            RefundAmountDetail odDto = resultDto.getResult
                                    (RefundAmountDetail.class);
                            int goodsCount = odDto.getGoodsCount();
                            String amount = odDto.getRefundAmount() + "";
                            Intent intent = new Intent(OrderDetailsActivity.this, ReturnActivity.class);
                            intent.putExtra("returnType", 1);
                            intent.putExtra("count", goodsCount);
                            // The ids arrive as strings already stripped of ".0" and are sent as
                            // long extras, so a non-numeric id throws here.
                            intent.putExtra("subItemId", Long.parseLong(subItemId));
                            intent.putExtra("flag", flag);
                            intent.putExtra("subId", Long.parseLong(subId));
                            intent.putExtra("total", amount);
                            intent.putExtra("productPath", picutre);
                            intent.putExtra("productTitle", productName);
                            intent.putExtra("productAttile", attributeName);
                            startActivityForResult(intent, 6);
                        } else {
                            showToast(resultDto.getMsg());
                        }

                    }
                });
    }

    /**
     * 获取退款详情
     */

    private void getRefundDetailAmount(Long subId, Long subItemId, OderItemDto orderItem) {
        // Long-id variant used for status 2 orders. On success it opens ReturnActivity with
        // returnType 2, the goods count as a string, flag fixed at 1, and request code 5. A non-1
        // status toasts the server message, and errors are dropped silently.
        RetrofitHelper.getInstance(this).getPServer().returnApply1
                (subId, subItemId, subId, subItemId)
                .subscribeOn(Schedulers.io())//子线程访问网络
                .observeOn(AndroidSchedulers.mainThread())//回到主线程去更新UI
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }


                    @Override
                    public void onNext(ResultDto resultDto) {
                        LogUtil.LogShitou("sjz=returnApply111=" + resultDto);
                        if (resultDto.getStatus() == 1) {
                            RefundAmountDetail odDto = resultDto.getResult
                                    (RefundAmountDetail.class);
                            // The goods count is sent as a string under "goodsNum", unlike the int
                            // "count" extra sent by getDetailAmount.
                            String goodsNum = String.valueOf(odDto.getGoodsCount());
                            Double amount = odDto.getRefundAmount();
                            Intent intent = new Intent(OrderDetailsActivity.this, ReturnActivity.class);
                            intent.putExtra("returnType", 2);
                            intent.putExtra("goodsNum", goodsNum);
                            intent.putExtra("flag", 1);
                            intent.putExtra("subId", subId);
                            intent.putExtra("refundAmount", amount);
                            intent.putExtra("productPath", orderItem.getPic());
                            intent.putExtra("productTitle", orderItem.getProdName());
                            intent.putExtra("productAttile", orderItem.getAttribute());
                            intent.putExtra("subItemId", subItemId);
                            startActivityForResult(intent, 5);
                        } else {
                            showToast(resultDto.getMsg());
                        }

                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("onActivityResult", requestCode + "**" + resultCode);
        if (resultCode == 4)
            if (kind == 1) {  //服务订单
                getSerOrderInfo(subNum);
            } else {
                getOrderInfo(subNum);
            }
    }
}
