/*
 * Checks screens reached from the personal centre, the points orders and a shop's search against
 * the stub backend. Helpers seed routes from sample JSON files and open the main screen on its
 * mine tab after signing in. Another helper follows the intent an activity started by checking its
 * target class and launching it. Tests that answer a route in code end by answering it again from
 * its sample file, so later tests see the sample data. The shop search tests read the recorded
 * product list requests to check the keyword, order and shop fields.
 */
package cn.com.pelveno.administrator.myapplication;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.Supplier;

import backend.StubBackend;
import cn.com.pelveno.administrator.myapplication.activity.BillDetailActivity;
import cn.com.pelveno.administrator.myapplication.activity.IntegralActivity;
import cn.com.pelveno.administrator.myapplication.activity.InviteFriendsActivity;
import cn.com.pelveno.administrator.myapplication.activity.LogisticsActivity;
import cn.com.pelveno.administrator.myapplication.activity.MyBillActivity;
import cn.com.pelveno.administrator.myapplication.activity.MyToyerActivity;
import cn.com.pelveno.administrator.myapplication.activity.ShopIndexActivity;
import cn.com.pelveno.administrator.myapplication.activity.ShopProductListActivity;
import cn.com.pelveno.administrator.myapplication.base.MainActivity;
import cn.com.pelveno.administrator.myapplication.fragment.QRCodeDialogFragment;
import cn.com.pelveno.administrator.myapplication.fragment.ShopProdListFragment;
import cn.com.pelveno.administrator.myapplication.integralshop.IntegralOrderActivity;
import cn.com.pelveno.administrator.myapplication.integralshop.IntegralOrderDetailActivity;

import static cn.com.pelveno.administrator.myapplication.TestSteps.last;
import static cn.com.pelveno.administrator.myapplication.TestSteps.row;
import static cn.com.pelveno.administrator.myapplication.TestSteps.rowText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Personal centre entries (toy friends, bills), points-order details and shop search. */
@RunWith(RobolectricTestRunner.class)
public class JoinedScreensTest {

    /** Answers a route with its sample file again, over what another test answered in code. */
    static void sample(StubBackend backend, String route) throws Exception {
        // The file is read as UTF-8 from stubs/backend-data/<route>.json relative to the working
        // directory; a missing file throws and fails the calling test.
        backend.answer(route, new String(Files.readAllBytes(Paths.get("stubs/backend-data", route + ".json")), StandardCharsets.UTF_8));
    }

    /**
     * Waits up to 5000 ms for the next intent started from the given activity, checks that it
     * targets the expected activity, and launches it. The cast to T rests on that class check.
     */
    static <T extends Activity> T open(Activity from, Class<T> expected) throws Exception {
        Intent next = TestSteps.started(from, 5000);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return AppRun.<T>launch(next).get();
    }

    private static MainActivity mineTab() throws Exception {
        TestSteps.signIn();
        // homeTag 3 selects the mine tab, the personal centre these tests start from.
        Intent main = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("homeTag", 3);
        return AppRun.<MainActivity>launch(main).get();
    }

    /** My bills, opened from the personal centre on the sample bills, once its two rows are listed. */
    private static MyBillActivity openBills(StubBackend backend) throws Exception {
        sample(backend, "p/userBills");
        MainActivity main = mineTab();
        main.findViewById(R.id.miv_bill).performClick();
        MyBillActivity bills = open(main, MyBillActivity.class);
        RecyclerView list = bills.findViewById(R.id.recycler_view);
        // The sample bills hold two rows, so callers get the screen only once both are listed.
        assertTrue(AppRun.waitFor(() -> list.getAdapter().getItemCount() == 2, 5000));
        return bills;
    }

