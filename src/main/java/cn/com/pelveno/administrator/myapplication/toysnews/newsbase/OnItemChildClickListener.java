package cn.com.pelveno.administrator.myapplication.toysnews.newsbase;

import android.widget.TextView;

/**
 * Clicks on parts of a news row: the share button, the like count and the play count
 * (the TextView given is the one showing the count, so the listener can update it).
 */
public interface OnItemChildClickListener {
    void onItemChildClick(int position);

    void onThumClickListener(int position, TextView textView);

    void onPlayClickListener(int position, TextView textView);
}
