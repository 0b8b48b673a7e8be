/*
 * Drives an arrival-notice request from a product page, through the page's own add-to-cart sheet,
 * while a shared stub backend records what the app sends. The test opens product 101 and waits for
 * its data. It taps the sheet's notice entry and fills the notice form. A malformed e-mail must be
 * refused with a toast before anything is sent, and a valid one must reach the notice endpoint
 * with both contact fields, close the form and show the success toast.
 */
package cn.com.pelveno.administrator.myapplication;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.StubBackend;
import cn.com.pelveno.administrator.myapplication.activity.GoodsNoticeActivity;
import cn.com.pelveno.administrator.myapplication.activity.ProductActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GoodsNoticeTest {

    @Test
    public void aNoticeFromTheAddToCartSheetNeedsAnEmailAddressThenIsSent() throws Exception {
        StubBackend backend = AppRun.backend();
        // Requests are cleared before signing in, so the sign-in call is recorded too, but the
        // later lookup takes only the latest notice request.
        backend.clearRequests();
        TestSteps.signIn();
        // A product's add-to-cart sheet offers an arrival notice for each of its kinds.
        ProductActivity product = Robolectric.buildActivity(ProductActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProductActivity.class).putExtra("id", "101")).setup().get();
        // The add-to-cart sheet can only be built from loaded product data, so clicking before
        // getProd() returns something would open an empty sheet.
        assertTrue(AppRun.waitFor(() -> product.getProd() != null, 5000));
        product.findViewById(R.id.btnAddCart).performClick();
        // The sheet is a dialog, so its views are searched from the latest dialog's window rather
        // than from the activity.
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The condition never holds, so the call is used only as a pause of up to 300 ms, and its
        // result is ignored.
        AppRun.waitFor(() -> false, 300);
        NewsHomeTest.tap(sheet, "到货通知");
        // Launches the screen the product page asked to start, so the form can be filled in.
        GoodsNoticeActivity notice = JoinedScreensTest.open(product, GoodsNoticeActivity.class);
        ((EditText) notice.findViewById(R.id.mEmail)).setText("toyfan");
        ((EditText) notice.findViewById(R.id.mPhone)).setText("13812345678");
        // "toyfan" has no "@" and domain part, so submitting must stop at the e-mail check with
        // the toast below.
        NewsHomeTest.tap(notice.getWindow().getDecorView(), "提交");
        assertEquals("请输入正确的邮箱地址！", ShadowToast.getTextOfLatestToast());

        ((EditText) notice.findViewById(R.id.mEmail)).setText("toyfan@example.com");
        // After the address is fixed, the same submit is sent through the button's id rather than
        // its label.
        notice.findViewById(R.id.mBtnSubmit).performClick();
        // The form finishing is taken as the sign that the request was answered, so the recorded
        // request and toast are read only after it.
        assertTrue(AppRun.waitFor(notice::isFinishing, 5000));
        StubBackend.Request sent = TestSteps.last(backend, "p/applyNotice");
        assertEquals("toyfan@example.com", sent.fields.get("mail"));
        assertEquals("13812345678", sent.fields.get("mobile"));
        assertEquals("申请成功", ShadowToast.getTextOfLatestToast());
    }
}
