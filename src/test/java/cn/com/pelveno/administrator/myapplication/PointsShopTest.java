/*
 * Exercises the points shop under Robolectric: the points balance and history, the product list
 * with its sales sort and paging, a product page with its quantity limit and detail tabs, the
 * exchange order form, and the exchange order list. Each test primes StubBackend with canned JSON
 * per path through answer, signs in, opens a screen, then polls with AppRun.waitFor until the
 * screen or the recorded requests reach the expected state. Requests are checked by path through
 * count and last, so tests that count requests call clearRequests before the screen loads. Screens
 * reached by a click are read back through AppRun.nextStarted and, where needed, launched with
 * AppRun.launch.
 */
package cn.com.pelveno.administrator.myapplication;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.StubBackend;
import cn.com.pelveno.administrator.myapplication.activity.IntegralActivity;
import cn.com.pelveno.administrator.myapplication.activity.MyWalletActivity;
import cn.com.pelveno.administrator.myapplication.entity.AddressDto;
import cn.com.pelveno.administrator.myapplication.entity.IntegralShopProductDto;
import cn.com.pelveno.administrator.myapplication.entity.IntegralSubmitDto;
import cn.com.pelveno.administrator.myapplication.fragment.GoodsDetailsDescribeFragment;
import cn.com.pelveno.administrator.myapplication.integralshop.IntegralOrderActivity;
import cn.com.pelveno.administrator.myapplication.integralshop.IntegralProductActivity;
import cn.com.pelveno.administrator.myapplication.integralshop.IntegralShopGoodsListActivity;
import cn.com.pelveno.administrator.myapplication.integralshop.IntegralSubmitOrderActivity;

