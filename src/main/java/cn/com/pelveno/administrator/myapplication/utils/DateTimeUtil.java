package cn.com.pelveno.administrator.myapplication.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats the backend's millisecond timestamps for display.
 */
public class DateTimeUtil {

    /** As "yyyy-MM-dd HH:mm:ss". */
    public static String getSeconds(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(time));
    }

    /** As "yyyy-MM-dd". */
    public static String getDays(long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
    }
}
