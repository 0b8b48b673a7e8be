/*
 * Holds the full state of one after-sales refund request: the apply state and type, buyer, seller,
 * admin and receive messages with their times, shipping details, payment and refund identifiers,
 * three photo slots, and the order, shop, product and user it concerns. Every field is private
 * with a plain getter and setter pair and no logic, so values come back exactly as set. Numeric
 * state codes are plain ints, with no enum and no range check.
 */
package cn.com.pelveno.administrator.myapplication.entity;

import java.io.Serializable;

public class RefundStatusDto implements Serializable{
	
	/**
	 * Fixed stream version ID; keep it unchanged while instances serialized earlier must still be
	 * readable.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Messages sit beside long time fields (adminTime, applyTime, sellerTime, receiveTime,
	 * shipTime). The class keeps each raw long and does no conversion.
	 */
	private String adminMessage;
	private long adminTime;
	/**
	 * applyState, applyType, goodsState, sellerState, returnType and isHandleSuccess are plain int
	 * codes. Any value is accepted, and an unset one reads 0, so an absent code cannot be told
	 * apart from a real code 0.
	 */
	private int applyState;
	private long applyTime;
	private int applyType;
	private String buyerMessage;
	private String expressName;
	private String expressNo;
	private String flowTradeNo;
	/**
	 * goodsNum is a String, so a count must be parsed before it is used in arithmetic.
	 */
	private String goodsNum;
	private int goodsState;
	/**
	 * handleType, payTypeId, platformRefund and thirdPartyRefund are Strings rather than numbers
	 * or booleans, so compare them as text.
	 */
	private String handleType;
	/**
	 * id, productId, refundId, shopId, skuId, subId and subItemId are ints, so nothing above
	 * 2147483647 fits. refundSn, outRefundNo, flowTradeNo, subNumber and subSettlementSn are text
	 * identifiers and read null when unset.
	 */
	private int id;
	private int isHandleSuccess;
	private String outRefundNo;
	private String payTypeId;
	private String payTypeName;
	/**
	 * Three fixed photo slots are used rather than a list; an unused slot stays null.
	 */
	private String photoFile1;
	private String photoFile2;
	private String photoFile3;
	private String platformRefund;
	private int productId;
	private String productImage;
	private String productName;
	private String reasonInfo;
	private String receiveMessage;
	private long receiveTime;
	/**
	 * refundAmount and subMoney are doubles, so sums carry binary rounding; for example, 0.1 + 0.2
	 * evaluates to 0.30000000000000004.
	 */
	private double refundAmount;
	private int refundId;
	private String refundSn;
	private int returnType;
	private String sellerMessage;
	private int sellerState;
	private long sellerTime;
	private long shipTime;
	private int shopId;
	private String shopName;
	private int skuId;
	private String subNumber;
	private int subId;
	private int subItemId;
	private double subMoney;
	private String subSettlementSn;
	private String thirdPartyRefund;
	private String userId;
	private String userName;
	
	
	/**
	 * The accessors follow a different order from the field list. Each pair reads or writes
	 * exactly its same-named field and nothing else.
	 */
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
	/**
	 * Returns the stored code unchanged; no mapping from code to text happens here.
	 */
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
	public int getApplyType() {
		return applyType;
	}
	public void setApplyType(int applyType) {
		this.applyType = applyType;
	}
	public String getBuyerMessage() {
		return buyerMessage;
	}
	public void setBuyerMessage(String buyerMessage) {
		this.buyerMessage = buyerMessage;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getThirdPartyRefund() {
		return thirdPartyRefund;
	}
	public void setThirdPartyRefund(String thirdPartyRefund) {
		this.thirdPartyRefund = thirdPartyRefund;
	}
	public String getSubSettlementSn() {
		return subSettlementSn;
	}
	public void setSubSettlementSn(String subSettlementSn) {
		this.subSettlementSn = subSettlementSn;
	}
	public String getSubNumber() {
		return subNumber;
	}
	public void setSubNumber(String subNumber) {
		this.subNumber = subNumber;
	}
	public int getSubItemId() {
		return subItemId;
	}
	public void setSubItemId(int subItemId) {
		this.subItemId = subItemId;
	}
	public double getSubMoney() {
		return subMoney;
	}
	public void setSubMoney(double subMoney) {
		this.subMoney = subMoney;
	}
	public int getSubId() {
		return subId;
	}
	public void setSubId(int subId) {
		this.subId = subId;
	}
	public int getSkuId() {
		return skuId;
	}
	public void setSkuId(int skuId) {
		this.skuId = skuId;
	}
	public String getShopName() {
		return shopName;
	}
	public void setShopName(String shopName) {
		this.shopName = shopName;
	}
	public int getShopId() {
		return shopId;
	}
	public void setShopId(int shopId) {
		this.shopId = shopId;
	}
	public long getShipTime() {
		return shipTime;
	}
	public void setShipTime(long shipTime) {
		this.shipTime = shipTime;
	}
	public long getSellerTime() {
		return sellerTime;
	}
	public void setSellerTime(long sellerTime) {
		this.sellerTime = sellerTime;
	}
	public String getSellerMessage() {
		return sellerMessage;
	}
	public void setSellerMessage(String sellerMessage) {
		this.sellerMessage = sellerMessage;
	}
	public int getReturnType() {
		return returnType;
	}
	public void setReturnType(int returnType) {
		this.returnType = returnType;
	}
	public int getSellerState() {
		return sellerState;
	}
	public void setSellerState(int sellerState) {
		this.sellerState = sellerState;
	}
	public String getRefundSn() {
		return refundSn;
	}
	public void setRefundSn(String refundSn) {
		this.refundSn = refundSn;
	}
	public int getRefundId() {
		return refundId;
	}
	public void setRefundId(int refundId) {
		this.refundId = refundId;
	}
	/**
	 * Returns the double exactly as set, with no rounding or scaling to currency units.
	 */
	public double getRefundAmount() {
		return refundAmount;
	}
	public void setRefundAmount(double refundAmount) {
		this.refundAmount = refundAmount;
	}
	public long getReceiveTime() {
		return receiveTime;
	}
	public void setReceiveTime(long receiveTime) {
		this.receiveTime = receiveTime;
	}
	public String getReceiveMessage() {
		return receiveMessage;
	}
	public void setReceiveMessage(String receiveMessage) {
		this.receiveMessage = receiveMessage;
	}
	public String getReasonInfo() {
		return reasonInfo;
	}
	public void setReasonInfo(String reasonInfo) {
		this.reasonInfo = reasonInfo;
	}
	public String getProductImage() {
		return productImage;
	}
	public void setProductImage(String productImage) {
		this.productImage = productImage;
	}
	public String getProductName() {
		return productName;
	}
	public void setProductName(String productName) {
		this.productName = productName;
	}
	public int getProductId() {
		return productId;
	}
	public void setProductId(int productId) {
		this.productId = productId;
	}
	public String getPlatformRefund() {
		return platformRefund;
	}
	public void setPlatformRefund(String platformRefund) {
		this.platformRefund = platformRefund;
	}
	public String getPhotoFile3() {
		return photoFile3;
	}
	public void setPhotoFile3(String photoFile3) {
		this.photoFile3 = photoFile3;
	}
	public String getPhotoFile2() {
		return photoFile2;
	}
	public void setPhotoFile2(String photoFile2) {
		this.photoFile2 = photoFile2;
	}
	public String getPhotoFile1() {
		return photoFile1;
	}
	public void setPhotoFile1(String photoFile1) {
		this.photoFile1 = photoFile1;
	}
	public String getPayTypeName() {
		return payTypeName;
	}
	public void setPayTypeName(String payTypeName) {
		this.payTypeName = payTypeName;
	}
	public String getPayTypeId() {
		return payTypeId;
	}
	public void setPayTypeId(String payTypeId) {
		this.payTypeId = payTypeId;
	}
	public String getOutRefundNo() {
		return outRefundNo;
	}
	public void setOutRefundNo(String outRefundNo) {
		this.outRefundNo = outRefundNo;
	}
	/**
	 * isHandleSuccess is an int rather than a boolean, so its getter is getIsHandleSuccess and its
	 * JavaBeans property is isHandleSuccess.
	 */
	public int getIsHandleSuccess() {
		return isHandleSuccess;
	}
	public void setIsHandleSuccess(int isHandleSuccess) {
		this.isHandleSuccess = isHandleSuccess;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getHandleType() {
		return handleType;
	}
	public void setHandleType(String handleType) {
		this.handleType = handleType;
	}
	public int getGoodsState() {
		return goodsState;
	}
	public void setGoodsState(int goodsState) {
		this.goodsState = goodsState;
	}
	public String getGoodsNum() {
		return goodsNum;
	}
	public void setGoodsNum(String goodsNum) {
		this.goodsNum = goodsNum;
	}
	public String getFlowTradeNo() {
		return flowTradeNo;
	}
	public void setFlowTradeNo(String flowTradeNo) {
		this.flowTradeNo = flowTradeNo;
	}
	public String getExpressNo() {
		return expressNo;
	}
	public void setExpressNo(String expressNo) {
		this.expressNo = expressNo;
	}
	public String getExpressName() {
		return expressName;
	}
	public void setExpressName(String expressName) {
		this.expressName = expressName;
	}
	
	
	
	
	
}
