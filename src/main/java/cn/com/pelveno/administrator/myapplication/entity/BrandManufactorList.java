package cn.com.pelveno.administrator.myapplication.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 品牌厂家集合类
 *
 *
 */
public class BrandManufactorList implements Serializable{

    /**品牌的个数 */
    public String num;

    /**品牌集合*/
    public List<BrandManufactor> brandList;

}
