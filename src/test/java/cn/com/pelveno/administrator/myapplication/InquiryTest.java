/*
 * Checks the inquiry screens against the stub backend. The detail test answers one inquiry with
 * two factories built by a helper. Each factory must become a child view holding its product rows,
 * and each product row must hold a list of its parameters. The paging test lets the first page
 * load, then makes the backend refuse and loads more twice. It checks that the refused page number
 * is sent again rather than skipped.
 */
package cn.com.pelveno.administrator.myapplication;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.StubBackend;
import cn.com.pelveno.administrator.myapplication.activity.MyInquiryAcivity;
import cn.com.pelveno.administrator.myapplication.activity.MyInquiryDetailActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class InquiryTest {

    /**
     * Builds one factory's JSON with a single product, one SKU and two user parameters, so every
     * product row should list exactly two parameters.
     */
    private static String factory(String name, String prod) {
        return "{\"factoryName\":\"" + name + "\",\"contactMobile\":\"13800138000\",\"subOrderItemDtos\":[{\"prodName\":\"" + prod
                + "\",\"cash\":12.5,\"skuList\":[{\"name\":\"" + prod + "\",\"prodId\":101,\"partyCode\":\"A1\"}],"
                + "\"userParameter\":[{\"key\":\"颜色\",\"value\":\"红\"},{\"key\":\"尺寸\",\"value\":\"大\"}]}]}";
    }

    @Test
    public void anInquiryShowsEachFactorysProductsAndTheirParameters() throws Exception {
        AppRun.backend().answer("p/myInquiry/detail", "{\"status\":1,\"msg\":\"ok\",\"result\":{\"subNum\":\"Q1\",\"subDate\":\"2024-05-01 10:00\",\"status\":1,"
                + "\"subFactoryDtos\":[" + factory("Toy works", "Robot") + "," + factory("Doll house", "Doll") + "]}}");
        TestSteps.signIn();
        MyInquiryDetailActivity detail = (MyInquiryDetailActivity) AppRun.launch(
                new Intent(RuntimeEnvironment.getApplication(), MyInquiryDetailActivity.class).putExtra("key", "Q1")).get();
        ViewGroup factories = detail.findViewById(R.id.llshopt);
        // Two factories were answered, so the container holds two child views once the detail has
        // loaded.
        assertTrue(AppRun.waitFor(() -> factories.getChildCount() == 2, 5000));
        assertEquals("下单时间:2024-05-01 10:00", ((TextView) detail.findViewById(R.id.tv_crtime)).getText().toString());

        assertEquals("Doll house", ((TextView) factories.getChildAt(1).findViewById(R.id.tv_shop)).getText().toString());
        ViewGroup items = factories.getChildAt(1).findViewById(R.id.llInquiryList);
        assertEquals("Doll", ((TextView) items.getChildAt(0).findViewById(R.id.tvProdName)).getText().toString());
        RecyclerView parameters = items.getChildAt(0).findViewById(R.id.recycler_view);
        // The two entries come from the userParameter pair in the factory helper.
        assertEquals(2, parameters.getAdapter().getItemCount());
    }

    @Test
    public void anInquiryPageTheServerRefusesIsAskedForAgain() throws Exception {
        StubBackend backend = AppRun.backend();
        backend.answer("p/myInquiry", "{\"status\":1,\"msg\":\"ok\",\"result\":{\"pageCount\":3,\"resultList\":[{\"subNum\":\"Q1\",\"status\":1}]}}");
        TestSteps.signIn();
        MyInquiryAcivity inquiries = (MyInquiryAcivity) AppRun.launch(
                new Intent(RuntimeEnvironment.getApplication(), MyInquiryAcivity.class)).get();
        assertTrue(AppRun.waitFor(() -> TestSteps.last(backend, "p/myInquiry") != null, 5000));
        // Lets the first page's answer settle before the answer changes, so the refusal only
        // applies to the load-more calls.
        AppRun.waitFor(() -> false, 300);
        backend.answer("p/myInquiry", "{\"status\":0,\"msg\":\"busy\",\"result\":null}");
        backend.clearRequests();
        SmartRefreshLayout refresh = inquiries.findViewById(R.id.refresh_layout);
        assertTrue(AppRun.waitFor(refresh::autoLoadmore, 5000));
        assertTrue(AppRun.waitFor(() -> TestSteps.count(backend, "p/myInquiry") == 1, 5000));
        assertTrue(AppRun.waitFor(refresh::autoLoadmore, 5000));
        assertTrue(AppRun.waitFor(() -> TestSteps.count(backend, "p/myInquiry") == 2, 5000));
        // With pageCount 3 and page 1 loaded, the refused request asked for page 2. The retry
        // after the refusal asks for page 2 again, not page 3.
        assertEquals("2", TestSteps.last(backend, "p/myInquiry").query.get("curPageNO"));
    }
}
