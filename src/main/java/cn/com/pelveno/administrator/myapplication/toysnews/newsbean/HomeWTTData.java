/*
 * HomeWTTData is a holder for one home feed post. It carries counters, share fields, forward data
 * and state flags. Its photo list holds image entries with their pixel dimensions.
 */
package cn.com.pelveno.administrator.myapplication.toysnews.newsbean;

import java.util.List;

public class HomeWTTData {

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
    public int isShowPhone;
    public int isguanzhu;
    public String mobile;
    public int isforward;
    public long forward_Id;
    public String forward_uid;
    public String forward_nickname;
    public String forward_content;
    public int collectnum;
    public int readnum;
    public int type;
    public int typeid;
    public String content;
    public int iscollect;
    public String filephoto; //视频 封面

    public List<photoList> photo;

    /**
     * photoList is one image of the post, kept with its height and width.
     */
    public static class photoList {
        public String photo;
        public int height;
        public int width;
    }
}
