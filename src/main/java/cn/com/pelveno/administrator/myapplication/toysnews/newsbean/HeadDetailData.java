/*
 * HeadDetailData is a holder for one post's detail: author, content, media fields, counters, and
 * follow, like and collect flags. photoList holds the image strings.
 */
package cn.com.pelveno.administrator.myapplication.toysnews.newsbean;

import java.util.List;

public class HeadDetailData {

    public long Id;
    public long uid;
    public String head;
    public String nickname;
    public String content;
    public int type;
    public String filephoto;
    public int zannum;
    public int reviewnum;
    public int sharenum;
    public String filename;
    public int timer;
    public String crtime;
    public int isguanzhu;
    public int iszan;
    public int readnum;
    public int collectnum;
    public List<String> photoList;
    public int iscollect; //是否是收藏
}
