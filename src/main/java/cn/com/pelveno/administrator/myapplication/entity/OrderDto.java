/*
 * Holds one order as package-private fields, reached only through getters and setters that store
 * and return references as given. A caller that changes a returned list or nested object therefore
 * changes the order too. Nothing here computes or checks a value: actualTotal, total, the
 * off-price amounts, freight and refund figures are all stored as received. Java serialization
 * also writes the nested address, delivery, invoice, site and item objects, so their classes must
 * be serializable for it to succeed.
 */
package cn.com.pelveno.administrator.myapplication.entity;

import java.io.Serializable;
import java.util.List;

public class OrderDto implements Serializable {
	/**
	 * The amounts are doubles, with no rounding or currency handling here. No amount is derived
	 * from another, so actualTotal is never recomputed from total minus the discounts.
	 */
	double actualTotal;

	double couponOffPrice;

	/**
	 * deleteStatus is an int here, while several other DTOs carry a delete status as a string.
	 */
	int deleteStatus;
	/**
	 * addressDto and userAddressSub are separate AddressDto references. specificAddr and
	 * siteSpecificAddr hold address text apart from both, and setting one never updates another.
	 */
	AddressDto addressDto;

	String addrOrderId;
	double discountPrice;
	DeliveryDto deliveryDto;
	double distCommisAmount;
	/**
	 * dvyDate, finallyDate, payDate, subDate, updateDate and remindDeliveryTime are raw long
	 * values whose unit is not fixed here. Any of them left unset reads 0.
	 */
	long dvyDate;
	String dvyFlowId;
	String dvyType;
	String dvyTypeId;
	long finallyDate;
	double freightAmount;
	/**
	 * id, subId, subNum and subNumber are separate strings, and none is derived from another. A
	 * caller must read whichever one the source filled.
	 */
	String id;
	double integralOffPrice;
	InvoiceDto invoiceSub;
	String invoiceSubId;
	/**
	 * isCod and isNeedInvoice are flags held as strings, so any text from the source is kept and
	 * must be compared as text.
	 */
	String isCod;
	String isNeedInvoice;
	/**
	 * ispay is a primitive boolean, so an unset value reads false.
	 */
	boolean ispay;
	/**
	 * kind, status and the refund states are plain int codes with no range check, and any of them
	 * left unset reads 0.
	 */
	int kind;
	String mobile;
	String orderRemark;
	String other;
	long payDate;
	String payId;
	/**
	 * 首挂支付标志
	 * = 1 定金
	 * = 2 尾款
	 * = 3 总款
	 */
	int payManner;
	String payTypeId;
	String payTypeName;
	String prodName;
	int productNums;
	String receiver;
	double redpackOffPrice;
	double refundAmount;
	int refundState;//服务 1申请退款 2 已退款
	boolean remindDelivery; // 是否提醒配送
	long remindDeliveryTime; // 提醒配送时间
	String serviceAddrId;
	/**
	 * serviceSubOrderItemDtos, subItems and subOrderItemDtos are three separate lists of the same
	 * element type. Each is null when unset, and none is filled from another.
	 */
	List<OderItemDto> serviceSubOrderItemDtos;
	String shopId;
	String shopName;
	SiteDto site;
	String siteId;
	String siteName;
	String siteSpecificAddr;
	String source;
	String specificAddr;
	int status;
	long subDate;
	String subId;
	List<OderItemDto> subItems;
	List<OderItemDto> subOrderItemDtos;
	String subNum;
	String subNumber;
	String subType;
	double total;
	long updateDate;
	AddressDto userAddressSub;
	String userId;
	String userName;
	double volume;
	String waiterId;
	double weight;

	/**
	 * refundAmount is stored as given and is never checked against total or actualTotal.
	 */
	public double getRefundAmount() {
		return refundAmount;
	}

	public void setRefundAmount(double refundAmount) {
		this.refundAmount = refundAmount;
	}

	/**
	 * itemRefundState is separate from refundState, and setting either one leaves the other as it
	 * was.
	 */
	int itemRefundState;

	public int getItemRefundState() {
		return itemRefundState;
	}

	public void setItemRefundState(int itemRefundState) {
		this.itemRefundState = itemRefundState;
	}

	/**
	 * Returns the nested invoice object. invoiceSubId is a separate string and is not kept in step
	 * with it.
	 */
	public InvoiceDto getInvoiceSub() {
		return invoiceSub;
	}

	public void setInvoiceSub(InvoiceDto invoiceSub) {
		this.invoiceSub = invoiceSub;
	}

