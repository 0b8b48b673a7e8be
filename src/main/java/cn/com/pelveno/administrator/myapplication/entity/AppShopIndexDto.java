/*
 * Holds the data of a shop home page head as a Serializable bean whose background entries are
 * objects of the nested Background class. All members are plain stored values with getters and
 * setters; no field is derived from another.
 */
package cn.com.pelveno.administrator.myapplication.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The head of a shop's home page.
 */
public class AppShopIndexDto implements Serializable {

    private String userId;
    private String siteName;
    private String briefDesc;
    private String shopPic;
    private String sharePic;
    private String shareUrl;
    private int establishYears;
    /**
     * score is a boxed Float and may be null; unboxing it to a float for display or arithmetic
     * throws NullPointerException, unlike the int fields, which read as 0 when unset.
     */
    private Float score;
    /**
     * isCollection is an int rather than a boolean; left unset it reads as 0.
     */
    private int isCollection;
    private List<Background> background;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSiteName() {
        return siteName;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public String getBriefDesc() {
        return briefDesc;
    }

    public void setBriefDesc(String briefDesc) {
        this.briefDesc = briefDesc;
    }

    public String getShopPic() {
        return shopPic;
    }

    public void setShopPic(String shopPic) {
        this.shopPic = shopPic;
    }

    public String getSharePic() {
        return sharePic;
    }

    public void setSharePic(String sharePic) {
        this.sharePic = sharePic;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public int getEstablishYears() {
        return establishYears;
    }

    public void setEstablishYears(int establishYears) {
        this.establishYears = establishYears;
    }

    public Float getScore() {
        return score;
    }

    public void setScore(Float score) {
        this.score = score;
    }

    public int getIsCollection() {
        return isCollection;
    }

    public void setIsCollection(int isCollection) {
        this.isCollection = isCollection;
    }

    public List<Background> getBackground() {
        return background;
    }

    public void setBackground(List<Background> background) {
        this.background = background;
    }

    /**
     * Background must implement Serializable too: serializing the outer object walks the
     * background list, and a non-serializable element would throw NotSerializableException.
     */
    public static class Background implements Serializable {

        private String background;

        public String getBackground() {
            return background;
        }

        public void setBackground(String background) {
            this.background = background;
        }
    }
}
