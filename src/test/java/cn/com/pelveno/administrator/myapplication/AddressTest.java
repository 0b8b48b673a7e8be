/*
 * Robolectric tests for the address book and the screens reached from it: listing and deleting,
 * adding through the region picker, and choosing an address for an order. setUp writes a token for
 * user u7 straight into the DAO session before each test. Each test scripts the stub backend's
 * answers before it opens a screen. row() waits for the adapter and the bound item view. The
 * picker's result is handed back with receiveResult.
 */
package cn.com.pelveno.administrator.myapplication;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.StubBackend;
import cn.com.pelveno.administrator.myapplication.activity.AddrSelectActivity;
import cn.com.pelveno.administrator.myapplication.activity.AddressManageActivity;
import cn.com.pelveno.administrator.myapplication.activity.AddressSelectActivity;
import cn.com.pelveno.administrator.myapplication.activity.NewAddrActivity;
import cn.com.pelveno.administrator.myapplication.base.BaseApplication;
import cn.com.pelveno.administrator.myapplication.entity.AddrKeyValueDto;
import cn.com.pelveno.administrator.myapplication.entity.AddressDto;
import cn.com.pelveno.administrator.myapplication.entity.Token;

import static cn.com.pelveno.administrator.myapplication.TestSteps.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    private static final String OK = "{\"status\":1,\"msg\":\"ok\",\"result\":null}";
    /**
     * Two addresses on a single page; ids use the 42.0 form, and only the first has commonAddr 1.
     */
    private static final String TWO_ADDRESSES = "{\"status\":1,\"msg\":\"ok\",\"result\":{\"currPage\":1,\"pageCount\":1,\"resultList\":["
            + "{\"addrId\":\"41.0\",\"receiver\":\"Ann Lee\",\"mobile\":\"13800138000\",\"province\":\"Guangdong\",\"city\":\"Shantou\","
            + "\"area\":\"Chenghai\",\"subAdds\":\"Toy Street 5\",\"commonAddr\":1},"
            + "{\"addrId\":\"42.0\",\"receiver\":\"Bo Chen\",\"mobile\":\"13900139000\",\"province\":\"Guangdong\",\"city\":\"Shantou\","
            + "\"area\":\"Longhu\",\"subAdds\":\"Harbour Road 9\",\"commonAddr\":0}]}}";

    private StubBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = AppRun.backend();
        backend.clearRequests();
        // The token goes straight into the DAO, so setting it up sends no request to the backend.
        Token token = new Token();
        token.setUserId("u7");
        token.setAccessToken("t7");
        token.setUserName("toyfan");
        token.setVerId("1.0");
        token.setSign("s7");
        token.setSecuriyCode("c7");
        BaseApplication.getDaoSession().getTokenDao().insertOrReplace(token);
    }

    /**
     * Returns the item view at position once the adapter holds more than position items and the
     * bound holder contains tvReceiver. Scrolling first creates the holder even for rows off
     * screen. Either wait fails the test after 5 s.
     */
    private static View row(Activity screen, int position) {
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        assertTrue(AppRun.waitFor(() -> list.getAdapter().getItemCount() > position, 5000));
        list.scrollToPosition(position);
        assertTrue(AppRun.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null
                && list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tvReceiver) != null, 5000));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void theAddressBookListsTheAddressesAndDeletesOne() throws Exception {
        backend.answer("p/addressList", TWO_ADDRESSES);
        backend.answer("p/deladdress", OK);
        AddressManageActivity book = Robolectric.buildActivity(AddressManageActivity.class).setup().get();

        View first = row(book, 0);
        assertEquals("Ann Lee", text(first, R.id.tvReceiver));
        assertEquals("13800138000", text(first, R.id.tvMobile));
        // The book's row joins city, area and subAdds with 、 and leaves out the province, whereas
        // the selection list includes it.
        assertEquals("Shantou、Chenghai、Toy Street 5", text(first, R.id.tvSubAdds));
        // commonAddr 1 is shown as a selected icon.
        assertTrue("the default address", first.findViewById(R.id.ivCommonAddress).isSelected());

        RecyclerView list = book.findViewById(R.id.recyclerView);
        row(book, 1).findViewById(R.id.llAddressDelete).performClick();
        // The list gave addrId 42.0, and the delete request carries 42.
        assertEquals("42", sent(backend, "p/deladdress").fields.get("addrId"));
        // A reload would return both addresses again, so a count of 1 shows that the deleted row
        // was removed from the adapter.
        assertTrue(AppRun.waitFor(() -> list.getAdapter().getItemCount() == 1, 3000));
        assertEquals("Ann Lee", text(row(book, 0), R.id.tvReceiver));
    }

    @Test
    public void addingAnAddressSendsItsFields() throws Exception {
        backend.answer("p/addressList", TWO_ADDRESSES);
        backend.answer("common/loadProvinces", "{\"status\":1,\"msg\":\"ok\",\"result\":[{\"key\":19,\"value\":\"Guangdong\"}]}");
        backend.answer("common/loadCities/19", "{\"status\":1,\"msg\":\"ok\",\"result\":[{\"key\":1901,\"value\":\"Shantou\"}]}");
        backend.answer("common/loadAreas/1901", "{\"status\":1,\"msg\":\"ok\",\"result\":"
                + "[{\"key\":190101,\"value\":\"Longhu\"},{\"key\":190102,\"value\":\"Chenghai\"}]}");
        backend.answer("p/saveAddress", OK);
        AddressManageActivity book = Robolectric.buildActivity(AddressManageActivity.class).setup().get();
        // Waiting for row 0 makes sure the book has loaded before tv_add is clicked.
        row(book, 0);
        book.findViewById(R.id.tv_add).performClick();
        NewAddrActivity add = AppRun.<NewAddrActivity>launch(AppRun.nextStarted(book)).get();

        ((EditText) add.findViewById(R.id.et_name)).setText("Cai Wen");
        ((EditText) add.findViewById(R.id.et_phone)).setText("1370013700");
        ((EditText) add.findViewById(R.id.et_detail)).setText("Market Lane 3");
        add.findViewById(R.id.tv_confirm).performClick();
        // 1370013700 has ten digits and is rejected; the eleven-digit 13700137000 passes on to the
        // area check.
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_phone)).setText("13700137000");
        add.findViewById(R.id.tv_confirm).performClick();
        assertEquals("no area chosen", "请选择所在地区", ShadowToast.getTextOfLatestToast());

        // The area comes from the region picker, level by level.
        add.findViewById(R.id.tv_area).performClick();
        Intent pick = AppRun.nextStarted(add);
        AddrSelectActivity picker = AppRun.<AddrSelectActivity>launch(pick).get();
        ListView regions = picker.findViewById(R.id.lv_addr);
        assertTrue(AppRun.waitFor(() -> regions.getAdapter() != null, 5000));
        // Each click loads the next level: province 19 leads to loadCities/19 and city 1901 to
        // loadAreas/1901. The waits confirm the list was replaced before the next click.
        regions.performItemClick(null, 0, 0);
        assertTrue(AppRun.waitFor(() -> "Shantou".equals(((AddrKeyValueDto) regions.getAdapter().getItem(0)).getValue()), 5000));
        regions.performItemClick(null, 0, 0);
        assertTrue(AppRun.waitFor(() -> regions.getAdapter().getCount() == 2, 5000));
        // Position 1 among the areas is the key 190102.
        regions.performItemClick(null, 1, 1);
        assertTrue(picker.isFinishing());
        // Robolectric does not route a finished activity's result back to its caller, so it is
        // delivered by hand.
        shadowOf(add).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The area text includes the province, joined with 、.
        assertEquals("Guangdong、Shantou、Chenghai", ((TextView) add.findViewById(R.id.tv_area)).getText().toString());

        add.findViewById(R.id.tv_confirm).performClick();
        StubBackend.Request save = sent(backend, "p/saveAddress");
        assertEquals("Cai Wen", save.fields.get("receiver"));
        assertEquals("13700137000", save.fields.get("mobile"));
        assertEquals("Market Lane 3", save.fields.get("subAdds"));
        // The ids sent are the keys chosen at each level, as strings.
        assertEquals("19", save.fields.get("provinceId"));
        assertEquals("1901", save.fields.get("cityId"));
        assertEquals("190102", save.fields.get("areaId"));
        assertTrue(AppRun.waitFor(add::isFinishing, 3000));
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
    }

    @Test
    public void anAddressChosenForAnOrderGoesBackToIt() throws Exception {
        backend.answer("p/addressList", TWO_ADDRESSES);
        // As the order screen opens it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddressSelectActivity.class).putExtra("tag", 1);
        AddressSelectActivity select = AppRun.<AddressSelectActivity>launch(intent).get();

        View second = row(select, 1);
        assertEquals("Guangdong、Shantou、Longhu、Harbour Road 9", text(second, R.id.tvSubAdds));
        second.performClick();
        assertTrue(select.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        Intent result = shadowOf(select).getResultIntent();
        // The returned id keeps the 42.0 form from the list, unlike the delete request.
        assertEquals("42.0", result.getStringExtra("id"));
        assertEquals("Bo Chen", ((AddressDto) result.getSerializableExtra("addressDto")).getReceiver());
    }
}
