/*
 * Callback receiving the RecyclerViewAdapter.ViewHolder of a clicked list row.
 */
package cn.com.pelveno.administrator.myapplication.interfaces;

import cn.com.pelveno.administrator.myapplication.base.RecyclerViewAdapter;

public interface  OnItemClickListener {
    void onItemClick(RecyclerViewAdapter.ViewHolder holder);
}
