package cn.com.pelveno.administrator.myapplication;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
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
        assertTrue(AppRun.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3, 5000));
        pager.setCurrentItem(2);
        Fragment comments = ((FragmentPagerAdapter) pager.getAdapter()).getItem(2);
        assertTrue(AppRun.waitFor(() -> comments.getView() != null
                && TestSteps.last(backend, "productComments") != null, 5000));
        RecyclerView list = comments.getView().findViewById(R.id.recyclerView);
        assertTrue(AppRun.waitFor(() -> list.getAdapter().getItemCount() == 2, 5000));
        // Laid out on a screen, each comment is a row of its own.
        View screen = product.getWindow().getDecorView();
        screen.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(2000, MeasureSpec.EXACTLY));
        screen.layout(0, 0, 480, 2000);
        assertEquals(2, list.getChildCount());
        assertEquals("101", TestSteps.last(backend, "productComments").fields.get("prodId"));
        assertEquals("做工不错", TestSteps.rowText(list, 1, R.id.tvContent));
    }
}
