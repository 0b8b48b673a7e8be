/*
 * Long-press callback for a RecyclerViewAdapter.ViewHolder row that returns a boolean result.
 */
package cn.com.pelveno.administrator.myapplication.interfaces;

import cn.com.pelveno.administrator.myapplication.base.RecyclerViewAdapter;

public interface OnItemLongClickListener {
    boolean onItemLongClick(RecyclerViewAdapter.ViewHolder holder);
}
