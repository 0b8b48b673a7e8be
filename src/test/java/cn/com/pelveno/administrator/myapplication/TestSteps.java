package cn.com.pelveno.administrator.myapplication;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import backend.StubBackend;
import cn.com.pelveno.administrator.myapplication.base.BaseApplication;
import cn.com.pelveno.administrator.myapplication.base.MainActivity;
import cn.com.pelveno.administrator.myapplication.entity.Token;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.Login;
import cn.com.pelveno.administrator.myapplication.utils.SharedPreferencesUtil;

/** Steps the shop, group-buy, distribution and message tests share. */
final class TestSteps {

    private TestSteps() {
    }

    /** Steps that may throw, as a test's own lines do. */
    interface Steps {
        void run() throws Exception;
    }

    /**
     * What reached the threads' last handler while the steps ran and for up to ms after; on a
     * phone each of these stops the app.
     */
    static List<Throwable> crashesDuring(Steps steps, long ms) throws Exception {
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            steps.run();
            AppRun.waitFor(() -> !crashes.isEmpty(), ms);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        return crashes;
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

    /** The stand-in with its requests forgotten, for a signed-in user. */
    static StubBackend signedIn() throws IOException {
        StubBackend backend = AppRun.backend();
        backend.clearRequests();
        signIn();
        return backend;
    }

    /** The text of a screen's view. */
    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The latest request on a route, waiting up to 5 s for one to arrive; null when none does. */
    static StubBackend.Request sent(StubBackend backend, String route) {
        AppRun.waitFor(() -> last(backend, route) != null, 5000);
        return last(backend, route);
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

    /** The text of a row's view, or null when the list has no such row yet or the row no such view (the empty row). */
    static String rowText(RecyclerView list, int position, int id) {
        if (position >= list.getAdapter().getItemCount()) {
            return null;
        }
        TextView view = row(list, position).findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    /** The main screen as the splash opens it, on the tab at the given place tapped (3: the personal centre). */
    static MainActivity mainTab(int tab) throws Exception {
        MainActivity main = (MainActivity) AppRun.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).get();
        ((RadioGroup) main.findViewById(R.id.radio_group)).getChildAt(tab).performClick();
        AppRun.waitFor(() -> false, 200);
        return main;
    }

    /** Taps a view and returns the screen it opens, started as the system would. */
    static Activity tapTo(Activity from, int id) throws Exception {
        from.findViewById(id).performClick();
        return AppRun.launch(started(from, 5000)).get();
    }

    /** Each test's app is a new process on a device: the preferences helper forgets the first screen it was handed. */
    static void newProcess() throws ReflectiveOperationException {
        Field kept = SharedPreferencesUtil.class.getDeclaredField("spUtil");
        kept.setAccessible(true);
        kept.set(null, null);
    }

    /** Puts back the sample data's answer of a route that a test may have replaced in code. */
    static void standIn(StubBackend backend, String route) throws IOException {
        backend.answer(route, new String(Files.readAllBytes(Paths.get("stubs/backend-data", route + ".json")), StandardCharsets.UTF_8));
    }

    /** The next activity the given one starts, waiting for network answers up to ms. */
    static Intent started(Activity activity, long ms) {
        Intent[] next = new Intent[1];
        AppRun.waitFor(() -> (next[0] = AppRun.nextStarted(activity)) != null, ms);
        return next[0];
    }
}
