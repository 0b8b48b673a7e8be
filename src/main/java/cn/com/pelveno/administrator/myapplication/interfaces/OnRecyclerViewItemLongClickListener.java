/*
 * Long-click callback receiving the pressed View and its list position.
 */
package cn.com.pelveno.administrator.myapplication.interfaces;

import android.view.View;

public interface OnRecyclerViewItemLongClickListener {
    void onItemLongClick(View view, int position);
}
