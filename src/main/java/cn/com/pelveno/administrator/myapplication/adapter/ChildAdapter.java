/*
 * Lists category names in rows that reuse item_level2 views. One selected row is highlighted with
 * a white background and the accent text color, while the other rows get a light grey background
 * and black text. The selection is a position set through setSelectItem, and the starting value -1
 * highlights no row.
 */
package cn.com.pelveno.administrator.myapplication.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.entity.CategoryDto;

import java.util.List;

public class ChildAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<CategoryDto> mDataList;
    private int mselectItem = -1;


    public ChildAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }


    /**
     * Keeps the given list by reference and redraws. Passing null empties the view, since getCount
     * then returns 0.
     */
    public void setData(List<CategoryDto> dataList) {
        mDataList = dataList;
        notifyDataSetChanged();
    }

    /**
     * Only stores the position. Rows change color the next time getView runs, such as after
     * setData or notifyDataSetChanged.
     */
    public void setSelectItem(int selectItem) {
        mselectItem = selectItem;
    }


    @Override
    public int getCount() {
        if (mDataList == null) {
            return 0;
        }
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        if (mDataList == null) {
            return null;
        }
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        if (mDataList == null) {
            return -1;
        }
        return position;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_level2, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tv_band.setText(mDataList.get(position).getName());
        // Both branches set the background and the text color because a recycled view may still
        // carry the other state from its last row.
        if (position == mselectItem) {
            convertView.setBackgroundColor(Color.WHITE);
            holder.tv_band.setTextColor(convertView.getContext().getResources().getColor(R.color.colorAccent));
        } else {
            convertView.setBackgroundColor(Color.rgb(245, 245, 245));
            holder.tv_band.setTextColor(Color.BLACK);

        }

        return convertView;
    }


    public class ViewHolder {
        TextView tv_band;

        public ViewHolder(View view) {
            tv_band = (TextView) view.findViewById(R.id.tv_band);
        }
    }



}
