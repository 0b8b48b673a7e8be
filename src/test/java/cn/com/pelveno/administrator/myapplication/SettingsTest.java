/*
 * Checks that the signed-in settings screen shows the app's version, V1.0. The test also checks
 * that tapping the version check, answered by the stub with version 1.1, opens the update dialog
 * whose title names 1.1. The answer's url is the stub's own base address.
 */
package cn.com.pelveno.administrator.myapplication;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.StubBackend;
import cn.com.pelveno.administrator.myapplication.activity.SettingActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void settingsShowTheAppsVersionAndOfferANewerOne() throws Exception {
        StubBackend backend = AppRun.backend();
        TestSteps.signIn();
        // The reply names 1.1, which is newer than the shown V1.0; the screen's update offer
        // depends on that difference.
        backend.answer("sys/version.spr", "{\"result\":{\"code\":\"200\"},\"data\":{\"name\":\"1.1\",\"content\":\"Faster\","
                + "\"url\":\"" + backend.baseUrl() + "\"}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        assertEquals("V1.0", ((TextView) settings.findViewById(R.id.tv_version)).getText().toString());

        settings.findViewById(R.id.tv_version_check).performClick();
        // Waits until the latest dialog is the update dialog, recognised by its title view, since
        // the check's reply arrives asynchronously.
        assertTrue(AppRun.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.update_tv_title) != null, 5000));
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("发现新版本 1.1", ((TextView) update.findViewById(R.id.update_tv_title)).getText().toString());
    }
}
