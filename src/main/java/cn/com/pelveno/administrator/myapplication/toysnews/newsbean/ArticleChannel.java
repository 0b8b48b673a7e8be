/*
 * ArticleChannel holds two lists of channel entries. Each entry may carry its own list of
 * second-level entries.
 */
package cn.com.pelveno.administrator.myapplication.toysnews.newsbean;

import java.util.List;

public class ArticleChannel {
    public List<Arr> arr1;
    public List<Arr> arr2;

    public static class Arr {
        public long Id;
        public String type;
        public List<Arr2> typeTwoList;

        public Arr(long id) {
            Id = id;
        }

        public Arr() {
        }

        /**
         * Equality uses only Id. For example, new Arr(5) equals any Arr whose Id is 5, whatever
         * its type or typeTwoList, so list contains and indexOf can look up entries by id.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj instanceof Arr) {
                return Id == ((Arr) obj).Id;
            }
            return false;
        }
    }

    public static class Arr2 {
        public long Id;
        public String type;
    }
}
