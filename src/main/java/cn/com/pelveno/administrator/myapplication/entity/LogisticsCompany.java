/*
 * Wraps a status, a message, a version id and a result list. ResultBean's toString returns only
 * its name, so anything that prints a ResultBean shows just that name.
 */
package cn.com.pelveno.administrator.myapplication.entity;

import java.util.List;

public class LogisticsCompany {
    public int status;
    public String msg;
    public String verId;
    public List<Feedback.ResultBean> result;
    public static class ResultBean {
        public String name;
        public int code;

        @Override
        public String toString() {
            return name;
        }
    }
}
