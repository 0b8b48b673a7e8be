/*
 * Drives the image search screen with a small saved photo and checks its product and article tabs.
 * A helper writes a PNG to the cache directory and starts the screen with the file path and the
 * bitmap, as the camera screen does. Each test then waits on the stub backend's recorded requests
 * or on a tab's list. The tab fragments are read back through the pager's adapter, index 0 for
 * products and 1 for articles.
 */
package cn.com.pelveno.administrator.myapplication;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import backend.StubBackend;
import cn.com.pelveno.administrator.myapplication.activity.CameraImageActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ImageSearchTest {

    @Test
    public void theIdsThePhotoFoundReachTheProductTab() throws Exception {
        StubBackend backend = AppRun.backend();
        backend.clearRequests();
        CameraImageActivity search = searchWithAPhoto();

        // This test answers no route itself, so the ids 101 and 102 come from the stub backend's
        // own answers. The product search must send them as one comma-joined ids value.
        assertTrue(AppRun.waitFor(() -> backend.requests().stream().anyMatch(r -> r.route.equals("searchImg/searchProductByImg")
                && "101,102".equals(r.query.get("ids"))), 5000));
        ViewPager pager = search.findViewById(R.id.viewpager);
        Fragment products = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0);
        RecyclerView list = products.getView().findViewById(R.id.recycler_view);
        assertTrue(AppRun.waitFor(() -> list.getAdapter().getItemCount() == 2, 5000));
        assertEquals("101,102", products.getArguments().getString("key"));
    }

    @Test
    public void anArticleOfAnUnknownKindDoesNotBreakTheArticleTab() throws Exception {
        StubBackend backend = AppRun.backend();
        backend.answer("searchImg/searchArticleByImg", "{\"status\":1,\"msg\":\"ok\",\"result\":["
                + "{\"id\":7,\"hlType\":2,\"type\":3,\"title\":\"Toy fair\",\"photoList\":[]}]}");
        CameraImageActivity search = searchWithAPhoto();

        ViewPager pager = search.findViewById(R.id.viewpager);
        // The test switches to tab 1 only after that fragment holds the ids as its key argument,
        // so the list read next belongs to a search that has already run.
        assertTrue(AppRun.waitFor(() -> "101,102".equals(((FragmentPagerAdapter) pager.getAdapter()).getItem(1).getArguments().getString("key")), 5000));
        pager.setCurrentItem(1);
        RecyclerView list = ((FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView().findViewById(R.id.recycler_view);
        assertTrue(AppRun.waitFor(() -> list.getAdapter().getItemCount() == 1, 5000));
        // A row must still be built for the article whose type 3 the test treats as an unknown
        // kind, rather than coming back null.
        assertTrue(TestSteps.row(list, 0) != null);
    }

    /** The image search for a 40-px photo, started as the camera screen starts it (CameraImageActivity.startInstance). */
    private static CameraImageActivity searchWithAPhoto() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Bitmap photo = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        File file = new File(app.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The path goes under the extra named key, and the bitmap, which is Parcelable, under the
        // extra named String.
        Intent intent = new Intent(app, CameraImageActivity.class).putExtra("key", file.getPath()).putExtra("String", photo);
        return Robolectric.buildActivity(CameraImageActivity.class, intent).setup().get();
    }
}
