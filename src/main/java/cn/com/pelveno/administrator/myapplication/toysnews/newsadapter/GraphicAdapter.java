/*
 * Shows the picked local image files as square tiles one third of the screen wide, followed by an
 * add tile while fewer than selectMax paths are held (nine by default). Tapping the add tile calls
 * onAddPicClick, tapping a picture calls onPreviewPicClick with its view and position, and the
 * delete icon removes that path straight from the list. setList keeps the caller's list object
 * itself, so those deletions also change the caller's list.
 */
package cn.com.pelveno.administrator.myapplication.toysnews.newsadapter;

import android.content.Context;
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

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

public class GraphicAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {

    private ArrayList<String> mList = new ArrayList<>();
    private final LayoutInflater inflater;
    private onAddPicClickListener mOnAddPicClickListener;
    private Context context;
    private int selectMax = 9;
    private int imageSize;
    public static final int TYPE_CAMERA = 1;
    public static final int TYPE_PICTURE = 2;

    public GraphicAdapter(Context context, onAddPicClickListener mOnAddPicClickListener) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.mOnAddPicClickListener = mOnAddPicClickListener;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // Integer division: a screen 1080 pixels wide gives 360-pixel tiles.
        imageSize = outMetrics.widthPixels / 3;
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_graphic_imageview, parent, false);
        return new RecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {
        // The add tile is only at position mList.size(), which exists only while fewer than
        // selectMax paths are held.
        if (getItemViewType(position) == TYPE_CAMERA) {
            // INVISIBLE rather than GONE keeps the delete icon's space, so both tile kinds keep
            // the same layout.
            holder.findViewById(R.id.img_del).setVisibility(View.INVISIBLE);
            ImageView img_bg = (ImageView) holder.findViewById(R.id.img_bg);
            ViewGroup.LayoutParams params = img_bg.getLayoutParams();
            // Only the add tile's view is sized here; picture tiles get the square through
            // Picasso's resize below.
            params.width = params.height = imageSize;
            img_bg.setLayoutParams(params);
            img_bg.setImageResource(R.mipmap.addimg);
            img_bg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnAddPicClickListener != null) {
                        mOnAddPicClickListener.onAddPicClick();
                    }
                }
            });
        } else {
            View img_del = holder.findViewById(R.id.img_del);
            img_del.setVisibility(View.VISIBLE);
            img_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time because earlier deletions shift the rows;
                    // NO_POSITION means the holder is no longer bound to an item, so the tap is
                    // ignored.
                    int adapterPosition = holder.getAdapterPosition();
                    if (adapterPosition != RecyclerView.NO_POSITION) {
                        mList.remove(adapterPosition);
                        notifyItemRemoved(adapterPosition);
                        // Rebinds the tiles from the removed spot onward so their preview
                        // listeners capture their new positions.
                        notifyItemRangeChanged(adapterPosition, mList.size());
                    }
                }
            });
            ImageView img_bg = (ImageView) holder.findViewById(R.id.img_bg);
            Picasso.with(context).load(new File(mList.get(position))).centerCrop().resize(imageSize, imageSize).into(img_bg);
            img_bg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnAddPicClickListener != null) {
                        mOnAddPicClickListener.onPreviewPicClick(v, position);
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
        // Example: with selectMax 9, five paths give six items including the add tile, and nine
        // paths give nine items with no add tile.
        if (mList.size() < selectMax) {
            return mList.size() + 1;
        } else {
            return mList.size();
        }
    }

    public void setList(ArrayList<String> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }

    /**
     * Read only by getItemCount, so a new limit shows after the next notify, such as the one in
     * setList.
     */
    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    // The position right after the pictures holds the "add picture" entry
    private boolean isShowAddItem(int position) {
        int size = mList.size() == 0 ? 0 : mList.size();
        return position == size;
    }

    /**
     * The host implements both callbacks; the adapter checks for a null listener before each call.
     */
    public interface onAddPicClickListener {
        void onAddPicClick();

        void onPreviewPicClick(View view, int position);
    }
}
