/*
 * Holds one product of a list as a Serializable bean with plain getters and setters and no derived
 * values.
 */
package cn.com.pelveno.administrator.myapplication.entity;

import java.io.Serializable;

/**
 * A product in a product list.
 */
public class AppProdDto implements Serializable {

    private long prodId;
    private String name;
    private String pic;
    /**
     * cash and price are boxed Doubles, so they stay null when absent; unboxing one into a double,
     * for arithmetic or a double parameter, throws NullPointerException unless the caller checks
     * for null first.
     */
    private Double cash;
    private Double price;
    private int kind;
    private String cityName;
    /**
     * kind and first_wholesale_num are primitive ints and read as 0 when never set, so 0 cannot be
     * told apart from a missing value.
     */
    private int first_wholesale_num;

    public long getProdId() {
        return prodId;
    }

    public void setProdId(long prodId) {
        this.prodId = prodId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public Double getCash() {
        return cash;
    }

    public void setCash(Double cash) {
        this.cash = cash;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public int getKind() {
        return kind;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public int getFirst_wholesale_num() {
        return first_wholesale_num;
    }

    public void setFirst_wholesale_num(int first_wholesale_num) {
        this.first_wholesale_num = first_wholesale_num;
    }
}
