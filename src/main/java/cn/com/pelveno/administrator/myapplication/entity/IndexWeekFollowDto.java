/*
 * Holds a user's id, nickname, picture, a count and an int follow flag.
 */
package cn.com.pelveno.administrator.myapplication.entity;

import java.io.Serializable;

public class IndexWeekFollowDto implements Serializable {

    public String user_id;
    public String nick_name;
    public String update_pic;
    public int count;
    public int isfollow;
}
