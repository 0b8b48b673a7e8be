/*
 * Holds the app's custom push-message permission name as a string constant.
 */
package cn.com.pelveno.administrator.myapplication;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="cn.com.pelveno.administrator.myapplication.permission.JPUSH_MESSAGE";
    }
}
