/*
 * Robolectric tests of the buyer's order flow against a StubBackend: confirming and submitting an
 * order, paying on the cashier screen by Alipay, WeChat or balance, acting on orders in the tabbed
 * list, viewing logistics and using the order details screen. Each test registers a canned JSON
 * answer per route before opening an activity, clicks through it, polls with AppRun.waitFor, then
 * checks the recorded requests through last and count, along with toasts, dialogs and started
 * intents. setUp clears the request log and signs in before every test. openOrders keeps the
 * opened activity in a field so tests can read the intents it starts.
 */
package cn.com.pelveno.administrator.myapplication;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.StubBackend;
import cn.com.pelveno.administrator.myapplication.activity.ChoosePayModeActivity;
import cn.com.pelveno.administrator.myapplication.activity.LogisticsActivity;
import cn.com.pelveno.administrator.myapplication.activity.OrderActivity;
import cn.com.pelveno.administrator.myapplication.activity.OrderDetailsActivity;
import cn.com.pelveno.administrator.myapplication.activity.PayResultActivity;
import cn.com.pelveno.administrator.myapplication.activity.SubmitOrderActivity;
import cn.com.pelveno.administrator.myapplication.base.MainActivity;
import cn.com.pelveno.administrator.myapplication.entity.SubmitOrderDto;

