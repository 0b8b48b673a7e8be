/*
 * Holds a commodity type response with status fields and two lists of type entries, each entry
 * identified by an int type id.
 */
package cn.com.pelveno.administrator.myapplication.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 特惠商品类型列表
 */
public class CommodityTypeDto implements Serializable {

    public int status;
    public String verId;
    public String msg;
    public List<ResultBean> arr1;
    public List<ResultBean> arr2;

    public static class ResultBean  extends CommodityTypeDto{
        public int isRecommend;
        public String name;
        public int type_id;

        public ResultBean(int typeId) {
            this.type_id = typeId;
        }

        public ResultBean() {
        }

        /**
         * Compares only type_id, so new ResultBean(3) equals any entry with type_id 3 whatever its
         * name or isRecommend.
         */
        @Override
        public boolean equals(Object o) {
            if (o instanceof ResultBean) {
                return type_id == ((ResultBean) o).type_id;
            }
            return false;
        }

    }
}
