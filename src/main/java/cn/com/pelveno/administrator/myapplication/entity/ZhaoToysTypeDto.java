/*
 * Holds a type's long id, name and icon as public serializable fields.
 */
package cn.com.pelveno.administrator.myapplication.entity;

import java.io.Serializable;

public class ZhaoToysTypeDto implements Serializable{
    public long typeid;
    public String typename;
    public String icon;
}
