/*
 * Walks the shop-side screens from the signed-in main screen against the stub backend's sample
 * data. It covers the personal centre's collections, follows, fans and portrait, the wallet's
 * withdrawal history, and the supplier search with a supplier's shop, its sample categories and
 * its company page. Every step taps from a main tab, and tapTo fails unless the tap opened the
 * expected screen. rows and pageList find a list and wait for an exact row count. The assertions
 * read row texts and the fields or query of the last request sent to a path. supplierShop is the
 * shared route that the shop tests build on.
 */
package cn.com.pelveno.administrator.myapplication;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.StubBackend;
import cn.com.pelveno.administrator.myapplication.activity.AccountManageActivity;
import cn.com.pelveno.administrator.myapplication.activity.MyPrePayActivity;
import cn.com.pelveno.administrator.myapplication.activity.MyWalletActivity;
import cn.com.pelveno.administrator.myapplication.activity.PrepayGetCashDetailActivity;
import cn.com.pelveno.administrator.myapplication.activity.PurchaseDetailActivity;
import cn.com.pelveno.administrator.myapplication.activity.PurchaserActivity;
import cn.com.pelveno.administrator.myapplication.activity.SearchActivity;
import cn.com.pelveno.administrator.myapplication.activity.ShopIndexActivity;
import cn.com.pelveno.administrator.myapplication.activity.ShopSampleActivity;
import cn.com.pelveno.administrator.myapplication.toysnews.newsui.CollectManagerActivity;
import cn.com.pelveno.administrator.myapplication.toysnews.newsui.FansListActivity;
import cn.com.pelveno.administrator.myapplication.toysnews.newsui.FocusManagerActivity;
import cn.com.pelveno.administrator.myapplication.toysnews.newsui.ImageBrowser;
import cn.com.pelveno.administrator.myapplication.toysnews.newsui.WTTVideoDetailActivity;

import static cn.com.pelveno.administrator.myapplication.TestSteps.last;
import static cn.com.pelveno.administrator.myapplication.TestSteps.row;
import static cn.com.pelveno.administrator.myapplication.TestSteps.rowText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs of the shop side first run by tapping through it from the main screen, on the sample data. */
@RunWith(RobolectricTestRunner.class)
public class ShopCrawlTest {

    /**
     * Set before each test; the tests read its log of requests per path.
     */
    private StubBackend backend;

    @Before
    public void setUp() throws Exception {
        // Signs in before each test and keeps the backend whose requests the assertions inspect.
        backend = TestSteps.signedIn();
    }

    /**
     * The class is compared by equality, so a subclass of the expected screen also fails; the cast
     * then hands the caller a typed screen.
     */
    private static <T extends Activity> T tapTo(Activity from, int id, Class<T> expected) throws Exception {
        Activity next = TestSteps.tapTo(from, id);
        assertEquals(expected, next.getClass());
        return expected.cast(next);
    }

