/*
 * Exercises the shopping cart inside MainActivity, and the product screen's add-to-cart dialog,
 * against a stub backend. The builders cart and sku write the p/shopCart JSON answer. openCart
 * registers it, starts MainActivity with homeTag 1 and waits for either the loaded or the empty
 * state. Each test then taps a row, checkbox or button and asserts on the request the backend got,
 * the text shown or the intent started. setUp clears recorded requests and signs in before every
 * test; tests that register a failing answer put the OK answer back in finally.
 */
package cn.com.pelveno.administrator.myapplication;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.StubBackend;
import cn.com.pelveno.administrator.myapplication.activity.ProductActivity;
import cn.com.pelveno.administrator.myapplication.activity.SubmitOrderActivity;
import cn.com.pelveno.administrator.myapplication.base.MainActivity;

import static cn.com.pelveno.administrator.myapplication.TestSteps.count;
import static cn.com.pelveno.administrator.myapplication.TestSteps.last;
import static cn.com.pelveno.administrator.myapplication.TestSteps.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CartTest {

    /** One shop, one product in two sizes: basket 11 (2 pieces, selected) and basket 12 (1 piece, not selected). */
    static final String CART = cart(25.5, 2, sku("11", 2, 1, 10) + "," + sku("12", 1, 0, 10));

    /**
     * Wraps the given size objects in one shop (id 5) and one product 101 whose firstWholesaleNum
     * is 1. total fills both orderActualTotal and orderTotalCash and quantity fills
     * orderTotalQuanlity, with no check against the sizes.
     */
    static String cart(double total, int quantity, String skus) {
        return "{\"status\":1,\"msg\":\"ok\",\"result\":{\"allDiscount\":0,\"orderActualTotal\":" + total
                + ",\"orderTotalCash\":" + total + ",\"orderTotalQuanlity\":" + quantity
                + ",\"shopCarts\":[{\"shopId\":5,\"shopName\":\"Toy shop\",\"groupCartItems\":[{\"cartItems\":["
                + "{\"prodId\":\"101\",\"name\":\"Robot\",\"firstWholesaleNum\":1,\"skuItems\":[" + skus + "]}]}]}]}}";
    }

    /**
     * One size of product 101 at 12.75 a piece. skuId is "2" followed by the basket id, written as
     * a JSON number, so basket 11 gets 211. total is 12.75 × count, e.g. 25.5 for 2. checked
     * becomes checkSts (1 selected, 0 not), and a stocks of 0 makes the row show out of stock.
     */
    static String sku(String basketId, int count, int checked, int stocks) {
        return "{\"basketId\":\"" + basketId + "\",\"prodId\":\"101\",\"skuId\":2" + basketId + ",\"cnProperties\":\"Red\","
                + "\"price\":12.75,\"total\":" + (12.75 * count) + ",\"basketCount\":" + count + ",\"stocks\":" + stocks
                + ",\"status\":1,\"checkSts\":" + checked + "}";
    }

    /**
     * Plain success answer with a null result, for calls whose reply content the tests do not
     * read.
     */
    static final String OK = "{\"status\":1,\"msg\":\"ok\",\"result\":null}";

    private StubBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = AppRun.backend();
        backend.clearRequests();
        signIn();
    }

    /**
     * The waitFor result is not asserted, so a cart that never loads surfaces as a failing
     * assertion in the test instead.
     */
    private MainActivity openCart(String cart) {
        backend.answer("p/shopCart", cart);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("homeTag", 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // The bottom bar shows with a loaded cart, the empty view without one.
        AppRun.waitFor(() -> main.findViewById(R.id.ll_bottom).getVisibility() == View.VISIBLE
                || main.findViewById(R.id.cart_empty_shop).getVisibility() == View.VISIBLE, 5000);
        return main;
    }

    private static View row(MainActivity main, int position) {
        return TestSteps.row((RecyclerView) main.findViewById(R.id.recycler_view), position);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void theCartListsTheItemsAndTotalsTheSelectedOnes() {
        MainActivity main = openCart(CART);
        RecyclerView list = main.findViewById(R.id.recycler_view);
        // Four rows: shop at 0, product at 1, then baskets 11 and 12 at 2 and 3; the other tests
        // address rows by these positions.
        assertEquals("shop, product and its two sizes", 4, list.getAdapter().getItemCount());
        assertEquals("Toy shop", text(row(main, 0), R.id.tv_shop_name));
        assertEquals("2", text(row(main, 2), R.id.text_count));
        // 25.50 is basket 11 alone, 2 × 12.75; unselected basket 12 adds nothing.
        assertEquals("合计：¥25.50", text(main.getWindow().getDecorView(), R.id.tv_total));
        Button pay = main.findViewById(R.id.btn_pay);
        assertTrue(pay.isEnabled());
        // Counts the kinds selected: only basket 11 is ticked, so 1.
        assertEquals("结算(1种)", pay.getText().toString());
    }

    @Test
    public void plusSendsTheNewQuantityAndReloadsTheCart() {
        backend.answer("p/changeShopCartNum", OK);
        MainActivity main = openCart(CART);
        // Cleared after the first load, so the reload check below sees only requests the tap
        // caused.
        backend.clearRequests();
        row(main, 2).findViewById(R.id.button_add).performClick();

        // A fresh p/shopCart request marks the reload; by then the change request must already be
        // recorded.
        assertTrue(AppRun.waitFor(() -> count(backend, "p/shopCart") > 0, 5000));
        StubBackend.Request change = last(backend, "p/changeShopCartNum");
        assertEquals("11", change.fields.get("basketId"));
        // basketCount is the new quantity 2 + 1 = 3, nowCount the old 2, and skuId 211 comes from
        // sku("11", ...).
        assertEquals("3", change.fields.get("basketCount"));
        assertEquals("2", change.fields.get("nowCount"));
        assertEquals("211", change.fields.get("skuId"));
    }

    @Test
    public void aTickThatFailsToReachTheServerClosesTheLoading() {
        // An answer that is not JSON must surface as the network-error hint, not as a server
        // message.
        backend.answer("p/batchChgBasketSts", "not an answer");
        try {
            MainActivity main = openCart(CART);
            row(main, 3).findViewById(R.id.ib_check).performClick();

            assertTrue(AppRun.waitFor(() -> "网络异常,请稍后重试".equals(text(main.getWindow().getDecorView(), R.id.tv_hint)), 5000));
            assertFalse("loading closed", ShadowDialog.getLatestDialog().isShowing());
        } finally {
            // Put back whatever the outcome, so the broken answer does not stay registered for
            // p/batchChgBasketSts.
            backend.answer("p/batchChgBasketSts", OK);
        }
    }

    @Test
    public void deletingTheWholeCartInEditModeLeavesEditMode() {
        MainActivity main = openCart(CART);
        // Tapping check_box switches the cart into edit mode, shown by ll_edit.
        main.findViewById(R.id.check_box).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_edit).getVisibility());
        // The reload after deleting returns no cart, so the cart empties while edit mode is still
        // on.
        backend.answer("p/shopCart", "{\"status\":1,\"msg\":\"ok\",\"result\":null}");
        backend.answer("p/deleteShopCarts", OK);
        main.findViewById(R.id.btn_delete).performClick();

        assertTrue(AppRun.waitFor(() -> main.findViewById(R.id.cart_empty_shop).getVisibility() == View.VISIBLE, 5000));
        assertEquals(View.GONE, main.findViewById(R.id.ll_edit).getVisibility());
    }

    @Test
    public void tickingASizeSendsItsNewState() {
        MainActivity main = openCart(CART);
        backend.clearRequests();
        // Row 3 is basket 12, unselected, so the tick sends checkSts 1 for it alone; spaces are
        // stripped from changeStr before comparing.
        row(main, 3).findViewById(R.id.ib_check).performClick();

        assertTrue(AppRun.waitFor(() -> last(backend, "p/batchChgBasketSts") != null, 5000));
        assertEquals("[{\"basketId\":\"12\",\"checkSts\":1}]",
                last(backend, "p/batchChgBasketSts").fields.get("changeStr").replace(" ", ""));
    }

    @Test
    public void aTickTheServerRefusesShowsItsReasonAndClosesTheLoading() {
        // status 0 is a refusal; its msg is the text the hint must show.
        backend.answer("p/batchChgBasketSts", "{\"status\":0,\"msg\":\"商品已下架\",\"result\":null}");
        try {
            MainActivity main = openCart(CART);
            row(main, 3).findViewById(R.id.ib_check).performClick();

            assertTrue(AppRun.waitFor(() -> "商品已下架".equals(text(main.getWindow().getDecorView(), R.id.tv_hint)), 5000));
            assertFalse("loading closed", ShadowDialog.getLatestDialog().isShowing());
        } finally {
            backend.answer("p/batchChgBasketSts", OK);
        }
    }

    @Test
    public void sizesBreakingTheRulesAreLeftOutOfSelectAll() {
        // Basket 13 has no stock left; basket 14 is below the shop's minimum of 1 piece.
        MainActivity main = openCart(cart(0, 0, sku("11", 2, 0, 10) + "," + sku("13", 2, 0, 0) + "," + sku("14", 0, 0, 10)));
        // Rows are shop 0, product 1, then baskets 11, 13 and 14 at 2, 3 and 4, so row 3 is the
        // stockless basket 13.
        assertEquals("库存不足", text(row(main, 3), R.id.tv_desc));
        backend.clearRequests();
        // Ticking the stockless size must send nothing, since only one request is counted below.
        row(main, 3).findViewById(R.id.ib_check).performClick();
        // Select all then sends basket 11 only and reports two sizes left out: 13 for stock and 14
        // for its count of 0.
        main.findViewById(R.id.cb_election).performClick();

        assertTrue(AppRun.waitFor(() -> last(backend, "p/batchChgBasketSts") != null, 5000));
        assertEquals("only the selectable size is sent, once", 1, count(backend, "p/batchChgBasketSts"));
        assertEquals("[{\"basketId\":\"11\",\"checkSts\":1}]",
                last(backend, "p/batchChgBasketSts").fields.get("changeStr").replace(" ", ""));
        assertEquals("有2种商品不符合规则,未被勾选", text(main.getWindow().getDecorView(), R.id.tv_hint));
    }

    @Test
    public void deleteSendsTheBasketId() {
        MainActivity main = openCart(CART);
        backend.clearRequests();
        row(main, 2).findViewById(R.id.btn_del).performClick();

        assertTrue(AppRun.waitFor(() -> last(backend, "p/deleteShopCarts") != null, 5000));
        // Row 2 is basket 11, so its id is the one sent.
        assertEquals("11", last(backend, "p/deleteShopCarts").fields.get("selectedBasketId"));
    }

    @Test
    public void collectSendsTheSelectedProducts() {
        MainActivity main = openCart(CART);
        backend.clearRequests();
        main.findViewById(R.id.btn_collection).performClick();

        assertTrue(AppRun.waitFor(() -> last(backend, "p/favorite/saves") != null, 5000));
        // 101 is the only product in the cart and it has a selected size.
        assertEquals("101", last(backend, "p/favorite/saves").fields.get("selectedProdId"));
    }

    @Test
    public void checkoutOpensTheOrderWithTheSelectedBaskets() {
        MainActivity main = openCart(CART);
        main.findViewById(R.id.btn_pay).performClick();

        Intent next = AppRun.nextStarted(main);
        assertEquals(SubmitOrderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("11", next.getStringExtra("ids"));
        // The default is true, so the assertion proves the intent carries false explicitly.
        assertFalse(next.getBooleanExtra("isSupportStore", true));
    }

    @Test
    public void aCartOfStorePickupSizesChecksOutForPickup() {
        // The replace runs on the size's string before it is wrapped, so only the size's own
        // status field gains supportstore:true, not the answer's top-level status.
        MainActivity main = openCart(cart(25.5, 2, sku("11", 2, 1, 10).replace("\"status\":1", "\"status\":1,\"supportstore\":true")));
        main.findViewById(R.id.btn_pay).performClick();

        Intent next = AppRun.nextStarted(main);
        assertEquals(SubmitOrderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("11", next.getStringExtra("ids"));
        assertTrue(next.getBooleanExtra("isSupportStore", false));
    }

    @Test
    public void anEmptyCartShowsTheEmptyViewAndNoCheckout() {
        // A null result stands for a cart with nothing in it.
        MainActivity main = openCart("{\"status\":1,\"msg\":\"ok\",\"result\":null}");
        assertEquals(View.VISIBLE, main.findViewById(R.id.cart_empty_shop).getVisibility());
        assertEquals("no total and no checkout", View.GONE, main.findViewById(R.id.ll_bottom).getVisibility());
    }

    @Test
    public void theAddToCartDialogPricesEverySizeAtTheTierOfTheTotal() {
        // Product 101 costs 25.5 a piece, 23 from 10 pieces on.
        ProductActivity product = Robolectric.buildActivity(ProductActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProductActivity.class).putExtra("id", "101")).setup().get();
        // An adapter on the image pager is taken as the sign that the product has loaded.
        assertTrue(AppRun.waitFor(() -> ((ViewPager) product.findViewById(R.id.viewpager)).getAdapter() != null, 5000));
        product.findViewById(R.id.btnAddCart).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView sizes = dialog.findViewById(R.id.rv_prop);
        View red = TestSteps.row(sizes, 0);
        // Ten add taps across two sizes and an expected 230.00 = 10 × 23 show that the tier is
        // chosen from the count over all sizes; 25.5 a piece would give 255.00.
        for (int i = 0; i < 9; i++) {
            red.findViewById(R.id.btnAppCommonAdd).performClick();
        }
        TestSteps.row(sizes, 1).findViewById(R.id.btnAppCommonAdd).performClick();
        assertEquals("¥230.00", text(dialog.getWindow().getDecorView(), R.id.tv_all_price));
    }

    @Test
    public void aProductTheServerNoLongerHasOffersNoBuyingBar() {
        // Product 999 is one the server no longer has; once the page has loaded, the buying bar
        // must stay hidden.
        ProductActivity product = Robolectric.buildActivity(ProductActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProductActivity.class).putExtra("id", "999")).setup().get();
        assertTrue(AppRun.waitFor(() -> ((ViewPager) product.findViewById(R.id.viewpager)).getAdapter() != null, 5000));
        assertEquals(View.GONE, product.findViewById(R.id.ll_bottom).getVisibility());
    }
}
