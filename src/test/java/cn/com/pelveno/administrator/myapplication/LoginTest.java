/*
 * Drives the login screen under Robolectric against a stub backend that records each request and
 * replies with canned JSON per route. Each test sets the route's answer before acting, opens the
 * screen, fills the account form and clicks, then polls the recorded requests and the app's login
 * state with AppRun.waitFor. The first two tests cover an accepted and a refused sign-in; the
 * third rebuilds the screen and counts its login fragments.
 */
package cn.com.pelveno.administrator.myapplication;

import android.provider.Settings;
import android.widget.Button;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import backend.StubBackend;
import cn.com.pelveno.administrator.myapplication.activity.LoginActivity;
import cn.com.pelveno.administrator.myapplication.fragment.LoginFragment;
import cn.com.pelveno.administrator.myapplication.utils.AppUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Builds the login screen, switches it to the account form by clicking tv_accounts and returns
     * once et_name exists or 2000 ms have passed; that wait's result is ignored, so a form that
     * never appears surfaces as a null view in the caller.
     */
    private LoginActivity openAccountLogin() {
        // A device has an id; the host's is unset.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // A condition that never holds makes waitFor spend the full 200 ms, giving the new screen
        // time before the click.
        AppRun.waitFor(() -> false, 200);
        login.findViewById(R.id.tv_accounts).performClick();
        AppRun.waitFor(() -> login.findViewById(R.id.et_name) != null, 2000);
        return login;
    }

    /**
     * First recorded request on the login route, or null while none has arrived; the tests poll it
     * until it is non-null.
     */
    private static StubBackend.Request loginRequest(StubBackend backend) {
        return backend.requests().stream().filter(r -> r.route.equals("login")).findFirst().orElse(null);
    }

    @Test
    public void signInSendsWhatWasTypedAndKeepsTheToken() throws Exception {
        StubBackend backend = AppRun.backend();
        // Cleared first so loginRequest can only find the request this test makes.
        backend.clearRequests();
        backend.answer("login", "{\"status\":1,\"msg\":\"ok\",\"result\":{\"userId\":\"u7\",\"accessToken\":\"t7\","
                + "\"userName\":\"toyfan\",\"loginName\":\"Toy Fan\",\"sign\":\"s7\",\"securiyCode\":\"c7\"}}");
        LoginActivity login = openAccountLogin();
        Button button = login.findViewById(R.id.btn_login);
        ((EditText) login.findViewById(R.id.et_name)).setText("toyfan");
        assertFalse("a password is still needed", button.isEnabled());
        ((EditText) login.findViewById(R.id.et_password)).setText("secret1");
        // Only with both fields filled does the button enable; the click below depends on it.
        assertTrue(button.isEnabled());
        button.performClick();

        assertTrue(AppRun.waitFor(() -> loginRequest(backend) != null, 5000));
        StubBackend.Request request = loginRequest(backend);
        assertEquals("toyfan", request.fields.get("loginName"));
        assertEquals("secret1", request.fields.get("password"));
        // The device id here is the ANDROID_ID set in openAccountLogin.
        assertEquals("device-1", request.fields.get("deviceId"));

        // A status 1 answer with userId u7 should leave the app signed in as u7 and close the
        // login screen.
        assertTrue(AppRun.waitFor(AppUtils::isLogin, 5000));
        assertEquals("u7", AppUtils.getUserId());
        assertTrue(login.isFinishing());
    }

    @Test
    public void aRefusedSignInKeepsNoToken() throws Exception {
        StubBackend backend = AppRun.backend();
        backend.clearRequests();
        backend.answer("login", "{\"status\":0,\"msg\":\"wrong password\",\"result\":null}");
        LoginActivity login = openAccountLogin();
        ((EditText) login.findViewById(R.id.et_name)).setText("toyfan");
        ((EditText) login.findViewById(R.id.et_password)).setText("secret2");
        login.findViewById(R.id.btn_login).performClick();

        assertTrue(AppRun.waitFor(() -> loginRequest(backend) != null, 5000));
        // A further 500 ms after the request is seen lets the refusal be handled, so the two
        // checks below can't pass just because the reply hasn't been processed yet.
        AppRun.waitFor(() -> false, 500);
        assertFalse(AppUtils.isLogin());
        // A refusal keeps the login screen open.
        assertFalse(login.isFinishing());
    }

    @Test
    public void aRebuiltLoginScreenShowsOneLoginForm() throws Exception {
        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class).setup();
        AppRun.waitFor(() -> false, 200);
        // A turn of the screen rebuilds it.
        LoginActivity login = screen.recreate().get();
        AppRun.waitFor(() -> false, 200);
        // Exactly one LoginFragment after recreate: a count of 2 would mean the rebuilt activity
        // added a form on top of the one the fragment manager restored.
        assertEquals(1, login.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof LoginFragment).count());
    }
}
