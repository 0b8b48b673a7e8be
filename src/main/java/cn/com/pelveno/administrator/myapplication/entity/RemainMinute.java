/*
 * Response wrapper whose result holds a remaining time as two ints, seconds and minutes, alongside
 * a status code, a version ID and a message.
 */
package cn.com.pelveno.administrator.myapplication.entity;

public class RemainMinute {
    /**
     * status : 0
     * result : {"remainSeconds":227,"remainMinute":3}
     * verId : 1424071059291
     * msg :
     */

    public int status;
    /**
     * remainSeconds : 227
     * remainMinute : 3
     */

    public ResultBean result;
    public String verId;
    public String msg;

    public static class ResultBean {
        public int remainSeconds;
        public int remainMinute;
    }
}
