/*
 * Tests the channel management screen reached from the news home: tapping a channel, tapping one
 * after adding another, and dragging one to a new place in edit mode. open starts the news home on
 * tab 4, taps its channel button and launches the intent it started, keeping the home fragment and
 * that intent in fields. close must follow: it waits for the screen to finish and feeds its result
 * code and intent back to the home's activity. Tests then read the home's pager, a rebuilt
 * NewsHomeFragment or the channels saved in ChannelManagementlDb.
 */
package cn.com.pelveno.administrator.myapplication;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.Channel;
import cn.com.pelveno.administrator.myapplication.toysnews.newsdatabase.ChannelManagementlDb;
import cn.com.pelveno.administrator.myapplication.toysnews.newsui.ChannelMgrActivity;
import cn.com.pelveno.administrator.myapplication.toysnews.newsui.NewsHomeFragment;

import static cn.com.pelveno.administrator.myapplication.NewsHomeTest.openTab;
import static cn.com.pelveno.administrator.myapplication.NewsHomeTest.pager;
import static cn.com.pelveno.administrator.myapplication.NewsHomeTest.rows;
import static cn.com.pelveno.administrator.myapplication.TestSteps.rowText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Channel management, opened from the news home's channel button. */
@RunWith(RobolectricTestRunner.class)
public class ChannelMgrTest {

    /**
     * Set by open and read by close and the assertions, so open must run first in each test.
     */
    private Fragment home;
    /**
     * The intent that started the management screen; receiveResult needs it to deliver the result
     * as the answer to that start.
     */
    private Intent opened;

    private ChannelMgrActivity open() throws Exception {
        home = openTab(4, NewsHomeFragment.class);
        home.getView().findViewById(R.id.ib_channel_management).performClick();
        opened = AppRun.nextStarted(home.getActivity());
        return AppRun.<ChannelMgrActivity>launch(opened).get();
    }

    /** Waits for the screen to close and hands its result to the news home, as the system does. */
    private void close(ChannelMgrActivity mgr) {
        assertTrue(AppRun.waitFor(mgr::isFinishing, 3000));
        shadowOf(home.getActivity()).receiveResult(opened, shadowOf(mgr).getResultCode(), shadowOf(mgr).getResultIntent());
    }

    @Test
    public void tappingAChannelOpensItsTab() throws Exception {
        ChannelMgrActivity mgr = open();
        RecyclerView mine = mine(mgr);
        rows(mgr.getWindow().getDecorView(), R.id.rv_rec, 2);
        assertEquals("玩具", rowText(mine, 2, R.id.text));
        mine.findViewHolderForAdapterPosition(2).itemView.performClick();
        close(mgr);
        // ITEM_CLICK is the code for a tap with the list unchanged, and the home's pager then
        // shows the tapped channel.
        assertEquals(ChannelMgrActivity.ITEM_CLICK, shadowOf(mgr).getResultCode());
        assertEquals("玩具", pager(home).getAdapter().getPageTitle(pager(home).getCurrentItem()));
    }

    @Test
    public void aChannelTappedAfterAddingOneOpensItsTabInTheRebuiltHome() throws Exception {
        ChannelMgrActivity mgr = open();
        RecyclerView recommended = rows(mgr.getWindow().getDecorView(), R.id.rv_rec, 2);
        recommended.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Tapping recommended row 0 moves that channel into the user's grid, which grows from 6 to
        // 7 rows.
        RecyclerView mine = rows(mgr.getWindow().getDecorView(), R.id.rv_my, 7);
        assertEquals("玩具", rowText(mine, 2, R.id.text));
        mine.findViewHolderForAdapterPosition(2).itemView.performClick();
        close(mgr);
        // Because the list changed, the code is ITEM_CHANG even though a channel was tapped
        // afterwards, and the home is expected to rebuild.
        assertEquals(ChannelMgrActivity.ITEM_CHANG, shadowOf(mgr).getResultCode());
        // One-slot array so the lambda can store the fragment it finds; the loop keeps the last
        // match.
        Fragment[] rebuilt = new Fragment[1];
        assertTrue(AppRun.waitFor(() -> {
            for (Fragment f : home.getChildFragmentManager().getFragments()) {
                // Only a NewsHomeFragment with a view and a pager adapter counts as rebuilt and
                // ready.
                if (f instanceof NewsHomeFragment && f.getView() != null && pager(f).getAdapter() != null) {
                    rebuilt[0] = f;
                }
            }
            return rebuilt[0] != null;
        }, 5000));
        assertEquals("玩具", pager(rebuilt[0]).getAdapter().getPageTitle(pager(rebuilt[0]).getCurrentItem()));
    }

    /** The grid of the user's channels once laid out with all six. */
    private static RecyclerView mine(ChannelMgrActivity mgr) {
        // The holder at position 5 must also exist, meaning the sixth cell is laid out and can be
        // tapped or dragged.
        RecyclerView mine = rows(mgr.getWindow().getDecorView(), R.id.rv_my, 6);
        assertTrue(AppRun.waitFor(() -> mine.findViewHolderForAdapterPosition(5) != null, 3000));
        return mine;
    }

    /** A touch at the middle of the view, less dx (a drag past its middle). */
    private static MotionEvent touch(int action, View over, int dx) {
        // dx moves the point left of the centre; both times are now and metaState is 0.
        return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action,
                over.getLeft() + over.getWidth() / 2f - dx, over.getTop() + over.getHeight() / 2f, 0);
    }

    @Test
    public void aChannelDraggedInEditModeIsSavedInItsNewPlace() throws Exception {
        ChannelMgrActivity mgr = open();
        // Edit mode is turned on first, as the drag below is meant to happen in it.
        mgr.findViewById(R.id.cb_edit).performClick();
        RecyclerView mine = mine(mgr);
        View from = mine.findViewHolderForAdapterPosition(5).itemView;
        View to = mine.findViewHolderForAdapterPosition(4).itemView;
        // Down on the sixth cell and a long click to begin the drag, then moves over the fifth
        // cell at 0, 10 and 20 px left of its centre and up at 20; positions 4 and 5 end up
        // swapped.
        mine.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, from, 0));
        from.performLongClick();
        for (int dx = 0; dx < 30; dx += 10) {
            mine.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, to, dx));
        }
        mine.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, to, 20));
        assertEquals("益智", rowText(mine, 4, R.id.text));
        assertEquals("模型", rowText(mine, 5, R.id.text));

        // Leaving through ib_out must save the new order, which the database read below checks.
        mgr.findViewById(R.id.ib_out).performClick();
        close(mgr);
        assertEquals(ChannelMgrActivity.ITEM_CHANG, shadowOf(mgr).getResultCode());
        List<String> saved = new ArrayList<>();
        for (Channel.Arr arr : ChannelManagementlDb.build(RuntimeEnvironment.getApplication()).get()) {
            saved.add(arr.type);
        }
        assertEquals("[玩具朋友圈, 关注, 玩具, 动漫, 益智, 模型]", saved.toString());
    }
}
