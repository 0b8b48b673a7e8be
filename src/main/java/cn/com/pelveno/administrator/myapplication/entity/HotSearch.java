/*
 * Holds three lists of hot-search keyword entries, each entry a content string with an int hot
 * flag.
 */
package cn.com.pelveno.administrator.myapplication.entity;

import java.io.Serializable;
import java.util.List;

/**
 * <p>描述：发现热搜关键词实体类</p>
 */

public class HotSearch implements Serializable{


    public List<DataBean> companySearch;
    public List<DataBean> proSearch;
    public List<DataBean> toutiaoSearch;

    public static class DataBean {

        public String content;
        public int isHot;
        
    }
}
