/*
 * Describes one product line of an order: ids, name, picture and attribute text, a cash amount and
 * a quantity, a comment status, and a refund id, state and kind. Every field is a plain value with
 * a getter and setter, and nothing ties the refund fields to each other.
 */
package cn.com.pelveno.administrator.myapplication.entity;

import java.io.Serializable;

/**
 * A product line of an order.
 */
public class OderItemDto implements Serializable {

    private String subItemId;
    private String prodId;
    private String prodName;
    private String pic;
    private String attribute;
    /**
     * Held as a double while the ids above are strings. No total is derived here from it and
     * basketCount.
     */
    private double cash;
    private int basketCount;
    private int commSts;
    /**
     * refundId, refundState and refundType are primitives, so a line with no refund reads 0 in all
     * three. A stored 0 cannot be told apart from a value that was never set.
     */
    private long refundId;
    private int refundState;
    private int refundType;

    public String getSubItemId() {
        return subItemId;
    }

    public void setSubItemId(String subItemId) {
        this.subItemId = subItemId;
    }

    public String getProdId() {
        return prodId;
    }

    public void setProdId(String prodId) {
        this.prodId = prodId;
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

    public double getCash() {
        return cash;
    }

    public void setCash(double cash) {
        this.cash = cash;
    }

    public int getBasketCount() {
        return basketCount;
    }

    public void setBasketCount(int basketCount) {
        this.basketCount = basketCount;
    }

    public int getCommSts() {
        return commSts;
    }

    public void setCommSts(int commSts) {
        this.commSts = commSts;
    }

    public long getRefundId() {
        return refundId;
    }

    public void setRefundId(long refundId) {
        this.refundId = refundId;
    }

    public int getRefundState() {
        return refundState;
    }

    public void setRefundState(int refundState) {
        this.refundState = refundState;
    }

    public int getRefundType() {
        return refundType;
    }

    public void setRefundType(int refundType) {
        this.refundType = refundType;
    }
}
