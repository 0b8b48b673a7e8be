package cn.com.pelveno.administrator.myapplication.entity;

import java.io.Serializable;

/**
 * 品牌厂家实体类
 *
 */
public class BrandManufactor implements Serializable{

    /**品牌Id */
    public long brandId;

    /**品牌的名字 */
    public String brandName;

    /**品牌图片异步 */
    public String brandPic;

    /**无参的构造函数*/
    public BrandManufactor(){
        // This constructor leaves brandId at 0 and both strings null until they are assigned.
        super();
    }

    /**
     * 品牌实体类
     * @param brandId 品牌Id
     * @param brandName 品牌名字
     * @param brandPic 品牌图片
     */
    public BrandManufactor(long brandId, String brandName, String brandPic) {
        this.brandId = brandId;
        this.brandName = brandName;
        this.brandPic = brandPic;
    }
}
