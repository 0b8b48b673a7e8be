/*
 * Holds one wallet top-up or withdrawal as a Serializable bean of four stored values.
 */
package cn.com.pelveno.administrator.myapplication.entity;

import java.io.Serializable;

/**
 * One top-up or withdrawal of the wallet.
 */
public class ChargeDetailDto implements Serializable {

    private String sn;
    /**
     * amount is text, so summing or comparing amounts needs parsing first, and a value that is not
     * a number makes Double.parseDouble throw NumberFormatException.
     */
    private String amount;
    private long addTime;
    private int paymentState;

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public int getPaymentState() {
        return paymentState;
    }

    public void setPaymentState(int paymentState) {
        this.paymentState = paymentState;
    }
}
