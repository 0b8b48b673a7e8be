/*
 * Shows an order-confirmation screen. It reads cart or buy-now parameters from the launching
 * Intent, asks the server to price the order through confirmOrder, and fills the address, shop
 * list, invoice, coupon and payable amount from the reply. Shared fields (hashMap, AddId,
 * invoiceId, delivery, mList, couponPrice) carry state between that load, the submit request,
 * picker results and EventBus events. Picker results either update the view directly or rerun
 * orderDetails. Tapping submit builds the submitOrder request, and on success hands the result to
 * ChoosePayModeActivity. The activity registers with EventBus in initView and unregisters in
 * onDestroy, so resetData receives events between those two calls.
 */
package cn.com.pelveno.administrator.myapplication.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.adapter.SubmitOrderAdapter;
import cn.com.pelveno.administrator.myapplication.base.BaseActivity;
import cn.com.pelveno.administrator.myapplication.entity.AddressDto;
import cn.com.pelveno.administrator.myapplication.entity.EventCommonBean;
import cn.com.pelveno.administrator.myapplication.entity.FreightDto;
import cn.com.pelveno.administrator.myapplication.entity.GroupCarItem;
import cn.com.pelveno.administrator.myapplication.entity.InvoiceDto;
import cn.com.pelveno.administrator.myapplication.entity.LeftRmark;
import cn.com.pelveno.administrator.myapplication.entity.ResultDto;
import cn.com.pelveno.administrator.myapplication.entity.ShopCart;
import cn.com.pelveno.administrator.myapplication.entity.ShopCartItem;
import cn.com.pelveno.administrator.myapplication.entity.SubmitOrderDto;
import cn.com.pelveno.administrator.myapplication.entity.UserShopCarListDto;
import cn.com.pelveno.administrator.myapplication.netUtils.RetrofitHelper;
import cn.com.pelveno.administrator.myapplication.utils.AppUtils;
import cn.com.pelveno.administrator.myapplication.utils.Arith;
import cn.com.pelveno.administrator.myapplication.utils.LogUtil;
import cn.com.pelveno.administrator.myapplication.utils.Utils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 提交订单页面
 */
public class SubmitOrderActivity extends BaseActivity {

    /**
     * 收货地址
     */
    private TextView tvAddressName;
    private TextView tvAddressSubAdds;
    private RelativeLayout rlUserAddress;
    private Button submit;
    private TextView mTvRemark;//是否含运费
    /**
     * ListView
     */
    private ListView llOrderShopList;

    /**
     * 显示总金额
     */
    private TextView tvPaymentAmountValue;
    /**
     * 发票显示
     */
    private LinearLayout rlInvoice;

    /**
     * 收取方式
     */
    private String payManner;
    private TextView tvInvoiceValue;

    /**
     * Adapter
     */
    private SubmitOrderAdapter submitOrderAdapter;
    /**
     * Shop carts from the last successful confirm reply; submitOrder, the address result and
     * CalculatePrice all read it, so it must be loaded before any of them runs.
     */
    private List<ShopCart> mList;

    /**
     * Cart item ids from the "ids" extra; outside buy-now they are sent as shopCartItems with type
     * NORMAL.
     */
    private String basketId = "";
    private String invoiceId = "";
    /**
     * One LeftRmark per shop, built on the first successful load only and handed to every adapter
     * created afterwards.
     */
    private List<LeftRmark> remarList = new ArrayList<LeftRmark>();
    private UserShopCarListDto userShopCartListDto;
    /**
     * Formats amounts with two decimals, e.g. 93.5 becomes "93.50" and 0 becomes "0.00".
     */
    DecimalFormat df;
    private RelativeLayout rl_error;
    private TextView tv_error;
    private InvoiceDto defaultInvoice;
    /**
     * Set once the invoice picker returns; after that, reloads keep defaultInvoice instead of
     * taking the server's default.
     */
    private boolean invoiceChosen;
    private LinearLayout ll_selfcommit;
    private LinearLayout llnewAddress;
    private String kind;
    /**
     * True when the "kind" extra is non-blank; it selects the prodId/skus branch of the confirm
     * request.
     */
    private boolean buyNow;
    private LinearLayout ll_coupon;
    private TextView tv_coupon;
    private TextView tv_offprice;
    /**
     * Coupon reduction reported by the server; reset to 0 when the reply has none or a value that
     * is not positive.
     */
    double couponPrice;
    private String from;
    private String prodId;
    private String skus;
    private String count;
    private String skuId;
    /**
     * Comma-terminated "shopId:mode," list, rebuilt by both orderDetails and CalculatePrice and
     * sent with the trailing comma cut on submit.
     */
    private String delivery;
    /**
     * Freight sum used only by CalculatePrice; orderDetails declares its own local of the same
     * name and leaves this field untouched.
     */
    double total;
    /**
     * Refreshed from getAllDiscount on every load and subtracted in CalculatePrice.
     */
    private double discountPrice;
    /**
     * Becomes "yes" once the coupon list returns, and is then sent as couponBack on every later
     * confirm request.
     */
    private String couponBack;


