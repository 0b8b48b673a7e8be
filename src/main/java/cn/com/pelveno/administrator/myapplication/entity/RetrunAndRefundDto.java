/*
 * Summarizes one after-sales return or refund, mostly as public fields: its state codes, an
 * amount, product and shop details, and the order items involved.
 */
package cn.com.pelveno.administrator.myapplication.entity;

import java.io.Serializable;
import java.util.List;

public class RetrunAndRefundDto implements Serializable {

	/**
	 * 申请状态:1为待审核,2为不同意,3为客户处理,4为管理员处理,5为信息完善,6为完成,7为申请店小二介入,8为邮费完善,9为退款失败
	 */
	public int applyState;
	/**
	 * 1为退货退款,2为退款
	 */
	public int applyType;
	
	/**
	 * 商品规格
	 */
	public String attribute;
	/**
	 * 退款总金额
	 */
	public int refundAmount;
	
	/**
	 * 退货商品件数
	 */
	public int goodsNum;
    /**
     * 商品名
     */
    public String productName;
    /**
	 * 商品图片 
	 */
	public String productImage;
	
	
	
	/**
	 * 店铺名
	 */
	public String shopName;
	/**
	 * 售后退单号
	 */
	public String refundSn;
	/**
	 * 店铺ID
	 */
	public Long shopId;

	
	
	/**
	 * 产品ID
	 */
	public Long productId;
	/**
	 * 记录id
	 */
	public int refundId;
	
	
	/**
	 * 订单详情集合
	 */
	List<OderItemDto> subOrderItemDtos;
	
	
	
	
	
	
	
	/**
	 * shopId and productId are boxed Longs, so they read null when unset, unlike the int fields,
	 * which read 0.
	 */
	public Long getShopId() {
		return shopId;
	}
	public void setShopId(Long shopId) {
		this.shopId = shopId;
	}
	/**
	 * This accessor pair is named ProdId but reads and writes the productId field.
	 */
	public Long getProdId() {
		return productId;
	}
	public void setProdId(Long productId) {
		this.productId = productId;
	}
	/**
	 * Returns the stored list reference. subOrderItemDtos is package-private, so code outside the
	 * package reaches it only through this pair.
	 */
	public List<OderItemDto> getSubOrderItemDtos() {
		return subOrderItemDtos;
	}
	public void setSubOrderItemDtos(List<OderItemDto> subOrderItemDtos) {
		this.subOrderItemDtos = subOrderItemDtos;
	}
	
}
