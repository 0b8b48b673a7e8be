/*
 * FoucsFenData is a holder for a user's profile summary: intro, counters and paid-state flag.
 */
package cn.com.pelveno.administrator.myapplication.toysnews.newsbean;

public class FoucsFenData {

    public long uid;
    public String head;
    public String nickname;
    public String intro;
    public int zannum;
    public int fansnum;
    public int follownum;
    public int state; // 0 免费用户 1 vip用户
}
