/*
 * Groups SupplierYellow area entries into a full city list and a hot-city list, plus a list of
 * business model names.
 */
package cn.com.pelveno.administrator.myapplication.entity;

import java.io.Serializable;
import java.util.List;

public class SupplierYellowDto implements Serializable {
    public List<SupplierYellow> cities;
    public List<String> businessModel;
    public List<SupplierYellow> hotCity;

    public static class SupplierYellow {
        public String areaName;
        //元素类型
        public int type;
        /**
         * Boxed Long, so it can be null.
         */
        public Long areaId;
    }
}