import static cn.com.pelveno.administrator.myapplication.CartTest.OK;
import static cn.com.pelveno.administrator.myapplication.TestSteps.count;
import static cn.com.pelveno.administrator.myapplication.TestSteps.last;
import static cn.com.pelveno.administrator.myapplication.TestSteps.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderTest {

    /**
     * Address fixture spliced into the confirm answer; its mobile is expected back with the middle
     * four digits masked by asterisks.
     */
    private static final String ADDRESS = "{\"addrId\":\"7\",\"receiver\":\"Li Lei\",\"mobile\":\"13812345678\",\"userName\":\"toyfan\","
            + "\"province\":\"广东\",\"city\":\"深圳市\",\"area\":\"南山区\",\"subAdds\":\"科技园1号\"}";

    private StubBackend backend;
    /**
     * Set only by openOrders, so tests reading started activities through shadowOf(orders) must
     * open the list that way first.
     */
    private OrderActivity orders;

    @Before
    public void setUp() throws Exception {
        backend = AppRun.backend();
        // Drops any requests recorded before this test, so count and last see only this test's
        // traffic.
        backend.clearRequests();
        TestSteps.signIn();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    // ---- submitting an order, as the cart's checkout starts it ----

    private static String confirmAnswer(String address, int stocks) {
        // One shop with basket 11 holding two of one item at 12.75, 25.5 in all. The address text
        // is inserted raw, so passing "null" gives a JSON null address, and stocks drives the
        // sold-out case.
        return "{\"status\":1,\"msg\":\"ok\",\"result\":{\"orderActualTotal\":25.5,\"orderTotalCash\":25.5,\"couponOffPrice\":0,"
                + "\"userAddress\":" + address + ",\"shopCarts\":[{\"shopId\":5,\"shopName\":\"Toy shop\",\"totalcount\":2,"
                + "\"shopTotalCash\":25.5,\"freePostage\":true,\"groupCartItems\":[{\"cartItems\":[{\"basketId\":\"11\","
                + "\"prodName\":\"Robot\",\"cnProperties\":\"Red\",\"price\":12.75,\"basketCount\":2,\"kind\":0,\"stocks\":"
                + stocks + "}]}]}]}}";
    }

    private SubmitOrderActivity openSubmit(String answer) {
        // The answer is registered before the activity is built because opening the screen sends
        // the confirm request.
        backend.answer("p/orderDetails", answer);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubmitOrderActivity.class)
                .putExtra("has", false).putExtra("isMix", true).putExtra("serveType", "")
                .putExtra("ids", "11").putExtra("isSupportStore", false);
        SubmitOrderActivity submit = Robolectric.buildActivity(SubmitOrderActivity.class, intent).setup().get();
        // The adapter is set once the confirm answer is bound. The wait's result is ignored, so a
        // failed load shows up in the caller's assertions.
        AppRun.waitFor(() -> ((ListView) submit.findViewById(R.id.llOrderShopList)).getAdapter() != null, 5000);
        return submit;
    }

    @Test
    public void submitConfirmsTheBasketsAndOpensTheCashier() {
        backend.answer("p/submitOrder", "{\"status\":1,\"msg\":\"ok\",\"result\":{\"subNumber\":\"2024001\","
                + "\"totalAmount\":\"25.50\",\"availablePredeposit\":\"0.00\"}}");
        SubmitOrderActivity submit = openSubmit(confirmAnswer(ADDRESS, 10));
        StubBackend.Request confirm = last(backend, "p/orderDetails");
        // The ids extra "11" is sent on as shopCartItems.
        assertEquals("11", confirm.fields.get("shopCartItems"));
        assertEquals("NORMAL", confirm.fields.get("type"));
        assertEquals("Li Lei", text(submit, R.id.tvAddressName));
        assertEquals("138****5678", text(submit, R.id.tvPhone));
        assertEquals("¥25.50", text(submit, R.id.tvPaymentAmountValue));

        submit.findViewById(R.id.submit).performClick();
        // The submit screen finishing marks that the submit answer came back and the next screen
        // was started.
        assertTrue(AppRun.waitFor(() -> submit.isFinishing(), 5000));
        StubBackend.Request sent = last(backend, "p/submitOrder");
        assertEquals("11", sent.fields.get("basketStr"));
        assertEquals("2", sent.fields.get("payManner"));
        Intent cashier = AppRun.nextStarted(submit);
        assertEquals(ChoosePayModeActivity.class.getName(), cashier.getComponent().getClassName());
        // The cashier gets the parsed submit result as a Serializable extra, carrying the
        // subNumber from the stubbed answer.
        assertEquals("2024001", ((SubmitOrderDto) cashier.getSerializableExtra("result")).getSubNumber());
    }

    @Test
    public void submitWaitsForAnAddressAndForStock() {
        SubmitOrderActivity noAddress = openSubmit(confirmAnswer("null", 10));
        noAddress.findViewById(R.id.submit).performClick();
        // With a null address, the tap only shows a toast.
        assertEquals("请先填写收货地址！", ShadowToast.getTextOfLatestToast());

        SubmitOrderActivity soldOut = openSubmit(confirmAnswer(ADDRESS, 0));
        // A stock of 0 turns the submit button into an unclickable label. The zero count confirms
        // that neither screen sent a submit.
        assertEquals("该地区限售", text(soldOut, R.id.submit));
        assertFalse(soldOut.findViewById(R.id.submit).isClickable());
        assertEquals(0, count(backend, "p/submitOrder"));
    }

    // ---- paying ----

    private ChoosePayModeActivity openCashier(String balance) {
        // Opens the cashier the way submission does, with a hand-built DTO of 25.50 due and the
        // given balance; the flag marks the entry from order submission.
        SubmitOrderDto dto = new SubmitOrderDto();
        dto.setSubNumber("2024001");
        dto.setTotalAmount("25.50");
        dto.setAvailablePredeposit(balance);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChoosePayModeActivity.class)
                .putExtra("result", dto).putExtra("flag", "submitOrder");
        return Robolectric.buildActivity(ChoosePayModeActivity.class, intent).setup().get();
    }

    @Test
    public void alipayAnswersUnpaidAndTheAppSaysSoAndGoesBack() {
        // remainSeconds 3725 is 1 h 2 min 5 s, which is why the countdown label is expected to
        // begin with hours then minutes as 1 and 2.
        backend.answer("p/orderSubDate", "{\"status\":1,\"msg\":\"\",\"result\":{\"remainSeconds\":3725,\"remainMinute\":62}}");
        backend.answer("p/payTo", "{\"status\":1,\"msg\":\"ok\",\"result\":\"app_id=1&biz_content=order2024001&sign=x\"}");
        ChoosePayModeActivity cashier = openCashier("0.00");
        assertEquals("¥25.50", text(cashier, R.id.tv_total).replace(" ", ""));
        // The wait only gives the countdown answer time to arrive; the assertion after it is what
        // fails if it never does.
        AppRun.waitFor(() -> text(cashier, R.id.tv_remain_minute).startsWith("1时2分"), 3000);
        assertTrue(text(cashier, R.id.tv_remain_minute).startsWith("1时2分"));

        cashier.findViewById(R.id.rl_alipay).performClick();
        // Up to 10 s is allowed for the Alipay step. With this payTo answer the flow ends unpaid,
        // with a failure toast and a jump to MainActivity with tag 3.
        assertTrue(AppRun.waitFor(() -> cashier.isFinishing(), 10000));
        StubBackend.Request pay = last(backend, "p/payTo");
        assertEquals("USER_ORDER", pay.fields.get("subSettlementType"));
        assertEquals("2024001", pay.fields.get("subNumber"));
        assertEquals("ALP", pay.fields.get("payTypeId"));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        Intent next = AppRun.nextStarted(cashier);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, next.getIntExtra("tag", 0));
    }

    @Test
    public void weChatPayIsAskedForAndTheOrderStaysUnpaid() {
        // The WeChat answer's result is itself a JSON string, hence the doubled escaping.
        backend.answer("p/payTo", "{\"status\":1,\"msg\":\"ok\",\"result\":\"{\\\"appid\\\":\\\"wx1\\\","
                + "\\\"mch_id\\\":\\\"m1\\\",\\\"prepay_id\\\":\\\"p1\\\",\\\"timeStamp\\\":\\\"1\\\","
                + "\\\"packageValue\\\":\\\"Sign=WXPay\\\",\\\"nonce_str\\\":\\\"n1\\\",\\\"sign\\\":\\\"s1\\\"}\"}");
        ChoosePayModeActivity cashier = openCashier("0.00");
        ((RadioButton) cashier.findViewById(R.id.rbn_weixin)).setChecked(true);
        cashier.findViewById(R.id.btn_sumbit).performClick();

        assertTrue(AppRun.waitFor(() -> last(backend, "p/payTo") != null, 5000));
        // Fixed 300 ms pause so that any follow-up to the pay answer, such as finishing or
        // starting a screen, would already have happened before the negative checks below.
        AppRun.waitFor(() -> false, 300);
        StubBackend.Request pay = last(backend, "p/payTo");
        assertEquals("WX_APP_PAY", pay.fields.get("payTypeId"));
        // Only the presence of spbillCreateIp is checked, not its value.
        assertTrue(pay.fields.containsKey("spbillCreateIp"));
        assertFalse(cashier.isFinishing());
        assertNull(AppRun.nextStarted(cashier));
    }

    @Test
    public void balancePayNeedsAPasswordAndEnoughBalance() {
        backend.answer("p/payTo", "{\"status\":1,\"msg\":\"ok\",\"result\":\"p/yuePay/2024001\"}");
        // A balance of 10.00 is below the 25.50 due, so even with a password typed the tap only
        // reports insufficient balance.
        ChoosePayModeActivity poor = openCashier("10.00");
        ((CheckBox) poor.findViewById(R.id.checkbox_pay)).setChecked(true);
        ((EditText) poor.findViewById(R.id.et_pay_pass)).setText("123456");
        poor.findViewById(R.id.tv_cofirm_pay).performClick();
        assertEquals("余额不足，请选择其他支付方式！", ShadowToast.getTextOfLatestToast());

        // A balance of 30.00 covers 25.50, so the next refusal comes from the empty password
        // instead.
        ChoosePayModeActivity enough = openCashier("30.00");
        ((CheckBox) enough.findViewById(R.id.checkbox_pay)).setChecked(true);
        enough.findViewById(R.id.tv_cofirm_pay).performClick();
        assertEquals("请先输入支付密码", ShadowToast.getTextOfLatestToast());
        // The pause lets a late payTo request arrive before the zero count is asserted.
        AppRun.waitFor(() -> false, 300);
        assertEquals(0, count(backend, "p/payTo"));

        ((EditText) enough.findViewById(R.id.et_pay_pass)).setText("123456");
        enough.findViewById(R.id.tv_cofirm_pay).performClick();
        assertTrue(AppRun.waitFor(() -> enough.isFinishing(), 5000));
        StubBackend.Request pay = last(backend, "p/payTo");
        // A successful balance payment is sent as FULL_PAY with the typed password and leads to
        // PayResultActivity.
        assertEquals("FULL_PAY", pay.fields.get("payTypeId"));
        assertEquals("123456", pay.fields.get("payPassword"));
        assertEquals(PayResultActivity.class.getName(), AppRun.nextStarted(enough).getComponent().getClassName());
    }

    // ---- the order list and its actions ----

    static String order(String number, int status, boolean reminded) {
        // One order with subId 31 and shopId 5 fixed. status picks the tab label and row buttons,
        // and reminded sets remindDelivery. The single item appears under both subItems and
        // subOrderItemDtos. OrderReceiptTest reuses this builder.
        return "{\"subNumber\":\"" + number + "\",\"subId\":\"31\",\"shopId\":\"5\",\"shopName\":\"Toy shop\",\"status\":" + status
                + ",\"actualTotal\":25.5,\"refundState\":0,\"subType\":\"NORMAL\",\"productNums\":2,\"remindDelivery\":" + reminded
                + ",\"subItems\":[{\"subItemId\":\"41\",\"prodId\":\"101\",\"prodName\":\"Robot\",\"pic\":\"\",\"cash\":12.75,"
                + "\"basketCount\":2,\"refundState\":0}],\"subOrderItemDtos\":[{\"subItemId\":\"41\",\"prodId\":\"101\","
                + "\"prodName\":\"Robot\",\"pic\":\"\",\"cash\":12.75,\"basketCount\":2,\"refundState\":0}]}";
    }

    private static String page(String order) {
        // Wraps the given text as page 1 of 1 of the list answer; callers may pass several orders
        // joined by commas.
        return "{\"status\":1,\"msg\":\"ok\",\"result\":{\"pageCount\":1,\"curPageNO\":1,\"resultList\":[" + order + "]}}";
    }

    /** The list of the tab the order screen opened on, once the orders arrived. */
    private RecyclerView openOrders(int tab, String order) {
        backend.answer("p/myorder", page(order));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class).putExtra("tag", tab);
        orders = Robolectric.buildActivity(OrderActivity.class, intent).setup().get();
        ViewPager pager = orders.findViewById(R.id.viewpager);
        // The condition is never true, so this is a fixed 200 ms pause before the tab's fragment
        // view is read.
        AppRun.waitFor(() -> false, 200);
        Fragment fragment = ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab);
        RecyclerView list = fragment.getView().findViewById(R.id.recyclerView);
        // Waits until the list leaves its empty state; a timeout surfaces later in the row checks.
        AppRun.waitFor(() -> !isEmpty(list), 5000);
        return list;
    }

    /** EmptyWrapper shows its one empty row while the order list is empty. */
    private static boolean isEmpty(RecyclerView list) {
        // Only position 0 is inspected, where the empty row stands when there are no orders.
        return list.getAdapter().getItemViewType(0) == Integer.MAX_VALUE - 1;
    }

    private static void sureInLatestDialog() {
        // Takes the most recent dialog, so it must be called right after the click that opened the
        // prompt.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_btn_sure).performClick();
    }

    @Test
    public void theUnpaidTabListsUnpaidOrdersAndPayOpensTheCashier() {
        RecyclerView list = openOrders(1, order("2024001", 1, false));
        // The unpaid tab asks for state_type 1 from page 1.
        assertTrue(backend.requests().stream().anyMatch(r -> r.route.equals("p/myorder")
                && "1".equals(r.fields.get("state_type")) && "1".equals(r.fields.get("curPageNO"))));
        View row = row(list, 0);
        assertEquals("待付款", text(row, R.id.tvOrderStatus));
        assertEquals("2024001", text(row, R.id.tvOrderNumber));
        // The list shows 25.5 as "¥ 25.50" with a space, while the cashier DTO below carries the
        // raw "25.5".
        assertEquals("¥ 25.50", text(row, R.id.tvOrderCashValue));
        assertEquals("1", text(row, R.id.tv_num));

        row.findViewById(R.id.btnOrderRedButton).performClick();
        // Pay starts the cashier at once, so the intent is read without waiting.
        Intent cashier = shadowOf(orders).getNextStartedActivity();
        assertEquals(ChoosePayModeActivity.class.getName(), cashier.getComponent().getClassName());
        SubmitOrderDto dto = (SubmitOrderDto) cashier.getSerializableExtra("result");
        assertEquals("2024001", dto.getSubNumber());
        assertEquals("25.5", dto.getTotalAmount());
    }

    @Test
    public void cancellingAnUnpaidOrderSendsItsNumberAndDropsIt() {
        backend.answer("p/cancleOrder", OK);
        RecyclerView list = openOrders(1, order("2024001", 1, false));
        // The log is cleared after loading so only the action's own requests remain. The cancel is
        // sent only after the dialog's confirm button.
        backend.clearRequests();
        View row = row(list, 0);
        assertEquals("取消订单", text(row, R.id.btnOrderGrayButton));
        row.findViewById(R.id.btnOrderGrayButton).performClick();
        sureInLatestDialog();

        // The row disappears once the cancel is answered OK.
        assertTrue(AppRun.waitFor(() -> isEmpty(list), 5000));
        StubBackend.Request cancel = last(backend, "p/cancleOrder");
        assertEquals("2024001", cancel.fields.get("subNumber"));
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void confirmingReceiptSendsTheOrderNumber() {
        backend.answer("p/orderReceive", OK);
        RecyclerView list = openOrders(3, order("2024003", 3, false));
        backend.clearRequests();
        View row = row(list, 0);
        assertEquals("待收货", text(row, R.id.tvOrderStatus));
        row.findViewById(R.id.btnOrderRedButton).performClick();
        sureInLatestDialog();

        // On the receipt tab the confirmed order leaves the list, unlike on the all tab in
        // OrderReceiptTest.
        assertTrue(AppRun.waitFor(() -> isEmpty(list), 5000));
        assertEquals("2024003", last(backend, "p/orderReceive").fields.get("subNumber"));
    }

    @Test
    public void aDeliveryReminderIsSentOnce() {
        // The reminder route carries the order's subId 31, and receiveShopId comes from its shopId
        // 5.
        backend.answer("p/sendSiteMsg/31", OK);
        RecyclerView list = openOrders(2, order("2024002", 2, false));
        backend.clearRequests();
        assertEquals("提醒发货", text(row(list, 0), R.id.btnOrderRedButton));
        row(list, 0).findViewById(R.id.btnOrderRedButton).performClick();

        assertTrue(AppRun.waitFor(() -> last(backend, "p/sendSiteMsg/31") != null, 5000));
        assertEquals("5", last(backend, "p/sendSiteMsg/31").fields.get("receiveShopId"));
        // The red button relabels after the reminder answer; a second tap must then only show a
        // toast.
        AppRun.waitFor(() -> "已提醒卖家".equals(text(row(list, 0), R.id.btnOrderRedButton)), 3000);
        View again = row(list, 0);
        assertEquals("已提醒卖家", text(again, R.id.btnOrderRedButton));
        again.findViewById(R.id.btnOrderRedButton).performClick();
        // The pause gives a duplicate reminder time to be recorded before the count of 1 is
        // checked.
        AppRun.waitFor(() -> false, 300);
        assertEquals(1, count(backend, "p/sendSiteMsg/31"));
        assertEquals("已经提醒过卖家啦", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deletingAClosedOrderSendsItsNumber() {
        // Delete puts the order number in the route. Status 5 on tab 0 shows the closed label and
        // a delete button.
        backend.answer("p/order/removeOrder/2024005", OK);
        RecyclerView list = openOrders(0, order("2024005", 5, false));
        backend.clearRequests();
        View row = row(list, 0);
        assertEquals("交易关闭", text(row, R.id.tvOrderStatus));
        row.findViewById(R.id.btnDelete).performClick();
        sureInLatestDialog();

        assertTrue(AppRun.waitFor(() -> isEmpty(list), 5000));
        assertTrue(last(backend, "p/order/removeOrder/2024005") != null);
    }

    @Test
    public void aDeletePromptLeftWithBackIsNotReusedForTheNextOrdersDelete() {
        // Only order 2024006 gets an answer. A zero count for 2024005 shows that confirming the
        // second prompt did not delete the first order.
        backend.answer("p/order/removeOrder/2024006", OK);
        RecyclerView list = openOrders(0, order("2024005", 5, false) + "," + order("2024006", 5, false));
        backend.clearRequests();
        row(list, 0).findViewById(R.id.btnDelete).performClick();
        // cancel() dismisses the first prompt as the back key would, without confirming it.
        ShadowDialog.getLatestDialog().cancel();
        row(list, 1).findViewById(R.id.btnDelete).performClick();
        sureInLatestDialog();

        assertTrue(AppRun.waitFor(() -> last(backend, "p/order/removeOrder/2024006") != null, 5000));
        assertEquals(0, count(backend, "p/order/removeOrder/2024005"));
    }

    @Test
    public void logisticsOfAShippedOrderShowTheLatestStepFirst() {
        // logs is a JSON string nested in the answer, in time order; the screen is expected to
        // show the two steps with the later one first.
        backend.answer("p/orderLogistics", "{\"status\":1,\"msg\":\"ok\",\"result\":{\"deyName\":\"SF Express\","
                + "\"dvyFlowId\":\"SF1001\",\"logs\":\"[{\\\"time\\\":\\\"2024-05-01 09:00\\\",\\\"context\\\":\\\"Picked up\\\"},"
                + "{\\\"time\\\":\\\"2024-05-02 18:00\\\",\\\"context\\\":\\\"Delivered\\\"}]\"}}");
        RecyclerView list = openOrders(3, order("2024003", 3, false));
        View row = row(list, 0);
        assertEquals("查看物流", text(row, R.id.btnOrderGrayButton));
        row.findViewById(R.id.btnOrderGrayButton).performClick();

        // The logistics screen starts only after its answer arrives, so this wait also covers the
        // request.
        assertTrue(AppRun.waitFor(() -> shadowOf(orders).peekNextStartedActivity() != null, 5000));
        assertEquals("2024003", last(backend, "p/orderLogistics").fields.get("subNumber"));
        Intent intent = shadowOf(orders).getNextStartedActivity();
        assertEquals(LogisticsActivity.class.getName(), intent.getComponent().getClassName());
        // The started intent is fed into a new LogisticsActivity to check what it shows.
        LogisticsActivity logistics = Robolectric.buildActivity(LogisticsActivity.class, intent).setup().get();
        assertEquals("SF Express", text(logistics, R.id.tvCompanyValue));
        assertEquals("SF1001", text(logistics, R.id.tvNumberValue));
        assertEquals("共2件商品", text(logistics, R.id.tvNum));
        ViewGroup steps = logistics.findViewById(R.id.npv_NodeProgressView);
        assertEquals(2, steps.getChildCount());
        assertEquals("Delivered", text(steps.getChildAt(0), R.id.node_tv_content));
    }

    // ---- order details ----

    @Test
    public void theDetailsOfAnUnpaidOrderCanCancelIt() {
        backend.answer("p/cancleOrder", OK);
        RecyclerView list = openOrders(1, order("2024001", 1, false));
        // Tapping the row opens the details with the order number as orderNum.
        row(list, 0).performClick();
        Intent intent = shadowOf(orders).getNextStartedActivity();
        assertEquals(OrderDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("2024001", intent.getStringExtra("orderNum"));

        // Registered after the list loaded but before the details activity is built, since that
        // screen requests the detail on opening.
        backend.answer("p/myorder/detail", "{\"status\":1,\"msg\":\"ok\",\"result\":" + order("2024001", 1, false) + "}");
        OrderDetailsActivity details = Robolectric.buildActivity(OrderDetailsActivity.class, intent).setup().get();
        assertTrue(AppRun.waitFor(() -> "等待买家付款".equals(text(details, R.id.tv_status)), 5000));
        assertEquals("2024001", last(backend, "p/myorder/detail").fields.get("subNumber"));
        ViewGroup pay = details.findViewById(R.id.lbv_pay_money);
        // The amount is the second child of the labelled pay box.
        assertEquals("¥25.50", ((TextView) pay.getChildAt(1)).getText().toString());
        ViewGroup bar = details.findViewById(R.id.ll_bottom_1);
        assertEquals(View.VISIBLE, bar.getVisibility());

        backend.clearRequests();
        // Bottom-bar buttons are found by a tag equal to their label string resource. The same
        // string is the key of the boolean in the result intent checked below.
        TextView cancel = (TextView) bar.findViewWithTag(details.getString(R.string.order_tag_cancel));
        cancel.performClick();
        // The cancel button relabels in place rather than closing the screen, leaving RESULT_OK
        // with the cancel flag set for the caller.
        assertTrue(AppRun.waitFor(() -> "订单已取消".equals(cancel.getText().toString()), 5000));
        assertEquals("2024001", last(backend, "p/cancleOrder").fields.get("subNumber"));
        assertEquals(Activity.RESULT_OK, shadowOf(details).getResultCode());
        assertTrue(shadowOf(details).getResultIntent().getBooleanExtra(details.getString(R.string.order_tag_cancel), false));
    }

    @Test
    public void aDeleteTheServerRefusesKeepsTheOrder() {
        // Status 0 makes the delete fail. The detail uses status 4, whose bottom bar ll_bottom_4
        // carries the delete button.
        backend.answer("p/order/removeOrder/2024005", "{\"status\":0,\"msg\":\"busy\",\"result\":null}");
        backend.answer("p/myorder/detail", "{\"status\":1,\"msg\":\"ok\",\"result\":" + order("2024005", 4, false) + "}");
        OrderDetailsActivity details = Robolectric.buildActivity(OrderDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderDetailsActivity.class).putExtra("orderNum", "2024005")).setup().get();
        ViewGroup bar = details.findViewById(R.id.ll_bottom_4);
        assertTrue(AppRun.waitFor(() -> bar.getVisibility() == View.VISIBLE, 5000));
        bar.findViewWithTag(details.getString(R.string.order_tag_delete)).performClick();
        // This confirm dialog's button is btn_positive, not the dialog_btn_sure used by the list's
        // prompts.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        assertTrue(AppRun.waitFor(() -> "删除失败！".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // A refused delete leaves the details screen open.
        assertFalse(details.isFinishing());
    }
}
