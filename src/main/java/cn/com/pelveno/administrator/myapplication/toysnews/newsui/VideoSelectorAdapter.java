/*
 * Binds video entries into square grid cells with a thumbnail, a duration label and a check
 * control, and keeps a single selection. The cell size is a third of the screen width, computed
 * once in the constructor. Tapping the check clears the selection and then adds the tapped video
 * unless it was already checked, so at most one video is selected. Every check change redraws all
 * cells, which read their checked state back from the selection, and then passes the selection
 * list itself to the registered listener.
 */
package cn.com.pelveno.administrator.myapplication.toysnews.newsui;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.VideoBean;
import cn.com.pelveno.administrator.myapplication.toysnews.newsutils.DateUtils;
import cn.com.pelveno.administrator.myapplication.toysnews.newsutils.ToastUtils;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.BaseRecyclerAdapter;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.RecyclerViewHolder;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Class: 视频选择适配器
 */

public class VideoSelectorAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {

    private int imageSize;
    private Context context;
    private List<VideoBean> data;
    /**
     * Passed to every view holder; it handles taps on the cell itself, while the check control
     * gets its own listener in onBindViewHolder.
     */
    private BaseRecyclerAdapter.OnItemClickListener itemClickListener;
    private final LayoutInflater inflater;
    private List<VideoBean> selectList = new ArrayList<>();
    private OnItemCheckChangeListener onItemCheckChangeListener;

    public VideoSelectorAdapter(Context context, List<VideoBean> data, BaseRecyclerAdapter.OnItemClickListener itemClickListener) {
        this.data = data;
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.itemClickListener = itemClickListener;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // Each thumbnail edge is a third of the screen width, e.g. 1080 pixels gives 360-pixel
        // squares.
        imageSize = outMetrics.widthPixels / 3;
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = inflater.inflate(R.layout.item_video_selector, parent, false);
        return new RecyclerViewHolder(inflate, itemClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, final int position) {
        holder.text(R.id.tv_time, DateUtils.timeParse(data.get(position).getDuration()));
        final TextView check = (TextView) holder.findViewById(R.id.check);
        // The checked state is recomputed on each bind from selectList, so recycled cells never
        // keep an old check.
        check.setSelected(isSelector(data.get(position)));
        ImageView img = (ImageView) holder.findViewById(R.id.img_bg);
        ViewGroup.LayoutParams layoutParams = img.getLayoutParams();
        layoutParams.height = layoutParams.width = imageSize;
        img.setLayoutParams(layoutParams);
        // Glide loads the thumbnail from the file path, scaled and center-cropped to the square
        // cell size.
        Glide.with(context).load(data.get(position).getPath()).override(imageSize, imageSize).centerCrop()
                .into(img);
        holder.findViewById(R.id.fl_check).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A file that no longer exists cannot be selected; only a toast is shown.
                if (!new File(data.get(position).getPath()).exists()) {
                    ToastUtils.show("文件已损坏");
                    return;
                }
                boolean selected = check.isSelected();
                // The selection is emptied before the tapped item is handled, which keeps it to at
                // most one entry and lets a second tap on a checked item uncheck it.
                if (selectList.size() > 0) {
                    selectList.clear();
                }
                if (selected) {
                    check.setSelected(false);
                } else {
                    selectList.add(data.get(position));
                }
                // Every cell is redrawn so the previously checked cell loses its check.
                notifyDataSetChanged();
                if (onItemCheckChangeListener != null) {
                    // The listener receives the live selection list rather than a copy.
                    onItemCheckChangeListener.onChanger(selectList);
                }
            }
        });
    }

    /**
     * Matches by path, so every entry sharing a selected path shows as checked.
     */
    private boolean isSelector(VideoBean bean) {
        for (VideoBean selected : selectList) {
            if (selected.getPath().equals(bean.getPath())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Returns the internal list itself, so later check taps change what a caller already holds.
     */
    public List<VideoBean> getSelectList() {
        if (selectList == null) {
            selectList = new ArrayList<>();
        }
        return selectList;
    }

    /**
     * 获取指定位置的条目数据
     *
     * @param position 条目position
     * @return 对应的条目数据
     */
    public VideoBean getItem(int position) {
        return data.get(position);
    }

    public void setOnItemCheckChangeListener(OnItemCheckChangeListener onItemCheckChangeListener) {
        this.onItemCheckChangeListener = onItemCheckChangeListener;
    }

    public interface OnItemCheckChangeListener {

          void onChanger(List<VideoBean> videoBeen);

    }
}
