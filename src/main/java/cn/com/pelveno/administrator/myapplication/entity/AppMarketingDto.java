/*
 * Carries one promotion text as a Serializable bean; promotionInfo is null until set, and nothing
 * here checks it.
 */
package cn.com.pelveno.administrator.myapplication.entity;

import java.io.Serializable;

/**
 * A promotion rule of a SKU.
 */
public class AppMarketingDto implements Serializable {

    private String promotionInfo;

    public String getPromotionInfo() {
        return promotionInfo;
    }

    public void setPromotionInfo(String promotionInfo) {
        this.promotionInfo = promotionInfo;
    }
}
