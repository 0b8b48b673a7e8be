/*
 * Click callback receiving the clicked View and its list position.
 */
package cn.com.pelveno.administrator.myapplication.interfaces;

import android.view.View;

public interface OnRecyclerViewItemClickListener {
    void onItemClick(View view, int position);
}
