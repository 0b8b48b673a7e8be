/*
 * Response wrapper with a status code, a version ID, a message and a list of category entries.
 * Each entry carries a type, an icon, a URL, a name and an ID.
 */
package cn.com.pelveno.administrator.myapplication.entity;

import java.io.Serializable;
import java.util.List;

public class RecommendTypeDto implements Serializable{

    /**
     * status : 0
     * verId : 1436593880841
     * msg :
     */

    public int status;
    public String verId;
    public String msg;
    /**
     * types : 1
     * url :
     * typename : 女装
     * typeid : 14
     */

    public List<ResultBean> result;

    public static class ResultBean implements Serializable {
        public int types;
        public String icon;
        public String url;
        public String typename;
        /**
         * typeid is an int here but a long in RecommendType, so copying it across widens without
         * loss.
         */
        public int typeid;
    }
}
