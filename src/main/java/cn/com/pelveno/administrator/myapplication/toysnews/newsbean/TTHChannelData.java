/*
 * Bean with a headlineTotal count plus one user's uid, nickname and head.
 */
package cn.com.pelveno.administrator.myapplication.toysnews.newsbean;

public class TTHChannelData {
    public int headlineTotal;
    public String uid;
    public String nickname;
    public String head;
}
