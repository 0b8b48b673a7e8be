/*
 * Summarises system messages: whether any exist, one MsgDto, and an unread count, each behind a
 * getter and setter.
 */
package cn.com.pelveno.administrator.myapplication.entity;

import java.io.Serializable;

public class SystemDto implements Serializable{
    private boolean isHave;
    private MsgDto message;
    private double unreadCount;

    /**
     * Keeps the field's is prefix, giving the bean pair isIsHave and setIsHave.
     */
    public boolean isIsHave() {
        return isHave;
    }

    public void setIsHave(boolean isHave) {
        this.isHave = isHave;
    }

    public MsgDto getMessage() {
        return message;
    }

    public void setMessage(MsgDto message) {
        this.message = message;
    }

    /**
     * The count is stored as a double, not an int.
     */
    public double getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(double unreadCount) {
        this.unreadCount = unreadCount;
    }
}
