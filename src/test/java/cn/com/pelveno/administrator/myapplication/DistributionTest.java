/*
 * Covers the promoter side of the app: the personal centre's way in, the commission summary, the
 * application form and its status panels, withdrawing cash, and the withdrawal history. Each test
 * signs in, primes StubBackend routes with canned answers, and launches a screen through AppRun.
 * It then polls with AppRun.waitFor until the answer shows on screen before checking views, toasts
 * and recorded requests. Navigation is checked by reading the class of the next started intent
 * rather than opening the target. text and type read and fill views by id, and openApplication
 * opens the form once its rules have been fetched.
 */
package cn.com.pelveno.administrator.myapplication;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.StubBackend;
import cn.com.pelveno.administrator.myapplication.base.MainActivity;
import cn.com.pelveno.administrator.myapplication.distribution.ApplyForPromorter;
import cn.com.pelveno.administrator.myapplication.distribution.GetCashActivity;
import cn.com.pelveno.administrator.myapplication.distribution.HistoryOfGetCashActivity;
import cn.com.pelveno.administrator.myapplication.distribution.MyDistributionActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DistributionTest {

    /**
     * Route for fetching the application's rules or status. It is answered and looked up in
     * several tests, as is the submission route below.
     */
    private static final String APPLY = "p/appPromoter/applyPromoter";
    private static final String SUBMIT = "p/appPromoter/submitPromoter";

    /**
     * Returns the current text of a TextView by id, as a String for equality checks.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The personal centre's way in, for a user the backend does or doesn't know as a promoter. */
    private static String distributionFromMine(StubBackend backend, boolean promoter) throws Exception {
        // The boolean is spliced in as a bare JSON true or false. In the test below it alone
        // decides where the distribution entry leads.
        backend.answer("p/userCenter", "{\"status\":1,\"msg\":\"ok\",\"result\":{\"nickName\":\"Toy Fan\",\"promoter\":" + promoter + "}}");
        // homeTag 3 opens the main screen on the personal centre tab.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("homeTag", 3);
        MainActivity main = (MainActivity) AppRun.launch(intent).get();
        // The nickname appearing proves the user centre answer has been applied before the tap
        // acts on the promoter flag.
        assertTrue(AppRun.waitFor(() -> text(main, R.id.tv_nickname).equals("Toy Fan"), 5000));
        main.findViewById(R.id.miv_distribution).performClick();
        // Returns only the class name of the screen the tap starts. Each call launches the main
        // screen afresh, so the two calls in the test are separate.
        return AppRun.nextStarted(main).getComponent().getClassName();
    }

    @Test
    public void theMineTabOpensTheSummaryForAPromoterAndTheApplicationForOthers() throws Exception {
        StubBackend backend = AppRun.backend();
        TestSteps.signIn();
        // false leads to the application form and true to the summary.
        assertEquals(ApplyForPromorter.class.getName(), distributionFromMine(backend, false));
        assertEquals(MyDistributionActivity.class.getName(), distributionFromMine(backend, true));
    }

    @Test
    public void theSummaryShowsTheCommissionsAndLeadsToWithdrawing() throws Exception {
        StubBackend backend = AppRun.backend();
        TestSteps.signIn();
        backend.answer("p/appPromoter/myPromoter", "{\"status\":1,\"msg\":\"ok\",\"result\":{\"totalDistCommis\":\"50.00\","
                + "\"settledDistCommis\":\"30.00\",\"unsettleDistCommis\":\"20.00\",\"firstCount\":\"3\",\"firstDistCommis\":\"12.00\","
                + "\"secondCount\":\"2\",\"secondDistCommis\":\"8.00\",\"thirdCount\":\"1\",\"thirdDistCommis\":\"2.00\"}}");
        MyDistributionActivity summary = (MyDistributionActivity) AppRun.launch(
                new Intent(RuntimeEnvironment.getApplication(), MyDistributionActivity.class)).get();
        // The withdrawable amount comes from settledDistCommis, which is 30.00 here, not from the
        // 50.00 total.
        assertTrue(AppRun.waitFor(() -> text(summary, R.id.tv_cashable).equals("可提现金额: 30.00 元"), 5000));
        assertTrue(text(summary, R.id.tv_total).contains("50.00"));
        // firstCount 3 fills the first-level headcount. secondDistCommis 8.00 then appears with a
        // plus sign as the second-level earnings.
        assertEquals("数量:  3  人", text(summary, R.id.tv_nextlevelnum));
        assertEquals("+8.00 元", text(summary, R.id.tv_next2level_money));

        summary.findViewById(R.id.tv_cash).performClick();
        // Each button starts its own screen, and the started intent is read after each tap.
        assertEquals(GetCashActivity.class.getName(), AppRun.nextStarted(summary).getComponent().getClassName());
        summary.findViewById(R.id.tv_cash_history).performClick();
        assertEquals(HistoryOfGetCashActivity.class.getName(), AppRun.nextStarted(summary).getComponent().getClassName());
    }

    /**
     * Answers the rules route, opens the form and waits for the rules request to be recorded. A
     * further 300 ms with a condition that never holds gives the answer time to reach the views
     * before the caller checks them.
     */
    private static ApplyForPromorter openApplication(StubBackend backend, String rules) throws Exception {
        backend.answer(APPLY, rules);
        ApplyForPromorter apply = (ApplyForPromorter) AppRun.launch(
                new Intent(RuntimeEnvironment.getApplication(), ApplyForPromorter.class)).get();
        assertTrue(AppRun.waitFor(() -> TestSteps.last(backend, APPLY) != null, 5000));
        AppRun.waitFor(() -> false, 300);
        return apply;
    }

    @Test
    public void theApplicationChecksTheFieldsTheRulesAskForThenWaits() throws Exception {
        StubBackend backend = AppRun.backend();
        TestSteps.signIn();
        backend.clearRequests();
        // Name and mail are required, and phone and address are not.
        ApplyForPromorter apply = openApplication(backend, "{\"status\":1,\"msg\":\"ok\",\"result\":"
                + "{\"chkRealName\":1,\"chkMail\":1,\"chkMobile\":0,\"chkAddr\":0}}");
        // Fields whose check is 0 are hidden.
        assertEquals(View.GONE, apply.findViewById(R.id.ll_phone).getVisibility());
        assertEquals(View.GONE, apply.findViewById(R.id.ll_area).getVisibility());

        apply.findViewById(R.id.btnAdd).performClick();
        // Submitting an empty form shows the missing-name toast at once, with no network wait.
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
        type(apply, R.id.editAddressName, "Ann Lee");
        type(apply, R.id.editAddressMobile, "ann@toys");
        apply.findViewById(R.id.btnAdd).performClick();
        assertEquals("邮箱格式非法,请重新填写！", ShadowToast.getTextOfLatestToast());
        AppRun.waitFor(() -> false, 300);
        // After 300 ms no submission has been recorded, so both refusals happened on the device.
        assertNull(TestSteps.last(backend, SUBMIT));

        backend.answer(SUBMIT, "{\"status\":1,\"msg\":\"ok\"}");
        type(apply, R.id.editAddressMobile, "ann@toys.cn");
        apply.findViewById(R.id.btnAdd).performClick();
        // An accepted submission swaps the form for the waiting panel.
        assertTrue(AppRun.waitFor(() -> apply.findViewById(R.id.ll_waitting).getVisibility() == View.VISIBLE, 5000));
        assertEquals(View.GONE, apply.findViewById(R.id.ll_content).getVisibility());
        StubBackend.Request sent = TestSteps.last(backend, SUBMIT);
        assertEquals("Ann Lee", sent.fields.get("realName"));
        assertEquals("ann@toys.cn", sent.fields.get("userMail"));
        // With the phone check off, no verifyCode field is sent.
        assertFalse(sent.fields.containsKey("verifyCode"));
    }

    @Test
    public void thePhoneCheckSendsACodeToTheKnownNumberAndNeedsItBack() throws Exception {
        StubBackend backend = AppRun.backend();
        TestSteps.signIn();
        backend.clearRequests();
        // With the phone check on, the answer's userMobile is shown as is in tv_MobilePhone.
        ApplyForPromorter apply = openApplication(backend, "{\"status\":1,\"msg\":\"ok\",\"result\":"
                + "{\"chkRealName\":0,\"chkMail\":0,\"chkMobile\":1,\"chkAddr\":0,\"userMobile\":\"13800000000\"}}");
        assertEquals("13800000000", text(apply, R.id.tv_MobilePhone));

        backend.answer("p/sendForgetSMSCode", "{\"status\":1,\"msg\":\"ok\"}");
        apply.findViewById(R.id.btn_sendMsg).performClick();
        // The send button is disabled once the code request goes out. The number sent is the known
        // one, not one the user typed.
        assertTrue(AppRun.waitFor(() -> !apply.findViewById(R.id.btn_sendMsg).isEnabled(), 5000));
        assertEquals("13800000000", TestSteps.last(backend, "p/sendForgetSMSCode").fields.get("mobile"));

        apply.findViewById(R.id.btnAdd).performClick();
        // An empty code is refused before any submission.
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        backend.answer(SUBMIT, "{\"status\":0,\"msg\":\"wrong code\"}");
        type(apply, R.id.editMSG, "4321");
        apply.findViewById(R.id.btnAdd).performClick();
        // A status 0 reply shows its msg as the toast and leaves the form visible for another try.
        assertTrue(AppRun.waitFor(() -> "wrong code".equals(ShadowToast.getTextOfLatestToast()), 5000));
        StubBackend.Request sent = TestSteps.last(backend, SUBMIT);
        assertEquals("13800000000", sent.fields.get("userMobile"));
        // The submission carries the known number as userMobile and the typed code as verifyCode.
        assertEquals("4321", sent.fields.get("verifyCode"));
        assertEquals(View.VISIBLE, apply.findViewById(R.id.ll_content).getVisibility());
    }

    @Test
    public void aRefusedApplicantMayApplyAgainAndAPendingOneWaits() throws Exception {
        StubBackend backend = AppRun.backend();
        TestSteps.signIn();
        backend.clearRequests();
        // Status -1 marks a refused application, and the refusal panel replaces the form.
        ApplyForPromorter refused = openApplication(backend, "{\"status\":-1,\"msg\":\"refused\"}");
        assertEquals(View.VISIBLE, refused.findViewById(R.id.ll_refuse).getVisibility());
        assertEquals(View.GONE, refused.findViewById(R.id.ll_content).getVisibility());
        // The first rules request carries no reset field, and reapplying adds reset 0.
        assertFalse(TestSteps.last(backend, APPLY).fields.containsKey("reset"));

        // The reapply answer is a normal rules answer, so the form comes back and the refusal
        // panel goes.
        backend.answer(APPLY, "{\"status\":1,\"msg\":\"ok\",\"result\":{\"chkRealName\":1}}");
        refused.findViewById(R.id.tv_reapply).performClick();
        assertTrue(AppRun.waitFor(() -> "0".equals(TestSteps.last(backend, APPLY).fields.get("reset")), 5000));
        assertEquals(View.VISIBLE, refused.findViewById(R.id.ll_content).getVisibility());
        assertEquals(View.GONE, refused.findViewById(R.id.ll_refuse).getVisibility());

        // Status -2 marks an application still under review, shown as the waiting panel.
        ApplyForPromorter pending = openApplication(backend, "{\"status\":-2,\"msg\":\"pending\"}");
        assertEquals(View.VISIBLE, pending.findViewById(R.id.ll_waitting).getVisibility());
        assertEquals(View.GONE, pending.findViewById(R.id.ll_content).getVisibility());
    }

    @Test
    public void aWithdrawalNeedsAmountAndPasswordAndClosesOnceAccepted() throws Exception {
        StubBackend backend = AppRun.backend();
        TestSteps.signIn();
        backend.clearRequests();
        // The withdrawable amount arrives as the plain result string.
        backend.answer("p/appPromoter/toApplyCash", "{\"status\":1,\"msg\":\"ok\",\"result\":\"30.00\"}");
        GetCashActivity cash = (GetCashActivity) AppRun.launch(
                new Intent(RuntimeEnvironment.getApplication(), GetCashActivity.class)).get();
        assertTrue(AppRun.waitFor(() -> text(cash, R.id.tv_cash).equals("可提现金额 : 30.00 元"), 5000));
        // The take-all link copies the whole withdrawable amount, 30.00, into the amount field.
        cash.findViewById(R.id.tv_get_cash).performClick();
        assertEquals("30.00", text(cash, R.id.et_cash));

        cash.findViewById(R.id.btnCash).performClick();
        // With no password the request is refused on the device, confirmed by no applyCash request
        // after 300 ms.
        assertEquals("密码或提现金额不能为空，请重新输入", ShadowToast.getTextOfLatestToast());
        AppRun.waitFor(() -> false, 300);
        assertNull(TestSteps.last(backend, "p/appPromoter/applyCash"));

        backend.answer("p/appPromoter/applyCash", "{\"status\":0,\"msg\":\"wrong password\"}");
        type(cash, R.id.et_password, "pay123");
        // The amount and the typed password stay in place, so this tap and the next one submit the
        // same values.
        cash.findViewById(R.id.btnCash).performClick();
        assertTrue(AppRun.waitFor(() -> "wrong password".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // A refused withdrawal leaves the screen open.
        assertFalse(cash.isFinishing());
        StubBackend.Request sent = TestSteps.last(backend, "p/appPromoter/applyCash");
        assertEquals("30.00", sent.fields.get("money"));
        assertEquals("pay123", sent.fields.get("passwd"));

        // Status 1 closes the screen.
        backend.answer("p/appPromoter/applyCash", "{\"status\":1,\"msg\":\"ok\"}");
        cash.findViewById(R.id.btnCash).performClick();
        assertTrue(AppRun.waitFor(cash::isFinishing, 5000));
    }

    @Test
    public void theHistoryListsEachWithdrawal() throws Exception {
        StubBackend backend = AppRun.backend();
        TestSteps.signIn();
        backend.clearRequests();
        backend.answer("p/appPromoter/withdrawList", "{\"status\":1,\"msg\":\"ok\",\"result\":{\"currPage\":1,\"pageCount\":1,"
                + "\"resultList\":[{\"recordMoney\":30.0,\"recordRemark\":\"To bank card\",\"recordDate\":1700000000000}]}}");
        HistoryOfGetCashActivity history = (HistoryOfGetCashActivity) AppRun.launch(
                new Intent(RuntimeEnvironment.getApplication(), HistoryOfGetCashActivity.class)).get();
        RecyclerView rows = history.findViewById(R.id.recyclerView);
        // Waits until exactly one row is present and has its amount view before reading it.
        assertTrue(AppRun.waitFor(() -> rows.getChildCount() == 1 && rows.getChildAt(0).findViewById(R.id.tv_num) != null, 5000));
        // recordMoney 30.0 is shown as 30.0 with the unit appended, and the remark goes into
        // tv_time.
        assertEquals("30.0元", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_num)).getText().toString());
        assertEquals("To bank card", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_time)).getText().toString());
        // The first page is requested with curPageNO 1.
        assertEquals("1", TestSteps.last(backend, "p/appPromoter/withdrawList").fields.get("curPageNO"));
    }
}
