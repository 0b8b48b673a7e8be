/*
 * Drives the coupon and red-packet screens under Robolectric against StubBackend, checking what
 * each screen shows from a canned answer and what it sends back. Each test primes routes with
 * answer, signs in, builds an activity, then finds a tab's fragment by class with page and its
 * rows with list. Loads happen in the background, so results are awaited with AppRun.waitFor
 * before asserting on rows, toasts and the recorded requests. Claim pages are driven through
 * claim, which types a code and taps confirm. Most tests clear the request log first so lookups
 * see only their own requests.
 */
package cn.com.pelveno.administrator.myapplication;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.StubBackend;
import cn.com.pelveno.administrator.myapplication.activity.CouponListActivity;
import cn.com.pelveno.administrator.myapplication.activity.CouponsActivity;
import cn.com.pelveno.administrator.myapplication.activity.CouponsCenterActivity;
import cn.com.pelveno.administrator.myapplication.activity.RedpacketActivity;
import cn.com.pelveno.administrator.myapplication.fragment.CouponFragment;
import cn.com.pelveno.administrator.myapplication.fragment.NoUsedFragment;
import cn.com.pelveno.administrator.myapplication.fragment.RedPacketFragment;
import cn.com.pelveno.administrator.myapplication.fragment.UnGetRpFragment;
import cn.com.pelveno.administrator.myapplication.fragment.UseableCouponFragment;
import cn.com.pelveno.administrator.myapplication.fragment.UseableFragment;
import cn.com.pelveno.administrator.myapplication.fragment.UseableRpFragment;

