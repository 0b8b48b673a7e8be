/*
 * Persists session data in three private SharedPreferences files: the server login record
 * (LOGIN_CACHE), a username and md5pwd pair (LOGIN_USER) and a third-party login record
 * (SAN_FANG_LOGIN_USER). Each file has a setter that clears it on null input and a getter that
 * rebuilds a bean from the stored keys. The username pair and the third-party record are kept
 * mutually exclusive: a successful commit of either one clears the other. exitClean wipes all
 * three files at once. Every static method dereferences its Context right away, so callers must
 * pass a non-null one.
 */
package cn.com.pelveno.administrator.myapplication.toysnews.newsbean;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;

public class Login {

    /**
     * Preference file names; renaming any of them leaves data already stored under the old name
     * unreachable.
     */
    private static final String LOGIN_CACHE = "8123";
    private static final String LOGIN_USER = "8129";
    private static final String SAN_FANG_LOGIN_USER = "812e";

    public String Id;
    public String name;
    public int type;
    public String nickname;
    public String head;
    public String token;
    public long shopId;

    public Login() {
    }

    public Login(String id, String name, int type, String nickname, String head, String token, long shopId) {
        Id = id;
        this.name = name;
        this.type = type;
        this.nickname = nickname;
        this.head = head;
        this.token = token;
        this.shopId = shopId;
    }

    @Override
    public String toString() {
        return "Login{" +
                "Id='" + Id + '\'' +
                ", name='" + name + '\'' +
                ", type=" + type +
                ", nickname='" + nickname + '\'' +
                ", head='" + head + '\'' +
                ", token='" + token + '\'' +
                ", shopId=" + shopId +
                '}';
    }

    /**
     * A null login clears every key in the file; otherwise all seven fields are written with
     * apply(), which returns before the write reaches disk. The key strings must stay in step with
     * getCache.
     */
    public static void setCache(@Nullable Context context, Login login) {
        if (login == null) {
            context.getSharedPreferences(LOGIN_CACHE, Context.MODE_PRIVATE).edit().clear().apply();
        } else {
            context.getSharedPreferences(LOGIN_CACHE, Context.MODE_PRIVATE).edit()
                    .putString("id", login.Id)
                    .putString("name", login.name)
                    .putInt("type", login.type)
                    .putString("nickname", login.nickname)
                    .putString("head", login.head)
                    .putString("token", login.token)
                    .putLong("shopId", login.shopId)
                    .apply();
        }
    }

    /**
     * Always returns a Login and never null: missing keys fall back to "" or 0, so an empty cache
     * yields a Login whose Id and token are "". An absent session can only be recognised by those
     * default values.
     */
    public static Login getCache(@Nullable Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(LOGIN_CACHE, Context.MODE_PRIVATE);
        String id = sharedPreferences.getString("id", "");
        String name = sharedPreferences.getString("name", "");
        int type = sharedPreferences.getInt("type", 0);
        String nickname = sharedPreferences.getString("nickname", "");
        String head = sharedPreferences.getString("head", "");
        String token = sharedPreferences.getString("token", "");
        long shopId = sharedPreferences.getLong("shopId", 0);
        return new Login(id, name, type, nickname, head, token, shopId);
    }

    /**
     * Reads just the token key and returns "" when none is stored, without building a full Login.
     */
    public static String getToken(Context context) {
        return context.getSharedPreferences(LOGIN_CACHE, Context.MODE_PRIVATE).getString("token", "");
    }

    /**
     * Plain holder for the two values getUser reads back.
     */
    public static class User {
        public String username;
        public String md5pwd;

        public User(String username, String md5pwd) {
            this.username = username;
            this.md5pwd = md5pwd;
        }
    }

    /**
     * Passing both values as null clears the file. Otherwise the pair is written with commit(),
     * which is synchronous and reports success, and the third-party record is cleared only when
     * that commit succeeds. The clear branch does not call setSanFangLoginUser, which is what
     * stops the call setSanFangLoginUser makes to setUser(context, null, null) from looping back.
     */
    public static void setUser(@Nullable Context context, String username, String md5pwd) {
        if (username == null && md5pwd == null)
            context.getSharedPreferences(LOGIN_USER, Context.MODE_PRIVATE).edit().clear().apply();
        else if (context.getSharedPreferences(LOGIN_USER, Context.MODE_PRIVATE).edit()
                .putString("username", username)
                .putString("md5pwd", md5pwd)
                .commit()
                )
            setSanFangLoginUser(context, null);
    }

    /**
     * Returns null unless both username and md5pwd are stored, so a cleared file reads as no saved
     * account.
     */
    public static User getUser(@Nullable Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(LOGIN_USER, Context.MODE_PRIVATE);
        String username = sharedPreferences.getString("username", null);
        String md5pwd = sharedPreferences.getString("md5pwd", null);
        if (username != null && md5pwd != null)
            return new User(username, md5pwd);
        return null;
    }

    //第三方登录用户信息
    public static class SanFangUser {
        /**
         * os and type must be zero or more for getSanFangLoginUser to return this record, because
         * it treats negative values as absent.
         */
        public String access_token, nickname, head;
        public int os, type;

        public SanFangUser() {
        }

        public SanFangUser(String access_token, String nickname, String head, int os, int type) {
            this.access_token = access_token;
            this.nickname = nickname;
            this.head = head;
            this.os = os;
            this.type = type;
        }

        @Override
        public String toString() {
            return "SanFangUser{" +
                    "access_token='" + access_token + '\'' +
                    ", nickname='" + nickname + '\'' +
                    ", head='" + head + '\'' +
                    ", os=" + os +
                    ", type=" + type +
                    '}';
        }
    }

    /**
     * Mirrors setUser. A null user clears this file; otherwise a successful commit calls
     * setUser(context, null, null), which clears the username pair without calling back here.
     */
    public static void setSanFangLoginUser(Context context, SanFangUser user) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SAN_FANG_LOGIN_USER, Context.MODE_PRIVATE);
        if (user == null)
            sharedPreferences.edit().clear().apply();
        else if (sharedPreferences.edit()
                .putString("access_token", user.access_token)
                .putString("nickname", user.nickname)
                .putString("head", user.head)
                .putInt("os", user.os)
                .putInt("type", user.type)
                .commit())
            setUser(context, null, null);

    }

    /**
     * The -1 defaults mark os and type as not stored. A record is returned only when all three
     * strings exist and both ints are non-negative. For example, a saved os of -1 reads back as
     * null even though every key is present.
     */
    public static SanFangUser getSanFangLoginUser(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SAN_FANG_LOGIN_USER, Context.MODE_PRIVATE);
        String access_token = sharedPreferences.getString("access_token", null);
        String nickname = sharedPreferences.getString("nickname", null);
        String head = sharedPreferences.getString("head", null);
        int os = sharedPreferences.getInt("os", -1);
        int type = sharedPreferences.getInt("type", -1);
        if (access_token != null && nickname != null && head != null && os >= 0 && type >= 0)
            return new SanFangUser(access_token, nickname, head, os, type);
        return null;
    }


    /**
     * Uses apply() for all three files, so the clears are queued and the method returns before
     * they are on disk.
     */
    public static void exitClean(Context context) {
        context.getSharedPreferences(LOGIN_CACHE, Context.MODE_PRIVATE).edit().clear().apply();
        context.getSharedPreferences(LOGIN_USER, Context.MODE_PRIVATE).edit().clear().apply();
        context.getSharedPreferences(SAN_FANG_LOGIN_USER, Context.MODE_PRIVATE).edit().clear().apply();
    }

}
