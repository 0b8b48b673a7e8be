/*
 * Taps through the news and video tabs, the personal centre's micro-headlines and the news search
 * on the backend's sample data, checking the rows shown and the requests sent. Helpers from
 * NewsHomeTest, HeadlineAccountTest and TestSteps open tabs, wait for rows, tap rows or labelled
 * views and read the recorded requests. setUp clears the request log so last sees only this test's
 * requests, and tearDown runs TestSteps.newProcess after each test. firstVideo chains tab 5 to a
 * launched video screen that three tests then act on.
 */
package cn.com.pelveno.administrator.myapplication;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.StubBackend;
import cn.com.pelveno.administrator.myapplication.base.MainActivity;
import cn.com.pelveno.administrator.myapplication.toysnews.newsui.MyWTTActivity;
import cn.com.pelveno.administrator.myapplication.toysnews.newsui.NewsHomeFragment;
import cn.com.pelveno.administrator.myapplication.toysnews.newsui.NewsSearchActivity;
import cn.com.pelveno.administrator.myapplication.toysnews.newsui.NewsSearchImageragment;
import cn.com.pelveno.administrator.myapplication.toysnews.newsui.NewsSearchUserFragment;
import cn.com.pelveno.administrator.myapplication.toysnews.newsui.NewsSearchVideoFragment;
import cn.com.pelveno.administrator.myapplication.toysnews.newsui.NewsSearchWTTFragment;
import cn.com.pelveno.administrator.myapplication.toysnews.newsui.NewsVideoActivity;
import cn.com.pelveno.administrator.myapplication.toysnews.newsui.NewsVideoFragment;
import cn.com.pelveno.administrator.myapplication.toysnews.newsui.ToysVideoFragment;

import static cn.com.pelveno.administrator.myapplication.HeadlineAccountTest.shown;
import static cn.com.pelveno.administrator.myapplication.HeadlineAccountTest.tapRow;
import static cn.com.pelveno.administrator.myapplication.NewsHomeTest.openTab;
import static cn.com.pelveno.administrator.myapplication.NewsHomeTest.rows;
import static cn.com.pelveno.administrator.myapplication.NewsHomeTest.tap;
import static cn.com.pelveno.administrator.myapplication.TestSteps.last;
import static cn.com.pelveno.administrator.myapplication.TestSteps.rowText;
import static cn.com.pelveno.administrator.myapplication.TestSteps.signIn;
import static cn.com.pelveno.administrator.myapplication.TestSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** News and video jobs found by tapping through tabs 4 and 5 and the personal centre's micro-headlines, on the sample data. */
@RunWith(RobolectricTestRunner.class)
public class NewsCrawlTest {

