package cn.com.pelveno.administrator.myapplication.toysnews.newsbean;

import java.util.List;

public class Picture {
    //图鉴详情

    public long Id;
    public String title;//标题
    public String shareUrl;//分享链接
    public String shareTitle;//分享标题
    public String sharePhoto;//分享链接图
    public String shareContent;//分享描述
    public String source;//题主昵称
    public String user_id;//发布人ID
    public int iszan;
    public String crtime;//创建时间
    public int readnum;//已读数
    public int collectnum;//收藏数
    /**
     * Both are string lists. filephoto here is a list, not a single string as in NewsCache.
     */
    public List<String> lable,filephoto;//标签


}
