/*
 * Checks the group-buy flow end to end against a stub backend whose answers each test sets up as
 * JSON strings. The flow covers the group list and its sort tabs and paging, a group's product
 * page with its purchase limit and countdown, and the group order screen's submit, refusal and
 * missing-address cases. The helpers openGroup and openOrder launch a screen with the intent its
 * caller would send. They then wait for the stubbed data to appear, so the tests that use them
 * begin from a loaded screen. Each test signs in first and reads the requests the app sent through
 * TestSteps.last.
 */
package cn.com.pelveno.administrator.myapplication;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.StubBackend;
import cn.com.pelveno.administrator.myapplication.activity.ChoosePayModeActivity;
import cn.com.pelveno.administrator.myapplication.entity.SubmitOrderDto;
import cn.com.pelveno.administrator.myapplication.group.GroupGoodsListActivity;
import cn.com.pelveno.administrator.myapplication.group.GroupProductActivity;
import cn.com.pelveno.administrator.myapplication.group.SubmitGroupOrderActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GroupBuyTest {

    /**
     * One page of one group: pageCount 1 means the list has no further page to load.
     */
    private static final String GROUPS = "{\"status\":1,\"msg\":\"ok\",\"result\":{\"currPage\":1,\"pageCount\":1,"
            + "\"resultList\":[{\"id\":5,\"groupName\":\"Robot for two\",\"groupImage\":\"category_3.png\",\"groupPrice\":12.5}]}}";

    /**
     * Group 5 with a single SKU (9, stock 4), a per-person limit of 2 in buyQuantity, and an end
     * time the caller picks in milliseconds, so both the countdown and the ended state can be
     * produced.
     */
    private static String group(long endTime) {
        return "{\"status\":1,\"msg\":\"ok\",\"result\":{\"id\":5,\"productId\":101,\"shopId\":3,\"groupPrice\":12.5,"
                + "\"buyQuantity\":2,\"endTime\":" + endTime + ",\"productDto\":{\"prodId\":\"101\",\"name\":\"Sample robot\","
                + "\"skuDtoList\":[{\"skuId\":9,\"properties\":\"\",\"stocks\":4,\"status\":1}]}}}";
    }

    /**
     * The shown text of a TextView looked up by id; the cast fails if the id names another kind of
     * view.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The endpoint path carries the group id, matching the "id" extra "5" put into the intent
     * below.
     */
    private static GroupProductActivity openGroup(StubBackend backend, long endTime) throws Exception {
        backend.answer("p/appGroup/views/5", group(endTime));
        // As a row of the group list opens it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupProductActivity.class).putExtra("id", "5");
        GroupProductActivity product = (GroupProductActivity) AppRun.launch(intent).get();
        // The product name appears only once the detail answer is bound, so returning after this
        // wait gives callers a filled page.
        assertTrue(AppRun.waitFor(() -> text(product, R.id.tv_name).equals("Sample robot"), 5000));
        return product;
    }

    @Test
    public void theGroupListShowsGroupPricesAndOpensAGroup() throws Exception {
        StubBackend backend = AppRun.backend();
        TestSteps.signIn();
        backend.clearRequests();
        backend.answer("p/appGroup/groupList", GROUPS);
        // The home page's group link opens the list with a plain intent.
        GroupGoodsListActivity list = (GroupGoodsListActivity) AppRun.launch(
                new Intent(RuntimeEnvironment.getApplication(), GroupGoodsListActivity.class)).get();
        // The condition checks the row's name view as well as the row count, because a row can be
        // counted before its layout is bound.
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        assertTrue(AppRun.waitFor(() -> rows.getChildCount() == 1
                && rows.getChildAt(0).findViewById(R.id.tvName) != null, 5000));
        View row = rows.getChildAt(0);
        assertEquals("Robot for two", ((TextView) row.findViewById(R.id.tvName)).getText().toString());
        // The list shows the price with two decimals: 12.5 from the answer becomes "12.50" after
        // the yuan sign.
        assertEquals("团购价: \u00A512.50", ((TextView) row.findViewById(R.id.tvIntegral)).getText().toString());
        StubBackend.Request first = TestSteps.last(backend, "p/appGroup/groupList");
        // The first load asks for page 1 with no sort order at all; the sort tests below show what
        // a tab adds.
        assertEquals("1", first.fields.get("curPageNO"));
        assertFalse(first.fields.containsKey("sortOrder"));

        row.performClick();
        // Under Robolectric the row's click only records the intent, so the test reads the intent
        // instead of a started screen.
        Intent next = AppRun.nextStarted(list);
        assertEquals(GroupProductActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("5", next.getStringExtra("id"));
    }

    @Test
    public void eachTapOnASortTabFlipsItsOrder() throws Exception {
        StubBackend backend = AppRun.backend();
        TestSteps.signIn();
        backend.answer("p/appGroup/groupList", GROUPS);
        GroupGoodsListActivity list = (GroupGoodsListActivity) AppRun.launch(
                new Intent(RuntimeEnvironment.getApplication(), GroupGoodsListActivity.class)).get();
        // One slot per click: the price tab twice, then the sales tab.
        String[] orders = new String[3];
        int[] tabs = {R.id.btnPrice, R.id.btnPrice, R.id.btnSalseVolume};
        for (int i = 0; i < tabs.length; i++) {
            // Clearing before each click makes the request read afterwards the one that click
            // caused, not the previous tab's.
            backend.clearRequests();
            list.findViewById(tabs[i]).performClick();
            assertTrue(AppRun.waitFor(() -> TestSteps.last(backend, "p/appGroup/groupList") != null, 5000));
            orders[i] = TestSteps.last(backend, "p/appGroup/groupList").fields.get("sortOrder");
        }
        // Price ascending first, then descending on the second tap of the same tab; the sales tab
        // starts again at ascending on buyer_count.
        assertEquals("group_price,asc", orders[0]);
        assertEquals("group_price,desc", orders[1]);
        assertEquals("buyer_count,asc", orders[2]);
    }

    @Test
    public void aGroupKeepsToItsLimitAndPassesTheChoiceToTheOrder() throws Exception {
        StubBackend backend = AppRun.backend();
        TestSteps.signIn();
        // One day plus 5 s ahead: the margin keeps the remaining time above one day while the page
        // renders, so the countdown still reads 1 day 0 h 0 min.
        GroupProductActivity product = openGroup(backend, System.currentTimeMillis() + 86_400_000L + 5_000L);
        // The product page shows the raw 12.5 after "¥ ", unlike the list's two-decimal form.
        assertEquals("¥ 12.5", text(product, R.id.tv_price));
        assertEquals("每人限购2件", text(product, R.id.tv_limit));
        // Only the start is compared, so any trailing part of the countdown text may differ.
        assertTrue(text(product, R.id.tv_integral).startsWith("1天0时0分"));

        // One tap reaches the limit of 2, so the count is taken to start at 1.
        product.findViewById(R.id.btnAppCommonAdd).performClick();
        assertEquals("2", text(product, R.id.tvAppCommonCount));
        // A tap past buyQuantity is refused with a toast and the count stays at 2.
        product.findViewById(R.id.btnAppCommonAdd).performClick();
        assertEquals("超出限购数量", ShadowToast.getTextOfLatestToast());
        assertEquals("2", text(product, R.id.tvAppCommonCount));

        // The order intent carries ids from three places: the group id 5, the product and shop
        // from the answer (101, 3), and SKU 9, the only SKU in the list.
        product.findViewById(R.id.tv_buy).performClick();
        Intent order = AppRun.nextStarted(product);
        assertEquals(SubmitGroupOrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("5", order.getStringExtra("groupId"));
        assertEquals("101", order.getStringExtra("prodId"));
        assertEquals("9", order.getStringExtra("skuId"));
        assertEquals("2", order.getStringExtra("count"));
        assertEquals("3", order.getStringExtra("shopId"));
    }

    @Test
    public void anEndedGroupCannotBeBought() throws Exception {
        StubBackend backend = AppRun.backend();
        TestSteps.signIn();
        // An end time one minute in the past puts the page into the ended state.
        GroupProductActivity product = openGroup(backend, System.currentTimeMillis() - 60_000L);
        assertEquals("活动已结束", text(product, R.id.tv_status));
        // The buy button is made unclickable, not merely restyled, so a tap cannot start an order.
        assertFalse(product.findViewById(R.id.tv_buy).isClickable());
    }

    /**
     * The %s slot takes the address fragment; the totals give 25.0 = 2 × 12.5, and orderToken ot1
     * is echoed back on submit.
     */
    private static final String PREVIEW = "{\"status\":1,\"msg\":\"ok\",\"result\":{\"orderTotalCash\":25.0,\"orderActualTotal\":25.0,"
            + "\"orderFreightAmount\":0.0,\"orderToken\":\"ot1\",%s\"shopCarts\":[{\"shopId\":3,\"shopName\":\"Sample toy shop\","
            + "\"freightAmount\":0.0,\"totalcount\":2,\"shopTotalCash\":25.0,\"cartItems\":[{\"prodName\":\"Sample robot\","
            + "\"basketCount\":2,\"price\":12.5,\"kind\":0,\"stocks\":4}]}]}}";

    /**
     * The fragment ends in a comma so the JSON stays valid when it is put before "shopCarts";
     * passing "" leaves the preview without any address.
     */
    private static final String ADDRESS = "\"userAddress\":{\"userName\":\"toyfan\",\"receiver\":\"Ann\","
            + "\"mobile\":\"13800000000\",\"province\":\"Guangdong\",\"city\":\"Shantou\",\"area\":\"Chenghai\",\"subAdds\":\"No. 1\"},";

    private static SubmitGroupOrderActivity openOrder(StubBackend backend, String address) throws Exception {
        // The path repeats the intent's group, product, SKU and count: 5/101/9/2.
        backend.answer("p/appGroup/orderDetails/5/101/9/2", String.format(PREVIEW, address));
        // As the group page's buy button opens it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubmitGroupOrderActivity.class)
                .putExtra("skuId", "9").putExtra("groupId", "5").putExtra("prodId", "101").putExtra("count", "2")
                .putExtra("from", "group").putExtra("shopId", "3");
        SubmitGroupOrderActivity order = (SubmitGroupOrderActivity) AppRun.launch(intent).get();
        // The payment amount is the last thing waited on before the shop list, and 25.0 must show
        // as "¥25.00".
        assertTrue(AppRun.waitFor(() -> text(order, R.id.tvPaymentAmountValue).equals("¥25.00"), 5000));
        android.widget.ListView shops = order.findViewById(R.id.llOrderShopList);
        // The order screen uses a ListView, so the one shop row is awaited by child count.
        assertTrue(AppRun.waitFor(() -> shops.getChildCount() == 1, 2000));
        return order;
    }

    @Test
    public void aGroupOrderWithAnAddressIsSubmittedAndGoesOnToPayment() throws Exception {
        StubBackend backend = AppRun.backend();
        TestSteps.signIn();
        backend.clearRequests();
        SubmitGroupOrderActivity order = openOrder(backend, ADDRESS);
        assertEquals("Ann", text(order, R.id.tvAddressName));
        assertEquals("¥25.00", text(order, R.id.tvProdCashValue));
        // The only zero amounts in the preview are the freight ones, and this value shows as
        // "¥0.00".
        assertEquals("¥0.00", text(order, R.id.tvInvoiceContentValue));

        // The submit path drops the count; the count travels as the "number" field instead.
        backend.answer("p/appGroup/submitOrder/5/101/9", "{\"status\":1,\"msg\":\"ok\",\"result\":{\"subNumber\":\"S1\",\"totalAmount\":\"25.00\"}}");
        order.findViewById(R.id.submit).performClick();
        Intent pay = TestSteps.started(order, 5000);
        assertNotNull(pay);
        StubBackend.Request sent = TestSteps.last(backend, "p/appGroup/submitOrder/5/101/9");
        // payManner is sent as "2", number is the count from the intent, and token is the
        // preview's orderToken.
        assertEquals("2", sent.fields.get("payManner"));
        assertEquals("2", sent.fields.get("number"));
        assertEquals("ot1", sent.fields.get("token"));
        assertEquals(ChoosePayModeActivity.class.getName(), pay.getComponent().getClassName());
        // The payment screen is told the order is a group order and gets the whole submit result,
        // from which subNumber S1 is read.
        assertEquals("GROUP", pay.getStringExtra("flag"));
        assertEquals("S1", ((SubmitOrderDto) pay.getSerializableExtra("result")).subNumber);
        // The order screen closes once payment is started, so Back does not return to a submitted
        // order.
        assertTrue(order.isFinishing());
    }

    @Test
    public void aGroupOrderTheServerRefusesCanBeSubmittedAgain() throws Exception {
        StubBackend backend = AppRun.backend();
        TestSteps.signIn();
        SubmitGroupOrderActivity order = openOrder(backend, ADDRESS);
        // A status of 0 is a refusal; its msg is shown as the toast text.
        backend.answer("p/appGroup/submitOrder/5/101/9", "{\"status\":0,\"msg\":\"库存不足\",\"result\":null}");
        order.findViewById(R.id.submit).performClick();
        assertTrue(AppRun.waitFor(() -> "库存不足".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // The button must stay clickable after a refusal so the user can try again.
        assertTrue(order.findViewById(R.id.submit).isClickable());
    }

    @Test
    public void aGroupOrderWithoutAnAddressIsNotSent() throws Exception {
        StubBackend backend = AppRun.backend();
        TestSteps.signIn();
        backend.clearRequests();
        // An empty fragment leaves out the userAddress key.
        SubmitGroupOrderActivity order = openOrder(backend, "");
        // Without an address the screen shows its new-address box.
        assertEquals(View.VISIBLE, order.findViewById(R.id.llnewAddress).getVisibility());
        order.findViewById(R.id.submit).performClick();
        // A condition that never holds makes this a pause of up to 300 ms, giving any request time
        // to be sent before the check below.
        AppRun.waitFor(() -> false, 300);
        assertEquals("请先填写收货地址！", ShadowToast.getTextOfLatestToast());
        // No submit request may have been recorded, since requests were cleared before the screen
        // opened.
        assertNull(TestSteps.last(backend, "p/appGroup/submitOrder/5/101/9"));
    }

    @Test
    public void aSortTabTappedAgainStartsFromItsFirstPage() throws Exception {
        StubBackend backend = AppRun.backend();
        TestSteps.signIn();
        backend.clearRequests();
        // The page number and the group id are both filled in; pageCount 2 lets the list load one
        // more page.
        String page = "{\"status\":1,\"msg\":\"ok\",\"result\":{\"currPage\":%d,\"pageCount\":2,"
                + "\"resultList\":[{\"id\":%d,\"groupName\":\"Robot for two\",\"groupImage\":\"category_3.png\",\"groupPrice\":12.5}]}}";
        backend.answer("p/appGroup/groupList", String.format(page, 1, 5));
        GroupGoodsListActivity list = (GroupGoodsListActivity) AppRun.launch(
                new Intent(RuntimeEnvironment.getApplication(), GroupGoodsListActivity.class)).get();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // Both conditions are waited on: the first row, and the request, so later lookups have a
        // recorded call.
        assertTrue(AppRun.waitFor(() -> rows.getAdapter().getItemCount() == 1 && TestSteps.last(backend, "p/appGroup/groupList") != null, 5000));
        AppRun.waitFor(() -> false, 300);

        // Page 2 answers with group 6, so the adapter's count grows to 2 only if the new page is
        // appended.
        backend.answer("p/appGroup/groupList", String.format(page, 2, 6));
        SmartRefreshLayout refresh = list.findViewById(R.id.refreshLayout);
        // autoLoadmore is retried until it returns true, which the wait takes as the load having
        // started.
        assertTrue(AppRun.waitFor(refresh::autoLoadmore, 5000));
        assertTrue(AppRun.waitFor(() -> rows.getAdapter().getItemCount() == 2, 5000));
        assertEquals("2", TestSteps.last(backend, "p/appGroup/groupList").fields.get("curPageNO"));

        // The same tab again lists its first page alone.
        backend.answer("p/appGroup/groupList", String.format(page, 1, 5));
        // The default tab was the one in use, so tapping it again must start over at page 1 and
        // replace the two rows with one.
        list.findViewById(R.id.btnDefault).performClick();
        assertTrue(AppRun.waitFor(() -> rows.getAdapter().getItemCount() == 1, 5000));
        assertEquals("1", TestSteps.last(backend, "p/appGroup/groupList").fields.get("curPageNO"));
    }
}
