/*
 * Per-shop cart group used at checkout: shop identity and selection status, totals for volume,
 * weight, cash and points, freight options with the chosen one, coupons, red-packet and coupon
 * deductions, and the cart and group-buy item lists. It computes nothing itself; callers set each
 * total and read it back through plain accessors, and the list and option fields stay null until a
 * setter supplies them.
 */
package cn.com.pelveno.administrator.myapplication.entity;

import java.io.Serializable;
import java.util.List;

public class ShopCart implements Serializable{

	/**
	 * A fixed version id keeps earlier serialized instances readable after field changes that Java
	 * serialization treats as compatible.
	 */
	private static final long serialVersionUID = 7608309839997831622L;
	private int shopId;//商家ID
	private String shopName;//商家名称
	private int shopStatus;//商家选择状态
	/**
	 * Volume and weight are ints, so fractional values must be rounded before they are set.
	 */
	private int shopTotalVolume;//商家总体积
	private int shopTotalWeight;//商家总重量
	private double shopTotalCash;//商家总金额
	private int totalcount;
	private int totalIntegral;//总积分
	private boolean supportStore;//是否支持到店买单
	private boolean freePostage;//是否包邮
	private double freightAmount;//运费
	private double shopActualTotalCash;//商家实付总额
	/**
	 * The setter stores the list reference as passed, so later changes a caller makes to that list
	 * show through getCartItems.
	 */
	private  List<ShopCartItem> cartItems; //购物车item集合
	private List<FreightDto> transfeeDtos;//运费
	/**
	 * Held separately from transfeeDtos; setting one does not update the other.
	 */
	private FreightDto currentSelectTransfee;// 当前选中的运费
	private int status;
	/**
	 * Has two setters, one taking double and one taking int; the int one widens, so
	 * setDiscountPrice(12) stores 12.0.
	 */
	private double discountPrice;//真实总价
	private  List<AppCouponDto> couponList;//优惠券集合
	private List<GroupCarItem> groupCartItems;//团购item集合
	private double redpackOffPrice;//红包金额
	/**
	 * A separate list from transfeeDtos; neither setter touches the other.
	 */
	private List<FreightDto> fixedTransportTransfeeDtos;//固定运输方式集合  EXPRESS：快递 EMS： EMS CITY：同城配送 LOGISTIC：门店自提
	private double couponOffPrice;		//优惠券金额

	public double getCouponOffPrice() {
		return couponOffPrice;
	}

	public void setCouponOffPrice(double couponOffPrice) {
		this.couponOffPrice = couponOffPrice;
	}

	public List<GroupCarItem> getGroupCartItems() {
		return groupCartItems;
	}

	public void setGroupCartItems(List<GroupCarItem> groupCartItems) {
		this.groupCartItems = groupCartItems;
	}

	public double getRedpackOffPrice() {
		return redpackOffPrice;
	}

	public void setRedpackOffPrice(double redpackOffPrice) {
		this.redpackOffPrice = redpackOffPrice;
	}

	public List<FreightDto> getFixedTransportTransfeeDtos() {
		return fixedTransportTransfeeDtos;
	}

	public void setFixedTransportTransfeeDtos(List<FreightDto> fixedTransportTransfeeDtos) {
		this.fixedTransportTransfeeDtos = fixedTransportTransfeeDtos;
	}

	/**
	 * The double overload keeps fractions, so 12.5 stays 12.5; an int argument resolves to the
	 * overload further down instead.
	 */
	public void setDiscountPrice(double discountPrice) {
		this.discountPrice = discountPrice;
	}

	/**
	 * Keeps the fraction of a double argument; a call with an int literal picks the int overload
	 * below.
	 */
	public void setShopActualTotalCash(double shopActualTotalCash) {
		this.shopActualTotalCash = shopActualTotalCash;
	}

	public List<AppCouponDto> getCouponList() {
		return couponList;
	}

	public void setCouponList(List<AppCouponDto> couponList) {
		this.couponList = couponList;
	}

	public double getDiscountPrice() {
		return discountPrice;
	}

	public List<ShopCartItem> getCartItems() {
		return cartItems;
	}
	public void setCartItems(List<ShopCartItem> cartItems) {
		this.cartItems = cartItems;
	}
	public FreightDto getCurrentSelectTransfee() {
		return currentSelectTransfee;
	}
	public void setCurrentSelectTransfee(FreightDto currentSelectTransfee) {
		this.currentSelectTransfee = currentSelectTransfee;
	}
	public List<FreightDto> getTransfeeDtos() {
		return transfeeDtos;
	}
	public void setTransfeeDtos(List<FreightDto> transfeeDtos) {
		this.transfeeDtos = transfeeDtos;
	}
	/**
	 * An int argument resolves here rather than to the double overload and is widened, e.g. 15
	 * becomes 15.0, so no fraction arrives this way.
	 */
	public void setDiscountPrice(int discountPrice) {
		this.discountPrice = discountPrice;
	}

	public boolean isFreePostage() {
		return freePostage;
	}
	public void setFreePostage(boolean freePostage) {
		this.freePostage = freePostage;
	}
	public double getFreightAmount() {
		return freightAmount;
	}
	public void setFreightAmount(double freightAmount) {
		this.freightAmount = freightAmount;
	}
	public double getShopActualTotalCash() {
		return shopActualTotalCash;
	}
	/**
	 * Int overload: 30 is stored as 30.0 in the double field.
	 */
	public void setShopActualTotalCash(int shopActualTotalCash) {
		this.shopActualTotalCash = shopActualTotalCash;
	}
	public int getShopId() {
		return shopId;
	}
	public void setShopId(int shopId) {
		this.shopId = shopId;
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
	public int getShopTotalVolume() {
		return shopTotalVolume;
	}
	public void setShopTotalVolume(int shopTotalVolume) {
		this.shopTotalVolume = shopTotalVolume;
	}
	public int getShopTotalWeight() {
		return shopTotalWeight;
	}
	public void setShopTotalWeight(int shopTotalWeight) {
		this.shopTotalWeight = shopTotalWeight;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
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


	public int getTotalcount() {
		return totalcount;
	}

	public void setTotalcount(int totalcount) {
		this.totalcount = totalcount;
	}
}
