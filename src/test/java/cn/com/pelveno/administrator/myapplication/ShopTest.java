/*
 * Exercises the shop page and the hall page under Robolectric against the stub backend. The shop
 * tests cover its header, product and newest lists, following the shop, and the customer-service
 * chat. The hall tests cover the sign-in gate, the locked-sample tips and pull-to-refresh paging.
 * openShop launches a shop by id and waits for its name, listOf finds a fragment's recycler view
 * by the fragment's class, and text reads a label. Several tests call TestSteps.signIn partway
 * through, so one test covers the signed-out and then the signed-in behaviour, while per-path stub
 * answers shape each case.
 */
package cn.com.pelveno.administrator.myapplication;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.StubBackend;
import cn.com.pelveno.administrator.myapplication.activity.ChatActivity;
import cn.com.pelveno.administrator.myapplication.activity.EhallActivity;
import cn.com.pelveno.administrator.myapplication.activity.LoginActivity;
import cn.com.pelveno.administrator.myapplication.activity.ProductActivity;
import cn.com.pelveno.administrator.myapplication.activity.ShopIndexActivity;
import cn.com.pelveno.administrator.myapplication.fragment.ShopNewestFragment;
import cn.com.pelveno.administrator.myapplication.fragment.ShopProductListFragment;
import cn.com.pelveno.administrator.myapplication.widgets.dialog.EhallTipsDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    /**
     * Returns only once the name label has text, so the storeIndex reply has been applied and
     * callers can read the header labels at once.
     */
    private static ShopIndexActivity openShop(String shopId) throws Exception {
        // As a shop's row, an order or a product page opens it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopIndexActivity.class).putExtra("shopId", shopId);
        ShopIndexActivity shop = (ShopIndexActivity) AppRun.launch(intent).get();
        TextView name = shop.findViewById(R.id.tv_name);
        assertTrue(AppRun.waitFor(() -> name.getText().length() > 0, 5000));
        return shop;
    }

    /**
     * Takes the first attached fragment of the given class and returns its recycler_view; returns
     * null when no such fragment is attached.
     */
    private static RecyclerView listOf(Activity activity, Class<? extends Fragment> type) {
        for (Fragment f : ((android.support.v4.app.FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView().findViewById(R.id.recycler_view);
            }
        }
        return null;
    }

    /**
     * The id must name a TextView on the activity, or the cast or the call throws.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aShopPageShowsTheShopItsProductsAndItsNewest() throws Exception {
        StubBackend backend = AppRun.backend();
        // Cleared so the request checks below see only this visit's calls.
        backend.clearRequests();
        ShopIndexActivity shop = openShop("3");
        assertEquals("Sample toy shop", text(shop, R.id.tv_name));
        assertEquals("5年", text(shop, R.id.tv_number));
        assertEquals("4.5 分", text(shop, R.id.tv_fenNum));
        assertEquals("+收藏", text(shop, R.id.tvCollect));
        // While signed out, storeIndex carries no userId field; once signed in, the next test
        // expects u7 there.
        assertFalse("a signed-out visit names no user", TestSteps.last(backend, "store/storeIndex/3").fields.containsKey("userId"));

        RecyclerView products = listOf(shop, ShopProductListFragment.class);
        assertTrue(AppRun.waitFor(() -> products.getAdapter().getItemCount() == 2, 5000));
        // The product list asks for shop 3's first page, numbered 1 here, whereas the hall's toy
        // list below starts at 0.
        StubBackend.Request list = TestSteps.last(backend, "store/prodList");
        assertEquals("3", list.fields.get("shopId"));
        assertEquals("1", list.fields.get("curPageNO"));

        // A product opens its page.
        assertTrue(AppRun.waitFor(() -> products.getChildCount() == 2, 2000));
        // Waits for two laid-out children so a child exists to be clicked; child 0 carries product
        // id 101.
        products.getChildAt(0).performClick();
        Intent next = AppRun.nextStarted(shop);
        assertEquals(ProductActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("101", next.getStringExtra("id"));

        // The newest list is a second fragment of the same page, also filled with two rows.
        RecyclerView newest = listOf(shop, ShopNewestFragment.class);
        assertTrue(AppRun.waitFor(() -> newest.getAdapter().getItemCount() == 2, 5000));
        assertEquals("3", TestSteps.last(backend, "store/newProdList/3").fields.get("shopId"));
        // Tapping the news tab moves the pager to page 1.
        shop.findViewById(R.id.rbn_news).performClick();
        assertEquals(1, ((android.support.v4.view.ViewPager) shop.findViewById(R.id.view_pager)).getCurrentItem());
    }

    @Test
    public void followingAShopNeedsSignInAndTogglesOnTheBackendsWord() throws Exception {
        StubBackend backend = AppRun.backend();
        backend.clearRequests();
        ShopIndexActivity guest = openShop("3");
        // While signed out, the tap only shows the sign-in toast and sends no addFavoriteShop
        // request.
        guest.findViewById(R.id.tvCollect).performClick();
        AppRun.waitFor(() -> false, 300);
        assertEquals("登录之后才可以收藏店铺哦！", ShadowToast.getTextOfLatestToast());
        assertEquals(null, TestSteps.last(backend, "p/store/addFavoriteShop/3"));

        // After sign-in, a fresh shop page is opened, so its storeIndex request now carries the
        // user's id.
        TestSteps.signIn();
        ShopIndexActivity shop = openShop("3");
        assertEquals("u7", TestSteps.last(backend, "store/storeIndex/3").fields.get("userId"));
        TextView collect = shop.findViewById(R.id.tvCollect);

        // A status 0 answer is a refusal, so after the reply lands the label must stay unchanged.
        backend.answer("p/store/addFavoriteShop/3", "{\"status\":0,\"msg\":\"try later\"}");
        collect.performClick();
        assertTrue(AppRun.waitFor(() -> TestSteps.last(backend, "p/store/addFavoriteShop/3") != null, 5000));
        AppRun.waitFor(() -> false, 300);
        assertEquals("+收藏", collect.getText().toString());

        // Status 1 turns the label to the collected text. The next tap then goes to
        // cancelFavoriteShop, so the label toggles on each successful reply.
        backend.answer("p/store/addFavoriteShop/3", "{\"status\":1,\"msg\":\"ok\"}");
        collect.performClick();
        assertTrue(AppRun.waitFor(() -> collect.getText().toString().equals("已收藏"), 5000));
        assertEquals("3", TestSteps.last(backend, "p/store/addFavoriteShop/3").fields.get("shopId"));

        backend.answer("p/store/cancelFavoriteShop/3", "{\"status\":1,\"msg\":\"ok\"}");
        collect.performClick();
        assertTrue(AppRun.waitFor(() -> collect.getText().toString().equals("+收藏"), 5000));
        assertEquals("3", TestSteps.last(backend, "p/store/cancelFavoriteShop/3").fields.get("shopId"));
    }

    @Test
    public void customerServiceAsksForSignInThenOpensAChatWithTheShop() throws Exception {
        StubBackend backend = AppRun.backend();
        ShopIndexActivity guest = openShop("3");
        guest.findViewById(R.id.tv_kefu).performClick();
        // While signed out, customer service starts the login screen instead of a chat.
        assertEquals(LoginActivity.class.getName(), AppRun.nextStarted(guest).getComponent().getClassName());

        TestSteps.signIn();
        backend.clearRequests();
        // The shop's chat id, seller3, must become the chat intent's userId, and the shop name its
        // nickName.
        backend.answer("p/getShopIMId/3", "{\"status\":1,\"msg\":\"ok\",\"result\":\"seller3\"}");
        ShopIndexActivity shop = openShop("3");
        shop.findViewById(R.id.tv_kefu).performClick();
        // Waits up to 5000 ms, since the chat can only start after the getShopIMId reply.
        Intent chat = TestSteps.started(shop, 5000);
        assertNotNull(chat);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("seller3", chat.getStringExtra("userId"));
        assertEquals("Sample toy shop", chat.getStringExtra("nickName"));
        assertEquals("3", TestSteps.last(backend, "p/getShopIMId/3").fields.get("shopId"));
    }

    @Test
    public void aHallPageNeedsSignInThenShowsTheHall() throws Exception {
        StubBackend backend = AppRun.backend();
        // As a hall product's page opens it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EhallActivity.class).putExtra("Long", 7L);
        EhallActivity guest = (EhallActivity) AppRun.launch(intent).get();
        assertEquals(LoginActivity.class.getName(), AppRun.nextStarted(guest).getComponent().getClassName());

        TestSteps.signIn();
        backend.clearRequests();
        // The answer has isFollow 1 and isLock 0: a followed hall that is still locked.
        backend.answer("hall/detail/7", "{\"status\":1,\"msg\":\"ok\",\"result\":{\"id\":7,\"userId\":\"h7\",\"hallName\":\"Toy hall\","
                + "\"hallAddress\":\"Chenghai\",\"hallIntro\":\"Toys of every kind\",\"hallAdvertPhotos\":[\"category_1.png\"],"
                + "\"isFollow\":1,\"isLock\":0}}");
        EhallActivity hall = (EhallActivity) AppRun.launch(intent).get();
        assertTrue(AppRun.waitFor(() -> text(hall, R.id.tv_name).equals("Toy hall"), 5000));
        assertEquals("Chenghai", text(hall, R.id.tv_address));
        assertEquals("Toys of every kind", text(hall, R.id.tv_introduce));
        assertEquals("已关注", text(hall, R.id.tv_gz));
        // Only an open hall (isLock 1) shows its samples; else the tips on unlocking stand in.
        hall.findViewById(R.id.tv_sample).performClick();
        // With isLock 0, tapping samples shows the tips dialog and starts no screen.
        assertTrue(ShadowDialog.getLatestDialog() instanceof EhallTipsDialog);
        assertEquals(null, AppRun.nextStarted(hall));
    }

    @Test
    public void pullingAnOpenHallDownListsItsToysFromTheFirstPageAgain() throws Exception {
        StubBackend backend = AppRun.backend();
        TestSteps.signIn();
        // Here isLock is 1, so the hall is open and loads its toys; pageCount 3 in the list answer
        // leaves more pages to come.
        backend.answer("hall/detail/7", "{\"status\":1,\"msg\":\"ok\",\"result\":{\"id\":7,\"userId\":\"h7\",\"hallName\":\"Toy hall\","
                + "\"hallAdvertPhotos\":[\"category_1.png\"],\"isFollow\":0,\"isLock\":1}}");
        backend.answer("hall/source/productlist", "{\"status\":1,\"msg\":\"ok\",\"result\":{\"pageCount\":3,\"resultList\":["
                + "{\"id\":11,\"name\":\"Robot\"},{\"id\":12,\"name\":\"Doll\"}]}}");
        backend.clearRequests();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EhallActivity.class).putExtra("Long", 7L);
        EhallActivity hall = (EhallActivity) AppRun.launch(intent).get();
        RecyclerView toys = hall.findViewById(R.id.recycler_view);
        assertTrue(AppRun.waitFor(() -> toys.getAdapter() != null && toys.getAdapter().getItemCount() == 2, 5000));
        // The first load asks for page 0.
        assertEquals("0", TestSteps.last(backend, "hall/source/productlist").query.get("curPageNO"));

        backend.clearRequests();
        SmartRefreshLayout refresh = hall.findViewById(R.id.refresh_layout);
        // autoRefresh returns true only when it could start a refresh, so this retries until the
        // header is idle and the pull begins.
        assertTrue(AppRun.waitFor(refresh::autoRefresh, 5000));
        // The pull asks for page 0 again rather than the next page, and the list still holds two
        // rows, so the page replaced the rows instead of adding to them.
        assertEquals("0", TestSteps.sent(backend, "hall/source/productlist").query.get("curPageNO"));
        assertTrue(AppRun.waitFor(() -> toys.getAdapter().getItemCount() == 2, 5000));
    }
}
