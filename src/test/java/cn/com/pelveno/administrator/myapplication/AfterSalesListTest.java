/*
 * Robolectric tests that go from the personal-centre tab into the after-sales list, then to an
 * application's details and its send-back logistics screen, and check both what the screens show
 * and which requests reach the stub backend. setUp signs in and calls TestSteps.standIn for the
 * list path before any screen opens. detailOfRow takes each test from the list to a details
 * activity. logisticsOfTheAgreedReturn goes one step further to SelectLogisticsActivity, where
 * pickCompany drives the company wheel with synthetic touch events. Sent values are read back with
 * last(backend, path), which yields null when nothing was sent to that path, as the assertNull
 * near the end relies on.
 */
package cn.com.pelveno.administrator.myapplication;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.StubBackend;
import cn.com.pelveno.administrator.myapplication.activity.SelectLogisticsActivity;

import static cn.com.pelveno.administrator.myapplication.TestSteps.last;
import static cn.com.pelveno.administrator.myapplication.TestSteps.row;
import static cn.com.pelveno.administrator.myapplication.TestSteps.rowText;
import static cn.com.pelveno.administrator.myapplication.TestSteps.tapTo;
import static cn.com.pelveno.administrator.myapplication.TestSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AfterSalesListTest {

    private StubBackend backend;

    @Before
    public void setUp() throws Exception {
        // signedIn supplies the backend that standIn needs, so these two calls must stay in this
        // order.
        backend = TestSteps.signedIn();
        TestSteps.standIn(backend, "p/returnAndRefundList");
    }

    /** The details of the list's row at the given place, reached from the personal centre; the row shows the state. */
    private static Activity detailOfRow(int position, String state) throws Exception {
        FragmentActivity after = (FragmentActivity) tapTo(TestSteps.mainTab(3), R.id.bv_after_service);
        ViewPager pager = after.findViewById(R.id.viewpager);
        // The first page of the pager holds the list, so its RecyclerView is read from that
        // fragment's view rather than from the activity.
        RecyclerView list = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView().findViewById(R.id.recyclerView);
        // Waiting for exactly three rows and for row 2's name view keeps positions 0 to 2 valid
        // for the state check and the click below. If they don't appear within 5 s, the assertion
        // fails instead of reading a half-filled list.
        assertTrue(AppRun.waitFor(() -> list.getAdapter().getItemCount() == 3 && rowText(list, 2, R.id.tv_name) != null, 5000));
        // The expected state pins which application sits at the position; for example, row 2 must
        // read the finished state before its details are opened.
        assertEquals(state, rowText(list, position, R.id.tv_numb));

        row(list, position).findViewById(R.id.ll_agree).performClick();
        // TestSteps.started is given the list activity and 5000 ms to yield the intent the click
        // started, and AppRun.launch builds and sets up that activity as the system would.
        return AppRun.launch(TestSteps.started(after, 5000)).get();
    }

    @Test
    public void aFinishedRefundShowsTheAmountReturned() throws Exception {
        Activity detail = detailOfRow(2, "已完成");
        assertTrue(AppRun.waitFor(() -> "已完成".equals(text(detail, R.id.tvStatus)), 5000));
        // The details screen must have asked for row 2's application, so its request carries
        // refundId 63.
        assertEquals("63", last(backend, "p/returnOrRefundDetail/63").fields.get("refundId"));
        assertEquals("¥30.00", text(detail, R.id.tv_accounts));
        // A finished refund shows the state block and no action button.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rl_state1).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.tv_save).getVisibility());
    }

    /** The logistics screen of the return the seller agreed to, reached from the after-sales list. */
    private SelectLogisticsActivity logisticsOfTheAgreedReturn() throws Exception {
        Activity detail = detailOfRow(1, "待管理员处理");
        // Once the details load, row 1's pending state turns into a prompt to send the goods back.
        assertTrue(AppRun.waitFor(() -> "请退后并填写物流信息".equals(text(detail, R.id.tvStatus)), 5000));
        assertEquals("广东省汕头市澄海区玩具路1号", text(detail, R.id.tvAddressSubAdds));

        // tv_save, which is hidden for the finished refund, leads into the logistics screen here.
        SelectLogisticsActivity logistics = (SelectLogisticsActivity) tapTo(detail, R.id.tv_save);
        assertEquals("Racing car", text(logistics, R.id.tvProdName));
        AppRun.waitFor(() -> last(backend, "logisticsCompanyList") != null, 5000);
        // A condition that never holds makes waitFor idle the main looper for the full 300 ms, so
        // the company-list answer is applied before a test opens the wheel.
        AppRun.waitFor(() -> false, 300);
        return logistics;
    }

    /** Opens the company wheel, drags it up by the given rows as a finger would, and confirms. */
    private static void pickCompany(SelectLogisticsActivity logistics, int rows) {
        logistics.findViewById(R.id.tv_logistcs).performClick();
        AppRun.waitFor(() -> false, 300);
        // The dialog is taken as the manager's first fragment, which holds only while no other
        // fragment is attached.
        View dialog = ((DialogFragment) logistics.getSupportFragmentManager().getFragments().get(0)).getView();
        RecyclerView wheel = dialog.findViewById(R.id.wheel_view);
        // With zero rows no drag happens, and the wheel keeps its first entry.
        if (rows > 0) {
            float x = wheel.getWidth() / 2f;
            float y = wheel.getHeight() / 2f;
            // The ten moves of one step each add up to the given number of whole rows: a row
            // height of 100 and rows 2 give a step of 20 and a last move 200 pixels above the
            // centre.
            float step = wheel.getChildAt(0).getHeight() * rows / 10f;
            long t = SystemClock.uptimeMillis();
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            for (int i = 1; i <= 10; i++) {
                // Moves are 100 ms apart and the lift comes at 1100 ms, which makes a slow, steady
                // drag.
                wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, x, y - i * step, 0));
            }
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, x, y - 10 * step, 0));
            AppRun.waitFor(() -> false, 300);
        }
        ((ViewGroup) dialog.findViewById(R.id.ll_title)).getChildAt(0).performClick();
    }

    @Test
    public void aReturnTheSellerAgreedToIsSentBackWithItsLogistics() throws Exception {
        SelectLogisticsActivity logistics = logisticsOfTheAgreedReturn();
        // Confirming without a drag selects the wheel's first company.
        pickCompany(logistics, 0);
        assertEquals("顺丰速运", text(logistics, R.id.tv_logistcs));
        ((EditText) logistics.findViewById(R.id.edit_logistics_num)).setText("SF2024062");
        logistics.findViewById(R.id.btn_submit).performClick();

        assertTrue(AppRun.waitFor(logistics::isFinishing, 5000));
        // The return's request path carries its id, and the company name and tracking number go as
        // form fields.
        StubBackend.Request sent = last(backend, "p/returnGoods/62");
        assertEquals("顺丰速运", sent.fields.get("expressName"));
        assertEquals("SF2024062", sent.fields.get("expressNo"));
    }

    @Test
    public void anotherCompanyIsSentByTheNameTypedAndNeedsANumber() throws Exception {
        SelectLogisticsActivity logistics = logisticsOfTheAgreedReturn();
        // Submitting before any company is chosen only raises a toast.
        logistics.findViewById(R.id.btn_submit).performClick();
        assertEquals("请选择物流公司", ShadowToast.getTextOfLatestToast());

        pickCompany(logistics, 2);
        // Two rows down the wheel is the other-company entry; trim drops the whitespace around its
        // text.
        assertEquals("其他", text(logistics, R.id.tv_logistcs).trim());
        assertEquals(View.VISIBLE, logistics.findViewById(R.id.ll_EditConpany).getVisibility());
        logistics.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入物流公司", ShadowToast.getTextOfLatestToast());
        ((EditText) logistics.findViewById(R.id.edit_logistics_conpany)).setText("Toy Express");
        logistics.findViewById(R.id.btn_submit).performClick();
        assertEquals("请填写物流单号", ShadowToast.getTextOfLatestToast());
        // The pause gives any request time to reach the backend before the test asserts that none
        // did.
        AppRun.waitFor(() -> false, 300);
        assertNull(last(backend, "p/returnGoods/62"));

        ((EditText) logistics.findViewById(R.id.edit_logistics_num)).setText("TE77");
        logistics.findViewById(R.id.btn_submit).performClick();
        assertTrue(AppRun.waitFor(logistics::isFinishing, 5000));
        // For the other-company entry, the typed name is sent as expressName, not the wheel text.
        assertEquals("Toy Express", last(backend, "p/returnGoods/62").fields.get("expressName"));
    }
}
