/*
 * Describes a coupon record with ids, shop, name, amounts, status codes, several long time values,
 * acquisition source and order number, plus a list position and a selected flag that start at -1
 * and false. Every field is private behind a plain getter and setter, and some fields are declared
 * further down next to their accessors.
 */
package cn.com.pelveno.administrator.myapplication.entity;

import java.io.Serializable;

/**
 * 优惠券
 */
public class CouponDto implements Serializable {

    /**
     * Changing this value makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 主键ID
     */
    private String id;

    /**
     * Primitive long, so an unset shop id reads as 0.
     */
    private long shopId;

    /**
     * 规则名称
     */
    private String couponName;

    /**
     * 金额
     */
    private double money;

    /**
     * 消费满多少钱
     */
    private double fullPrice;

    /**
     * 状态
     */
    private int status;

    /**
     * 最晚使用时间
     */
    private long endTime;

    /**
     * 优惠劵类型
     */
    private String rpName;

    /**
     * 优惠券号
     */
    private String couponSn;

    private String shopName;

    /**
     * Because the name begins with get, its accessors are getGetSources and setGetSources; the
     * getTime field below follows the same pattern.
     */
    private String getSources;
    private String orderNumber;

    /**
     * Starts at -1, so a coupon whose position was never set can be told apart from one at index
     * 0.
     */
    private int position = -1;
    /**
     * Starts false; setSelected writes this field and isSelected reads it back.
     */
    private boolean isSelected = false;

    private String userCouponId;

    /**
     * Separate from status; both are ints that default to 0.
     */
    private int useStatus;

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    /**
     * startTime, useTime, getTime, endTime and endDate are all longs with no unit conversion here;
     * each getter returns the value exactly as set.
     */
    private long startTime;

    public long getUseTime() {
        return useTime;
    }

    public void setUseTime(long useTime) {
        this.useTime = useTime;
    }

    private long useTime;

    /**
     * Separate from endTime; both are set independently, so reading one says nothing about the
     * other.
     */
    public long getEndDate() {
        return endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    /**
     * 最晚使用时间
     */
    private long endDate;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRpName() {
        return rpName;
    }

    public void setRpName(String rpName) {
        this.rpName = rpName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCouponSn() {
        return couponSn;
    }

    public void setCouponSn(String couponSn) {
        this.couponSn = couponSn;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public double getFullPrice() {
        return fullPrice;
    }

    public void setFullPrice(double fullPrice) {
        this.fullPrice = fullPrice;
    }

    public String getGetSources() {
        return getSources;
    }

    public void setGetSources(String getSources) {
        this.getSources = getSources;
    }

    public long getGetTime() {
        return getTime;
    }

    public void setGetTime(long getTime) {
        this.getTime = getTime;
    }

    private long getTime;
    /**
     * Separate from money; each amount is set on its own and nothing derives one from the other.
     */
    private double offPrice;

    public double getOffPrice() {
        return offPrice;
    }

    public void setOffPrice(double offPrice) {
        this.offPrice = offPrice;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public long getShopId() {
        return shopId;
    }

    public void setShopId(long shopId) {
        this.shopId = shopId;
    }

    public String getUserCouponId() {
        return userCouponId;
    }

    public void setUserCouponId(String userCouponId) {
        this.userCouponId = userCouponId;
    }

    public int getUseStatus() {
        return useStatus;
    }

    public void setUseStatus(int useStatus) {
        this.useStatus = useStatus;
    }

    public String getCouponName() {
        return couponName;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
