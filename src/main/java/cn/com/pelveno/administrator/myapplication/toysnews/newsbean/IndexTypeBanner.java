/*
 * IndexTypeBanner is a holder for one banner: target id, type, photo, and its height and width.
 */
package cn.com.pelveno.administrator.myapplication.toysnews.newsbean;

public class IndexTypeBanner {

    public String otherid;
    public int type;
    public String photo;
    public int height;
    public int width;
}
