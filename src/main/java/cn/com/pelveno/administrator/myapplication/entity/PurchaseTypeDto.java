/*
 * Groups four option lists (product model, city, annual turnover, staff), each made of code and
 * name pairs held as PurchaseBean.
 */
package cn.com.pelveno.administrator.myapplication.entity;

import java.io.Serializable;
import java.util.List;

public class PurchaseTypeDto implements Serializable{

    public List<PurchaseBean> prodModelArr;//采购名称
    public List<PurchaseBean> cityArr;//公司地址
    public List<PurchaseBean> annualArr;//年营业额
    public List<PurchaseBean> staffArr;//公司员工

    public static class PurchaseBean{
        public String code;
        public String name;
    }
}
