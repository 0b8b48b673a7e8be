/*
 * Bean for one headline entry: Id, title, type, crtime and two counters.
 */
package cn.com.pelveno.administrator.myapplication.toysnews.newsbean;

public class TthHeadlines {
    public long Id;
    public String crtime;
    public int readnum;
    public String title;
    public int type;
    public int reviewnum;
}
