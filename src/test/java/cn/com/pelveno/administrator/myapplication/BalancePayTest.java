/*
 * Drives the cashier screen ChoosePayModeActivity through a balance payment whose password the
 * stub backend refuses. It checks that the refusal is shown and the screen stays open, and that an
 * Alipay payment made afterwards is sent without prePay. The shared helper builds the order,
 * registers both stub answers and taps confirm; each test then asserts on what follows.
 */
package cn.com.pelveno.administrator.myapplication;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.StubBackend;
import cn.com.pelveno.administrator.myapplication.activity.ChoosePayModeActivity;
import cn.com.pelveno.administrator.myapplication.entity.SubmitOrderDto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BalancePayTest {

    @Test
    public void aRefusedPasswordShowsTheRefusalAndNoResult() throws Exception {
        ChoosePayModeActivity cashier = payFromBalanceWithAWrongPassword();

        assertTrue(AppRun.waitFor(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // The screen stays open and starts nothing, so a refused password never leads on to a
        // result screen.
        assertFalse(cashier.isFinishing());
        assertNull(AppRun.nextStarted(cashier));
    }

    @Test
    public void alipayAfterARefusedBalancePaymentDoesNotClaimTheBalance() throws Exception {
        ChoosePayModeActivity cashier = payFromBalanceWithAWrongPassword();
        assertTrue(AppRun.waitFor(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()), 5000));

        StubBackend backend = AppRun.backend();
        // This new answer for p/payTo replaces the yuePay path the helper registered, and clearing
        // the requests lets sent() find only the Alipay call.
        backend.answer("p/payTo", "{\"status\":1,\"msg\":\"ok\",\"result\":\"app_id=1&biz_content=order2024009&sign=x\"}");
        backend.clearRequests();
        cashier.findViewById(R.id.rl_alipay).performClick();
        StubBackend.Request pay = TestSteps.sent(backend, "p/payTo");
        assertEquals("ALP", pay.fields.get("payTypeId"));
        // prePay "false" shows that this request does not claim the balance the refused payment
        // tried to use.
        assertEquals("false", pay.fields.get("prePay"));
        // The result is ignored; this only gives the payment flow time to finish before the test
        // ends.
        AppRun.waitFor(cashier::isFinishing, 10000);
    }

    /** The cashier for an order of 25.50 with 30.00 on balance, after a balance payment with a password the server refuses. */
    private static ChoosePayModeActivity payFromBalanceWithAWrongPassword() throws Exception {
        // p/payTo answers with the path p/yuePay/2024009, and that path answers status 0 with the
        // refusal text, so the refusal comes from the server and not from a local check.
        StubBackend backend = AppRun.backend();
        TestSteps.signIn();
        backend.answer("p/payTo", "{\"status\":1,\"msg\":\"ok\",\"result\":\"p/yuePay/2024009\"}");
        backend.answer("p/yuePay/2024009", "{\"status\":0,\"msg\":\"支付密码错误\",\"result\":null}");
        SubmitOrderDto dto = new SubmitOrderDto();
        dto.setSubNumber("2024009");
        dto.setTotalAmount("25.50");
        dto.setAvailablePredeposit("30.00");
        ChoosePayModeActivity cashier = Robolectric.buildActivity(ChoosePayModeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChoosePayModeActivity.class)
                        .putExtra("result", dto).putExtra("flag", "submitOrder")).setup().get();
        ((CheckBox) cashier.findViewById(R.id.checkbox_pay)).setChecked(true);
        ((EditText) cashier.findViewById(R.id.et_pay_pass)).setText("000000");
        // Confirming with the balance box ticked and password 000000 sends the payment; callers
        // wait for its outcome themselves.
        cashier.findViewById(R.id.tv_cofirm_pay).performClick();
        return cashier;
    }
}
