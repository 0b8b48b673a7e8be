/*
 * HeadReviewData is a holder for one post review, with the same fields as ArticleReview.
 */
package cn.com.pelveno.administrator.myapplication.toysnews.newsbean;

public class HeadReviewData {

    public long Id;
    public String head;
    public String nickname;
    public String content;
    public String crtime;
    public int reviewnum;
    public int zannum;
    public int iszan;
    public String uid;

}
