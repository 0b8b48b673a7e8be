/*
 * Holds a prepay result as a String stored under PASSWORD_CALLBACK and a boolean status, each
 * behind its own getter and setter.
 */
package cn.com.pelveno.administrator.myapplication.entity;

public class PrePayInfo {
    private String PASSWORD_CALLBACK;
    /**
     * Reads false until setStatus is called.
     */
    private boolean status;

    public String getPASSWORD_CALLBACK() {
        return PASSWORD_CALLBACK;
    }

    public void setPASSWORD_CALLBACK(String PASSWORD_CALLBACK) {
        this.PASSWORD_CALLBACK = PASSWORD_CALLBACK;
    }

    public boolean getStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
