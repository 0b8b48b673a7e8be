/*
 * Holds one keyword string, filled by Gson or through the setter and read back exactly as it was
 * set.
 */
package cn.com.pelveno.administrator.myapplication.entity;

import java.io.Serializable;

/**
 * The search hint.
 */
public class SearchProductDto implements Serializable {

    private String keyword;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
