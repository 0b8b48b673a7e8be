/*
 * Drives the wallet screens against a stub backend: the balance in the personal centre, the
 * deposit figures, top-up, withdrawal, and the bill and account-detail lists. Each test registers
 * the backend's answers first and signs in, then opens a screen directly or by clicking through
 * from the previous one. open checks that the next started screen has the expected class and then
 * launches it. Assertions cover the values shown, the fields of recorded requests, the intents'
 * extras and the toasts for rejected input.
 */
package cn.com.pelveno.administrator.myapplication;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.StubBackend;
import cn.com.pelveno.administrator.myapplication.activity.BalanaceDetailActivity;
import cn.com.pelveno.administrator.myapplication.activity.ChoosePayModeActivity;
import cn.com.pelveno.administrator.myapplication.activity.CouponsActivity;
import cn.com.pelveno.administrator.myapplication.activity.IntegralActivity;
import cn.com.pelveno.administrator.myapplication.activity.MyPrePayActivity;
import cn.com.pelveno.administrator.myapplication.activity.MyWalletActivity;
import cn.com.pelveno.administrator.myapplication.activity.PrePayChargeActivity;
import cn.com.pelveno.administrator.myapplication.activity.PrepayChargeDetailActivity;
import cn.com.pelveno.administrator.myapplication.activity.PrepayGetCashActivity;
import cn.com.pelveno.administrator.myapplication.activity.RedpacketActivity;
import cn.com.pelveno.administrator.myapplication.activity.SpendListActivity;
import cn.com.pelveno.administrator.myapplication.base.MainActivity;
import cn.com.pelveno.administrator.myapplication.entity.PrepayChargeResultDto;

