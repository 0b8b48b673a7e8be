package cn.com.pelveno.administrator.myapplication;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.pelveno.administrator.myapplication.activity.MyInquiryDetailActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class InquiryTest {

    private static String factory(String name, String prod) {
        return "{\"factoryName\":\"" + name + "\",\"contactMobile\":\"13800138000\",\"subOrderItemDtos\":[{\"prodName\":\"" + prod
                + "\",\"cash\":12.5,\"skuList\":[{\"name\":\"" + prod + "\",\"prodId\":101,\"partyCode\":\"A1\"}],"
                + "\"userParameter\":[{\"key\":\"颜色\",\"value\":\"红\"},{\"key\":\"尺寸\",\"value\":\"大\"}]}]}";
    }

    @Test
    public void anInquiryShowsEachFactorysProductsAndTheirParameters() throws Exception {
        AppRun.backend().answer("p/myInquiry/detail", "{\"status\":1,\"msg\":\"ok\",\"result\":{\"subNum\":\"Q1\",\"status\":1,"
                + "\"subFactoryDtos\":[" + factory("Toy works", "Robot") + "," + factory("Doll house", "Doll") + "]}}");
        TestSteps.signIn();
        MyInquiryDetailActivity detail = (MyInquiryDetailActivity) AppRun.launch(
                new Intent(RuntimeEnvironment.getApplication(), MyInquiryDetailActivity.class).putExtra("key", "Q1")).get();
        ViewGroup factories = detail.findViewById(R.id.llshopt);
        assertTrue(AppRun.waitFor(() -> factories.getChildCount() == 2, 5000));

        assertEquals("Doll house", ((TextView) factories.getChildAt(1).findViewById(R.id.tv_shop)).getText().toString());
        ViewGroup items = factories.getChildAt(1).findViewById(R.id.llInquiryList);
        assertEquals("Doll", ((TextView) items.getChildAt(0).findViewById(R.id.tvProdName)).getText().toString());
        RecyclerView parameters = items.getChildAt(0).findViewById(R.id.recycler_view);
        assertEquals(2, parameters.getAdapter().getItemCount());
    }
}
