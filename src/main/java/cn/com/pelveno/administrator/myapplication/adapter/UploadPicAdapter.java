/*
 * Shows picked image URLs followed by an add tile, capped at size images. getItemCount returns
 * list.size() + 1 while below the cap and exactly size at the cap, so the add tile disappears once
 * full. Taps on a tile go to the OnRecyclerViewItemClickListener with the adapter position, and
 * taps on the delete icon go to the OnAdapterListener with the position and the icon's view id.
 * The adapter never edits the list itself, so callers change it and pass it back through setData.
 */
package cn.com.pelveno.administrator.myapplication.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.interfaces.OnAdapterListener;
import cn.com.pelveno.administrator.myapplication.interfaces.OnRecyclerViewItemClickListener;
import cn.com.pelveno.administrator.myapplication.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 上传图片列表，末尾带添加按钮，最多 size 张
 */
public class UploadPicAdapter extends RecyclerView.Adapter<UploadPicAdapter.ViewHolder> {
    private Context context;
    private List<String> list = new ArrayList<String>();
    private OnAdapterListener listener = null;
    private OnRecyclerViewItemClickListener mListener = null;
    /**
     * Maximum number of images; reaching it hides the add tile.
     */
    private int size;

    public UploadPicAdapter(Context context,
                            List<String> list, int size) {
        this.context = context;
        this.list = list;
        this.size = size;
    }

    public void setAdapterListener(OnAdapterListener mListener) {
        this.listener = mListener;
    }

    public void setOnRecyclerViewItemClickListener(
            OnRecyclerViewItemClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public int getItemCount() {
        // Example with size 9: 4 images give 5 items, the last being the add tile; 9 images give 9
        // items and no add tile.
        if (list.size() == size) {
            return size;
        }
        return list.size() + 1;
    }

    /**
     * Swaps the list reference and redraws every item.
     */
    public void setData(List<String> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.prod_image_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The position just past the last image is the add tile: it shows the add_photo bitmap and
        // has no delete icon.
        if (list.size() == position) {
            holder.iv_prod.setImageBitmap(BitmapFactory.decodeResource(
                    context.getResources(), R.mipmap.add_photo));
            holder.iv_delete.setVisibility(View.GONE);
            if (position == size) {
                holder.iv_prod.setVisibility(View.GONE);
                holder.iv_delete.setVisibility(View.GONE);
            }
        } else {
            ImageUtils.getInstance().disPlayUrl(context, list.get(position), holder.iv_prod);
            // Visibility is set explicitly because a recycled add tile may have had these views
            // hidden.
            holder.iv_prod.setVisibility(View.VISIBLE);
            holder.iv_delete.setVisibility(View.VISIBLE);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rl_item;
        private ImageView iv_prod;
        private ImageView iv_delete;

        public ViewHolder(View itemView) {
            super(itemView);
            rl_item = (RelativeLayout) itemView.findViewById(R.id.rl_item);
            iv_prod = (ImageView) itemView.findViewById(R.id.iv_prod);
            iv_delete = (ImageView) itemView.findViewById(R.id.iv_delete);
            rl_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        // getAdapterPosition is read at tap time, so the reported index follows
                        // later list changes; a tap on the add tile reports list.size().
                        mListener.onItemClick(view, getAdapterPosition());
                    }
                }
            });

            iv_delete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The listener receives iv_delete's view id together with the position of
                        // the image to remove.
                        listener.adapterClick(getAdapterPosition(), v.getId());
                    }
                }
            });
        }
    }
}
