package cn.com.pelveno.administrator.myapplication;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import backend.StubBackend;
import cn.com.pelveno.administrator.myapplication.base.BaseApplication;
import cn.com.pelveno.administrator.myapplication.entity.Token;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.Login;

/** Steps the shop, group-buy, distribution and message tests share. */
final class TestSteps {

    private TestSteps() {
    }

    /** Keeps what a successful sign-in keeps (see LoginActivity.onSuccess). */
    static void signIn() {
        BaseApplication.getDaoSession().getTokenDao().insertOrReplace(new Token(1, "u7", "t7", "v1", "toyfan",
                "secret1", System.currentTimeMillis(), "s1", "c1", "toyfan", "Toy Fan"));
        Login.setCache(RuntimeEnvironment.getApplication(), new Login("u7", "toyfan", 0, "Toy Fan", "", "u7", 0));
    }

    /** The latest request on a route, or null. */
    static StubBackend.Request last(StubBackend backend, String route) {
        StubBackend.Request found = null;
        for (StubBackend.Request r : backend.requests()) {
            if (r.route.equals(route)) {
                found = r;
            }
        }
        return found;
    }

    /** The next activity the given one starts, waiting for network answers up to ms. */
    static Intent started(Activity activity, long ms) {
        Intent[] next = new Intent[1];
        AppRun.waitFor(() -> (next[0] = AppRun.nextStarted(activity)) != null, ms);
        return next[0];
    }
}
