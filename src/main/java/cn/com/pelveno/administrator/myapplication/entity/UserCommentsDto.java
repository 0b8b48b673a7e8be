/*
 * Holds one bought item together with its comment state, as plain fields with accessors. Quantity,
 * unit price and total are stored separately and none of them is computed here.
 */
package cn.com.pelveno.administrator.myapplication.entity;

import java.io.Serializable;

/**
 * A bought item to comment on, with its comment state.
 */
public class UserCommentsDto implements Serializable {

    /**
     * Boxed and so nullable, unlike the primitive ids that follow, which read 0 when absent.
     */
    private Long id;
    private long prodId;
    private long subItemId;
    private String prodName;
    private String pic;
    private String attribute;
    private double price;
    /**
     * Kept apart from totalAmount below; nothing here checks that price times productCount equals
     * it, so price 12.5 with a count of 2 need not go with a total of 25.0.
     */
    private int productCount;
    private double totalAmount;
    private long shopId;
    private String shopName;
    /**
     * An int that holds whatever code the data carries; it is 0 when the key is missing.
     */
    private int status;
    /**
     * Gson binds by field name, so the JSON key has to be isAddComm. The accessors keep the "is"
     * inside their names (getIsAddComm and setIsAddComm) instead of taking the isX getter form.
     */
    private boolean isAddComm;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getProdId() {
        return prodId;
    }

    public void setProdId(long prodId) {
        this.prodId = prodId;
    }

    public long getSubItemId() {
        return subItemId;
    }

    public void setSubItemId(long subItemId) {
        this.subItemId = subItemId;
    }

    public String getProdName() {
        return prodName;
    }

    public void setProdName(String prodName) {
        this.prodName = prodName;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getAttribute() {
        return attribute;
    }

    public void setAttribute(String attribute) {
        this.attribute = attribute;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getProductCount() {
        return productCount;
    }

    public void setProductCount(int productCount) {
        this.productCount = productCount;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public long getShopId() {
        return shopId;
    }

    public void setShopId(long shopId) {
        this.shopId = shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean getIsAddComm() {
        return isAddComm;
    }

    public void setIsAddComm(boolean isAddComm) {
        this.isAddComm = isAddComm;
    }
}
