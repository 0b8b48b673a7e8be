package cn.com.pelveno.administrator.myapplication.utils;

import android.content.Context;

import cn.com.pelveno.administrator.myapplication.base.BaseApplication;
import cn.com.pelveno.administrator.myapplication.entity.Token;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Blank checks, input checks, and the signed-in user, whose token the login screens keep in the
 * greenDAO Token table (one row while signed in, none after logout).
 */
public class AppUtils {

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    private static final Pattern PASSWORD = Pattern.compile("^[A-Za-z0-9\\p{Punct}]{6,16}$");
    private static final Pattern NUMBER = Pattern.compile("^[0-9]+$");

    /** Null, a string of only whitespace, an empty collection, map or array. */
    public static boolean isBlank(Object obj) {
        if (obj == null) {
            return true;
        }
        if (obj instanceof CharSequence) {
            return obj.toString().trim().length() == 0;
        }
        if (obj instanceof Collection) {
            return ((Collection<?>) obj).isEmpty();
        }
        if (obj instanceof Map) {
            return ((Map<?, ?>) obj).isEmpty();
        }
        if (obj instanceof Object[]) {
            return ((Object[]) obj).length == 0;
        }
        return false;
    }

    public static boolean isNotBlank(Object obj) {
        return !isBlank(obj);
    }

    /** An 11-digit mainland mobile number. */
    public static boolean isMobile(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    public static boolean checkMobile(String mobile) {
        return isMobile(mobile);
    }

    public static boolean checkEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }

    /** 6 to 16 letters, digits and punctuation marks. */
    public static boolean chePsd(String password) {
        return password != null && PASSWORD.matcher(password).matches();
    }

    /** Digits only: a whole number of zero or more. */
    public static boolean checkNumber(String number) {
        return number != null && NUMBER.matcher(number).matches();
    }

    /** Whether text holds an emoji (a character outside the basic plane or a symbol/dingbat). */
    public static boolean hasEmoji(String text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            if (Character.isSupplementaryCodePoint(cp)
                    || (cp >= 0x2300 && cp <= 0x23FF)
                    || (cp >= 0x2600 && cp <= 0x27BF)
                    || (cp >= 0x2B00 && cp <= 0x2BFF)
                    || cp == 0xFE0F) {
                return true;
            }
            i += Character.charCount(cp);
        }
        return false;
    }

    public static boolean isLogin() {
        return getToken() != null;
    }

    public static String getUserId() {
        Token token = getToken();
        return token == null ? "" : token.getUserId();
    }

    public static String getUserName() {
        Token token = getToken();
        return token == null ? "" : token.getUserName();
    }

    public static String getLoginAccount() {
        Token token = getToken();
        return token == null ? "" : token.getLoginAccount();
    }

    public static String getPsd() {
        Token token = getToken();
        return token == null ? "" : token.getPassword();
    }

    /** The account last signed in with (kept by the login screen) when it is a mobile number, else "". */
    public static String getUserMobile(Context context) {
        String account = SharedPreferencesUtil.newInstance(context).getString("account", "");
        return isMobile(account) ? account : "";
    }

    private static Token getToken() {
        List<Token> tokens = BaseApplication.getDaoSession().getTokenDao().loadAll();
        return tokens.isEmpty() ? null : tokens.get(0);
    }
}
