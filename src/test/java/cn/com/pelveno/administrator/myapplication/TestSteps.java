package cn.com.pelveno.administrator.myapplication;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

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
        signIn("u7");
    }

    /** As {@link #signIn()}, for the given user id (the news login's token is the user id). */
    static void signIn(String userId) {
        BaseApplication.getDaoSession().getTokenDao().insertOrReplace(new Token(1, userId, "t7", "v1", "toyfan",
                "secret1", System.currentTimeMillis(), "s1", "c1", "toyfan", "Toy Fan"));
        Login.setCache(RuntimeEnvironment.getApplication(), new Login(userId, "toyfan", 0, "Toy Fan", "", userId, 0));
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

    static long count(StubBackend backend, String route) {
        return backend.requests().stream().filter(r -> r.route.equals(route)).count();
    }

    /** A row of a list as the list binds it. */
    @SuppressWarnings("unchecked")
    static View row(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** The text of a row's view, or null when the row has no such view (the empty row). */
    static String rowText(RecyclerView list, int position, int id) {
        TextView view = row(list, position).findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    /** The next activity the given one starts, waiting for network answers up to ms. */
    static Intent started(Activity activity, long ms) {
        Intent[] next = new Intent[1];
        AppRun.waitFor(() -> (next[0] = AppRun.nextStarted(activity)) != null, ms);
        return next[0];
    }
}
