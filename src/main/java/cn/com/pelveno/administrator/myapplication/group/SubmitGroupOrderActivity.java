/*
 * Shows a group-buy order for confirmation and submits it. initData reads the group, product, SKU
 * and count extras, then orderDetails fetches the order and fills the address block, the shop list
 * and the amount fields. It keeps the response in userShopCartListDto and its carts in mList, and
 * submitOrder and CalculatePrice both read these, so they depend on a successful load first.
 * Address changes come back through onActivityResult with request code 1. Submitting posts a
 * parameter map and then opens ChoosePayModeActivity. EventBus events with tag 1 recompute the
 * displayed prices from the selected freight and coupon options.
 */
package cn.com.pelveno.administrator.myapplication.group;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.activity.AddressManageActivity;
import cn.com.pelveno.administrator.myapplication.activity.AddressSelectActivity;
import cn.com.pelveno.administrator.myapplication.activity.ChoosePayModeActivity;
import cn.com.pelveno.administrator.myapplication.adapter.SubmitGroupOrderAdapter;
import cn.com.pelveno.administrator.myapplication.base.BaseActivity;
import cn.com.pelveno.administrator.myapplication.entity.AddressDto;
import cn.com.pelveno.administrator.myapplication.entity.AppCouponDto;
import cn.com.pelveno.administrator.myapplication.entity.EventCommonBean;
import cn.com.pelveno.administrator.myapplication.entity.FreightDto;
import cn.com.pelveno.administrator.myapplication.entity.LeftRmark;
import cn.com.pelveno.administrator.myapplication.entity.ResultDto;
import cn.com.pelveno.administrator.myapplication.entity.ShopCart;
import cn.com.pelveno.administrator.myapplication.entity.SubmitOrderDto;
import cn.com.pelveno.administrator.myapplication.entity.UserShopCarListDto;
import cn.com.pelveno.administrator.myapplication.netUtils.RetrofitHelper;
import cn.com.pelveno.administrator.myapplication.utils.AppUtils;
import cn.com.pelveno.administrator.myapplication.utils.Arith;
import cn.com.pelveno.administrator.myapplication.utils.LogUtil;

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
 * 提交订单
 */
public class SubmitGroupOrderActivity extends BaseActivity {

    //提交订单
    private Button submit;
    public static final int SUCCESS = 0;
    private TextView tvAddressName;
    private TextView tvAddressPhone;
    private TextView tvAddressSubAdds;
    private TextView tvCommonTitle;
    private LinearLayout llnewAddress;
    private LinearLayout llListEmpty;
    private ImageView ivListEmpty;
    private TextView tvListEmptyTitle;
    private RelativeLayout rlUserAddress;
    /**
     * Submit only does anything while this radio button (online payment) is checked.
     */
    private RadioButton ifshowOnpayID;
    private ListView llOrderShopList;
    private RelativeLayout rlInvoice;
    private TextView tvInvoiceValue;
    private TextView tvProdCashValuel;
    private TextView tvInvoiceContentValue;
    private TextView tvPaymentAmountValue;

    /**
     * Rebuilt on every successful load in orderDetails, so a reload replaces the list contents.
     */
    private SubmitGroupOrderAdapter submitOrderAdapter;
    /**
     * The last successful server response; submitOrder takes its order token and first cart from
     * it.
     */
    private UserShopCarListDto userShopCartListDto;
    private List<ShopCart> mList;
    /**
     * Guards remarList so a reload (request code 3) does not append a second LeftRmark entry per
     * shop.
     */
    private boolean firstIn = true;
    private Double totalPrice = 0.0;


    @Override
    public int getLayoutResID() {
        return R.layout.submit_order_view;
    }

    /**
     * Added to the submit map only when AppUtils.isNotBlank accepts it.
     */
    private Long invoiceId;
    /**
     * Set to "2" just before submitOrder runs, the only payment manner this screen sends.
     */
    private String payManner;
    /**
     * Default delivery value sent with the order; submitOrder overwrites the map entry when the
     * chosen transport text matches a freight option.
     */
    private String delivery = "";


    /**
     * These values come from the launching Intent as strings and are passed to both getGroup and
     * subGroup.
     */
    private String groupId;
    private String productId;
    private String skuId;
    private String number;
    private String shopId;


