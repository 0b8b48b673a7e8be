/*
 * RecyclerView holder for a supplier row. The constructor looks up its nine child views once, so
 * binding code reads the public fields instead of searching the view tree on every bind.
 */
package cn.com.pelveno.administrator.myapplication.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;

public class SupplierDefaultHoler extends RecyclerView.ViewHolder {

    public TextView tv_shop;
    public RecyclerView rlv_detail_pic;
    /**
     * Despite its name, this field holds the button whose id is ibtn_go_shop.
     */
    public ImageButton ic_to_phone;
    public TextView tv_heat;
    public TextView tv_type;
    public TextView industry;
    public TextView tv_main;
    public ImageView imagelogo;
    public LinearLayout ll_rlv;

    public SupplierDefaultHoler(View itemView) {
        super(itemView);
        // A lookup returns null if the id is absent from the inflated item layout. The cast fails
        // if the view found there has a different type.
        tv_shop = (TextView) itemView.findViewById(R.id.tv_shop);
        rlv_detail_pic = (RecyclerView) itemView.findViewById(R.id.rlv_detail_pic);
        ic_to_phone = (ImageButton) itemView.findViewById(R.id.ibtn_go_shop);
        tv_heat = (TextView) itemView.findViewById(R.id.tv_heat);
        tv_type = (TextView) itemView.findViewById(R.id.tv_type);
        industry = (TextView) itemView.findViewById(R.id.industry);
        tv_main = (TextView) itemView.findViewById(R.id.tv_main);
        imagelogo = (ImageView) itemView.findViewById(R.id.imagelogo);
        ll_rlv = (LinearLayout) itemView.findViewById(R.id.ll_rlv);
    }
}
