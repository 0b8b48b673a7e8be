/*
 * Drives the search screen under Robolectric against the stub backend. A typed search on the news
 * tab opens the news results screen showing the keyword. Destroying the screen while its
 * hot-keyword replies are held back must throw nothing. A refused hot-keyword reply must still let
 * a search start. Each test waits for three hotSearch requests before acting, and the last test
 * restores the stock answer in a finally block so later tests get normal data.
 */
package cn.com.pelveno.administrator.myapplication;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import backend.StubBackend;
import cn.com.pelveno.administrator.myapplication.activity.NewSearchResultActivity;
import cn.com.pelveno.administrator.myapplication.activity.SearchActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Test
    public void theNewsTabsSearchOpensTheNewsResultsForTheTypedWords() throws Exception {
        StubBackend backend = AppRun.backend();
        backend.clearRequests();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)).setup().get();
        // The hot keywords arrive first, as on a device.
        assertTrue(AppRun.waitFor(() -> TestSteps.count(backend, "appSearch/hotSearch") == 3, 5000));
        // A pause only, so the hot keyword replies are handled before the tab and the search text
        // are set.
        AppRun.waitFor(() -> false, 300);
        ((ViewPager) search.findViewById(R.id.view_pager)).setCurrentItem(1);
        ((EditText) search.findViewById(R.id.et_search)).setText("robot");
        search.findViewById(R.id.tv_search).performClick();

        // The started intent is only captured here. AppRun.launch then builds the results screen
        // from it so that screen's keyword label can be read.
        Intent next = AppRun.nextStarted(search);
        assertEquals(NewSearchResultActivity.class.getName(), next.getComponent().getClassName());
        NewSearchResultActivity results = (NewSearchResultActivity) AppRun.launch(next).get();
        assertEquals("robot", ((TextView) results.findViewById(R.id.text_keyword)).getText().toString());
    }

    @Test
    public void leavingTheSearchBeforeTheHotKeywordsArriveIsQuiet() throws Exception {
        StubBackend backend = AppRun.backend();
        backend.clearRequests();
        // Holding the path keeps its replies back until release, so they can only arrive after the
        // screen is destroyed.
        backend.hold("appSearch/hotSearch");
        ActivityController<SearchActivity> search = Robolectric.buildActivity(SearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)).setup();
        // The requests are counted even while held back, so all three are out before the screen is
        // torn down.
        assertTrue(AppRun.waitFor(() -> TestSteps.count(backend, "appSearch/hotSearch") == 3, 5000));
        search.pause().stop().destroy();
        // The three replies reach fragments that have left their screen.
        backend.release("appSearch/hotSearch");
        // No assertion follows: the test passes if delivering the late replies to the departed
        // fragments throws nothing during this pause.
        AppRun.waitFor(() -> false, 500);
    }

    @Test
    public void hotKeywordsTheServerRefusesLeaveTheSearchUsable() throws Exception {
        StubBackend backend = AppRun.backend();
        backend.clearRequests();
        // Status 0 with a null result is the refused reply the screen must survive.
        backend.answer("appSearch/hotSearch", "{\"status\":0,\"msg\":\"busy\",\"result\":null}");
        try {
            SearchActivity search = Robolectric.buildActivity(SearchActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)).setup().get();
            assertTrue(AppRun.waitFor(() -> TestSteps.count(backend, "appSearch/hotSearch") == 3, 5000));
            AppRun.waitFor(() -> false, 300);
            ((EditText) search.findViewById(R.id.et_search)).setText("robot");
            search.findViewById(R.id.tv_search).performClick();
            // A non-null started intent shows the search button still works after the keywords
            // were refused.
            assertTrue(AppRun.nextStarted(search) != null);
        } finally {
            // Runs even when an assertion fails, so the refusal does not carry over to later tests
            // that use this backend.
            TestSteps.standIn(backend, "appSearch/hotSearch");
        }
    }
}
