/*
 * Bean for one reply entry; toUser carries a separate content, uid and nickname.
 */
package cn.com.pelveno.administrator.myapplication.toysnews.newsbean;

public class ReviewDetailList {
    public long Id;
    public String crtime, content, uid, nickname, head;
    public int replyType, zannum, iszan;
    public ToUserBean toUser;

    public static class ToUserBean {
        public String content, uid, nickname;
    }
}
