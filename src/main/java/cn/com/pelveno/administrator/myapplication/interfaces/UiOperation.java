/*
 * Screen setup contract: a layout resource id, hooks to initialise views, data and listeners, and
 * a positional onClick alongside the inherited View.OnClickListener.
 */
package cn.com.pelveno.administrator.myapplication.interfaces;

import android.view.View;

public interface UiOperation extends View.OnClickListener {
    int getLayoutResID();
    void initView();
    void initData();
    void initListener();
    void onClick(View v, int position);
}
