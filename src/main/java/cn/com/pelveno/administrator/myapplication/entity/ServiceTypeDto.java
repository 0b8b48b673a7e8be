/*
 * Response shape for a service-type lookup: a status code and message plus two lists of entries,
 * each entry holding an id, name, type code, recommend flag, icon and change id. Fields are public
 * and filled directly.
 */
package cn.com.pelveno.administrator.myapplication.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 服务类型
 */
public class ServiceTypeDto implements Serializable {


    /**
     * msg :
     * arr2 : [{"id":2,"typename":"七天无理由退货商品","types":2,"isRecommend":1},{"id":4,"typename":"破损补寄商品","types":2,"isRecommend":1},{"id":16,"typename":"误购重拍","types":2,"isRecommend":0},{"id":375,"typename":"购前咨询","types":2,"isRecommend":0},{"id":253,"typename":"门店自提商品","types":2,"isRecommend":0}]
     * status : 200
     * arr1 : [{"id":379,"typename":"领券验码","types":1,"isRecommend":0},{"id":1,"typename":"正品行货","types":1,"isRecommend":0},{"id":3,"typename":"实物拍摄","types":1,"isRecommend":0},{"id":5,"typename":"赠送运费险","types":1,"isRecommend":1}]
     */

    public String msg;
    public int status;
    public List<ResultBean> arr1;
    public List<ResultBean> arr2;
    public String verId;

    /**
     * Entries extend the outer class, so each one also carries msg, status, both lists and verId,
     * which stay null or 0 unless set.
     */
    public static class ResultBean extends ServiceTypeDto{
        /**
         * id : 2
         * typename : 七天无理由退货商品
         * types : 2
         * isRecommend : 1
         * changeId: 1
         */
        public int id;
        public String typename;
        public int types;
        public int isRecommend;
        public String icon;
        public String changeId;

        public ResultBean(int i) {
            this.id = i;
        }

        public ResultBean() {
        }

        /**
         * Equality uses only id, so new ResultBean(2) equals any entry with id 2 whatever its
         * name, which is what List.contains and remove rely on.
         */
        @Override
        public boolean equals(Object obj) {
            return obj instanceof ResultBean && this.id == ((ResultBean) obj).id;
        }

        /**
         * Returning id keeps hashCode consistent with equals, so a HashSet keeps one entry per id.
         */
        @Override
        public int hashCode() {
            return id;
        }
    }
}
