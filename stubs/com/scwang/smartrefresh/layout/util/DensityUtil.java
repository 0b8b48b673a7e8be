// Replacement for the SmartRefreshLayout 1.x library (com.scwang.smartrefresh.layout), written for this app:
// only the members the app calls.
package com.scwang.smartrefresh.layout.util;

import android.content.res.Resources;

public class DensityUtil {

    /** Device-independent pixels to pixels at the screen's density, rounded. */
    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
