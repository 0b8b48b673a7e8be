/*
 * Splits a user's coupons into two CouponBean lists, one disabled and one usable, each stored and
 * returned as the same list reference.
 */
package cn.com.pelveno.administrator.myapplication.entity;

import java.io.Serializable;
import java.util.List;

public class CouponListDto implements Serializable {
    private static final long serialVersionUID = 988070528527848996L;

    /**
     * Null until set, since nothing here defaults it to an empty list, so callers iterating it
     * need a null check.
     */
    private List<CouponBean> disableUserCouponList;

    private List<CouponBean> usableUserCouponList;

    public List<CouponBean> getDisableUserCouponList() {
        return disableUserCouponList;
    }

    public void setDisableUserCouponList(List<CouponBean> disableUserCouponList) {
        this.disableUserCouponList = disableUserCouponList;
    }

    public List<CouponBean> getUsableUserCouponList() {
        return usableUserCouponList;
    }

    public void setUsableUserCouponList(List<CouponBean> usableUserCouponList) {
        this.usableUserCouponList = usableUserCouponList;
    }
}
