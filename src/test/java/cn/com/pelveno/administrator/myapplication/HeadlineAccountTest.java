/*
 * Drives the headline-account and micro-headline screens through Robolectric against a shared stub
 * backend. The tests reach each screen as a user would, from the personal centre or the news
 * home's toy circle. next() checks and launches each intent a screen starts, tapRow lays a list
 * out fully so any row can be tapped, and shown() finds a fragment nested inside others. Some
 * tests replace one endpoint's answer, often a stub data file with a few values changed. They undo
 * it in a finally block because the backend is shared between tests.
 */
package cn.com.pelveno.administrator.myapplication;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;

import backend.StubBackend;
import cn.com.pelveno.administrator.myapplication.base.MainActivity;
import cn.com.pelveno.administrator.myapplication.toysnews.newsui.DetailReviewFragment;
import cn.com.pelveno.administrator.myapplication.toysnews.newsui.EditArticleActivity;
import cn.com.pelveno.administrator.myapplication.toysnews.newsui.MyTouTiaoHaoActivity;
import cn.com.pelveno.administrator.myapplication.toysnews.newsui.MyWTTActivity;
import cn.com.pelveno.administrator.myapplication.toysnews.newsui.NewsHomeFragment;
import cn.com.pelveno.administrator.myapplication.toysnews.newsui.OthersCenterActivity;
import cn.com.pelveno.administrator.myapplication.toysnews.newsui.OthersTTHFragment;
import cn.com.pelveno.administrator.myapplication.toysnews.newsui.OthersWttFragment;
import cn.com.pelveno.administrator.myapplication.toysnews.newsui.ReviewListActivity;
import cn.com.pelveno.administrator.myapplication.toysnews.newsui.WTTVideoDetailActivity;

import static cn.com.pelveno.administrator.myapplication.NewsHomeTest.openTab;
import static cn.com.pelveno.administrator.myapplication.NewsHomeTest.page;
import static cn.com.pelveno.administrator.myapplication.NewsHomeTest.rows;
import static cn.com.pelveno.administrator.myapplication.NewsHomeTest.tap;
import static cn.com.pelveno.administrator.myapplication.NewsTest.text;
import static cn.com.pelveno.administrator.myapplication.TestSteps.last;
import static cn.com.pelveno.administrator.myapplication.TestSteps.row;
import static cn.com.pelveno.administrator.myapplication.TestSteps.rowText;
import static cn.com.pelveno.administrator.myapplication.TestSteps.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A headline account's jobs: posting an article, a video micro-headline, its reviews, micro-headline lists. */
@RunWith(RobolectricTestRunner.class)
public class HeadlineAccountTest {

