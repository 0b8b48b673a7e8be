/*
 * RecyclerView holder for one supplier picture cell. It caches its single ImageView in the
 * constructor, so binding code can set the image directly.
 */
package cn.com.pelveno.administrator.myapplication.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import cn.com.pelveno.administrator.myapplication.R;

public class SupplierListPicHolder extends RecyclerView.ViewHolder {

    public ImageView item_supplier_pic;

    public SupplierListPicHolder(View itemView) {
        super(itemView);
        item_supplier_pic = (ImageView) itemView.findViewById(R.id.item_supplier_pic);
    }
}
