/*
 * Describes one special-offer commodity: like and collect flags, id, title, single and list forms
 * of picture and icon, price and province as text, counters and an html url. Each field is public
 * and also has a getter and setter that read and write it with no conversion.
 */
package cn.com.pelveno.administrator.myapplication.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 特惠商品
 */
public class CommodityHeatDto implements Serializable {
    /**
     * Stored as ints rather than booleans and set with no range check.
     */
    public int isCollected;
    public int isZan;
    public String msg;
    /**
     * Boxed, so an unset id is null rather than 0.
     */
    public Long id;
    public String title;
    public String pic;
    /**
     * Set independently of pic; nothing here keeps the single value and the list in step.
     */
    public List<String> picArr;
    public String icon;
    public List<String> iconArr;
    /**
     * Kept as text, so any arithmetic needs the caller to parse it first.
     */
    public String price;
    public String proviceStr;

    /**
     * These counters are boxed Integers that start null; unboxing one while unset, e.g. int n =
     * dto.getHotnum(), throws NullPointerException.
     */
    public Integer hotnum;
    public Integer reviewnum;
    public Integer sharenum;
    public Integer zannum;
    public Integer collectnum;
    public String htmlurl;

    /**
     * Writing a public field directly and calling its setter have the same effect.
     */
    public int getIsCollected() {
        return isCollected;
    }

    public void setIsCollected(int isCollected) {
        this.isCollected = isCollected;
    }

    public int getIsZan() {
        return isZan;
    }

    public void setIsZan(int isZan) {
        this.isZan = isZan;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public List<String> getPicArr() {
        return picArr;
    }

    public void setPicArr(List<String> picArr) {
        this.picArr = picArr;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public List<String> getIconArr() {
        return iconArr;
    }

    public void setIconArr(List<String> iconArr) {
        this.iconArr = iconArr;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getProviceStr() {
        return proviceStr;
    }

    public void setProviceStr(String proviceStr) {
        this.proviceStr = proviceStr;
    }

    public Integer getHotnum() {
        return hotnum;
    }

    public void setHotnum(Integer hotnum) {
        this.hotnum = hotnum;
    }

    public Integer getReviewnum() {
        return reviewnum;
    }

    public void setReviewnum(Integer reviewnum) {
        this.reviewnum = reviewnum;
    }

    public Integer getSharenum() {
        return sharenum;
    }

    public void setSharenum(Integer sharenum) {
        this.sharenum = sharenum;
    }

    public Integer getZannum() {
        return zannum;
    }

    public void setZannum(Integer zannum) {
        this.zannum = zannum;
    }

    public Integer getCollectnum() {
        return collectnum;
    }

    public void setCollectnum(Integer collectnum) {
        this.collectnum = collectnum;
    }

    public String getHtmlurl() {
        return htmlurl;
    }

    public void setHtmlurl(String htmlurl) {
        this.htmlurl = htmlurl;
    }
}
