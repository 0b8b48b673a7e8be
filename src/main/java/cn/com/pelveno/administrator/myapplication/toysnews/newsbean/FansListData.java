/*
 * FansListData is a holder for one entry in a fans list: user data, fan count and follow flag.
 */
package cn.com.pelveno.administrator.myapplication.toysnews.newsbean;

public class FansListData {
    public String uid;
    public String nickname;
    public String head;
    public int fansnum;
    public int isguanzhu;
    public int userType;
}
