/*
 * Pairs an available prepaid balance, kept as a String, with a phone number. Both are private, sit
 * behind getters and setters, and read null until set.
 */
package cn.com.pelveno.administrator.myapplication.entity;

public class RepositDto {
    private String availablePredeposit;
    private String phone;

    public String getAvailablePredeposit() {
        return availablePredeposit;
    }

    public void setAvailablePredeposit(String availablePredeposit) {
        this.availablePredeposit = availablePredeposit;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
