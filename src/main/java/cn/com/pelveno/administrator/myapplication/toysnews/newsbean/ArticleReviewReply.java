/*
 * ArticleReviewReply is a holder for one reply to a review. toUser carries the nickname, content
 * and uid of the user being replied to.
 */
package cn.com.pelveno.administrator.myapplication.toysnews.newsbean;

public class ArticleReviewReply {

    public long Id;
    public String head;
    public String nickname;
    public String content;
    public String crtime;
    public int zannum;
    public int iszan;
    public int replyType;
    public ToUserBean toUser;
    public String uid;

    /**
     * ToUserBean holds the data of the user the reply is addressed to.
     */
    public static class ToUserBean {
        /**
         * content : 回复信息
         */

        public String nickname;
        public String content;
        public String uid;
    }
}
