/*
 * Sends the news module's log messages to android.util.Log under one shared tag, at verbose,
 * debug, info or error level.
 */
package cn.com.pelveno.administrator.myapplication.toysnews.newsutils;

import android.util.Log;

/**
 * Log output of the news module under one tag.
 */
public class LogUtils {
    private static final String TAG = "toysnews";

    public static void v(String msg) {
        // String.valueOf turns a null message into the text "null".
        Log.v(TAG, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
