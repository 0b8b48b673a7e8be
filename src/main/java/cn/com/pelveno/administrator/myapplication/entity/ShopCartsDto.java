/*
 * Per-shop cart view that also carries checkout figures: a checked flag and an edit flag for the
 * list, shop identity, totals, freight choice and postage text, coupons with the selected one,
 * discount, red-packet and coupon deductions, a remark and the group-buy items. Unlike ShopCart it
 * keeps volume, weight and actual total as doubles and the shop id as a long, with one setter
 * each. Every value is set and read through plain accessors; nothing is derived here.
 */
package cn.com.pelveno.administrator.myapplication.entity;

import java.io.Serializable;
import java.util.List;

public class ShopCartsDto implements Serializable {

    /**
     * Same numeric value as the id in ShopCart; serialization checks the id together with the
     * class name, so the two classes are told apart.
     */
    private static final long serialVersionUID = 7608309839997831622L;

    /**
     * Selection flag held only on this object; nothing here ties it to shopStatus.
     */
    private boolean checked;

    /**
     * With the getter isEdtor and the setter setEdtor, JavaBeans introspection derives a property
     * named edtor, not isEdtor.
     */
    private boolean isEdtor;
    /**
     * Display text for postage, kept apart from the numeric freightAmount; setting one does not
     * change the other.
     */
    private String mailfeeStr;
    /**
     * A long, so ids beyond the int range fit, unlike the int shopId in ShopCart.
     */
    private long shopId;
    private String shopName;
    /**
     * Doubles keep fractions, so a weight of 1.25 is stored as given.
     */
    private double shopTotalVolume;
    private double shopTotalWeight;
    private double shopTotalCash;
    private double shopActualTotalCash;
    private boolean supportStore;
    private boolean freePostage;
    private int totalIntegral;
    private int totalcount;

    private int shopStatus;
    /**
     * Independent of transfeeDtos; choosing an option means setting this reference, and the list
     * stays as it is.
     */
    private FreightDto currentSelectTransfee;

    private double discountPrice;  //总折扣价
    private List<GroupCarItemsDto> groupCartItems;  //团购产品
    /**
     * Free text, null until set.
     */
    private String remark;

    private double freightAmount;//运费
    private List<AppCouponDto> couponList;
    /**
     * Held separately from couponList and couponOffPrice; setting the selected coupon does not
     * recompute the deduction, so callers set couponOffPrice themselves.
     */
    private AppCouponDto currentSelectCoupon;
    private List<FreightDto> transfeeDtos;
    private double couponOffPrice;  //优惠券金额
    /**
     * Like couponOffPrice, stored as given and not subtracted from any total by this class.
     */
    private double redpackOffPrice;  //红包金额

    public long getShopId() {
        return shopId;
    }

    public void setShopId(long shopId) {
        this.shopId = shopId;
    }

    public double getCouponOffPrice() {
        return couponOffPrice;
    }

    public List<AppCouponDto> getCouponList() {
        return couponList;
    }

    public void setCouponList(List<AppCouponDto> couponList) {
        this.couponList = couponList;
    }

    public AppCouponDto getCurrentSelectCoupon() {
        return currentSelectCoupon;
    }

    public void setCurrentSelectCoupon(AppCouponDto currentSelectCoupon) {
        this.currentSelectCoupon = currentSelectCoupon;
    }

    public void setCouponOffPrice(double couponOffPrice) {
        this.couponOffPrice = couponOffPrice;
    }

    public FreightDto getCurrentSelectTransfee() {
        return currentSelectTransfee;
    }

    public void setCurrentSelectTransfee(FreightDto currentSelectTransfee) {
        this.currentSelectTransfee = currentSelectTransfee;
    }

    public double getRedpackOffPrice() {
        return redpackOffPrice;
    }

    public void setRedpackOffPrice(double redpackOffPrice) {
        this.redpackOffPrice = redpackOffPrice;
    }

    public double getFreightAmount() {
        return freightAmount;
    }

    public void setFreightAmount(double freightAmount) {
        this.freightAmount = freightAmount;
    }

    public boolean isFreePostage() {
        return freePostage;
    }

    public void setFreePostage(boolean freePostage) {
        this.freePostage = freePostage;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public boolean isSupportStore() {
        return supportStore;
    }

    public void setSupportStore(boolean supportStore) {
        this.supportStore = supportStore;
    }

    public int getTotalIntegral() {
        return totalIntegral;
    }

    public void setTotalIntegral(int totalIntegral) {
        this.totalIntegral = totalIntegral;
    }

    public List<FreightDto> getTransfeeDtos() {
        return transfeeDtos;
    }

    public void setTransfeeDtos(List<FreightDto> transfeeDtos) {
        this.transfeeDtos = transfeeDtos;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isEdtor() {
        return isEdtor;
    }

    /**
     * Writes the isEdtor field; the parameter name differs from the field, so no this qualifier is
     * needed.
     */
    public void setEdtor(boolean edtor) {
        isEdtor = edtor;
    }

    public double getDiscountPrice() {
        return discountPrice;
    }

    /**
     * Single double setter, so 9.9 stays 9.9.
     */
    public void setDiscountPrice(double discountPrice) {
        this.discountPrice = discountPrice;
    }

    public List<GroupCarItemsDto> getGroupCartItems() {
        return groupCartItems;
    }

    public void setGroupCartItems(List<GroupCarItemsDto> groupCartItems) {
        this.groupCartItems = groupCartItems;
    }

    public String getMailfeeStr() {
        return mailfeeStr;
    }

    public void setMailfeeStr(String mailfeeStr) {
        this.mailfeeStr = mailfeeStr;
    }

    public double getShopActualTotalCash() {
        return shopActualTotalCash;
    }

    public void setShopActualTotalCash(double shopActualTotalCash) {
        this.shopActualTotalCash = shopActualTotalCash;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public int getShopStatus() {
        return shopStatus;
    }

    public void setShopStatus(int shopStatus) {
        this.shopStatus = shopStatus;
    }

    public double getShopTotalCash() {
        return shopTotalCash;
    }

    public void setShopTotalCash(double shopTotalCash) {
        this.shopTotalCash = shopTotalCash;
    }

    public double getShopTotalVolume() {
        return shopTotalVolume;
    }

    public void setShopTotalVolume(double shopTotalVolume) {
        this.shopTotalVolume = shopTotalVolume;
    }

    public double getShopTotalWeight() {
        return shopTotalWeight;
    }

    public void setShopTotalWeight(double shopTotalWeight) {
        this.shopTotalWeight = shopTotalWeight;
    }

    public int getTotalcount() {
        return totalcount;
    }

    public void setTotalcount(int totalcount) {
        this.totalcount = totalcount;
    }

}
