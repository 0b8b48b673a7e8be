/*
 * Wraps one page of products: two int counters plus the list of AppProdDto rows, all Serializable.
 */
package cn.com.pelveno.administrator.myapplication.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a shop's product list.
 */
public class AppProdListDto implements Serializable {

    private int currPage;
    private int pageCount;
    /**
     * The getter hands back the stored list itself, so changes made through it alter this object;
     * an unset list reads as null, not empty.
     */
    private List<AppProdDto> resultList;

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

    public List<AppProdDto> getResultList() {
        return resultList;
    }

    public void setResultList(List<AppProdDto> resultList) {
        this.resultList = resultList;
    }
}
