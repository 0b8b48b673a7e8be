/*
 * Holds one withdrawal record as three plain fields with accessors, with no checks and no derived
 * values.
 */
package cn.com.pelveno.administrator.myapplication.entity;

import java.io.Serializable;

/**
 * One withdrawal of the distribution earnings.
 */
public class SpendDetailDto implements Serializable {

    private double recordMoney;
    private String recordRemark;
    /**
     * A primitive long, so an absent value reads as 0.
     */
    private long recordDate;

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
