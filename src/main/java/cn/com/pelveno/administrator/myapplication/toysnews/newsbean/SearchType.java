/*
 * Minimal bean pairing an int Id with a name.
 */
package cn.com.pelveno.administrator.myapplication.toysnews.newsbean;

public class SearchType {
    public int Id;
    public String name;
}
