/*
 * Flattens a two-level category list into one grid with sticky group headers. setData copies each
 * parent's children into newList, tags each child with the parent's id and name, and pads every
 * group with blank cells to a multiple of three. getView draws a cell's name and picture.
 * getHeaderId returns the tagged parent id, so the cells of one group share a header, and
 * getHeaderView draws the parent name between dashes.
 */
package cn.com.pelveno.administrator.myapplication.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.entity.CategoryDto;
import cn.com.pelveno.administrator.myapplication.utils.AppUtils;
import cn.com.pelveno.administrator.myapplication.utils.ImageUtils;

import com.tonicartos.widget.stickygridheaders.StickyGridHeadersSimpleAdapter;

import java.util.ArrayList;
import java.util.List;

public class CategoryGridViewAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter {
    private Context mContext;

    public CategoryGridViewAdapter(Context context) {
        mContext = context;
    }

    private List<CategoryDto> newList = new ArrayList<>();

    /**
     * Clears the flattened list and redraws. setData appends to newList, so call this first to
     * replace rather than extend the grid.
     */
    public void cleanData() {
        newList.clear();
        notifyDataSetChanged();
    }

    public void setData(List<CategoryDto> list) {

        int i = list.size();
        int j = 0;
        while (j < i) {
            CategoryDto cat = list.get(j);
            long parent = cat.getId();
            String parentName = cat.getName();
            List<CategoryDto> child = cat.getChildrenList();
            if (AppUtils.isNotBlank(child)) {
                for (CategoryDto childer : child) {
                    childer.setIdentfy(parent);
                    childer.setParent(parentName);
                    newList.add(childer);
                }
            } else {
                // A parent without children gets one placeholder cell that is not marked blank and
                // carries the parent's id and name, so its header still appears.
                CategoryDto cateNull = new CategoryDto();
                cateNull.setIdentfy(parent);
                cateNull.setParent(parentName);
                newList.add(cateNull);
            }

            // pad each group to a full row of 3 with blank cells
            int n = newList.size() % 3;
            // The modulo is taken on the whole list, which works because every earlier group was
            // already padded. For example, 4 children added after 6 cells make the size 10, so n =
            // 1 and 2 blanks bring it to 12.
            int lastindex = 0;
            if (n != 0) {
                lastindex = 3 - n;
            }
            for (int m = 0; m < lastindex; m++) {
                CategoryDto cateNull = new CategoryDto();
                // Blank cells carry the group's id so they sit under the same header. getView
                // shows them with empty text.
                cateNull.setBlank(true);
                cateNull.setIdentfy(parent);
                cateNull.setParent(parentName);
                newList.add(cateNull);
            }
            j++;
        }


    }


    @Override
    public int getCount() {
        if (newList == null) {
            return 0;
        }
        return newList.size();
    }

    @Override
    public Object getItem(int position) {
        if (newList == null) {
            return null;
        }
        return newList.get(position);
    }

    @Override
    public long getItemId(int position) {
        if (newList == null) {
            return -1;
        }
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // A fresh view is inflated on every call, so a blank cell never shows a picture left over
        // from an earlier cell.
        convertView = LayoutInflater.from(mContext).inflate(R.layout.item_level1, null);
        holder = new ViewHolder(convertView);

        if (newList.get(position).isBlank()) {
            holder.tv_name.setText("");
        } else {
            holder.tv_name.setText(newList.get(position).getName());
            if (newList.get(position).getPic() != null) ImageUtils.getInstance().disPlayUrl(mContext, newList.get(position).getPic(), holder.iv_goods);
        }
        return convertView;
    }


    @Override
    public long getHeaderId(int position) {
        // Returns the parent id tagged in setData. Cells with equal ids share one header.
        return newList.get(position).getIdentfy();
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_level3, null);
            holder = new HeaderHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (HeaderHolder) convertView.getTag();
        }

        // The header text is the parent name framed by two dashes and two spaces on each side.
        holder.tv_band.setText("——  " + newList.get(position).getParent() + "  ——");
        return convertView;
    }


    public class ViewHolder {


        private TextView tv_name;
        private ImageView iv_goods;

        public ViewHolder(View view) {

            tv_name = (TextView) view.findViewById(R.id.tv_name);
            iv_goods = (ImageView) view.findViewById(R.id.iv_goods);

        }
    }

    public class HeaderHolder {
        private TextView tv_band;

        public HeaderHolder(View view) {
            tv_band = (TextView) view.findViewById(R.id.tv_band);
        }
    }
}
