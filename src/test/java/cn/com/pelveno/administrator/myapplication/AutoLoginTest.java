/*
 * Checks two things about the shop screen _ZhaotoysActivity. Opened after signIn, it must send a
 * login request built from the kept account and the device's Android id. The first switch to
 * another tab must leave only one fragment visible in the fragment container.
 */
package cn.com.pelveno.administrator.myapplication;

import android.content.Intent;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.StubBackend;
import cn.com.pelveno.administrator.myapplication.activity._ZhaotoysActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AutoLoginTest {

    @Test
    public void theShopScreenSignsTheKeptAccountInAgainAsTheLoginScreenDoes() throws Exception {
        StubBackend backend = AppRun.backend();
        backend.clearRequests();
        TestSteps.signIn();
        // Set after signIn and before the screen is built, so the deviceId asserted below carries
        // this value.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        Robolectric.buildActivity(_ZhaotoysActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), _ZhaotoysActivity.class)).setup();
        assertTrue(AppRun.waitFor(() -> TestSteps.last(backend, "login") != null, 5000));
        StubBackend.Request login = TestSteps.last(backend, "login");
        assertEquals("toyfan", login.fields.get("loginName"));
        assertEquals("secret1", login.fields.get("password"));
        assertEquals("Android", login.fields.get("platform"));
        assertEquals("device-1", login.fields.get("deviceId"));
    }

    @Test
    public void aShopTabOpenedTheFirstTimeHidesTheTabShownBefore() throws Exception {
        AppRun.backend();
        _ZhaotoysActivity shop = Robolectric.buildActivity(_ZhaotoysActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), _ZhaotoysActivity.class)).setup().get();
        shop.mRadioGroup.getChildAt(1).performClick();
        // The condition is never true, so this call only lets 300 ms pass for the tab switch to
        // settle; its result is ignored.
        AppRun.waitFor(() -> false, 300);
        // Counts the fragments in fm_container that are not hidden: one means the tab shown before
        // was hidden when the new one was added.
        assertEquals(1, shop.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getId() == R.id.fm_container && !f.isHidden()).count());
    }
}
