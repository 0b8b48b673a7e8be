/*
 * HomeWeiHead is a holder for one short post in the home feed. It has the same fields as
 * HomeWTTData, plus width and height, and its photo list uses the Photo type.
 */
package cn.com.pelveno.administrator.myapplication.toysnews.newsbean;

import java.util.List;

public class HomeWeiHead{

    public long Id;
    public String uid;
    public String nickname;
    public String head;
    public int zannum;
    public int reviewnum;
    public int forwardnum;
    public int sharenum;
    public String crtime;
    public String sharecontent;
    public String shareurl;
    public String sharephoto;
    public int iszan;
    public int isShowPhone;//公开状态
    public int isguanzhu;//是否关注  1是
    public String mobile;
    public int isforward; // 是否转发 0 否 1 是
    public long forward_Id;
    public String forward_uid;
    public String forward_nickname;
    public String forward_content;
    public int collectnum;
    public int readnum;
    public int type; // 0 普通微头条 1 视屏微头条  2 物料微头条
    public String filephoto; // 视频封面
    public int typeid;
    public String content;
    public int iscollect; //是否收藏
    /**
     * These dimensions belong to the post itself, not to the entries in photo.
     */
    public int width;
    public int height;
    public List<Photo> photo; // 普通微头条显示 photo ，视频微头条显示 filephoto
}
