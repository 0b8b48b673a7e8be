/*
 * Holds one page of hall results with paging counters and a list of summary entries.
 */
package cn.com.pelveno.administrator.myapplication.entity;

import java.io.Serializable;
import java.util.List;

public class EhallDto implements Serializable {

    public int currPage;
    public int pageSize;
    public int pageCount;
    public int totalCount;

    public List<ResultListBean> resultList;

    /**
     * Static, so entries are created without an outer page instance.
     */
    public static class ResultListBean {

        public long id;
        public String hallAddress;
        public String hallAppearance;
        public String hallArea;
        public String hallCity;
        public String hallName;
    }
}
