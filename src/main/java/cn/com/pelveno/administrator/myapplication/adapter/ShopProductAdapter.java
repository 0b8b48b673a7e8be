/*
 * Lists store products in a RecyclerView, with each row showing a name, a price with two decimals,
 * an optional kind badge and an image loaded from a URL. setData swaps in the caller's list and
 * redraws every row. Clicks are optional; when a listener is set, it receives the row's position
 * at the time of the tap.
 */
package cn.com.pelveno.administrator.myapplication.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.entity.AppStoreProductDto;
import cn.com.pelveno.administrator.myapplication.utils.ImageUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ShopProductAdapter extends RecyclerView.Adapter<ShopProductAdapter.MyViewHolder> {

    private Context mContext;
    private OnItemClickLitener mOnItemClickLitener;

    private List<AppStoreProductDto> mArrayList = new ArrayList<>();

    /**
     * A single formatter is shared by all rows, so a cash value of 99 shows as ¥ 99.00.
     */
    DecimalFormat df = new DecimalFormat("0.00");

    public ShopProductAdapter(Context context) {
        mContext = context;
    }

    /**
     * Keeps the caller's list object itself, so later changes to that list appear only after
     * another notify call.
     */
    public void setData(List<AppStoreProductDto> arrayList){
        mArrayList = arrayList;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(
                LayoutInflater.from(mContext).inflate(R.layout.shop_product_item,parent,false));
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener){
        this.mOnItemClickLitener=mOnItemClickLitener;
    }
    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        holder.tv_Pname.setText(mArrayList.get(position).getName());
        holder.tv_price.setText("¥ "+df.format(mArrayList.get(position).getCash()));
        // Kind 1 shows 服, any other positive kind shows 套, and zero or below hides the badge. Both
        // branches set visibility because rows are recycled.
        if (mArrayList.get(position).getKind() > 0) {
            holder.tv_kind.setVisibility(View.VISIBLE);
            if (mArrayList.get(position).getKind() == 1) {
                holder.tv_kind.setText("服");
            } else holder.tv_kind.setText("套");
        }else {
            holder.tv_kind.setVisibility(View.GONE);
        }
        ImageUtils.getInstance().disPlayUrl(mContext,mArrayList.get(position).getPic(),holder.iv_product);

        // The listener is attached only if it was set before binding, so a listener set later
        // reaches only rows bound after that. The position is read at click time with
        // getLayoutPosition, so it reflects any moves since the bind.
        if (mOnItemClickLitener!=null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemClick(holder.itemView,position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mArrayList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_product;
        TextView tv_Pname;
        TextView tv_price;
        TextView tv_kind;

        public MyViewHolder(View itemView) {
            super(itemView);
            iv_product = itemView.findViewById(R.id.iv_product);
            tv_Pname = itemView.findViewById(R.id.tv_Pname);
            tv_price = itemView.findViewById(R.id.tv_Price);
            tv_kind=itemView.findViewById(R.id.tv_kind);
        }
    }
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }
}
