/*
 * Summary of one purchaser company and its shop, held in public fields.
 */
package cn.com.pelveno.administrator.myapplication.entity;

import java.io.Serializable;

public class PurchaseDto implements Serializable{

    /**
     * id : 1094
     * shopId : 106
     * establishYears : 1
     * companyNum : 50
     * annualTurnover : 1000
     * mainProduct : 内衣
     * managementModel : 生产
     */

    public long id;
    public String shopName;
    public String companyName;
    /**
     * shopId is a boxed Long and can be null, unlike the primitive id, which reads 0 when unset.
     */
    public Long shopId;
    public String companyAddress;
    public int establishYears;
    public String companyNum;
    public String annualTurnover;
    public String mainProduct;
    public String managementModel;
}
