/*
 * Tests the order-confirmation screen against a canned "p/orderDetails" answer holding two shops.
 * openSubmit stubs that answer and opens the screen, waiting for the shop list to get its adapter.
 * row and text then read what the list and the screen show. The tests cover picking each shop's
 * delivery in a popup, dropping a pick left without confirming, and keeping the user's invoice
 * across the details reload that follows a coupon choice. Each test ends by tapping submit and
 * reading fields of the last "p/submitOrder" request the stub recorded.
 */
package cn.com.pelveno.administrator.myapplication;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.StubBackend;
import cn.com.pelveno.administrator.myapplication.activity.SubmitOrderActivity;
import cn.com.pelveno.administrator.myapplication.entity.InvoiceDto;

import static cn.com.pelveno.administrator.myapplication.TestSteps.count;
import static cn.com.pelveno.administrator.myapplication.TestSteps.last;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SubmitOrderTest {

    /**
     * The shared stub; setUp clears its recorded requests and signs a user in before each test.
     */
    private StubBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = AppRun.backend();
        backend.clearRequests();
        TestSteps.signIn();
    }

    /**
     * Builds one shop's cart JSON with the given current delivery. It always offers the same two
     * modes, EMS at 6 and EXPRESS at 10, and holds one item at 25 whose basketId is "1" followed
     * by the id, so shop 5 gets "15".
     */
    private static String shop(int id, String mode, String desc, double fee) {
        return "{\"shopId\":" + id + ",\"shopName\":\"Shop " + id + "\",\"totalcount\":1,\"shopTotalCash\":25,\"freePostage\":false,"
                + "\"freightAmount\":" + fee + ",\"currentSelectTransfee\":{\"freightMode\":\"" + mode + "\",\"desc\":\"" + desc + "\","
                + "\"deliveryAmount\":" + fee + "},\"transfeeDtos\":[{\"freightMode\":\"EMS\",\"desc\":\"EMS 6元\",\"deliveryAmount\":6},"
                + "{\"freightMode\":\"EXPRESS\",\"desc\":\"快递 10元\",\"deliveryAmount\":10}],\"groupCartItems\":[{\"cartItems\":"
                + "[{\"basketId\":\"1" + id + "\",\"prodName\":\"Robot\",\"price\":25,\"basketCount\":1,\"kind\":0,\"stocks\":9}]}]}";
    }

    /** Two shops, each with a default delivery, a 5 yuan coupon and the server's default invoice. */
    private SubmitOrderActivity openSubmit() {
        // The totals agree with the shops: 25 + 25 = 50 of goods, 6 + 10 = 16 of freight, and 50 +
        // 16 - 5 = 61 to pay.
        backend.answer("p/orderDetails", "{\"status\":1,\"msg\":\"ok\",\"result\":{\"orderTotalCash\":50,\"orderActualTotal\":61,"
                + "\"orderFreightAmount\":16,\"couponOffPrice\":5,\"userAddress\":{\"addrId\":\"7\",\"receiver\":\"Li Lei\","
                + "\"mobile\":\"13812345678\",\"userName\":\"toyfan\",\"province\":\"广东\",\"city\":\"深圳市\",\"area\":\"南山区\","
                + "\"subAdds\":\"科技园1号\"},\"defaultInvoice\":{\"id\":3,\"titleId\":1,\"company\":\"Server default\",\"contentId\":1},"
                + "\"shopCarts\":[" + shop(5, "EMS", "EMS 6元", 6) + "," + shop(7, "EXPRESS", "快递 10元", 10) + "]}}");
        // The "ids" extra names the basket ids "15" and "17" that shop(5) and shop(7) put into the
        // answer.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubmitOrderActivity.class)
                .putExtra("has", false).putExtra("isMix", true).putExtra("serveType", "")
                .putExtra("ids", "15,17").putExtra("isSupportStore", false);
        SubmitOrderActivity submit = Robolectric.buildActivity(SubmitOrderActivity.class, intent).setup().get();
        // The details answer arrives asynchronously; the wait's result is ignored, so a missing
        // answer shows up as a failure in the test's next lookups.
        AppRun.waitFor(() -> ((ListView) submit.findViewById(R.id.llOrderShopList)).getAdapter() != null, 5000);
        return submit;
    }

    /**
     * Asks the adapter for a new view with nothing to recycle, so each call reflects the adapter's
     * current data; a click on it acts on that data.
     */
    private static View row(SubmitOrderActivity submit, int position) {
        ListView list = submit.findViewById(R.id.llOrderShopList);
        ListAdapter adapter = list.getAdapter();
        return adapter.getView(position, null, list);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void eachShopGetsItsDeliveryAndAChoiceKeepsTheCoupon() {
        SubmitOrderActivity submit = openSubmit();
        // Row 0 is shop 5 with its default EMS and row 1 is shop 7 with its default EXPRESS.
        assertEquals("EMS 6元", ((TextView) row(submit, 0).findViewById(R.id.tv_transportType)).getText().toString());
        assertEquals("快递 10元", ((TextView) row(submit, 1).findViewById(R.id.tv_transportType)).getText().toString());

        // The second shop's delivery changes to EMS: 50 + 6 + 6 - 5 (coupon).
        row(submit, 1).findViewById(R.id.rl_delivery_method).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView methods = popup.getContentView().findViewById(R.id.lv_methods);
        // Position 0 of the popup's list is EMS, the first entry of transfeeDtos.
        methods.performItemClick(null, 0, 0);
        popup.getContentView().findViewById(R.id.tv_confirm).performClick();
        assertEquals("¥57.00", text(submit, R.id.tvPaymentAmountValue));

        submit.findViewById(R.id.submit).performClick();
        assertTrue(AppRun.waitFor(() -> last(backend, "p/submitOrder") != null, 5000));
        // One "shopId:mode" pair per shop, joined by commas in list order.
        assertEquals("5:EMS,7:EMS", last(backend, "p/submitOrder").fields.get("delivery"));
    }

    @Test
    public void aDeliveryChoiceLeftWithBackIsNotKept() {
        SubmitOrderActivity submit = openSubmit();
        // The first shop's popup: 快递 is picked, then back closes it unconfirmed.
        row(submit, 0).findViewById(R.id.rl_delivery_method).performClick();
        PopupWindow first = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ListView) first.getContentView().findViewById(R.id.lv_methods)).performItemClick(null, 1, 1);
        // Dismissing without tapping confirm stands in for leaving the popup with back.
        first.dismiss();

        row(submit, 1).findViewById(R.id.rl_delivery_method).performClick();
        PopupWindow second = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ListView) second.getContentView().findViewById(R.id.lv_methods)).performItemClick(null, 0, 0);
        second.getContentView().findViewById(R.id.tv_confirm).performClick();
        // Had the unconfirmed 快递 pick been kept, shop 5 would cost 10 and the total would be 50 +
        // 10 + 6 - 5 = 61.
        assertEquals("¥57.00", text(submit, R.id.tvPaymentAmountValue));

        submit.findViewById(R.id.submit).performClick();
        assertTrue(AppRun.waitFor(() -> last(backend, "p/submitOrder") != null, 5000));
        assertEquals("5:EMS,7:EMS", last(backend, "p/submitOrder").fields.get("delivery"));
    }

    @Test
    public void aCouponReloadKeepsTheInvoiceTheUserChose() {
        SubmitOrderActivity submit = openSubmit();
        // titleId 1 is shown as 个人 followed by the company of the server's default invoice.
        assertEquals("个人: Server default", text(submit, R.id.tvInvoiceValue));
        // The invoice row starts a picker; its intent is taken from nextStarted and answered with
        // a chosen invoice whose id is 9.
        submit.findViewById(R.id.rlInvoice).performClick();
        InvoiceDto mine = new InvoiceDto();
        mine.setId(9);
        mine.setTitleId(1);
        mine.setCompany("Li Lei");
        mine.setContentId(1);
        shadowOf(submit).receiveResult(AppRun.nextStarted(submit), Activity.RESULT_OK, new Intent().putExtra("invoice", mine));

        submit.findViewById(R.id.ll_coupon).performClick();
        // An OK result from the coupon screen makes the screen ask "p/orderDetails" again, and
        // that answer again carries the server's default invoice with id 3.
        shadowOf(submit).receiveResult(AppRun.nextStarted(submit), Activity.RESULT_OK, new Intent());
        assertTrue(AppRun.waitFor(() -> count(backend, "p/orderDetails") == 2, 5000));
        // Gives the second answer 300 ms to be applied before the invoice text is read.
        AppRun.waitFor(() -> false, 300);
        assertEquals("个人: Li Lei", text(submit, R.id.tvInvoiceValue));

        submit.findViewById(R.id.submit).performClick();
        assertTrue(AppRun.waitFor(() -> last(backend, "p/submitOrder") != null, 5000));
        // The submitted invoice is the user's id 9, not the reloaded default id 3.
        assertEquals("9", last(backend, "p/submitOrder").fields.get("invoiceId"));
    }
}