    /**
     * Loads the order preview and binds it to the views; it is called from initData and again when
     * request code 3 returns OK.
     */
    private void orderDetails() {
        delivery = "";
        // The request runs on an IO thread and the callbacks run on the main thread, which is
        // required because every callback touches views.
        RetrofitHelper.getInstance(this).getPServer().getGroup(groupId,productId,skuId,number)
                .subscribeOn(Schedulers.io())               //请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.LogShitou("dev==subGroup=e="+e.getMessage());
                        // On a network failure, the empty-state block is shown with a retry
                        // message instead of the order.
                        tvListEmptyTitle.setText("加载失败，请稍后重试");
                        llListEmpty.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onNext(ResultDto resultDto) {
                        LogUtil.LogShitou("dev==subGroup="+resultDto);
                        // A status of 1 means success; any other status shows the server's message
                        // in the empty-state block.
                        if(resultDto.getStatus()==1){
                            userShopCartListDto = resultDto.getResult(UserShopCarListDto.class);
                            if (AppUtils.isNotBlank(userShopCartListDto)) {
                                AddressDto addressDto = userShopCartListDto.getUserAddress();
                                // An address counts as present only if its userName is non-blank,
                                // although the row shows the receiver name.
                                if (AppUtils.isNotBlank(addressDto) && AppUtils.isNotBlank(addressDto.getUserName())) {
                                    llnewAddress.setVisibility(View.GONE);
                                    tvAddressName.setText(addressDto.getReceiver());
                                    tvAddressPhone.setText(addressDto.getMobile());
                                    // The line is built as province + "省" + city + area + subAdds,
                                    // so parts P, C, A and S render as "P省CAS".
                                    tvAddressSubAdds.setText(addressDto.getProvince() + "省" + addressDto.getCity() + addressDto.getArea() + addressDto.getSubAdds());
                                    rlUserAddress.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(SubmitGroupOrderActivity.this, AddressSelectActivity.class);
                                            intent.putExtra("flag","GROUP");
                                            startAnimationActivityForResult(intent, 1);
                                        }
                                    });
                                } else {
                                    // Hides the address row but leaves llnewAddress visible, and
                                    // onClick treats that visibility as meaning no address has
                                    // been chosen.
                                    rlUserAddress.setVisibility(View.GONE);
                                    /**
                                     * 添加收货地址
                                     */
                                    llnewAddress.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(SubmitGroupOrderActivity.this, AddressSelectActivity.class);
                                            intent.putExtra("flag","GROUP");
                                            startAnimationActivityForResult(intent, 1);
                                        }
                                    });
                                }
                                mList = userShopCartListDto.getShopCarts();
                                // The adapter holds the same remarList object, so entries added
                                // just below are still visible to it.
                                submitOrderAdapter = new SubmitGroupOrderAdapter(SubmitGroupOrderActivity.this,mList,remarList);
                                if (firstIn) {
                                    firstIn = false;
                                    for (ShopCart shopCart : mList) {
                                        LeftRmark lr = new LeftRmark();
                                        lr.setShopId(shopCart.getShopId());
                                        remarList.add(lr);
                                    }
                                }
                                // The list is sized to the full height of its rows, so every row
                                // is laid out and submitOrder can read row 0 through getChildAt.
                                llOrderShopList.setAdapter(submitOrderAdapter);
                                setListViewHeightBasedOnChildren(llOrderShopList);
                                //底部商品金额
                                Double d = 0.0;
                                Double freightAmount = 0.0;
                                freightAmount = userShopCartListDto.getOrderFreightAmount();
                                // Amounts are shown with two decimals, so 12.5 is displayed as
                                // "¥12.50".
                                DecimalFormat df = new DecimalFormat("0.00");
                                tvProdCashValuel.setText("¥" + (df.format(userShopCartListDto.getOrderTotalCash())));
                                //总金额
                                tvPaymentAmountValue.setText("¥" + (df.format(userShopCartListDto.getOrderActualTotal())));
                                //运费
                                tvInvoiceContentValue.setText("¥" + df.format(freightAmount));
                            }
                        }else{
                            tvListEmptyTitle.setText(resultDto.getMsg());
                            llListEmpty.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }


    @Override
    public void initView() {
        submit = findView(R.id.submit);
        tvCommonTitle = findView(R.id.tv_title);
        llnewAddress = findView(R.id.llnewAddress);
        llListEmpty = findView(R.id.llListEmpty);
        ivListEmpty = findView(R.id.ivListEmpty);
        tvListEmptyTitle = findView(R.id.tvListEmptyTitle);
        tvAddressName = findView(R.id.tvAddressName);
        tvAddressPhone = findView(R.id.tvAddressPhone);
        tvAddressSubAdds = findView(R.id.tvAddressSubAdds);
        rlUserAddress = findView(R.id.rlUserAddress);
        ifshowOnpayID = findView(R.id.ifshowOnpayID);
        llOrderShopList = findView(R.id.llOrderShopList);
        rlInvoice = findView(R.id.rlInvoice);
        // The invoice row starts hidden and this screen never makes it visible again.
        rlInvoice.setVisibility(View.GONE);
        tvInvoiceValue = findView(R.id.tvInvoiceValue);
        tvProdCashValuel = findView(R.id.tvProdCashValue);
        tvInvoiceContentValue = findView(R.id.tvInvoiceContentValue);
        tvPaymentAmountValue = findView(R.id.tvPaymentAmountValue);
    }

    @Override
    public void initListener() {
        rlInvoice.setOnClickListener(this);
        submit.setOnClickListener(this);
    }

    @Override
    public void initData() {

        setTitle("提交订单");

        // The extra keys differ from the field names: "prodId" fills productId and "count" fills
        // number.
        skuId = getIntent().getStringExtra("skuId");
        groupId = getIntent().getStringExtra("groupId");
        productId = getIntent().getStringExtra("prodId");
        number = getIntent().getStringExtra("count");
        shopId = getIntent().getStringExtra("shopId");

        // The request starts before registration, so EventBus events only arrive once registration
        // is done; onDestroy unregisters to match.
        orderDetails();
        EventBus.getDefault().register(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    //算总的listView高度
    private void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        SubmitGroupOrderAdapter listAdapter = (SubmitGroupOrderAdapter) listView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }
        // Measures every row with a null convertView and adds up the heights plus one divider
        // between each pair of rows.
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural height.
            listItem.measure(0, 0);
            // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight();
            // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // For example, three rows 200px high with a 2px divider give 600 + 2 × 2 = 604px.
        params.height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

    @Override
    public void onClick(View v, int flag) {
        switch (v.getId()) {
            case R.id.submit:
                //只有选中在线支付时才提交
                if (ifshowOnpayID.isChecked()) {
                    payManner = "2";
                    // A visible add-address entry means no address has been selected, so
                    // submission is blocked.
                    if (llnewAddress.getVisibility() == View.VISIBLE) {
                        showToast("请先填写收货地址！");
                        return;
                    }
                    // Disabled until the response arrives; onError and a non-success status turn
                    // it back on, which prevents double submission.
                    submit.setClickable(false);
                    submitOrder();
                }
                break;
        }
    }


    /**
     * The shared request parameter map is rebuilt on each submit.
     */
    Map<String, String> hashMap = new HashMap<>();
    HashMap<String, String> map = new HashMap<>();



    private void submitOrder() {
        // Cleared so that keys from an earlier attempt, such as remarkText or invoiceId, are not
        // sent again.
        map.clear();
        map.put("payManner", payManner);

        map.put("groupId",groupId);
        map.put("productId",productId);
        map.put("skuId",skuId);

        if (AppUtils.isNotBlank(invoiceId)) {
            map.put("invoiceId", invoiceId + "");
        }
        map.put("delivery", delivery);
        StringBuffer remark = new StringBuffer();
        //购物备注
        LinearLayout mLLRemark = (LinearLayout) llOrderShopList.getChildAt(0);
        EditText mETRemark = (EditText) mLLRemark.findViewById(R.id.et_left);
        TextView mTVTransportType = (TextView) mLLRemark.findViewById(R.id.tv_transportType);
        String shopRemark = mETRemark.getText().toString().trim();
        String transportType = mTVTransportType.getText().toString().trim();
        if (AppUtils.isNotBlank(shopRemark)) {
            // The remark is sent in the form "shopId:text", using the first cart's shop id.
            remark.append(userShopCartListDto.getShopCarts().get(0).getShopId() + ":" + shopRemark);
        }

        // The transport choice is matched only when the first cart's freight amount is non-zero.
        if(userShopCartListDto.getShopCarts().get(0).getFreightAmount()!=0){
            //配送方式

            for (FreightDto dto : userShopCartListDto.getShopCarts().get(0).getTransfeeDtos()) {
                // The first FreightDto whose trimmed desc equals the displayed transport text sets
                // delivery; if none matches, the default from the field stays in place.
                if (dto.getDesc().trim().equals(transportType)){
                    map.put("delivery", dto.getFreightMode());
                    break;
                }
            }
        }

        //购物备注
        if (AppUtils.isNotBlank(remark.toString())) {
            map.put("remarkText", remark.toString());
        }

        //提交token
        map.put("token", userShopCartListDto.getOrderToken());
        map.put("number",number);

        RetrofitHelper.getInstance(this).getPServer().subGroup(groupId,productId ,skuId,map)
                .subscribeOn(Schedulers.io())               //请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.LogShitou("dev==subGroup=e="+e.getMessage());
                        submit.setClickable(true);
                        showToast("提交失败，请稍后重试");
                    }

                    @Override
                    public void onNext(ResultDto resultDto) {
                        LogUtil.LogShitou("dev==subGroup="+resultDto);
                        // On success, the SubmitOrderDto is passed to the payment screen with flag
                        // "GROUP" and this screen finishes, so Back does not return to it.
                        if(resultDto.getStatus()==1){
                            SubmitOrderDto submitOrderDto = resultDto.getResult(SubmitOrderDto.class);

                            //跳转到支付页面
                            Intent intent = new Intent(SubmitGroupOrderActivity.this, ChoosePayModeActivity.class);
                            intent.putExtra("result", submitOrderDto);
                            intent.putExtra("flag","GROUP");
                            startAnimationActivity(intent, true);
                            finishAnimationActivity();
                        }else{
                            submit.setClickable(true);
                            showToast(resultDto.getMsg());
                        }
                    }
                });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored; request code 3 reloads the whole order, while request
        // code 1 carries an AddressDto under "addressDto".
        if (resultCode == RESULT_OK) {
            if (requestCode == 3) {
                orderDetails();
            }
            if (requestCode == 1) {
                AddressDto addressDto = (AddressDto) data.getExtras().get("addressDto");
                // A non-blank receiver shows the address row; from here on, tapping it opens
                // AddressManageActivity instead of AddressSelectActivity, and both return with
                // request code 1.
                if (AppUtils.isNotBlank(addressDto.getReceiver())) {
                    llnewAddress.setVisibility(View.GONE);
                    rlUserAddress.setVisibility(View.VISIBLE);
                    tvAddressName.setText(addressDto.getReceiver());
                    tvAddressPhone.setText(addressDto.getMobile());
                    tvAddressSubAdds.setText(addressDto.getProvince() + "省" + addressDto.getCity() + addressDto.getArea() + addressDto.getSubAdds());
                    rlUserAddress.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(SubmitGroupOrderActivity.this, AddressManageActivity.class);
                            intent.putExtra("flag","GROUP");
                            startAnimationActivityForResult(intent, 1);
                        }
                    });
                } else {
                    // With no receiver, the add-address entry is shown again, which blocks
                    // submission until an address is chosen.
                    rlUserAddress.setVisibility(View.GONE);
                    /**
                     * 添加收货地址
                     */
                    llnewAddress.setVisibility(View.VISIBLE);
                    //监听器
                    llnewAddress.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(SubmitGroupOrderActivity.this, AddressSelectActivity.class);
                            intent.putExtra("flag","GROUP");
                            startAnimationActivityForResult(intent, 1);
                        }
                    });
                }
            }
        }
    }

    /**
     * Delivered on the main thread; only tag 1 triggers a price recalculation and other tags are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void resetData(EventCommonBean bean) {
        if(bean.tag==1){
            CalculatePrice();
        }
    }

    /**
     * Freight total summed over the selected transport options in CalculatePrice.
     */
    double total;
    /**
     * One LeftRmark per shop, filled on the first load and shared with the adapter.
     */
    private List<LeftRmark> remarList = new ArrayList<>();
    /**
     * Coupon discount summed over the selected coupons in CalculatePrice.
     */
    private double offPrice = 0.0;

    /**
     * Recomputes prices from the flags that the adapter's selections leave on mList; with
     * orderTotalCash 100, a selected coupon worth 10 and selected freight of 8, the views read
     * "8.0", "¥90.0" and "¥98.0".
     */
    private void CalculatePrice() {
        total = 0.0;
        offPrice = 0.0;
        //选择物流重新计算价格
        for (ShopCart shopCart : mList) {
            // Carts without freight options or coupons add nothing to either total.
            if (AppUtils.isNotBlank(shopCart.getTransfeeDtos())){
                for (FreightDto dto : shopCart.getTransfeeDtos()) {
                    if (dto.isSelected()){
                        total = Arith.add(total,dto.getDeliveryAmount());
                    }
                }
            }
            if (AppUtils.isNotBlank(shopCart.getCouponList())){
                for (AppCouponDto coupon : shopCart.getCouponList()) {
                    if (coupon.isSelected()){
                        offPrice = Arith.add(offPrice,coupon.getOffPrice());
                    }
                }
            }
        }
        // Payable amount = (order goods total − discount) + freight, with Arith.add and Arith.sub
        // used as the sum and difference.
        double total1 = Arith.add(Arith.sub(userShopCartListDto.getOrderTotalCash(), offPrice),total);
        double sub = Arith.sub(userShopCartListDto.getOrderTotalCash(), offPrice);
        // Plain double-to-string is used here rather than DecimalFormat, so values show one or
        // more decimals and the freight has no "¥" prefix.
        tvInvoiceContentValue.setText(total + "");
        tvProdCashValuel.setText("¥" + sub);
        tvPaymentAmountValue.setText("¥" + total1);
    }

}