	public String getSiteName() {
		return siteName;
	}

	public void setSiteName(String siteName) {
		this.siteName = siteName;
	}

	public String getReceiver() {
		return receiver;
	}

	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getSiteSpecificAddr() {
		return siteSpecificAddr;
	}

	public void setSiteSpecificAddr(String siteSpecificAddr) {
		this.siteSpecificAddr = siteSpecificAddr;
	}

	public String getSpecificAddr() {
		return specificAddr;
	}

	public void setSpecificAddr(String specificAddr) {
		this.specificAddr = specificAddr;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * site is kept apart from siteId and siteName, so setting a SiteDto here does not change the
	 * id or name strings.
	 */
	public SiteDto getSite() {
		return site;
	}

	public void setSite(SiteDto site) {
		this.site = site;
	}

	public double getIntegralOffPrice() {
		return integralOffPrice;
	}

	public void setIntegralOffPrice(double integralOffPrice) {
		this.integralOffPrice = integralOffPrice;
	}


	public String getSubNum() {
		return subNum;
	}

	public void setSubNum(String subNum) {
		this.subNum = subNum;
	}

	public double getRedpackOffPrice() {
		return redpackOffPrice;
	}

	public void setRedpackOffPrice(double redpackOffPrice) {
		this.redpackOffPrice = redpackOffPrice;
	}

	public List<OderItemDto> getServiceSubOrderItemDtos() {
		return serviceSubOrderItemDtos;
	}

	/**
	 * Stores the list reference as passed. A null argument leaves the field null, and later calls
	 * to the getter then return null.
	 */
	public void setServiceSubOrderItemDtos(
			List<OderItemDto> serviceSubOrderItemDtos) {
		this.serviceSubOrderItemDtos = serviceSubOrderItemDtos;
	}

	public double getCouponOffPrice() {
		return couponOffPrice;
	}

	public void setCouponOffPrice(double couponOffPrice) {
		this.couponOffPrice = couponOffPrice;
	}

	public List<OderItemDto> getSubOrderItemDtos() {
		return subOrderItemDtos;
	}

	public void setSubOrderItemDtos(List<OderItemDto> subOrderItemDtos) {
		this.subOrderItemDtos = subOrderItemDtos;
	}

	public AddressDto getUserAddressSub() {
		return userAddressSub;
	}

	public void setUserAddressSub(AddressDto userAddressSub) {
		this.userAddressSub = userAddressSub;
	}

	public double getActualTotal() {
		return actualTotal;
	}

	public void setActualTotal(double actualTotal) {
		this.actualTotal = actualTotal;
	}

	public int getDeleteStatus() {
		return deleteStatus;
	}

	public void setDeleteStatus(int deleteStatus) {
		this.deleteStatus = deleteStatus;
	}

	public AddressDto getAddressDto() {
		return addressDto;
	}

	public void setAddressDto(AddressDto addressDto) {
		this.addressDto = addressDto;
	}

	public String getAddrOrderId() {
		return addrOrderId;
	}

	public void setAddrOrderId(String addrOrderId) {
		this.addrOrderId = addrOrderId;
	}

	public double getDiscountPrice() {
		return discountPrice;
	}

	public void setDiscountPrice(double discountPrice) {
		this.discountPrice = discountPrice;
	}

	public DeliveryDto getDeliveryDto() {
		return deliveryDto;
	}

	public void setDeliveryDto(DeliveryDto deliveryDto) {
		this.deliveryDto = deliveryDto;
	}

	public double getDistCommisAmount() {
		return distCommisAmount;
	}

	public void setDistCommisAmount(double distCommisAmount) {
		this.distCommisAmount = distCommisAmount;
	}

	public long getDvyDate() {
		return dvyDate;
	}

	public void setDvyDate(long dvyDate) {
		this.dvyDate = dvyDate;
	}

	public String getDvyFlowId() {
		return dvyFlowId;
	}

	public void setDvyFlowId(String dvyFlowId) {
		this.dvyFlowId = dvyFlowId;
	}

	public String getDvyTypeId() {
		return dvyTypeId;
	}

	public void setDvyTypeId(String dvyTypeId) {
		this.dvyTypeId = dvyTypeId;
	}

	public String getDvyType() {
		return dvyType;
	}

	public void setDvyType(String dvyType) {
		this.dvyType = dvyType;
	}

	public long getFinallyDate() {
		return finallyDate;
	}

	public void setFinallyDate(long finallyDate) {
		this.finallyDate = finallyDate;
	}

	public double getFreightAmount() {
		return freightAmount;
	}

	public void setFreightAmount(double freightAmount) {
		this.freightAmount = freightAmount;
	}

	public String getIsCod() {
		return isCod;
	}

	public void setIsCod(String isCod) {
		this.isCod = isCod;
	}

	public String getIsNeedInvoice() {
		return isNeedInvoice;
	}

	public void setIsNeedInvoice(String isNeedInvoice) {
		this.isNeedInvoice = isNeedInvoice;
	}

	public String getInvoiceSubId() {
		return invoiceSubId;
	}

	public void setInvoiceSubId(String invoiceSubId) {
		this.invoiceSubId = invoiceSubId;
	}

	/**
	 * Returns the stored int as is; values other than the documented ones are not rejected.
	 */
	public int getPayManner() {
		return payManner;
	}

	public void setPayManner(int payManner) {
		this.payManner = payManner;
	}

	public String getProdName() {
		return prodName;
	}

	public void setProdName(String prodName) {
		this.prodName = prodName;
	}

	public int getRefundState() {
		return refundState;
	}

	public void setRefundState(int refundState) {
		this.refundState = refundState;
	}

	public String getServiceAddrId() {
		return serviceAddrId;
	}

	public void setServiceAddrId(String serviceAddrId) {
		this.serviceAddrId = serviceAddrId;
	}

	public long getSubDate() {
		return subDate;
	}

	public void setSubDate(long subDate) {
		this.subDate = subDate;
	}

	public List<OderItemDto> getSubItems() {
		return subItems;
	}

	public void setSubItems(List<OderItemDto> subItems) {
		this.subItems = subItems;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getSiteId() {
		return siteId;
	}

	public void setSiteId(String siteId) {
		this.siteId = siteId;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	/**
	 * remindDelivery and remindDeliveryTime are set by separate calls, and nothing clears the time
	 * when the flag is set to false.
	 */
	public boolean isRemindDelivery() {
		return remindDelivery;
	}

	public void setRemindDelivery(boolean remindDelivery) {
		this.remindDelivery = remindDelivery;
	}

	public long getRemindDeliveryTime() {
		return remindDeliveryTime;
	}

	public void setRemindDeliveryTime(long remindDeliveryTime) {
		this.remindDeliveryTime = remindDeliveryTime;
	}

	public int getProductNums() {
		return productNums;
	}

	public void setProductNums(int productNums) {
		this.productNums = productNums;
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

	public long getPayDate() {
		return payDate;
	}

	public void setPayDate(long payDate) {
		this.payDate = payDate;
	}

	public String getOther() {
		return other;
	}

	public void setOther(String other) {
		this.other = other;
	}

	/**
	 * The getter is named ispay() rather than isIspay() or getIspay(), so code that looks for
	 * either of those names will not find it.
	 */
	public boolean ispay() {
		return ispay;
	}

	public void setIspay(boolean ispay) {
		this.ispay = ispay;
	}

	public int getKind() {
		return kind;
	}

	public void setKind(int kind) {
		this.kind = kind;
	}

	public String getOrderRemark() {
		return orderRemark;
	}

	public void setOrderRemark(String orderRemark) {
		this.orderRemark = orderRemark;
	}

	public String getPayId() {
		return payId;
	}

	public void setPayId(String payId) {
		this.payId = payId;
	}

	/**
	 * status is returned as stored; no transition between values is enforced here.
	 */
	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getSubId() {
		return subId;
	}

	public void setSubId(String subId) {
		this.subId = subId;
	}

	public String getSubNumber() {
		return subNumber;
	}

	public void setSubNumber(String subNumber) {
		this.subNumber = subNumber;
	}

	public String getSubType() {
		return subType;
	}

	public void setSubType(String subType) {
		this.subType = subType;
	}

	/**
	 * total and actualTotal are independent, and setTotal does not update actualTotal or any
	 * discount field.
	 */
	public double getTotal() {
		return total;
	}

	public void setTotal(double total) {
		this.total = total;
	}

	public long getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(long updateDate) {
		this.updateDate = updateDate;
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

	public double getVolume() {
		return volume;
	}

	public void setVolume(double volume) {
		this.volume = volume;
	}

	public String getWaiterId() {
		return waiterId;
	}

	public void setWaiterId(String waiterId) {
		this.waiterId = waiterId;
	}

	public double getWeight() {
		return weight;
	}

	public void setWeight(double weight) {
		this.weight = weight;
	}

}
