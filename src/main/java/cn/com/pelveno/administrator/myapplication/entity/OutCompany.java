/*
 * Holds one page of company entries, each with a name, a logo and an id, plus paging counts.
 * pageCount and currPage are stored as received, not computed from totalCount and pageSize.
 */
package cn.com.pelveno.administrator.myapplication.entity;

import java.io.Serializable;
import java.util.List;

public class OutCompany implements Serializable {

    public int totalCount;

    public int pageSize;

    public int pageCount;

    public int currPage;

    public List<ResultListBean> resultList;

    public static class ResultListBean implements Serializable {

        public String companyName;

        public String logo;

        public long id;
    }

}
