/*
 * Carries one article for display: a title, a numeric type, a publish time, the author and body, a
 * comment count and a like count. Each is a plain field with a getter and setter, and nothing is
 * checked.
 */
package cn.com.pelveno.administrator.myapplication.entity;

import java.io.Serializable;

/**
 * An article of the magazine.
 */
public class MagazineDetail implements Serializable {

    private String name;
    private int type;
    /**
     * A long with no unit fixed here; it reads 0 when never set.
     */
    private long issueTime;
    private String author;
    private String content;
    /**
     * Kept as text, unlike the int thumbNum, so the two counts need different handling: this one
     * may be null and must be parsed before any arithmetic.
     */
    private String commentsNum;
    private int thumbNum;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getIssueTime() {
        return issueTime;
    }

    public void setIssueTime(long issueTime) {
        this.issueTime = issueTime;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCommentsNum() {
        return commentsNum;
    }

    public void setCommentsNum(String commentsNum) {
        this.commentsNum = commentsNum;
    }

    public int getThumbNum() {
        return thumbNum;
    }

    public void setThumbNum(int thumbNum) {
        this.thumbNum = thumbNum;
    }
}
