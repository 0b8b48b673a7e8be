/*
 * Callbacks keyed by a row position, one for each clickable part of a list item; the collect and
 * thumb callbacks also receive the TextView involved.
 */
package cn.com.pelveno.administrator.myapplication.toysnews.newslistener;

import android.widget.TextView;

/**
 * recyclerView的监听
 */
public interface OnGuanzhuListener {
    void onGuanzhuListener(int position);

    void onItemClickListener(int position);

    void onMessageClickListener(int position);

    void onCollectClickListener(int position, TextView mTv);

    void onShareClickListener(int position);

    void onItemCallListener(int position);

    void onThumClickListener(int position, TextView mTv);
}
