/*
 * Holds a text, an image, an int type code and a long id as public serializable fields.
 */
package cn.com.pelveno.administrator.myapplication.entity;

import java.io.Serializable;

public class ZhaoToysLunbo implements Serializable{
    public String des;
    public String img;
    public int types;
    public long changeid;
}
