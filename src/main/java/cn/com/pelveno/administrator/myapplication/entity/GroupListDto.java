/*
 * Wraps one page of the group-buying list: two int counters and a list of Group rows, as a
 * Serializable bean.
 */
package cn.com.pelveno.administrator.myapplication.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the group-buying list.
 */
public class GroupListDto implements Serializable {

    private int currPage;
    private int pageCount;
    /**
     * Nothing here checks currPage against pageCount, and an unset resultList reads as null, not
     * empty.
     */
    private List<Group> resultList;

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

    public List<Group> getResultList() {
        return resultList;
    }

    public void setResultList(List<Group> resultList) {
        this.resultList = resultList;
    }
}
