/*
 * Checks that the special page's pull-to-refresh header closes again after the bottom-list request
 * ends in a failure. One case is a server refusal and the other is an HTML body that is not JSON.
 * refreshCloses pulls, waits for the mallSpecialBottom request, and reports whether a second pull
 * could start.
 */
package cn.com.pelveno.administrator.myapplication;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.StubBackend;
import cn.com.pelveno.administrator.myapplication.activity.SpecialActivity;

import static org.junit.Assert.assertTrue;

/** A special (topic) page of the find-toys home. */
@RunWith(RobolectricTestRunner.class)
public class SpecialTest {

    /** Pulls to refresh, waits for the bottom list's request, and tells whether the header closed again. */
    private static boolean refreshCloses(StubBackend backend, SmartRefreshLayout refresh) {
        backend.clearRequests();
        // autoRefresh returns whether it started a refresh, which it does only from the idle
        // state, so this retries until the pull begins.
        assertTrue(AppRun.waitFor(refresh::autoRefresh, 5000));
        assertTrue(AppRun.waitFor(() -> TestSteps.last(backend, "mallSpecialBottom") != null, 5000));
        // A second start succeeds only after the first refresh has finished and the header is idle
        // again, so true means it closed within five seconds.
        return AppRun.waitFor(refresh::autoRefresh, 5000);
    }

    @Test
    public void aRefreshTheServerRefusesOrThatFailsClosesItsHeader() throws Exception {
        StubBackend backend = AppRun.backend();
        String refused = "{\"status\":0,\"msg\":\"busy\",\"result\":null}";
        backend.answer("mallSpecialBottom", refused);
        SpecialActivity special = Robolectric.buildActivity(SpecialActivity.class,
                SpecialActivity.start(RuntimeEnvironment.getApplication(), 1)).setup().get();
        SmartRefreshLayout refresh = special.findViewById(R.id.refreshLayout);
        assertTrue(refreshCloses(backend, refresh));
        // A non-JSON body covers a reply that fails to parse; the finally block leaves the refusal
        // answer on the path.
        backend.answer("mallSpecialBottom", "<html>gateway timeout</html>");
        try {
            assertTrue(refreshCloses(backend, refresh));
        } finally {
            backend.answer("mallSpecialBottom", refused);
        }
    }
}
