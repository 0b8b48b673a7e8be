/*
 * Holds a serializable cart listing: ShopCartsDto entries, a user id and name, a type string and
 * totals for discount, actual amount, cash, quantity, volume and weight. Unlike UserShopCarList
 * and UserShopCarListDto it has no address, invoice, freight or coupon fields, and its methods
 * only read and write fields.
 */
package cn.com.pelveno.administrator.myapplication.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserShopCartListDto implements Serializable {
    /**
     * Money totals are primitive doubles defaulting to 0, with no rounding applied here.
     */
    private double allDiscount;
    private double orderActualTotal;
    private double orderTotalCash;
    private int orderTotalQuanlity;
    private double orderTotalVolume;
    /**
     * Weight is a double here, as in UserShopCarListDto.
     */
    private double orderTotalWeight;

    /**
     * Starts as an empty list, so getShopCarts returns null only after setShopCarts stores null.
     */
    private List<ShopCartsDto> shopCarts = new ArrayList<>();
    private String type;
    private String userId;
    private String userName;
    /**
     * Fixed serial version; if it changes, previously serialized instances of this class no longer
     * deserialize.
     */
    private static final long serialVersionUID = 790433533026959806l;

    /**
     * Returns the live list rather than a copy.
     */
    public List<ShopCartsDto> getShopCarts() {
        return shopCarts;
    }

    public void setShopCarts(List<ShopCartsDto> shopCarts) {
        this.shopCarts = shopCarts;
    }

    public double getAllDiscount() {
        return allDiscount;
    }

    public void setAllDiscount(double allDiscount) {
        this.allDiscount = allDiscount;
    }

    public double getOrderActualTotal() {
        return orderActualTotal;
    }

    public void setOrderActualTotal(double orderActualTotal) {
        this.orderActualTotal = orderActualTotal;
    }

    public double getOrderTotalCash() {
        return orderTotalCash;
    }

    public void setOrderTotalCash(double orderTotalCash) {
        this.orderTotalCash = orderTotalCash;
    }

    public int getOrderTotalQuanlity() {
        return orderTotalQuanlity;
    }

    public void setOrderTotalQuanlity(int orderTotalQuanlity) {
        this.orderTotalQuanlity = orderTotalQuanlity;
    }

    public double getOrderTotalVolume() {
        return orderTotalVolume;
    }

    public void setOrderTotalVolume(double orderTotalVolume) {
        this.orderTotalVolume = orderTotalVolume;
    }

    public double getOrderTotalWeight() {
        return orderTotalWeight;
    }

    public void setOrderTotalWeight(double orderTotalWeight) {
        this.orderTotalWeight = orderTotalWeight;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
