/*
 * Shows a list of category names where one entry at a time is highlighted in red and the rest are
 * black. The isClicks list runs parallel to mDatas by index and records which entry is
 * highlighted, and the constructor selects index 0. A row click clears every flag, sets the
 * clicked one, redraws the list and then reports the row to the listener. setDatas swaps the
 * backing list and logs it as JSON through Gson, while addAll and removeAll change the list in
 * place.
 */
package cn.com.pelveno.administrator.myapplication.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.entity.CommodityTypeDto;

import com.google.gson.Gson;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.List;

public class CommodityTypeAdapter extends RecyclerView.Adapter<CommodityTypeAdapter.ViewHolder> {


    private LayoutInflater mInflater;
    private List<CommodityTypeDto.ResultBean> mDatas;
    /**
     * True at an index means that row is drawn red; the click handler keeps at most one true
     * entry.
     */
    private List<Boolean> isClicks;
    /**
     * Holds whichever item was bound last and is overwritten on every bind.
     */
    private CommodityTypeDto.ResultBean resultBean;
    private OnItemClickListener mOnItemClickListener = null;


    /**
     * For three items the flags become [true, false, false]; an empty list leaves the flags empty.
     */
    public CommodityTypeAdapter(Context context, List<CommodityTypeDto.ResultBean> list) {
        mInflater = LayoutInflater.from(context);
        mDatas = list;
        isClicks = new ArrayList<>();
        for (int i = 0; i < mDatas.size(); i++) {
            if (i == 0) {
                isClicks.add(true);
            } else {
                isClicks.add(false);
            }
        }

    }

    /**
     * Replaces the list reference only: isClicks is left as it is and no redraw is requested, so
     * the caller must notify the adapter.
     */
    public void setDatas(List<CommodityTypeDto.ResultBean> datas) {
        mDatas = datas;
        Log.e("CommodityHeadAdapter's mDatas===" + new Gson().toJson(mDatas));
    }


    /**
     * The listener must be set before rows are bound, because onBindViewHolder attaches a click
     * handler only when a listener exists.
     */
    public void setOnItemClickLitener(OnItemClickListener mOnItemClickLitener) {
        this.mOnItemClickListener = mOnItemClickLitener;
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_commodity_type, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        // The holder keeps the TextView so binding does not look it up again.
        viewHolder.tvCommodityType = ((TextView) view.findViewById(R.id.item_commodity_type));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        resultBean = mDatas.get(position);
        viewHolder.tvCommodityType.setText(resultBean.name);
        viewHolder.itemView.setTag(viewHolder.tvCommodityType);
        if (isClicks.get(position)) {
            viewHolder.tvCommodityType.setTextColor(Color.parseColor("#FF0000"));
        } else {
            viewHolder.tvCommodityType.setTextColor(Color.parseColor("#000000"));
        }
        if (mOnItemClickListener != null) {

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With flags [true, false, false], clicking position 2 gives [false, false,
                    // true]; the redraw happens before the callback, so the listener sees the new
                    // highlight already applied.
                    for (int i = 0; i < isClicks.size(); i++) {
                        isClicks.set(i, false);
                    }
                    isClicks.set(position, true);
                    notifyDataSetChanged();
                    mOnItemClickListener.onItemClick(viewHolder.itemView, viewHolder.tvCommodityType, position);
                }
            });
        }


    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvCommodityType;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    ///点击事件回调函数
    public interface OnItemClickListener {
        void onItemClick(View view, TextView tv, int position);
    }

    /**
     * 列表添加数据
     */

    public void addAll(List<CommodityTypeDto.ResultBean> list) {
        // isClicks grows here to cover mDatas and keeps its size in removeAll.
        if (mDatas == null)
            mDatas = new ArrayList<>();
        mDatas.addAll(list);
        // Each added flag is true only while isClicks is empty, so loading two items into an empty
        // adapter gives [true, false] and the first row is selected.
        while (isClicks.size() < mDatas.size()) {
            isClicks.add(isClicks.isEmpty());
        }
        notifyDataSetChanged();
    }

    /**
     * Because the flags survive clearing, the selection carries over to new data: if index 1 was
     * selected before, index 1 of the next list loaded with addAll is drawn red.
     */
    public void removeAll() {
        if (mDatas.size() > 0) {
            mDatas.clear();
        }
        notifyDataSetChanged();
    }

}
