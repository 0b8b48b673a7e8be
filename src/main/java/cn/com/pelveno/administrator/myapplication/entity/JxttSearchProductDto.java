/*
 * Holds a whonum count and a list of Data rows, each giving a product id, a name, a picture and a
 * first wholesale price.
 */
package cn.com.pelveno.administrator.myapplication.entity;

import java.io.Serializable;
import java.util.List;

public class JxttSearchProductDto implements Serializable{
	public int whonum;
	public List<Data> list;
	public static class Data {
		public double first_wholesale_pri;
		public String name;
		public String pic;
		public int prod_id;
	}
}
