/*
 * Callback for a click on a child view, given the view and its position.
 */
package cn.com.pelveno.administrator.myapplication.toysnews.newslistener;

import android.view.View;

public interface OnChildItemClicklistener {
    //子元素的点击事件
    void onClicklistener(View view, int position);
}
