// Stand-in for the chat UI kit's name store: display names of chat ids, kept in the app's preferences.
package com.hyphenate.easeui.utils;

import android.content.Context;

public class AppPrefsUtils {
    private static final String PREFS = "ease_names";

    public static String getENameById(Context context, String id) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(id, null);
    }
}
