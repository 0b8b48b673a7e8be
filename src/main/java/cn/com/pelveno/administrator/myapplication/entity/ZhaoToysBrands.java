/*
 * Carries a brand's int id, picture and name as public serializable fields.
 */
package cn.com.pelveno.administrator.myapplication.entity;

import java.io.Serializable;

public class ZhaoToysBrands implements Serializable{
    public int brandId;
    public String brandPic;
    public String brandName;
}
