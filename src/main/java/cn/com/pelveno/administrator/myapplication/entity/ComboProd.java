/*
 * Holds one combo product's name, picture, price and count as a Serializable bean.
 */
package cn.com.pelveno.administrator.myapplication.entity;

import java.io.Serializable;

/**
 * A product of a service combo.
 */
public class ComboProd implements Serializable {

    private String name;
    private String pic;
    /**
     * price is a double and count an int, both 0 when unset; nothing here multiplies them, so any
     * product such as 2 × 9.5 = 19.0 is left to the caller.
     */
    private double price;
    private int count;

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

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
