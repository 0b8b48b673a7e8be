/*
 * Exercises favouring a product, the favourites list, and the viewed-product footprints kept in
 * the local database. setUp primes the backend so a product opens as not yet favoured. signIn logs
 * in through the account form as a user would, and openProduct opens a product by id and waits for
 * it to load. firstRow waits for a list's first row to be bound, and footPrints reads every stored
 * footprint. Tests tap views, then check the requests sent, the screen text and the stored rows.
 */
package cn.com.pelveno.administrator.myapplication;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import backend.StubBackend;
import cn.com.pelveno.administrator.myapplication.activity.CollectionActivity;
import cn.com.pelveno.administrator.myapplication.activity.FootPrintsActivity;
import cn.com.pelveno.administrator.myapplication.activity.LoginActivity;
import cn.com.pelveno.administrator.myapplication.activity.ProductActivity;
import cn.com.pelveno.administrator.myapplication.base.BaseApplication;
import cn.com.pelveno.administrator.myapplication.entity.ProductFootPrints;
import cn.com.pelveno.administrator.myapplication.utils.AppUtils;

import static cn.com.pelveno.administrator.myapplication.TestSteps.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

    private StubBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = AppRun.backend();
        backend.clearRequests();
        // A false existence answer makes each product open as not favoured, so the first tap on
        // collect asks to favour it.
        backend.answer("p/isExistsFavorite", "{\"status\":1,\"msg\":\"ok\",\"result\":false}");
    }

    /** Signs in through the account login, as a user does. */
    private void signIn() {
        // Gives the device a fixed id before logging in.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        backend.answer("login", "{\"status\":1,\"msg\":\"ok\",\"result\":{\"userId\":\"u7\",\"accessToken\":\"t7\","
                + "\"userName\":\"toyfan\",\"loginName\":\"Toy Fan\",\"verId\":\"1.0\",\"sign\":\"s7\",\"securiyCode\":\"c7\"}}");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AppRun.waitFor(() -> false, 200);
        // Switches the login screen to its account form, then waits for the name field before
        // filling it.
        login.findViewById(R.id.tv_accounts).performClick();
        AppRun.waitFor(() -> login.findViewById(R.id.et_name) != null, 2000);
        ((EditText) login.findViewById(R.id.et_name)).setText("toyfan");
        ((EditText) login.findViewById(R.id.et_password)).setText("secret1");
        login.findViewById(R.id.btn_login).performClick();
        // Signing in counts as done once AppUtils.isLogin reports true.
        assertTrue(AppRun.waitFor(AppUtils::isLogin, 5000));
    }

    /** The product screen as a product row opens it. */
    private static ProductActivity openProduct(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductActivity.class).putExtra("id", id);
        ProductActivity product = Robolectric.buildActivity(ProductActivity.class, intent).setup().get();
        // getProd stays null until the product has loaded.
        assertTrue(AppRun.waitFor(() -> product.getProd() != null, 5000));
        return product;
    }

    private static View firstRow(View root) {
        RecyclerView list = root.findViewById(R.id.recyclerView);
        // Waits for the view holder at position 0 and its title view, so the returned row is bound
        // and ready to read.
        assertTrue(AppRun.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null
                && list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_title) != null, 5000));
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    private static List<ProductFootPrints> footPrints() {
        return BaseApplication.getDaoSession().getProductFootPrintsDao().loadAll();
    }

    @Test
    public void aFavouredProductIsSentAndListedUnderFavourites() throws Exception {
        signIn();
        backend.answer("p/favorite/save", "{\"status\":1,\"msg\":\"ok\",\"result\":null}");
        ProductActivity product = openProduct("101");
        // Confirms the existence check went out before the tap, so the tap acts on a product whose
        // favourite state is known.
        sent(backend, "p/isExistsFavorite");
        product.findViewById(R.id.btnCollect).performClick();
        // The save carries the product id the screen was opened with.
        assertEquals("101", sent(backend, "p/favorite/save").fields.get("prodId"));
        TextView collect = product.findViewById(R.id.tvCollect);
        // The label changes to the favoured text once the save succeeds.
        assertTrue(AppRun.waitFor(() -> "已收藏".equals(collect.getText().toString()), 3000));

        // The price string 25.5 is expected on screen as ¥25.50, with two decimals and the sign.
        backend.answer("p/favorite/query", "{\"status\":1,\"msg\":\"ok\",\"result\":{\"currPage\":1,\"pageCount\":1,"
                + "\"resultList\":[{\"id\":\"5.0\",\"prodId\":101,\"prodName\":\"Sample robot\",\"price\":\"25.5\",\"city\":\"Shantou\"}]}}");
        CollectionActivity favourites = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        // The favourites list lives in the activity's first fragment.
        View row = firstRow(favourites.getSupportFragmentManager().getFragments().get(0).getView());
        assertEquals("Sample robot", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("¥25.50", ((TextView) row.findViewById(R.id.tv_price)).getText().toString());
        // The favourites list is requested with type 1.
        assertTrue(backend.requests().stream().anyMatch(r -> r.route.equals("p/favorite/query") && "1".equals(r.fields.get("type"))));
    }

    @Test
    public void aRefusedFavouriteIsAskedForAgainOnTheNextTap() throws Exception {
        signIn();
        // Status 0 refuses the save, so the product must stay unfavoured.
        backend.answer("p/favorite/save", "{\"status\":0,\"msg\":\"busy\",\"result\":null}");
        try {
            ProductActivity product = openProduct("101");
            sent(backend, "p/isExistsFavorite");
            product.findViewById(R.id.btnCollect).performClick();
            sent(backend, "p/favorite/save");
            AppRun.waitFor(() -> false, 300);
            // Clearing the log means the next sent call can only find a save from the second tap.
            backend.clearRequests();
            product.findViewById(R.id.btnCollect).performClick();
            // After a refusal, the second tap asks to favour again rather than to cancel.
            assertTrue("asks to favour again, not to cancel", sent(backend, "p/favorite/save") != null);
        } finally {
            // Restores a successful save answer, so later tests are not left with the refusal.
            backend.answer("p/favorite/save", "{\"status\":1,\"msg\":\"ok\",\"result\":null}");
        }
    }

    @Test
    public void aSignedOutUserIsSentToSignInInsteadOfFavouring() throws Exception {
        // No signIn here, so the product is opened signed out.
        ProductActivity product = openProduct("101");
        product.findViewById(R.id.btnCollect).performClick();
        // The tap starts the login screen instead of favouring.
        Intent next = AppRun.nextStarted(product);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        AppRun.waitFor(() -> false, 300);
        // After 300 ms, no favourite route has been called and no footprint has been stored.
        assertTrue(backend.requests().stream().noneMatch(r -> r.route.startsWith("p/favorite")));
        assertTrue("no footprint either", footPrints().isEmpty());
    }

    @Test
    public void aViewedProductIsKeptOnceAndListedInFootprints() throws Exception {
        signIn();
        openProduct("101");
        // Opening a product while signed in stores one footprint.
        assertTrue(AppRun.waitFor(() -> footPrints().size() == 1, 3000));
        long firstSeen = footPrints().get(0).getTime();
        // A 50 ms gap lets the second viewing's time be later than the first.
        AppRun.waitFor(() -> false, 50);
        openProduct("101");
        assertTrue(AppRun.waitFor(() -> footPrints().get(0).getTime() > firstSeen, 3000));
        // Viewing the same product again refreshes the stored time rather than adding a row.
        assertEquals("seen again: still one row", 1, footPrints().size());

        Activity prints = Robolectric.buildActivity(FootPrintsActivity.class).setup().get();
        // The footprints screen holds its list in the activity itself, so the row is found from
        // the decor view.
        View row = firstRow(prints.getWindow().getDecorView());
        assertEquals("Sample robot", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        // The row shows the stored product's name, city and price, with the price in two decimals.
        assertEquals("Shantou", ((TextView) row.findViewById(R.id.tv_city)).getText().toString());
        assertEquals("¥25.50", ((TextView) row.findViewById(R.id.tv_price)).getText().toString());
    }
}
