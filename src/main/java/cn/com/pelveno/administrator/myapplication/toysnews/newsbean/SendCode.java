/*
 * Bean carrying one field, the code string.
 */
package cn.com.pelveno.administrator.myapplication.toysnews.newsbean;

public class SendCode {
    public String code;
}
