/*
 * Carries one message: an id, title and text, a receive time, a numeric status, a count and a
 * broadcast flag, each behind a plain getter and setter.
 */
package cn.com.pelveno.administrator.myapplication.entity;

import java.io.Serializable;

/**
 * A system or broadcast message.
 */
public class MsgDto implements Serializable {

    private long msgId;
    private String title;
    private String text;
    /**
     * A long with no unit fixed here; it reads 0 when never set.
     */
    private long recDate;
    private int status;
    private int count;
    /**
     * The accessors are named getIsBroadCast and setIsBroadCast, so JavaBeans introspection
     * reports the property as isBroadCast rather than broadCast.
     */
    private boolean isBroadCast;

    public long getMsgId() {
        return msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public long getRecDate() {
        return recDate;
    }

    public void setRecDate(long recDate) {
        this.recDate = recDate;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean getIsBroadCast() {
        return isBroadCast;
    }

    public void setIsBroadCast(boolean isBroadCast) {
        this.isBroadCast = isBroadCast;
    }
}
