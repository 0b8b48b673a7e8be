/*
 * Carries one line of an order confirmation as plain fields with getters and setters; being
 * Serializable it can travel in an Intent or Bundle. No method computes or checks anything, so
 * each value is exactly what was set or parsed.
 */
package cn.com.pelveno.administrator.myapplication.entity;

import java.io.Serializable;

/**
 * An item of the order confirmation.
 */
public class ShopCartItem implements Serializable {

    /**
     * Strings stay null when the parsed data has no such key, while the int and double fields
     * below fall back to 0.
     */
    private String basketId;
    private String prodName;
    private String pic;
    private String cnProperties;
    /**
     * A double, so a line total taken as price times basketCount can show binary rounding: 0.1
     * times 3 gives 0.30000000000000004, which needs formatting before display.
     */
    private double price;
    /**
     * Primitive, so a count missing from the parsed data reads as 0 rather than null.
     */
    private int basketCount;
    private int kind;
    private int serveType;
    private String siteAddr;
    /**
     * Two stock counts are kept side by side; nothing in this class compares basketCount with
     * either one or limits it to them.
     */
    private int stocks;
    private int actualStocks;

    public String getBasketId() {
        return basketId;
    }

    public void setBasketId(String basketId) {
        this.basketId = basketId;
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

    public String getCnProperties() {
        return cnProperties;
    }

    public void setCnProperties(String cnProperties) {
        this.cnProperties = cnProperties;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getBasketCount() {
        return basketCount;
    }

    public void setBasketCount(int basketCount) {
        this.basketCount = basketCount;
    }

    public int getKind() {
        return kind;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public int getServeType() {
        return serveType;
    }

    public void setServeType(int serveType) {
        this.serveType = serveType;
    }

    public String getSiteAddr() {
        return siteAddr;
    }

    public void setSiteAddr(String siteAddr) {
        this.siteAddr = siteAddr;
    }

    public int getStocks() {
        return stocks;
    }

    public void setStocks(int stocks) {
        this.stocks = stocks;
    }

    public int getActualStocks() {
        return actualStocks;
    }

    public void setActualStocks(int actualStocks) {
        this.actualStocks = actualStocks;
    }
}
