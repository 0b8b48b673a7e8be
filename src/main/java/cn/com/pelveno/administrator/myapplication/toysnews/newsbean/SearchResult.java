/*
 * Bean with a pid, title, photo, company and a double price.
 */
package cn.com.pelveno.administrator.myapplication.toysnews.newsbean;

public class SearchResult {
    public long pid;
    public String title;
    public String photo;
    public double price;
    public String company;

    /**
     * Wraps price in quotes like the string fields even though it is a double; for example, 9.5
     * prints as price='9.5'.
     */
    @Override
    public String toString() {
        return "SearchResult{" +
                "pid=" + pid +
                ", title='" + title + '\'' +
                ", photo='" + photo + '\'' +
                ", price='" + price + '\'' +
                ", company='" + company + '\'' +
                '}';
    }
}
