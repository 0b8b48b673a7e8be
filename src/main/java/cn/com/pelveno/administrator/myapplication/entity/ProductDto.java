/*
 * Holds one group-buy offer: its own id, the product and shop ids, a group price, a buy quantity,
 * an end time, and the full ProductDetailDto nested inside. Each has a plain getter and setter.
 */
package cn.com.pelveno.administrator.myapplication.entity;

import java.io.Serializable;

/**
 * A group-buying product.
 */
public class ProductDto implements Serializable {

    private long id;
    /**
     * A long here, while the nested ProductDetailDto keeps prodId as a String, so comparing the
     * two needs a conversion; nothing keeps them equal.
     */
    private long productId;
    private long shopId;
    private double groupPrice;
    private int buyQuantity;
    /**
     * A long with no unit fixed here; it reads 0 when never set.
     */
    private long endTime;
    private ProductDetailDto productDto;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getProductId() {
        return productId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public long getShopId() {
        return shopId;
    }

    public void setShopId(long shopId) {
        this.shopId = shopId;
    }

    public double getGroupPrice() {
        return groupPrice;
    }

    public void setGroupPrice(double groupPrice) {
        this.groupPrice = groupPrice;
    }

    public int getBuyQuantity() {
        return buyQuantity;
    }

    public void setBuyQuantity(int buyQuantity) {
        this.buyQuantity = buyQuantity;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public ProductDetailDto getProductDto() {
        return productDto;
    }

    public void setProductDto(ProductDetailDto productDto) {
        this.productDto = productDto;
    }
}
