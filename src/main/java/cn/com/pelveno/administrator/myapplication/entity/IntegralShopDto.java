/*
 * Holds one page of points-shop products: the page number, the count of pages and that page's
 * items. It only has plain getters and setters, and nothing checks the three values against each
 * other.
 */
package cn.com.pelveno.administrator.myapplication.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the points-shop product list.
 */
public class IntegralShopDto implements Serializable {

    private int currPage;
    private int pageCount;
    /**
     * Stays null until set. Java serialization of the page also needs the list and each item in it
     * to be serializable.
     */
    private List<IntegralShopProductDto> resultList;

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

    public List<IntegralShopProductDto> getResultList() {
        return resultList;
    }

    public void setResultList(List<IntegralShopProductDto> resultList) {
        this.resultList = resultList;
    }
}
