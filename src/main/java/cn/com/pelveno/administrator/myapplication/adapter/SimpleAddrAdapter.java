package cn.com.pelveno.administrator.myapplication.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.entity.AddrKeyValueDto;

import java.util.List;

/**
 * One line per region (its name, the value of the key/value pair) of the list it is given; the
 * list may be refilled in place followed by notifyDataSetChanged.
 */
public class SimpleAddrAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<AddrKeyValueDto> mList;

    public SimpleAddrAdapter(Context context, List<AddrKeyValueDto> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(mList.get(position).getValue());
        return convertView;
    }
}
