/*
 * Holds one shop-home product as a Serializable bean; it has the same fields as AppProdDto except
 * price and cityName.
 */
package cn.com.pelveno.administrator.myapplication.entity;

import java.io.Serializable;

/**
 * A product on a shop's home page.
 */
public class AppStoreProductDto implements Serializable {

    private long prodId;
    private String name;
    private String pic;
    /**
     * cash is a boxed Double that stays null when absent, so unboxing it without a null check
     * throws NullPointerException; kind and first_wholesale_num read as 0 when unset.
     */
    private Double cash;
    private int kind;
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

    public int getKind() {
        return kind;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public int getFirst_wholesale_num() {
        return first_wholesale_num;
    }

    public void setFirst_wholesale_num(int first_wholesale_num) {
        this.first_wholesale_num = first_wholesale_num;
    }
}
