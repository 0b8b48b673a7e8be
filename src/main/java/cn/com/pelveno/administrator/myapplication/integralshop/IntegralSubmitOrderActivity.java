/*
 * Confirms an order for an integral-shop product. initData reads the IntegralSubmitDto from the
 * "dto" extra. It shows either the default address or an add-address prompt, along with product
 * name, count, unit integral and total. Tapping the address area opens AddressSelectActivity with
 * request code 1, and onActivityResult shows the returned address. submitOrder requires that an
 * address is shown and a password is typed, then posts id, count, the dto token and the password.
 * On status 1 it closes this screen and opens IntegralActivity. The visibility of ll_newAddress is
 * the only record of whether an address is chosen.
 */
package cn.com.pelveno.administrator.myapplication.integralshop;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.activity.AddressSelectActivity;
import cn.com.pelveno.administrator.myapplication.activity.IntegralActivity;
import cn.com.pelveno.administrator.myapplication.base.BaseActivity;
import cn.com.pelveno.administrator.myapplication.entity.AddressDto;
import cn.com.pelveno.administrator.myapplication.entity.IntegralSubmitDto;
import cn.com.pelveno.administrator.myapplication.entity.ResultDto;
import cn.com.pelveno.administrator.myapplication.netUtils.RetrofitHelper;
import cn.com.pelveno.administrator.myapplication.utils.AppUtils;
import cn.com.pelveno.administrator.myapplication.utils.ImageUtils;
import cn.com.pelveno.administrator.myapplication.utils.Utils;

