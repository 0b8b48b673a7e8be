/*
 * Plain holder for the views of one shop's block in an order screen: shop name, product list
 * layout, price, quantity, coupon, discount, promotion text, delivery method and transport type
 * rows, and an editable field. It has no logic; whoever inflates the block looks up each view and
 * stores it with the setters, and later code reads the views back through the getters. A getter
 * returns null until its setter has been called.
 */
package cn.com.pelveno.administrator.myapplication.adapter;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class OrderShopViewHolder {
    private TextView tv_promotInfo;
    private TextView tv_coupon;
    private RelativeLayout rl_delivery_method;
    private TextView tv_discount;
    private TextView tvShopName;
    private LinearLayout llOrderProdList;
    /**
     * The price and num views share one declaration and are reached through getPrice and getNum.
     */
    private TextView price,num;
    private TextView tv_transportType;
    /**
     * The only EditText here, so it is the only field that takes text typed by the user; the rest
     * are TextViews or layouts.
     */
    private EditText left;
    private RelativeLayout benefit;

    public TextView getTv_coupon() {
        return tv_coupon;
    }

    public void setTv_coupon(TextView tv_coupon) {
        this.tv_coupon = tv_coupon;
    }
    public RelativeLayout getRl_delivery_method() {
        return rl_delivery_method;
    }
    public void setRl_delivery_method(RelativeLayout rl_delivery_method) {
        this.rl_delivery_method = rl_delivery_method;
    }
    public TextView getTv_discount() {
        return tv_discount;
    }
    public void setTv_discount(TextView tv_discount) {
        this.tv_discount = tv_discount;
    }
    public TextView getTvShopName() {
        return tvShopName;
    }
    public void setTvShopName(TextView tvShopName) {
        this.tvShopName = tvShopName;
    }
    public LinearLayout getLlOrderProdList() {
        return llOrderProdList;
    }
    public void setLlOrderProdList(LinearLayout llOrderProdList) {
        this.llOrderProdList = llOrderProdList;
    }

    public TextView getPrice() {
        return price;
    }

    public void setPrice(TextView price) {
        this.price = price;
    }

    public TextView getNum() {
        return num;
    }

    public void setNum(TextView num) {
        this.num = num;
    }

    public TextView getTv_transportType() {
        return tv_transportType;
    }

    public void setTv_transportType(TextView tv_transportType) {
        this.tv_transportType = tv_transportType;
    }

    public RelativeLayout getBenefit() {
        return benefit;
    }

    public void setBenefit(RelativeLayout benefit) {
        this.benefit = benefit;
    }

    public EditText getLeft() {
        return left;
    }

    public void setLeft(EditText left) {
        this.left = left;
    }

    public TextView getTv_promotInfo() {
        return tv_promotInfo;
    }

    public void setTv_promotInfo(TextView tv_promotInfo) {
        this.tv_promotInfo = tv_promotInfo;
    }
}
