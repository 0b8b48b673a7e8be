/*
 * ArticleReview is a public-field holder for one article review: author head, nickname and uid,
 * text, time, reply and like counts, and a like flag.
 */
package cn.com.pelveno.administrator.myapplication.toysnews.newsbean;

public class ArticleReview {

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
