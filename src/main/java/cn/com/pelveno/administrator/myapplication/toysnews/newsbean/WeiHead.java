/*
 * Flat bean for one post. It holds counters, the int flags iszan, iscollect and isforward, share
 * and media strings, author fields, type and typeid, and a list of Photo items. A set of
 * forward_-prefixed fields and del_Id sit alongside these.
 */
package cn.com.pelveno.administrator.myapplication.toysnews.newsbean;

import java.util.List;

public class WeiHead {
    public long Id;
    public String crtime;
    public String content;
    public int readnum;
    public int reviewnum;
    public int zannum;
    public int collectnum;
    public int forwardnum;
    public int iszan;
    public int iscollect;
    public int isforward;
    public String nickname;
    public String head;
    public String filephoto;
    public String timer;
    public String sharecontent;
    public String sharephoto;
    public String shareurl;
    public int type;
    public String filename;
    public int typeid;
    public long forward_Id;
    public String forward_uid;
    public String forward_nickname;
    public String forward_content;
    public long del_Id;
    public List<Photo> photoList;
    public int sharenum;
}
