/*
 * Opens the type-banner screen with key 3 and checks that tapping its publish button shows a popup
 * window.
 */
package cn.com.pelveno.administrator.myapplication;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.pelveno.administrator.myapplication.toysnews.newsui.IndexTypeBannerActivity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TypeBannerTest {

    @Test
    public void thePublishButtonOpensItsMenu() throws Exception {
        // Called for its effect; the stub must be running before the screen starts, and its return
        // value is not needed.
        AppRun.backend();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IndexTypeBannerActivity.class).putExtra("key", 3);
        IndexTypeBannerActivity banner = (IndexTypeBannerActivity) AppRun.launch(intent).get();
        banner.findViewById(R.id.ibnPopu).performClick();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }
}
