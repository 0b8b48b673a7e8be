/*
 * Holds a title, short content text, a photo and an int type id as public serializable fields.
 */
package cn.com.pelveno.administrator.myapplication.entity;

import java.io.Serializable;

public class ZhaoToysSpecialDto implements Serializable{
    public String title;
    public String short_content;
    public String photo;
    public int typeid;
}
