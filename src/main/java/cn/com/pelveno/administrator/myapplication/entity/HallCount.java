/*
 * Wraps a hall count in a result object beside the response status, version id and message.
 */
package cn.com.pelveno.administrator.myapplication.entity;

public class HallCount {

    public ResultBean result;
    public int status;
    public String verId;
    public String msg;

    public static class ResultBean {

        public int hallCount;
    }
}
