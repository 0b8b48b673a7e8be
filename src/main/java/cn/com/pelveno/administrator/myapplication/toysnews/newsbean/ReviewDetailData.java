/*
 * Bean for a review with author fields, counters and int flags, plus a zanusers list whose entries
 * hold only uid and head.
 */
package cn.com.pelveno.administrator.myapplication.toysnews.newsbean;

import java.util.List;

public class ReviewDetailData {
    public long Id, aid;
    public String crtime, content, uid, nickname, head;
    public int isguanzhu, zannum, reviewnum, iszan;
    public List<ZanusersBean> zanusers;

    public static class ZanusersBean {
        public String uid, head;
    }
}
