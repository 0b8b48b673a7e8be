package cn.com.pelveno.administrator.myapplication.utils;

import android.os.Environment;

/**
 * Storage locations of the device.
 */
public class OSUtils {

    /** Root of the external storage, without a trailing separator. */
    public static String getSdCardDirectory() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
