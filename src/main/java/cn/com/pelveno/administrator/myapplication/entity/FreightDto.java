/*
 * Holds one transport option for a shop with its fee and a selection flag, as a Serializable bean.
 */
package cn.com.pelveno.administrator.myapplication.entity;

import java.io.Serializable;

/**
 * A transport mode offered for a shop's goods with its fee.
 */
public class FreightDto implements Serializable {

    private String freightMode;
    private String desc;
    private double deliveryAmount;
    /**
     * selected starts false and is set per object; nothing here clears the flag on other
     * FreightDto objects, so keeping one option selected in a list is up to the code that sets it.
     */
    private boolean selected;

    public String getFreightMode() {
        return freightMode;
    }

    public void setFreightMode(String freightMode) {
        this.freightMode = freightMode;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public double getDeliveryAmount() {
        return deliveryAmount;
    }

    public void setDeliveryAmount(double deliveryAmount) {
        this.deliveryAmount = deliveryAmount;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
