/*
 * Holds one row of the bill list as a Serializable bean; it shares sn, type, amount and crtime
 * with BillItemDto and adds id, itemType and logDesc.
 */
package cn.com.pelveno.administrator.myapplication.entity;

import java.io.Serializable;

/**
 * One row of the wallet's bill list.
 */
public class BillListDto implements Serializable {

    /**
     * id and crtime are longs and type an int, all 0 when never set, so 0 is indistinguishable
     * from a missing value.
     */
    private long id;
    private String sn;
    private int type;
    private String itemType;
    /**
     * amount is a double here but a String in ChargeDetailDto.
     */
    private double amount;
    private long crtime;
    private String logDesc;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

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

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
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

    public String getLogDesc() {
        return logDesc;
    }

    public void setLogDesc(String logDesc) {
        this.logDesc = logDesc;
    }
}
