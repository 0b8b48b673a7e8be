/*
 * A bean with no logic: each field has a plain getter and setter, nothing is checked or derived,
 * and because it is Serializable it can travel whole in an Intent extra or Bundle.
 */
package cn.com.pelveno.administrator.myapplication.activity;

import java.io.Serializable;
import java.util.Date;

/**
 * The user's comment on a bought product, with the added comment.
 */
public class MineCommentsDto implements Serializable {

    private String portrait;
    /**
     * The score is stored as given, and no range is enforced here.
     */
    private int score;
    private String content;
    /**
     * Photos and addPhotos are each a single String, not a list.
     */
    private String photos;
    /**
     * The Date getters return the stored instance itself, and Date is mutable, so changing a
     * returned date changes this object too.
     */
    private Date addtime;
    /**
     * addComm is set on its own, and nothing here ties it to whether the add fields hold values.
     */
    private boolean addComm;
    private String addContent;
    private String addPhotos;
    private Date addAddTime;
    private String prodName;
    private String prodPic;
    /**
     * The price is a binary double, so sums or displayed amounts can carry rounding error.
     */
    private double prodPrice;
    /**
     * Counts that were never set read as 0.
     */
    private int usefulCounts;
    private int replayCounts;

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPhotos() {
        return photos;
    }

    public void setPhotos(String photos) {
        this.photos = photos;
    }

    public Date getAddtime() {
        return addtime;
    }

    public void setAddtime(Date addtime) {
        this.addtime = addtime;
    }

    public boolean isAddComm() {
        return addComm;
    }

    public void setAddComm(boolean addComm) {
        this.addComm = addComm;
    }

    public String getAddContent() {
        return addContent;
    }

    public void setAddContent(String addContent) {
        this.addContent = addContent;
    }

    public String getAddPhotos() {
        return addPhotos;
    }

    public void setAddPhotos(String addPhotos) {
        this.addPhotos = addPhotos;
    }

    public Date getAddAddTime() {
        return addAddTime;
    }

    public void setAddAddTime(Date addAddTime) {
        this.addAddTime = addAddTime;
    }

    public String getProdName() {
        return prodName;
    }

    public void setProdName(String prodName) {
        this.prodName = prodName;
    }

    public String getProdPic() {
        return prodPic;
    }

    public void setProdPic(String prodPic) {
        this.prodPic = prodPic;
    }

    public double getProdPrice() {
        return prodPrice;
    }

    public void setProdPrice(double prodPrice) {
        this.prodPrice = prodPrice;
    }

    public int getUsefulCounts() {
        return usefulCounts;
    }

    public void setUsefulCounts(int usefulCounts) {
        this.usefulCounts = usefulCounts;
    }

    public int getReplayCounts() {
        return replayCounts;
    }

    public void setReplayCounts(int replayCounts) {
        this.replayCounts = replayCounts;
    }
}
