/*
 * Holds the title, content, url and picture of a share as public strings.
 */
package cn.com.pelveno.administrator.myapplication.entity;

public class H5ShareDto {
    public String share_title;
    public String share_content;
    public String share_url;
    public String share_pic;
}