import java.util.HashMap;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class IntegralSubmitOrderActivity extends BaseActivity {

    private ImageButton btn_back;
    private LinearLayout ll_newAddress;
    private RelativeLayout rl_userAdderss;
    private TextView tv_name;
    private ImageView iv_product;
    private TextView tv_num;
    private TextView tv_pay;
    private TextView tv_integral;
    private TextView tv_title;
    private TextView tvAddressName;
    private TextView tvAddressPhone;
    private TextView tvAddressSubAdds;
    private EditText et_pass;
    private Button submit;
    /**
     * Set once in initData from the intent; product fields and the token are read from it again on
     * submit and on the product-image click.
     */
    private IntegralSubmitDto dto;

    /**
     * Request body for submitOrder, cleared at the start of each attempt.
     */
    HashMap<String,String> map = new HashMap<>();


    @Override
    public int getLayoutResID() {
        return R.layout.activity_integral_submit_order;
    }

    @Override
    public void initView() {
        submit = (Button) findView(R.id.submit);
        btn_back = (ImageButton) findView(R.id.btn_back);
        iv_product = (ImageView) findView(R.id.iv_product);
        ll_newAddress = (LinearLayout) findView(R.id.llnewAddress);
        rl_userAdderss = (RelativeLayout) findView(R.id.rlUserAddress);
        tv_name = (TextView) findView(R.id.tv_name);
        tv_num = (TextView) findView(R.id.tv_num);
        tv_integral = (TextView) findView(R.id.tv_integral);
        tv_pay = (TextView) findView(R.id.tv_pay);
        tv_title = (TextView) findView(R.id.tv_title);
        tvAddressName = (TextView) findView(R.id.tvAddressName);
        tvAddressPhone = (TextView) findView(R.id.tvAddressPhone);
        tvAddressSubAdds = (TextView) findView(R.id.tvAddressSubAdds);
        et_pass = (EditText) findView(R.id.et_pass);

    }

    @Override
    public void initListener() {
        btn_back.setOnClickListener(this);

        ll_newAddress.setOnClickListener(this);
        rl_userAdderss.setOnClickListener(this);
        iv_product.setOnClickListener(this);
    }

    @Override
    public void initData() {
        tv_title.setText("填写订单");
        // Expects the "dto" extra, holding an integral product, to be present.
        dto = (IntegralSubmitDto) getIntent().getSerializableExtra("dto");
        // A missing default address, or one with a blank receiver, shows the add-address prompt
        // instead of the address card.
        if(AppUtils.isBlank(dto.getDefaultAddress()) ||
                AppUtils.isBlank(dto.getDefaultAddress().getReceiver())){
            ll_newAddress.setVisibility(View.VISIBLE);
            rl_userAdderss.setVisibility(View.GONE);
        }else {
            ll_newAddress.setVisibility(View.GONE);
            rl_userAdderss.setVisibility(View.VISIBLE);
            // Builds the address line as province + "省" + city + area + sub-address.
            tvAddressSubAdds.setText(dto.getDefaultAddress().getProvince() + "省" + dto.getDefaultAddress().getCity()
                    + dto.getDefaultAddress().getArea() + dto.getDefaultAddress().getSubAdds());
            tvAddressPhone.setText(dto.getDefaultAddress().getMobile());
            tvAddressName.setText(dto.getDefaultAddress().getReceiver());

        }
        tv_integral.setText("积分:" + dto.getIntegralProd().getExchangeIntegral());
        tv_name.setText(dto.getIntegralProd().getName());
        tv_num.setText("商品数量: " + dto.getIntegralProd().getBuyCount());
        // Total = buy count parsed from text × unit integral, e.g. "2" × 150 gives 300; the buy
        // count must be digit text for parseInt.
        int totalIntegral = Integer.parseInt(dto.getIntegralProd().getBuyCount()) * dto.getIntegralProd().getExchangeIntegral().intValue();
        tv_pay.setText("积分: " + totalIntegral);
        ImageUtils.getInstance().disPlayUrl(this, dto.getIntegralProd().getProdImage(), iv_product);
    }

    @Override
    public void onClick(View view, int id) {
        // Cases match view ids against id, which holds view.getId().
        switch (id) {
            case R.id.btn_back:
                finishAnimationActivity();
                break;
            case R.id.llnewAddress:
            case R.id.rlUserAddress:
                Intent intent1=new Intent(this,AddressSelectActivity.class);
                intent1.putExtra("flag","integral");
                // Request code 1 is the only code onActivityResult acts on.
                startAnimationActivityForResult(intent1,1);
                break;
            case R.id.iv_product:
            {
                Intent intent=new Intent(this,IntegralProductActivity.class);
                // The product screen reads the id as text.
                intent.putExtra("id",dto.getIntegralProd().getId()+"");
                startAnimationActivity(intent,true);
            }
                break;
            case R.id.submit:
                submitOrder();
                break;
            default:

                break;
        }
    }


    private void submitOrder(){
        map.clear();
        // The prompt being visible means no address has been chosen, so the order is refused.
        if(ll_newAddress.getVisibility() == View.VISIBLE){
            Utils.showToast(this,"请先填写收货地址！");
            return;
        }

        // The password is trimmed, both for this check and when it is sent.
        if(TextUtils.isEmpty(et_pass.getText().toString().trim())){
            showToast("请先输入支付密码");
            return;
        }
        // Turns an id read as 15.0 into "15". The same text goes into the request path and the
        // "id" field.
        String id = (dto.getIntegralProd().getId()+"").replace(".0","");
        map.put("id",id);
        map.put("count",dto.getIntegralProd().getBuyCount());
        // The dto's token is sent under the key "rsa".
        map.put("rsa",dto.getToken());
        map.put("password",et_pass.getText().toString().trim());
        RetrofitHelper.getInstance(IntegralSubmitOrderActivity.this)
                .getPServer()
                .submitInteralOrder(id,map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        showToast("提交失败，请稍后重试");
                    }

                    @Override
                    public void onNext(ResultDto resultDto) {
                        // Status 1 closes this screen and opens IntegralActivity. Any other status
                        // shows the server's message, or a fixed text when the message is null.
                        if (resultDto.getStatus()==1){
                            finishAnimationActivity();
                            Intent intent2=new Intent(IntegralSubmitOrderActivity.this,IntegralActivity.class);
                            startAnimationActivity(intent2,true);
                            showToast("兑换成功");
                        }else
                        showToast(resultDto.getMsg()==null?"地址不存在":resultDto.getMsg());
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick leaves the current address display unchanged.
        if (resultCode == Activity.RESULT_OK){
            if (requestCode == 1){
                AddressDto addresDto = (AddressDto) data.getSerializableExtra("addressDto");
                // A returned address with a blank receiver brings back the prompt, which blocks
                // submitOrder.
                if (AppUtils.isNotBlank(addresDto.getReceiver())){
                    ll_newAddress.setVisibility(View.GONE);
                    rl_userAdderss.setVisibility(View.VISIBLE);
                    tvAddressName.setText(addresDto.getReceiver());
                    tvAddressPhone.setText(addresDto.getMobile());
                    tvAddressSubAdds.setText(addresDto.getProvince()+"省"+addresDto.getCity()+addresDto.getArea()+addresDto.getSubAdds());
                }else {
                    rl_userAdderss.setVisibility(View.GONE);
                    ll_newAddress.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
