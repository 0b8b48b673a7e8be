/*
 * Drives the main screen's news tab under Robolectric against the backend from AppRun. It checks
 * the channel pager's titles, each page's rows, the toy-circle and follow feeds, the search and
 * posting entry points, and that leaving while a request or delayed work is pending throws
 * nothing. The static helpers chain together: openTab builds MainActivity and returns the tapped
 * tab's fragment once its pager has an adapter, page taps a title and waits for the pager to
 * settle, and rows waits for a list's row count and binds each row. Tests that replace an
 * endpoint's answer hand it back to TestSteps.standIn in a finally block.
 */
package cn.com.pelveno.administrator.myapplication;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.StubBackend;
import cn.com.pelveno.administrator.myapplication.activity.CameraActivity1;
import cn.com.pelveno.administrator.myapplication.activity.ReleaseVideoActivity;
import cn.com.pelveno.administrator.myapplication.base.MainActivity;
import cn.com.pelveno.administrator.myapplication.toysnews.newsui.FollowMoreListActivity;
import cn.com.pelveno.administrator.myapplication.toysnews.newsui.GraphicActivity;
import cn.com.pelveno.administrator.myapplication.toysnews.newsui.IndexTypeBannerActivity;
import cn.com.pelveno.administrator.myapplication.toysnews.newsui.NewsHomeFragment;
import cn.com.pelveno.administrator.myapplication.toysnews.newsui.NewsSearchActivity;
import cn.com.pelveno.administrator.myapplication.toysnews.newsui.VideoSelectorActivity;
import cn.com.pelveno.administrator.myapplication.toysnews.newsservice.LoginBroadcastReceiver;
import cn.com.pelveno.administrator.myapplication.easuiUtils.PrefUtils;

import static cn.com.pelveno.administrator.myapplication.NewsTest.size;
import static cn.com.pelveno.administrator.myapplication.TestSteps.last;
import static cn.com.pelveno.administrator.myapplication.TestSteps.row;
import static cn.com.pelveno.administrator.myapplication.TestSteps.rowText;
import static cn.com.pelveno.administrator.myapplication.TestSteps.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The news home, tab 4 of the main screen, on the stand-in's channels and feeds. */
@RunWith(RobolectricTestRunner.class)
public class NewsHomeTest {

