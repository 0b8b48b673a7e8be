/*
 * Starts the app from its splash screen against the shared stub backend and follows it to the main
 * screen. The splash must ask for the start ad on "appStartAdv/list" and keep the answer under
 * "data" in the "appStartAdv" preferences. The test then polls for the activity the splash starts,
 * launches it, and checks three things: the home tab is selected, the picture-server address is
 * stored, and the home page URL is loaded. Requests from earlier tests are cleared and the
 * preferences helper's kept instance is dropped before the splash is built, so neither leaks in.
 */
package cn.com.pelveno.administrator.myapplication;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.RadioGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.StubBackend;
import cn.com.pelveno.administrator.myapplication.activity.WelcomeActivity;
import cn.com.pelveno.administrator.myapplication.base.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherAsksForTheAdAndGoesOnToTheHomeTab() throws Exception {
        StubBackend backend = AppRun.backend();
        backend.clearRequests();
        // Clears SharedPreferencesUtil's static spUtil, so the helper is built again for this
        // run's splash instead of reusing one handed an earlier test's screen.
        TestSteps.newProcess();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertTrue(AppRun.waitFor(() -> backend.requests().stream()
                .anyMatch(r -> r.route.equals("appStartAdv/list")), 5000));

        // The ad answer reaches the splash, which keeps it to compare with the next start's.
        assertTrue(AppRun.waitFor(() -> welcome.getSharedPreferences("appStartAdv", 0)
                .getString("data", "").contains("img/start_ad.png"), 5000));

        // Polls up to 200 times with a 50 ms pause each, about 10 s in all, because the splash
        // moves on only after a delay.
        Intent next = null;
        for (int i = 0; i < 200 && next == null; i++) {
            // The condition never holds, so this call only lets 50 ms pass before the next look.
            AppRun.waitFor(() -> false, 50);
            next = AppRun.nextStarted(welcome);
        }
        assertNotNull("the splash never went on", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = (MainActivity) AppRun.launch(next).get();
        RadioGroup tabs = main.findViewById(R.id.radio_group);
        assertEquals(R.id.rb_main_home, tabs.getCheckedRadioButtonId());
        // The main screen keeps the picture server's address for relative picture paths.
        assertTrue(AppRun.waitFor(() -> (backend.baseUrl() + "img/").equals(
                main.getSharedPreferences("com", 0).getString("photo", "")), 5000));
        // The home tab is a page of the backend's, loaded with the stored place.
        WebView page = main.findViewById(R.id.webview);
        // Both place values are empty in this run, so the URL ends in "lat=&lng=".
        assertEquals(backend.baseUrl() + "index?lat=&lng=", shadowOf(page).getLastLoadedUrl());
    }
}
