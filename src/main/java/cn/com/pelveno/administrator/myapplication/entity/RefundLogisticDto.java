package cn.com.pelveno.administrator.myapplication.entity;

import java.io.Serializable;

/**
 * A delivery company to choose for a return.
 */
public class RefundLogisticDto implements Serializable {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
