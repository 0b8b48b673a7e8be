/*
 * Callbacks for a SKU picker: report selected SkuDto levels, add a goods/SKU pair to the cart, or
 * buy it now.
 */
package cn.com.pelveno.administrator.myapplication.interfaces;

import cn.com.pelveno.administrator.myapplication.entity.SkuDto;

import java.util.List;

public interface OnAddShopCarListener {
    void onSelect(List<SkuDto> skuLevelList, int goodsId);

    void addShopCar(String goodsId, String skuId);

    void buyNow(String goodsId, String skuId);
}
