/*
 * Flat bean for a video item with counts, media and share strings, poster fields, an isguanzhu int
 * and a list of lable strings.
 */
package cn.com.pelveno.administrator.myapplication.toysnews.newsbean;

import java.util.List;

public class NewsVideoData {
    public long Id;
    public String title;
    public int reviewnum,playnum;
    public String ident, filename, filephoto, timer, sharephoto, shareurl, sharecontent, uid, nickname, head;
    public int isguanzhu;
    public List<String> lable;
}
