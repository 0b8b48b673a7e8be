/*
 * Bundles an article, a user picture string and a list of comments, each held in a private field
 * behind a plain getter and setter.
 */
package cn.com.pelveno.administrator.myapplication.entity;

import java.util.List;

/**
 * The getters return the same references that were set, so a caller changing the comment list
 * changes this object's state.
 */
public class ArticDetailDto {

    private ArticleDto article;

    private String userPic;

    /**
     * Null until setCommentList is called; nothing here defaults it to an empty list.
     */
    private List<ArticCommentDto> commentList;

    public ArticleDto getArticle() {
        return article;
    }

    public void setArticle(ArticleDto article) {
        this.article = article;
    }

    public String getUserPic() {
        return userPic;
    }

    public void setUserPic(String userPic) {
        this.userPic = userPic;
    }

    public List<ArticCommentDto> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<ArticCommentDto> commentList) {
        this.commentList = commentList;
    }
}
