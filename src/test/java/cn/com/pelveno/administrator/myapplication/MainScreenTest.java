/*
 * Opens MainActivity with different extras and checks which tab content appears and which
 * activities it starts. openMain picks the starting tab through the "homeTag" extra; the ad test
 * instead passes a "url" extra and compares what is started before and after the screen is
 * recreated. Started intents are read one at a time through AppRun.nextStarted.
 */
package cn.com.pelveno.administrator.myapplication;

import android.content.Intent;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cn.com.pelveno.administrator.myapplication.activity.LoginActivity;
import cn.com.pelveno.administrator.myapplication.activity.Web1Activity;
import cn.com.pelveno.administrator.myapplication.base.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private static MainActivity openMain(int tab) throws Exception {
        // Called for its effect; the returned backend isn't needed here.
        AppRun.backend();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("homeTag", tab);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    @Test
    public void theCategoryTabListsTheBackendsCategories() throws Exception {
        MainActivity main = openMain(2);
        ListView left = main.findViewById(R.id.lv_category);
        // Tab 2 fills lv_category from the backend after the screen is up, so the count is polled
        // until it reaches the 3 categories expected.
        assertTrue(AppRun.waitFor(() -> left.getAdapter().getCount() == 3, 5000));
        // Builds the first row's view through the adapter directly and reads its tv_band label.
        TextView first = (TextView) left.getAdapter().getView(0, null, left).findViewById(R.id.tv_band);
        assertEquals("Dolls", first.getText().toString());

    }

    @Test
    public void theCartAsksASignedOutUserToSignInAndStaysOnHome() throws Exception {
        MainActivity main = openMain(0);
        RadioGroup tabs = main.findViewById(R.id.radio_group);
        main.findViewById(R.id.rb_main_cart).performClick();
        // A signed-out cart tap must start LoginActivity, while the checked button stays on home
        // rather than moving to cart.
        Intent next = AppRun.nextStarted(main);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(R.id.rb_main_home, tabs.getCheckedRadioButtonId());
    }

    /**
     * Drains every pending started intent, looping until nextStarted returns null, and reports
     * whether any of them targets Web1Activity; checking only the first would miss the ad page if
     * another screen were started ahead of it.
     */
    private static boolean startedAnAdPage(MainActivity main) {
        boolean found = false;
        for (Intent next = AppRun.nextStarted(main); next != null; next = AppRun.nextStarted(main)) {
            found |= Web1Activity.class.getName().equals(next.getComponent().getClassName());
        }
        return found;
    }

    @Test
    public void theAdPageOpensOnceAndNotAgainWhenTheMainScreenIsRebuilt() throws Exception {
        // The splash hands the ad's link on under "url".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("url", AppRun.backend().baseUrl() + "index");
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class, intent).setup();
        // The first creation must start the ad page; the rebuilt activity gets the same intent
        // with its url extra, so false after recreate means the screen doesn't open the ad a
        // second time.
        assertTrue(startedAnAdPage(screen.get()));
        // A turn of the screen rebuilds it.
        assertFalse(startedAnAdPage(screen.recreate().get()));
    }
}
