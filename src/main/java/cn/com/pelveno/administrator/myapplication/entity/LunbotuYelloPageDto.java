/*
 * Holds the same kind of entry as LunbotuDto, except that changeid is a String and a msg field is
 * added. toString prints the first five fields under the LunbotuDto label and leaves msg out.
 */
package cn.com.pelveno.administrator.myapplication.entity;

import java.io.Serializable;

public class LunbotuYelloPageDto implements Serializable {
	public String changeid;
	public String des;
	public String img;
	public int types;
	public String url;
	public String msg;

	@Override
	public String toString() {
		return "LunbotuDto{" +
				"changeid=" + changeid +
				", des='" + des + '\'' +
				", img='" + img + '\'' +
				", types=" + types +
				", url='" + url + '\'' +
				'}';
	}
}
