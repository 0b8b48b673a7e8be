// Stand-in for the map SDK's start-up (the map service can't be reached here, so there is nothing to start).
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    public static void initialize(Context context) {
    }
}
