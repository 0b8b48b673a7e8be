/*
 * Article is a public-field holder for one article's detail. It carries share fields like those
 * ShareHelper3.setShareInfo takes, read, review, like and collect counters, flags, labels, and
 * nested lists of recommended articles and reviews. It has no logic and no declared constructor.
 */
package cn.com.pelveno.administrator.myapplication.toysnews.newsbean;

import java.util.List;

public class Article {
    public long Id;
    public long shopId;
    public int type;
    public String shareTitle;
    public String shareContent;
    public String shareUrl;
    public String sharePhoto;
    public String title;
    public String head;
    public String source;
    public String crtime;
    public int readnum;
    public int reviewnum;
    public int zannum;
    public int iscollect;
    public int iszan;
    public int state;
    public String user_id;

    /**
     * The labels of the article are held as plain strings.
     */
    public List<String> lable;
    public List<RecArticle> list;
    public List<Review> reviewlist;
    public String articleURL;

    /**
     * RecArticle is one recommended article. Each field carries a list_ prefix.
     */
    public static class RecArticle {
        public int list_id;
        public String list_photo;
        public String list_title;
        public String list_source;
        public String list_crtime;
        public int list_readnum;
    }

    /**
     * Review is one review shown with the article. Its like flag review_iszan is a String, unlike
     * the int flags on Article.
     */
    public static class Review {
        public long review_id;
        public int review_zan;
        public String review_content;
        public String review_head;
        public String review_nickname;
        public String review_crtime;
        public String review_iszan;
        public String review_uid;
    }
}
