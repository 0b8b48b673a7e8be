/*
 * A RecyclerView adapter that renders commodity rows: a main picture, up to three small icons, an
 * area label, a heat count, name, price and share, like and collect counters whose icons reflect
 * the row's liked and collected state. Rows come from mData, which the add, remove, set,
 * notifyItem, addAll and removeAll methods change; all of them except set refresh the whole list
 * with notifyDataSetChanged. Clicks on the share, like and collect counters and on the row itself
 * are passed to the OnItemClick listener, and nothing happens while none is set. The two-argument
 * constructor keeps the caller's list itself as mData, so later edits through this adapter also
 * change that list.
 */
package cn.com.pelveno.administrator.myapplication.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.entity.CommodityHeatDto;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.BaseSuperActivity;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.RecyclerViewHolder;
import cn.com.pelveno.administrator.myapplication.utils.AppUtils;
import cn.com.pelveno.administrator.myapplication.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class CommodityHeadAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {
    private Context context;
    private List<CommodityHeatDto> mData = new ArrayList<>();
    private boolean mDelete;
    private OnItemClick mOnItemClick;
    private int V_TYPE_PLAINTEXT = 1;
    private int V_TYPE_SINGLE_IMAGE = 2;
    private int V_TYPE_MULTI_IMAGE = 3;
    private int V_TYPE_VIDEO = 4;
    private BaseSuperActivity activity;

    public CommodityHeadAdapter(Context context) {
        this.context = context;

    }

    public CommodityHeadAdapter(Context context, List<CommodityHeatDto> dataList) {
        this.context = context;
        this.mData = dataList;
    }

    /**
     * Keeps the activity and also uses it as the Context for loading images and drawables, and
     * starts with an empty list.
     */
    public CommodityHeadAdapter(BaseSuperActivity activity, boolean isDelete) {
        this.activity = activity;
        this.context = activity;
        mData = new ArrayList<>();
        mDelete = isDelete;
    }


    /**
     * 条目点击事件
     */
    public CommodityHeadAdapter setOnItemClickListener(OnItemClick onItemClick) {
        // Returns the adapter itself so the call can be chained after the constructor.
        mOnItemClick = onItemClick;
        return this;
    }

    /**
     * Each position inflates the same item_commodity_head layout, because getItemViewType returns
     * the default type for every row.
     */
    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new RecyclerViewHolder(inflater.inflate(R.layout.item_commodity_head, parent, false));
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {
        // The picture field may hold several comma-separated URLs and only the first is shown, so
        // "a.jpg,b.jpg" displays "a.jpg"; a blank value is passed to the image loader unchanged.
        if (AppUtils.isNotBlank(mData.get(position).getPic())) {
            String PIC = mData.get(position).getPic();
            String[] PICARR = PIC.split(",");
            ImageUtils.getInstance().disPlayUrl(context, PICARR[0], holder.findViewById(R.id.commodity_pic));
        } else {
            ImageUtils.getInstance().disPlayUrl(context, mData.get(position).getPic(), holder.findViewById(R.id.commodity_pic));
        }

        // Only the first three entries of the icon array fill img0 to img2, and any later entries
        // are looped over without effect; a slot with no entry is not touched here, so a recycled
        // row keeps what it showed before.
        int i = 0;
        for (String item : mData.get(position).getIconArr()) {
            if (i == 0) {
                ImageUtils.getInstance().disPlayUrl(context, item, holder.findViewById(R.id.img0));
            }
            if (i == 1) {
                ImageUtils.getInstance().disPlayUrl(context, item, holder.findViewById(R.id.img1));
            }
            if (i == 2) {
                ImageUtils.getInstance().disPlayUrl(context, item, holder.findViewById(R.id.img2));
            }
            i++;
        }

        TextView view1 = holder.findViewById(R.id.commodity_area);
        if (AppUtils.isNotBlank(mData.get(position).getProviceStr())) {
            view1.setText(mData.get(position).getProviceStr());
            view1.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the label's space, so the row layout does not shift
            // when the area is blank.
            view1.setVisibility(View.INVISIBLE);
        }

        TextView view = holder.findViewById(R.id.commodity_head);
        view.setText("热度：" + mData.get(position).getHotnum().toString());
        // commodity_area is given its text here whether or not it was hidden above; its visibility
        // stays as chosen above.
        holder
                .text(R.id.commodity_name, mData.get(position).title)
                .text(R.id.commodity_price, mData.get(position).getPrice())
                .text(R.id.commodity_area, mData.get(position).getProviceStr())
                .text(R.id.tv_share, mData.get(position).getSharenum())
                .text(R.id.tv_zan, mData.get(position).getZannum())
                .text(R.id.tv_collection, mData.get(position).getCollectnum());

        final TextView tv_share = holder.findViewById(R.id.tv_share);
        final TextView tv_zan = holder.findViewById(R.id.tv_zan);
        final TextView tv_collection = holder.findViewById(R.id.tv_collection);

        Drawable drawable1;
        // Only the value 1 picks the filled collect icon; any other value shows the plain one.
        if (mData.get(position).isCollected == 1) {
            drawable1 = context.getResources().getDrawable(R.mipmap.collect_yellow_already);
        } else {
            
            drawable1 = context.getResources().getDrawable(R.mipmap.collect_yellow);
        }

        // setCompoundDrawables draws a drawable only within its bounds, so the bounds are set from
        // the drawable's minimum size first, or the icon would not appear.
        drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
        tv_collection.setCompoundDrawables(drawable1, null, null, null);
        Drawable drawable2;

        if (mData.get(position).getIsZan() == 1) {
            drawable2 = context.getResources().getDrawable(R.mipmap.zan_yellow_already);
        } else {
            drawable2 = context.getResources().getDrawable(R.mipmap.zan_yellow);
        }
        drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
        tv_zan.setCompoundDrawables(drawable2, null, null, null);

        // Each listener captures the position from bind time; the share callback also receives the
        // row's page URL and title.
        tv_share.setOnClickListener(v -> {
            if (mOnItemClick != null) {
                mOnItemClick.onSharedClick(position, tv_share, mData.get(position).getHtmlurl(), mData.get(position).getTitle());
            }
        });
        tv_zan.setOnClickListener(v -> {
            if (mOnItemClick != null) {
                mOnItemClick.onZanClick(position, tv_zan);

            }

        });
        tv_collection.setOnClickListener(v -> {
            if (mOnItemClick != null) {
                mOnItemClick.onCollectionClick(position, tv_collection);
            }

        });
        if (holder != null) {
            // A click anywhere on the row reports only its position.
            holder.getContentView().setOnClickListener((v) -> {
                if (mOnItemClick != null) {
                    mOnItemClick.onItemClick(position);
                    return;
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Falls back to the base implementation, which gives the same type for every position.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);

    }

    /**
     * 列表添加数据
     *
     * @param dto 条目
     */
    public CommodityHeadAdapter add(CommodityHeatDto dto) {
        // Appends at the end and redraws every row rather than only the new one.
        mData.add(dto);
        notifyDataSetChanged();
        return this;
    }

    /**
     * 列表删除数据
     */
    public CommodityHeadAdapter remove(int position) {
        // The int argument selects the List.remove overload that removes by index, not by object.
        mData.remove(position);
        notifyDataSetChanged();
        return this;
    }

    /**
     * Replaces the entry only when the position is below the current count and sends no change
     * notice, so the caller must refresh the list for the new entry to show.
     */
    public CommodityHeadAdapter set(int position, CommodityHeatDto dto) {
        if (position < getItemCount()) {
            mData.set(position, dto);
        }
        return this;
    }

    /**
     * Same guard as set, but redraws the whole list after replacing the entry.
     */
    public CommodityHeadAdapter notifyItem(int position, CommodityHeatDto dto) {
        if (position < getItemCount()) {
            mData.set(position, dto);
            notifyDataSetChanged();
        }
        return this;
    }

    public CommodityHeatDto get(int position) {
        return mData.get(position);
    }


    /**
     * Creates the list when it is null, appends every entry of the argument and then redraws.
     */
    public void addAll(List<CommodityHeatDto> list) {
        if (mData == null)
            mData = new ArrayList<CommodityHeatDto>();
        mData.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Redraws even when the list was already empty.
     */
    public void removeAll() {
        if (mData.size() > 0) {
            mData.clear();
        }
        notifyDataSetChanged();
    }

    public interface OnItemClick {
        void onCollectionClick(int position, TextView tv);

        void onCommentClick(int position, TextView tv);

        void onZanClick(int position, TextView tv);

        void onSharedClick(int position, TextView tv_share, String detailsUrl, String title);

        void onItemClick(int position);


        void onRemove(int position);
    }
}
