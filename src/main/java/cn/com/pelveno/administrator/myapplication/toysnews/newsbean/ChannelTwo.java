/*
 * ChannelTwo holds a list of second-level tag entries. Each entry is built from an id and a type.
 */
package cn.com.pelveno.administrator.myapplication.toysnews.newsbean;

import java.util.List;

/**
 * 二级标签
 */
public class ChannelTwo {
    public List<Arr> arr;

    public static class Arr {
        public long Id;
        public String type;

        /**
         * This is the only constructor of Arr, so every entry is created with both an id and a
         * type.
         */
        public Arr(long id, String type) {
            Id = id;
            this.type = type;
        }
    }
}