    /**
     * The backend handle is kept per test, and its recorded requests are cleared before each test
     * so lookups see only that test's calls.
     */
    private StubBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = AppRun.backend();
        backend.clearRequests();
    }

    /**
     * Under Robolectric a started intent only gets recorded, so this checks its target and then
     * launches it, giving the test the next live screen.
     */
    private static <T extends Activity> T next(Activity from, Class<T> expected) throws Exception {
        Intent intent = AppRun.nextStarted(from);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // The type argument is given so the launched controller's get() returns the expected type
        // without a cast.
        return AppRun.<T>launch(intent).get();
    }

    /** Lays the whole list out, as scrolling to the row would, and taps the row; the row. */
    static View tapRow(RecyclerView list, int position) {
        // A 20000-pixel exact height leaves room for every row, so the view holder for a low
        // position exists; otherwise the lookup could return null and fail.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 20000);
        // The row view is returned so callers can tap views inside it, as the other-user test does
        // with its avatar.
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        row.performClick();
        return row;
    }

    /** The fragment of the type with its view up, in the manager or the fragments it holds. */
    static Fragment shown(FragmentManager manager, Class<? extends Fragment> type) {
        for (Fragment f : manager.getFragments()) {
            // A fragment of the type that has no view yet is passed over, and its children are
            // searched instead; the search is depth first and the first hit wins.
            Fragment found = type.isInstance(f) && f.getView() != null ? f : shown(f.getChildFragmentManager(), type);
            if (found != null) {
                return found;
            }
        }
        // null when nothing in the tree matches, which the callers' waits poll on.
        return null;
    }

    private static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** The personal centre, signed in. */
    private static MainActivity personalCentre() {
        // homeTag 3 is what opens MainActivity on the personal centre tab here.
        signIn("u7");
        return Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("homeTag", 3)).setup().get();
    }

    @Test
    public void anArticleWithTypeTitleBodyAndCoverIsPosted() throws Exception {
        MainActivity main = personalCentre();
        main.findViewById(R.id.tv_toutiao).performClick();
        MyTouTiaoHaoActivity mine = next(main, MyTouTiaoHaoActivity.class);
        // My headlines lie one under another, each with its delete word.
        RecyclerView headlines = rows(root(mine), R.id.recycler_view, 2);
        // Rows must be laid out before their child views exist to be tapped.
        VideoTest.layOut(headlines);
        assertTrue(headlines.getChildCount() >= 2);
        // A delete tap on the first headline is made before posting, and the test goes on from
        // there.
        tap(headlines.getChildAt(0), "删除");
        tap(root(mine), "发布");
        // The publish button opens a popup, found through the application's shadow rather than in
        // the activity's views.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(popup.getContentView(), "发文章");
        EditArticleActivity edit = next(mine, EditArticleActivity.class);

        edit.findViewById(R.id.tv_type).performClick();
        // The type picker is a dialog fragment; waiting for exactly one fragment makes get(0) that
        // picker.
        assertTrue(AppRun.waitFor(() -> edit.getSupportFragmentManager().getFragments().size() == 1, 3000));
        Fragment dialog = edit.getSupportFragmentManager().getFragments().get(0);
        RecyclerView types = rows(dialog.getView(), R.id.recycler_view, 3);
        assertEquals("遥控", rowText(types, 0, R.id.text));
        // Picking the second type fills the type field as "main - sub"; the request later carries
        // typeid 1 and typetwoid 12.
        row(types, 1).performClick();
        assertEquals("玩具 - 拼装", text(edit, R.id.tv_type));

        ((EditText) edit.findViewById(R.id.et_title)).setText("新品积木");
        LinearLayout body = edit.findViewById(R.id.ll_edit);
        // The body editor adds its first text block after start-up, so the block is awaited before
        // it is filled.
        assertTrue(AppRun.waitFor(() -> body.getChildCount() == 1, 3000));
        ((EditText) body.getChildAt(0).findViewById(R.id.edit_text)).setText("积木上市了，适合3<6岁");

        // The cover button starts a photo picker, whose result is then delivered by hand.
        edit.findViewById(R.id.ib_fengmian).performClick();
        Intent picker = AppRun.nextStarted(edit);
        // A real temp file is used because the upload reads the picked path, and the stub image is
        // copied there.
        File cover = File.createTempFile("cover", ".png");
        Files.copy(new File("stubs/backend-data/img/category_1.png").toPath(), cover.toPath(), StandardCopyOption.REPLACE_EXISTING);
        ArrayList<String> picked = new ArrayList<>();
        picked.add(cover.getPath());
        // The picker's answer is a list of paths under "SELECTED_PHOTOS"; only the one temp cover
        // is in it.
        shadowOf(edit).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", picked));

        edit.findViewById(R.id.tv_send).performClick();
        // Up to 8 s is allowed, since the cover is sent before the article.
        assertTrue(AppRun.waitFor(() -> last(backend, "auth/releaseacticle.spr") != null, 8000));
        StubBackend.Request sent = last(backend, "auth/releaseacticle.spr");
        assertEquals("新品积木", sent.fields.get("title"));
        // The body is sent as HTML in a paragraph, so the "<" typed in the text arrives escaped as
        // "&lt;".
        assertEquals("<p>积木上市了，适合3&lt;6岁</p>", sent.fields.get("content"));
        assertEquals("1", sent.query.get("typeid"));
        assertEquals("12", sent.query.get("typetwoid"));
        // The photos value is given as the failure message so a wrong path shows in the report.
        assertTrue(sent.query.get("photos"), sent.query.get("photos").endsWith(".png"));
        assertTrue(AppRun.waitFor(() -> "发布成功！".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertTrue(edit.isFinishing());
    }

    /** The toy circle of the news home, signed in. */
    private static Fragment toyCircle() throws Exception {
        signIn("u7");
        // Tab 4 of the news home, then its "玩具朋友圈" page.
        return page(openTab(4, NewsHomeFragment.class), "玩具朋友圈");
    }

    @Test
    public void aVideoPostOpensItsDetailWithReviews() throws Exception {
        Fragment circle = toyCircle();
        // The feed is awaited until 8 rows exist; row 6 is the video post.
        RecyclerView feed = rows(circle.getView(), R.id.recycler_view, 8);
        tapRow(feed, 6);
        WTTVideoDetailActivity detail = next(circle.getActivity(), WTTVideoDetailActivity.class);
        assertTrue(AppRun.waitFor(() -> "遥控车试玩".equals(text(detail, R.id.tv_videoContent)), 5000));
        // The detail is fetched for post 36, the id of the tapped row.
        assertEquals("36", last(backend, "microHead/v1/detail.spr").query.get("id"));
        ((RadioGroup) detail.findViewById(R.id.radio_group)).check(R.id.rbn_comment);
        // Checking the review radio shows the review fragment, which sits inside other fragments,
        // hence the recursive search.
        RecyclerView reviews = rows(shown(detail.getSupportFragmentManager(), DetailReviewFragment.class).getView(), R.id.recycler_view, 2);
        assertEquals("评论内容 2", rowText(reviews, 1, R.id.tv_content));
    }

    @Test
    public void aVideoPostWithNoLikesOrSharesIsLikedSharedAndReviewedAndShowsItsAuthor() throws Exception {
        // The stock detail answer is read as UTF-8, and its like and share counts are set to 0, so
        // each later count of 1 comes from the test's own taps.
        String sample = new String(Files.readAllBytes(new File("stubs/backend-data/microHead/v1/detail.spr.json").toPath()), "UTF-8");
        backend.answer("microHead/v1/detail.spr", sample.replace("\"zannum\":3", "\"zannum\":0").replace("\"sharenum\":1", "\"sharenum\":0"));
        try {
            Fragment circle = toyCircle();
            tapRow(rows(circle.getView(), R.id.recycler_view, 8), 6);
            WTTVideoDetailActivity detail = next(circle.getActivity(), WTTVideoDetailActivity.class);
            assertTrue(AppRun.waitFor(() -> "遥控车试玩".equals(text(detail, R.id.tv_videoContent)), 5000));
            ImageView author = detail.findViewById(R.id.img_head2);
            // The author's avatar is awaited as a bitmap 80 pixels wide, the width the loaded
            // image is expected to have.
            assertTrue(AppRun.waitFor(() -> author.getDrawable() instanceof BitmapDrawable
                    && ((BitmapDrawable) author.getDrawable()).getBitmap().getWidth() == 80, 5000));

            // The bottom bar's badges (the review rows above have their own).
            View bar = (View) detail.findViewById(R.id.ibn_bottom2).getParent();
            TextView likes = bar.findViewById(R.id.tv_zanNum);
            TextView shares = bar.findViewById(R.id.tv_shareNum);
            // The like count goes from 0 to 1 and is made visible.
            bar.findViewById(R.id.ibn_bottom2).performClick();
            assertTrue(AppRun.waitFor(() -> "1".equals(likes.getText().toString()), 5000));
            assertEquals(View.VISIBLE, likes.getVisibility());
            bar.findViewById(R.id.ibn_bottom4).performClick();
            // Share opens a dialog, and sharing through its Sina button raises the share count to
            // 1.
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_sina).performClick();
            assertTrue(AppRun.waitFor(() -> "1".equals(shares.getText().toString()), 5000));

            bar.findViewById(R.id.tv_message).performClick();
            // The review screen's result is returned with request code 1102 and the text under
            // "reviewResult"; the detail then sends that text as the review.
            shadowOf(detail).receiveResult(AppRun.nextStarted(detail), 1102, new Intent().putExtra("reviewResult", "好玩"));
            assertEquals("好玩", TestSteps.sent(backend, "microHead/review.spr").fields.get("content"));
            // The comment tab then reads "评论3", showing the review count after the new review.
            assertTrue(AppRun.waitFor(() -> "评论3".equals(((TextView) detail.findViewById(R.id.rbn_comment)).getText().toString()), 5000));
            detail.finish();
            // The result's "key" array starts with 1 here, after one like; the like-and-unlike
            // test below expects 0.
            assertEquals(1, shadowOf(detail).getResultIntent().getIntArrayExtra("key")[0]);
        } finally {
            // Restoring in finally stops the zeroed counts from reaching later tests even when an
            // assertion fails.
            TestSteps.standIn(backend, "microHead/v1/detail.spr");
        }
    }

    @Test
    public void aReviewOpensItsReplies() throws Exception {
        ReviewListActivity replies = firstReviewsReplies();
        // The first review's id, 100, is the rid asked for.
        assertEquals("100", last(backend, "microHead/review_detail.spr").query.get("rid"));
        RecyclerView list = rows(root(replies), R.id.recycler_view, 2);
        assertEquals("回复者2", rowText(list, 1, R.id.tv_nickname));
    }

    /** The replies of the first review of the toy circle's video post, with the review shown. */
    private static ReviewListActivity firstReviewsReplies() throws Exception {
        Fragment circle = toyCircle();
        tapRow(rows(circle.getView(), R.id.recycler_view, 8), 6);
        WTTVideoDetailActivity detail = next(circle.getActivity(), WTTVideoDetailActivity.class);
        Fragment reviewTab = shown(detail.getSupportFragmentManager(), DetailReviewFragment.class);
        // Tapping the first review row opens its replies screen.
        tapRow(rows(reviewTab.getView(), R.id.recycler_view, 2), 0);
        ReviewListActivity replies = next(reviewTab.getActivity(), ReviewListActivity.class);
        // The review text shown at the top is awaited, so callers start from a loaded replies
        // screen.
        assertTrue(AppRun.waitFor(() -> "评论内容 1".equals(text(replies, R.id.tv_content)), 5000));
        return replies;
    }

    @Test
    public void aReviewLikedAndUnlikedInItsRepliesComesBackUnchanged() throws Exception {
        ReviewListActivity replies = firstReviewsReplies();
        // The review's like count starts at 1; one tap takes it to 2.
        TextView likes = replies.findViewById(R.id.tv_thumNum);
        likes.performClick();
        assertTrue(AppRun.waitFor(() -> "2".equals(likes.getText().toString()), 5000));
        // A 403 code answers the second tap as a taken-back like, and the count returns to 1.
        backend.answer("microHead/reviewzan.spr", "{\"result\":{\"code\":\"403\"}}");
        try {
            likes.performClick();
            assertTrue(AppRun.waitFor(() -> "1".equals(likes.getText().toString()), 5000));
        } finally {
            TestSteps.standIn(backend, "microHead/reviewzan.spr");
        }
        replies.finish();
        // After the like and the unlike, the first element of the result's "key" array is 0.
        assertEquals(0, shadowOf(replies).getResultIntent().getIntArrayExtra("key")[0]);
    }

    @Test
    public void aReplyThatFailsToGoSaysSo() throws Exception {
        // An answer that is not JSON makes the reply fail.
        backend.answer("microHead/subreview.spr", "not an answer");
        ReviewListActivity replies = firstReviewsReplies();
        // The bottom bar's box, the last part of the screen; the rows have views of that id too.
        ViewGroup screen = (ViewGroup) ((ViewGroup) replies.findViewById(android.R.id.content)).getChildAt(0);
        // The last child of the content root is the bottom bar, so its message button is reached
        // without picking up a row's button of the same id.
        screen.getChildAt(screen.getChildCount() - 1).findViewById(R.id.tv_message).performClick();
        // The reply box is a dialog that appears after the tap, so it is awaited before its input
        // is filled.
        assertTrue(AppRun.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edit_input)).setText("同意");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sumbit).performClick();
        assertTrue(AppRun.waitFor(() -> "回复失败，请稍后重试！".equals(ShadowToast.getTextOfLatestToast()), 5000));
    }

    @Test
    public void theFourthLikerOfAReviewWithFiveLikersOpensHisPage() throws Exception {
        String sample = new String(Files.readAllBytes(new File("stubs/backend-data/microHead/review_detail.spr.json").toPath()), "UTF-8");
        // The liker entry is the text the stub file holds for fan2.
        String liker = "{\"uid\":\"fan2\",\"head\":\"${base}img/category_2.png\"}";
        // fan2 is followed by fan3, fan4 and fan5, so the fourth head shown is fan4's, given one
        // liker listed ahead of fan2.
        backend.answer("microHead/review_detail.spr", sample.replace(liker, liker + ","
                + liker.replace("fan2", "fan3") + "," + liker.replace("fan2", "fan4") + "," + liker.replace("fan2", "fan5")));
        try {
            ReviewListActivity replies = firstReviewsReplies();
            replies.findViewById(R.id.iv_head4).performClick();
            Intent liker4 = AppRun.nextStarted(replies);
            assertEquals(OthersCenterActivity.class.getName(), liker4.getComponent().getClassName());
            // The other user's page gets the liker's uid under "key".
            assertEquals("fan4", liker4.getStringExtra("key"));
        } finally {
            TestSteps.standIn(backend, "microHead/review_detail.spr");
        }
    }

    @Test
    public void aQuotingReplyWithAColonByAUserWithoutAvatarShowsItsWholeText() throws Exception {
        String sample = new String(Files.readAllBytes(new File("stubs/backend-data/microHead/review_sub_list.spr.json").toPath()), "UTF-8");
        // The reply's text gets a colon, and the replier's head is emptied, so the row has no
        // avatar.
        backend.answer("microHead/review_sub_list.spr", sample.replace("\"回复 2\"", "\"同意: 好玩\"")
                .replace("\"回复者2\",\"head\":\"${base}img/category_2.png\"", "\"回复者2\",\"head\":\"\""));
        try {
            ReviewListActivity replies = firstReviewsReplies();
            RecyclerView list = rows(root(replies), R.id.recycler_view, 2);
            // The row shows the reply text, then "//@" with the review's author and text, with the
            // colon in the reply left as typed.
            assertEquals("同意: 好玩//@评论者1:评论内容 1", rowText(list, 1, R.id.tv_content));
        } finally {
            TestSteps.standIn(backend, "microHead/review_sub_list.spr");
        }
    }

    @Test
    public void myMicroHeadlinesDrawEveryKindOfPost() throws Exception {
        MainActivity main = personalCentre();
        main.findViewById(R.id.miv_wtt).performClick();
        MyWTTActivity mine = next(main, MyWTTActivity.class);
        RecyclerView list = rows(root(mine), R.id.recycler_view, 8);
        // The signed-in user's token, u7, is sent to fetch the list.
        assertEquals("u7", last(backend, "microHead/v1/user/list.spr").query.get("token"));
        // Row 6 is checked because the list is meant to hold every kind of post.
        assertEquals("我的微头条 86", rowText(list, 6, R.id.tv_content));
    }

    @Test
    public void anotherUsersMicroHeadlineTabDrawsEveryKindOfPost() throws Exception {
        Fragment circle = toyCircle();
        RecyclerView feed = rows(circle.getView(), R.id.recycler_view, 8);
        // The avatar in the first feed row opens that author's page.
        tapRow(feed, 0).findViewById(R.id.img_head).performClick();
        FragmentActivity other = next(circle.getActivity(), OthersCenterActivity.class);
        // The one-element array lets the lambda hand back the fragment it found, since a lambda
        // cannot assign a local variable.
        Fragment[] tab = new Fragment[1];
        assertTrue(AppRun.waitFor(() -> (tab[0] = shown(other.getSupportFragmentManager(), OthersWttFragment.class)) != null, 5000));
        RecyclerView list = rows(tab[0].getView(), R.id.recycler_view, 8);
        // The page asks for the list of user0, the author of the tapped row.
        assertEquals("user0", last(backend, "microHead/v1/otheruser/list.spr").query.get("uid"));
        assertEquals("我的微头条 96", rowText(list, 6, R.id.tv_content));
    }

    /** Another user's page, signed in, open on his headlines; the likes of the video in row 6. */
    private static TextView videoLikesOnAnotherUsersPage(ActivityController<OthersCenterActivity> other) {
        // Same one-element array as above, holding the headlines fragment once its view is up.
        Fragment[] tab = new Fragment[1];
        assertTrue(AppRun.waitFor(() -> (tab[0] = shown(other.get().getSupportFragmentManager(), OthersTTHFragment.class)) != null, 5000));
        // The list is awaited until 10 rows exist, and row 6's like badge is returned.
        return row(rows(tab[0].getView(), R.id.recycler_view, 10), 6).findViewById(R.id.tv_zanNum);
    }

    private static ActivityController<OthersCenterActivity> anotherUsersPage() throws Exception {
        signIn("u7");
        // The controller is returned, not the activity, so a test can drive the activity's
        // lifecycle.
        return AppRun.launch(new Intent(RuntimeEnvironment.getApplication(), OthersCenterActivity.class).putExtra("key", "user0"));
    }

    @Test
    public void leavingAnotherUsersPageBeforeALikeIsAnsweredIsQuiet() throws Exception {
        ActivityController<OthersCenterActivity> other = anotherUsersPage();
        TextView likes = videoLikesOnAnotherUsersPage(other);
        // hold keeps the like request unanswered until release.
        backend.hold("headlines/zan.spr");
        likes.performClick();
        assertTrue(AppRun.waitFor(() -> last(backend, "headlines/zan.spr") != null, 5000));
        // The page is taken down while its like is still waiting.
        other.pause().stop().destroy();
        backend.release("headlines/zan.spr");
        // The answer arrives after the page is gone, and the test passes if nothing fails in the
        // 500 ms that follow.
        AppRun.waitFor(() -> false, 500);
    }

    @Test
    public void aLikeOnAnotherUsersVideoHeLikedBeforeIsTakenBackAndShownSo() throws Exception {
        // A 403 code answers the like as taken back.
        backend.answer("headlines/zan.spr", "{\"result\":{\"code\":\"403\"}}");
        try {
            TextView likes = videoLikesOnAnotherUsersPage(anotherUsersPage());
            likes.performClick();
            assertTrue(AppRun.waitFor(() -> "取消点赞成功！".equals(ShadowToast.getTextOfLatestToast()), 5000));
            // The badge's icon is set back to ic_news_thum.
            assertEquals(R.mipmap.ic_news_thum, shadowOf(likes.getCompoundDrawables()[0]).getCreatedFromResId());
        } finally {
            TestSteps.standIn(backend, "headlines/zan.spr");
        }
    }
}
