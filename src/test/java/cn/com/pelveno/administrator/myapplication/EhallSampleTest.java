/*
 * Checks EhallSampleActivity given a hall in the key extra. The screen builds its pages from the
 * category answer and fetches each page's first list. A typed search is sent for that hall, and
 * changing page empties the search box.
 */
package cn.com.pelveno.administrator.myapplication;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.StubBackend;
import cn.com.pelveno.administrator.myapplication.activity.EhallSampleActivity;
import cn.com.pelveno.administrator.myapplication.entity.EhallDetailsDto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class EhallSampleTest {

    @Test
    public void aSearchAsksForTheTabsSamplesWithTheTypedWords() throws Exception {
        StubBackend backend = AppRun.backend();
        backend.clearRequests();
        backend.answer("hall/category", "{\"status\":1,\"msg\":\"ok\",\"result\":[{\"id\":4,\"name\":\"Dolls\"},"
                + "{\"id\":5,\"name\":\"Robots\"}]}");
        EhallDetailsDto hall = new EhallDetailsDto();
        // Only id and userId are set. id 3 is what later appears as hallId in the search.
        hall.id = 3;
        hall.userId = "u3";
        EhallSampleActivity samples = Robolectric.buildActivity(EhallSampleActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EhallSampleActivity.class).putExtra("key", hall)).setup().get();
        ViewPager pager = samples.findViewById(R.id.view_pager);
        assertTrue(AppRun.waitFor(() -> pager.getAdapter() != null, 5000));
        // Two categories in the answer yield three pages.
        assertEquals(3, pager.getAdapter().getCount());
        // Each tab's first page arrives before the user searches.
        assertTrue(AppRun.waitFor(() -> TestSteps.count(backend, "appSearch/hall/prodList") == 3, 5000));
        // Lets a further 300 ms pass, so the search happens after the first-page loads have
        // settled.
        AppRun.waitFor(() -> false, 300);

        EditText search = samples.findViewById(R.id.et_search);
        search.requestFocus();
        search.setText("robot");
        samples.findViewById(R.id.tv_search).performClick();
        // The search reuses the list route, with keyword and hallId in the query.
        assertTrue(AppRun.waitFor(() -> backend.requests().stream().anyMatch(r -> r.route.equals("appSearch/hall/prodList")
                && "robot".equals(r.query.get("keyword")) && "3".equals(r.query.get("hallId"))), 5000));

        pager.setCurrentItem(1);
        // Moving to another page clears the search box.
        assertEquals("", search.getText().toString());
    }
}
