/*
 * Holds one product line of a points-shop order as a Serializable bean, with a money price and
 * point values side by side.
 */
package cn.com.pelveno.administrator.myapplication.entity;

import java.io.Serializable;

/**
 * A product of a points-shop order.
 */
public class IntegralOrderItemDto implements Serializable {

    private long prodId;
    private String prodName;
    private String prodPic;
    private double price;
    /**
     * basketCount, exchangeIntegral and totalIntegral are ints that read 0 when unset; price is a
     * double and never null.
     */
    private int basketCount;
    private int exchangeIntegral;
    /**
     * totalIntegral is a stored value with no link to exchangeIntegral or basketCount: raising
     * basketCount from 3 to 4 leaves totalIntegral at whatever was last set.
     */
    private int totalIntegral;

    public long getProdId() {
        return prodId;
    }

    public void setProdId(long prodId) {
        this.prodId = prodId;
    }

    public String getProdName() {
        return prodName;
    }

    public void setProdName(String prodName) {
        this.prodName = prodName;
    }

    public String getProdPic() {
        return prodPic;
    }

    public void setProdPic(String prodPic) {
        this.prodPic = prodPic;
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

    public int getExchangeIntegral() {
        return exchangeIntegral;
    }

    public void setExchangeIntegral(int exchangeIntegral) {
        this.exchangeIntegral = exchangeIntegral;
    }

    public int getTotalIntegral() {
        return totalIntegral;
    }

    public void setTotalIntegral(int totalIntegral) {
        this.totalIntegral = totalIntegral;
    }
}
