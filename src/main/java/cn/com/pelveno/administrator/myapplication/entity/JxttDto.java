/*
 * Holds one list entry as public mutable fields with no accessors: ids, int flags such as isfollow
 * and isvideo, display text, a nested list of Fans records and a list of photo strings. toString
 * renders most of these fields for logging.
 */
package cn.com.pelveno.administrator.myapplication.entity;

import java.io.Serializable;
import java.util.List;

public class JxttDto implements Serializable{
	
	public int adver_id;
	public int adver_type;
	public int fansnum;
	public int userType;
	public int headlinesnum;
	public long id;
	public int isfollow;
	public int isvideo;
	public String nick_name;
	public String timer;
	public String title;
	public int type;
	public String update_pic;
	public String user_id;
	public List<Fans> iaulist;
	public List<String> photoList;	
	public int isShowPhone;
	public int gqType;
	public long shopId;
	public String mobile;

	/**
	 * Prints adver_id through photoList, with string fields in single quotes. isShowPhone, gqType,
	 * shopId and mobile are not printed, and a null list prints as null.
	 */
	@Override
	public String toString() {
		return "JxttDto{" +
				"adver_id=" + adver_id +
				", adver_type=" + adver_type +
				", fansnum=" + fansnum +
				", userType=" + userType +
				", headlinesnum=" + headlinesnum +
				", id=" + id +
				", isfollow=" + isfollow +
				", isvideo=" + isvideo +
				", nick_name='" + nick_name + '\'' +
				", timer='" + timer + '\'' +
				", title='" + title + '\'' +
				", type=" + type +
				", update_pic='" + update_pic + '\'' +
				", user_id='" + user_id + '\'' +
				", iaulist=" + iaulist +
				", photoList=" + photoList +
				'}';
	}

	public static class Fans {
		public String nickname;
		public String update_pic;
		public String user_id; 
	}
}