    @Override
    public void initListener() {
        ll_coupon.setOnClickListener(this);
        rlInvoice.setOnClickListener(this);
    }

    /**
     * One map is reused for the confirm and submit requests; each request clears it first, so
     * neither carries the other's keys.
     */
    Map<String, String> hashMap = new HashMap<>();

    /**
     * Defaults are set here so delivery and couponBack are non-null before any request
     * concatenates or checks them.
     */
    public SubmitOrderActivity() {
        discountPrice = 0.0;
        delivery = "";
        couponBack = "";
        df = new DecimalFormat("0.00");
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_submit_order;
    }

    @Override
    public void initView() {
        setStatusBarColor(Color.WHITE);
        rl_error = (RelativeLayout) findView(R.id.rl_error);
        tv_error = (TextView) findView(R.id.tv_error);
        submit = (Button) findView(R.id.submit);

        llnewAddress = (LinearLayout) findView(R.id.llnewAddress);
        ll_selfcommit = (LinearLayout) findView(R.id.ll_selfcommit);
        ll_coupon = (LinearLayout) findView(R.id.ll_coupon);
        tv_coupon = (TextView) findView(R.id.tv_coupon);
        tv_offprice = (TextView) findView(R.id.tv_offprice);

        tvAddressName = (TextView) findView(R.id.tvAddressName);
        tvPhone = (TextView) findView(R.id.tvPhone);
        tvAddressSubAdds = (TextView) findView(R.id.tvAddressSubAdds);
        rlUserAddress = (RelativeLayout) findView(R.id.rlUserAddress);
        llOrderShopList = (ListView) findView(R.id.llOrderShopList);

        tvPaymentAmountValue = (TextView) findView(R.id.tvPaymentAmountValue);
        mTvRemark = (TextView) findView(R.id.tv_remark);
        rlInvoice = (LinearLayout) findView(R.id.rlInvoice);
        tvInvoiceValue = (TextView) findView(R.id.tvInvoiceValue);

        llnewAddress = (LinearLayout) findView(R.id.llnewAddress);
        // Registering here means resetData can fire as soon as the views exist; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
    }

    /**
     * Taken from the "isSupportStore" extra; decides whether ll_selfcommit is shown, and
     * orderDetails reapplies it on every load.
     */
    private boolean isSupportStore = false;

