// Replacement for the SmartRefreshLayout 1.x library (com.scwang.smartrefresh.layout), written for this app:
// only the members the app calls.
package com.scwang.smartrefresh.layout.constant;

/** The stages a SmartRefreshLayout passes through; headers and footers hear of each change. */
public enum RefreshState {
    None, PullDownToRefresh, ReleaseToRefresh, Refreshing, RefreshFinish,
    PullUpToLoad, ReleaseToLoad, Loading, LoadFinish
}
