/*
 * Holds a base spend amount and the points value tied to it, both as doubles.
 */
package cn.com.pelveno.administrator.myapplication.entity;

import java.io.Serializable;

public class IntegralRule implements Serializable {
    private static final long serialVersionUID = 7608309839997831622L;
    /**
     * 基础消费额
     */
    double basePayCount;
    /**
     * 多少积分
     */
    double integralValue;

    /**
     * No rate is computed here; a caller forming points per unit, e.g. 10 / 100 = 0.1, gets
     * Infinity or NaN from a base of 0.0.
     */
    public double getBasePayCount() {
        return basePayCount;
    }

    public void setBasePayCount(double basePayCount) {
        this.basePayCount = basePayCount;
    }

    public double getIntegralValue() {
        return integralValue;
    }

    public void setIntegralValue(double integralValue) {
        this.integralValue = integralValue;
    }

}
