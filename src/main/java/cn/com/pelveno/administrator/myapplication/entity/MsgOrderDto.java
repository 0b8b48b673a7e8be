/*
 * Holds one message entry as public fields. The delete, global and level flags are kept as strings
 * and the status as an int, and siteInfoSubDto nests the item figures.
 */
package cn.com.pelveno.administrator.myapplication.entity;

import java.io.Serializable;

public class MsgOrderDto implements Serializable{

	public String deleteStatus;
	public String deleteStatus2;
	public String isGlobal;
	public int status;
	public String	userLevel;
	public SiteInfoSubDtoBean siteInfoSubDto;
	public String receiveName;
	public String sendName;
	public long id;
	public long msgId;
	public long recDate;
	public String title;
	public String text;
	public String passDate;

	/**
	 * Holds the nested item figures: two double amounts, item and sub numbers as strings, a
	 * product name, a picture and a product id.
	 */
	public static class SiteInfoSubDtoBean {
		public double actualTotal   ;
		public String subItemNumber ;
		public String subNumber     ;
		public double cash          ;
		public String prodName      ;
		public String pic           ;
		public long prodId          ;
	}

}
