// Stand-in for the social SDK's log helper: writes to the Android log under the tag "umeng".
package com.umeng.socialize.utils;

public class Log {
    private static final String TAG = "umeng";

    public static void e(String msg) {
        android.util.Log.e(TAG, msg);
    }
}
