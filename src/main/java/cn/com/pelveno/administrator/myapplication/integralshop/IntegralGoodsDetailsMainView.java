/*
 * Exchange panel for one points-shop product. setData fills in the name, price, points cost, stock
 * and optional purchase limit, and hands the images to an IntegralGoodsImgManager. Tapping the
 * exchange label reads the typed quantity into the shared number field and checks it against stock
 * and limit. exchange then sends it to the server, and a successful reply opens the
 * order-confirmation screen with the returned data.
 */
package cn.com.pelveno.administrator.myapplication.integralshop;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.entity.IntegralShopProductDto;
import cn.com.pelveno.administrator.myapplication.entity.IntegralSubmitDto;
import cn.com.pelveno.administrator.myapplication.entity.ResultDto;
import cn.com.pelveno.administrator.myapplication.netUtils.RetrofitHelper;
import cn.com.pelveno.administrator.myapplication.utils.AppUtils;
import cn.com.pelveno.administrator.myapplication.utils.ScreenUtil;
import cn.com.pelveno.administrator.myapplication.utils.Utils;

import java.util.HashMap;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class IntegralGoodsDetailsMainView extends LinearLayout implements View.OnClickListener{
    private TextView tv_name,tv_price,tv_change,tv_integral,tv_limit,tv_store;
    private IntegralGoodsImgManager mGoddsImgManager;
    private Context context;
    private IntegralShopProductDto product;
    private EditText et_num;
    /**
     * This is kept as a field because setData passes the inflated layout to the image manager.
     */
    private View view;
    /**
     * Set from the input on each exchange tap, before validation; exchange reads it instead of
     * taking a parameter.
     */
    int number = 0;
    private LinearLayout ll_limit;

    public IntegralGoodsDetailsMainView(Context c) {
        super(c);
        this.context = c;
        init();
    }

    private void init() {
        Drawable dw = getResources().getDrawable(R.mipmap.ping);
        dw.setBounds(0,0, ScreenUtil.dip2px(15),ScreenUtil.dip2px(15));
        view = LayoutInflater.from(context).inflate(R.layout.integral_goods_main_details,null);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_price = (TextView) view.findViewById(R.id.tv_price);
        tv_change = (TextView) view.findViewById(R.id.tv_change);//兑换
        tv_integral = (TextView) view.findViewById(R.id.tv_integral);
        tv_limit = (TextView) view.findViewById(R.id.tv_limit);
        tv_store = (TextView) view.findViewById(R.id.tv_store);

        ll_limit = (LinearLayout) view.findViewById(R.id.ll_limit);

        et_num = (EditText) view.findViewById(R.id.et_num);
        tv_change.setOnClickListener(this);
        addView(view);
    }

    public void setData(IntegralShopProductDto product){
        this.product = product;
        // A new image manager is built over the same layout on every call.
        mGoddsImgManager = new IntegralGoodsImgManager(context,view);
        mGoddsImgManager.showAdv(product);
        tv_name.setText(product.getName());
        tv_price.setText("¥ "+ product.getPrice());
        // The limit row shows only when isLimit is 1; any other value hides it.
        if (product.getIsLimit()==1){
            tv_limit.setText(product.getLimitNum()+"件");
            ll_limit.setVisibility(View.VISIBLE);
        }else{
            ll_limit.setVisibility(View.GONE);
        }
        tv_integral.setText(product.getExchangeIntegral()+"");
        tv_store.setText(product.getProdStock()+"件");
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.tv_change){//兑换
            String n = et_num.getText().toString().trim();
            // Blank input does nothing, and text that is not an integer makes parseInt throw
            // NumberFormatException.
            if(AppUtils.isNotBlank(n)){
                //先验证  购买数量
                number = Integer.parseInt(n) ;
                // Example: with stock 10 and limit 3, an input of 5 fails the limit check and 2
                // passes. With isLimit 0, only 1 to 10 pass. An isLimit other than 0 or 1 skips
                // both checks.
                if(product.getIsLimit() == 1){//限购
                    if(number<=0 || number > product.getProdStock() || number >  product.getLimitNum()){
                        Utils.showToast(context,"您输入的购买数量有误，请重新输入！");
                        return;
                    }
                }
                if(product.getIsLimit() == 0){//不限购
                    if(number<=0 || number > product.getProdStock()){
                        Utils.showToast(context,"您输入的购买数量有误，请重新输入！");
                        return;
                    }
                }
                exchange();
            }
        }
    }
    /**
     * The map is reused across calls and cleared first, so each request carries only count and id;
     * onNext later reads count back from it.
     */
    HashMap<String,String> map = new HashMap<>();
    private void exchange() {
        map.clear();
        String id = product.getId()+"";
        map.put("count",number+"");
        map.put("id",id);

        // The request runs on an IO thread and its callbacks run on the main thread, which the
        // toasts and startActivity need.
        RetrofitHelper.getInstance(context).getPServer().groupExchange(id,map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Utils.showToast(context,"兑换失败，请检查网络后重试！");

                    }

                    @Override
                    public void onNext(ResultDto resultDto) {
                        // Status 1 means success: the buy count is copied into the returned
                        // product before the order screen opens. Any other status shows the
                        // server's message.
                        if(resultDto.getStatus() == 1){
                            IntegralSubmitDto dto  = resultDto.getResult(IntegralSubmitDto.class);
                            dto.getIntegralProd().setBuyCount(map.get("count"));
                            Intent intent = new Intent(context, IntegralSubmitOrderActivity.class);
                            intent.putExtra("dto",dto);
                            context.startActivity(intent);
                        }else {
                            Utils.showToast(context,resultDto.getMsg());
                        }
                    }
                });
    }
}