    @Override
    public void initData() {
        setTitle("提交订单");

        basketId = getIntent().getStringExtra("ids");
        prodId = getIntent().getStringExtra("prodId");
        skus = getIntent().getStringExtra("skus");
        kind = getIntent().getStringExtra("kind");
        from = getIntent().getStringExtra("from");
        skuId = getIntent().getStringExtra("skuId");
        count = getIntent().getStringExtra("count");
        if (AppUtils.isNotBlank(from)) {
            ll_coupon.setVisibility(View.GONE);
        }
        if (AppUtils.isNotBlank(kind)) {
            buyNow = true;
        }
        isSupportStore = getIntent().getBooleanExtra("isSupportStore", false);
        ll_selfcommit.setVisibility(isSupportStore ? View.VISIBLE : View.GONE);

        orderDetails();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    String AddId = "";

    /**
     * Builds the confirm parameters from current state and reloads the whole screen from the
     * reply. It runs at start, after an address is picked and after the coupon list returns.
     */
    private void orderDetails() {
        hashMap.clear();
        // Once an address is known, it is sent as "adderessId" so the server prices the order for
        // it.
        if (AppUtils.isNotBlank(AddId)) {
            hashMap.put("adderessId", AddId);
        }
        if (!buyNow) {
            // If basketId and from are both non-blank, both blocks run. The from block writes type
            // last, so GROUP wins and the buy-now item keys are added next to shopCartItems.
            if (AppUtils.isNotBlank(basketId)) {
                hashMap.put("shopCartItems", basketId);
                hashMap.put("type", "NORMAL");
            }
            if (AppUtils.isNotBlank(from)) {
                hashMap.put("buyNow", "true");
                hashMap.put("type", "GROUP");
                hashMap.put("prodId", prodId);
                hashMap.put("skuId", skuId);
                hashMap.put("count", count);
            }
        } else {
            // In the buy-now branch, buyNow + "" always yields "true".
            hashMap.put("prodId", prodId);
            hashMap.put("skus", skus);
            hashMap.put("buyNow", buyNow + "");
            hashMap.put("type", "NORMAL");
        }
        if (AppUtils.isNotBlank(couponBack)) {
            hashMap.put("couponBack", couponBack);
        }
        ll_selfcommit.setVisibility(isSupportStore ? View.VISIBLE : View.GONE);
        // The call runs on the io scheduler and the Observer on the main thread, so the callbacks
        // below may touch views directly.
        RetrofitHelper.getInstance(this).getPServer()
                .confirmOrder(hashMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.LogShitou("sjz=err=submit=" + e.getMessage());
                        rl_error.setVisibility(View.VISIBLE);
                        tv_error.setText("网络异常，请稍后重试");
                    }

                    @Override
                    public void onNext(ResultDto resultDto) {
                        LogUtil.LogShitou("sjz==submit=detail=" + resultDto);
                        // Only status 1 is parsed; any other status shows the server's msg in both
                        // the error panel and a toast.
                        if (resultDto.getStatus() == 1) {
                            userShopCartListDto = resultDto.getResult(UserShopCarListDto.class);
                            // A reply without shop carts is shown as the "cannot buy your own
                            // goods" error.
                            if (userShopCartListDto.getShopCarts() != null) {

                                AddressDto userAddress = userShopCartListDto.getUserAddress();
                                if (AppUtils.isBlank(from)) {
                                    tv_coupon.setText("优惠券");
                                }
                                // An address counts as present only when it has a user name;
                                // otherwise the new-address row is shown instead.
                                if (AppUtils.isNotBlank(userAddress) && AppUtils.isNotBlank(userAddress.getUserName())) {
                                    AddId = userAddress.getAddrId();
                                    // Strips a numeric suffix from the id, e.g. "12.0" becomes
                                    // "12". Every ".0" in the string is removed.
                                    AddId = AddId.replace(".0", "");
                                    llnewAddress.setVisibility(View.GONE);
                                    rlUserAddress.setVisibility(View.VISIBLE);
                                    //地址初始化
                                    tvAddressName.setText(userAddress.getReceiver());
                                    // Masks the middle four digits of an 11-digit run, e.g.
                                    // "12345678901" becomes "123****8901"; other formats are left
                                    // unchanged.
                                    tvPhone.setText(userAddress.getMobile().replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
                                    tvAddressSubAdds.setText(userAddress.getProvince() + "省" + userAddress.getCity() + userAddress.getArea() + userAddress.getSubAdds());

                                    rlUserAddress.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(SubmitOrderActivity.this, AddressSelectActivity.class);
                                            intent.putExtra("tag", 1);
                                            // Request code 9 comes back through onActivityResult
                                            // as the address result, which reloads this screen.
                                            startAnimationActivityForResult(intent, 9);
                                        }
                                    });
                                } else {
                                    llnewAddress.setVisibility(View.VISIBLE);
                                    rlUserAddress.setVisibility(View.GONE);
                                    llnewAddress.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(SubmitOrderActivity.this, AddressSelectActivity.class);
                                            intent.putExtra("tag", 1);
                                            startAnimationActivityForResult(intent, 9);
                                        }
                                    });
                                }

