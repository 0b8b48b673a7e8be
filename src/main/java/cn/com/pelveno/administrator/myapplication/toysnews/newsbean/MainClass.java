/*
 * Bean for a category with a typeId, display fields and a list of ListBean subcategories; toString
 * prints the nested items through ListBean.toString.
 */
package cn.com.pelveno.administrator.myapplication.toysnews.newsbean;

import java.util.List;

public class MainClass {
    public int typeId;
    public String name;
    public String icon;
    public String color;
    public List<ListBean> list;

    @Override
    public String toString() {
        return "MainClass{" +
                "typeid=" + typeId +
                ", name='" + name + '\'' +
                ", icon='" + icon + '\'' +
                ", color='" + color + '\'' +
                ", list=" + list +
                '}';
    }

    /**
     * Child entry holding only typeId and name; its toString labels the field "typeid" in lower
     * case.
     */
    public static class ListBean {
        public int typeId;
        public String name;

        @Override
        public String toString() {
            return "ListBean{" +
                    "typeid=" + typeId +
                    ", name='" + name + '\'' +
                    '}';
        }
    }
}
