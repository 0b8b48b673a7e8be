/*
 * Holds an order's delivery company name and waybill number as two Strings, both null until set
 * and stored as given, with no format check.
 */
package cn.com.pelveno.administrator.myapplication.entity;

import java.io.Serializable;

/**
 * The delivery company and waybill number of an order.
 */
public class DeliveryDto implements Serializable {

    private String delName;
    private String dvyFlowId;

    public String getDelName() {
        return delName;
    }

    public void setDelName(String delName) {
        this.delName = delName;
    }

    public String getDvyFlowId() {
        return dvyFlowId;
    }

    public void setDvyFlowId(String dvyFlowId) {
        this.dvyFlowId = dvyFlowId;
    }
}
