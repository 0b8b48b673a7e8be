package cn.com.pelveno.administrator.myapplication.integralshop;

import android.content.Context;
import android.view.View;

import cn.com.pelveno.administrator.myapplication.entity.AppPropValueImgDto;
import cn.com.pelveno.administrator.myapplication.entity.IntegralShopProductDto;
import cn.com.pelveno.administrator.myapplication.group.GroupGoodsImgManager;

import java.util.Collections;

/**
 * The picture pager of a points-shop product, as {@link GroupGoodsImgManager} shows a group
 * product's: v must hold adv_pager and viewGroup.
 */
public class IntegralGoodsImgManager extends GroupGoodsImgManager {

    public IntegralGoodsImgManager(Context context, View v) {
        super(context, v);
    }

    public void showAdv(IntegralShopProductDto product) {
        AppPropValueImgDto dto = new AppPropValueImgDto();
        dto.setImgList(Collections.singletonList(product.getProdImage()));
        showAdv(dto);
    }
}
