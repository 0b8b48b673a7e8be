/*
 * Channel holds two lists of channel entries. Like ArticleChannel, but an entry has no
 * second-level list.
 */
package cn.com.pelveno.administrator.myapplication.toysnews.newsbean;

import java.util.List;

public class Channel {
    public List<Arr> arr1;
    public List<Arr> arr2;

    public static class Arr {
        public long Id;
        public String type;

        public Arr(long id) {
            Id = id;
        }

        public Arr() {
        }

        /**
         * Equality uses only Id, so new Arr(3) matches any entry with Id 3 in list lookups.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj instanceof Arr) {
                return Id == ((Arr) obj).Id;
            }
            return false;
        }
    }
}
