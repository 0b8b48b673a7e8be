/*
 * Holds two strings for a start-screen advertisement, an image address and a target address, both
 * null until set and stored without any format check.
 */
package cn.com.pelveno.administrator.myapplication.entity;

import java.io.Serializable;

/**
 * An advertisement shown on the start screen.
 */
public class AppStartAdvDto implements Serializable {

    private String imgUrl;
    private String url;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
