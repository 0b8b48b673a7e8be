/*
 * Pairs an int shop id with free remark text. Nothing checks that the text is non-null or that
 * shop ids are unique across a list of these.
 */
package cn.com.pelveno.administrator.myapplication.entity;

import java.io.Serializable;

/**
 * The buyer's remark for one shop of an order.
 */
public class LeftRmark implements Serializable {

    private int shopId;
    private String left;

    public int getShopId() {
        return shopId;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public String getLeft() {
        return left;
    }

    public void setLeft(String left) {
        this.left = left;
    }
}
