package cn.com.pelveno.administrator.myapplication.easuiUtils;

import android.content.Context;
import android.content.SharedPreferences;

import cn.com.pelveno.administrator.myapplication.base.BaseApplication;

/**
 * The signed-in user's chat account and picture, kept in preferences until logout.
 */
public class PrefUtils {

    private static final String PREF_NAME = "user_info";
    private static final String KEY_CHAT_ID = "userChatId";
    private static final String KEY_USER_PIC = "userPic";

    private static SharedPreferences prefs() {
        return BaseApplication.getContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static void setUserChatId(String chatId) {
        prefs().edit().putString(KEY_CHAT_ID, chatId).apply();
    }

    public static void setUserPic(String pic) {
        prefs().edit().putString(KEY_USER_PIC, pic).apply();
    }

    /** Path of the user's picture, "" when none is kept. */
    public static String getUserPic() {
        return prefs().getString(KEY_USER_PIC, "");
    }

    public static void clearUserInfo() {
        prefs().edit().clear().apply();
    }
}
