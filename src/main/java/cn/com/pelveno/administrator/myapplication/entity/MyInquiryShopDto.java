/*
 * Summarises one inquiry for a list, with its items held as MyInquiryProDto. Several shared names
 * have a different type than in MyInquiryDetailDto: deleteStatus and remindOffer are strings and
 * updateDate is a double. Values therefore cannot be copied across between the two classes as they
 * stand.
 */
package cn.com.pelveno.administrator.myapplication.entity;

import java.util.List;

/** 我的询价列表*/
public class MyInquiryShopDto {

	public double actualTotal;
	public String cancelReason;
	public String deleteStatus;
	public String dvyDate;
	public long hallId;
	public String hallName;
	public long id;
	public boolean isOffered;
	public String orderRemark;
	public String other;
	public String prodName;
	public int productNums;
	public String remindOffer;
	public String remindOfferTime;
	public int status;
	public String subDate;
	public long subId;
	public String subNum;
	public String subType;
	public double total;
	public double updateDate;
	public String userId;
	public String userName;
	public List<MyInquiryProDto> subOrderItemDtos;
}
