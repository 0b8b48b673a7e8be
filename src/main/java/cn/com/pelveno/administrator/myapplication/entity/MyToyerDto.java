/*
 * Holds one user record: ids, name, portrait, site name, a shop id, an int user type, and
 * parentBindingTime as a java.util.Date. toString prints every field, with the date in Date's
 * default format and the JVM's time zone.
 */
package cn.com.pelveno.administrator.myapplication.entity;

import java.io.Serializable;
import java.util.Date;

public class MyToyerDto implements Serializable {
	public String userId;
	public String userName;
	public String portraitPic;
	public long shopId;
	public String siteName;
	public Date parentBindingTime;
	public int userType;

	@Override
	public String toString() {
		return "MyToyerDto{" +
				"userId='" + userId + '\'' +
				", userName='" + userName + '\'' +
				", portraitPic='" + portraitPic + '\'' +
				", shopId=" + shopId +
				", siteName='" + siteName + '\'' +
				", parentBindingTime=" + parentBindingTime +
				", userType=" + userType +
				'}';
	}
}
