/*
 * Bean for a user with identity strings, an isguanzhu flag and fansnum.
 */
package cn.com.pelveno.administrator.myapplication.toysnews.newsbean;

public class SearchUserData {
    public String uid, nickname, head;
    public int isguanzhu, fansnum;
}
