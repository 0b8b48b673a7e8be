/*
 * Gathers everything shown for one product: ids and texts, a main picture and a picture list, the
 * price as text, status and service codes, shop and hall data, three wholesale count and price
 * pairs, and the property, SKU and property-image lists used to pick a variant. Each member is a
 * plain field with a getter and setter. Nothing here derives one value from another or checks them
 * against each other, so whoever fills the object must keep them consistent.
 */
package cn.com.pelveno.administrator.myapplication.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The details of a product.
 */
public class ProductDetailDto implements Serializable {

    /**
     * The product id is a String here, while ProductDto keeps productId as a long, so moving
     * between the two needs a conversion.
     */
    private String prodId;
    private String name;
    private String brief;
    private String pic;
    /**
     * pic is a single reference and prodPics a list. Nothing keeps pic inside prodPics, and the
     * list stays null until set.
     */
    private List<String> prodPics;
    private String productType;
    private String productCode;
    private String city;
    /**
     * The price is text, not a number, so it must be parsed before any arithmetic. A null or
     * non-numeric value fails at that point, not here.
     */
    private String cash;
    /**
     * status and serveType are bare ints with no named values here; each reads 0 when never set.
     */
    private int status;
    private int serveType;
    private int commCount;
    private String shareUrl;
    /**
     * shopId is a primitive long and reads 0 when unset, whereas hallId below is a boxed Long and
     * can be null. Unboxing a null hallId throws NullPointerException.
     */
    private long shopId;
    private String shopName;
    /**
     * No field is transient, so Java serialization of this object also needs ShopDetail,
     * ProductPropertyDto, SkuDto, AppPropValueImgDto and each list to be serializable.
     */
    private ShopDetail shopDetail;
    private Long hallId;
    private String hallName;
    private String hallCode;
    private String hallSignPic;
    /**
     * Three tiers are kept as parallel int count and float price fields. Unset tiers read 0 and
     * 0f, so a missing tier looks the same as a tier with a zero count, and no order between the
     * tiers is enforced.
     */
    private int firstWholesaleNum;
    private float firstWholesalePri;
    private int secondWholesaleNum;
    private float secondWholesalePri;
    private int thirdWholesaleNum;
    private float thirdWholesalePri;
    private List<ProductPropertyDto> prodPropList;
    /**
     * skuList and skuDtoList share an element type but are separate fields. Setting one leaves the
     * other untouched, so a reader must know which one was filled.
     */
    private List<SkuDto> skuList;
    private List<SkuDto> skuDtoList;
    private List<AppPropValueImgDto> propValueImgList;

    public String getProdId() {
        return prodId;
    }

    public void setProdId(String prodId) {
        this.prodId = prodId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public List<String> getProdPics() {
        return prodPics;
    }

    public void setProdPics(List<String> prodPics) {
        this.prodPics = prodPics;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCash() {
        return cash;
    }

    public void setCash(String cash) {
        this.cash = cash;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getServeType() {
        return serveType;
    }

    public void setServeType(int serveType) {
        this.serveType = serveType;
    }

    public int getCommCount() {
        return commCount;
    }

    public void setCommCount(int commCount) {
        this.commCount = commCount;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public long getShopId() {
        return shopId;
    }

    public void setShopId(long shopId) {
        this.shopId = shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public ShopDetail getShopDetail() {
        return shopDetail;
    }

    public void setShopDetail(ShopDetail shopDetail) {
        this.shopDetail = shopDetail;
    }

    public Long getHallId() {
        return hallId;
    }

    public void setHallId(Long hallId) {
        this.hallId = hallId;
    }

    public String getHallName() {
        return hallName;
    }

    public void setHallName(String hallName) {
        this.hallName = hallName;
    }

    public String getHallCode() {
        return hallCode;
    }

    public void setHallCode(String hallCode) {
        this.hallCode = hallCode;
    }

    public String getHallSignPic() {
        return hallSignPic;
    }

    public void setHallSignPic(String hallSignPic) {
        this.hallSignPic = hallSignPic;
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

    public int getSecondWholesaleNum() {
        return secondWholesaleNum;
    }

    public void setSecondWholesaleNum(int secondWholesaleNum) {
        this.secondWholesaleNum = secondWholesaleNum;
    }

    public float getSecondWholesalePri() {
        return secondWholesalePri;
    }

    public void setSecondWholesalePri(float secondWholesalePri) {
        this.secondWholesalePri = secondWholesalePri;
    }

    public int getThirdWholesaleNum() {
        return thirdWholesaleNum;
    }

    public void setThirdWholesaleNum(int thirdWholesaleNum) {
        this.thirdWholesaleNum = thirdWholesaleNum;
    }

    public float getThirdWholesalePri() {
        return thirdWholesalePri;
    }

    public void setThirdWholesalePri(float thirdWholesalePri) {
        this.thirdWholesalePri = thirdWholesalePri;
    }

    public List<ProductPropertyDto> getProdPropList() {
        return prodPropList;
    }

    public void setProdPropList(List<ProductPropertyDto> prodPropList) {
        this.prodPropList = prodPropList;
    }

    public List<SkuDto> getSkuList() {
        return skuList;
    }

    public void setSkuList(List<SkuDto> skuList) {
        this.skuList = skuList;
    }

    public List<SkuDto> getSkuDtoList() {
        return skuDtoList;
    }

    public void setSkuDtoList(List<SkuDto> skuDtoList) {
        this.skuDtoList = skuDtoList;
    }

    public List<AppPropValueImgDto> getPropValueImgList() {
        return propValueImgList;
    }

    public void setPropValueImgList(List<AppPropValueImgDto> propValueImgList) {
        this.propValueImgList = propValueImgList;
    }
}
