/*
 * Holds the details of one wallet bill as a Serializable bean of stored values, with no field
 * derived from another.
 */
package cn.com.pelveno.administrator.myapplication.entity;

import java.io.Serializable;

/**
 * The details of one bill of the wallet.
 */
public class BillItemDto implements Serializable {

    private String sn;
    /**
     * type is a plain int, while billStatus and payType are kept as text; nothing here maps any of
     * them to a label or checks a range, and an unset type reads as 0.
     */
    private int type;
    /**
     * amount is a primitive double, so it is never null and reads 0.0 when absent; as binary
     * floating point, 0.1 + 0.2 gives 0.30000000000000004, so exact money display needs rounding
     * or BigDecimal.
     */
    private double amount;
    private long crtime;
    private String billStatus;
    private String payType;
    private String userName;
    private String portraitPic;
    private String des;
    private String dec;

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public long getCrtime() {
        return crtime;
    }

    public void setCrtime(long crtime) {
        this.crtime = crtime;
    }

    public String getBillStatus() {
        return billStatus;
    }

    public void setBillStatus(String billStatus) {
        this.billStatus = billStatus;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPortraitPic() {
        return portraitPic;
    }

    public void setPortraitPic(String portraitPic) {
        this.portraitPic = portraitPic;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getDec() {
        return dec;
    }

    public void setDec(String dec) {
        this.dec = dec;
    }
}
