/*
 * Holds a list of Arr entries, each with an Id and a type string.
 */
package cn.com.pelveno.administrator.myapplication.toysnews.newsbean;

import java.util.List;

public class VideoChannel {
    public List<Arr> arr;

    public static class Arr {
        public long Id;
        public String type;

        /**
         * Returns type alone, so any text rendering of an Arr shows only the type, and the result
         * is null when type is unset.
         */
        @Override
        public String toString() {
            return type;
        }
    }
}
