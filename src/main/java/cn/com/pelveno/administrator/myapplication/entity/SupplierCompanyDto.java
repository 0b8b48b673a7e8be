/*
 * Carries one supplier company's profile as public fields: contact and product text, a popularity
 * count, coordinates, and province, city and area names.
 */
package cn.com.pelveno.administrator.myapplication.entity;

import java.io.Serializable;

public class SupplierCompanyDto implements Serializable {
    public long id;
    public String companyName;
    public String companyAddress;
    public String contactTel;
    public String mainProduct;
    public String manageModel;
    public long hotNum;///店铺热度
    /**
     * Latitude and longitude are boxed Doubles, so they stay null until set.
     */
    public Double lat; //纬度
    public Double lng;
    public String province;
    public String city;
    public String area;
}
