/*
 * Follows comment screens from the signed-in user's area. One path goes from a done order's
 * comment button to the order's items and one comment's detail. The other goes from a favourite
 * product's comments tab to one comment's replies, where replies are written. Each hop taps a
 * view, takes the intent the current screen started and launches it; page reads a pager page's
 * list once its row count matches. Stub answers come from TestSteps.standIn, and tests check both
 * what is shown and the fields of the requests sent.
 */
package cn.com.pelveno.administrator.myapplication;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.StubBackend;
import cn.com.pelveno.administrator.myapplication.activity.ProductActivity;

import static cn.com.pelveno.administrator.myapplication.TestSteps.last;
import static cn.com.pelveno.administrator.myapplication.TestSteps.row;
import static cn.com.pelveno.administrator.myapplication.TestSteps.rowText;
import static cn.com.pelveno.administrator.myapplication.TestSteps.tapTo;
import static cn.com.pelveno.administrator.myapplication.TestSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CommentsTest {

    /**
     * Signed in by setUp before each test; its recorded requests show what each screen sent.
     */
    private StubBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = TestSteps.signedIn();
    }

    /** The list of a pager's page, once its rows have arrived. */
    private static RecyclerView page(Activity screen, int pagerId, int page, int rows) {
        ViewPager pager = screen.findViewById(pagerId);
        // Never-true condition: a 200 ms pause so the pager can attach its page fragments before
        // getItem(page).getView() is read.
        AppRun.waitFor(() -> false, 200);
        RecyclerView list = ((FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView().findViewById(R.id.recyclerView);
        // Both must hold: the expected count, and a first row whose view type is not
        // Integer.MAX_VALUE - 1; a list showing that type first is not taken as loaded.
        assertTrue(AppRun.waitFor(() -> list.getAdapter().getItemCount() == rows
                && list.getAdapter().getItemViewType(0) != Integer.MAX_VALUE - 1, 5000));
        return list;
    }

    /** Opens the screen a row's view starts. */
    private static Activity tapRow(Activity screen, View row, int id) throws Exception {
        row.findViewById(id).performClick();
        return AppRun.launch(TestSteps.started(screen, 5000)).get();
    }

    @Test
    public void aReviewedItemOfADoneOrderShowsTheCommentAndItsFollowUp() throws Exception {
        TestSteps.standIn(backend, "p/myorder");
        Activity orders = tapTo(TestSteps.mainTab(3), R.id.bv_done);
        // Page 4 of the orders pager, expected to hold 2 orders.
        RecyclerView list = page(orders, R.id.viewpager, 4, 2);
        assertEquals("立即评价", rowText(list, 0, R.id.btnOrderRedButton));

        // The first order's red button opens the list of its items to comment on.
        Activity mine = tapRow(orders, row(list, 0), R.id.btnOrderRedButton);
        RecyclerView comments = mine.findViewById(R.id.recyclerView);
        assertTrue(AppRun.waitFor(() -> comments.getAdapter().getItemCount() == 2
                && "已评价".equals(rowText(comments, 1, R.id.tv_comments)), 5000));
        // Row 0 still offers a comment; row 1 already has one and leads to it.
        assertEquals("评价", rowText(comments, 0, R.id.tv_comments));

        Activity comment = tapRow(mine, row(comments, 1), R.id.tv_comments);
        assertTrue(AppRun.waitFor(() -> "Fast and fun".equals(text(comment, R.id.tv_content)), 5000));
        // The detail is loaded by comment id 71.
        assertEquals("71", last(backend, "p/comments/detail").fields.get("commId"));
        assertEquals("Racing car", text(comment, R.id.tv_title1));
        // The follow-up line states how many days after the first comment the user added to it,
        // here 31.
        assertEquals("用户31天后追评", text(comment, R.id.time_add));
        assertEquals("Still running after a month", text(comment, R.id.comment_add));
    }

    /** The replies of a favourite product's second comment, reached through the product's 评价 tab. */
    private Activity repliesOfTheSecondComment() throws Exception {
        TestSteps.standIn(backend, "p/favorite/query");
        FragmentActivity favourites = (FragmentActivity) tapTo(TestSteps.mainTab(3), R.id.tv_favorite);
        RecyclerView favs = page(favourites, R.id.viewpager, 0, 2);
        // The row's click listener may sit on an ancestor of tv_title, so the loop climbs the
        // parents until one has a listener and taps that one.
        View tapped = row(favs, 0).findViewById(R.id.tv_title);
        while (!tapped.hasOnClickListeners()) {
            tapped = (View) tapped.getParent();
        }
        tapped.performClick();
        ProductActivity product = (ProductActivity) AppRun.launch(TestSteps.started(favourites, 5000)).get();
        // getProd becomes non-null once product data has arrived; the comments tab is read only
        // after that.
        assertTrue(AppRun.waitFor(() -> product.getProd() != null, 5000));
        // Page 2 is the product's 评价 tab, holding 2 comments; the second shows a reply count of 1.
        RecyclerView comments = page(product, R.id.viewpager, 2, 2);
        assertEquals("1", rowText(comments, 1, R.id.tv_replyCount));

        Activity replies = tapRow(product, row(comments, 1), R.id.tv_replyCount);
        RecyclerView list = replies.findViewById(R.id.recyclerView);
        assertTrue(AppRun.waitFor(() -> list.getAdapter().getItemCount() == 2
                && "回复Han Mei:The big one".equals(rowText(list, 1, R.id.tv_childReply)), 5000));
        // Replies are requested with the comment's id 502.
        assertEquals("502", last(backend, "commentReplyList").fields.get("prodComId"));
        return replies;
    }

    @Test
    public void aReplyToAReplyGoesToItsWriter() throws Exception {
        Activity replies = repliesOfTheSecondComment();
        RecyclerView list = replies.findViewById(R.id.recyclerView);
        // Replying to a reply targets its writer: the hint names them, and the send goes to
        // p/replyParent with that reply's id 92.
        row(list, 1).findViewById(R.id.tv_commentReply).performClick();
        EditText box = replies.findViewById(R.id.et_reply);
        assertEquals("回复Li Lei:", box.getHint().toString());
        box.setText("Thanks, we ordered it too");
        replies.findViewById(R.id.tv_reply).performClick();
        // The hint going back to its default marks the send as done.
        assertTrue(AppRun.waitFor(() -> "请输入回复内容".equals(box.getHint().toString()), 5000));
        StubBackend.Request sent = last(backend, "p/replyParent");
        assertEquals("92", sent.fields.get("parentReplyId"));
        assertEquals("Thanks, we ordered it too", sent.fields.get("replyText"));
    }

    @Test
    public void aPlainReplyGoesToTheCommentAndAnEmptyOneIsRefused() throws Exception {
        Activity replies = repliesOfTheSecondComment();
        EditText box = replies.findViewById(R.id.et_reply);
        // Whitespace-only text is refused locally with a toast.
        box.setText("  ");
        replies.findViewById(R.id.tv_reply).performClick();
        assertEquals("回复内容不能为空！", ShadowToast.getTextOfLatestToast());

        box.setText("Does it need batteries?");
        replies.findViewById(R.id.tv_reply).performClick();
        // An emptied box marks the reply as sent.
        assertTrue(AppRun.waitFor(() -> box.getText().length() == 0, 5000));
        StubBackend.Request sent = last(backend, "p/replyComment");
        assertEquals("502", sent.fields.get("prodComId"));
        assertEquals("Does it need batteries?", sent.fields.get("replyText"));
        // Exactly one request, so the blank attempt sent nothing.
        assertEquals(1, TestSteps.count(backend, "p/replyComment"));
    }
}
