/*
 * Robolectric tests of the after-sales screens: the application list, an application's details
 * with revoking and changing it, filing a return or refund from an order's item, and a return's
 * photo viewer. Each test scripts JSON answers on the shared stub backend with
 * backend.answer(path, json) and builds its first activity with Robolectric.buildActivity and an
 * explicit intent. It then follows the screens by taking the intents they start. Assertions check
 * both the views and the fields or query values of the requests the backend recorded.
 * fromOrderDetails is the common entry for new applications: it opens a canned order's details and
 * returns the intent an item's button started, which the tests then build themselves.
 */
package cn.com.pelveno.administrator.myapplication;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
import cn.com.pelveno.administrator.myapplication.activity.AfterServiceActivity;
import cn.com.pelveno.administrator.myapplication.activity.OrderDetailsActivity;
import cn.com.pelveno.administrator.myapplication.activity.PhotoViewActivity;
import cn.com.pelveno.administrator.myapplication.activity.ReturnActivity;
import cn.com.pelveno.administrator.myapplication.activity.ReturnAndRefundDetailActivity;
import cn.com.pelveno.administrator.myapplication.activity.ReturnDetailActivity;

import static cn.com.pelveno.administrator.myapplication.CartTest.OK;
import static cn.com.pelveno.administrator.myapplication.TestSteps.count;
import static cn.com.pelveno.administrator.myapplication.TestSteps.last;
import static cn.com.pelveno.administrator.myapplication.TestSteps.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AfterSalesTest {

    private StubBackend backend;

    @Before
    public void setUp() throws Exception {
        // The backend is started once per JVM and shared by every test class. Its recorded
        // requests are cleared first; otherwise last and count could see requests from a previous
        // test.
        backend = AppRun.backend();
        backend.clearRequests();
        TestSteps.signIn();
    }

    /**
     * Reads the text of a TextView found under the given view; an id that names some other kind of
     * view fails with a ClassCastException.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void theListShowsEachApplicationAndOpensItsDetails() {
        // This one application's applyType, applyState and refundAmount decide the row texts
        // asserted below. Type 2 shows the return-and-refund label, state 1 shows the
        // awaiting-seller label, and 25 shows as ¥25 without decimals.
        backend.answer("p/returnAndRefundList", "{\"status\":1,\"msg\":\"ok\",\"result\":{\"pageCount\":1,\"resultList\":["
                + "{\"refundId\":61,\"shopName\":\"Toy shop\",\"productName\":\"Robot\",\"attribute\":\"Red\",\"applyType\":2,"
                + "\"applyState\":1,\"refundAmount\":25,\"goodsNum\":2,\"shopId\":5,\"productId\":101}]}}");
        AfterServiceActivity screen = Robolectric.buildActivity(AfterServiceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AfterServiceActivity.class)).setup().get();
        ViewPager pager = screen.findViewById(R.id.viewpager);
        // 200 ms of looper time lets the pager create its first page before that fragment is read.
        AppRun.waitFor(() -> false, 200);
        Fragment fragment = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0);
        RecyclerView list = fragment.getView().findViewById(R.id.recyclerView);
        // EmptyWrapper shows its one empty row while the list is empty.
        assertTrue(AppRun.waitFor(() -> list.getAdapter().getItemViewType(0) != Integer.MAX_VALUE - 1, 5000));
        // The list asks for its first page as "1".
        assertEquals("1", last(backend, "p/returnAndRefundList").fields.get("curPageNO"));

        View row = row(list, 0);
        assertEquals("Robot", text(row, R.id.tv_name));
        assertEquals("退款退货", text(row, R.id.tvStatus));
        assertEquals("待卖家处理", text(row, R.id.tv_numb));
        assertEquals("¥25", text(row, R.id.tvPrice));
        row.findViewById(R.id.ll_agree).performClick();
        // AppRun.nextStarted takes the intent the click started, so no second activity is actually
        // run. The numeric refundId 61 arrives as the string extra "61".
        Intent next = AppRun.nextStarted(screen);
        assertEquals(ReturnAndRefundDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("61", next.getStringExtra("id"));
    }

    @Test
    public void aPendingApplicationCanBeRevoked() {
        // applyState 1 with sellerState 1 is the pending case, whose details show the
        // waiting-for-merchant status and offer the revoke button.
        backend.answer("p/returnOrRefundDetail/61", "{\"status\":1,\"msg\":\"ok\",\"result\":{\"refundId\":61,\"refundSn\":\"R61\","
                + "\"subId\":31,\"subItemId\":41,\"refundAmount\":25.5,\"goodsNum\":\"2\",\"productName\":\"Robot\","
                + "\"reasonInfo\":\"商品破损\",\"applyType\":2,\"applyState\":1,\"sellerState\":1,\"isHandleSuccess\":0}}");
        backend.answer("p/revokeReturn/61", "{\"status\":1,\"msg\":\"ok\",\"result\":{\"status\":\"200\"}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReturnAndRefundDetailActivity.class).putExtra("id", "61");
        ReturnAndRefundDetailActivity detail = Robolectric.buildActivity(ReturnAndRefundDetailActivity.class, intent).setup().get();
        // The decor view is passed because the local text helper takes a View, not an Activity.
        assertTrue(AppRun.waitFor(() -> "请等待商家处理".equals(text(detail.getWindow().getDecorView(), R.id.tvStatus)), 5000));
        ViewGroup reason = detail.findViewById(R.id.label1);
        // The reason text is the label1 row's second child.
        assertEquals("商品破损", ((TextView) reason.getChildAt(1)).getText().toString());

        // The revoke button asks for confirmation in a dialog, and only its positive button sends
        // the request. The screen finishes once the answer arrives.
        detail.findViewById(R.id.tv_return).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        assertTrue(AppRun.waitFor(detail::isFinishing, 5000));
        assertEquals("61", last(backend, "p/revokeReturn/61").fields.get("refundId"));
    }

    /** The return screen as the order details open it for an item of a shipped order. */
    private Intent returnFromOrderDetails() {
        return fromOrderDetails(R.id.tvReturn, "退货退款");
    }

    /** The after-sales screen that an item's button, with its word, opens from a shipped order's details. */
    private Intent fromOrderDetails(int button, String word) {
        // The order comes from OrderTest.order. The apply answer gives the item count 2 and amount
        // 25.5 that ReturnActivity fills in, and its path carries the sub id 31 and item id 41
        // that the save later sends.
        backend.answer("p/myorder/detail", "{\"status\":1,\"msg\":\"ok\",\"result\":" + OrderTest.order("2024003", 3, false) + "}");
        backend.answer("p/return/apply/31/41", "{\"status\":1,\"msg\":\"ok\",\"result\":{\"goodsCount\":2,\"refundAmount\":25.5}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailsActivity.class).putExtra("orderNum", "2024003");
        OrderDetailsActivity details = Robolectric.buildActivity(OrderDetailsActivity.class, intent).setup().get();
        ViewGroup items = details.findViewById(R.id.llOrderDetailProdList);
        AppRun.waitFor(() -> items.getChildCount() == 1, 5000);
        TextView returnButton = items.getChildAt(0).findViewById(button);
        // Checking the button's word makes sure the helper pressed the after-sales kind the caller
        // asked for.
        assertEquals(word, returnButton.getText().toString());
        returnButton.performClick();
        // peekNextStartedActivity looks without taking the intent, so getNextStartedActivity can
        // still return it.
        AppRun.waitFor(() -> shadowOf(details).peekNextStartedActivity() != null, 5000);
        return shadowOf(details).getNextStartedActivity();
    }

    @Test
    public void aReturnFromTheOrderDetailsSendsItemAmountAndReason() {
        // The save answer is scripted before the flow starts because the submit at the end posts
        // to it.
        backend.answer("p/returnItem/save", OK);
        Intent intent = returnFromOrderDetails();
        assertEquals(ReturnActivity.class.getName(), intent.getComponent().getClassName());
        ReturnActivity apply = Robolectric.buildActivity(ReturnActivity.class, intent).setup().get();
        // The prefilled amount is shown with two decimals, so 25.5 becomes 25.50.
        assertEquals("2", ((EditText) apply.findViewById(R.id.et_return_count)).getText().toString());
        assertEquals("25.50", ((EditText) apply.findViewById(R.id.et_return_num)).getText().toString());

        // tv_check opens the reason picker as a fragment. After 200 ms it is the manager's first
        // fragment; its first row picks the reason and btnCheck confirms it.
        apply.findViewById(R.id.tv_check).performClick();
        AppRun.waitFor(() -> false, 200);
        Fragment reasons = apply.getSupportFragmentManager().getFragments().get(0);
        row((RecyclerView) reasons.getView().findViewById(R.id.recycler_view), 0).performClick();
        reasons.getView().findViewById(R.id.btnCheck).performClick();
        assertEquals("商品破损", text(apply.getWindow().getDecorView(), R.id.tv_check));
        ((EditText) apply.findViewById(R.id.et_content)).setText("包装破了，玩具坏了");
        apply.findViewById(R.id.btn_submit).performClick();

        assertTrue(AppRun.waitFor(apply::isFinishing, 5000));
        StubBackend.Request save = last(backend, "p/returnItem/save");
        assertEquals("31", save.fields.get("subId"));
        assertEquals("41", save.fields.get("subItemId"));
        assertEquals("2", save.fields.get("goodsNum"));
        // The amount is sent as the number the backend gave, 25.5, not as the two-decimal text
        // shown.
        assertEquals("25.5", save.fields.get("refundAmount"));
        assertEquals("商品破损", save.fields.get("refundReason"));
        // A new application finishes with result code 4, while the changed one in
        // aChangedApplicationIsSavedUnderItsOwnId finishes with 2.
        assertEquals(4, shadowOf(apply).getResultCode());
    }

    @Test
    public void aRefundOnlyOfAShippedItemIsSentWithItsCount() {
        backend.answer("p/returnItem/save", OK);
        ReturnActivity apply = Robolectric.buildActivity(ReturnActivity.class, fromOrderDetails(R.id.tvRefund, "仅退款")).setup().get();
        // The refund-only button opens the same ReturnActivity, under the refund title.
        assertEquals("申请退款", text(apply.getWindow().getDecorView(), R.id.base_tv_title));
        ((TextView) apply.findViewById(R.id.tv_check)).setText("商品破损");
        ((EditText) apply.findViewById(R.id.et_content)).setText("包装破了，玩具坏了");
        // With the reason written straight into tv_check the picker is skipped, and the submit
        // still goes through, as the finishing wait below shows.
        apply.findViewById(R.id.btn_submit).performClick();

        assertTrue(AppRun.waitFor(apply::isFinishing, 5000));
        // goodsNum 2 is sent for a refund only as well.
        assertEquals("2", last(backend, "p/returnItem/save").fields.get("goodsNum"));
    }

    @Test
    public void aRefundOfAnUnshippedOrdersItemShowsThatItem() {
        // A second item, id 42, is added by replacing the end of the first item's JSON. This
        // depends on OrderTest.order ending its item list with exactly that text; if it doesn't,
        // the order keeps one item and the wait for two rows fails.
        String order = OrderTest.order("2024004", 2, false).replace("\"refundState\":0}]}", "\"refundState\":0},"
                + "{\"subItemId\":\"42\",\"prodId\":\"102\",\"prodName\":\"Car\",\"pic\":\"\",\"cash\":12.75,\"basketCount\":1,\"refundState\":0}]}");
        backend.answer("p/myorder/detail", "{\"status\":1,\"msg\":\"ok\",\"result\":" + order + "}");
        backend.answer("p/return/apply/31/41", "{\"status\":1,\"msg\":\"ok\",\"result\":{\"goodsCount\":2,\"refundAmount\":25.5}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailsActivity.class).putExtra("orderNum", "2024004");
        OrderDetailsActivity details = Robolectric.buildActivity(OrderDetailsActivity.class, intent).setup().get();
        ViewGroup items = details.findViewById(R.id.llOrderDetailProdList);
        assertTrue(AppRun.waitFor(() -> items.getChildCount() == 2, 5000));
        // Only the first item's refund button is pressed, and the started intent must carry that
        // item's title.
        items.getChildAt(0).findViewById(R.id.tvRefund).performClick();
        assertTrue(AppRun.waitFor(() -> shadowOf(details).peekNextStartedActivity() != null, 5000));
        assertEquals("Robot", shadowOf(details).getNextStartedActivity().getStringExtra("productTitle"));
    }

    @Test
    public void aReturnNeedsAnExplanationOfFiveCharacters() {
        // No save answer is scripted because the request must never be sent.
        Intent intent = returnFromOrderDetails();
        ReturnActivity apply = Robolectric.buildActivity(ReturnActivity.class, intent).setup().get();
        ((TextView) apply.findViewById(R.id.tv_check)).setText("商品破损");
        ((EditText) apply.findViewById(R.id.et_content)).setText("坏了");
        // The two-character explanation is under the five-character minimum, so submitting only
        // shows a toast.
        apply.findViewById(R.id.btn_submit).performClick();

        assertEquals("退款说明不得少于5个字", ShadowToast.getTextOfLatestToast());
        // After 300 ms of looper time, the backend must still have no save request.
        AppRun.waitFor(() -> false, 300);
        assertEquals(0, count(backend, "p/returnItem/save"));
    }

    @Test
    public void aReturnsOnlyPhotoOpensInTheViewerAtItsPlace() {
        // Only the second photo slot holds a file; the first is empty.
        backend.answer("p/returnDetail/71", "{\"status\":1,\"msg\":\"ok\",\"result\":{\"refundId\":71,\"refundSn\":\"R71\","
                + "\"subNumber\":\"2024003\",\"refundAmount\":25.5,\"goodsNum\":\"2\",\"reasonInfo\":\"商品破损\","
                + "\"photoFile1\":\"\",\"photoFile2\":\"proof.png\",\"sellerState\":1,\"applyState\":1}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReturnDetailActivity.class).putExtra("id", "71");
        ReturnDetailActivity detail = Robolectric.buildActivity(ReturnDetailActivity.class, intent).setup().get();
        // The refund number appearing shows that the details have loaded.
        assertTrue(AppRun.waitFor(() -> "R71".equals(text(detail.getWindow().getDecorView(), R.id.tv_number)), 5000));

        // Clicking slot 2 opens the viewer at position 0 with a JSON list of just proof.png, so
        // the position counts only the photos that exist, not the slot number.
        detail.findViewById(R.id.iv_pic2).performClick();
        Intent viewer = AppRun.nextStarted(detail);
        assertEquals(PhotoViewActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(0, viewer.getIntExtra("currentPosition", -1));
        assertEquals("[\"proof.png\"]", viewer.getStringExtra("url"));
    }

    @Test
    public void aChangedApplicationIsSavedUnderItsOwnId() {
        // applyState 2 with sellerState 2 makes the details show tv_update, the way to change the
        // application.
        backend.answer("p/returnOrRefundDetail/61", "{\"status\":1,\"msg\":\"ok\",\"result\":{\"refundId\":61,\"refundSn\":\"R61\","
                + "\"subId\":31,\"subItemId\":41,\"refundAmount\":25.5,\"goodsNum\":\"2\",\"productName\":\"Robot\","
                + "\"reasonInfo\":\"商品破损\",\"applyType\":2,\"applyState\":2,\"sellerState\":2,\"isHandleSuccess\":0}}");
        // The upload answer names the stored file, which the save later sends as photos.
        backend.answer("p/upload", "{\"status\":1,\"msg\":\"ok\",\"result\":[\"proof.png\"]}");
        backend.answer("p/returnItem/save", OK);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReturnAndRefundDetailActivity.class).putExtra("id", "61");
        ReturnAndRefundDetailActivity detail = Robolectric.buildActivity(ReturnAndRefundDetailActivity.class, intent).setup().get();
        assertTrue(AppRun.waitFor(() -> detail.findViewById(R.id.tv_update).getVisibility() == View.VISIBLE, 5000));
        detail.findViewById(R.id.tv_update).performClick();
        // The change runs in ReturnActivity, built from the intent that tv_update started.
        ReturnActivity apply = Robolectric.buildActivity(ReturnActivity.class, AppRun.nextStarted(detail)).setup().get();

        // A proof photo, taken with the camera and cropped, as a change needs one.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Camera and storage are granted up front so the camera choice can go ahead without a
        // permission prompt.
        RecyclerView photos = apply.findViewById(R.id.recyclerview);
        // The grid's first cell opens the choice dialog, whose tv_camera starts the camera.
        photos.getChildAt(0).findViewById(R.id.rl_item).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_camera).performClick();
        Intent photo = new Intent().putExtra("data", Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888));
        // The same bitmap answers the two activities started in turn, first the camera and then
        // the crop. Each intent is taken with nextStarted just before its result is delivered.
        shadowOf(apply).receiveResult(AppRun.nextStarted(apply), Activity.RESULT_OK, photo);
        shadowOf(apply).receiveResult(AppRun.nextStarted(apply), Activity.RESULT_OK, photo);
        // The grid reaches two cells once the photo is added.
        assertTrue(AppRun.waitFor(() -> photos.getAdapter().getItemCount() == 2, 5000));

        ((EditText) apply.findViewById(R.id.et_content)).setText("包装破了，玩具坏了");
        apply.findViewById(R.id.btn_submit).performClick();
        assertTrue(AppRun.waitFor(apply::isFinishing, 5000));
        StubBackend.Request save = last(backend, "p/returnItem/save");
        // refundId goes in the query rather than the form, so the change is saved for application
        // 61 instead of filing a new one.
        assertEquals("61", save.query.get("refundId"));
        assertEquals("proof.png", save.fields.get("photos"));
        // A changed application finishes with result code 2.
        assertEquals(2, shadowOf(apply).getResultCode());
    }
}
