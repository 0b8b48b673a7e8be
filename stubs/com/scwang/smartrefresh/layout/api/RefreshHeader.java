// Replacement for the SmartRefreshLayout 1.x library (com.scwang.smartrefresh.layout), written for this app:
// only the members the app calls.
package com.scwang.smartrefresh.layout.api;

import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/** A view shown above the content while it is pulled down; SmartRefreshLayout tells it of each step. */
public interface RefreshHeader {

    @NonNull
    View getView();

    @NonNull
    SpinnerStyle getSpinnerStyle();

    void setPrimaryColors(@ColorInt int... colors);

    /** Called when the layout takes the header in or its height changes. */
    void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight);

    /** While the finger pulls: offset is the pulled distance, percent = offset / headerHeight. */
    void onPullingDown(float percent, int offset, int headerHeight, int extendHeight);

    /** While the header springs back after the finger lets go. */
    void onReleasing(float percent, int offset, int headerHeight, int extendHeight);

    /** The finger let go past the header height, so a refresh starts. */
    void onRefreshReleased(RefreshLayout layout, int headerHeight, int extendHeight);

    boolean isSupportHorizontalDrag();

    void onHorizontalDrag(float percentX, int offsetX, int offsetMax);

    /** The refresh has started. */
    void onStartAnimator(@NonNull RefreshLayout layout, int headerHeight, int maxDragHeight);

    /** The refresh is over; returns how many milliseconds to wait before the header closes. */
    int onFinish(@NonNull RefreshLayout layout, boolean success);

    void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState);
}
