package cn.com.pelveno.administrator.myapplication.toysnews.newsbase;

/**
 * Status part of every news API answer: "200" is success, "403" means already done.
 */
public class Result {
    public String code;
}
