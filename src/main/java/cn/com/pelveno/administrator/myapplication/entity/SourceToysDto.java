/*
 * One page of product results: paging counters plus the items on that page, each with price, name,
 * picture, model string and id, all public fields.
 */
package cn.com.pelveno.administrator.myapplication.entity;

import java.io.Serializable;
import java.util.List;

public class SourceToysDto implements Serializable {

    public int totalCount;
    public int pageCount;
    public int pageSize;
    public int currPage;
    public List<ResultListBean> resultList;

    public static class ResultListBean {
        public double price;
        public String name;
        public String pic;
        public String productMarque;
        public long id;
    }
}
