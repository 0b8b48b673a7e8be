/*
 * Shows one image per supplier result in a RecyclerView and opens the product screen when an image
 * is tapped. Each row inflates item_supplier_pic, loads the result's pic URL through ImageUtils,
 * and on click starts ProductActivity with the result's prodId as a string plus fixed extras mid
 * 12 and tid 1.
 */
package cn.com.pelveno.administrator.myapplication.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.activity.ProductActivity;
import cn.com.pelveno.administrator.myapplication.entity.YellowPageSupplierDto;
import cn.com.pelveno.administrator.myapplication.holder.SupplierListPicHolder;
import cn.com.pelveno.administrator.myapplication.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class SupplierListPicAdapter extends RecyclerView.Adapter<SupplierListPicHolder> {

    /**
     * The initial empty list is replaced by the constructor argument, so the adapter reads the
     * caller's own list object.
     */
    private List<YellowPageSupplierDto.ResultBean> list_nam_child = new ArrayList<YellowPageSupplierDto.ResultBean>();

    private Context context;

    public SupplierListPicAdapter(Context context, List<YellowPageSupplierDto.ResultBean> list_nam_child) {
        this.context = context;
        this.list_nam_child = list_nam_child;
    }

    @Override
    public SupplierListPicHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against parent with attachToRoot false so the RecyclerView attaches the row
        // itself and the layout params still come from parent.
        return new SupplierListPicHolder(LayoutInflater.from(context).inflate(R.layout.item_supplier_pic, parent, false));
    }

    @Override
    public void onBindViewHolder(SupplierListPicHolder holder, int position) {
        ImageView item_supplier_pic = holder.item_supplier_pic;

        ImageUtils.getInstance().disPlayUrl(context, list_nam_child.get(position).pic, item_supplier_pic);

        item_supplier_pic.setOnClickListener(view -> {
            Intent intent = new Intent(context, ProductActivity.class);
            // The id travels as a decimal string, e.g. prodId 42 becomes "42", and the lookup uses
            // the position captured at bind time.
            intent.putExtra("id", list_nam_child.get(position).prodId.longValue() + "");
            intent.putExtra("mid", 12);
            intent.putExtra("tid", 1);
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return list_nam_child.size();
    }

}
