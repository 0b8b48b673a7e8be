/*
 * Holds an order submission result as a serializable bean of strings: a settlement type, an order
 * number, a subject text, a predeposit balance, a pay code and a total amount. Every field has a
 * getter and setter pair, and four of them are also public, so code can read or write them
 * directly.
 */
package cn.com.pelveno.administrator.myapplication.entity;

import java.io.Serializable;

public class SubmitOrderDto  implements Serializable {

    private String subSettlementType;
    public String subNumber;
    private String subjects;
    public String availablePredeposit;
    public String payCode;
    /**
     * Fixed serial version; if it changes, instances serialized under the old value fail to
     * deserialize.
     */
    private static final long serialVersionUID = 1l;
    /**
     * The amount is a String, so callers must parse it before doing arithmetic.
     */
    public String totalAmount;

    public String getSubSettlementType() {
        return subSettlementType;
    }

    public void setSubSettlementType(String subSettlementType) {
        this.subSettlementType = subSettlementType;
    }

    public String  getSubNumber() {
        return subNumber;
    }

    public void setSubNumber(String subNumber) {
        this.subNumber = subNumber;
    }

    public String getSubjects() {
        return subjects;
    }

    public void setSubjects(String subjects) {
        this.subjects = subjects;
    }

    public String getAvailablePredeposit() {
        return availablePredeposit;
    }

    public void setAvailablePredeposit(String availablePredeposit) {
        this.availablePredeposit = availablePredeposit;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getPayCode() {
        return payCode;
    }

    public void setPayCode(String payCode) {
        this.payCode = payCode;
    }
}
