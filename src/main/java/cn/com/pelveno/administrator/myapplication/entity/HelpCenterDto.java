/*
 * Holds one help-centre category, its int id and name, together with its article list, as a
 * Serializable bean.
 */
package cn.com.pelveno.administrator.myapplication.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A category of the help centre with its articles.
 */
public class HelpCenterDto implements Serializable {

    private int newsCategoryId;
    private String newsCategoryName;
    /**
     * subNews holds NewsDetailDto entries; it is null until set, and the setter stores the
     * caller's list reference without copying it.
     */
    private List<NewsDetailDto> subNews;

    public int getNewsCategoryId() {
        return newsCategoryId;
    }

    public void setNewsCategoryId(int newsCategoryId) {
        this.newsCategoryId = newsCategoryId;
    }

    public String getNewsCategoryName() {
        return newsCategoryName;
    }

    public void setNewsCategoryName(String newsCategoryName) {
        this.newsCategoryName = newsCategoryName;
    }

    public List<NewsDetailDto> getSubNews() {
        return subNews;
    }

    public void setSubNews(List<NewsDetailDto> subNews) {
        this.subNews = subNews;
    }
}