import static cn.com.pelveno.administrator.myapplication.TestSteps.last;
import static cn.com.pelveno.administrator.myapplication.TestSteps.rowText;
import static cn.com.pelveno.administrator.myapplication.TestSteps.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    /**
     * Shorthand for a TextView lookup on an activity.
     */
    static TextView text(Activity activity, int id) {
        return activity.findViewById(id);
    }

    /**
     * Asserts the class of the last screen started from the given activity before launching it, so
     * a wrong navigation fails here rather than later on a cast.
     */
    private static <T extends Activity> T open(Activity from, Class<T> expected) throws Exception {
        Intent next = AppRun.nextStarted(from);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return AppRun.<T>launch(next).get();
    }

    @Test
    public void theBalanceInThePersonalCentreOpensTheWalletWithTheUsersPoints() throws Exception {
        StubBackend backend = AppRun.backend();
        // Answers are registered before signIn, so the personal centre's first request already
        // gets them.
        backend.answer("p/userCenter", "{\"status\":1,\"msg\":\"ok\",\"result\":{\"nickName\":\"Toy Fan\","
                + "\"availablePredeposit\":\"56.50\",\"score\":\"120\",\"couponLength\":\"2\"}}");
        signIn();
        // homeTag 3 opens the main screen on the tab that holds the balance.
        Intent main = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("homeTag", 3);
        MainActivity mainScreen = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        TextView balance = mainScreen.findViewById(R.id.tv_balance);
        // The balance loads asynchronously and may carry trailing text, so only its start is
        // matched, waiting up to 5 s.
        assertTrue(AppRun.waitFor(() -> balance.getText().toString().startsWith("56.50"), 5000));

        balance.performClick();
        MyWalletActivity wallet = open(mainScreen, MyWalletActivity.class);
        wallet.findViewById(R.id.rl_redpacket).performClick();
        assertEquals(RedpacketActivity.class.getName(), AppRun.nextStarted(wallet).getComponent().getClassName());
        wallet.findViewById(R.id.rl_myCoupon).performClick();
        assertEquals(CouponsActivity.class.getName(), AppRun.nextStarted(wallet).getComponent().getClassName());
        wallet.findViewById(R.id.rl_myIntegral).performClick();
        Intent toPoints = AppRun.nextStarted(wallet);
        assertEquals(IntegralActivity.class.getName(), toPoints.getComponent().getClassName());
        // The score arrives as the string "120" and is passed on as the int extra "integral".
        assertEquals(120, toPoints.getIntExtra("integral", 0));
    }

    @Test
    public void theBalanceScreenShowsTheDepositFigures() throws Exception {
        StubBackend backend = AppRun.backend();
        backend.answer("p/app/predeposit", "{\"status\":1,\"msg\":\"ok\",\"result\":{\"total\":\"80.00\","
                + "\"availablePredeposit\":\"56.50\",\"freezePredeposit\":\"23.50\"}}");
        signIn();
        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        wallet.findViewById(R.id.rl_myBalance).performClick();
        MyPrePayActivity prepay = open(wallet, MyPrePayActivity.class);
        // The three backend figures map to these views: total to tv_amount, availablePredeposit to
        // tv_total, freezePredeposit to tv_frozen.
        assertTrue(AppRun.waitFor(() -> "80.00".equals(text(prepay, R.id.tv_amount).getText().toString()), 5000));
        assertEquals("56.50", text(prepay, R.id.tv_total).getText().toString());
        assertEquals("23.50", text(prepay, R.id.tv_frozen).getText().toString());
    }

    @Test
    public void aTopUpSendsTheAmountAndGoesOnToPayment() throws Exception {
        StubBackend backend = AppRun.backend();
        // Cleared so the null check below cannot see a recharge request from an earlier test.
        backend.clearRequests();
        backend.answer("p/app/predeposit/recharge", "{\"status\":1,\"msg\":\"ok\",\"result\":{\"subNumber\":\"R100\"}}");
        signIn();
        MyPrePayActivity prepay = Robolectric.buildActivity(MyPrePayActivity.class).setup().get();
        prepay.findViewById(R.id.rl_charge).performClick();
        PrePayChargeActivity charge = open(prepay, PrePayChargeActivity.class);
        charge.findViewById(R.id.btn_send).performClick();
        assertEquals(PrepayChargeDetailActivity.class.getName(), AppRun.nextStarted(charge).getComponent().getClassName());
        EditText amount = charge.findViewById(R.id.et_amount);

        // 0.005 is below the smallest amount the screen accepts, so it is refused locally with a
        // toast.
        amount.setText("0.005");
        charge.findViewById(R.id.tv_confirm).performClick();
        assertEquals("最低充值1分钱", ShadowToast.getTextOfLatestToast());
        // Lets 300 ms pass, so a recharge request sent in the background would be logged before
        // the null check.
        AppRun.waitFor(() -> false, 300);
        assertNull(last(backend, "p/app/predeposit/recharge"));

        amount.setText("25");
        charge.findViewById(R.id.tv_confirm).performClick();
        assertTrue(AppRun.waitFor(() -> last(backend, "p/app/predeposit/recharge") != null, 5000));
        // The amount is sent exactly as typed, "25", not reformatted.
        assertEquals("25", last(backend, "p/app/predeposit/recharge").fields.get("amount"));
        assertTrue(AppRun.waitFor(charge::isFinishing, 5000));
        Intent pay = AppRun.nextStarted(charge);
        assertEquals(ChoosePayModeActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("prepay", pay.getStringExtra("flag"));
        // The payment screen gets the typed amount together with the subNumber the backend
        // returned, bundled in one serializable object.
        PrepayChargeResultDto dto = (PrepayChargeResultDto) pay.getSerializableExtra("prepayDto");
        assertEquals("25", dto.getAmount());
        assertEquals("R100", dto.getSubNumber());
    }

    @Test
    public void aTopUpOfALoneDecimalPointIsRefusedWithAMessage() throws Exception {
        StubBackend backend = AppRun.backend();
        backend.clearRequests();
        signIn();
        MyPrePayActivity prepay = Robolectric.buildActivity(MyPrePayActivity.class).setup().get();
        prepay.findViewById(R.id.rl_charge).performClick();
        PrePayChargeActivity charge = open(prepay, PrePayChargeActivity.class);
        ((EditText) charge.findViewById(R.id.et_amount)).setText(".");
        charge.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请输入正确的充值金额！", ShadowToast.getTextOfLatestToast());
        assertNull(last(backend, "p/app/predeposit/recharge"));
    }

    @Test
    public void aWithdrawalWithoutTheBalanceIsRefusedWithAMessage() throws Exception {
        StubBackend backend = AppRun.backend();
        backend.clearRequests();
        backend.answer("p/app/predeposit/withdrawals", "{\"status\":0,\"msg\":\"busy\",\"result\":null}");
        signIn();
        MyPrePayActivity prepay = Robolectric.buildActivity(MyPrePayActivity.class).setup().get();
        prepay.findViewById(R.id.rl_getCash).performClick();
        PrepayGetCashActivity cash = open(prepay, PrepayGetCashActivity.class);
        // When the balance request fails, the backend's msg is shown as the toast.
        assertTrue(AppRun.waitFor(() -> "busy".equals(ShadowToast.getTextOfLatestToast()), 5000));

        ((EditText) cash.findViewById(R.id.et_account)).setText("Toy Fan");
        ((EditText) cash.findViewById(R.id.et_banckcode)).setText("fan@example.com");
        ((EditText) cash.findViewById(R.id.et_code)).setText("123456");
        ((EditText) cash.findViewById(R.id.et_amount)).setText("50");
        // With no balance known, even a filled form is refused before anything is saved.
        cash.findViewById(R.id.btnSubmit).performClick();
        assertEquals("可提现额度获取失败，请稍后重试！", ShadowToast.getTextOfLatestToast());
        assertNull(last(backend, "p/app/predeposit/withdrawalsSave"));
    }

    @Test
    public void aWithdrawalSendsTheFormAndIsRefusedAboveTheBalance() throws Exception {
        StubBackend backend = AppRun.backend();
        backend.clearRequests();
        backend.answer("p/app/predeposit/withdrawals", "{\"status\":1,\"msg\":\"ok\",\"result\":{\"availablePredeposit\":\"56.50\"}}");
        backend.answer("p/app/predeposit/sendSmsCodeForApp", "{\"status\":1,\"msg\":\"ok\",\"result\":null}");
        backend.answer("p/app/predeposit/withdrawalsSave", "{\"status\":1,\"msg\":\"ok\",\"result\":null}");
        signIn();
        MyPrePayActivity prepay = Robolectric.buildActivity(MyPrePayActivity.class).setup().get();
        prepay.findViewById(R.id.rl_getCash).performClick();
        PrepayGetCashActivity cash = open(prepay, PrepayGetCashActivity.class);
        // The available balance from the withdrawals answer is shown in tv_total and is the limit
        // checked below.
        assertTrue(AppRun.waitFor(() -> "56.50".equals(text(cash, R.id.tv_total).getText().toString()), 5000));

        cash.findViewById(R.id.btn_sendMsg).performClick();
        // The send button turns disabled once the code request has gone out.
        assertTrue(AppRun.waitFor(() -> !cash.findViewById(R.id.btn_sendMsg).isEnabled(), 5000));
        assertEquals("phone", last(backend, "p/app/predeposit/sendSmsCodeForApp").fields.get("authType"));

        ((EditText) cash.findViewById(R.id.et_account)).setText("Toy Fan");
        ((EditText) cash.findViewById(R.id.et_banckcode)).setText("fan@example.com");
        ((EditText) cash.findViewById(R.id.et_code)).setText("123456");
        ((EditText) cash.findViewById(R.id.et_amount)).setText("60");
        // 60 is above the 56.50 available, so it is refused with a toast and nothing is sent.
        cash.findViewById(R.id.btnSubmit).performClick();
        assertEquals("超出可提现额度！", ShadowToast.getTextOfLatestToast());

        ((EditText) cash.findViewById(R.id.et_amount)).setText("50");
        cash.findViewById(R.id.btnSubmit).performClick();
        // The field names the backend gets differ from the view ids: bankUser, bankNo and
        // authCode.
        StubBackend.Request request = TestSteps.sent(backend, "p/app/predeposit/withdrawalsSave");
        assertEquals("50", request.fields.get("amount"));
        assertEquals("Toy Fan", request.fields.get("bankUser"));
        assertEquals("fan@example.com", request.fields.get("bankNo"));
        assertEquals("123456", request.fields.get("authCode"));
        assertTrue(AppRun.waitFor(cash::isFinishing, 5000));
        // Only one save request was made, because the refused 60 attempt sent nothing.
        assertEquals(1, backend.requests().stream().filter(r -> r.route.equals("p/app/predeposit/withdrawalsSave")).count());
    }

    @Test
    public void theBillAndAccountDetailListTheirRecords() throws Exception {
        StubBackend backend = AppRun.backend();
        // One bill record, whose numeric recordMoney 19.9 is shown with a unit suffix.
        backend.answer("p/expensesRecord", "{\"status\":1,\"msg\":\"ok\",\"result\":{\"recharges\":{\"pageCount\":1,"
                + "\"resultList\":[{\"recordRemark\":\"Robot kit\",\"recordMoney\":19.9,\"recordDate\":1500000000000}]}}}");
        // Two log rows, the second with a negative amount, to check both order and sign.
        backend.answer("p/prodepositLogs", "{\"status\":1,\"msg\":\"ok\",\"result\":{\"pdCashLogs\":{\"pageCount\":1,\"curPageNO\":1,"
                + "\"resultList\":[{\"logDesc\":\"Top-up\",\"amount\":25.0,\"addTime\":1500000000000},"
                + "{\"logDesc\":\"Withdrawal\",\"amount\":-10.0,\"addTime\":1500000000000}]}}}");
        signIn();
        MyPrePayActivity prepay = Robolectric.buildActivity(MyPrePayActivity.class).setup().get();

        prepay.findViewById(R.id.rl_bill).performClick();
        SpendListActivity bill = open(prepay, SpendListActivity.class);
        RecyclerView bills = bill.findViewById(R.id.recyclerView);
        assertTrue(AppRun.waitFor(() -> "Robot kit".equals(rowText(bills, 0, R.id.tv_content)), 5000));
        // The numeric 19.9 is printed as "19.9" followed by the unit.
        assertEquals("19.9元", rowText(bills, 0, R.id.tv_money));

        prepay.findViewById(R.id.rl_accountDetail).performClick();
        BalanaceDetailActivity detail = open(prepay, BalanaceDetailActivity.class);
        RecyclerView logs = detail.findViewById(R.id.recyclerView);
        assertTrue(AppRun.waitFor(() -> logs.getAdapter().getItemCount() == 2, 5000));
        assertEquals("Withdrawal", rowText(logs, 1, R.id.tv_content));
        // The double -10.0 keeps its sign and one decimal place when shown.
        assertEquals("-10.0元", rowText(logs, 1, R.id.tv_money));
    }
}
