/*
 * Has the same fields as ReviewDetailData but its own nested ZanusersBean, so the two types cannot
 * be swapped without copying.
 */
package cn.com.pelveno.administrator.myapplication.toysnews.newsbean;

import java.util.List;

public class ReviewDetails {
    public long Id;
    public long aid;
    public String crtime, content, uid, nickname, head;
    public int isguanzhu, zannum, reviewnum, iszan;
    public List<ZanusersBean> zanusers;

    public static class ZanusersBean {
        public String uid, head;
    }
}
