/*
 * Describes one coupon: ids, name, picture, provider, type and flag as strings, an end date as a
 * long, a spend threshold and discount as doubles, and an int selection state, each behind a plain
 * getter and setter.
 */
package cn.com.pelveno.administrator.myapplication.entity;

import java.io.Serializable;

/**
 * 优惠券
 */
public class CouponBean implements Serializable {
    /**
     * Changing this value makes instances serialized with the old value fail to deserialize.
     */
    private static final long serialVersionUID = -788070528527848996L;
    private String couponId;
    private String couponName;
    private String couponPic;
    private String couponProvider;
    private String couponType;
    /**
     * Held as a long with no unit conversion here; getEndDate returns it exactly as set.
     */
    private long endDate;
    /**
     * Doubles carry binary rounding, e.g. 0.1 + 0.2 gives 0.30000000000000004.
     */
    private double fullPrice;
    private String flag;
    private double offPrice;
    /**
     * Set independently of couponId; nothing here links the two ids.
     */
    private String userCouponId;
    /**
     * Defaults to 0 until setSelectSts is called.
     */
    private int selectSts;

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public String getCouponName() {
        return couponName;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public String getCouponPic() {
        return couponPic;
    }

    public void setCouponPic(String couponPic) {
        this.couponPic = couponPic;
    }

    public String getCouponProvider() {
        return couponProvider;
    }

    public void setCouponProvider(String couponProvider) {
        this.couponProvider = couponProvider;
    }

    public String getCouponType() {
        return couponType;
    }

    public void setCouponType(String couponType) {
        this.couponType = couponType;
    }

    public long getEndDate() {
        return endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public double getFullPrice() {
        return fullPrice;
    }

    public void setFullPrice(double fullPrice) {
        this.fullPrice = fullPrice;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public double getOffPrice() {
        return offPrice;
    }

    public void setOffPrice(double offPrice) {
        this.offPrice = offPrice;
    }

    public int getSelectSts() {
        return selectSts;
    }

    public void setSelectSts(int selectSts) {
        this.selectSts = selectSts;
    }

    public String getUserCouponId() {
        return userCouponId;
    }

    public void setUserCouponId(String userCouponId) {
        this.userCouponId = userCouponId;
    }

}
