/*
 * Bean carrying a single filename string.
 */
package cn.com.pelveno.administrator.myapplication.toysnews.newsbean;

public class UploadVideo {
    public String filename;
}
