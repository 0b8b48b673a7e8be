/*
 * Holds one SKU as server fields plus a public selectNum that the screen writes directly.
 * Serializable, so the whole object, selectNum included, can travel in an Intent.
 */
package cn.com.pelveno.administrator.myapplication.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A SKU of a product. selectNum is the count the user picks on the screen.
 */
public class SkuDto implements Serializable {

    /**
     * Public and without accessors; it starts at 0 and, as a non-transient field, is written out
     * along with the server fields.
     */
    public int selectNum;

    /**
     * Boxed, so it stays null when absent instead of becoming 0.
     */
    private Long skuId;
    private String properties;
    private String cnProperties;
    private int stocks;
    private int status;
    /**
     * Null when the data has none; the getter returns this same list, so changes made through it
     * alter this SKU.
     */
    private List<AppMarketingDto> ruleList;

    public Long getSkuId() {
        return skuId;
    }

    public void setSkuId(Long skuId) {
        this.skuId = skuId;
    }

    public String getProperties() {
        return properties;
    }

    public void setProperties(String properties) {
        this.properties = properties;
    }

    public String getCnProperties() {
        return cnProperties;
    }

    public void setCnProperties(String cnProperties) {
        this.cnProperties = cnProperties;
    }

    public int getStocks() {
        return stocks;
    }

    public void setStocks(int stocks) {
        this.stocks = stocks;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<AppMarketingDto> getRuleList() {
        return ruleList;
    }

    public void setRuleList(List<AppMarketingDto> ruleList) {
        this.ruleList = ruleList;
    }
}
