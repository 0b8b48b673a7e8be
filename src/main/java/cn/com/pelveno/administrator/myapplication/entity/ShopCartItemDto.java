/*
 * Holds one cart entry's SKU as plain fields with accessors. Server values and the screen-only
 * checked flag sit side by side, and no method derives one field from another, so a caller that
 * changes a count or a price must also set any related field itself.
 */
package cn.com.pelveno.administrator.myapplication.entity;

import java.io.Serializable;

/**
 * One SKU of a cart entry. checked is the state the cart screen shows.
 */
public class ShopCartItemDto implements Serializable {

    private String basketId;
    private String prodId;
    /**
     * Boxed, unlike siteId below, so a missing SKU stays null, and unboxing it into a long then
     * throws NullPointerException.
     */
    private Long skuId;
    private long siteId;
    private String cnProperties;
    private double price;
    /**
     * Set on its own, apart from price and basketCount; nothing here keeps it equal to their
     * product, so price 2.5 with count 4 need not give a total of 10.0.
     */
    private double total;
    private int basketCount;
    private int firstWholesaleNum;
    private int stocks;
    private int status;
    /**
     * An int kept apart from the boolean checked below; setting one leaves the other unchanged, so
     * code that changes the selection has to update whichever field its reader uses.
     */
    private int checkSts;
    private int kind;
    private int serveType;
    private boolean supportstore;
    /**
     * Plain booleans default to false on each new instance and whenever the parsed data lacks the
     * key.
     */
    private boolean failure;
    /**
     * Starts false on every new instance, so a freshly parsed entry shows as unchecked until some
     * code sets it.
     */
    private boolean checked;

    public String getBasketId() {
        return basketId;
    }

    public void setBasketId(String basketId) {
        this.basketId = basketId;
    }

    public String getProdId() {
        return prodId;
    }

    public void setProdId(String prodId) {
        this.prodId = prodId;
    }

    public Long getSkuId() {
        return skuId;
    }

    public void setSkuId(Long skuId) {
        this.skuId = skuId;
    }

    public long getSiteId() {
        return siteId;
    }

    public void setSiteId(long siteId) {
        this.siteId = siteId;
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

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public int getBasketCount() {
        return basketCount;
    }

    public void setBasketCount(int basketCount) {
        this.basketCount = basketCount;
    }

    public int getFirstWholesaleNum() {
        return firstWholesaleNum;
    }

    public void setFirstWholesaleNum(int firstWholesaleNum) {
        this.firstWholesaleNum = firstWholesaleNum;
    }

    public int getStocks() {
        return stocks;
    }

    public void setStocks(int stocks) {
        this.stocks = stocks;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getCheckSts() {
        return checkSts;
    }

    public void setCheckSts(int checkSts) {
        this.checkSts = checkSts;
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

    public boolean isSupportstore() {
        return supportstore;
    }

    public void setSupportstore(boolean supportstore) {
        this.supportstore = supportstore;
    }

    public boolean isFailure() {
        return failure;
    }

    public void setFailure(boolean failure) {
        this.failure = failure;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
