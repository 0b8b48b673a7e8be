// Replacement for the SmartRefreshLayout 1.x library (com.scwang.smartrefresh.layout), written for this app:
// only the members the app calls.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadmoreListener {
    void onLoadmore(RefreshLayout refreshlayout);
}
