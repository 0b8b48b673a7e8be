/*
 * Callback asked to lay out a SupplierDefaultHoler holder for the given list position.
 */
package cn.com.pelveno.administrator.myapplication.interfaces;

import cn.com.pelveno.administrator.myapplication.holder.SupplierDefaultHoler;

public interface OnLayoutListenter {
    void layoutChild(SupplierDefaultHoler mHolder, int position);

}
