/*
 * Holds one balance change in two groups of fields: amount, logDesc and addTime, and recordMoney,
 * recordRemark and recordDate, the last three named as in SpendDetailDto. Data that uses only one
 * group fills just those fields, and the fields of the other group stay 0 or null.
 */
package cn.com.pelveno.administrator.myapplication.entity;

import java.io.Serializable;

/**
 * One change of the balance.
 */
public class SpendDto implements Serializable {

    /**
     * Money values are doubles, so sums can show binary rounding, for example 0.1 plus 0.2 gives
     * 0.30000000000000004.
     */
    private double amount;
    private String logDesc;
    private long addTime;
    private double recordMoney;
    private String recordRemark;
    private long recordDate;

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getLogDesc() {
        return logDesc;
    }

    public void setLogDesc(String logDesc) {
        this.logDesc = logDesc;
    }

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public double getRecordMoney() {
        return recordMoney;
    }

    public void setRecordMoney(double recordMoney) {
        this.recordMoney = recordMoney;
    }

    public String getRecordRemark() {
        return recordRemark;
    }

    public void setRecordRemark(String recordRemark) {
        this.recordRemark = recordRemark;
    }

    public long getRecordDate() {
        return recordDate;
    }

    public void setRecordDate(long recordDate) {
        this.recordDate = recordDate;
    }
}