    /**
     * Reads a view's text by id; it throws ClassCastException if the view is not a TextView.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void myToyFriendsOpenFromThePersonalCentreAndListTheInvitedFriends() throws Exception {
        StubBackend backend = AppRun.backend();
        sample(backend, "p/appPromoter/promoterInviteFriends");
        MainActivity main = mineTab();
        main.findViewById(R.id.miv_toyer).performClick();
        MyToyerActivity toyers = open(main, MyToyerActivity.class);
        RecyclerView list = toyers.findViewById(R.id.recycler_view);
        // The sample file gives three rows: row 1 has no site and hides its site name, and row 2
        // shows its site name.
        assertTrue(AppRun.waitFor(() -> list.getAdapter().getItemCount() == 3, 5000));
        assertEquals("Xiao Ming", rowText(list, 1, R.id.tv_user_name));
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.tv_site_name).getVisibility());
        assertEquals("Toy Corner Shop", rowText(list, 2, R.id.tv_site_name));
    }

    @Test
    public void withNoToyFriendsTheInviteRowOpensTheInvitationAndItsQrCode() throws Exception {
        StubBackend backend = AppRun.backend();
        // An empty friends list leaves a single row, the invite row, whose button opens the
        // invitation screen.
        backend.answer("p/appPromoter/promoterInviteFriends", "{\"status\":1,\"msg\":\"ok\",\"result\":[]}");
        sample(backend, "p/appPromoter/promoterStatus");
        MainActivity main = mineTab();
        main.findViewById(R.id.miv_toyer).performClick();
        MyToyerActivity toyers = open(main, MyToyerActivity.class);
        RecyclerView list = toyers.findViewById(R.id.recycler_view);
        assertTrue(AppRun.waitFor(() -> list.getAdapter().getItemCount() == 1, 5000));
        row(list, 0).findViewById(R.id.btn_invitation).performClick();
        InviteFriendsActivity invite = open(toyers, InviteFriendsActivity.class);
        TextView qrCode = invite.findViewById(R.id.tv_qrcode);
        // Waits for the invite count from the promoterStatus sample before checking the QR button
        // and its dialog fragment.
        assertTrue(AppRun.waitFor(() -> "成功邀请2人".equals(text(invite, R.id.tv_invitation_success_num)), 5000));
        assertEquals(View.VISIBLE, qrCode.getVisibility());
        qrCode.performClick();
        AppRun.waitFor(() -> false, 200);
        assertTrue(invite.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof QRCodeDialogFragment));
        // Puts the sample friends answer back over the empty one answered above.
        sample(backend, "p/appPromoter/promoterInviteFriends");
    }

    @Test
    public void myBillsOpenFromThePersonalCentreAndABillOpensItsDetails() throws Exception {
        StubBackend backend = AppRun.backend();
        sample(backend, "p/userBill/detail");
        MyBillActivity bills = openBills(backend);
        RecyclerView list = bills.findViewById(R.id.recycler_view);
        // Both rows come from the sample bills. The first is shown with the order-number label and
        // a minus amount, the second with the income label and a plus.
        assertEquals("订单编号 B31", rowText(list, 0, R.id.order_num));
        assertEquals("-59.0", rowText(list, 0, R.id.bill_amount));
        assertEquals("收益 B32", rowText(list, 1, R.id.order_num));
        assertEquals("+12.5", rowText(list, 1, R.id.bill_amount));

        row(list, 0).performClick();
        BillDetailActivity detail = open(bills, BillDetailActivity.class);
        assertTrue(AppRun.waitFor(() -> "B31".equals(text(detail, R.id.tv_order_num)), 5000));
        assertEquals("交易成功", text(detail, R.id.tv_order_state));
        assertEquals("Robot kit x1", text(detail, R.id.tv_change_content));
        // Opening the first bill sends type 1 with the detail request.
        assertEquals("1", last(backend, "p/userBill/detail").query.get("type"));
    }

    @Test
    public void anotherBillTypeLoadsItsNextPageAfterTheLastPageOfTheFirst() throws Exception {
        StubBackend backend = AppRun.backend();
        MyBillActivity bills = openBills(backend);
        RecyclerView list = bills.findViewById(R.id.recycler_view);
        SmartRefreshLayout refresh = bills.findViewById(R.id.refresh_layout);
        // Loads more until the sample's pages are used, so the first type has reached its last
        // page before the type changes.
        assertTrue(AppRun.waitFor(refresh::autoLoadmore, 5000));

        // The second type answers page 1 of 2, so the next load more should ask for page 2.
        backend.answer("p/userBills", "{\"status\":1,\"msg\":\"ok\",\"result\":{\"currPage\":1,\"pageCount\":2,\"resultList\":["
                + "{\"id\":33,\"sn\":\"B33\",\"type\":3,\"amount\":8.0,\"crtime\":1735776000000,\"logDesc\":\"Promotion income\"}]}}");
        backend.clearRequests();
        bills.findViewById(R.id.tv_select_type).performClick();
        AppRun.waitFor(() -> false, 200);
        Fragment types = bills.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MyBillActivity.BillTypeDialog).findFirst().get();
        // Row 1 of the type dialog's list picks the second bill type, which loads the answer set
        // above.
        row(types.getView().findViewById(R.id.rly_bill_type), 1).findViewById(R.id.bill_type).performClick();
        assertTrue(AppRun.waitFor(() -> "收益 B33".equals(rowText(list, 0, R.id.order_num)), 5000));
        assertTrue(AppRun.waitFor(refresh::autoLoadmore, 5000));
        // Page 2 shows the page number restarted for the new type instead of carrying on from the
        // first type's last page.
        assertTrue(AppRun.waitFor(() -> "2".equals(last(backend, "p/userBills").fields.get("curPageNO")), 5000));
        // Restores the sample bills answer replaced above.
        sample(backend, "p/userBills");
    }

    @Test
    public void aPointsOrderRowOpensTheOrdersDetailsAndItsLogistics() throws Exception {
        StubBackend backend = AppRun.backend();
        sample(backend, "p/integral/app/orderList");
        MainActivity main = mineTab();
        // The score text opens the points screen, and its history entry opens the points order
        // list.
        main.findViewById(R.id.tv_score).performClick();
        IntegralActivity points = open(main, IntegralActivity.class);
        points.findViewById(R.id.tv_history).performClick();
        IntegralOrderActivity orders = open(points, IntegralOrderActivity.class);
        RecyclerView list = orders.findViewById(R.id.recyclerView);
        assertTrue(AppRun.waitFor(() -> list.getAdapter().getItemCount() == 2, 5000));
        assertEquals("Plush bear", rowText(list, 1, R.id.tv_prodname));

        row(list, 1).performClick();
        IntegralOrderDetailActivity detail = open(orders, IntegralOrderDetailActivity.class);
        assertEquals("订单号:IO2", text(detail, R.id.tv_number));
        assertEquals("已完成", text(detail, R.id.tv_status));
        assertEquals("收件人:Han Meimei", text(detail, R.id.tv_receive));
        assertEquals("商品总积分:150", text(detail, R.id.tv_integral_total));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_logitics).getVisibility());

        detail.findViewById(R.id.tv_logitics).performClick();
        LogisticsActivity logistics = open(detail, LogisticsActivity.class);
        // The logistics request carries the order number IO2 as subNumber, and the screen shows
        // the company and tracking number from its answer.
        assertEquals("IO2", last(backend, "p/orderLogistics").fields.get("subNumber"));
        assertEquals("顺丰速运", text(logistics, R.id.tvCompanyValue));
        assertEquals("SF1001", text(logistics, R.id.tvNumberValue));
    }

    @Test
    public void aShopsSearchBoxListsTheShopsProductsForTheKeyword() throws Exception {
        StubBackend backend = AppRun.backend();
        // Two products are answered so the test can check both rows and the second title.
        backend.answer("store/prodList", "{\"status\":1,\"msg\":\"ok\",\"result\":{\"currPage\":1,\"pageCount\":1,\"resultList\":["
                + "{\"prodId\":101,\"name\":\"Sample robot\",\"cash\":25.5,\"cityName\":\"Shantou\",\"first_wholesale_num\":3},"
                + "{\"prodId\":102,\"name\":\"Robot dog\",\"cash\":40.0,\"cityName\":\"Yiwu\",\"first_wholesale_num\":5}]}}");
        // As a shop's row opens it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopIndexActivity.class).putExtra("shopId", "3");
        ShopIndexActivity shop = AppRun.<ShopIndexActivity>launch(intent).get();
        ((TextView) shop.findViewById(R.id.edit_input)).setText("robot");
        shop.findViewById(R.id.tv_search).performClick();
        Intent next = AppRun.nextStarted(shop);
        assertEquals(ShopProductListActivity.class.getName(), next.getComponent().getClassName());
        // The shop screen was given shopId as the string 3 and passes it on as the long 3.
        assertEquals(3L, next.getLongExtra("shopId", 0));
        // Requests are cleared so the last store/prodList request checked below is the one the
        // product list makes.
        backend.clearRequests();
        ShopProductListActivity products = AppRun.<ShopProductListActivity>launch(next).get();
        RecyclerView list = null;
        // Takes the list of the first ShopProdListFragment found. The variable first copies it
        // because the lambda below needs an effectively final variable.
        for (Fragment f : ((FragmentActivity) products).getSupportFragmentManager().getFragments()) {
            if (f instanceof ShopProdListFragment && list == null) {
                list = f.getView().findViewById(R.id.recyclerView);
            }
        }
        RecyclerView first = list;
        assertTrue(AppRun.waitFor(() -> first.getAdapter().getItemCount() == 2, 5000));
        assertEquals("Robot dog", rowText(first, 1, R.id.tv_title));
        assertEquals("robot", last(backend, "store/prodList").fields.get("keyword"));
        assertEquals("3", last(backend, "store/prodList").fields.get("shopId"));
        // Restores the sample product answer replaced above.
        sample(backend, "store/prodList");
    }

    /** The latest shop product list request whose field has the value, waiting up to 5 s for one. */
    private static StubBackend.Request prodListWith(StubBackend backend, String field, String value) {
        // The reduce step keeps the last matching request, which is the latest one recorded.
        Supplier<StubBackend.Request> found = () -> backend.requests().stream()
                .filter(r -> r.route.equals("store/prodList") && value.equals(r.fields.get(field)))
                .reduce((a, b) -> b).orElse(null);
        // The wait's result is ignored, so the method returns null if no request matches within 5
        // s.
        AppRun.waitFor(() -> found.get() != null, 5000);
        return found.get();
    }

