// Stand-in for the map SDK's marker image: the app resource it was made from.
package com.baidu.mapapi.map;

public class BitmapDescriptor {
    private final int mResId;

    BitmapDescriptor(int resId) {
        mResId = resId;
    }

    public int getResId() {
        return mResId;
    }
}
