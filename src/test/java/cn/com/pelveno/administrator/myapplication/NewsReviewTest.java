/*
 * Checks reviews on an article screen and the comment lists around them: what a review sends,
 * reloading and paging comments, blank, signed-out and repeated reviews, and a nested reply row.
 * Each test changes only the endpoints it is about. The review helper drives the separate input
 * activity and, if that activity finishes, passes its result back to the article by hand, because
 * under Robolectric the test itself has to deliver activity results.
 */
package cn.com.pelveno.administrator.myapplication;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.StubBackend;
import cn.com.pelveno.administrator.myapplication.activity.LoginActivity;
import cn.com.pelveno.administrator.myapplication.activity.ReviewShowActivity;
import cn.com.pelveno.administrator.myapplication.toysnews.newsui.ArticleReviewActivity;
import cn.com.pelveno.administrator.myapplication.toysnews.newsui.ArticleReviewReplyActivity;
import cn.com.pelveno.administrator.myapplication.toysnews.newsui.NewsArticleActivity;

import static cn.com.pelveno.administrator.myapplication.HeadlineAccountTest.tapRow;
import static cn.com.pelveno.administrator.myapplication.TestSteps.count;
import static cn.com.pelveno.administrator.myapplication.TestSteps.last;
import static cn.com.pelveno.administrator.myapplication.NewsTest.openArticle;
import static cn.com.pelveno.administrator.myapplication.TestSteps.rowText;
import static cn.com.pelveno.administrator.myapplication.TestSteps.signIn;
import static cn.com.pelveno.administrator.myapplication.NewsTest.size;
import static cn.com.pelveno.administrator.myapplication.NewsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A review of an article: typed in the comment box the article opens, sent on its return. */
@RunWith(RobolectricTestRunner.class)
public class NewsReviewTest {

    private StubBackend backend;

    @Before
    public void setUp() throws Exception {
        // Details and comment-list answers are set before any article opens, because the tests
        // expect the article to show both.
        backend = AppRun.backend();
        backend.clearRequests();
        backend.answer("headlines/details.spr", NewsTest.ARTICLE);
        backend.answer("headlines/articleReviewList.spr", NewsTest.COMMENTS);
    }

    /** Types the text into the comment box the article opens and submits it; the box's answer goes back to the article. */
    private ReviewShowActivity review(NewsArticleActivity article, String typed) throws Exception {
        // tv_message starts the input box; nextStarted reads that intent and launch runs the box
        // as its own activity.
        article.findViewById(R.id.tv_message).performClick();
        Intent input = AppRun.nextStarted(article);
        ReviewShowActivity box = AppRun.<ReviewShowActivity>launch(input).get();
        ((EditText) box.findViewById(R.id.edit_input)).setText(typed);
        box.findViewById(R.id.btn_sumbit).performClick();
        // Only a finishing box hands a result back; a box that rejects its input stays open and
        // the article receives nothing, which the blank-review test relies on.
        if (box.isFinishing()) {
            // receiveResult calls the article's onActivityResult with the box's result code and
            // data, matched to the original intent.
            shadowOf(article).receiveResult(input, shadowOf(box).getResultCode(), shadowOf(box).getResultIntent());
        }
        return box;
    }

    @Test
    public void aReviewSendsWhatTheUserTypedAndReloadsTheComments() throws Exception {
        signIn("u7");
        backend.answer("headlines/reviewArticle.spr", NewsTest.OK);
        NewsArticleActivity article = openArticle(5);
        RecyclerView comments = article.findViewById(R.id.recycler_view2);
        assertTrue(AppRun.waitFor(() -> size(comments) == 1, 5000));

        // The list answer is changed before reviewing, so the reload after the review must show
        // this new comment and not the fixture's.
        backend.answer("headlines/articleReviewList.spr", "{\"result\":{\"code\":\"200\"},\"data\":["
                + "{\"Id\":12,\"nickname\":\"toyfan\",\"content\":\"Great robot!\",\"uid\":\"u7\"}]}");
        review(article, "Great robot!");
        StubBackend.Request sent = TestSteps.sent(backend, "headlines/reviewArticle.spr");
        assertEquals("Great robot!", sent.query.get("content"));
        assertEquals("5", sent.query.get("aid"));
        assertEquals("u7", sent.query.get("token"));

        assertTrue(AppRun.waitFor(() -> size(comments) == 1 && "Great robot!".equals(rowText(comments, 0, R.id.tv_review_content)), 5000));
        // start 0 shows the list was reloaded from its first page; the count goes from the
        // fixture's reviewnum of 1 to 2.
        assertEquals("0", last(backend, "headlines/articleReviewList.spr").query.get("start"));
        assertEquals("2", text(article, R.id.tv_reviewNum));
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void moreCommentsThatFailToComeCanBeAskedForAgain() throws Exception {
        NewsArticleActivity article = openArticle(5);
        assertTrue(AppRun.waitFor(() -> size(article.findViewById(R.id.recycler_view2)) == 1, 5000));
        article.findViewById(R.id.tv_more_comment).performClick();
        ArticleReviewActivity all = AppRun.<ArticleReviewActivity>launch(AppRun.nextStarted(article)).get();
        assertTrue(AppRun.waitFor(() -> size(all.findViewById(R.id.recycler_view)) == 1, 5000));

        // An answer that is not JSON makes the next page fail.
        backend.answer("headlines/articleReviewList.spr", "not an answer");
        SmartRefreshLayout refresh = all.findViewById(R.id.refresh_layout);
        assertTrue(refresh.autoLoadmore());
        // The request count is noted first, so the wait below sees the new page request.
        long asked = count(backend, "headlines/articleReviewList.spr");
        assertTrue(AppRun.waitFor(() -> count(backend, "headlines/articleReviewList.spr") > asked, 5000));
        // After the failed page, autoLoadmore must return true again, so the failure may not leave
        // the layout stuck loading.
        assertTrue(AppRun.waitFor(refresh::autoLoadmore, 3000));
    }

    @Test
    public void aCommentAnsweredWhileItsScreenIsStoppedIsQuiet() throws Exception {
        signIn("u7");
        NewsArticleActivity article = openArticle(5);
        assertTrue(AppRun.waitFor(() -> size(article.findViewById(R.id.recycler_view2)) == 1, 5000));
        article.findViewById(R.id.tv_more_comment).performClick();
        // The review here is written in a dialog on the all-comments screen rather than in a
        // separate activity.
        ActivityController<ArticleReviewActivity> all = AppRun.launch(AppRun.nextStarted(article));
        all.get().findViewById(R.id.tv_message).performClick();
        assertTrue(AppRun.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edit_input)).setText("Great robot!");
        // Held so that the answer arrives only after the screen is paused and stopped.
        backend.hold("headlines/reviewArticle.spr");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sumbit).performClick();
        assertTrue(AppRun.waitFor(() -> last(backend, "headlines/reviewArticle.spr") != null, 5000));