    private static ShopProductListActivity searchTheShop(String keyword) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopIndexActivity.class).putExtra("shopId", "3");
        ShopIndexActivity shop = AppRun.<ShopIndexActivity>launch(intent).get();
        ((TextView) shop.findViewById(R.id.edit_input)).setText(keyword);
        shop.findViewById(R.id.tv_search).performClick();
        return AppRun.<ShopProductListActivity>launch(AppRun.nextStarted(shop)).get();
    }

    @Test
    public void aSearchFromThePriceTabShowsTheDefaultTabsNewList() throws Exception {
        StubBackend backend = AppRun.backend();
        ShopProductListActivity products = searchTheShop("robot");
        ViewPager pager = products.findViewById(R.id.viewpager);
        products.findViewById(R.id.btnPrice).performClick();
        // The price button moves the pager to tab 3.
        assertEquals(3, pager.getCurrentItem());

        EditText box = products.findViewById(R.id.tvSearch);
        box.setText("dog");
        // A search from the keyboard must ask for the default recDate order and move the pager
        // back to tab 0, even though the price tab was showing.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("recDate", prodListWith(backend, "keyword", "dog").fields.get("orderWay"));
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void theDefaultTabAfterThePriceTabAsksForTheDefaultOrder() throws Exception {
        StubBackend backend = AppRun.backend();
        backend.clearRequests();
        ShopProductListActivity products = searchTheShop("robot");
        // The first load uses recDate with no orderType; tapping price then sends ASC.
        assertEquals(null, prodListWith(backend, "orderWay", "recDate").fields.get("orderType"));
        products.findViewById(R.id.btnPrice).performClick();
        assertEquals("ASC", prodListWith(backend, "orderWay", "price").fields.get("orderType"));

        // Clearing the requests means the check below sees only the request made by the default
        // button, not the first load's recDate request.
        backend.clearRequests();
        products.findViewById(R.id.btnDefault).performClick();
        // Back on the default tab, the request must drop the ASC order type that the price tab
        // set.
        assertEquals(null, prodListWith(backend, "orderWay", "recDate").fields.get("orderType"));
    }
}
