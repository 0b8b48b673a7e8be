/*
 * Groups cart items under one promotion text as a Serializable bean that stores both values as
 * given.
 */
package cn.com.pelveno.administrator.myapplication.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Cart items of one promotion group in the order confirmation.
 */
public class GroupCarItem implements Serializable {

    private String promotionInfo;
    /**
     * An unset cartItems list is null, and the getter returns the stored list itself, not a copy.
     */
    private List<ShopCartItem> cartItems;

    public String getPromotionInfo() {
        return promotionInfo;
    }

    public void setPromotionInfo(String promotionInfo) {
        this.promotionInfo = promotionInfo;
    }

    public List<ShopCartItem> getCartItems() {
        return cartItems;
    }

    public void setCartItems(List<ShopCartItem> cartItems) {
        this.cartItems = cartItems;
    }
}
