/*
 * Runs the app from WelcomeActivity on the stub backend and, for each screen it reaches, saves a
 * PNG and a text dump under target/start. After the first screen it follows up to three more
 * activities, each one started by the current activity. It then clicks the category tab, if
 * present, and saves that as screen 9. save lays the decor view out at a fixed size and draws it
 * into a bitmap, which needs the NATIVE graphics mode, and writes the visible texts collected by
 * texts.
 */
package cn.com.pelveno.administrator.myapplication;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;

import cn.com.pelveno.administrator.myapplication.activity.WelcomeActivity;

/**
 * The README's start command, not a test: runs the app from its launcher on the backend stand-in
 * and saves a PNG and the visible texts of each screen it reaches under target/start/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        AppRun.backend();
        File dir = new File("target/start");
        dir.mkdirs();
        Activity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        AppRun.waitFor(() -> false, 1500);
        save(activity, dir, 1);
        // For screens 2 to 4, the current activity is polled up to 100 times with 100 ms of looper
        // time each, about ten seconds. The walk stops at the first screen that starts nothing.
        for (int screen = 2; screen <= 4; screen++) {
            Intent next = null;
            for (int i = 0; i < 100 && next == null; i++) {
                AppRun.waitFor(() -> false, 100);
                next = AppRun.nextStarted(activity);
            }
            if (next == null) {
                break;
            }
            // The launched activity becomes the current one, so the next round waits on what it
            // starts.
            activity = AppRun.launch(next).get();
            AppRun.waitFor(() -> false, 3000);
            save(activity, dir, screen);
        }
        // The home tab is the backend's web page, which the host doesn't draw; the category tab
        // shows the sample data as the app lays it out.
        View category = activity.findViewById(R.id.rb_main_category);
        if (category != null) {
            category.performClick();
            AppRun.waitFor(() -> false, 3000);
            save(activity, dir, 9);
        }
        AppRun.backend().stop();
    }

    private static void save(Activity activity, File dir, int n) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The decor view has no real window here, so it is measured and laid out at exactly 1080
        // by 1920 before drawing.
        int w = 1080, h = 1920;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Screen 1, WelcomeActivity, for example, is saved as 1-WelcomeActivity.png and
        // 1-WelcomeActivity.txt.
        String name = n + "-" + activity.getClass().getSimpleName();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        try (PrintWriter text = new PrintWriter(new File(dir, name + ".txt"), "UTF-8")) {
            texts(root, text);
        }
        System.out.println("screen " + name + " saved under " + dir);
    }

    private static void texts(View view, PrintWriter out) {
        // Views that aren't VISIBLE, GONE as well as INVISIBLE, are skipped along with their whole
        // subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only non-empty texts are written, one per line in depth-first tree order; buttons and
        // edit fields count too, since they are TextViews.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), out);
            }
        }
    }
}
