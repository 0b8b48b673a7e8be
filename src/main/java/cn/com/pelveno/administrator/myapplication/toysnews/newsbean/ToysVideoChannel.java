/*
 * Holds a list of Arr entries, each with an Id and a type string.
 */
package cn.com.pelveno.administrator.myapplication.toysnews.newsbean;

import java.util.List;

public class ToysVideoChannel {
    public List<Arr> arr;

    public static class Arr {
        public long Id;
        public String type;
    }
}
