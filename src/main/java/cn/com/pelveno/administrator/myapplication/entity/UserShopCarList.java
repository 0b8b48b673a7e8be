/*
 * Holds a serializable cart snapshot: an order token, a default invoice and invoice id, the user
 * address, a ShopCartsDto list, money totals and discounts as doubles, quantity, volume and weight
 * totals, region ids and a user id. It is a plain bean, since every field has a getter and setter
 * and none of them computes or checks anything. Totals are therefore only whatever the last setter
 * stored, and keeping them consistent with the item list is the caller's job.
 */
package cn.com.pelveno.administrator.myapplication.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserShopCarList implements Serializable {
    private  String orderToken;
    private InvoiceDto defaultInvoice;
    /**
     * Boxed Long, so null stands for an id that was never set.
     */
    private Long invoiceId;
    /**
     * Explicit null matches the default, so readers must check for null before using the address.
     */
    private AddressDto userAddress = null;
    /**
     * Starts as an empty ArrayList, so reading it right after construction gives an empty list;
     * setShopCarts can still replace it with null.
     */
    private List<ShopCartsDto> shopCarts = new ArrayList<>();
    /**
     * Money figures are primitive doubles, default 0, and this class applies no rounding to them.
     */
    private double allDiscount;
    private int cityId;
    private boolean cod;
    private double orderActualTotal;
    private double orderFreightAmount;
    private double orderTotalCash;
    /**
     * Quantity and weight are ints while volume is a double.
     */
    private int orderTotalQuanlity;
    private double orderTotalVolume;
    private int orderTotalWeight;
    private double couponOffPrice;
    /**
     * Primitive double here, so it reads 0 when unset.
     */
    private double pdAmount;

    private int provinceId;
    private String type;
    private String userId;
    /**
     * The same value is used in UserShopCarListDto and UserShopCartListDto, but it only has to
     * stay stable within this one class for its serialized data to load.
     */
    private static final long serialVersionUID = 790433533026959806l;

    public double getCouponOffPrice() {
        return couponOffPrice;
    }

    public void setCouponOffPrice(double couponOffPrice) {
        this.couponOffPrice = couponOffPrice;
    }

    public String getOrderToken() {
        return orderToken;
    }

    public void setOrderToken(String orderToken) {
        this.orderToken = orderToken;
    }

    public InvoiceDto getDefaultInvoice() {
        return defaultInvoice;
    }

    public void setDefaultInvoice(InvoiceDto defaultInvoice) {
        this.defaultInvoice = defaultInvoice;
    }

    public Long getInvoiceId() {
        return invoiceId;
    }

    public void setInvoiceId(Long invoiceId) {
        this.invoiceId = invoiceId;
    }

    public AddressDto getUserAddress() {
        return userAddress;
    }

    public void setUserAddress(AddressDto userAddress) {
        this.userAddress = userAddress;
    }

    /**
     * Returns the live list, not a copy, so adding items through it changes this object.
     */
    public List<ShopCartsDto> getShopCarts() {
        return shopCarts;
    }

    /**
     * Stores the given reference as is, including null.
     */
    public void setShopCarts(List<ShopCartsDto> shopCarts) {
        this.shopCarts = shopCarts;
    }

    public double getAllDiscount() {
        return allDiscount;
    }

    public void setAllDiscount(double allDiscount) {
        this.allDiscount = allDiscount;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    /**
     * Boolean getter with the is prefix, giving the bean property cod.
     */
    public boolean isCod() {
        return cod;
    }

    public void setCod(boolean cod) {
        this.cod = cod;
    }

    public double getOrderActualTotal() {
        return orderActualTotal;
    }

    public void setOrderActualTotal(double orderActualTotal) {
        this.orderActualTotal = orderActualTotal;
    }

    public double getOrderFreightAmount() {
        return orderFreightAmount;
    }

    public void setOrderFreightAmount(double orderFreightAmount) {
        this.orderFreightAmount = orderFreightAmount;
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

    public int getOrderTotalWeight() {
        return orderTotalWeight;
    }

    public void setOrderTotalWeight(int orderTotalWeight) {
        this.orderTotalWeight = orderTotalWeight;
    }

    public double getPdAmount() {
        return pdAmount;
    }

    public void setPdAmount(double pdAmount) {
        this.pdAmount = pdAmount;
    }

    public int getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(int provinceId) {
        this.provinceId = provinceId;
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
}
