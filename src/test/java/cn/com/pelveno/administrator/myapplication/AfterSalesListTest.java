package cn.com.pelveno.administrator.myapplication;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.StubBackend;
import cn.com.pelveno.administrator.myapplication.activity.SelectLogisticsActivity;

import static cn.com.pelveno.administrator.myapplication.TestSteps.last;
import static cn.com.pelveno.administrator.myapplication.TestSteps.row;
import static cn.com.pelveno.administrator.myapplication.TestSteps.rowText;
import static cn.com.pelveno.administrator.myapplication.TestSteps.tapTo;
import static cn.com.pelveno.administrator.myapplication.TestSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AfterSalesListTest {

    private StubBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = TestSteps.signedIn();
        TestSteps.standIn(backend, "p/returnAndRefundList");
    }

    @Test
    public void aReturnTheSellerAgreedToIsSentBackWithItsLogistics() throws Exception {
        FragmentActivity after = (FragmentActivity) tapTo(TestSteps.mainTab(3), R.id.bv_after_service);
        ViewPager pager = after.findViewById(R.id.viewpager);
        RecyclerView list = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView().findViewById(R.id.recyclerView);
        assertTrue(AppRun.waitFor(() -> list.getAdapter().getItemCount() == 2 && rowText(list, 1, R.id.tv_name) != null, 5000));
        assertEquals("待管理员处理", rowText(list, 1, R.id.tv_numb));

        row(list, 1).findViewById(R.id.ll_agree).performClick();
        Activity detail = AppRun.launch(TestSteps.started(after, 5000)).get();
        assertTrue(AppRun.waitFor(() -> "请退后并填写物流信息".equals(text(detail, R.id.tvStatus)), 5000));
        assertEquals("广东省汕头市澄海区玩具路1号", text(detail, R.id.tvAddressSubAdds));

        SelectLogisticsActivity logistics = (SelectLogisticsActivity) tapTo(detail, R.id.tv_save);
        assertEquals("Racing car", text(logistics, R.id.tvProdName));
        AppRun.waitFor(() -> last(backend, "logisticsCompanyList") != null, 5000);
        AppRun.waitFor(() -> false, 300);
        logistics.findViewById(R.id.tv_logistcs).performClick();
        AppRun.waitFor(() -> false, 200);
        DialogFragment companies = (DialogFragment) logistics.getSupportFragmentManager().getFragments().get(0);
        ((ViewGroup) companies.getView().findViewById(R.id.ll_title)).getChildAt(0).performClick();
        assertEquals("顺丰速运", text(logistics, R.id.tv_logistcs));
        ((EditText) logistics.findViewById(R.id.edit_logistics_num)).setText("SF2024062");
        logistics.findViewById(R.id.btn_submit).performClick();

        assertTrue(AppRun.waitFor(logistics::isFinishing, 5000));
        StubBackend.Request sent = last(backend, "p/returnGoods/62");
        assertEquals("顺丰速运", sent.fields.get("expressName"));
        assertEquals("SF2024062", sent.fields.get("expressNo"));
    }
}
