package cn.com.pelveno.administrator.myapplication.toysnews.newsutils;

import java.util.Locale;

/**
 * Date and duration formatting for the news screens.
 */
public class DateUtils {

    /** Formats a length in milliseconds as "mm:ss", or "h:mm:ss" from one hour on. */
    public static String timeParse(long duration) {
        long seconds = duration / 1000;
        long hours = seconds / 3600;
        long minutes = seconds % 3600 / 60;
        long secs = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, secs);
    }
}
