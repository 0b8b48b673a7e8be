/*
 * Holds an area response with status, version id and message, plus province, city and hot-city
 * entry lists whose entries compare by area id.
 */
package cn.com.pelveno.administrator.myapplication.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 商品区域
 */
public class CommodityAreaDto implements Serializable {

    public int status;
    public String verId;
    public String msg;
    public List<ResultBean> provices;
    public List<ResultBean> cities;
    public List<ResultBean> hotCity;

    /**
     * Extends the outer class, so each entry also carries its own status and list fields.
     */
    public static class ResultBean extends CommodityAreaDto {
        public Long areaId;
        public String areaName;
        public int type;

        public ResultBean(Long id) {
            this.areaId = id;
        }

        public ResultBean() {
        }

        /**
         * Equal when both area ids are null or equal, e.g. new ResultBean(5L) equals any entry
         * with areaId 5.
         */
        @Override
        public boolean equals(Object o) {
            if (o instanceof ResultBean) {
                Long otherId = ((ResultBean) o).areaId;
                return areaId == null ? otherId == null : areaId.equals(otherId);
            }
            return false;
        }

        @Override
        public int hashCode() {
            return areaId == null ? 0 : areaId.hashCode();
        }
    }
}
