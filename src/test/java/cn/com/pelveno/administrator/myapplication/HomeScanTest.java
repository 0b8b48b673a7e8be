/*
 * Checks that the scan button on the main screen first asks for the camera permission and, once it
 * is granted, starts the custom code scanner. Robolectric records the request instead of showing a
 * dialog, so the test grants the permission and hands the grant back itself.
 */
package cn.com.pelveno.administrator.myapplication;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import cn.com.pelveno.administrator.myapplication.activity.CoustomCodeActivity;
import cn.com.pelveno.administrator.myapplication.base.MainActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeScanTest {

    @Test
    public void theHomeScanAsksTheMainScreenForTheCameraAndOpensTheScanner() throws Exception {
        AppRun.backend();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        main.findViewById(R.id.iv_scan).performClick();

        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, asked.requestedPermissions);
        // The grant is made in the shadow application as well as reported to the callback, so a
        // later permission check in the activity agrees with the granted result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(CoustomCodeActivity.class.getName(), AppRun.nextStarted(main).getComponent().getClassName());
    }
}
