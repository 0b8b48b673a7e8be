/*
 * Records one change of the user's points as a Serializable bean of three stored values.
 */
package cn.com.pelveno.administrator.myapplication.entity;

import java.io.Serializable;

/**
 * One change of the user's points.
 */
public class IntegralDto implements Serializable {

    /**
     * integralNum is a plain int, so a negative amount fits; it and addTime read 0 when never set.
     */
    private int integralNum;
    private String logDesc;
    private long addTime;

    public int getIntegralNum() {
        return integralNum;
    }

    public void setIntegralNum(int integralNum) {
        this.integralNum = integralNum;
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
}
