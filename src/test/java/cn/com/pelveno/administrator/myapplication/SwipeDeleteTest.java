/*
 * Tests swipe-to-delete on three lists reached from the main screen: favourites, footprints and
 * system messages. Each test waits until its list has two laid-out rows, then swipes one row left,
 * taps the revealed menu's first item and confirms the dialog. It then checks that one row is
 * left, which row it is, and what the delete sent or changed. Favourites and messages come from
 * stub routes reset to the sample data first. Footprints come from the local database, where two
 * records for the signed-in user are inserted. setUp clears the stub's requests and signs in.
 */
package cn.com.pelveno.administrator.myapplication;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.StubBackend;
import cn.com.pelveno.administrator.myapplication.base.BaseApplication;
import cn.com.pelveno.administrator.myapplication.base.MainActivity;
import cn.com.pelveno.administrator.myapplication.entity.ProductFootPrints;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.Login;

import static cn.com.pelveno.administrator.myapplication.TestSteps.last;
import static cn.com.pelveno.administrator.myapplication.TestSteps.rowText;
import static cn.com.pelveno.administrator.myapplication.TestSteps.tapTo;
import static cn.com.pelveno.administrator.myapplication.TestSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A row swiped left shows its delete item; tapping it and confirming deletes that row. */
@RunWith(RobolectricTestRunner.class)
public class SwipeDeleteTest {

    /**
     * Returned by TestSteps.signedIn in setUp, with its recorded requests cleared.
     */
    private StubBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = TestSteps.signedIn();
    }

    /**
     * Waits for the row count and for the last row's holder to exist, since swiping needs laid-out
     * rows; it fails after 5 s otherwise.
     */
    private static RecyclerView loaded(View root, int id, int rows) {
        RecyclerView list = root.findViewById(id);
        assertTrue(AppRun.waitFor(() -> list.getAdapter().getItemCount() == rows
                && list.findViewHolderForAdapterPosition(rows - 1) != null, 5000));
        return list;
    }

    /** A finger drags the row from its right edge to its left, then taps the menu's item and confirms. */
    private static void swipeAndDelete(RecyclerView list, int position) {
        // The position must be laid out, or findViewHolderForAdapterPosition gives null and this
        // line throws.
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        // Down at 5 px from the right edge, ten moves each a tenth of the width further left and
        // 10 ms apart, then up at x = 5, all at the row's vertical middle.
        long t = SystemClock.uptimeMillis();
        float y = row.getTop() + row.getHeight() / 2f;
        float right = list.getWidth() - 5;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, right, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, right - i * right / 10, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 5, y, 0));
        // Lets 500 ms pass so the menu finishes opening before its item is tapped.
        AppRun.waitFor(() -> false, 500);
        // The swipe library's right-hand menu; its first child is tapped as the delete item, then
        // the latest dialog's sure button confirms.
        ViewGroup menu = row.findViewById(com.yanzhenjie.recyclerview.swipe.R.id.swipe_right);
        menu.getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_sure).performClick();
    }

    @Test
    public void aSwipedFavouriteIsCancelled() throws Exception {
        // Restores the sample answer in case an earlier test replaced it.
        TestSteps.standIn(backend, "p/favorite/query");
        MainActivity main = TestSteps.mainTab(3);
        FragmentActivity favourites = (FragmentActivity) tapTo(main, R.id.tv_favorite);
        // The favourites list lives in the first fragment of the opened screen.
        RecyclerView list = loaded(favourites.getSupportFragmentManager().getFragments().get(0).getView(), R.id.recyclerView, 2);

        swipeAndDelete(list, 1);
        assertTrue(AppRun.waitFor(() -> list.getAdapter().getItemCount() == 1, 5000));
        // The favourite deleted from position 1 is sent as "6" in selectedFavs.
        assertEquals("6", last(backend, "p/favorite/delete").fields.get("selectedFavs"));
        assertEquals("Sample robot", rowText(list, 0, R.id.tv_title));
    }

    @Test
    public void aSwipedFootprintIsDeletedAlone() throws Exception {
        // Footprints are stored under the signed-in user's token, so the screen shows only these
        // two.
        String user = Login.getToken(BaseApplication.getContext());
        // Product 101 with the value 1000 and product 102 with the value 2000.
        BaseApplication.getDaoSession().getProductFootPrintsDao().insertOrReplace(
                new ProductFootPrints(1L, user, 101, 1000, "Shantou", "", "25.5", "Sample robot", ""));
        BaseApplication.getDaoSession().getProductFootPrintsDao().insertOrReplace(
                new ProductFootPrints(2L, user, 102, 2000, "Chenghai", "", "18", "Racing car", ""));
        Activity prints = tapTo(TestSteps.mainTab(3), R.id.miv_footprints);
        RecyclerView list = loaded(prints.getWindow().getDecorView(), R.id.recyclerView, 2);
        // The record with 2000, "Racing car", is row 0, ahead of the one with 1000.
        assertEquals("Racing car", rowText(list, 0, R.id.tv_title));

        swipeAndDelete(list, 0);
        assertTrue(AppRun.waitFor(() -> list.getAdapter().getItemCount() == 1, 5000));
        assertEquals("Sample robot", rowText(list, 0, R.id.tv_title));
        assertEquals(1, BaseApplication.getDaoSession().getProductFootPrintsDao().loadAll().size());
        // Only product 102's record was deleted from the database; 101's remains.
        assertEquals(101, BaseApplication.getDaoSession().getProductFootPrintsDao().loadAll().get(0).getPId());
    }

    @Test
    public void aSwipedSystemMessageIsDeleted() throws Exception {
        TestSteps.standIn(backend, "p/msg/query");
        Activity messages = tapTo(TestSteps.mainTab(0), R.id.ll_message);
        RecyclerView list = loaded(messages.getWindow().getDecorView(), R.id.menuRecyclerView, 2);

        swipeAndDelete(list, 0);
        assertTrue(AppRun.waitFor(() -> list.getAdapter().getItemCount() == 1, 5000));
        // The message deleted from position 0 is sent as "11" in ids.
        assertEquals("11", last(backend, "p/msg/delete").fields.get("ids"));
        assertEquals("退款通知", rowText(list, 0, R.id.tv_title));
    }
}
