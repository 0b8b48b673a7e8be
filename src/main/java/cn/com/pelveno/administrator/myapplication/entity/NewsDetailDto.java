/*
 * Holds one article as a title string and a content string, with plain getters and setters; both
 * stay null until set.
 */
package cn.com.pelveno.administrator.myapplication.entity;

import java.io.Serializable;

/**
 * An article of the help centre.
 */
public class NewsDetailDto implements Serializable {

    private String newsTitle;
    private String newsContent;

    public String getNewsTitle() {
        return newsTitle;
    }

    public void setNewsTitle(String newsTitle) {
        this.newsTitle = newsTitle;
    }

    public String getNewsContent() {
        return newsContent;
    }

    public void setNewsContent(String newsContent) {
        this.newsContent = newsContent;
    }
}
