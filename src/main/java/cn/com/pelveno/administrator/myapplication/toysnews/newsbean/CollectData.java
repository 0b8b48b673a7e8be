/*
 * CollectData is a holder for one collected item. That item is either an article or a short post,
 * and its kind is given by hltype and arttype. It also carries counters, author data and media
 * fields. toString prints every field, which makes the whole object easy to read in logs.
 */
package cn.com.pelveno.administrator.myapplication.toysnews.newsbean;

import java.util.List;

public class CollectData {

    public long Id;// 收藏id
    public long aid; // 文章、微脑id
    public String content; // 文章、微头条内容
    public int hltype; // 1 头条  2 微头条
    public int arttype; // 1 图文  2 视频  3 微头条
    public int zannum;
    public int reviewnum;
    public int sharenum;
    public String nickname;
    public String head;
    public String crtime;
    public int iszan; //0 否 1 是
    public List<String> photos;
    public String filephoto;
    public String filename;
    public String timer;

    /**
     * These constants name the two hltype values noted on that field. Comparing hltype against
     * them avoids the bare numbers 1 and 2.
     */
    public static final int HLTYPE_TTH = 1; // tth ：头条
    public static final int HLTYPE_WTT = 2; // wtt ：微头条

    @Override
    public String toString() {
        return "CollectData{" +
                "Id=" + Id +
                ", aid=" + aid +
                ", content='" + content + '\'' +
                ", hltype=" + hltype +
                ", arttype=" + arttype +
                ", zannum=" + zannum +
                ", reviewnum=" + reviewnum +
                ", sharenum=" + sharenum +
                ", nickname='" + nickname + '\'' +
                ", head='" + head + '\'' +
                ", crtime='" + crtime + '\'' +
                ", iszan=" + iszan +
                ", photos=" + photos +
                ", filephoto='" + filephoto + '\'' +
                ", filename='" + filename + '\'' +
                ", timer='" + timer + '\'' +
                '}';
    }
}
