/*
 * Describes one inquiry order in full: contact and company text, ids, dates kept as strings, and
 * totals as doubles. Its items come in two views: a flat subOrderItemDtos list, and
 * subFactoryDtos, where each factory carries its own item list. Nothing here links the two lists
 * or keeps them in step, so a change made through one is not seen in the other.
 */
package cn.com.pelveno.administrator.myapplication.entity;

import java.util.List;

public class MyInquiryDetailDto {
	public String contactName;
	public String contactMobile;//提交 询价单手机号

	public String other;
	public String companyName;
	public String orderRemark;
	public long id;
	public long subId;
	public int deleteStatus;
	public String subType;
	public String userId;
	public String updateDate;
	public String dvyDate;
	public double total;
	public String subNum;
	public String subDate;
	public String prodName;
	public int productNums;
	public String cancelReason;//cancel_reason 取消原因
	public String contactTelephone;//联系人电话
	public double actualTotal;
	public List<SubOrderItemDtosBean> subOrderItemDtos;
	public String userName;
	public int status;
	public String remindOfferTime;
	public String hallName;
	public long hallId;
	public List<FactoryItemDtoBea> subFactoryDtos;
	/**
	 * This order-level flag is a boolean, while SubOrderItemDtosBean.isOffered is an int, so
	 * comparing the two needs a conversion.
	 */
	public boolean isOffered;//是否报过价
	public boolean remindOffer;//是否点过提醒报价

	public static class SubOrderItemDtosBean {
		public long id;
		public long factoryId;
		public long subItemId;
		public double cash;
		public String subItemNumber;
		public String prodName;
		public String pic;
		public double price;
		public long snapshotId;
		public long prodId;
		public long skuId;
		public double productTotalAmout;
		public int isOffered;
		public String offerPrice;
		public String contactTel;
		public String factoryName;
		public String contactMobile;
		public String attribute;
		public String prodMarque;
		public String hallCode;
		public int basketCount;

		/**
		 * Each item can carry several SKU rows and a list of key/value user parameters. Either
		 * list may be left unset, in which case the field stays null.
		 */
		public List<SkuListBean> skuList;

		public List<parameterBean> userParameter;

		public static class parameterBean {
			public String key;
			public String value;
		}

		/**
		 * A SKU row. It holds both id and skuId as separate longs, and stock as beforeStock,
		 * actualStocks and stocks; none of these is derived from another here.
		 */
		public static class SkuListBean {
			public long id;
			public long prodId;
			public String name;
			public String pic;
			public String hallCode;
			public String outerId;
			public double price;
			public String skuDeliveryTime;
			public int beforeStock;
			public int actualStocks;
			public String properties;
			public String property;
			public String cnProperties;
			public int status;
			public String partyCode;
			public String modelId;
			public String modifyDate;
			public String recDate;
			public int stocks;
			public String userProperties;
			public long skuId;
		}
	}

	public static class FactoryItemDtoBea {
		public long id;
		public long factoryId;
		public String factoryName;
		public String contactMobile;
		public String contactTel;
		public List<SubOrderItemDtosBean> subOrderItemDtos;
	}
}
