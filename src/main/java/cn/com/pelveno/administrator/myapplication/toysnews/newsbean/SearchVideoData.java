/*
 * Bean for a video post with counters, toutiaoType, isguanzhu, media and share strings, and poster
 * fields.
 */
package cn.com.pelveno.administrator.myapplication.toysnews.newsbean;

public class SearchVideoData {

    public long Id;
    public int readnum, zannum, collectnum, sharenum,toutiaoType;
    public int isguanzhu;
    public String crtime, filename, content, filephoto, timer, sharecontent, sharephoto, shareurl, uid, nickname, head;
}
