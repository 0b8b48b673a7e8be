/*
 * Industry is a holder for one industry with an Id and name. list holds its sub-entries, which
 * have the same Id and name shape.
 */
package cn.com.pelveno.administrator.myapplication.toysnews.newsbean;

import java.util.List;

public class Industry {
    /**
     * Id : 1
     * name : 文化用品
     */
    public long Id;
    public String name;
    public List<ListBean> list;

    public static class ListBean {
        public long Id;
        public String name;
    }
}
