/*
 * Holds counts, ids, a title, a nickname, int flags, a picture, a time string and two string lists
 * as public serializable fields.
 */
package cn.com.pelveno.administrator.myapplication.entity;

import java.io.Serializable;
import java.util.List;

public class indexFollowDto implements Serializable {

    public int fansnum;
    public int headlinesnum;
    public String user_id;
    public int id;
    public String title;
    public String nick_name;
    /**
     * isvideo and isfollow are int flags, not booleans.
     */
    public int isvideo;
    public String update_pic;
    public String adver_id;
    public int adver_type;
    public int type;
    public int isfollow;
    public String timer;
    /**
     * Neither list has a default, so both are null until assigned.
     */
    public List<String> photoList;
    public List<String> iaulist;

}
