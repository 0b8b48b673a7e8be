/*
 * Holds one parcel record: a carrier name, a flow id, a goods count, and the step log kept as one
 * raw JSON string.
 */
package cn.com.pelveno.administrator.myapplication.entity;

import java.io.Serializable;

/**
 * The parcel of an order; logs is the JSON text of its steps (LogsDto).
 */
public class OrderLogisticsDto implements Serializable {

    private String deyName;
    private String dvyFlowId;
    /**
     * Not parsed here, so callers must turn the text into LogsDto objects themselves. A null or
     * malformed value is passed through unchanged.
     */
    private String logs;
    private int goodsnum;

    public String getDeyName() {
        return deyName;
    }

    public void setDeyName(String deyName) {
        this.deyName = deyName;
    }

    public String getDvyFlowId() {
        return dvyFlowId;
    }

    public void setDvyFlowId(String dvyFlowId) {
        this.dvyFlowId = dvyFlowId;
    }

    public String getLogs() {
        return logs;
    }

    public void setLogs(String logs) {
        this.logs = logs;
    }

    public int getGoodsnum() {
        return goodsnum;
    }

    public void setGoodsnum(int goodsnum) {
        this.goodsnum = goodsnum;
    }
}
