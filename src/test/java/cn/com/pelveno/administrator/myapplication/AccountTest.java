/*
 * Robolectric tests that drive the account screens: sign-up, SMS sign-in, password reset and
 * change, account details, sign-out and feedback. Each test types into views and clicks, then
 * checks which routes reached the stub backend and with which fields. A test scripts the backend's
 * answer for each route before it acts. Asynchronous results are awaited with AppRun.waitFor,
 * which polls a condition until a timeout. Screens started by a click are taken from
 * AppRun.nextStarted and launched explicitly.
 */
package cn.com.pelveno.administrator.myapplication;

import android.app.Activity;
import android.app.Dialog;
import android.provider.Settings;
import android.widget.CheckBox;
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
import cn.com.pelveno.administrator.myapplication.activity.AccountManageActivity;
import cn.com.pelveno.administrator.myapplication.activity.FeedbackActivity;
import cn.com.pelveno.administrator.myapplication.activity.ForgetActivity;
import cn.com.pelveno.administrator.myapplication.activity.LoginActivity;
import cn.com.pelveno.administrator.myapplication.activity.RegisterActivity;
import cn.com.pelveno.administrator.myapplication.activity.SettingActivity;
import cn.com.pelveno.administrator.myapplication.activity.UpdatePsdActivity;
import cn.com.pelveno.administrator.myapplication.utils.AppUtils;