import static cn.com.pelveno.administrator.myapplication.TestSteps.row;
import static cn.com.pelveno.administrator.myapplication.TestSteps.rowText;
import static cn.com.pelveno.administrator.myapplication.TestSteps.last;
import static cn.com.pelveno.administrator.myapplication.TestSteps.count;
import static cn.com.pelveno.administrator.myapplication.TestSteps.signIn;
import static cn.com.pelveno.administrator.myapplication.WalletTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PointsShopTest {

    /**
     * One product whose values the tests depend on. Id 105 builds the view, goExchange and
     * submitOrder paths, and exchangeIntegral 200 is the price of one item in points. With isLimit
     * 1 and limitNum 3, a quantity of 4 is refused even though prodStock is 5, while 2 goes
     * through.
     */
    private static final String PRODUCT = "{\"id\":105,\"name\":\"Robot kit\",\"price\":99.0,\"exchangeIntegral\":200,"
            + "\"prodStock\":5,\"isLimit\":1,\"limitNum\":3,\"prodImage\":\"\",\"prodDesc\":\"\"}";

    /** 350 points and a page of their history, one of pageCount pages. */
    private static String pointsPage(int pageCount) {
        // Status 1 marks success. customParam holds 350, the balance the first test expects in the
        // header, and pageCount decides whether a pull can load another page.
        return "{\"status\":1,\"msg\":\"ok\",\"result\":{\"customParam\":350,\"result\":{\"pageCount\":" + pageCount + ","
                + "\"resultList\":[{\"integralNum\":20,\"logDesc\":\"Signed in\",\"addTime\":1500000000000}]}}}";
    }

    @Test
    public void thePointsScreenShowsThePointsAndTheirHistory() throws Exception {
        StubBackend backend = AppRun.backend();
        // One page of history, so this test needs no paging.
        backend.answer("p/userIntegral", pointsPage(1));
        signIn();
        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyWalletActivity.class).putExtra("integral", 350)).setup().get();
        // The wallet's points row starts the points screen, and that intent is launched to get a
        // live activity.
        wallet.findViewById(R.id.rl_myIntegral).performClick();
        IntegralActivity points = AppRun.<IntegralActivity>launch(AppRun.nextStarted(wallet)).get();
        RecyclerView list = points.findViewById(R.id.recyclerView);
        // The history entry is read from row 1, not row 0. The wait covers the asynchronous load
        // of the list.
        assertTrue(AppRun.waitFor(() -> "Signed in".equals(rowText(list, 1, R.id.tv_content)), 5000));
        assertEquals("20", rowText(list, 1, R.id.tv_num));
        assertEquals("我的积分：350", text(points, R.id.tv_integral).getText().toString());

        // Both buttons only start screens, so each is checked by the class of the next started
        // intent.
        points.findViewById(R.id.tv_change).performClick();
        assertEquals(IntegralShopGoodsListActivity.class.getName(), AppRun.nextStarted(points).getComponent().getClassName());
        points.findViewById(R.id.tv_history).performClick();
        assertEquals(IntegralOrderActivity.class.getName(), AppRun.nextStarted(points).getComponent().getClassName());
    }

    @Test
    public void aPointsPageTheServerRefusesIsAskedForAgain() throws Exception {
        StubBackend backend = AppRun.backend();
        // Three pages, so after page 1 there are still pages left to request.
        backend.answer("p/userIntegral", pointsPage(3));
        signIn();
        IntegralActivity points = Robolectric.buildActivity(IntegralActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), IntegralActivity.class)).setup().get();
        RecyclerView list = points.findViewById(R.id.recyclerView);
        assertTrue(AppRun.waitFor(() -> "Signed in".equals(rowText(list, 1, R.id.tv_content)), 5000));
        // From here every points request is refused with status 0. Clearing the requests makes the
        // counts below start from zero.
        backend.answer("p/userIntegral", "{\"status\":0,\"msg\":\"busy\",\"result\":null}");
        backend.clearRequests();
        SmartRefreshLayout refresh = points.findViewById(R.id.refreshLayout);
        // The first pull sends one refused request.
        assertTrue(AppRun.waitFor(refresh::autoLoadmore, 5000));
        assertTrue(AppRun.waitFor(() -> count(backend, "p/userIntegral") == 1, 5000));
        assertTrue(AppRun.waitFor(refresh::autoLoadmore, 5000));
        assertTrue(AppRun.waitFor(() -> count(backend, "p/userIntegral") == 2, 5000));
        // Two pulls sent two requests, and the second still asks for page 2 rather than 3, so a
        // refused page is not counted as loaded.
        assertEquals("2", last(backend, "p/userIntegral").fields.get("curPageNO"));
    }

    @Test
    public void theShopListsProductsSortsBySalesAndOpensAProduct() throws Exception {
        StubBackend backend = AppRun.backend();
        // Cleared first, so the count is 1 after the first load, 2 after the first sort tap and 3
        // after the second.
        backend.clearRequests();
        backend.answer("p/integral/app/productList", "{\"status\":1,\"msg\":\"ok\",\"result\":{\"currPage\":1,\"pageCount\":1,"
                + "\"resultList\":[" + PRODUCT + "]}}");
        signIn();
        IntegralShopGoodsListActivity shop = Robolectric.buildActivity(IntegralShopGoodsListActivity.class).setup().get();
        // Fragment 0 is the unsorted tab, and its list lives in that fragment's own view.
        Fragment all = shop.getSupportFragmentManager().getFragments().get(0);
        RecyclerView list = all.getView().findViewById(R.id.recyclerView);
        assertTrue(AppRun.waitFor(() -> "Robot kit".equals(rowText(list, 0, R.id.tvName)), 5000));
        assertEquals("积分: 200", rowText(list, 0, R.id.tvIntegral));
        // The first load asks for page 1.
        assertEquals("1", last(backend, "p/integral/app/productList").fields.get("curPageNO"));

        // The sales sort alternates on each tap: ascending first, then descending, and each tap
        // sends a new request.
        shop.findViewById(R.id.btnSalseVolume).performClick();
        assertTrue(AppRun.waitFor(() -> count(backend, "p/integral/app/productList") == 2, 5000));
        assertEquals("asc", last(backend, "p/integral/app/productList").fields.get("saleNumSort"));
        shop.findViewById(R.id.btnSalseVolume).performClick();
        assertTrue(AppRun.waitFor(() -> count(backend, "p/integral/app/productList") == 3, 5000));
        assertEquals("desc", last(backend, "p/integral/app/productList").fields.get("saleNumSort"));

        // Tapping a row starts the product screen with the product id as a string extra, "105"
        // from PRODUCT.
        row(list, 0).performClick();
        Intent product = AppRun.nextStarted(shop);
        assertEquals(IntegralProductActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("105", product.getStringExtra("id"));
    }

    @Test
    public void aSortTabTappedAgainStartsFromItsFirstPage() throws Exception {
        StubBackend backend = AppRun.backend();
        backend.clearRequests();
        // A template filled with the page number and the product JSON; pageCount 2 makes page 2
        // the last.
        String page = "{\"status\":1,\"msg\":\"ok\",\"result\":{\"currPage\":%d,\"pageCount\":2,\"resultList\":[%s]}}";
        backend.answer("p/integral/app/productList", String.format(page, 1, PRODUCT));
        signIn();
        IntegralShopGoodsListActivity shop = Robolectric.buildActivity(IntegralShopGoodsListActivity.class).setup().get();
        // Request 1 is the default tab's load and request 2 is the sales tab's load, hence the
        // wait for 2.
        shop.findViewById(R.id.btnSalseVolume).performClick();
        assertTrue(AppRun.waitFor(() -> count(backend, "p/integral/app/productList") == 2, 5000));
        // Fragment 1 is the sales tab.
        Fragment sales = shop.getSupportFragmentManager().getFragments().get(1);
        RecyclerView list = sales.getView().findViewById(R.id.recyclerView);
        assertTrue(AppRun.waitFor(() -> "Robot kit".equals(rowText(list, 0, R.id.tvName)), 5000));

        // Page 2 answers with a second product, id 106, so a successful append leaves two rows.
        backend.answer("p/integral/app/productList", String.format(page, 2, PRODUCT.replace("105", "106").replace("Robot", "Doll")));
        SmartRefreshLayout refresh = sales.getView().findViewById(R.id.refreshLayout);
        // This pull is request 3 and asks for page 2.
        assertTrue(refresh.autoLoadmore());
        assertTrue(AppRun.waitFor(() -> list.getAdapter().getItemCount() == 2, 5000));
        assertEquals("2", last(backend, "p/integral/app/productList").fields.get("curPageNO"));
        // A pull past the last page turns load-more off.
        assertTrue(AppRun.waitFor(refresh::autoLoadmore, 5000));

        // The same tab again flips the sort, which lists its first page alone and pages on again.
        backend.answer("p/integral/app/productList", String.format(page, 1, PRODUCT));
        // Request 4 here shows that the earlier pull past page 2 sent nothing. The tap asks for
        // page 1 again and replaces the two rows with one. The next pull becomes request 5 and
        // asks for page 2.
        shop.findViewById(R.id.btnSalseVolume).performClick();
        assertTrue(AppRun.waitFor(() -> count(backend, "p/integral/app/productList") == 4, 5000));
        assertEquals("1", last(backend, "p/integral/app/productList").fields.get("curPageNO"));
        assertTrue(AppRun.waitFor(() -> list.getAdapter().getItemCount() == 1, 5000));
        assertTrue(AppRun.waitFor(refresh::autoLoadmore, 5000));
        assertTrue(AppRun.waitFor(() -> count(backend, "p/integral/app/productList") == 5, 5000));
        assertEquals("2", last(backend, "p/integral/app/productList").fields.get("curPageNO"));
    }

    /**
     * Answers the detail request for 105, launches the product screen with that id and waits until
     * the name is shown, so callers get a filled screen.
     */
    private static IntegralProductActivity openProduct(StubBackend backend) throws Exception {
        backend.answer("p/integral/app/view/105", "{\"status\":1,\"msg\":\"ok\",\"result\":" + PRODUCT + "}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IntegralProductActivity.class).putExtra("id", "105");
        IntegralProductActivity product = AppRun.<IntegralProductActivity>launch(intent).get();
        assertTrue(AppRun.waitFor(() -> "Robot kit".equals(text(product, R.id.tv_name).getText().toString()), 5000));
        return product;
    }

    @Test
    public void anExchangeWithinTheLimitGoesToTheOrderForm() throws Exception {
        StubBackend backend = AppRun.backend();
        backend.clearRequests();
        // The token rsa9 comes back with the product and later reaches the order form inside the
        // dto.
        backend.answer("p/integral/app/goExchange/105", "{\"status\":1,\"msg\":\"ok\",\"result\":{\"token\":\"rsa9\","
                + "\"integralProd\":" + PRODUCT + "}}");
        signIn();
        IntegralProductActivity product = openProduct(backend);
        assertEquals("200", text(product, R.id.tv_integral).getText().toString());
        // The detail request carries the id as a field as well as in its path.
        assertEquals("105", last(backend, "p/integral/app/view/105").fields.get("id"));

        EditText number = product.findViewById(R.id.et_num);
        // 4 is over limitNum 3, so the screen refuses it with a toast before sending any request.
        number.setText("4");
        product.findViewById(R.id.tv_change).performClick();
        assertEquals("您输入的购买数量有误，请重新输入！", ShadowToast.getTextOfLatestToast());
        // The condition never holds, so this only lets 200 ms pass, giving a wrongly sent request
        // time to show up in the count.
        AppRun.waitFor(() -> false, 200);
        assertEquals(0, count(backend, "p/integral/app/goExchange/105"));

        // 2 is within the limit, so the exchange request goes out with count 2.
        number.setText("2");
        product.findViewById(R.id.tv_change).performClick();
        assertTrue(AppRun.waitFor(() -> last(backend, "p/integral/app/goExchange/105") != null, 5000));
        assertEquals("2", last(backend, "p/integral/app/goExchange/105").fields.get("count"));
        // A one-slot array lets the lambda keep the intent it found, because a lambda cannot
        // assign a local variable.
        Intent[] next = new Intent[1];
        assertTrue(AppRun.waitFor(() -> (next[0] = AppRun.nextStarted(product)) != null, 5000));
        assertEquals(IntegralSubmitOrderActivity.class.getName(), next[0].getComponent().getClassName());
        // The dto carries the entered quantity as the buy count and the token from the exchange
        // answer.
        IntegralSubmitDto dto = (IntegralSubmitDto) next[0].getSerializableExtra("dto");
        assertEquals("2", dto.getIntegralProd().getBuyCount());
        assertEquals("rsa9", dto.getToken());
    }

    @Test
    public void theProductsTwoDetailTabsLoadItsContentAndItsParameters() throws Exception {
        StubBackend backend = AppRun.backend();
        signIn();
        IntegralProductActivity product = openProduct(backend);
        List<String> pages = new ArrayList<>();
        // The list is rebuilt on each poll, so it holds only the detail fragments whose views
        // exist at that moment; both must have loaded a page.
        assertTrue(AppRun.waitFor(() -> {
            pages.clear();
            for (Fragment f : product.getSupportFragmentManager().getFragments()) {
                if (f instanceof GoodsDetailsDescribeFragment && f.getView() != null) {
                    pages.add(shadowOf((WebView) f.getView().findViewById(R.id.item_webView)).getLastLoadedUrl());
                }
            }
            return pages.size() == 2;
        }, 5000));
        // Order matters: the content tab comes first and the parameters tab second, each URL built
        // from the backend base URL and id 105.
        assertEquals(Arrays.asList(backend.baseUrl() + "productContent/105", backend.baseUrl() + "getProdParams/105"), pages);
    }

    @Test
    public void anExchangeTheServerRefusesStaysOnTheProduct() throws Exception {
        StubBackend backend = AppRun.backend();
        // A refusal with status 0 and a message, which the screen shows as a toast.
        backend.answer("p/integral/app/goExchange/105", "{\"status\":0,\"msg\":\"积分不足\",\"result\":null}");
        signIn();
        IntegralProductActivity product = openProduct(backend);
        ((EditText) product.findViewById(R.id.et_num)).setText("1");
        product.findViewById(R.id.tv_change).performClick();
        assertTrue(AppRun.waitFor(() -> "积分不足".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // No screen is started after a refused exchange.
        assertNull(AppRun.nextStarted(product));
    }

    /**
     * Builds the order form's input the way an exchange would: PRODUCT parsed by Gson, buy count
     * 2, token rsa9, and a default address with the given receiver. An empty receiver is treated
     * by the form as no address.
     */
    private static IntegralSubmitDto order(String receiver) {
        IntegralShopProductDto prod = new com.google.gson.Gson().fromJson(PRODUCT, IntegralShopProductDto.class);
        prod.setBuyCount("2");
        IntegralSubmitDto dto = new IntegralSubmitDto();
        dto.setIntegralProd(prod);
        dto.setToken("rsa9");
        AddressDto address = new AddressDto();
        address.setReceiver(receiver);
        dto.setDefaultAddress(address);
        return dto;
    }

    /**
     * Launched directly, with the dto as its only extra.
     */
    private static IntegralSubmitOrderActivity openOrder(IntegralSubmitDto dto) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IntegralSubmitOrderActivity.class).putExtra("dto", dto);
        return AppRun.<IntegralSubmitOrderActivity>launch(intent).get();
    }

    @Test
    public void theOrderFormSendsTheExchangeWithThePassword() throws Exception {
        StubBackend backend = AppRun.backend();
        backend.clearRequests();
        backend.answer("p/integral/app/submitOrder/105", "{\"status\":1,\"msg\":\"ok\",\"result\":null}");
        signIn();
        IntegralSubmitOrderActivity form = openOrder(order("Toy Fan"));
        // 400 is exchangeIntegral 200 times buy count 2.
        assertEquals("积分: 400", text(form, R.id.tv_pay).getText().toString());

        // Without a password, submit stops at a toast.
        form.findViewById(R.id.submit).performClick();
        assertEquals("请先输入支付密码", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_pass)).setText("pay123");
        form.findViewById(R.id.submit).performClick();
        // The password is sent as typed, and the token goes in the rsa field.
        StubBackend.Request request = TestSteps.sent(backend, "p/integral/app/submitOrder/105");
        assertEquals("2", request.fields.get("count"));
        assertEquals("rsa9", request.fields.get("rsa"));
        assertEquals("pay123", request.fields.get("password"));
        // On success the form finishes and starts the points screen, after exactly one submit
        // request.
        assertTrue(AppRun.waitFor(form::isFinishing, 5000));
        assertEquals(IntegralActivity.class.getName(), AppRun.nextStarted(form).getComponent().getClassName());
        assertEquals(1, count(backend, "p/integral/app/submitOrder/105"));
    }

    @Test
    public void theOrderFormAsksForAnAddressFirstAndOpensItsProduct() throws Exception {
        StubBackend backend = AppRun.backend();
        backend.clearRequests();
        signIn();
        IntegralSubmitOrderActivity form = openOrder(order(""));
        ((EditText) form.findViewById(R.id.et_pass)).setText("pay123");
        form.findViewById(R.id.submit).performClick();
        // An empty receiver is caught even with a password entered, and no request is sent.
        assertEquals("请先填写收货地址！", ShadowToast.getTextOfLatestToast());
        AppRun.waitFor(() -> false, 200);
        assertEquals(0, count(backend, "p/integral/app/submitOrder/105"));

        // The product image opens the product by its id.
        form.findViewById(R.id.iv_product).performClick();
        assertEquals("105", AppRun.nextStarted(form).getStringExtra("id"));
    }

    @Test
    public void aSubmittedExchangeCanBeCancelledButNotDeleted() throws Exception {
        StubBackend backend = AppRun.backend();
        backend.clearRequests();
        // One order in status 0, shown as submitted, with 2 items at 200 points each for a total
        // of 400.
        backend.answer("p/integral/app/orderList", "{\"status\":1,\"msg\":\"ok\",\"result\":{\"currPage\":1,\"pageCount\":1,"
                + "\"resultList\":[{\"orderSn\":\"IO1\",\"orderStatus\":0,\"integralTotal\":400,"
                + "\"orderItemDtos\":[{\"prodId\":105,\"prodName\":\"Robot kit\",\"basketCount\":2,\"exchangeIntegral\":200}]}]}}");
        backend.answer("p/integral/app/orderCancel/IO1", "{\"status\":1,\"msg\":\"ok\",\"result\":null}");
        signIn();
        IntegralOrderActivity orders = Robolectric.buildActivity(IntegralOrderActivity.class).setup().get();
        RecyclerView list = orders.findViewById(R.id.recyclerView);
        assertTrue(AppRun.waitFor(() -> "已提交".equals(rowText(list, 0, R.id.tv_status)), 5000));
        assertEquals("Robot kit", rowText(list, 0, R.id.tv_prodname));
        assertEquals("400", rowText(list, 0, R.id.tv_integral_total));

        // Deleting is refused while the order is in progress, with a toast.
        row(list, 0).findViewById(R.id.tv_delete).performClick();
        assertEquals("正在交易中的订单不能删除！", ShadowToast.getTextOfLatestToast());

        // Cancel asks first. Confirming sends the order number to orderCancel, and the row's
        // status changes to cancelled.
        row(list, 0).findViewById(R.id.tv_btn).performClick();
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals("是否取消订单？", ((TextView) tip.findViewById(R.id.dialog_tv_message)).getText().toString());
        tip.findViewById(R.id.dialog_btn_sure).performClick();
        assertTrue(AppRun.waitFor(() -> "已取消".equals(rowText(list, 0, R.id.tv_status)), 5000));
        assertEquals("IO1", last(backend, "p/integral/app/orderCancel/IO1").fields.get("orderSn"));
    }
}
