/*
 * Holds one entry with a long changeid, description text, an image string, an int types code and a
 * url. toString prints all five fields.
 */
package cn.com.pelveno.administrator.myapplication.entity;

import java.io.Serializable;

public class LunbotuDto implements Serializable {
	public long changeid;
	public String des;
	public String img;
	public int types;
	public String url;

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
