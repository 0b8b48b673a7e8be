/*
 * Carries one refund or return case as a single flat record: its ids and numbers, the order money
 * and refund amount, and the product shown. It also holds the buyer's reason, message and up to
 * three photos, the request's type, state and time, the seller's state, message and contact
 * address, the handling result and admin note, and the return parcel's carrier and number. Each
 * field has a plain getter and setter, and nothing checks the states or amounts against each
 * other.
 */
package cn.com.pelveno.administrator.myapplication.entity;

import java.io.Serializable;

/**
 * A refund or return request with the seller's and the platform's answers.
 */
public class RefundDetailDto implements Serializable {

    /**
     * refundId, subId and subItemId are longs, while refundSn and subNumber are strings.
     * OderItemDto keeps subItemId as a String, so matching a refund to its order line needs a
     * conversion.
     */
    private long refundId;
    private String refundSn;
    private long subId;
    private long subItemId;
    private String subNumber;
    /**
     * Both amounts are doubles, and nothing checks that refundAmount stays within subMoney.
     */
    private double subMoney;
    private double refundAmount;
    /**
     * Kept as text, unlike the int goodsCount of RefundAmountDetail, so it must be parsed before
     * any arithmetic.
     */
    private String goodsNum;
    private String productName;
    private String productImage;
    private String attribute;
    private String reasonInfo;
    private String buyerMessage;
    /**
     * Three fixed photo slots rather than a list. An unused slot stays null, so readers must check
     * each one.
     */
    private String photoFile1;
    private String photoFile2;
    private String photoFile3;
    /**
     * applyType, applyState, returnType, goodsState and sellerState are bare ints with no named
     * values here; each reads 0 when never set.
     */
    private int applyType;
    private int applyState;
    /**
     * applyTime and adminTime are longs with no unit fixed here.
     */
    private long applyTime;
    private int returnType;
    private int goodsState;
    private int sellerState;
    private String sellerMessage;
    /**
     * Null until set; reading its fields without a null check throws NullPointerException.
     */
    private SellerInfo sellerInfo;
    /**
     * An int rather than a boolean, while handleType is text; nothing here ties the two together.
     */
    private int isHandleSuccess;
    private String handleType;
    private String adminMessage;
    private long adminTime;
    /**
     * The carrier name and number of the return parcel, both as text and both null until set.
     */
    private String expressName;
    private String expressNo;

    public long getRefundId() {
        return refundId;
    }

    public void setRefundId(long refundId) {
        this.refundId = refundId;
    }

    public String getRefundSn() {
        return refundSn;
    }

    public void setRefundSn(String refundSn) {
        this.refundSn = refundSn;
    }

    public long getSubId() {
        return subId;
    }

    public void setSubId(long subId) {
        this.subId = subId;
    }

    public long getSubItemId() {
        return subItemId;
    }

    public void setSubItemId(long subItemId) {
        this.subItemId = subItemId;
    }

    public String getSubNumber() {
        return subNumber;
    }

    public void setSubNumber(String subNumber) {
        this.subNumber = subNumber;
    }

    public double getSubMoney() {
        return subMoney;
    }

    public void setSubMoney(double subMoney) {
        this.subMoney = subMoney;
    }

    public double getRefundAmount() {
        return refundAmount;
    }

    public void setRefundAmount(double refundAmount) {
        this.refundAmount = refundAmount;
    }

    public String getGoodsNum() {
        return goodsNum;
    }

    public void setGoodsNum(String goodsNum) {
        this.goodsNum = goodsNum;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductImage() {
        return productImage;
    }

    public void setProductImage(String productImage) {
        this.productImage = productImage;
    }

    public String getAttribute() {
        return attribute;
    }

    public void setAttribute(String attribute) {
        this.attribute = attribute;
    }

    public String getReasonInfo() {
        return reasonInfo;
    }

    public void setReasonInfo(String reasonInfo) {
        this.reasonInfo = reasonInfo;
    }

    public String getBuyerMessage() {
        return buyerMessage;
    }

    public void setBuyerMessage(String buyerMessage) {
        this.buyerMessage = buyerMessage;
    }

    public String getPhotoFile1() {
        return photoFile1;
    }

    public void setPhotoFile1(String photoFile1) {
        this.photoFile1 = photoFile1;
    }

    public String getPhotoFile2() {
        return photoFile2;
    }

    public void setPhotoFile2(String photoFile2) {
        this.photoFile2 = photoFile2;
    }

    public String getPhotoFile3() {
        return photoFile3;
    }

    public void setPhotoFile3(String photoFile3) {
        this.photoFile3 = photoFile3;
    }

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

    public long getApplyTime() {
        return applyTime;
    }

    public void setApplyTime(long applyTime) {
        this.applyTime = applyTime;
    }

    public int getReturnType() {
        return returnType;
    }

    public void setReturnType(int returnType) {
        this.returnType = returnType;
    }

    public int getGoodsState() {
        return goodsState;
    }

    public void setGoodsState(int goodsState) {
        this.goodsState = goodsState;
    }

    public int getSellerState() {
        return sellerState;
    }

    public void setSellerState(int sellerState) {
        this.sellerState = sellerState;
    }

    public String getSellerMessage() {
        return sellerMessage;
    }

    public void setSellerMessage(String sellerMessage) {
        this.sellerMessage = sellerMessage;
    }

    public SellerInfo getSellerInfo() {
        return sellerInfo;
    }

    public void setSellerInfo(SellerInfo sellerInfo) {
        this.sellerInfo = sellerInfo;
    }

    public int getIsHandleSuccess() {
        return isHandleSuccess;
    }

    public void setIsHandleSuccess(int isHandleSuccess) {
        this.isHandleSuccess = isHandleSuccess;
    }

    public String getHandleType() {
        return handleType;
    }

    public void setHandleType(String handleType) {
        this.handleType = handleType;
    }

    public String getAdminMessage() {
        return adminMessage;
    }

    public void setAdminMessage(String adminMessage) {
        this.adminMessage = adminMessage;
    }

    public long getAdminTime() {
        return adminTime;
    }

    public void setAdminTime(long adminTime) {
        this.adminTime = adminTime;
    }

    public String getExpressName() {
        return expressName;
    }

    public void setExpressName(String expressName) {
        this.expressName = expressName;
    }

    public String getExpressNo() {
        return expressNo;
    }

    public void setExpressNo(String expressNo) {
        this.expressNo = expressNo;
    }

    /**
     * Static, so it holds no hidden reference to a RefundDetailDto, and serializing it writes only
     * its own six strings. Its fields are public and have no accessors, so they are read and
     * written directly.
     */
    public static class SellerInfo implements Serializable {

        public String contactName;
        public String contactMobile;
        public String province;
        public String city;
        public String area;
        public String addrDetail;
    }
}
