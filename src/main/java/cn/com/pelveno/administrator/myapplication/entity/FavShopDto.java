/*
 * Holds one favourite shop as a Serializable bean; fsId and shopId are two separate String ids,
 * and setting one never changes the other.
 */
package cn.com.pelveno.administrator.myapplication.entity;

import java.io.Serializable;

/**
 * A favourite shop.
 */
public class FavShopDto implements Serializable {

    private String fsId;
    private String shopId;
    private String siteName;
    private String shopPic;
    /**
     * productNum is a primitive int, so a shop whose count was never set reads as 0, the same as a
     * shop with zero products.
     */
    private int productNum;

    public String getFsId() {
        return fsId;
    }

    public void setFsId(String fsId) {
        this.fsId = fsId;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getSiteName() {
        return siteName;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public String getShopPic() {
        return shopPic;
    }

    public void setShopPic(String shopPic) {
        this.shopPic = shopPic;
    }

    public int getProductNum() {
        return productNum;
    }

    public void setProductNum(int productNum) {
        this.productNum = productNum;
    }
}
