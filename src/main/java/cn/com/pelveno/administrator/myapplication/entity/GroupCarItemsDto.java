package cn.com.pelveno.administrator.myapplication.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Cart entries of one promotion group in the cart.
 */
public class GroupCarItemsDto implements Serializable {

    private List<CartItemDto> cartItems;

    public List<CartItemDto> getCartItems() {
        return cartItems;
    }

    public void setCartItems(List<CartItemDto> cartItems) {
        this.cartItems = cartItems;
    }
}
