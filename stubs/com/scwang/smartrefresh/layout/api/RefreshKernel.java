// Replacement for the SmartRefreshLayout 1.x library (com.scwang.smartrefresh.layout), written for this app:
// only the members the app calls.
package com.scwang.smartrefresh.layout.api;

/** What a SmartRefreshLayout hands its header when it takes it in. */
public interface RefreshKernel {
    RefreshLayout getRefreshLayout();
}
