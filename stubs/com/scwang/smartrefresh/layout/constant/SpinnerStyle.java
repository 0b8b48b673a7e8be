// Replacement for the SmartRefreshLayout 1.x library (com.scwang.smartrefresh.layout), written for this app:
// only the members the app calls.
package com.scwang.smartrefresh.layout.constant;

/** How a header or footer follows the pull: Translate slides it in at its own height, Scale stretches it to the pulled distance. */
public enum SpinnerStyle {
    Translate, Scale
}
