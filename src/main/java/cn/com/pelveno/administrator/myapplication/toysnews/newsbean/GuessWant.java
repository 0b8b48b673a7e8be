/*
 * GuessWant is a holder for one product entry: id, photo, title, shop name and price. The price is
 * kept as a String.
 */
package cn.com.pelveno.administrator.myapplication.toysnews.newsbean;

/**
 * 商品实体类Bean
 */
public class GuessWant {
    public long pid;
    public String photo;
    public String title;
    public String shopname;
    public String price;
}
