/*
 * Serializable holder for one return or refund application: type and state codes, shop and product
 * shown, quantity, image, refund amount and refund serial, each read and written through a plain
 * getter and setter with no checks.
 */
package cn.com.pelveno.administrator.myapplication.entity;

import java.io.Serializable;

public class ReturnOrRefundDto implements Serializable {

    /**
     * Codes are stored exactly as given; nothing here validates or maps them, and an unset int
     * reads as 0.
     */
    private int applyType;
    private int applyState;
    private String shopName;
    private String productName;
    private int goodsNum;
    private String productImage;
    /**
     * Held as an int, so a fractional amount must be scaled or rounded before it is stored here.
     */
    private int refundPdAmount;

    public int getApplyType() {
        return applyType;
    }

    public void setApplyType(int applyType) {
        this.applyType = applyType;
    }

    public int getApplyState() {
        return applyState;
    }

    public void setApplyState(int applyState) {
        this.applyState = applyState;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public int getGoodsNum() {
        return goodsNum;
    }

    public void setGoodsNum(int goodsNum) {
        this.goodsNum = goodsNum;
    }

    public String getProductImage() {
        return productImage;
    }

    public void setProductImage(String productImage) {
        this.productImage = productImage;
    }

    public int getRefundPdAmount() {
        return refundPdAmount;
    }

    public void setRefundPdAmount(int refundPdAmount) {
        this.refundPdAmount = refundPdAmount;
    }

    /**
     * Declared after the other accessors but serialized like any other instance field; null until
     * set.
     */
    private String refundSn;

    public String getRefundSn() {
        return refundSn;
    }

    public void setRefundSn(String refundSn) {
        this.refundSn = refundSn;
    }
}
