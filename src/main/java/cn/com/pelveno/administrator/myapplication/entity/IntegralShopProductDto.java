/*
 * Carries one points-shop product: its identity, text and image, a cash price and a points cost,
 * stock and limit settings, and a buy count kept on the same object. Every member is a plain field
 * with a getter and setter, and nothing checks one value against another.
 */
package cn.com.pelveno.administrator.myapplication.entity;

import java.io.Serializable;

/**
 * A product of the points shop. buyCount is the chosen count, set by the detail screen.
 */
public class IntegralShopProductDto implements Serializable {

    private long id;
    private String name;
    private String prodImage;
    private String prodDesc;
    /**
     * Boxed, so a missing price stays null; unboxing it into a double without a null check throws
     * NullPointerException.
     */
    private Double price;
    /**
     * Boxed like price, so it can be null. The int fields below cannot be null and read 0 when
     * never set.
     */
    private Integer exchangeIntegral;
    private int prodStock;
    private int isLimit;
    private int limitNum;
    /**
     * Held as text rather than a number, so callers must parse it before use. Nothing here checks
     * it against prodStock or limitNum.
     */
    private String buyCount;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProdImage() {
        return prodImage;
    }

    public void setProdImage(String prodImage) {
        this.prodImage = prodImage;
    }

    public String getProdDesc() {
        return prodDesc;
    }

    public void setProdDesc(String prodDesc) {
        this.prodDesc = prodDesc;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public Integer getExchangeIntegral() {
        return exchangeIntegral;
    }

    public void setExchangeIntegral(Integer exchangeIntegral) {
        this.exchangeIntegral = exchangeIntegral;
    }

    public int getProdStock() {
        return prodStock;
    }

    public void setProdStock(int prodStock) {
        this.prodStock = prodStock;
    }

    public int getIsLimit() {
        return isLimit;
    }

    public void setIsLimit(int isLimit) {
        this.isLimit = isLimit;
    }

    public int getLimitNum() {
        return limitNum;
    }

    public void setLimitNum(int limitNum) {
        this.limitNum = limitNum;
    }

    public String getBuyCount() {
        return buyCount;
    }

    public void setBuyCount(String buyCount) {
        this.buyCount = buyCount;
    }
}
