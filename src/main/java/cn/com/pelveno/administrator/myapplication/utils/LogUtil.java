package cn.com.pelveno.administrator.myapplication.utils;

import android.util.Log;

/**
 * Debug log of the app, under one tag.
 */
public class LogUtil {

    private static final String TAG = "LogUtil";

    public static void LogShitou(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
