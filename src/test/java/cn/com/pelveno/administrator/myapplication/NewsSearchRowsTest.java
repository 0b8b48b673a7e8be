/*
 * Checks how the comprehensive search results list image-set entries of type 3. The test answers
 * the hot-search and search endpoints with fixed JSON, submits a query through the keyboard search
 * action, and reads the rows of the results fragment nested inside the search screen's fragments.
 */
package cn.com.pelveno.administrator.myapplication;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.StubBackend;
import cn.com.pelveno.administrator.myapplication.toysnews.newsui.NewsSearchActivity;
import cn.com.pelveno.administrator.myapplication.toysnews.newsui.NewsSearchCompreFragment;

import static cn.com.pelveno.administrator.myapplication.TestSteps.rowText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NewsSearchRowsTest {

    /**
     * Searches two levels deep, because the results fragment is a child of a fragment the activity
     * adds; null until one with a view exists.
     */
    private static RecyclerView results(NewsSearchActivity search) {
        for (Fragment f : search.getSupportFragmentManager().getFragments()) {
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                if (child instanceof NewsSearchCompreFragment && child.getView() != null) {
                    return child.getView().findViewById(R.id.recycler_view);
                }
            }
        }
        return null;
    }

    @Test
    public void imageSetsFoundAreListedWithTheirCounts() throws Exception {
        StubBackend backend = AppRun.backend();
        // An empty hot-search list, so the screen opens with no suggestions to load.
        backend.answer("appSearch/hotSearch", "{\"status\":1,\"msg\":\"ok\",\"result\":{\"toutiaoSearch\":[]}}");
        backend.answer("headlines/searchv.spr", "{\"result\":{\"code\":\"200\"},\"data\":["
                + "{\"Id\":5,\"type\":3,\"title\":\"Robot photos\",\"source\":\"Toy Daily\",\"crtime\":\"2024-05-01\",\"zannum\":2,\"readnum\":30,\"photoList\":[]},"
                + "{\"Id\":6,\"type\":3,\"title\":\"Doll photos\",\"source\":\"Toy Daily\",\"crtime\":\"2024-05-02\",\"zannum\":4,\"readnum\":50,\"photoList\":[]}]}");
        NewsSearchActivity search = AppRun.<NewsSearchActivity>launch(NewsSearchActivity.start(RuntimeEnvironment.getApplication())).get();
        EditText input = search.findViewById(R.id.et_input);
        input.setText("photos");
        // IME_ACTION_SEARCH submits the text as the keyboard's search key would.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        // results(...) is looked up again on each poll, since the fragment and its adapter appear
        // only after the search.
        assertTrue(AppRun.waitFor(() -> results(search) != null && results(search).getAdapter() != null
                && results(search).getAdapter().getItemCount() == 2, 5000));
        assertEquals("Doll photos", rowText(results(search), 1, R.id.tv_title));
        // The read count is shown after a fixed prefix, here readnum 50 from the second entry.
        assertEquals("阅读量 50", rowText(results(search), 1, R.id.tv_readnum));
        assertEquals("2024-05-01", rowText(results(search), 0, R.id.tv_crtime));
    }
}
