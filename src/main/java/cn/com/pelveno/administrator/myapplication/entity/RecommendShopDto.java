/*
 * Holds one recommended shop's summary as text fields, int counts, a double score and a long shop
 * ID, behind getters and setters.
 */
package cn.com.pelveno.administrator.myapplication.entity;

import java.io.Serializable;

public class RecommendShopDto implements Serializable{
	/**
	 * Fixed stream version ID; keep it unchanged while instances serialized earlier must still be
	 * readable.
	 */
	private static final long serialVersionUID = 1L;
	
	private String  briefDesc;		//店铺简介
	/**
	 * The counts and the score are primitives, so a missing value reads 0, not null.
	 */
	private int     commCount;		//评论数
	private String  logo;			//店铺头像
	private int     prodCount;		//商品数
	private String  province;		//所属省份
	private int     sales;			//销量
	private double  score;			//评分
	private long    shopId;			//店铺ID
	private String  siteName;		//店铺名称
	private String shortShopAddr;

	public String getBriefDesc() {
		return briefDesc;
	}
	public void setBriefDesc(String briefDesc) {
		this.briefDesc = briefDesc;
	}
	public int getCommCount() {
		return commCount;
	}
	public void setCommCount(int commCount) {
		this.commCount = commCount;
	}
	public String getLogo() {
		return logo;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	public int getProdCount() {
		return prodCount;
	}
	public void setProdCount(int prodCount) {
		this.prodCount = prodCount;
	}
	public String getProvince() {
		return province;
	}
	public void setProvince(String province) {
		this.province = province;
	}
	public int getSales() {
		return sales;
	}
	public void setSales(int sales) {
		this.sales = sales;
	}
	public double getScore() {
		return score;
	}
	public void setScore(double score) {
		this.score = score;
	}
	/**
	 * shopId is a primitive long, so 0 is what an unset ID reads. PurchaseDto and
	 * RetrunAndRefundDto instead use a boxed Long, which reads null.
	 */
	public long getShopId() {
		return shopId;
	}
	public void setShopId(long shopId) {
		this.shopId = shopId;
	}
	public String getSiteName() {
		return siteName;
	}
	public void setSiteName(String siteName) {
		this.siteName = siteName;
	}
}
