/*
 * Holds one camera-hall post as public fields: like, review, forward, collect and read counters,
 * title, user and hall ids, time strings, names, pictures and a photo list.
 */
package cn.com.pelveno.administrator.myapplication.entity;

import java.io.Serializable;
import java.util.List;

public class CameraNewsDto implements Serializable {
    //赞数
    public int zannum;
    //评论数
    public int reviewnum;
    /**
     * The counters are primitive ints, so an unset count reads as 0.
     */
    public int forwardnum;
    //收藏数
    public int collectnum;
    //收看数
    public int readnum;
    //摄像数标题
    public String title;
    //用户ID
    public String userId;
    //摄像厅ID
    public long id;
    //时间
    public String timer;

    public int type;
    //摄像厅名字
    public String nickName;
    public String source;
    //创建时间
    public String crtime;
    public int hlType;
    public String filePhoto;
    //头像
    public String headPic;
    //图片列表
    public List<String> photoList;
}
