/*
 * Wraps a ListView, inflated from spiner_window_layout and fed by a NormalSpinerAdapter, in a
 * focusable popup that closes on outside touches. Callers fill it with refreshData, register
 * setItemListener, and then show it. A tap dismisses the popup before it reports the row position.
 * Without a listener, a tap only closes the popup.
 */
package cn.com.pelveno.administrator.myapplication.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.adapter.AbstractSpinerAdapter;
import cn.com.pelveno.administrator.myapplication.adapter.NormalSpinerAdapter;

/**
 * Drop-down list of strings; picking one closes it and reports the position to the listener.
 */
public class SpinerPopWindow extends PopupWindow {

    private final NormalSpinerAdapter mAdapter;
    private AbstractSpinerAdapter.IOnItemSelectListener mItemListener;

    public SpinerPopWindow(Context context) {
        super(context);
        ListView listView = (ListView) LayoutInflater.from(context).inflate(R.layout.spiner_window_layout, null);
        mAdapter = new NormalSpinerAdapter(context);
        listView.setAdapter(mAdapter);
        // The listener is read when the tap happens, so setItemListener may be called before or
        // after the popup is shown.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            dismiss();
            if (mItemListener != null) {
                mItemListener.onItemClick(position);
            }
        });
        setContentView(listView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setItemListener(AbstractSpinerAdapter.IOnItemSelectListener listener) {
        mItemListener = listener;
    }

    /** Shows items with selItem selected. */
    public void refreshData(String[] items, int selItem) {
        mAdapter.refreshData(items, selItem);
        // notifyDataSetChanged makes the ListView redraw with the new rows and the new selection.
        mAdapter.notifyDataSetChanged();
    }
}
