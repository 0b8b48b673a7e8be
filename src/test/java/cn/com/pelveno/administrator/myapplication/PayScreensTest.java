/*
 * Drives two payment screens under Robolectric against a stub backend with a signed-in user, and
 * checks which screen each button starts. One test gives the cashier a submitted order and follows
 * its web-payment button into the next screen. The other opens the payment result screen, checks
 * its three labels and follows its order button. Each test starts the backend before signing in.
 */
package cn.com.pelveno.administrator.myapplication;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.pelveno.administrator.myapplication.activity.ChoosePayModeActivity;
import cn.com.pelveno.administrator.myapplication.activity.H5PayDemoActivity;
import cn.com.pelveno.administrator.myapplication.activity.OrderActivity;
import cn.com.pelveno.administrator.myapplication.activity.PayResultActivity;
import cn.com.pelveno.administrator.myapplication.entity.SubmitOrderDto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class PayScreensTest {

    /**
     * Reads a view's text by id; the id must name a TextView on that screen, or the cast fails.
     */
    private static String text(PayResultActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void theCashierOpensTheWebPayment() throws Exception {
        AppRun.backend();
        TestSteps.signIn();
        // An order of 25.50 with 0.00 predeposit, passed as the "result" extra together with the
        // "submitOrder" flag.
        SubmitOrderDto dto = new SubmitOrderDto();
        dto.setSubNumber("2024001");
        dto.setTotalAmount("25.50");
        dto.setAvailablePredeposit("0.00");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChoosePayModeActivity.class)
                .putExtra("result", dto).putExtra("flag", "submitOrder");
        ChoosePayModeActivity cashier = Robolectric.buildActivity(ChoosePayModeActivity.class, intent).setup().get();
        cashier.findViewById(R.id.h5Pay).performClick();
        // The started intent is launched as its own activity, to show that the web payment screen
        // can be built from what the cashier sent.
        Intent web = AppRun.nextStarted(cashier);
        assertEquals(H5PayDemoActivity.class.getName(), web.getComponent().getClassName());
        assertNotNull(AppRun.launch(web).get());
    }

    @Test
    public void thePayResultShowsItsChoicesAndOpensTheOrders() throws Exception {
        AppRun.backend();
        TestSteps.signIn();
        // Opened with an empty intent, so the labels checked below come from the screen itself and
        // not from extras.
        PayResultActivity result = Robolectric.buildActivity(PayResultActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PayResultActivity.class)).setup().get();
        assertEquals("返回", text(result, R.id.back));
        assertEquals("继续购物", text(result, R.id.tv_back_to_shopdetail));
        assertEquals("查看订单", text(result, R.id.check_order));
        result.findViewById(R.id.check_order).performClick();
        // The order button only starts a screen, so it is checked by the class named in the next
        // started intent.
        assertEquals(OrderActivity.class.getName(), AppRun.nextStarted(result).getComponent().getClassName());
    }
}
