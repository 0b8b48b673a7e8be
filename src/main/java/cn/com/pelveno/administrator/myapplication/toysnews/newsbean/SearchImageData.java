/*
 * Bean for an image post with counters, share strings, poster fields and a list of Photo items
 * that carry their sizes.
 */
package cn.com.pelveno.administrator.myapplication.toysnews.newsbean;

import java.util.List;

public class SearchImageData {
    public long Id;
    public String crtime;
    public int zannum, collectnum, readnum,toutiaoType;
    public String uid, nickname, head, content, sharecontent, sharephoto, shareurl;
    public int isguanzhu;
    public List<Photo> photo;
    public int sharenum;
}
