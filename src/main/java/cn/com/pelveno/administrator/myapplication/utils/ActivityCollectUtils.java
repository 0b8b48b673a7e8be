package cn.com.pelveno.administrator.myapplication.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the app's open activities in creation order, so that the newest ones can be closed
 * together. {@link #init(Application)} must run once when the application starts.
 */
public class ActivityCollectUtils {

    private static final List<Activity> sActivities = new ArrayList<>();

    public static void init(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                sActivities.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                sActivities.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    /** Finishes the count newest activities, the current one included. */
    public static void finishLastActivity(int count) {
        for (int i = sActivities.size() - 1; i >= 0 && count > 0; i--, count--) {
            sActivities.get(i).finish();
        }
    }
}
