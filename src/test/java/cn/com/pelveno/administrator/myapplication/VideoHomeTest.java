/*
 * Tests the video home on tab 5 of the main screen, using list and tab helpers from NewsHomeTest
 * and HeadlineAccountTest. The first test checks the tab titles and that 推荐 is selected. It loads
 * the first video page with typeid "0" and checks a load-more adds one page. It then shoots a
 * video from the upload popup, where the new screen asks for four permissions and sets up its
 * camera once they are granted. The second test stubs two videos by the same author and checks
 * that following from one row marks the other too. It restores the route's sample answer even when
 * it fails.
 */
package cn.com.pelveno.administrator.myapplication;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceView;
import android.widget.PopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import backend.StubBackend;
import cn.com.pelveno.administrator.myapplication.toysnews.newsui.NewsVideoFragment;
import cn.com.pelveno.administrator.myapplication.toysnews.newsui.ShotVideoActivity;
import cn.com.pelveno.administrator.myapplication.toysnews.newsui.ToysVideoFragment;

import static cn.com.pelveno.administrator.myapplication.HeadlineAccountTest.shown;
import static cn.com.pelveno.administrator.myapplication.NewsHomeTest.openTab;
import static cn.com.pelveno.administrator.myapplication.NewsHomeTest.pager;
import static cn.com.pelveno.administrator.myapplication.NewsHomeTest.rows;
import static cn.com.pelveno.administrator.myapplication.NewsHomeTest.tap;
import static cn.com.pelveno.administrator.myapplication.NewsHomeTest.titles;
import static cn.com.pelveno.administrator.myapplication.TestSteps.last;
import static cn.com.pelveno.administrator.myapplication.TestSteps.row;
import static cn.com.pelveno.administrator.myapplication.TestSteps.rowText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The video home, tab 5 of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class VideoHomeTest {

    @Test
    public void theVideoHomeOpensOnRecommendedVideosAndItsPopupShootsOne() throws Exception {
        AppRun.backend().clearRequests();
        Fragment home = openTab(5, ToysVideoFragment.class);
        assertEquals("[关注, 推荐, Toy reviews, Unboxing]", titles(pager(home)).toString());
        // Index 1 is 推荐, the second title.
        assertEquals(1, pager(home).getCurrentItem());
        Fragment[] videos = new Fragment[1];
        // The one-element array carries the fragment that shown finds out of the lambda.
        assertTrue(AppRun.waitFor(() -> (videos[0] = shown(home.getChildFragmentManager(), NewsVideoFragment.class)) != null, 5000));
        RecyclerView list = rows(videos[0].getView(), R.id.recycler_view, 2);
        assertEquals("0", last(AppRun.backend(), "headlines/toysvideolist.spr").query.get("typeid"));
        assertEquals("拆箱视频 2", rowText(list, 1, R.id.tv_title));
        // Scrolled to its end, the list adds the next page once.
        ((NewsVideoFragment) videos[0]).onLoadmore(videos[0].getView().findViewById(R.id.refresh_layout));
        assertTrue(AppRun.waitFor(() -> list.getAdapter().getItemCount() > 2, 5000));
        // A 300 ms pause after the list grows, so a second page added by mistake would be counted;
        // 2 + 2 = 4 means exactly one page was added.
        AppRun.waitFor(() -> false, 300);
        assertEquals(4, list.getAdapter().getItemCount());

        home.getView().findViewById(R.id.img_upload).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(popup.getContentView(), "发视频");
        Intent shoot = AppRun.nextStarted(home.getActivity());
        assertEquals(ShotVideoActivity.class.getName(), shoot.getComponent().getClassName());

        // A new user's camera is asked for first and set up once allowed.
        ActivityController<ShotVideoActivity> shot = AppRun.launch(shoot);
        // The screen must have asked for exactly four permissions before setting up the camera.
        String[] asked = shadowOf(shot.get()).getLastRequestedPermission().requestedPermissions;
        assertEquals(4, asked.length);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        // new int[4] holds zeros, and 0 is PackageManager.PERMISSION_GRANTED, so all four are
        // reported granted with request code 1.
        shot.get().onRequestPermissionsResult(1, asked, new int[4]);
        // Pausing and resuming runs the screen's resume path again, now with the permissions
        // granted.
        shot.pause().resume();
        SurfaceView camera = shot.get().findViewById(R.id.sv_camera);
        // The camera is set up when the activity has registered itself as the surface's callback.
        assertTrue(shadowOf(camera).getFakeSurfaceHolder().getCallbacks().contains(shot.get()));
    }

    @Test
    public void followingAnAuthorMarksEachOfTheirVideos() throws Exception {
        StubBackend backend = AppRun.backend();
        TestSteps.signIn();
        // Both videos share uid "author0" and start with isguanzhu 0, so neither row starts as
        // followed.
        String video = "{\"Id\":%d,\"title\":\"拆箱视频 %d\",\"filename\":\"video/0.mp4\",\"uid\":\"author0\",\"nickname\":\"视频号1\",\"isguanzhu\":0,\"lable\":[]}";
        backend.answer("headlines/toysvideolist.spr", "{\"result\":{\"code\":\"200\"},\"data\":["
                + String.format(video, 20, 1) + "," + String.format(video, 21, 2) + "]}");
        try {
            Fragment home = openTab(5, ToysVideoFragment.class);
            Fragment[] videos = new Fragment[1];
            assertTrue(AppRun.waitFor(() -> (videos[0] = shown(home.getChildFragmentManager(), NewsVideoFragment.class)) != null, 5000));
            RecyclerView list = rows(videos[0].getView(), R.id.recycler_view, 2);
            row(list, 0).findViewById(R.id.tv_guanzhu).performClick();
            assertEquals("author0", TestSteps.sent(backend, "userinfo/follow.spr").query.get("userid"));
            // Row 1 was not tapped; it shows 已关注 only because it has the same author as row 0.
            assertTrue(AppRun.waitFor(() -> "已关注".equals(rowText(list, 1, R.id.tv_guanzhu)), 5000));
        } finally {
            TestSteps.standIn(backend, "headlines/toysvideolist.spr");
        }
    }
}
