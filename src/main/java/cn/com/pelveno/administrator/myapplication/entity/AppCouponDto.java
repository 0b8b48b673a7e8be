package cn.com.pelveno.administrator.myapplication.entity;

import java.io.Serializable;

/**
 * A coupon offered for a shop in the cart and order screens.
 */
public class AppCouponDto implements Serializable {

    private double offPrice;
    private boolean selected;

    public double getOffPrice() {
        return offPrice;
    }

    public void setOffPrice(double offPrice) {
        this.offPrice = offPrice;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
