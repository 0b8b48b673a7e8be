/*
 * Tests two behaviours of the product screen under Robolectric: the comments tab lists each
 * comment from the backend, and the details panel opens and closes with vertical drags. Neither
 * test signs in. Both open ProductActivity for product 101 and wait for its pager. Layout is
 * forced by hand with measure and layout on the decor view, because a RecyclerView creates no row
 * views before layout and touches need laid-out views under them.
 */
package cn.com.pelveno.administrator.myapplication;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.StubBackend;
import cn.com.pelveno.administrator.myapplication.activity.ProductActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ProductCommentsTest {

    @Test
    public void theCommentsTabListsEachComment() throws Exception {
        StubBackend backend = AppRun.backend();
        ProductActivity product = Robolectric.buildActivity(ProductActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProductActivity.class).putExtra("id", "101")).setup().get();
        ViewPager pager = product.findViewById(R.id.viewpager);
        // The pager's adapter appears only after the product loads, so the wait checks both that
        // it exists and that it has three tabs.
        assertTrue(AppRun.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3, 5000));
        pager.setCurrentItem(2);
        // Index 2 is the comments tab. Its view and the productComments request both arrive
        // asynchronously.
        Fragment comments = ((FragmentPagerAdapter) pager.getAdapter()).getItem(2);
        assertTrue(AppRun.waitFor(() -> comments.getView() != null
                && TestSteps.last(backend, "productComments") != null, 5000));
        RecyclerView list = comments.getView().findViewById(R.id.recyclerView);
        assertTrue(AppRun.waitFor(() -> list.getAdapter().getItemCount() == 2, 5000));
        // Laid out on a screen, each comment is a row of its own.
        View screen = product.getWindow().getDecorView();
        // 480 by 2000 pixels is tall enough to lay out both rows.
        screen.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(2000, MeasureSpec.EXACTLY));
        screen.layout(0, 0, 480, 2000);
        assertEquals(2, list.getChildCount());
        assertEquals("101", TestSteps.last(backend, "productComments").fields.get("prodId"));
        // The second row shows the second comment's content.
        assertEquals("做工不错", TestSteps.rowText(list, 1, R.id.tvContent));
    }

    @Test
    public void theDetailsPulledUpClosePulledDown() throws Exception {
        AppRun.backend();
        ProductActivity product = Robolectric.buildActivity(ProductActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProductActivity.class).putExtra("id", "101")).setup().get();
        ViewPager pager = product.findViewById(R.id.viewpager);
        assertTrue(AppRun.waitFor(() -> pager.getAdapter() != null && product.findViewById(R.id.slideLayout) != null, 5000));
        View slide = product.findViewById(R.id.slideLayout);
        // Lays out an 800-pixel-high screen so the drag positions fall on laid-out views.
        frame(product);
        NestedScrollView summary = product.findViewById(R.id.scroll_view);
        // Scrolls the summary to its end before pulling up; NestedScrollView's scrollTo clamps a
        // target past the end.
        summary.scrollTo(0, summary.getChildAt(0).getHeight());
        // Dragging up from 700 to 100 opens the details and hides the tab bar; dragging down from
        // 100 to 700 closes them and shows it again.
        drag(product, slide, 700, 100);
        assertEquals("details open", View.GONE, product.tab.getVisibility());
        drag(product, slide, 100, 700);
        assertEquals("details closed", View.VISIBLE, product.tab.getVisibility());
    }

    /** Measures and lays out the screen as a frame does. */
    private static void frame(ProductActivity product) {
        View screen = product.getWindow().getDecorView();
        screen.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(800, MeasureSpec.EXACTLY));
        screen.layout(0, 0, 480, 800);
    }

    /** A finger's drag over the view from one height to another, a frame drawn after each move. */
    private static void drag(ProductActivity product, View view, int fromY, int toY) {
        // All events share one down time t. The moves are 16 ms apart, and the up comes at 200 ms.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 240, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            // Each move covers a tenth of the distance. From 700 to 100, move 1 is at 700 + 1 ×
            // (−600) / 10 = 640, and move 10 lands exactly on 100, because multiplying before
            // dividing keeps the last move on toY.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, 240, fromY + i * (toY - fromY) / 10, 0));
            frame(product);
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 240, toY, 0));
        // The condition never holds, so this only lets 400 ms pass before the final frame is laid
        // out.
        AppRun.waitFor(() -> false, 400);
        frame(product);
    }
}
