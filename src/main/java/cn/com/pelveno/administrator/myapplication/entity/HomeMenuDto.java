/*
 * Holds two lists of menu entries, each entry identified by a long id.
 */
package cn.com.pelveno.administrator.myapplication.entity;

import java.util.List;

public class HomeMenuDto {
    public List<Arr> arr1;
    public List<Arr> arr2;

    public static class Arr {
        public long id;
        public String typename;
        public String icon;
        public String changeId;
        @SuppressWarnings("unused") public int types;
        public int isRecommend;
        public String type;

        public Arr(long menuId) {
            this.id = menuId;
        }

        public Arr() {
        }

        /**
         * Compares only id, so new Arr(4) equals any entry with id 4 whatever its typename or
         * icon.
         */
        @Override
        public boolean equals(Object o) {
            if (o instanceof Arr) {
                return id == ((Arr) o).id;
            }
            return false;
        }
    }
}
