/*
 * Wraps the private "com" preference file with typed getters and setters that commit each write
 * synchronously. It also keeps a search history as one comma-joined string. newInstance keeps one
 * shared instance, but the public constructor can also build others over the same file.
 * setSeekPask appends to the history, getSeekPaskList reads it newest-first and delSeekPask erases
 * it.
 */
package cn.com.pelveno.administrator.myapplication.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

public class SharedPreferencesUtil {
    private SharedPreferences mSharedPreferences;
    private static SharedPreferencesUtil spUtil;
    private static final String PREFERENCE_NAME = "com";
    private final String SEEK_PAST = "seek_past";


    public SharedPreferencesUtil(Context context) {
        mSharedPreferences = context.getSharedPreferences(PREFERENCE_NAME,
                Context.MODE_PRIVATE);
    }

    /**
     * The first caller's context is kept; contexts passed on later calls are ignored.
     */
    public static SharedPreferencesUtil newInstance(Context context) {
        if (spUtil == null) {
            spUtil = new SharedPreferencesUtil(context);
        }
        return spUtil;
    }

    public void saveString(String key, String value) {
        mSharedPreferences.edit().putString(key, value).commit();
    }


    /**
     * Only the first extra value is used as the default; with none, a missing key reads as an
     * empty string.
     */
    public String getString(String key, String... values) {
        if (values != null && values.length > 0) {
            return mSharedPreferences.getString(key, values[0]);
        } else
            return mSharedPreferences.getString(key, "");
    }

    public void saveInt(String key, int value) {
        mSharedPreferences.edit().putInt(key, value).commit();
    }

    public int getInt(String key, int value) {
        return mSharedPreferences.getInt(key, value);
    }

    public void saveBoolean(String key, Boolean value) {
        mSharedPreferences.edit().putBoolean(key, value).commit();
    }

    public Boolean getBoolean(String key, Boolean... b) {
        if (b.length > 0)
            return mSharedPreferences.getBoolean(key, b[0]);
        else
            return mSharedPreferences.getBoolean(key, false);
    }

    public void saveLong(String key, long times) {
        mSharedPreferences.edit().putLong(key, times).commit();
    }

    public long getLong(String key, long times) {
        return mSharedPreferences.getLong(key, times);
    }

    /**
     * Unlike the save methods, remove and clear return commit's success flag.
     */
    public boolean remove(String key) {
        return mSharedPreferences.edit().remove(key).commit();
    }

    public boolean clear() {
        return mSharedPreferences.edit().clear().commit();
    }

    public List<String> getSeekPaskList(Context context) {
        String seekPask = getSeekPask(context);
        if (seekPask == null)
            return null;
        String[] sps = seekPask.split(",");
        List<String> ls = new ArrayList<String>();
        // The loop walks the split array backwards so the newest entry comes first; for example,
        // stored "a,b,c" gives [c, b, a].
        for (int i = sps.length; i > 0; i--) {
            ls.add(sps[i - 1]);
        }
        return ls;
    }

    private String getSeekPask(Context context) {
        return mSharedPreferences.getString(SEEK_PAST, null);
    }

    public void setSeekPask(Context context, String valuePast) {

        if (valuePast.isEmpty() || valuePast.equals(""))
            return;

        // Trace: adding "a" to an empty history stores "a,". Adding "b" splits "a," into [a],
        // since split drops the trailing empty piece, finds no match, builds "a,,b", and the
        // replace collapses it to "a,b". A value already present is neither added again nor moved.
        String pask = getSeekPask(context);
        if (pask == null) {
            pask = valuePast;
            pask += ",";
            mSharedPreferences.edit().putString(SEEK_PAST, pask).commit();

        } else {
            String[] sps = pask.split(",");
            boolean isSame = false;
            for (int i = 0; i < sps.length; i++) {
                if (sps[i].equals(valuePast)) {
                    isSame = true;
                }
            }
            if (!isSame) {
                pask += ",";
                pask += valuePast;
                pask = pask.replace(",,",",");
                mSharedPreferences.edit().putString(SEEK_PAST, pask).commit();
            }
        }
    }

    public void delSeekPask(Context context) {
        // Putting null removes the key, so afterwards getSeekPask and getSeekPaskList both return
        // null.
        mSharedPreferences.edit().putString(SEEK_PAST, null).commit();
    }
}
