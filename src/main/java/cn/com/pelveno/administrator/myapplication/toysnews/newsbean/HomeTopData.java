/*
 * HomeTopData holds a user's nickname, head and uid.
 */
package cn.com.pelveno.administrator.myapplication.toysnews.newsbean;

public class HomeTopData {

    public String nickname;
    public String head;
    public String uid;
}
