/*
 * Pairs a goods count with a refund amount as primitives, so both read 0 when never set. Nothing
 * checks one against the other.
 */
package cn.com.pelveno.administrator.myapplication.entity;

import java.io.Serializable;

/**
 * How much of an order item can be refunded.
 */
public class RefundAmountDetail implements Serializable {

    private int goodsCount;
    private double refundAmount;

    public int getGoodsCount() {
        return goodsCount;
    }

    public void setGoodsCount(int goodsCount) {
        this.goodsCount = goodsCount;
    }

    public double getRefundAmount() {
        return refundAmount;
    }

    public void setRefundAmount(double refundAmount) {
        this.refundAmount = refundAmount;
    }
}
