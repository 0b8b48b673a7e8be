/*
 * Shows the selected photo paths in a grid, followed by one add cell while fewer than selectMax
 * photos are held. Tapping the add cell calls onAddPicClick, tapping a photo calls
 * onPreviewPicClick with its current position, and tapping delete removes the path from mList in
 * place. Cells are sized from the screen width so that four fit in a row.
 */
package cn.com.pelveno.administrator.myapplication.toysnews.newsui;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.RecyclerViewHolder;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

public class GraphicAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {
    /**
     * TYPE_CAMERA marks the add cell after the last photo; TYPE_PICTURE marks every photo.
     */
    public static final int TYPE_CAMERA = 1;
    public static final int TYPE_PICTURE = 2;

    private final LayoutInflater inflater;
    private Context context;
    /**
     * Replaced by the reference passed to setList, so removals here change the caller's list.
     */
    private ArrayList<String> mList = new ArrayList<>();
    private onAddPicClickListener mOnAddPicClickListener;
    private int selectMax = 9;

    private int imageSize;

    public GraphicAdapter(Context context, onAddPicClickListener mOnAddPicClickListener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.mOnAddPicClickListener = mOnAddPicClickListener;

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        // For example, a screen 1080 px wide gives 1080 / 4 - 10 = 260 px per cell.
        imageSize = width / 4 - 10;
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_graphic_imageview, parent, false);
        return new RecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {
        // Both kinds of cell share one layout. The add cell hides the delete icon and shows a
        // fixed image.
        if (getItemViewType(position) == TYPE_CAMERA) {
            holder.findViewById(R.id.img_del).setVisibility(View.INVISIBLE);
            ImageView imageView = (ImageView) holder.findViewById(R.id.img_bg);
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            layoutParams.width = imageSize;
            layoutParams.height = imageSize;
            imageView.setLayoutParams(layoutParams);
            imageView.setImageResource(R.mipmap.addimg);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnAddPicClickListener != null) {
                        mOnAddPicClickListener.onAddPicClick();
                    }
                }
            });
        } else {
            View delete = holder.findViewById(R.id.img_del);
            delete.setVisibility(View.VISIBLE);
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time because earlier deletions shift the
                    // cells. NO_POSITION means the view is being removed.
                    int adapterPosition = holder.getAdapterPosition();
                    if (adapterPosition != RecyclerView.NO_POSITION) {
                        mList.remove(adapterPosition);
                        notifyItemRemoved(adapterPosition);
                        // Rebinding from the removed position onward refreshes the positions that
                        // later cells report on click.
                        notifyItemRangeChanged(adapterPosition, mList.size());
                    }
                }
            });
            ImageView imageView = (ImageView) holder.findViewById(R.id.img_bg);
            String s = mList.get(position);
            Uri url = null;
            // Strings starting with http load as URLs; anything else loads as a local file path.
            if (s.startsWith("http")) {
                url = Uri.parse(s);
            } else {
                url = Uri.fromFile(new File(s));
            }
            Glide.with(context).load(url).override(imageSize, imageSize).into(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int adapterPosition = holder.getAdapterPosition();
                    if (mOnAddPicClickListener != null && adapterPosition != RecyclerView.NO_POSITION) {
                        mOnAddPicClickListener.onPreviewPicClick(view, adapterPosition);
                    }
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (isShowAddItem(position)) {
            return TYPE_CAMERA;
        } else {
            return TYPE_PICTURE;
        }
    }

    @Override
    public int getItemCount() {
        // With selectMax 9, for example, 3 photos give 4 items, and 9 photos give 9 items with no
        // add cell.
        return mList.size() < selectMax ? mList.size() + 1 : mList.size();
    }

    public void setList(ArrayList<String> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    private boolean isShowAddItem(int position) {
        // The add cell sits at index size, one past the last photo, and is reached only when
        // getItemCount has counted it.
        int size = mList.size() == 0 ? 0 : mList.size();
        return position == size;
    }

    public interface onAddPicClickListener {
        void onAddPicClick();

        void onPreviewPicClick(View view, int position);
    }
}