                                //购物车列表加载
                                mList = userShopCartListDto.getShopCarts();

                                // Because the remarks list is built only once, later reloads pass
                                // the same LeftRmark objects to the new adapter even if the shop
                                // list changed.
                                if (firstIn) {
                                    firstIn = false;
                                    for (ShopCart shopCart : mList) {
                                        LeftRmark leftRmark = new LeftRmark();
                                        leftRmark.setShopId(shopCart.getShopId());
                                        remarList.add(leftRmark);
                                    }
                                }

                                // A new adapter is created on every load, so rows are rebuilt from
                                // the latest mList.
                                submitOrderAdapter = new SubmitOrderAdapter(SubmitOrderActivity.this, mList, remarList);
                                llOrderShopList.setAdapter(submitOrderAdapter);
                                // Must run after setAdapter, because it reads the adapter back
                                // from the ListView.
                                setListViewHeightBasedOnChildren(llOrderShopList);

                                //计算总计：运费，商品总金额，优惠等
                                Double total = 0.00;//运费总金额
                                // delivery is rebuilt on every load. Only shops with freight above
                                // 0 add "shopId:mode,", e.g. "5:1,".
                                delivery = "";
                                for (ShopCart shop : userShopCartListDto.getShopCarts()) {
                                    // Shops with zero freight add nothing, so a cart with free
                                    // shipping everywhere leaves delivery empty and submit sends
                                    // no delivery key.
                                    if (shop.getFreightAmount() > 0) {
                                        delivery += shop.getShopId() + ":" + shop.getCurrentSelectTransfee().getFreightMode() + ",";//记录运送方式
                                    }
                                }

                                // Once the user has chosen an invoice, the server default is
                                // ignored; otherwise the reply's default replaces it.
                                defaultInvoice = invoiceChosen ? defaultInvoice : userShopCartListDto.getDefaultInvoice();
                                if (invoiceChosen) {
                                    // A reload (after a coupon or an address) keeps the invoice the user chose.
                                } else if (AppUtils.isNotBlank(defaultInvoice)) {
                                    // invoiceId is taken from the default whenever contentId is
                                    // present, before the -1 check decides between showing a title
                                    // and "不开发票".
                                    if (AppUtils.isNotBlank(defaultInvoice.getContentId())) {
                                        invoiceId = defaultInvoice.getId() + "";
                                        invoiceId = invoiceId.replace(".0", "");
                                        if (defaultInvoice.getContentId() != -1) {
                                            String invoiceTitle = defaultInvoice.getCompany();
                                            // titleId 1 shows a personal title; titleId 2 shows
                                            // the company title with the taxpayer number in
                                            // parentheses.
                                            if (defaultInvoice.getTitleId() == 1) {
                                                tvInvoiceValue.setText("个人: " + invoiceTitle);
                                            }
                                            if (defaultInvoice.getTitleId() == 2) {

                                                String invoiceHumNumber = "(纳税人识别号:" + defaultInvoice.getInvoiceHumNumber() + ")";
                                                tvInvoiceValue.setText("单位" + ": " + invoiceTitle + (TextUtils.isEmpty(invoiceHumNumber) ? "" : invoiceHumNumber));
                                            }
                                        } else {
                                            tvInvoiceValue.setText("不开发票");
                                        }
                                    }
                                } else {
                                    // With no default invoice, an empty InvoiceDto is stored so
                                    // the invoice picker still gets an object as its extra.
                                    tvInvoiceValue.setText("不开发票");
                                    invoiceId = "";
                                    defaultInvoice = new InvoiceDto();
                                }

                                //订单优惠
                                if (AppUtils.isNotBlank(userShopCartListDto.getCouponOffPrice()) && userShopCartListDto.getCouponOffPrice() > 0) {
                                    couponPrice = userShopCartListDto.getCouponOffPrice();
                                    tv_offprice.setText("-" + couponPrice + "元");
                                } else {
                                    couponPrice = 0;
                                    tv_offprice.setText("");
                                }

