/*
 * Describes a supplier shop with a product list, where each ResultBean product extends the
 * supplier type and is compared by shopId alone.
 */
package cn.com.pelveno.administrator.myapplication.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class YellowPageSupplierDto implements Serializable{
    public String companyLogo;
    public String city;
    public String companyName;
    public String mainProduct; //主营产品
    public long shopId; //店铺id
    public long hotnum; //热度
    public String managementModel; //经营模式
    public String companyTelephone; //电话
    public List<ResultBean> prodList = new ArrayList<>();
    /**
     * An int flag, not a boolean.
     */
    public int isApplied;//是否已添加过
    public int shopType;

    public static class ResultBean extends YellowPageSupplierDto{
        /**
         * The boxed Long is unboxed into the primitive shopId, so passing null throws
         * NullPointerException.
         */
        public ResultBean(Long shopId) {
            this.shopId = shopId;
        }

        public ResultBean() {
        }

        public String pic;
        public Long prodId;

        /**
         * Two beans are equal when their shopIds match, ignoring pic and prodId; products 1 and 2
         * of shop 7 are equal, so a HashSet keeps one entry per shop.
         */
        @Override
        public boolean equals(Object obj) {
            boolean result = false;
            if(obj instanceof ResultBean){
                ResultBean newDto = (ResultBean) obj;
                result = this.shopId == newDto.shopId;
            }
            return result;
        }

        /**
         * Folds the 64-bit shopId into 32 bits by XOR of its high and low halves, as Long.hashCode
         * does, so equal shopIds hash alike.
         */
        @Override
        public int hashCode() {
            return (int) (shopId ^ (shopId >>> 32));
        }
    }

}