import static cn.com.pelveno.administrator.myapplication.TestSteps.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Generic success envelope: status 1 and a null result.
     */
    private static final String OK = "{\"status\":1,\"msg\":\"ok\",\"result\":null}";
    /**
     * Sign-in answer; the SMS test reads userId u8 back from the app after signing in with it.
     */
    private static final String SIGNED_IN = "{\"status\":1,\"msg\":\"ok\",\"result\":{\"userId\":\"u8\","
            + "\"accessToken\":\"t8\",\"userName\":\"13800138000\",\"loginName\":\"New Fan\"}}";

    private StubBackend backend;

    @Before
    public void setUp() throws Exception {
        // AppRun.backend() returns the backend the app talks to. Clearing its request log lets
        // sent() and nothingSent() see only this test's requests.
        backend = AppRun.backend();
        backend.clearRequests();
        // A device has an id; the host's is unset.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
    }

    /**
     * The condition never holds, so this always waits the full 300 ms and then checks that no
     * request for route was recorded. It only covers requests made within that window.
     */
    private boolean nothingSent(String route) {
        AppRun.waitFor(() -> false, 300);
        return backend.requests().stream().noneMatch(r -> r.route.equals(route));
    }

    /**
     * Runs LoginActivity through its full start-up, then lets 200 ms pass before the test touches
     * its views.
     */
    private static LoginActivity openLogin() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AppRun.waitFor(() -> false, 200);
        return login;
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Clicks btn_positive on the most recently shown dialog; the test fails with an exception if
     * no dialog was shown or that button is absent.
     */
    private static void confirmLatestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_positive).performClick();
    }

    @Test
    public void signUpSendsWhatWasTypedThenSignsIn() throws Exception {
        // All three routes are scripted up front because the flow calls them in turn: code
        // request, registration, then the automatic login.
        backend.answer("sendRegSMSCode", OK);
        backend.answer("userReg", OK);
        backend.answer("login", SIGNED_IN);
        LoginActivity login = openLogin();
        login.findViewById(R.id.btn_register).performClick();
        // Robolectric does not start the next activity by itself, so the intent fired from the
        // login screen is launched here to get a live RegisterActivity.
        RegisterActivity register = AppRun.<RegisterActivity>launch(AppRun.nextStarted(login)).get();

        type(register, R.id.editMobilePhone, "13800138000");
        type(register, R.id.editPassword, "toys2024");
        register.findViewById(R.id.btn_sendMsg).performClick();
        StubBackend.Request code = sent(backend, "sendRegSMSCode");
        assertEquals("13800138000", code.fields.get("mobile"));

        type(register, R.id.editMSG, "246810");
        ((CheckBox) register.findViewById(R.id.cb_agreement)).setChecked(true);
        register.findViewById(R.id.btnRegSubmit).performClick();
        StubBackend.Request reg = sent(backend, "userReg");
        assertEquals("13800138000", reg.fields.get("mobile"));
        assertEquals("toys2024", reg.fields.get("password"));
        assertEquals("246810", reg.fields.get("mobileCode"));

        // Registered users are signed in with what they typed.
        assertTrue(AppRun.waitFor(AppUtils::isLogin, 5000));
        // The automatic login reuses the password typed in the form.
        assertEquals("toys2024", sent(backend, "login").fields.get("password"));
        // A result code of RESULT_OK together with finishing means the register screen closes and
        // reports success to whatever started it.
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        assertTrue(register.isFinishing());
    }

    /**
     * Each typed value re-checks the buttons' enabled state. The code button needs an 11-digit
     * number with an accepted prefix: 13800138000 passes, while 1380013800 and 12800138000 do not.
     * Submit rejects passwords of 5 and 17 characters and accepts 8.
     */
    @Test
    public void signUpButtonsFollowTheMobileAndPasswordRules() throws Exception {
        // Built directly, because these checks need no backend answers.
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        TextView getCode = register.findViewById(R.id.btn_sendMsg);
        TextView submit = register.findViewById(R.id.btnRegSubmit);

        type(register, R.id.editMobilePhone, "1380013800");
        assertFalse("ten digits", getCode.isEnabled());
        type(register, R.id.editMobilePhone, "12800138000");
        assertFalse("no such mobile prefix", getCode.isEnabled());
        type(register, R.id.editMobilePhone, "13800138000");
        assertTrue(getCode.isEnabled());

        type(register, R.id.editMSG, "246810");
        type(register, R.id.editPassword, "toy12");
        assertFalse("five characters", submit.isEnabled());
        type(register, R.id.editPassword, "togr6248taeq8166n");
        assertFalse("seventeen characters", submit.isEnabled());
        type(register, R.id.editPassword, "toys2024");
        assertTrue(submit.isEnabled());

        // Without the agreement accepted nothing is sent.
        submit.performClick();
        // The checkbox is still unchecked, so submit only shows this toast.
        assertEquals("请先点击同意协议", ShadowToast.getTextOfLatestToast());
        assertTrue(nothingSent("userReg"));
    }

    @Test
    public void smsSignInSendsTheMobileAndCodeAndKeepsTheToken() throws Exception {
        backend.answer("sendSMSCodeByLogin", OK);
        backend.answer("smsLogin", SIGNED_IN);
        LoginActivity login = openLogin();
        // tv_phone switches the login screen to SMS mode, and et_code exists only after the
        // switch, hence the wait.
        login.findViewById(R.id.tv_phone).performClick();
        assertTrue(AppRun.waitFor(() -> login.findViewById(R.id.et_code) != null, 2000));
        TextView getCode = login.findViewById(R.id.tv_get_code);
        TextView signIn = login.findViewById(R.id.btn_login);

        type(login, R.id.et_phone, "13800138000");
        type(login, R.id.et_code, "135790");
        // Submit stays disabled until a code has been requested, even with both fields filled.
        assertFalse("no code was asked for yet", signIn.isEnabled());

        getCode.performClick();
        assertEquals("13800138000", sent(backend, "sendSMSCodeByLogin").fields.get("mobile"));
        // Waits until the code button shows text, then types the code again so the field change
        // re-checks whether submit is enabled.
        assertTrue(AppRun.waitFor(() -> !getCode.getText().toString().isEmpty(), 3000));
        type(login, R.id.et_code, "135790");
        assertTrue(signIn.isEnabled());
        signIn.performClick();

        StubBackend.Request request = sent(backend, "smsLogin");
        assertEquals("13800138000", request.fields.get("mobile"));
        assertEquals("135790", request.fields.get("mobileCode"));
        // deviceId is the ANDROID_ID put in setUp.
        assertEquals("device-1", request.fields.get("deviceId"));
        assertTrue(AppRun.waitFor(AppUtils::isLogin, 5000));
        // The user id comes from the SIGNED_IN answer to smsLogin.
        assertEquals("u8", AppUtils.getUserId());
    }

    @Test
    public void aForgottenPasswordIsResetWithTheSmsCode() throws Exception {
        backend.answer("sendSMSCode", OK);
        backend.answer("forgetPwd", OK);
        LoginActivity login = openLogin();
        // tv_forget_pwd exists only after tv_accounts has switched the login screen, hence the
        // wait.
        login.findViewById(R.id.tv_accounts).performClick();
        assertTrue(AppRun.waitFor(() -> login.findViewById(R.id.tv_forget_pwd) != null, 2000));
        login.findViewById(R.id.tv_forget_pwd).performClick();
        ForgetActivity forget = AppRun.<ForgetActivity>launch(AppRun.nextStarted(login)).get();

        type(forget, R.id.editMobilePhone, "13800138000");
        type(forget, R.id.editPassword, "newToys1");
        type(forget, R.id.editPasswordConfirm, "newToys2");
        forget.findViewById(R.id.btn_sendMsg).performClick();
        // The code is requested only when the password and its confirmation match, so newToys1
        // against newToys2 sends nothing.
        assertTrue("the passwords differ", nothingSent("sendSMSCode"));

        type(forget, R.id.editPasswordConfirm, "newToys1");
        forget.findViewById(R.id.btn_sendMsg).performClick();
        assertEquals("13800138000", sent(backend, "sendSMSCode").fields.get("mobile"));
        type(forget, R.id.editMSG, "112233");
        // The test waits for the send button to turn disabled after the code request before it
        // submits.
        assertTrue(AppRun.waitFor(() -> !forget.findViewById(R.id.btn_sendMsg).isEnabled(), 3000));
        forget.findViewById(R.id.btnRegSubmit).performClick();

        StubBackend.Request reset = sent(backend, "forgetPwd");
        assertEquals("13800138000", reset.fields.get("mobile"));
        // The reset names its fields code and newPwd, whereas userReg used mobileCode and
        // password.
        assertEquals("112233", reset.fields.get("code"));
        assertEquals("newToys1", reset.fields.get("newPwd"));
        assertTrue(AppRun.waitFor(forget::isFinishing, 3000));
    }

    @Test
    public void accountDetailsShowTheUsersInfo() throws Exception {
        TestSteps.signIn();
        // nickName is empty, so the name view is expected to fall back to userName; sex M is shown
        // as its display text.
        backend.answer("p/userInfo", "{\"status\":1,\"msg\":\"ok\",\"result\":{\"userName\":\"toyfan\","
                + "\"nickName\":\"\",\"sex\":\"M\",\"mobile\":\"13800138000\",\"commonAddr\":\"Shantou Road 1\"}}");
        AccountManageActivity account = Robolectric.buildActivity(AccountManageActivity.class).setup().get();

        TextView name = account.findViewById(R.id.tvUserName);
        // A non-empty name shows that the userInfo answer has been applied before the other views
        // are read.
        assertTrue(AppRun.waitFor(() -> name.getText().length() > 0, 5000));
        assertEquals("no nickname: the user name", "toyfan", name.getText().toString());
        assertEquals("男", ((TextView) account.findViewById(R.id.tvSex)).getText().toString());
        assertEquals("13800138000", ((TextView) account.findViewById(R.id.tv_phone)).getText().toString());
        assertEquals("Shantou Road 1", ((TextView) account.findViewById(R.id.tv_commAddr)).getText().toString());
    }

    @Test
    public void changingThePasswordSendsItWithTheCodeAndSignsOut() throws Exception {
        TestSteps.signIn();
        // getUserMobile fills the mobile field of the change screen, and the test waits for it
        // before requesting a code.
        backend.answer("p/getUserMobile", "{\"status\":1,\"msg\":\"ok\",\"result\":\"13800138000\"}");
        backend.answer("p/sendForgetSMSCode", OK);
        backend.answer("p/changePwd", OK);
        AccountManageActivity account = Robolectric.buildActivity(AccountManageActivity.class).setup().get();
        account.findViewById(R.id.rl_password).performClick();
        UpdatePsdActivity update = AppRun.<UpdatePsdActivity>launch(AppRun.nextStarted(account)).get();

        TextView mobile = update.findViewById(R.id.editMobilePhone);
        assertTrue(AppRun.waitFor(() -> mobile.getText().length() > 0, 5000));
        update.findViewById(R.id.tv_sendMsg).performClick();
        assertEquals("13800138000", sent(backend, "p/sendForgetSMSCode").fields.get("mobile"));
        type(update, R.id.editPassword, "newToys1");
        type(update, R.id.editPasswordConfirm, "newToys1");
        type(update, R.id.editMSG, "445566");
        update.findViewById(R.id.btnRegSubmit).performClick();

        StubBackend.Request change = sent(backend, "p/changePwd");
        assertEquals("445566", change.fields.get("code"));
        assertEquals("newToys1", change.fields.get("newPwd"));
        assertEquals("13800138000", change.fields.get("mobile"));
        // A successful change signs the user out, and the next intent started by the change screen
        // opens LoginActivity.
        assertTrue(AppRun.waitFor(() -> !AppUtils.isLogin(), 5000));
        assertEquals(LoginActivity.class.getName(), AppRun.nextStarted(update).getComponent().getClassName());
    }

    @Test
    public void signingOutClearsTheTokenOnlyWhenTheServerAgrees() throws Exception {
        TestSteps.signIn();
        // Status 0 is a refusal, so the first logout must leave the session in place and the
        // settings screen open.
        backend.answer("p/logout", "{\"status\":0,\"msg\":\"try again\",\"result\":null}");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.btnLogout).performClick();
        confirmLatestDialog();
        // The 300 ms wait lets the refusal be handled before isLogin is read.
        sent(backend, "p/logout");
        AppRun.waitFor(() -> false, 300);
        assertTrue(AppUtils.isLogin());
        assertFalse(settings.isFinishing());

        // Re-scripting the same route makes the second attempt succeed.
        backend.answer("p/logout", OK);
        settings.findViewById(R.id.btnLogout).performClick();
        confirmLatestDialog();
        assertTrue(AppRun.waitFor(() -> !AppUtils.isLogin(), 5000));
        assertTrue(settings.isFinishing());
    }

    @Test
    public void feedbackFromSettingsSendsTheTypeTextAndMobile() throws Exception {
        // One feedback type with code 3; the test expects its name to be shown and its code to be
        // sent.
        backend.answer("app/feedbacktypes", "{\"status\":1,\"msg\":\"ok\",\"result\":[{\"code\":3,\"name\":\"Delivery\"}]}");
        backend.answer("p/submitFeedback", OK);
        TestSteps.signIn();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.mtv_review).performClick();
        FeedbackActivity feedback = AppRun.<FeedbackActivity>launch(AppRun.nextStarted(settings)).get();

        type(feedback, R.id.et_content, "The robot arrived late");
        type(feedback, R.id.et_phone, "13800138000");
        feedback.findViewById(R.id.btn_commit).performClick();
        // Submitting before a type is chosen shows a toast, and the test expects nothing else.
        assertEquals("no type chosen", "请选择反馈类型 !", ShadowToast.getTextOfLatestToast());

        feedback.findViewById(R.id.tv_type).performClick();
        // A fixed wait gives the type dialog fragment time to be added.
        AppRun.waitFor(() -> false, 500);
        FeedbackActivity.SelectorTypeDialog types = null;
        // The last matching fragment is kept; if none matches, types stays null and getView()
        // below throws.
        for (android.support.v4.app.Fragment f : feedback.getSupportFragmentManager().getFragments()) {
            if (f instanceof FeedbackActivity.SelectorTypeDialog) {
                types = (FeedbackActivity.SelectorTypeDialog) f;
            }
        }
        android.view.ViewGroup title = types.getView().findViewById(R.id.ll_title);
        // Clicks the first TextView in ll_title; with one type scripted, that click must choose
        // Delivery.
        for (int i = 0; i < title.getChildCount(); i++) {
            if (title.getChildAt(i) instanceof TextView) {
                title.getChildAt(i).performClick();
                break;
            }
        }
        assertEquals("Delivery", ((TextView) feedback.findViewById(R.id.tv_type)).getText().toString());
        feedback.findViewById(R.id.btn_commit).performClick();

        StubBackend.Request request = sent(backend, "p/submitFeedback");
        // The type is sent as its code, 3, not as its name.
        assertEquals("3", request.fields.get("type"));
        assertEquals("The robot arrived late", request.fields.get("content"));
        assertEquals("13800138000", request.fields.get("mobile"));
        assertTrue(AppRun.waitFor(feedback::isFinishing, 3000));
    }
}
