/*
 * Holds a response status, version id, message and a list of named int codes.
 */
package cn.com.pelveno.administrator.myapplication.entity;

import java.util.List;

public class Feedback {

    public int status;
    public String verId;
    public String msg;
    public List<ResultBean> result;

    public static class ResultBean {

        public String name;
        public int code;

        /**
         * Returns just the name, so string conversion leaves out the code.
         */
        @Override
        public String toString() {
            return this.name;
        }
    }
}