        all.pause().stop();
        backend.release("headlines/reviewArticle.spr");
        // A condition that is never met, used only to let the late answer be handled; the result
        // is ignored.
        AppRun.waitFor(() -> false, 500);
    }

    @Test
    public void aBlankReviewIsNotSubmitted() throws Exception {
        signIn("u7");
        NewsArticleActivity article = openArticle(5);
        // Three spaces count as blank: the box stays open, shows the toast, and after a short wait
        // no review request exists.
        ReviewShowActivity box = review(article, "   ");
        assertFalse(box.isFinishing());
        assertEquals("亲，评论内容不能为空哦", ShadowToast.getTextOfLatestToast());
        AppRun.waitFor(() -> false, 300);
        assertNull(last(backend, "headlines/reviewArticle.spr"));
    }

    @Test
    public void aSignedOutReviewerIsSentToSignInAndNothingIsSent() throws Exception {
        NewsArticleActivity article = openArticle(5);
        // Signed out, submitting must start LoginActivity and send nothing.
        review(article, "Great robot!");
        assertEquals(LoginActivity.class.getName(), AppRun.nextStarted(article).getComponent().getClassName());
        AppRun.waitFor(() -> false, 300);
        assertNull(last(backend, "headlines/reviewArticle.spr"));
    }

    @Test
    public void aSecondReviewIsToldItWasAlreadyPosted() throws Exception {
        signIn("u7");
        // A 403 answer is the code the screen must treat as already reviewed.
        backend.answer("headlines/reviewArticle.spr", "{\"result\":{\"code\":\"403\"}}");
        NewsArticleActivity article = openArticle(5);
        assertTrue(AppRun.waitFor(() -> count(backend, "headlines/articleReviewList.spr") == 1, 5000));
        review(article, "Again!");
        assertTrue(AppRun.waitFor(() -> "您已经评论过了".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // Still one list request: a rejected review must not reload the comments.
        assertEquals(1, count(backend, "headlines/articleReviewList.spr"));
    }

    @Test
    public void aReplyToAReplyWithAColonAndNoAvatarIsListed() throws Exception {
        // replyType 2 with a toUser makes this a reply to a reply; head is empty and the content
        // contains a colon.
        backend.answer("headlines/commentReviewList.spr", "{\"result\":{\"code\":\"200\"},\"data\":[{\"Id\":22,\"head\":\"\","
                + "\"nickname\":\"fan8\",\"content\":\"Sat: in stock\",\"replyType\":2,\"uid\":\"u8\","
                + "\"toUser\":{\"nickname\":\"fan9\",\"content\":\"When?\",\"uid\":\"u9\"}}]}");
        try {
            NewsArticleActivity article = openArticle(5);
            RecyclerView comments = article.findViewById(R.id.recycler_view2);
            assertTrue(AppRun.waitFor(() -> size(comments) == 1, 5000));
            tapRow(comments, 0);
            ArticleReviewReplyActivity replies = AppRun.<ArticleReviewReplyActivity>launch(AppRun.nextStarted(article)).get();
            RecyclerView list = replies.findViewById(R.id.recycler_view);
            assertTrue(AppRun.waitFor(() -> size(list) == 1, 5000));
            // The row joins the reply's content, "//@", the addressed user's nickname, a colon and
            // that user's content: "Sat: in stock" + "//@" + "fan9" + ":" + "When?".
            assertEquals("Sat: in stock//@fan9:When?", rowText(list, 0, R.id.tv_review_content));
        } finally {
            // Runs even on failure, so later tests get this endpoint's usual answer back.
            TestSteps.standIn(backend, "headlines/commentReviewList.spr");
        }
    }
}
