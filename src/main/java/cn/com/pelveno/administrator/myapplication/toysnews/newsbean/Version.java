/*
 * Bean with int Id and version plus name, content, uptime and url strings.
 */
package cn.com.pelveno.administrator.myapplication.toysnews.newsbean;

public class Version {
    public int Id;
    public String content;
    public String uptime;
    public int version;
    public String url;
    public String name;
}
