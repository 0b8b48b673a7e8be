/*
 * Checks that tapping the comment-count sort tab on a keyword's product list sends a new prodList
 * search ordered by comments, descending, for the same keyword, and moves the pager to its fourth
 * page. MainActivity is set up first. The list then opens for "robot", and the request log is
 * cleared once the first load has settled, so the tap's request is the one inspected.
 */
package cn.com.pelveno.administrator.myapplication;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.StubBackend;
import cn.com.pelveno.administrator.myapplication.activity.ProductListActivity;
import cn.com.pelveno.administrator.myapplication.base.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ProductListTest {

    @Test
    public void theCommentCountTabAsksForTheMostCommentedFirst() throws Exception {
        StubBackend backend = AppRun.backend();
        // The main screen comes first, as from the app's start (it keeps the preferences the list reads).
        Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
        ProductListActivity products = Robolectric.buildActivity(ProductListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProductListActivity.class).putExtra("keyWord", "robot"))
                .setup().get();
        // The condition never holds, so this is only a 300 ms pause for the first load's request
        // to go out. Otherwise that load could still be the last prodList request found after the
        // clear.
        AppRun.waitFor(() -> false, 300);
        backend.clearRequests();
        products.findViewById(R.id.btnCommentNumber).performClick();
        assertTrue(AppRun.waitFor(() -> TestSteps.last(backend, "appSearch/prodList") != null, 5000));
        StubBackend.Request sent = TestSteps.last(backend, "appSearch/prodList");
        assertEquals("comments", sent.fields.get("orderWay"));
        assertEquals("desc", sent.fields.get("orderType"));
        assertEquals("robot", sent.fields.get("keyword"));
        // Index 3 is the fourth page, the one the comment-count tab selects.
        assertEquals(3, ((ViewPager) products.findViewById(R.id.viewpager)).getCurrentItem());
    }
}
