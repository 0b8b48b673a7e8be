/*
 * Bundles a product, an address and a token into one serializable object. Each field is set and
 * read on its own, and no link is kept between them.
 */
package cn.com.pelveno.administrator.myapplication.entity;

import java.io.Serializable;

/**
 * What the points-shop order confirmation shows.
 */
public class IntegralSubmitDto implements Serializable {

    private IntegralShopProductDto integralProd;
    /**
     * The field is not transient, so Java serialization of this object also needs AddressDto to be
     * serializable.
     */
    private AddressDto defaultAddress;
    private String token;

    public IntegralShopProductDto getIntegralProd() {
        return integralProd;
    }

    public void setIntegralProd(IntegralShopProductDto integralProd) {
        this.integralProd = integralProd;
    }

    public AddressDto getDefaultAddress() {
        return defaultAddress;
    }

    public void setDefaultAddress(AddressDto defaultAddress) {
        this.defaultAddress = defaultAddress;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
