/*
 * Holds one family member, with name, relation and phone as strings, in a Serializable bean of
 * plain stored values.
 */
package cn.com.pelveno.administrator.myapplication.entity;

import java.io.Serializable;

/**
 * A family member of the user.
 */
public class FamilyDto implements Serializable {

    private String name;
    private String relation;
    private String phone;
    /**
     * receiveSms is a primitive boolean and reads false when never set; phone is stored as given,
     * with no format check.
     */
    private boolean receiveSms;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public boolean isReceiveSms() {
        return receiveSms;
    }

    public void setReceiveSms(boolean receiveSms) {
        this.receiveSms = receiveSms;
    }
}
