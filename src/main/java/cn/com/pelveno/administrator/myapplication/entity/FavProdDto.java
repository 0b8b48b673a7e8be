/*
 * Holds one favourite product as a Serializable bean; its own id is a String and the product's
 * prodId a long, two separate values that setting one never changes.
 */
package cn.com.pelveno.administrator.myapplication.entity;

import java.io.Serializable;

/**
 * A favourite product.
 */
public class FavProdDto implements Serializable {

    private String id;
    private long prodId;
    private String prodName;
    private String prodMarque;
    /**
     * price is kept as a String here, unlike the numeric prices of AppProdDto, so any arithmetic
     * needs parsing, and a non-numeric value makes Double.parseDouble throw NumberFormatException.
     */
    private String price;
    private String pic;
    private String city;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    public String getProdMarque() {
        return prodMarque;
    }

    public void setProdMarque(String prodMarque) {
        this.prodMarque = prodMarque;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
