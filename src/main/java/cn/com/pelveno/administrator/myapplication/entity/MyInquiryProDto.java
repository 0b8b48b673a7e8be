/*
 * Holds one inquiry item as public fields. Unlike SubOrderItemDtosBean, isOffered is a boolean and
 * offerPrice a double, so values move between the two only with a type conversion.
 */
package cn.com.pelveno.administrator.myapplication.entity;

public class MyInquiryProDto {
	public String attribute;
	public String pic;
	public String hallCode;
	public String prodName;
	public boolean isOffered;
	public long id;
	public double offerPrice;
	public long subItemId;
	public long prodId;
	public long skuId;
	public double cash;
	public int basketCount;
	public double price;
	public String subItemNumber;
	public String prodMarque;
	public double productTotalAmout;
	public long snapshotId;
}
