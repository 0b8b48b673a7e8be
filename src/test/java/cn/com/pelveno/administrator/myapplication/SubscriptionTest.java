/*
 * Tests the order-message screen against the stub's "p/msg/system/list" route. The first test
 * checks the first page loads with type "2" and shows both messages. The second makes a next-page
 * load fail with a non-JSON answer, then checks the next load asks for page 2 again. The third
 * binds a message with no order into a row that showed an order and checks the order fields are
 * cleared. page builds a one-message page out of two; the tests that replace the route's answer
 * put the sample answer back at their end, since the stub is shared.
 */
package cn.com.pelveno.administrator.myapplication;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.StubBackend;
import cn.com.pelveno.administrator.myapplication.activity.SubscriptionActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionTest {

    @Test
    public void theOrderMessagesLoadWhenTheScreenOpens() throws Exception {
        StubBackend backend = AppRun.backend();
        backend.clearRequests();
        TestSteps.signIn();
        backend.answer("p/msg/system/list", "{\"status\":1,\"msg\":\"ok\",\"result\":{\"pageCount\":1,\"curPageNO\":1,"
                + "\"resultList\":[{\"title\":\"Shipped\",\"siteInfoSubDto\":{\"subNumber\":\"2024001\",\"subItemNumber\":\"2024001\","
                + "\"prodName\":\"Robot\",\"cash\":25.5}},{\"title\":\"Received\",\"siteInfoSubDto\":{\"subNumber\":\"2024002\","
                + "\"subItemNumber\":\"2024002\",\"prodName\":\"Doll\",\"cash\":12.0}}]}}");
        SubscriptionActivity messages = Robolectric.buildActivity(SubscriptionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SubscriptionActivity.class)).setup().get();
        RecyclerView list = messages.findViewById(R.id.recycler_view);
        // Waits for two rows and for the first row's view type to differ from Integer.MAX_VALUE -
        // 1.
        assertTrue(AppRun.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2
                && list.getAdapter().getItemViewType(0) != Integer.MAX_VALUE - 1, 5000));
        assertEquals("2", TestSteps.last(backend, "p/msg/system/list").query.get("type"));
        assertEquals("Doll", TestSteps.rowText(list, 1, R.id.tvName));
    }

    @Test
    public void aNextPageThatFailedIsAskedForAgain() throws Exception {
        StubBackend backend = AppRun.backend();
        TestSteps.signIn();
        // Page 1 of 2, so a further load is still allowed.
        backend.answer("p/msg/system/list", page(1, "Robot"));
        SubscriptionActivity messages = Robolectric.buildActivity(SubscriptionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SubscriptionActivity.class)).setup().get();
        RecyclerView list = messages.findViewById(R.id.recycler_view);
        SmartRefreshLayout refresh = messages.findViewById(R.id.refresh_layout);
        assertTrue(AppRun.waitFor(() -> "Robot".equals(TestSteps.rowText(list, 0, R.id.tvName)), 5000));

        // A body that is not JSON makes the next-page request fail.
        backend.answer("p/msg/system/list", "not an answer");
        // Requests so far, so the wait below can check that exactly one more went out.
        long asked = TestSteps.count(backend, "p/msg/system/list");
        // autoLoadmore reports whether it started a load; the wait retries it until it does.
        assertTrue(AppRun.waitFor(refresh::autoLoadmore, 5000));
        assertTrue(AppRun.waitFor(() -> TestSteps.count(backend, "p/msg/system/list") == asked + 1, 5000));

        backend.answer("p/msg/system/list", page(2, "Doll"));
        assertTrue(AppRun.waitFor(refresh::autoLoadmore, 5000));
        assertTrue(AppRun.waitFor(() -> "Doll".equals(TestSteps.rowText(list, 1, R.id.tvName)), 5000));
        // The retry asks for page 2 again, so the failed load did not move the page counter on.
        assertEquals("2", TestSteps.last(backend, "p/msg/system/list").query.get("curPageNO"));
        // Puts back the sample answer for later tests on the shared stub.
        TestSteps.standIn(backend, "p/msg/system/list");
    }

    @Test
    public void aRowReusedForAMessageWithoutAnOrderShowsNoOrder() throws Exception {
        StubBackend backend = AppRun.backend();
        TestSteps.signIn();
        // Appends a second message with a title and no siteInfoSubDto, right after the first
        // message's closing braces.
        backend.answer("p/msg/system/list", page(1, "Robot").replace("}}]}}", "}},{\"title\":\"Notice\"}]}}"));
        SubscriptionActivity messages = Robolectric.buildActivity(SubscriptionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SubscriptionActivity.class)).setup().get();
        RecyclerView list = messages.findViewById(R.id.recycler_view);
        assertTrue(AppRun.waitFor(() -> "Robot".equals(TestSteps.rowText(list, 0, R.id.tvName)), 5000));

        // A scrolled list binds the next message into a row that showed another.
        RecyclerView.ViewHolder reused = list.findViewHolderForAdapterPosition(0);
        // Binding position 1 into the holder that showed position 0 mimics a row recycled while
        // scrolling.
        list.getAdapter().onBindViewHolder(reused, 1);
        assertEquals("Notice", ((TextView) reused.itemView.findViewById(R.id.tv_title)).getText().toString());
        // Empty rather than the "Robot" left from the earlier binding.
        assertEquals("", ((TextView) reused.itemView.findViewById(R.id.tvName)).getText().toString());
        assertEquals("", ((TextView) reused.itemView.findViewById(R.id.tvNumberValue)).getText().toString());
        TestSteps.standIn(backend, "p/msg/system/list");
    }

    /**
     * A page of two pages holding one message; number sets curPageNO and the order numbers
     * ("202401" for page 1), and product sets prodName.
     */
    private static String page(int number, String product) {
        return "{\"status\":1,\"msg\":\"ok\",\"result\":{\"pageCount\":2,\"curPageNO\":" + number + ",\"resultList\":[{\"title\":\"Shipped\","
                + "\"siteInfoSubDto\":{\"subNumber\":\"20240" + number + "\",\"subItemNumber\":\"20240" + number + "\",\"prodName\":\"" + product + "\",\"cash\":25.5}}]}}";
    }
}
