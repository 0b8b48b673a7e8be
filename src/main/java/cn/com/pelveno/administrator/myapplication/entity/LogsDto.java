/*
 * Holds one time and one text entry as plain strings. The time is not parsed, so its format is
 * whatever the source supplied.
 */
package cn.com.pelveno.administrator.myapplication.entity;

import java.io.Serializable;

/**
 * One step of a parcel's way.
 */
public class LogsDto implements Serializable {

    private String time;
    private String context;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }
}