    /**
     * Waits up to five seconds for an adapter with exactly count rows, so a list with more or
     * fewer rows fails here rather than being returned.
     */
    private static RecyclerView rows(Activity screen, int id, int count) {
        RecyclerView list = screen.findViewById(id);
        assertTrue(AppRun.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count, 5000));
        return list;
    }

    /** The list of the screen's first page that holds one (other fragments, such as Glide's, hold none). */
    private static RecyclerView pageList(FragmentActivity screen, int id) {
        // Fragments are scanned in the manager's order, fragments without a view are skipped, and
        // the first one whose view holds the id wins.
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment.getView() != null && fragment.getView().findViewById(id) != null) {
                return fragment.getView().findViewById(id);
            }
        }
        // Null when no fragment's view holds the list; callers then fail at their first use of it.
        return null;
    }

    // Personal centre: my toy-circle account's collections, follows and fans.

    @Test
    public void myCollectionsListTheCollectedPostsAndOneIsTakenOut() throws Exception {
        // Main tab 3 is where the collection, follow, fan, portrait and wallet entries of these
        // tests are tapped from.
        CollectManagerActivity collected = tapTo(TestSteps.mainTab(3), R.id.tv_collect, CollectManagerActivity.class);
        RecyclerView list = pageList(collected, R.id.recycler_view);
        // The sample data holds four collected posts; row 2's content is read as a known marker.
        assertTrue(AppRun.waitFor(() -> list.getAdapter().getItemCount() == 4, 5000));
        assertEquals("积木到货", rowText(list, 2, R.id.tv_content));

        // Deleting row 0 must drop the count to three, send cancelcollect with that post's id 5,
        // and show the success toast.
        row(list, 0).findViewById(R.id.ib_delete).performClick();
        assertTrue(AppRun.waitFor(() -> list.getAdapter().getItemCount() == 3, 5000));
        assertEquals("5", last(backend, "headlines/cancelcollect.spr").query.get("id"));
        assertEquals("取消收藏成功！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theLastCollectedPostLikedAndTakenOutInItsDetailLeavesTheList() throws Exception {
        CollectManagerActivity collected = tapTo(TestSteps.mainTab(3), R.id.tv_collect, CollectManagerActivity.class);
        RecyclerView list = pageList(collected, R.id.recycler_view);
        assertTrue(AppRun.waitFor(() -> list.getAdapter().getItemCount() == 4, 5000));
        // Opens the fourth and last row's detail; the opening intent is kept to hand the detail's
        // result back to this list later.
        HeadlineAccountTest.tapRow(list, 3);
        Intent opened = AppRun.nextStarted(collected);
        WTTVideoDetailActivity detail = AppRun.<WTTVideoDetailActivity>launch(opened).get();
        assertTrue(AppRun.waitFor(() -> last(backend, "microHead/v1/detail.spr") != null, 5000));
        // A pause so the detail's reply is applied before its buttons are tapped.
        AppRun.waitFor(() -> false, 300);

        // For this stretch, any collect request gets code 403; the finally block puts the standard
        // answer back.
        backend.answer("microHead/collect.spr", "{\"result\":{\"code\":\"403\"}}");
        try {
            // The like button goes first, then the collect button, which for an already collected
            // post sends cancelcollect.
            detail.findViewById(R.id.ibn_bottom2).performClick();
            assertTrue(AppRun.waitFor(() -> last(backend, "microHead/zan.spr") != null, 5000));
            detail.findViewById(R.id.ibn_bottom3).performClick();
            assertTrue(AppRun.waitFor(() -> last(backend, "microHead/cancelcollect.spr") != null, 5000));
            // A pause so both replies are handled before the detail is finished and its result is
            // read.
            AppRun.waitFor(() -> false, 300);
        } finally {
            TestSteps.standIn(backend, "microHead/collect.spr");
        }
        // Finishing the detail and then passing its result code and intent to the list, together
        // with the opening intent, acts as the return to the list.
        detail.finish();
        shadowOf(collected).receiveResult(opened, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        // Three rows remain and row 2 still reads the same text, so the post removed was the
        // fourth one and no other.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("积木到货", rowText(list, 2, R.id.tv_content));
    }

    @Test
    public void myFollowsListTheFollowedAccounts() throws Exception {
        FocusManagerActivity follows = tapTo(TestSteps.mainTab(3), R.id.tv_follow, FocusManagerActivity.class);
        // Two followed accounts; the second row's nickname and intro are checked against the
        // sample data.
        RecyclerView list = rows(follows, R.id.recyclerView, 2);
        assertEquals("玩友2", rowText(list, 1, R.id.tv_nickname));
        assertEquals("积木店", rowText(list, 1, R.id.tv_truduct));
    }

    @Test
    public void aFanNotYetFollowedIsFollowedBack() throws Exception {
        FansListActivity fans = tapTo(TestSteps.mainTab(3), R.id.tv_fans, FansListActivity.class);
        RecyclerView list = rows(fans, R.id.recycler_view, 2);
        // The first fan already follows back and the second does not, so only the second offers
        // the follow label.
        assertEquals("相互关注", rowText(list, 0, R.id.tv_foucs));
        assertEquals("+关注", rowText(list, 1, R.id.tv_foucs));

        // Tapping the second fan's label must send follow with that fan's userid, 32.
        row(list, 1).findViewById(R.id.tv_foucs).performClick();
        assertTrue(AppRun.waitFor(() -> last(backend, "userinfo/follow.spr") != null, 5000));
        assertEquals("32", last(backend, "userinfo/follow.spr").query.get("userid"));
    }

    @Test
    public void theAccountsPortraitOpensFullScreen() throws Exception {
        AccountManageActivity account = tapTo(TestSteps.mainTab(3), R.id.iv_head, AccountManageActivity.class);
        // Waits for the userInfo request and then pauses for its reply, so the portrait address is
        // set before the tap passes it on.
        assertTrue(AppRun.waitFor(() -> last(backend, "p/userInfo") != null, 5000));
        AppRun.waitFor(() -> false, 300);

        account.findViewById(R.id.ivPortraitPic).performClick();
        Intent browse = AppRun.nextStarted(account);
        assertEquals(ImageBrowser.class.getName(), browse.getComponent().getClassName());
        // The first IMAGE_URL entry is the portrait address built on the stub's base url;
        // launching the browser then checks that it opens with this intent.
        assertEquals(backend.baseUrl() + "img/category_3.png", browse.getStringArrayListExtra("IMAGE_URL").get(0));
        AppRun.launch(browse);
    }

    // Wallet: the withdrawal records.

    @Test
    public void theWithdrawalHistoryListsTheWithdrawals() throws Exception {
        // Three taps in turn: the balance entry opens the wallet, the wallet opens the balance
        // page, and that page opens its withdrawal history.
        MyWalletActivity wallet = tapTo(TestSteps.mainTab(3), R.id.tv_balance, MyWalletActivity.class);
        MyPrePayActivity balance = tapTo(wallet, R.id.rl_myBalance, MyPrePayActivity.class);
        PrepayGetCashDetailActivity history = tapTo(balance, R.id.rl_history, PrepayGetCashDetailActivity.class);
        // The history list sits inside a fragment, so pageList finds it; two records are expected.
        RecyclerView list = pageList(history, R.id.recyclerView);
        assertTrue(AppRun.waitFor(() -> list.getAdapter().getItemCount() == 2, 5000));
        assertEquals("10.00元", rowText(list, 1, R.id.tv_time));
        assertEquals("申请提现", rowText(list, 1, R.id.tv_num));
    }

    // Search for suppliers, a supplier's shop and its samples.

    private ShopIndexActivity supplierShop() throws Exception {
        // Main tab 0 holds the search entry. Page 2 of the search pager is the one whose search
        // opens the supplier list.
        SearchActivity search = tapTo(TestSteps.mainTab(0), R.id.ll_search, SearchActivity.class);
        ((ViewPager) search.findViewById(R.id.view_pager)).setCurrentItem(2);
        ((EditText) search.findViewById(R.id.et_search)).setText("积木");
        PurchaserActivity suppliers = tapTo(search, R.id.tv_search, PurchaserActivity.class);
        // The screen asks for its first page before its pages exist, and the host's loopback answer can come
        // first and be dropped; tapping the default order asks again.
        suppliers.findViewById(R.id.RlDefault).performClick();
        // The supplier list sits inside a page fragment, so it is found through pageList rather
        // than the activity's views.
        RecyclerView list = pageList(suppliers, R.id.recyclerView);
        // Two suppliers come back for the keyword; row 1's name is checked and row 0 is opened.
        assertTrue(AppRun.waitFor(() -> list.getAdapter().getItemCount() == 2, 5000));
        assertEquals("积木贸易公司", rowText(list, 1, R.id.tv_shop));
        row(list, 0).performClick();
        // Waits up to 5000 ms for the row tap to start a screen. The shopId extra 3 is the shop
        // that the sample and company tests go on to query.
        Intent shop = TestSteps.started(suppliers, 5000);
        assertEquals("3", shop.getStringExtra("shopId"));
        // Builds the shop screen from that intent and returns it, so callers can tap on from the
        // shop.
        return AppRun.<ShopIndexActivity>launch(shop).get();
    }

    @Test
    public void aSupplierSearchListsTheSuppliersAndOneOpensItsShop() throws Exception {
        supplierShop();
        // The supplier list request carries the typed keyword.
        assertEquals("积木", last(backend, "appSearch/shopCompanyList").fields.get("keyword"));
    }

    @Test
    public void aCityPickedInTheFilterIsSearchedOnConfirm() throws Exception {
        // Two cities are answered for the filter; the test picks the second, whose code is 440100.
        backend.answer("appSearch/company/screenConditions", "{\"status\":1,\"msg\":\"ok\",\"result\":{\"cityArr\":["
                + "{\"code\":\"440500\",\"name\":\"汕头\"},{\"code\":\"440100\",\"name\":\"广州\"}],"
                + "\"prodModelArr\":[],\"staffArr\":[],\"annualArr\":[]}}");
        SearchActivity search = tapTo(TestSteps.mainTab(0), R.id.ll_search, SearchActivity.class);
        ((ViewPager) search.findViewById(R.id.view_pager)).setCurrentItem(2);
        ((EditText) search.findViewById(R.id.et_search)).setText("积木");
        PurchaserActivity suppliers = tapTo(search, R.id.tv_search, PurchaserActivity.class);
        suppliers.findViewById(R.id.rlCheck).performClick();
        // The city list needs two adapter rows and two laid-out child views before a child can be
        // clicked.
        RecyclerView cities = rows(suppliers, R.id.recycler_view1, 2);
        assertTrue(AppRun.waitFor(() -> cities.getChildCount() == 2, 5000));
        // Picking child 1 and confirming must resend shopCompanyList with cityId 440100, the
        // second city's code; the wait retries until the last request carries it.
        cities.getChildAt(1).performClick();
        suppliers.findViewById(R.id.btn_sumbit).performClick();
        assertTrue(AppRun.waitFor(() -> "440100".equals(last(backend, "appSearch/shopCompanyList").fields.get("cityId")), 5000));
    }

    @Test
    public void aShopsSamplesAreListedByItsCategories() throws Exception {
        // The rbn2 button on the shop opens its samples screen.
        ShopSampleActivity samples = tapTo(supplierShop(), R.id.rbn2, ShopSampleActivity.class);
        ViewPager pager = samples.findViewById(R.id.view_pager);
        assertTrue(AppRun.waitFor(() -> pager.getAdapter() != null, 5000));
        // Three category pages; the third page's title comes from the sample data.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("机器人", pager.getAdapter().getPageTitle(2).toString());
        RecyclerView list = pageList(samples, R.id.recycler_view);
        assertTrue(AppRun.waitFor(() -> list.getAdapter().getItemCount() == 2, 5000));
        assertEquals("Sample doll", rowText(list, 1, R.id.tv_title));
        // The category request is made for shop 3, the supplier that supplierShop opened.
        assertEquals("3", last(backend, "shop/category").query.get("id"));
    }

    @Test
    public void aShopsCompanyPageShowsItsDetailsAndLicencePhotos() throws Exception {
        PurchaseDetailActivity company = tapTo(supplierShop(), R.id.rbn3, PurchaseDetailActivity.class);
        // Waits for the company name label, so the detail reply has been applied before the photo
        // list is looked up.
        assertTrue(AppRun.waitFor(() -> "公司名称：汕头玩具厂".equals(TestSteps.text(company, R.id.tv_shop)), 5000));
        // The photo list is reached through the first fragment's child fragments, taking the
        // second of them; a change in that fragment order breaks this lookup.
        Fragment page = company.getSupportFragmentManager().getFragments().get(0);
        RecyclerView photos = page.getChildFragmentManager().getFragments().get(1).getView().findViewById(R.id.recycler_view);
        assertTrue(AppRun.waitFor(() -> photos.getAdapter() != null && photos.getAdapter().getItemCount() == 2, 5000));
        // The authentication request names shop 3 both in its path and in its id field.
        assertEquals("3", last(backend, "company/AuthenticationInfo/3").fields.get("id"));
    }
}
