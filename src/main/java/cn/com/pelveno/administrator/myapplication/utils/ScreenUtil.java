package cn.com.pelveno.administrator.myapplication.utils;

import android.content.res.Resources;

/**
 * Sizes of the device screen, without a Context.
 */
public class ScreenUtil {

    public static int dip2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