    /**
     * Set in setUp for each test; the recorded requests the assertions read come from it.
     */
    private StubBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = AppRun.backend();
        backend.clearRequests();
    }

    @After
    public void tearDown() throws Exception {
        TestSteps.newProcess();
    }

    /** The personal centre, signed in, with the given entry tapped; the screen it opens. */
    private static Activity fromPersonalCentre(int entry, Class<? extends Activity> expected) throws Exception {
        // Signs in as u7 before building MainActivity on tab 3; TestSteps.tapTo taps the entry and
        // returns the screen it opens, whose class must match expected.
        signIn("u7");
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("homeTag", 3)).setup().get();
        Activity screen = TestSteps.tapTo(main, entry);
        assertEquals(expected, screen.getClass());
        return screen;
    }

    /** The list the personal centre's entry opens, once it holds n rows. */
    private static RecyclerView listFrom(int entry, Class<? extends Activity> expected, int listId, int n) throws Exception {
        // Waits on the opened screen's decor view until listId holds n rows.
        return rows(fromPersonalCentre(entry, expected).getWindow().getDecorView(), listId, n);
    }

    @Test
    public void myMicroHeadlineWithSeveralPhotosLaysThemOut() throws Exception {
        // The sample data gives 8 of the user's posts.
        RecyclerView list = listFrom(R.id.miv_wtt, MyWTTActivity.class, R.id.recycler_view, 8);
        int photos = 0;
        for (int i = 0; i < 8; i++) {
            // A photo grid counts only when present and visible, and the largest is kept: rows
            // with no grid or a hidden one add nothing, and the largest grid must hold 3.
            RecyclerView grid = tapRow(list, i).findViewById(R.id.rv_photo);
            if (grid != null && grid.getVisibility() == View.VISIBLE) {
                photos = Math.max(photos, grid.getChildCount());
            }
        }
        assertEquals(3, photos);
    }

    @Test
    public void deletingMyMicroHeadlineRemovesItsRowAndTheRestRedraw() throws Exception {
        RecyclerView list = listFrom(R.id.miv_wtt, MyWTTActivity.class, R.id.recycler_view, 8);
        // Taps the row's 删除 label, then the dialog's confirm button; the list must drop from 8 to
        // 7 items.
        tap(tapRow(list, 0), "删除");
        assertTrue(AppRun.waitFor(() -> ShadowDialog.getLatestDialog() != null, 2000));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sumbit).performClick();
        assertTrue(AppRun.waitFor(() -> list.getAdapter().getItemCount() == 7, 5000));
        // The delete request carries the signed-in user id u7 as its token.
        assertEquals("u7", last(backend, "microHead/del.spr").query.get("token"));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // Tapping row 6, the last of the 7 left, checks that the remaining rows still bind after
        // the removal.
        tapRow(list, 6);
    }

    @Test
    public void aSecondDeleteDeletesThePostItsRowNowShows() throws Exception {
        RecyclerView list = listFrom(R.id.miv_wtt, MyWTTActivity.class, R.id.recycler_view, 8);
        // Two deletes through row 1, expecting 7 and then 6 items after each.
        for (int left = 7; left >= 6; left--) {
            // The previous dialog is kept so the wait below is for a new dialog, not the one from
            // the first pass.
            Dialog before = ShadowDialog.getLatestDialog();
            tap(tapRow(list, 1), "删除");
            assertTrue(AppRun.waitFor(() -> ShadowDialog.getLatestDialog() != before, 2000));
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_sumbit).performClick();
            // Copied to a local so the lambda can capture it.
            int rows = left;
            assertTrue(AppRun.waitFor(() -> list.getAdapter().getItemCount() == rows, 5000));
        }
        // Post 81 went first; row 1 then shows post 82.
        assertEquals("82", last(backend, "microHead/del.spr").query.get("id"));
    }

    /** The video home's first video, tapped, once its details are shown. */
    private static Activity firstVideo() throws Exception {
        Fragment home = openTab(5, ToysVideoFragment.class);
        // A one-element array lets the lambda store the fragment it finds.
        Fragment[] videos = new Fragment[1];
        assertTrue(AppRun.waitFor(() -> (videos[0] = shown(home.getChildFragmentManager(), NewsVideoFragment.class)) != null, 5000));
        // Row 0 of the two-row video list starts NewsVideoActivity; the intent is caught within
        // 5000 ms and launched by hand, and the video is ready once its title matches the first
        // sample video's.
        tapRow(rows(videos[0].getView(), R.id.recycler_view, 2), 0);
        Intent next = TestSteps.started(home.getActivity(), 5000);
        assertEquals(NewsVideoActivity.class.getName(), next.getComponent().getClassName());
        Activity video = AppRun.launch(next).get();
        assertTrue(AppRun.waitFor(() -> "玩具展开幕 1".equals(text(video, R.id.tv_VideoTitle)), 5000));
        return video;
    }

    @Test
    public void aVideoFromTheVideoHomeOpensWithItsDetails() throws Exception {
        firstVideo();
        // The first sample video has id 20, so its details request asks for 20.
        assertEquals("20", last(backend, "headlines/details.spr").query.get("id"));
    }

    @Test
    public void aLikedVideoCountsTheLike() throws Exception {
        // Signed in before the video opens; the like is expected to be sent with id 20 and toast
        // 点赞成功.
        signIn("u7");
        Activity video = firstVideo();
        video.findViewById(R.id.ibn_bottom2).performClick();
        assertTrue(AppRun.waitFor(() -> last(backend, "headlines/zan.spr") != null, 5000));
        assertEquals("20", last(backend, "headlines/zan.spr").query.get("id"));
        assertTrue(AppRun.waitFor(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
    }

    @Test
    public void aVideosAuthorIsFollowedAndOpenedAndItsTopButtonShares() throws Exception {
        signIn("u7");
        Activity video = firstVideo();
        View screen = video.getWindow().getDecorView();
        // Tapping 关注 sends follow.spr for the author author0; tapping the avatar starts a screen
        // with the same id under "key"; tapping 分享 must leave a dialog showing.
        tap(screen, "关注");
        assertEquals("author0", TestSteps.sent(backend, "userinfo/follow.spr").query.get("userid"));
        video.findViewById(R.id.img_head).performClick();
        assertEquals("author0", AppRun.nextStarted(video).getStringExtra("key"));
        tap(screen, "分享");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aSearchFromTheNewsHomeListsPostsImageSetsVideosAndUsers() throws Exception {
        Fragment home = openTab(4, NewsHomeFragment.class);
        // The search button starts NewsSearchActivity, whose intent is launched by hand.
        home.getView().findViewById(R.id.ib_news_search).performClick();
        NewsSearchActivity search = AppRun.<NewsSearchActivity>launch(AppRun.nextStarted(home.getActivity())).get();
        EditText input = search.findViewById(R.id.et_input);
        input.setText("玩具");
        // Firing the search action on the input runs the search for the typed text.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Each pair is a result tab's fragment class and the rows it must show: 8 posts, 4 image
        // sets, 2 videos, 2 users.
        Object[][] tabs = {{NewsSearchWTTFragment.class, 8}, {NewsSearchImageragment.class, 4},
                {NewsSearchVideoFragment.class, 2}, {NewsSearchUserFragment.class, 2}};
        Fragment[] tab = new Fragment[1];
        for (Object[] t : tabs) {
            @SuppressWarnings("unchecked") Class<? extends Fragment> type = (Class<? extends Fragment>) t[0];
            // Waits for each tab's fragment to be shown before counting its rows; after the loop
            // tab[0] holds the user tab.
            assertTrue(AppRun.waitFor(() -> (tab[0] = shown(search.getSupportFragmentManager(), type)) != null, 5000));
            rows(tab[0].getView(), R.id.recycler_view, (Integer) t[1]);
        }
        // Row 1 of the user results; the typed text must reach the user search as its content
        // field.
        assertEquals("玩友2", rowText(tab[0].getView().findViewById(R.id.recycler_view), 1, R.id.tv_title));
        assertEquals("玩具", last(backend, "search/v1/userSearchList.spr").fields.get("content"));
    }
}
