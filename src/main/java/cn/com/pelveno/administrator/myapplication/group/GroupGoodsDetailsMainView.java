/*
 * Shows a group-buy product's name, price, purchase limit, property pickers, quantity stepper and
 * a countdown to the end of the offer. Tapping the buy button opens SubmitGroupOrderActivity.
 * setData stores the ProductDto, and initData fills the views, builds one LineTitleGroupLayout per
 * product property and starts the one-second countdown on handler. Each property pick calls
 * updateUi, which matches the chosen values against the sku list to set skuId, status and stock,
 * and to show a matching property image. The countdown is removed when the view leaves the window.
 */
package cn.com.pelveno.administrator.myapplication.group;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.entity.AppPropValueImgDto;
import cn.com.pelveno.administrator.myapplication.entity.ProductDetailDto;
import cn.com.pelveno.administrator.myapplication.entity.ProductDto;
import cn.com.pelveno.administrator.myapplication.entity.ProductPropertyDto;
import cn.com.pelveno.administrator.myapplication.entity.SkuDto;
import cn.com.pelveno.administrator.myapplication.interfaces.OnUpdateDataListener;
import cn.com.pelveno.administrator.myapplication.utils.LineTitleGroupLayout;
import cn.com.pelveno.administrator.myapplication.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class GroupGoodsDetailsMainView extends LinearLayout implements View.OnClickListener, OnUpdateDataListener {
    private GroupGoodsImgManager mGoddsImgManager;
    private Context context;
    /**
     * Id of the sku that matched the current picks; it stays 0 until a match is found and is sent
     * with the order.
     */
    private long skuId;
    private int status;
    /**
     * Seconds left until the offer ends, counted down by runnable.
     */
    private long endtime;
    private int count = 60; //记秒
    private TextView tv_name, tv_price, tv_change, tv_integral, tv_store, tv_limit, tv_status;
    private LinearLayout ll_limit, ll_content;
    private List<String> propList;
    private List<SkuDto> skuList;
    private List<AppPropValueImgDto> propValueImgList;
    private View view;
    private Button iv_goodsAdd, iv_goodsClear;
    private TextView tv_goodsNum;
    /**
     * Chosen quantity; kept at 1 or more and, when a limit is set, at most that limit.
     */
    private int goodsNum = 1;
    private int store;
    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // handler自带方法实现定时器

            count--;
            // Each run stands for one second, so endtime drops by one; a negative value means the
            // end had already passed.
            endtime--;

            if (endtime > 0 && count == 0) {
                count = 60;
            }
            if (endtime == 0) {
                count = 0;
            }
            // Example: endtime 3661 gives 3661000 ms and "0天1时1分1秒".
            String time = formatDuring(endtime * 1000);
            // While time remains, the label is refreshed and the same runnable is posted again
            // 1000 ms later. Otherwise the status shows that the offer has ended, and the buy
            // button is grayed and made unclickable.
            if (endtime > 0) {
                tv_integral.setText(time);
                handler.postDelayed(this, 1000);
            } else {
                tv_status.setText("活动已结束");
                handler.removeCallbacksAndMessages(null);
                tv_change.setClickable(false);
                tv_change.setBackgroundColor(Color.GRAY);

            }

        }
    };
    private ProductDto product;
    private ArrayList<LineTitleGroupLayout> listView;
    private String userId;

    public GroupGoodsDetailsMainView(Context context) {
        super(context);
        this.context = context;
        initView();
        // product is still null at this point, so this call returns at once; the views are filled
        // only once setData is called.
        initData(product);
    }

    private void initData(ProductDto product) {
        if (product == null) {
            return;
        }
        ProductDetailDto value = product.getProductDto();
        // Created before getProductInfo, which uses it to show property images.
        mGoddsImgManager = new GroupGoodsImgManager(context, view);
        tv_name.setText(value.getName());
        tv_price.setText("¥ " + product.getGroupPrice());
        if (product.getBuyQuantity() != 0) {
            tv_limit.setText("每人限购" + product.getBuyQuantity() + "件");
        } else {
            tv_limit.setText("不限购");
        }

        // Old property rows are removed so a second setData does not stack them.
        ll_content.removeAllViews();
        skuList = new ArrayList<>();
        skuList = product.getProductDto().getSkuDtoList();
        propValueImgList = new ArrayList<>();
        propValueImgList = product.getProductDto().getPropValueImgList();
        propList = new ArrayList<>();
        listView = new ArrayList<>();
        if (product.getProductDto().getProdPropList() != null && product.getProductDto().getProdPropList().size() != 0) {
            for (int i = 0; i < product.getProductDto().getProdPropList().size(); i++) {
                LineTitleGroupLayout ll = new LineTitleGroupLayout(context);
                ProductPropertyDto pp = product.getProductDto().getProdPropList().get(i);
                ll.setData(pp);
                ll.setOnUpdateDataListener(this);
                ll_content.addView(ll);
                listView.add(ll);
            }

        }
        getProductInfo();
        // End time minus now gives the milliseconds left, cut to whole seconds. For example,
        // 125500 ms gives 125, and the direct run below shows 124 at once.
        endtime = product.getEndTime() - System.currentTimeMillis();
        endtime /= 1000;
        // Pending ticks are dropped before the direct run, so repeated setData calls leave a
        // single countdown chain.
        handler.removeCallbacksAndMessages(null);
        runnable.run();
    }

    int number = 0;

    private void initView() {
        view = LayoutInflater.from(context).inflate(R.layout.group_goods_main_details, null);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_price = (TextView) view.findViewById(R.id.tv_price);
        tv_change = (TextView) view.findViewById(R.id.tv_buy);
        tv_integral = (TextView) view.findViewById(R.id.tv_integral);
        tv_status = (TextView) view.findViewById(R.id.tv_status);
        tv_limit = (TextView) view.findViewById(R.id.tv_limit);
        tv_store = (TextView) view.findViewById(R.id.tv_store);
        ll_limit = (LinearLayout) view.findViewById(R.id.ll_limit);
        ll_content = (LinearLayout) view.findViewById(R.id.ll_content);
        tv_change.setOnClickListener(this);
        iv_goodsClear = (Button) view.findViewById(R.id.btnAppCommonMinus);
        iv_goodsClear.setOnClickListener(this);

        iv_goodsAdd = (Button) view.findViewById(R.id.btnAppCommonAdd);
        iv_goodsAdd.setOnClickListener(this);
        tv_goodsNum = (TextView) view.findViewById(R.id.tvAppCommonCount);
        tv_goodsNum.setText(goodsNum + "");
        addView(view);
    }

    public void setData(ProductDto product) {
        this.product = product;
        initData(product);
    }

    public static String formatDuring(long mss) {
        // Splits milliseconds into whole days, then takes hours, minutes and seconds from the
        // remainders; for example, 90061000 gives 1 day, 1 hour, 1 minute and 1 second.
        long days = mss / (1000 * 60 * 60 * 24);
        long hours = (mss % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
        long minutes = (mss % (1000 * 60 * 60)) / (1000 * 60);
        long seconds = (mss % (1000 * 60)) / 1000;
        return days + "天" + hours + "时" + minutes
                + "分" + seconds + "秒";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnAppCommonMinus:
                //点击减号
                if (goodsNum < 2) {
                    Utils.showToast(context, "数量不能少于1");
                    return;
                }
                goodsNum--;
                tv_goodsNum.setText(goodsNum + "");
                break;
            case R.id.btnAppCommonAdd:
                //点击加号
                goodsNum++;
                // Example with a limit of 3: goodsNum goes from 3 to 4, fails the check and is set
                // back to 3, while the label still shows 3. A limit of 0 means no limit.
                if (product.getBuyQuantity() > 0 && goodsNum > product.getBuyQuantity()) {
                    Utils.showToast(context, "超出限购数量");
                    goodsNum = product.getBuyQuantity();
                    return;
                }
                tv_goodsNum.setText(goodsNum + "");
                break;
            case R.id.tv_buy:
                // The limit is checked again before ordering; a limit of 0 skips the check.
                if (product.getBuyQuantity() > 0 && goodsNum > product.getBuyQuantity()) {
                    Utils.showToast(context, "超出限购数量");
                    return;
                }
                buyGroup();
                break;
        }
    }

    private void buyGroup() {
        Intent intent = new Intent(context, SubmitGroupOrderActivity.class);
        // All extras are passed as strings, and "from" marks the order as a group purchase.
        intent.putExtra("skuId", skuId + "");
        intent.putExtra("groupId", product.getId() + "");
        intent.putExtra("prodId", product.getProductId() + "");
        intent.putExtra("count", goodsNum + "");
        intent.putExtra("from", "group");
        intent.putExtra("shopId", product.getShopId() + "");
        context.startActivity(intent);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the countdown so no ticks run against a detached view.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void updateUi() {
        getProductInfo();
    }

    public void getProductInfo() {
        // Reads each picker's current value in the order the pickers were added.
        propList.clear();
        for (LineTitleGroupLayout ll : listView) {
            propList.add(ll.getValue());
        }
        if (skuList != null && skuList.size() != 0) {
            boolean contain = true;
            // The first sku whose properties text contains every picked value, found by substring
            // search, supplies skuId and status. The stock label is updated on each found value,
            // even before the whole sku is confirmed.
            for (SkuDto dto : skuList) {
                for (int i = 0; i < propList.size(); i++) {
                    String s = propList.get(i);
                    if (dto.getProperties().indexOf(s) < 0) {
                        contain = false;
                        break;
                    } else {
                        contain = true;
                        store = dto.getStocks();
                        tv_store.setText("库存 " + store + "件");
                    }
                }
                if (true == contain) {
                    skuId = dto.getSkuId();
                    status = dto.getStatus();
                    break;
                }
            }
        }
        if (propValueImgList != null && propValueImgList.size() != 0) {
            for (AppPropValueImgDto dto : propValueImgList) {
                for (int i = 0; i < propList.size(); i++) {
                    String str = propList.get(i);
                    // Each picked value is split on ':' and its second part is compared with the
                    // image entry's value id; every match is shown through mGoddsImgManager.
                    String[] strArr = str.split("[:]");
                    if (dto.getValueId().equals(strArr[1])) {
                        mGoddsImgManager.showAdv(dto);
                    }
                }
            }
        }
    }

}
