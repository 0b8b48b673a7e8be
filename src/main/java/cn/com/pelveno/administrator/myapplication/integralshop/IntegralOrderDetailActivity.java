/*
 * Shows the details of one integral order, which arrives as an IntegralOrderDto under the "dto"
 * extra, filling the views from the order, its address and its first item. initView binds the
 * views, initData reads the extra and fills them, and onClick sends taps on the logistics button
 * to getLogiticsInfo. That method asks the server for the order's logistics and, on success, opens
 * LogisticsActivity with the result and the first item's picture.
 */
package cn.com.pelveno.administrator.myapplication.integralshop;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.activity.LogisticsActivity;
import cn.com.pelveno.administrator.myapplication.base.BaseActivity;
import cn.com.pelveno.administrator.myapplication.entity.AddressDto;
import cn.com.pelveno.administrator.myapplication.entity.IntegralOrderDto;
import cn.com.pelveno.administrator.myapplication.entity.IntegralOrderItemDto;
import cn.com.pelveno.administrator.myapplication.entity.OrderLogisticsDto;
import cn.com.pelveno.administrator.myapplication.entity.ResultDto;
import cn.com.pelveno.administrator.myapplication.netUtils.RetrofitHelper;
import cn.com.pelveno.administrator.myapplication.utils.ImageUtils;

import java.io.Serializable;
import java.util.HashMap;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 积分订单详情
 */
public class IntegralOrderDetailActivity extends BaseActivity {

    TextView tv_title;
    TextView tv_status;
    TextView tv_number;
    TextView tv_prodname;
    TextView tv_num;
    TextView tv_integral;
    TextView tv_receive;
    TextView tv_price;
    TextView tv_integral_total;
    TextView tv_address;
    ImageView iv_img;
    TextView tv_logitics;
    /**
     * Order from the intent, set in initData and read again when the logistics button is tapped.
     */
    private IntegralOrderDto dto;

    HashMap<String, String> map = new HashMap<>();

    @Override
    public int getLayoutResID() {
        return R.layout.integral_order_detail_activity;
    }

    @Override
    public void initView() {
        iv_img = (ImageView) findView(R.id.iv_img);
        tv_logitics = (TextView) findView(R.id.tv_logitics);
        tv_title = (TextView) findView(R.id.tv_title);
        tv_status = (TextView) findView(R.id.tv_status);
        tv_number = (TextView) findView(R.id.tv_number);
        tv_prodname = (TextView) findView(R.id.tv_prodname);
        tv_integral = (TextView) findView(R.id.tvIntegral);
        tv_num = (TextView) findView(R.id.tv_num);
        tv_integral_total = (TextView) findView(R.id.tv_integral_total);
        tv_receive = (TextView) findView(R.id.tv_receive);
        tv_address = (TextView) findView(R.id.tv_address);
        tv_price = (TextView) findView(R.id.tv_price);
    }

    @Override
    public void initListener() {
        tv_logitics.setOnClickListener(this);
    }

    @Override
    public void initData() {
        tv_title.setText("积分订单详情");
        // Put there by IntegralOrderActivity's row click. Only the first entry of
        // getOrderItemDtos() is used.
        dto = (IntegralOrderDto) getIntent().getSerializableExtra("dto");
        int s = dto.getOrderStatus();
        AddressDto address = dto.getUsrAddrSubDto();
        IntegralOrderItemDto item = dto.getOrderItemDtos().get(0);
        // The logistics button is made visible only for status 1 (shipped) and 2 (completed); for
        // other statuses its visibility is left as the layout sets it.
        switch (s) {
            case 0:
                tv_status.setText("已提交");
                break;
            case 1:
                tv_status.setText("已发货");
                tv_logitics.setVisibility(View.VISIBLE);
                break;
            case 2:
                tv_status.setText("已完成");
                tv_logitics.setVisibility(View.VISIBLE);
                break;
            case 3:
                tv_status.setText("已取消");
                break;
            default:
                break;
        }
        tv_number.setText("订单号:" + dto.getOrderSn());
        // The parts are joined without separators. For example, province A, city B, area C and
        // detail D give 收货地址:A省BCD.
        tv_address.setText("收货地址:" + address.getProvince() + "省" + address.getCity() + address.getArea() + address.getSubAdds());
        tv_receive.setText("收件人:" + address.getReceiver());
        tv_prodname.setText(item.getProdName());
        tv_num.setText("数量:" + item.getBasketCount() + "件");
        tv_integral.setText("积分:" + item.getExchangeIntegral());
        tv_price.setText("价格: ¥ " + item.getPrice());
        // This total comes from the item's getTotalIntegral, while the list row shows the order's
        // getIntegralTotal.
        tv_integral_total.setText("商品总积分:" + item.getTotalIntegral());
        ImageUtils.getInstance().disPlayUrl(this, item.getProdPic(), iv_img);
    }

    @Override
    public void onClick(View v, int id) {
        switch (id) {
            case R.id.tv_logitics:
                getLogiticsInfo(dto.getOrderSn());
                break;
        }
    }

    private void getLogiticsInfo(String orderSn) {
        // A network error shows a short notice. A non-success status shows the server's
        // message.
        RetrofitHelper.getInstance(this).getServer().logistic(orderSn)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        showToast("网络请求失败,请稍后重试");
                    }

                    @Override
                    public void onNext(ResultDto resultDto) {
                        if (resultDto.getStatus() == 1) {
                            OrderLogisticsDto result = resultDto.getResult(OrderLogisticsDto.class);
                            Intent intent = new Intent(IntegralOrderDetailActivity.this, LogisticsActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // LogisticsActivity receives the logistics under "result" and the first
                            // item's picture under "image".
                            intent.putExtra("result", result);
                            // The goods count is copied from the order's getProductNums into the
                            // logistics result before the activity starts.
                            result.setGoodsnum(dto.getProductNums());
                            intent.putExtra("image", dto.getOrderItemDtos().get(0).getProdPic());
                            startAnimationActivity(intent, true);
                        } else {
                            showToast(resultDto.getMsg());
                        }
                    }
                });
    }
}