    /**
     * The backend the app's requests reach; tests set answers on it and read back the requests it
     * recorded.
     */
    private StubBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = AppRun.backend();
        // Recorded requests are cleared before each test, so last(...) sees only this test's calls
        // and never an earlier test's.
        backend.clearRequests();
    }

    /** The main screen with the given tab tapped; the tab's fragment once its view is up. */
    static Fragment openTab(int tab, Class<? extends Fragment> type) throws Exception {
        // Called only for its effect; the returned backend is discarded.
        AppRun.backend();
        // setup() takes the activity through create, start and resume, so radio_group exists
        // before its child is clicked.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        ((RadioGroup) main.findViewById(R.id.radio_group)).getChildAt(tab).performClick();
        // A one-element array lets the lambda store its match, since a lambda may only capture
        // effectively final locals.
        Fragment[] found = new Fragment[1];
        assertTrue(AppRun.waitFor(() -> {
            // Every fragment is scanned on each poll; if several match, the last one with a view
            // is kept.
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null) {
                    found[0] = f;
                }
            }
            // The wait ends only when a matching fragment has a view and its view_pager has an
            // adapter; a fragment whose pager adapter is still unset keeps the wait going.
            return found[0] != null && pager(found[0]).getAdapter() != null;
        }, 5000));
        // Not null here, because the assertTrue above fails the test otherwise.
        return found[0];
    }

    static ViewPager pager(Fragment home) {
        // Needs the fragment's view to exist; a fragment without one makes this throw
        // NullPointerException.
        return home.getView().findViewById(R.id.view_pager);
    }

    /**
     * Titles in adapter order; String.valueOf turns a null title into the text "null" instead of
     * throwing.
     */
    static List<String> titles(ViewPager pager) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            titles.add(String.valueOf(pager.getAdapter().getPageTitle(i)));
        }
        return titles;
    }

    /** Taps the view showing the text (or its clickable parent), as a finger on the screen would. */
    static void tap(View root, String text) {
        View v = find(root, text);
        assertNotNull(text, v);
        // Climbs to the nearest clickable ancestor; if none is clickable, the loop stops at the
        // topmost View in the tree and clicks that.
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /**
     * Depth-first, children in index order, and only an exact match on the whole text; the first
     * hit wins, and the result is null when nothing matches.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps a page's tab and lets the pager's scroll run to its end, as frames would; the page. */
    static Fragment page(Fragment home, String title) {
        ViewPager pager = pager(home);
        // index is -1 for an absent title, but tap's assertNotNull fails before the wait would use
        // it.
        int index = titles(pager).indexOf(title);
        tap(home.getView(), title);
        assertTrue(AppRun.waitFor(() -> {
            // Each poll steps the pager's scroller once, so the scroll offset moves toward the
            // tapped page.
            pager.computeScroll();
            // Settled means the tapped page is current and scrollX equals index times pager width;
            // for example, index 2 on a 480-pixel pager needs scrollX 960.
            return pager.getCurrentItem() == index && pager.getScrollX() == index * pager.getWidth();
        }, 5000));
        // Callers go on to use the returned fragment's view, so the adapter's getItem must give
        // back the instance the pager is showing.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index);
    }

    /** Waits until the list holds n rows and binds each, as scrolling through it would. */
    static RecyclerView rows(View parent, int id, int n) {
        // The list is looked up again on each poll, since it may not exist when the wait starts;
        // size counts a list without an adapter as 0 rows.
        assertTrue(AppRun.waitFor(() -> parent.findViewById(id) != null && size(parent.findViewById(id)) == n, 8000));
        RecyclerView list = parent.findViewById(id);
        // Binding every index here means a row that fails to bind fails this step, before any
        // rowText check.
        for (int i = 0; i < n; i++) {
            row(list, i);
        }
        return list;
    }

    @Test
    public void aChannelShowsItsSubChannelsAndEveryKindOfArticle() throws Exception {
        Fragment home = openTab(4, NewsHomeFragment.class);
        // Seven titles in adapter order; current item 1 means the pager opens on the second title,
        // not the first.
        assertEquals("[头条号, 玩具朋友圈, 关注, 玩具, 动漫, 模型, 益智]", titles(pager(home)).toString());
        assertEquals(1, pager(home).getCurrentItem());

        Fragment channel = page(home, "玩具");
        RadioGroup sub = channel.getView().findViewById(R.id.radio_group);
        // Sub-channel buttons appear only after the page loads, so the count of 3 is waited for;
        // the first child must carry the text asserted next.
        assertTrue(AppRun.waitFor(() -> sub.getChildCount() == 3, 5000));
        assertEquals("全部", ((TextView) sub.getChildAt(0)).getText().toString());
        RecyclerView list = rows(channel.getView(), R.id.recycler_view, 10);
        // typeid 1 is the value this channel must send to headlines/article.spr; last(...) reads
        // the most recent such request.
        assertEquals("1", last(backend, "headlines/article.spr").query.get("typeid"));
        assertEquals("遥控车评测视频 1", rowText(list, 6, R.id.tv_title));
    }

    @Test
    public void aSubChannelTabShowsOnlyItsOwnList() throws Exception {
        Fragment channel = page(openTab(4, NewsHomeFragment.class), "玩具");
        RadioGroup sub = channel.getView().findViewById(R.id.radio_group);
        // One child fragment before the tap and two after it; the first must then be hidden rather
        // than removed, so only the tapped sub-tab's list shows.
        assertTrue(AppRun.waitFor(() -> channel.getChildFragmentManager().getFragments().size() == 1, 5000));
        sub.getChildAt(1).performClick();
        assertTrue(AppRun.waitFor(() -> channel.getChildFragmentManager().getFragments().size() == 2, 5000));
        assertTrue(channel.getChildFragmentManager().getFragments().get(0).isHidden());
    }

    @Test
    public void aLikedToyCirclePostStaysLikedWhenItsRowIsDrawnAgain() throws Exception {
        signIn("u7");
        Fragment circle = page(openTab(4, NewsHomeFragment.class), "玩具朋友圈");
        RecyclerView list = rows(circle.getView(), R.id.recycler_view, 8);
        // The like control is the parent of the count text, so the click below goes to that
        // parent.
        TextView likes = row(list, 0).findViewById(R.id.tv_thumNum);
        String before = likes.getText().toString();
        ((View) likes.getParent()).performClick();
        assertTrue(AppRun.waitFor(() -> !before.equals(likes.getText().toString()), 5000));
        // Binds row 0 again; the fresh binding must show the same count and colour as the clicked
        // view, so the liked state has to come from what the adapter binds from.
        TextView drawnAgain = row(list, 0).findViewById(R.id.tv_thumNum);
        assertEquals(likes.getText().toString(), drawnAgain.getText().toString());
        assertEquals(likes.getCurrentTextColor(), drawnAgain.getCurrentTextColor());
    }

    @Test
    public void theToyCircleListsEveryKindOfPostAndItsTypesOpenTheirBanner() throws Exception {
        Fragment home = openTab(4, NewsHomeFragment.class);
        Fragment circle = page(home, "玩具朋友圈");
        RecyclerView list = rows(circle.getView(), R.id.recycler_view, 8);
        assertEquals("玩友1", rowText(list, 6, R.id.tv_userName));

        // rl_type1 opens the type banner; nextStarted gives the intent the fragment's activity
        // started, and launch runs it as a real activity.
        circle.getView().findViewById(R.id.rl_type1).performClick();
        Intent banner = AppRun.nextStarted(circle.getActivity());
        assertEquals(IndexTypeBannerActivity.class.getName(), banner.getComponent().getClassName());
        IndexTypeBannerActivity screen = AppRun.<IndexTypeBannerActivity>launch(banner).get();
        RecyclerView posts = rows(screen.getWindow().getDecorView(), R.id.recycler_view, 16);
        // typeid 3 is what this first type tile must ask the gongying list for; 16 rows were bound
        // above, and row 14 is checked.
        assertEquals("3", last(backend, "microHead/v1/gongying.spr").query.get("typeid"));
        assertEquals("供应信息 74", rowText(posts, 14, R.id.tv_content));
    }

    @Test
    public void theFollowFeedListsPostsAndOffersMoreAccountsToFollow() throws Exception {
        signIn("u7");
        Fragment home = openTab(4, NewsHomeFragment.class);
        Fragment follow = page(home, "关注");
        RecyclerView list = rows(follow.getView(), R.id.recycler_view, 8);
        // token carries the user id passed to signIn.
        assertEquals("u7", last(backend, "headlines/followlist.spr").query.get("token"));
        assertEquals("微头条 44 号", rowText(list, 4, R.id.tv_title));

        follow.getView().findViewById(R.id.btn_follow_more).performClick();
        Intent more = AppRun.nextStarted(follow.getActivity());
        assertEquals(FollowMoreListActivity.class.getName(), more.getComponent().getClassName());
        FollowMoreListActivity users = AppRun.<FollowMoreListActivity>launch(more).get();
        RecyclerView accounts = rows(users.getWindow().getDecorView(), R.id.recycler_view, 2);
        assertEquals("玩友2", rowText(accounts, 1, R.id.tv_title));
    }

    @Test
    public void aFollowedVideoPostWithoutAnAvatarIsListed() throws Exception {
        signIn("u7");
        // Reads the follow-feed data file, blanks the head field of its seventh entry (index 6)
        // and answers with a feed that holds only that entry.
        JSONObject feed = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/backend-data/headlines/followlist.spr.json")), StandardCharsets.UTF_8));
        JSONObject video = feed.getJSONArray("data").getJSONObject(6).put("head", "");
        backend.answer("headlines/followlist.spr", feed.put("data", new JSONArray().put(video)).toString());
        try {
            RecyclerView list = rows(page(openTab(4, NewsHomeFragment.class), "关注").getView(), R.id.recycler_view, 1);
            assertEquals("微头条 46 号", rowText(list, 0, R.id.tv_title));
        } finally {
            // Runs even when an assertion fails, so later tests still get the endpoint's usual
            // answer.
            TestSteps.standIn(backend, "headlines/followlist.spr");
        }
    }

    @Test
    public void theHeadlineAccountsTabListsAccounts() throws Exception {
        Fragment home = openTab(4, NewsHomeFragment.class);
        Fragment accounts = page(home, "头条号");
        RecyclerView list = rows(accounts.getView(), R.id.recycler_view, 10);
        // typeid 10000 is what the accounts page must send, unlike the typeid 1 of the channel
        // page in the first test.
        assertEquals("10000", last(backend, "headlines/article.spr").query.get("typeid"));
        assertEquals("玩具号2", rowText(list, 1, R.id.tv_title));
    }

    @Test
    public void searchAndPhotoSearchOpenFromTheNewsHome() throws Exception {
        Fragment home = openTab(4, NewsHomeFragment.class);
        home.getView().findViewById(R.id.ib_news_search).performClick();
        // Each click must start the named activity; nextStarted only reads the started intent and
        // does not run it.
        assertEquals(NewsSearchActivity.class.getName(), AppRun.nextStarted(home.getActivity()).getComponent().getClassName());
        home.getView().findViewById(R.id.img_photo).performClick();
        assertEquals(CameraActivity1.class.getName(), AppRun.nextStarted(home.getActivity()).getComponent().getClassName());
    }

    @Test
    public void thePostingPopupOpensEachWayToPost() throws Exception {
        Fragment home = openTab(4, NewsHomeFragment.class);
        // Pairs of the popup entry's text and the class name of the activity that entry must
        // start.
        String[][] ways = {{"发图文", GraphicActivity.class.getName()}, {"发视频", ReleaseVideoActivity.class.getName()},
                {"本地视频", VideoSelectorActivity.class.getName()}};
        for (String[] way : ways) {
            // The popup is opened again on every pass, and the latest popup window is the one
            // tapped.
            home.getView().findViewById(R.id.img_upload).performClick();
            android.widget.PopupWindow shown = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(shown.isShowing());
            tap(shown.getContentView(), way[0]);
            Intent next = AppRun.nextStarted(home.getActivity());
            assertEquals(way[1], next.getComponent().getClassName());
            // Running each started activity shows that it can be created from the intent the popup
            // built.
            AppRun.launch(next);
        }
    }

    @Test
    public void aTextPostFromThePopupIsSentAfterConfirming() throws Exception {
        signIn("u7");
        Fragment home = openTab(4, NewsHomeFragment.class);
        home.getView().findViewById(R.id.img_upload).performClick();
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "发图文");
        GraphicActivity post = AppRun.<GraphicActivity>launch(AppRun.nextStarted(home.getActivity())).get();
        ((EditText) post.findViewById(R.id.edit_input)).setText("出售积木一批");
        post.findViewById(R.id.btn_send).performClick();
        // The send click raises a confirm dialog; only its btn_positive lets the post go out.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        // The latest toast text is the assertion message, so a rejected post reports why it
        // failed.
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()), AppRun.waitFor(() -> last(backend, "microHead/releaseImgTxt.spr") != null, 5000));
        JSONObject sent = new JSONObject(last(backend, "microHead/releaseImgTxt.spr").body);
        assertEquals("出售积木一批", sent.getString("content"));
        assertEquals("u7", sent.getString("token"));
        // typeid 0 is what a post from this popup must send.
        assertEquals(0, sent.getInt("typeid"));
        assertTrue(AppRun.waitFor(() -> "发布成功！".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertTrue(post.isFinishing());
    }

    @Test
    public void leavingBeforeTheChannelsArriveIsQuiet() throws Exception {
        // The test relies on hold keeping the channel answer back until release, so the screen is
        // destroyed while that request is still pending.
        backend.hold("headlines/channel.spr");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
        ((RadioGroup) main.get().findViewById(R.id.radio_group)).getChildAt(4).performClick();
        assertTrue(AppRun.waitFor(() -> last(backend, "headlines/channel.spr") != null, 5000));
        main.pause().stop().destroy();
        backend.release("headlines/channel.spr");
        // The wait's result is ignored: it only gives the late answer time to be handled, and the
        // test fails only if that handling throws.
        AppRun.waitFor(() -> false, 500);
    }

    @Test
    public void leavingWithinFourSecondsOfSigningInIsQuiet() throws Exception {
        signIn("u7");
        PrefUtils.setUserPic("img/category_2.png");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
        ((RadioGroup) main.get().findViewById(R.id.radio_group)).getChildAt(4).performClick();
        assertTrue(AppRun.waitFor(() -> last(backend, "headlines/channel.spr") != null, 5000));
        // Sends the sign-in broadcast after the channel request has gone out, then runs the main
        // looper's pending work.
        LoginBroadcastReceiver.sendLoginSuccessReceiver(main.get());
        shadowOf(Looper.getMainLooper()).idle();
        main.pause().stop().destroy();
        // Advances the looper clock five seconds after destroy, so work delayed around sign-in
        // runs against a screen that is already gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }
}
