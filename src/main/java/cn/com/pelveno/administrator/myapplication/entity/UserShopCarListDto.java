/*
 * Holds a serializable checkout summary: ShopCart lines, a user address, an invoice and invoice
 * switch, totals, an order token, and coupon figures such as threshold, face value, usable count,
 * maximum number and deduction. It mirrors UserShopCarList but lists ShopCart rather than
 * ShopCartsDto items, keeps weight as a double and pdAmount as a boxed Double. Getters return
 * stored references and setters overwrite them without checks. Any agreement between the coupon
 * figures and the totals must therefore be kept by whoever fills the object.
 */
package cn.com.pelveno.administrator.myapplication.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserShopCarListDto implements Serializable {
    private double allDiscount;
    private boolean cod;
    private double orderActualTotal;
    private double orderFreightAmount;
    private double orderTotalCash;
    private int orderTotalQuanlity;
    private double orderTotalVolume;
    /**
     * Weight is a double here, where UserShopCarList keeps it as an int.
     */
    private double orderTotalWeight;
    /**
     * Boxed Double, so it is null until set and unboxing it while null throws
     * NullPointerException.
     */
    private Double pdAmount;
    /**
     * Starts as an empty list, so the getter returns null only after setShopCarts stores null.
     */
    private List<ShopCart> shopCarts = new ArrayList<>();
    private String type;
    private AddressDto userAddress;
    private String userId;
    private String orderToken;
    private boolean supportDdCard;
    private double satisfy; //满足
    private double denomination; //面值
    /**
     * Kept as a String, unlike maxNum, so parse it before numeric use.
     */
    private String usableCount; //可用优惠券
    private int maxNum;  //最大数量
    private double couponOffPrice; //优惠券抵扣金额
    private boolean defaultSucess;
    private InvoiceDto defaultInvoice;
    /**
     * An int rather than a boolean, and this class gives no meaning to its values.
     */
    private int switchInvoice;

    public int getSwitchInvoice() {
        return switchInvoice;
    }

    public void setSwitchInvoice(int switchInvoice) {
        this.switchInvoice = switchInvoice;
    }

    /**
     * One-line setter and getter that behave the same as the multi-line accessors.
     */
    public void setDefaultInvoice(InvoiceDto defaultInvoice){ this.defaultInvoice = defaultInvoice; }

    public InvoiceDto getDefaultInvoice(){ return defaultInvoice; }

    public String getOrderToken() {
        return orderToken;
    }

    public void setOrderToken(String orderToken) {
        this.orderToken = orderToken;
    }

    /**
     * Boolean getter with the is prefix, giving the bean property supportDdCard.
     */
    public boolean isSupportDdCard() {
        return supportDdCard;
    }

    public void setSupportDdCard(boolean supportDdCard) {
        this.supportDdCard = supportDdCard;
    }

    public double getSatisfy() {
        return satisfy;
    }

    public void setSatisfy(double satisfy) {
        this.satisfy = satisfy;
    }

    public double getDenomination() {
        return denomination;
    }

    public void setDenomination(double denomination) {
        this.denomination = denomination;
    }

    public String getUsableCount() {
        return usableCount;
    }

    public void setUsableCount(String usableCount) {
        this.usableCount = usableCount;
    }

    public int getMaxNum() {
        return maxNum;
    }

    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
    }

    public boolean isDefaultSucess() {
        return defaultSucess;
    }

    public void setDefaultSucess(boolean defaultSucess) {
        this.defaultSucess = defaultSucess;
    }

    public double getCouponOffPrice() {
        return couponOffPrice;
    }

    public void setCouponOffPrice(double couponOffPrice) {
        this.couponOffPrice = couponOffPrice;
    }

    /**
     * Declared among the methods, where placement has no effect. It shares its value with
     * UserShopCarList, but each class is versioned on its own.
     */
    private static final long serialVersionUID = 790433533026959806l;

    public double getAllDiscount() {
        return allDiscount;
    }

    public void setAllDiscount(double allDiscount) {
        this.allDiscount = allDiscount;
    }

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

    public double getOrderTotalWeight() {
        return orderTotalWeight;
    }

    public void setOrderTotalWeight(double orderTotalWeight) {
        this.orderTotalWeight = orderTotalWeight;
    }

    /**
     * Returns null when never set, so check before unboxing into a double.
     */
    public Double getPdAmount() {
        return pdAmount;
    }

    public void setPdAmount(Double pdAmount) {
        this.pdAmount = pdAmount;
    }

    /**
     * Returns the live list, so edits made through it change this object.
     */
    public List<ShopCart> getShopCarts() {
        return shopCarts;
    }

    public void setShopCarts(List<ShopCart> shopCarts) {
        this.shopCarts = shopCarts;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public AddressDto getUserAddress() {
        return userAddress;
    }

    public void setUserAddress(AddressDto userAddress) {
        this.userAddress = userAddress;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
