/*
 * Drives the order screen on its all-orders tab against a stubbed backend. One order awaiting
 * receipt is served, and the buyer confirms receipt through the row's red button and the dialog.
 * The row is then expected to stay in place with its status and button relabelled, whereas the
 * same action on the receipt tab in OrderTest empties the list.
 */
package cn.com.pelveno.administrator.myapplication;

import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.StubBackend;
import cn.com.pelveno.administrator.myapplication.activity.OrderActivity;

import static cn.com.pelveno.administrator.myapplication.CartTest.OK;
import static cn.com.pelveno.administrator.myapplication.TestSteps.rowText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OrderReceiptTest {

    @Test
    public void aReceivedOrderOnTheAllTabWaitsForItsReview() throws Exception {
        StubBackend backend = AppRun.backend();
        TestSteps.signIn();
        backend.answer("p/orderReceive", OK);
        // The order comes from OrderTest.order and is wrapped as a single page by hand; status 3
        // is the state whose label the first wait expects.
        backend.answer("p/myorder", "{\"status\":1,\"msg\":\"ok\",\"result\":{\"pageCount\":1,\"curPageNO\":1,\"resultList\":["
                + OrderTest.order("2024003", 3, false) + "]}}");
        OrderActivity orders = Robolectric.buildActivity(OrderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class).putExtra("tag", 0)).setup().get();
        ViewPager pager = orders.findViewById(R.id.viewpager);
        // The condition is never true, so this always waits the full 200 ms before the tab's
        // fragment view is read.
        AppRun.waitFor(() -> false, 200);
        RecyclerView list = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView().findViewById(R.id.recyclerView);
        assertTrue(AppRun.waitFor(() -> "待收货".equals(rowText(list, 0, R.id.tvOrderStatus)), 5000));

        TestSteps.row(list, 0).findViewById(R.id.btnOrderRedButton).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_sure).performClick();
        // Only the request's arrival is checked here; the relabelled row is awaited separately.
        assertTrue(AppRun.waitFor(() -> TestSteps.last(backend, "p/orderReceive") != null, 5000));
        assertTrue(AppRun.waitFor(() -> "待评价".equals(rowText(list, 0, R.id.tvOrderStatus)), 5000));
        assertEquals("立即评价", rowText(list, 0, R.id.btnOrderRedButton));
    }
}
