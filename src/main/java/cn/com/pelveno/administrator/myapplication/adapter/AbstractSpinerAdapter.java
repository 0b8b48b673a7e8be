/*
 * Adapts a String array into list rows, inflating spiner_item_layout once per recycled view and
 * caching its TextView in a ViewHolder kept as the view's tag. refreshData swaps in the array and
 * clamps a selection index. Subclasses extend this base, and the nested interface reports a chosen
 * position.
 */
package cn.com.pelveno.administrator.myapplication.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;

public abstract class AbstractSpinerAdapter extends BaseAdapter {
    private Context mContext;//上下文对象
    private LayoutInflater mInflater;//布局对象
    private int mSelectItem = 0;
    String[] cotents;

    //刷新方法
    public void refreshData(String[] cotents, int selItem) {
        // Keeps the array by reference and clamps the index into range. With 3 entries, -1 becomes
        // 0 and 5 becomes 2.
        this.cotents = cotents;
        if (selItem < 0) {
            selItem = 0;
        }
        if (selItem >= cotents.length) {
            selItem = cotents.length - 1;
        }
        mSelectItem = selItem;
    }
    //构造函数
    public AbstractSpinerAdapter(Context con) {
        init(con);
    }
    //初始化方法
    private void init(Context con) {
        mContext = con;
        mInflater = (LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // Until refreshData runs the array is null, so the list reports zero rows.
        if (cotents != null) {
            return cotents.length;
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int i) {
        return cotents[i].toString();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        String content = cotents[i];
        ViewHolder holder;

        // A null view means there is nothing to recycle, so a new view is inflated and its holder
        // tagged. Otherwise the tag is reused, so findViewById runs once per row view.
        if (view == null) {
            view = mInflater.inflate(R.layout.spiner_item_layout, null);
            holder = new ViewHolder();
            holder.mTextView = (TextView) view.findViewById(R.id.textView);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.mTextView.setText(content);
        return view;
    }

    public static class ViewHolder {
        public TextView mTextView;
    }

    public interface IOnItemSelectListener {
        void onItemClick(int pos);
    }
}
