/*
 * Bean carrying a single head string.
 */
package cn.com.pelveno.administrator.myapplication.toysnews.newsbean;

public class UpdateHead {
    public String head;
}
