// Replacement for the SmartRefreshLayout 1.x library (com.scwang.smartrefresh.layout), written for this app:
// only the members the app calls.
package com.scwang.smartrefresh.layout.api;

import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

/** The pull-to-refresh / load-more container as its listeners and callers see it. */
public interface RefreshLayout {

    ViewGroup getLayout();

    void setRefreshHeader(RefreshHeader header);

    void setRefreshFooter(ClassicsFooter footer);

    /** Header height in dp. */
    void setHeaderHeight(float heightDp);

    void setEnableRefresh(boolean enable);

    void setEnableLoadmore(boolean enable);

    void setEnableLoadmoreWhenContentNotFull(boolean enable);

    void setEnableHeaderTranslationContent(boolean enable);

    void setEnableOverScrollDrag(boolean enable);

    void setEnableOverScrollBounce(boolean enable);

    void setEnableFooterFollowWhenLoadFinished(boolean enable);

    void setOnRefreshListener(OnRefreshListener listener);

    void setOnLoadmoreListener(OnLoadmoreListener listener);

    void setOnRefreshLoadmoreListener(OnRefreshLoadmoreListener listener);

    void finishRefresh();

    void finishRefresh(int delayed);

    void finishLoadmore();

    void finishLoadmore(int delayed);

    void finishLoadmore(boolean success);

    void finishLoadmoreWithNoMoreData();

    void resetNoMoreData();

    boolean autoRefresh();

    boolean autoRefresh(int delayed);

    boolean autoLoadmore();
}