                                total += userShopCartListDto.getOrderFreightAmount();
                                discountPrice = userShopCartListDto.getAllDiscount();
                                // Payable is the server's actual total minus the coupon, floored
                                // at zero. For example, 120 − 20 shows "¥100.00", and 50 − 60 is
                                // clamped to 0 and shows "¥0.00".
                                double sub = Arith.sub(userShopCartListDto.getOrderActualTotal(), couponPrice);
                                if (sub < 0) {
                                    sub = 0;
                                }
                                tvPaymentAmountValue.setText("¥" + df.format(sub));
                                mTvRemark.setText("含运费");
                                // Each load re-enables submit, which also undoes the disable set
                                // by a tap in onClick.
                                submit.setText("立即支付");
                                submit.setClickable(true);

                                // Scans every cart item, and the first item with kind 0 and stocks
                                // of 0 or less disables submit with "该地区限售". The labelled break
                                // stops the scan at that first match.
                                if (AppUtils.isNotBlank(mList)) {
                                    out:
                                    for (ShopCart shopCart : mList) {
                                        for (GroupCarItem item : shopCart.getGroupCartItems()) {
                                            if (AppUtils.isNotBlank(item.getCartItems())) {
                                                for (ShopCartItem itens : item.getCartItems()) {
                                                    if (itens.getKind() == 0 && itens.getStocks() <= 0) {
                                                        submit.setText("该地区限售");
                                                        submit.setClickable(false);
                                                        break out;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }


                            } else {
                                rl_error.setVisibility(View.VISIBLE);
                                tv_error.setText("对不起，自己不能购买自己的商品！");
                                showToast("对不起，自己不能购买自己的商品！");
                            }
                        } else {
                            rl_error.setVisibility(View.VISIBLE);
                            tv_error.setText(resultDto.getMsg());
                            showToast(resultDto.getMsg());
                        }
                    }
                });
    }

    /**
     * Guards the one-time creation of remarList in orderDetails.
     */
    private boolean firstIn = true;

    /**
     * 按所有子项的高度设置listView高度，使其完整展示。
     *
     * @param listView
     */
    private void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取listview的adapter
        SubmitOrderAdapter submitOrderAdapter =
                (SubmitOrderAdapter) listView.getAdapter();
        // Returns without changing the height when no adapter is set.
        if (submitOrderAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < submitOrderAdapter.getCount(); i++) { // 所有子项的高度
            View listItem = submitOrderAdapter.getView(i, null, listView);
            // measure(0, 0) passes unspecified width and height specs, so each row reports its
            // natural size.
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        params.height = totalHeight + (listView.getDividerHeight() *
                (submitOrderAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    @Override
    public void onClick(View v, int position) {
        switch (v.getId()) {
            case R.id.submit:
                // A fixed value, sent as payManner by submitOrder.
                payManner = "2";
                // While the new-address row is visible, submit only shows a toast and the button
                // stays clickable.
                if (llnewAddress.getVisibility() == View.VISIBLE) {
                    Utils.showToast(this, "请先填写收货地址！");
                } else {
                    // Submit is disabled before the request starts so a second tap cannot post the
                    // order twice. A successful orderDetails load or a failed submit sets it
                    // clickable again.
                    submit.setClickable(false);
                    submitOrder();
                }
                break;
            case R.id.rlInvoice:
                Intent intent = new Intent(getApplicationContext(), InvoiceSelectActivity.class);
                // Passes the current invoice object so the picker can show what is selected.
                intent.putExtra("invoiceId", defaultInvoice);

                startAnimationActivityForResult(intent, 3);
                break;
            case R.id.ll_coupon:
                Intent intent2 = new Intent(getApplicationContext(), CouponListActivity.class);
                startAnimationActivityForResult(intent2, 4);
                break;

        }
    }

    /**
     * Builds the submit parameters from the loaded carts, the user's remarks, the invoice and the
     * delivery list. It needs a non-blank AddId and a prior successful load.
     */
    private void submitOrder() {
        if (AppUtils.isBlank(AddId)) {
            showToast("请选择收货地址");
            return;
        }
        hashMap.clear();

        String listStr = "";
        //合并购物车basketId字符串
        if (AppUtils.isNotBlank(mList)) {
            // Collects every item's basketId across all shops and groups, e.g. items 11, 12 and 15
            // give "11,12,15," before the trailing comma is cut.
            for (ShopCart shopCart : mList) {
                for (GroupCarItem item : shopCart.getGroupCartItems()) {
                    if (AppUtils.isNotBlank(item.getCartItems())) {
                        for (ShopCartItem items : item.getCartItems()) {
                            listStr += items.getBasketId() + ",";
                        }
                    }
                }
            }
        }
        if (AppUtils.isNotBlank(invoiceId)) {
            hashMap.put("invoiceId", invoiceId);
        }

        //提交购物车文本（basketId）
        listStr = listStr.substring(0, listStr.length() - 1);
        hashMap.put("basketStr", listStr);
        hashMap.put("payManner", payManner);
        //留言(shopId:内容)
        StringBuffer bf = new StringBuffer();
        // Each row's et_left text is paired with the shop at the same index in getShopCarts. For
        // example, shop 5 with "call first" gives "5:call first,", and blank remarks are skipped.
        for (int item = 0; item < llOrderShopList.getChildCount(); item++) {
            LinearLayout itemView = (LinearLayout) llOrderShopList.getChildAt(item);
            EditText et_left = (EditText) itemView.findViewById(R.id.et_left);
            String et_leftStr = et_left.getText().toString().trim();
            if (AppUtils.isNotBlank(et_leftStr)) {
                bf.append(userShopCartListDto.getShopCarts().get(item).getShopId() + ":" + et_leftStr + ",");
            }
        }
        if (AppUtils.isNotBlank(bf.toString())) {
            // The trailing comma is dropped, and the key is sent only when at least one remark was
            // entered.
            hashMap.put("remarkText", bf.substring(0, bf.length() - 1).toString());
        }
        if (AppUtils.isNotBlank(delivery)) {
            // The trailing comma is cut, e.g. "5:EMS,7:EXPRESS," becomes "5:EMS,7:EXPRESS".
            hashMap.put("delivery", delivery.substring(0, delivery.length() - 1).trim());
        }
        RetrofitHelper.getInstance(this).getPServer()
                .submitOrder(hashMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.LogShitou("sjz=submit=err=" + e.getMessage());
                        showToast("网络异常，请稍后重试");
                        // A network failure re-enables submit so the user can try again.
                        submit.setClickable(true);
                    }

                    @Override
                    public void onNext(ResultDto resultDto) {
                        LogUtil.LogShitou("sjz=submit==" + resultDto);
                        // On success it opens the pay-mode screen with the order result, finishes
                        // this activity and posts EventCommonBean(2).
                        if (resultDto.getStatus() == 1) {
                            SubmitOrderDto dataResults = resultDto.getResult(SubmitOrderDto.class);
                            Intent intent = new Intent(SubmitOrderActivity.this, ChoosePayModeActivity.class);
                            intent.putExtra("result", dataResults);
                            intent.putExtra("flag", "submitOrder");
                            startAnimationActivity(intent, true);
                            finishAnimationActivity();
                            EventBus.getDefault().post(new EventCommonBean(2));
                        } else {
                            showToast(resultDto.getMsg());
                            // A rejected submit shows the server message and re-enables the
                            // button.
                            submit.setClickable(true);
                        }
                    }
                });
    }

    /**
     * 设置回调
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled pickers change nothing; only RESULT_OK is handled, and the request code
        // selects the branch.
        if (resultCode == RESULT_OK) {
            //选择发票
            if (requestCode == 3) {
                // Replaces the invoice and sets invoiceChosen, so later reloads keep this choice
                // instead of the server default.
                defaultInvoice = (InvoiceDto) data.getSerializableExtra("invoice");
                invoiceChosen = true;

                // contentId -1 clears invoiceId, so submitOrder then sends no invoiceId key.
                if (defaultInvoice.getContentId() != -1) {
                    invoiceId = defaultInvoice.getId() + "";
                    invoiceId = invoiceId.replace(".0", "");
                    String invoiceTitle = defaultInvoice.getCompany();
                    if (defaultInvoice.getTitleId() == 1) {
                        tvInvoiceValue.setText("个人: " + invoiceTitle);
                    }
                    if (defaultInvoice.getTitleId() == 2) {
                        tvInvoiceValue.setText("单位" + ": " + invoiceTitle + "(纳税人识别号：" + defaultInvoice.getInvoiceHumNumber() + ")");
                    }
                } else {
                    tvInvoiceValue.setText("不开发票");
                    invoiceId = "";
                }
            }
            //收货地址
            if (requestCode == 9) {
                // The returned id loses ".0", e.g. "8.0" becomes "8". A non-blank id reloads the
                // order so the server reprices it for that address.
                AddId = data.getStringExtra("id");
                AddId = AddId.replace(".0", "");
                if (AppUtils.isNotBlank(AddId)) {
                    orderDetails();
                } else {
                    // A blank id resets the address area, disables submit and marks every item's
                    // actual stock as -1 before giving the list back to the adapter.
                    rlUserAddress.setVisibility(View.GONE);
                    llnewAddress.setVisibility(View.VISIBLE);
                    submit.setText("订单部分商品无货");
                    submit.setClickable(false);
                    if (AppUtils.isNotBlank(mList)) {
                        for (ShopCart shopCart : mList) {
                            for (GroupCarItem item : shopCart.getGroupCartItems()) {
                                if (AppUtils.isNotBlank(item.getCartItems())) {
                                    for (ShopCartItem items : item.getCartItems()) {
                                        items.setActualStocks(-1);
                                    }
                                }
                            }
                        }
                    }
                    submitOrderAdapter.setData(mList);
                    llnewAddress.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(SubmitOrderActivity.this, AddressSelectActivity.class);
                            intent.putExtra("tag", 1);
                            startAnimationActivityForResult(intent, 9);
                        }
                    });
                }

            }
            //优惠券
            if (requestCode == 4) {
                // The coupon itself is applied by the server: setting couponBack and reloading
                // makes the next confirm request carry it.
                couponBack = "yes";
                orderDetails();
            }
        }
    }

    /**
     * Recomputes delivery and the payable amount locally from each shop's selected FreightDto
     * entries, without a request. It needs mList and userShopCartListDto from a successful load.
     */
    private void CalculatePrice() {
        delivery = "";
        total = 0.00;
        for (ShopCart shop : mList) {
            if (AppUtils.isNotBlank(shop.getTransfeeDtos())) {
                for (FreightDto transfee : shop.getTransfeeDtos()) {
                    if (transfee.isSelected()) {
                        total = Arith.add(total, transfee.getDeliveryAmount());
                        delivery += shop.getShopId() + ":" + transfee.getFreightMode() + ",";//记录运送方式
                    }
                }
            }
        }
        // This recomputes the total from the cash total plus the selected freight, minus
        // discountPrice and the coupon. For example, 100 + 8 − 10 − 5 shows "¥93.00".
        tvPaymentAmountValue.setText("¥" + df.format(Arith.sub(Arith.add(userShopCartListDto.getOrderTotalCash(), total), Arith.add(discountPrice, couponPrice))));
        mTvRemark.setText("含运费");
    }

    private TextView tvPhone;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void resetData(EventCommonBean msg) {
        if (msg.tag == 1) {
            CalculatePrice();
        }
        // Both ids are compared after ".0" is stripped, e.g. "8.0" matches "8". Showing the
        // new-address row makes the next submit tap only ask for an address.
        if (msg.tag == 6 && AppUtils.isNotBlank(AddId) && AddId.equals(msg.id.replace(".0", ""))) {
            AddId = "";
            llnewAddress.setVisibility(View.VISIBLE);
            rlUserAddress.setVisibility(View.GONE);
        }

    }
}
