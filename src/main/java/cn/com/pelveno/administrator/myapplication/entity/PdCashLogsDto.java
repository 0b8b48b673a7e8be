/*
 * Holds one page of withdrawal records: the page number, the count of pages and that page's
 * SpendDetailDto list, with plain accessors and no checks.
 */
package cn.com.pelveno.administrator.myapplication.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the withdrawal history.
 */
public class PdCashLogsDto implements Serializable {

    private int currPage;
    private int pageCount;
    /**
     * Null until set. Java serialization also needs the list and each SpendDetailDto in it to be
     * serializable.
     */
    private List<SpendDetailDto> resultList;

    public int getCurrPage() {
        return currPage;
    }

    public void setCurrPage(int currPage) {
        this.currPage = currPage;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public List<SpendDetailDto> getResultList() {
        return resultList;
    }

    public void setResultList(List<SpendDetailDto> resultList) {
        this.resultList = resultList;
    }
}