import static cn.com.pelveno.administrator.myapplication.TestSteps.row;
import static cn.com.pelveno.administrator.myapplication.TestSteps.rowText;
import static cn.com.pelveno.administrator.myapplication.TestSteps.last;
import static cn.com.pelveno.administrator.myapplication.TestSteps.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CouponTest {

    /**
     * Template for a one-page list answer with status 1. The single %s takes the JSON of the rows,
     * so String.format(PAGE, row) yields a result with pageCount 1 and that row alone in
     * resultList.
     */
    private static final String PAGE = "{\"status\":1,\"msg\":\"ok\",\"result\":{\"pageCount\":1,\"resultList\":[%s]}}";

    /**
     * Scans the activity's support fragments and returns the view of the first one that is an
     * instance of type. When none matches it throws an AssertionError naming the class, so a
     * missing tab fails with a readable message rather than a null pointer later.
     */
    private static View page(FragmentActivity activity, Class<? extends Fragment> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Every list page here keeps its rows in a view with id recyclerView. The lookup runs inside
     * the chosen fragment's view only, which keeps two tabs' lists apart.
     */
    private static RecyclerView list(FragmentActivity activity, Class<? extends Fragment> type) {
        return page(activity, type).findViewById(R.id.recyclerView);
    }

    /** Types a code into a claim page and confirms it. */
    private static void claim(View claimPage, String code) {
        ((EditText) claimPage.findViewById(R.id.et_password)).setText(code);
        // Tapping confirm runs the page's own check and request. Calling claim again on the same
        // page replaces the text, so one page serves several attempts.
        claimPage.findViewById(R.id.tv_conform).performClick();
    }

    @Test
    public void myCouponsListTheUsableOnesAndAClaimCodeIsSent() throws Exception {
        StubBackend backend = AppRun.backend();
        // Clearing the log lets last and the count below see only requests made by this test.
        backend.clearRequests();
        backend.answer("p/myCoupon", String.format(PAGE,
                "{\"id\":\"5\",\"couponName\":\"Spring sale\",\"fullPrice\":100,\"offPrice\":10,\"endDate\":1500000000000}"));
        // A status of 0 carries the refusal text in msg, which the claim is expected to show as
        // its toast.
        backend.answer("p/getCoupon", "{\"status\":0,\"msg\":\"code used\",\"result\":null}");
        signIn();
        CouponsActivity coupons = Robolectric.buildActivity(CouponsActivity.class).setup().get();
        RecyclerView usable = list(coupons, UseableFragment.class);
        // Rows load in the background, so the test polls up to 5000 ms for the first row's name
        // rather than reading it at once.
        assertTrue(AppRun.waitFor(() -> "Spring sale".equals(rowText(usable, 0, R.id.tv_name)), 5000));
        // The rule text is built from the stubbed row's fullPrice and offPrice: 100 and 10 come
        // out as 100.0 and 10.0, so they are formatted as decimals.
        assertEquals("满100.0减10.0元", rowText(usable, 0, R.id.tv_rule));
        // The usable tab asks for its coupons with useStatus 1.
        assertEquals("1", last(backend, "p/myCoupon").fields.get("useStatus"));

        View claimPage = page(coupons, NoUsedFragment.class);
        claim(claimPage, "  ");
        // This is checked straight away with no wait, because a blank code is refused on the
        // device before any request is made.
        assertEquals("请输入卡密", ShadowToast.getTextOfLatestToast());
        claim(claimPage, " AB12 ");
        assertTrue(AppRun.waitFor(() -> "code used".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // Exactly one getCoupon request after two claims shows the blank "  " sent nothing. The
        // next line shows " AB12 " was trimmed to AB12 before sending.
        assertEquals(1, backend.requests().stream().filter(r -> r.route.equals("p/getCoupon")).count());
        assertEquals("AB12", last(backend, "p/getCoupon").fields.get("couponPwd"));

        // A body that is not JSON must end in the generic failure toast, not a crash.
        backend.answer("p/getCoupon", "not an answer");
        claim(claimPage, "AB12");
        assertTrue(AppRun.waitFor(() -> "领取失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()), 5000));
    }

    @Test
    public void leavingBeforeAFailedClaimIsAnsweredIsQuiet() throws Exception {
        StubBackend backend = AppRun.backend();
        backend.clearRequests();
        signIn();
        // Holding the route keeps the claim request unanswered until release, so the screen can be
        // torn down while the request is still in flight.
        backend.hold("p/getCoupon");
        ActivityController<CouponsActivity> coupons = Robolectric.buildActivity(CouponsActivity.class).setup();
        claim(page(coupons.get(), NoUsedFragment.class), "AB12");
        // Waits until the request is recorded, proving it was sent before the activity goes away.
        assertTrue(AppRun.waitFor(() -> last(backend, "p/getCoupon") != null, 5000));
        // Runs the rest of the lifecycle in order, so the screen and its fragments are fully
        // destroyed before the answer arrives.
        coupons.pause().stop().destroy();
        // The failure reaches the main thread's handler, which on a phone stops the app.
        assertEquals("[]", TestSteps.crashesDuring(() -> {
            // The broken body is set before the release, so the held request is answered with it.
            // crashesDuring gathers any crashes over 2000 ms, and an empty list prints as [].
            backend.answer("p/getCoupon", "not an answer");
            backend.release("p/getCoupon");
        }, 2000).toString());
    }

    @Test
    public void aCouponTakenFromTheCentreSendsItsId() throws Exception {
        StubBackend backend = AppRun.backend();
        backend.clearRequests();
        // The centre loads shop coupons and platform coupons from separate routes. The shop row is
        // named by shopName and the platform row by couponName.
        backend.answer("p/app/couponCenter/shop", String.format(PAGE,
                "{\"id\":12,\"shopName\":\"Toy shop\",\"fullPrice\":50,\"offPrice\":5,\"endDate\":1500000000000}"));
        backend.answer("p/app/couponCenter/platform", String.format(PAGE,
                "{\"id\":30,\"couponName\":\"New user\",\"fullPrice\":20,\"offPrice\":3,\"endDate\":1500000000000}"));
        // Taking a coupon goes to a route ending in its id, 12 and 30 here. Each is answered
        // differently to cover success and refusal.
        backend.answer("p/app/receive/12", "{\"status\":1,\"msg\":\"ok\",\"result\":null}");
        backend.answer("p/app/receive/30", "{\"status\":0,\"msg\":\"already taken\",\"result\":null}");
        signIn();
        CouponsCenterActivity centre = Robolectric.buildActivity(CouponsCenterActivity.class).setup().get();

        RecyclerView shopCoupons = list(centre, CouponFragment.class);
        assertTrue(AppRun.waitFor(() -> "Toy shop".equals(rowText(shopCoupons, 0, R.id.tv_name)), 5000));
        // Tapping the whole row, not a button in it, takes the coupon.
        row(shopCoupons, 0).performClick();
        assertTrue(AppRun.waitFor(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // The take is sent as a POST.
        assertEquals("POST", last(backend, "p/app/receive/12").method);

        // The platform answer feeds the red-packet tab, so the New user row is looked for there.
        RecyclerView packets = list(centre, RedPacketFragment.class);
        assertTrue(AppRun.waitFor(() -> "New user".equals(rowText(packets, 0, R.id.tv_name)), 5000));
        // On this tab the rule shows only the threshold: fullPrice 20 becomes 20.0.
        assertEquals("满20.0使用", rowText(packets, 0, R.id.tv_rule));
        row(packets, 0).performClick();
        // Status 0 surfaces the server's msg as the toast.
        assertTrue(AppRun.waitFor(() -> "already taken".equals(ShadowToast.getTextOfLatestToast()), 5000));
    }

    @Test
    public void myRedPacketsListTheUsableOnesAndAClaimCodeIsSent() throws Exception {
        StubBackend backend = AppRun.backend();
        backend.clearRequests();
        backend.answer("p/myRedPack", String.format(PAGE,
                "{\"id\":\"8\",\"couponName\":\"Birthday\",\"fullPrice\":30,\"offPrice\":8,\"endDate\":1500000000000}"));
        backend.answer("p/getRedPack", "{\"status\":1,\"msg\":\"ok\",\"result\":null}");
        signIn();
        RedpacketActivity packets = Robolectric.buildActivity(RedpacketActivity.class).setup().get();
        RecyclerView usable = list(packets, UseableRpFragment.class);
        assertTrue(AppRun.waitFor(() -> "Birthday".equals(rowText(usable, 0, R.id.tv_name)), 5000));
        // The available amount is offPrice with a currency sign: 8 is shown as ¥ 8.0.
        assertEquals("¥ 8.0", rowText(usable, 0, R.id.tv_available));
        assertEquals("1", last(backend, "p/myRedPack").fields.get("useStatus"));

        View claimPage = page(packets, UnGetRpFragment.class);
        // An empty code is refused with the same prompt as on the coupon page.
        claim(claimPage, "");
        assertEquals("请输入卡密", ShadowToast.getTextOfLatestToast());
        // The condition never holds, so this just lets 200 ms pass, giving a stray request time to
        // show up before the null check.
        AppRun.waitFor(() -> false, 200);
        assertNull(last(backend, "p/getRedPack"));
        claim(claimPage, "RP77");
        assertTrue(AppRun.waitFor(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // The typed code goes out in the couponPwd field, as on the coupon claim page.
        assertEquals("RP77", last(backend, "p/getRedPack").fields.get("couponPwd"));
    }

    @Test
    public void aCouponTickedAtCheckoutIsSelectedAndConfirmReturnsToTheOrder() throws Exception {
        StubBackend backend = AppRun.backend();
        backend.clearRequests();
        // The %d sets selectSts. The same answer therefore serves the page load with 0 and the
        // selection reply with 1.
        String coupons = "{\"status\":1,\"msg\":\"ok\",\"result\":{\"usableUserCouponList\":[{\"userCouponId\":41,"
                + "\"couponProvider\":\"shop\",\"couponType\":\"shop\",\"fullPrice\":100,\"offPrice\":10,\"selectSts\":%d}]}}";
        backend.answer("p/app/coupon/orderCouponsPage", String.format(coupons, 0));
        // The selection route is built from userCouponId 41 followed by add.
        backend.answer("p/app/coupon/selectCoupon/41/add", String.format(coupons, 1));
        signIn();
        CouponListActivity choose = Robolectric.buildActivity(CouponListActivity.class).setup().get();
        RecyclerView usable = list(choose, UseableCouponFragment.class);
        assertTrue(AppRun.waitFor(() -> "满100.0减10.0".equals(rowText(usable, 0, R.id.tv_offprice)), 5000));
        // The checkout list is requested with type NORMAL as a form field.
        assertEquals("NORMAL", last(backend, "p/app/coupon/orderCouponsPage").fields.get("type"));

        // The tap goes to the row's check box, not to the row.
        row(usable, 0).findViewById(R.id.check_box).performClick();
        assertTrue(AppRun.waitFor(() -> last(backend, "p/app/coupon/selectCoupon/41/add") != null, 5000));
        // The selection carries the same type, but in the query string rather than the form
        // fields.
        assertEquals("NORMAL", last(backend, "p/app/coupon/selectCoupon/41/add").query.get("type"));

        // Confirm sits in the fragment's view. It sets RESULT_OK and finishes the activity to
        // return to the order.
        page(choose, UseableCouponFragment.class).findViewById(R.id.tv_confirm).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
        assertTrue(choose.isFinishing());
    }

    @Test
    public void aCouponTheServerWillNotSelectIsUntickedAgain() throws Exception {
        StubBackend backend = AppRun.backend();
        backend.answer("p/app/coupon/orderCouponsPage", "{\"status\":1,\"msg\":\"ok\",\"result\":{\"usableUserCouponList\":[{\"userCouponId\":42,"
                + "\"couponProvider\":\"shop\",\"couponType\":\"shop\",\"fullPrice\":100,\"offPrice\":10,\"selectSts\":0}]}}");
        // The selection is refused with status 0, so the box ticked below has to end up unticked.
        backend.answer("p/app/coupon/selectCoupon/42/add", "{\"status\":0,\"msg\":\"not with this order\",\"result\":null}");
        signIn();
        CouponListActivity choose = Robolectric.buildActivity(CouponListActivity.class).setup().get();
        RecyclerView usable = list(choose, UseableCouponFragment.class);
        assertTrue(AppRun.waitFor(() -> "满100.0减10.0".equals(rowText(usable, 0, R.id.tv_offprice)), 5000));
        // Waits until exactly one row is laid out before taking child 0.
        assertTrue(AppRun.waitFor(() -> usable.getChildCount() == 1, 5000));
        CheckBox box = usable.getChildAt(0).findViewById(R.id.check_box);
        box.performClick();
        assertTrue(AppRun.waitFor(() -> last(backend, "p/app/coupon/selectCoupon/42/add") != null, 5000));
        // Looks the box up again from the current first child. The check then holds whether the
        // same view is unticked or the row is bound afresh after the refusal.
        assertTrue(AppRun.waitFor(() -> !((CheckBox) usable.getChildAt(0).findViewById(R.id.check_box)).isChecked(), 2000));
    }
}
