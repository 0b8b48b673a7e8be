/*
 * Carries a brand's long id, picture and name as public fields.
 */
package cn.com.pelveno.administrator.myapplication.entity;

public class WellBrandDto{
    public long brandId;
    public String brandPic;
    public String brandName;
}//产品品牌Dto
