/*
 * Describes one cart product line with id, name, picture, first wholesale quantity and price, a
 * float purchase count, a checked flag, a shop id and a list of SKU-level cart items. Most state
 * is private behind getters and setters, but the promotion string and the shop id are public
 * fields read and written directly.
 */
package cn.com.pelveno.administrator.myapplication.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 参数说明: 购物车参数
 */
public class CartItemDto implements Serializable {

    /**
     * Starts false for every new instance until setChecked is called.
     */
    private boolean checked;

    /***商品Id***/
    private String prodId;

    /***首次批发数*** */
    private int firstWholesaleNum;

    /***首次批发价*** */
    private float firstWholesalePri;

    /***名字*** */
    private String name;

    /***商品购买数量*** */
    private float prodCount;


    /***商品、图片*** */
    private String prodPic;

    public String promotionInfoByGroupCarItemsDto;

    /**
     * Null until setSkuItems is called; the getter hands back the same list reference.
     */
    private List<ShopCartItemDto> skuItems;

    public long shopId;

    public boolean isChecked() {
        return checked;
    }

    /**
     * Returns this, so a caller can set the flag and use the same object in one expression, e.g.
     * list.add(item.setChecked(true)).
     */
    public CartItemDto setChecked(boolean checked) {
        this.checked = checked;
        return this;
    }

    public int getFirstWholesaleNum() {
        return firstWholesaleNum;
    }

    public void setFirstWholesaleNum(int firstWholesaleNum) {
        this.firstWholesaleNum = firstWholesaleNum;
    }

    public float getFirstWholesalePri() {
        return firstWholesalePri;
    }

    public void setFirstWholesalePri(float firstWholesalePri) {
        this.firstWholesalePri = firstWholesalePri;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public float getProdCount() {
        return prodCount;
    }

    public void setProdCount(float prodCount) {
        this.prodCount = prodCount;
    }

    public String getProdId() {
        return prodId;
    }

    public void setProdId(String prodId) {
        this.prodId = prodId;
    }

    public String getProdPic() {
        return prodPic;
    }

    public void setProdPic(String prodPic) {
        this.prodPic = prodPic;
    }

    public List<ShopCartItemDto> getSkuItems() {
        return skuItems;
    }

    public void setSkuItems(List<ShopCartItemDto> skuItems) {
        this.skuItems = skuItems;
    }
}
