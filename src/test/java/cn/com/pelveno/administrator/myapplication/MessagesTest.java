/*
 * Exercises the message screens: the message centre with its unread counts, the system notice
 * list, a message's detail, the home message screen with its broadcast row, and paging the
 * broadcast list. Each test signs in through TestSteps, sets canned JSON for the routes the screen
 * calls, launches the activity through AppRun and waits with rows until the RecyclerView holds the
 * expected rows. Taps go through tap, which finds the clickable ancestor of a row's title, and
 * what a tap starts is read with AppRun.nextStarted.
 */
package cn.com.pelveno.administrator.myapplication;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import backend.StubBackend;
import cn.com.pelveno.administrator.myapplication.activity.BroadCastListActivity;
import cn.com.pelveno.administrator.myapplication.activity.BroadCastMessageDetailActivity;
import cn.com.pelveno.administrator.myapplication.activity.MessageActivity;
import cn.com.pelveno.administrator.myapplication.activity.MessageDetailActivity;
import cn.com.pelveno.administrator.myapplication.activity.OrderDetailsActivity;
import cn.com.pelveno.administrator.myapplication.activity.SystemMsgActivity;
import cn.com.pelveno.administrator.myapplication.activity._MessageActivity;
import cn.com.pelveno.administrator.myapplication.entity.MsgDto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    /**
     * One page of one holding two messages: msgId 11 with status 0, whose text carries an order
     * number, and msgId 12 marked isBroadCast; the tests expect notice 11 to open its detail and
     * broadcast 12 to behave differently depending on which list shows it.
     */
    private static final String NOTICES = "{\"status\":1,\"msg\":\"ok\",\"result\":{\"currPage\":1,\"pageCount\":1,\"resultList\":["
            + "{\"msgId\":11,\"title\":\"发货通知\",\"text\":\"Order 20240101123 has shipped\",\"recDate\":1700000000000,\"status\":0},"
            + "{\"msgId\":12,\"title\":\"Sale\",\"text\":\"Toys half price\",\"recDate\":1700000000000,\"status\":1,\"isBroadCast\":true}]}}";

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Waits up to 5000 ms for exactly count laid-out children whose first row has a tv_title, so
     * the rows inspected are bound item views; fails the test otherwise. Only the first child's
     * title is checked.
     */
    private static RecyclerView rows(Activity activity, int id, int count) {
        RecyclerView list = activity.findViewById(id);
        assertTrue(AppRun.waitFor(() -> list.getChildCount() == count
                && list.getChildAt(0).findViewById(R.id.tv_title) != null, 5000));
        return list;
    }

    /** Taps a row as a finger would: the innermost clickable view around its title. */
    private static void tap(View row) {
        View v = row.findViewById(R.id.tv_title);
        // No other stop exists, so a row with no listener anywhere above its title ends in an
        // exception rather than a silent no-op.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    @Test
    public void theMessageCentreShowsTheUnreadCountsAndOpensTheNotices() throws Exception {
        StubBackend backend = AppRun.backend();
        TestSteps.signIn();
        // Counts 3 and 150 feed the first two rows: 3 is shown as is, while 150 must show as 99+.
        backend.answer("p/userCenter", "{\"status\":1,\"msg\":\"ok\",\"result\":{\"orderMessageCount\":3,\"systemMessageCount\":150}}");
        // The personal centre's message entry opens it with a plain intent.
        _MessageActivity centre = (_MessageActivity) AppRun.launch(
                new Intent(RuntimeEnvironment.getApplication(), _MessageActivity.class)).get();
        // Four rows are expected; the title of index 2 isn't checked.
        RecyclerView list = rows(centre, R.id.recycler_view, 4);
        assertEquals("订单通知", text(list.getChildAt(0), R.id.tv_title));
        assertEquals("3", text(list.getChildAt(0), R.id.view_read));
        assertEquals("通知消息", text(list.getChildAt(1), R.id.tv_title));
        assertEquals("99+", text(list.getChildAt(1), R.id.view_read));
        assertEquals("订阅消息", text(list.getChildAt(3), R.id.tv_title));

        // Tapping the second row, the one showing 99+, opens the system notice list.
        tap(list.getChildAt(1));
        assertEquals(SystemMsgActivity.class.getName(), AppRun.nextStarted(centre).getComponent().getClassName());
    }

    @Test
    public void noticesOpenTheirDetailButBroadcastsDoNot() throws Exception {
        StubBackend backend = AppRun.backend();
        TestSteps.signIn();
        // Cleared so last finds this launch's list request, whose page number must start at 1.
        backend.clearRequests();
        backend.answer("p/msg/system/list", NOTICES);
        SystemMsgActivity notices = (SystemMsgActivity) AppRun.launch(
                new Intent(RuntimeEnvironment.getApplication(), SystemMsgActivity.class)).get();
        RecyclerView list = rows(notices, R.id.recycler_view, 2);
        assertEquals("1", TestSteps.last(backend, "p/msg/system/list").query.get("curPageNO"));
        assertEquals("发货通知", text(list.getChildAt(0), R.id.tv_title));

        // Row 1 is the broadcast: tapping it starts nothing, while notice 11 at row 0 opens
        // MessageDetailActivity with its MsgDto under the "MsgDto" key.
        tap(list.getChildAt(1));
        assertNull(AppRun.nextStarted(notices));
        tap(list.getChildAt(0));
        Intent detail = AppRun.nextStarted(notices);
        assertEquals(MessageDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(11, ((MsgDto) detail.getSerializableExtra("MsgDto")).getMsgId());
    }

    /**
     * Sets what p/msg/load/11 answers, then launches MessageDetailActivity with a MsgDto matching
     * notice 11; returns once tvTitle has text, which happens whether the title comes from the
     * backend's copy or from the passed message.
     */
    private static MessageDetailActivity openDetail(StubBackend backend, String answer) throws Exception {
        backend.answer("p/msg/load/11", answer);
        MsgDto msg = new MsgDto();
        msg.setMsgId(11);
        msg.setTitle("发货通知");
        msg.setText("Order 20240101123 has shipped");
        msg.setRecDate(1700000000000L);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageDetailActivity.class).putExtra("MsgDto", msg);
        MessageDetailActivity detail = (MessageDetailActivity) AppRun.launch(intent).get();
        TextView title = detail.findViewById(R.id.tvTitle);
        assertTrue(AppRun.waitFor(() -> title.getText().length() > 0, 5000));
        return detail;
    }

    @Test
    public void aMessageShowsTheBackendsCopyOrTheListedOneAndShippingNoticesLinkTheirOrder() throws Exception {
        StubBackend backend = AppRun.backend();
        TestSteps.signIn();
        // A status 1 reply replaces the listed title with the backend's.
        MessageDetailActivity fresh = openDetail(backend, "{\"status\":1,\"msg\":\"ok\",\"result\":{\"msgId\":11,"
                + "\"title\":\"退款通知\",\"text\":\"Order 20240101999 was refunded\",\"recDate\":1700000000000}}");
        assertEquals("退款通知", ((TextView) fresh.findViewById(R.id.tvTitle)).getText().toString());

        // A status 0 reply leaves the listed title and text in place.
        MessageDetailActivity listed = openDetail(backend, "{\"status\":0,\"msg\":\"gone\"}");
        assertEquals("发货通知", ((TextView) listed.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("Order 20240101123 has shipped", ((TextView) listed.findViewById(R.id.tv_content)).getText().toString());
        // Clicking the content starts OrderDetailsActivity with orderNum set to the number in the
        // listed text: "Order 20240101123 has shipped" gives 20240101123.
        listed.findViewById(R.id.tv_content).performClick();
        Intent order = AppRun.nextStarted(listed);
        assertEquals(OrderDetailsActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("20240101123", order.getStringExtra("orderNum"));
    }

    @Test
    public void theHomeMessagesBroadcastRowLeadsToTheBroadcasts() throws Exception {
        StubBackend backend = AppRun.backend();
        TestSteps.signIn();
        backend.clearRequests();
        // The newest broadcast carries count 2, which the broadcast row later shows in tv_time.
        backend.answer("p/msg/system/new", "{\"status\":1,\"msg\":\"ok\",\"result\":{\"isHave\":true,"
                + "\"message\":{\"msgId\":12,\"title\":\"Sale\",\"text\":\"Toys half price\",\"count\":2}}}");
        backend.answer("p/msg/query", "{\"status\":1,\"msg\":\"ok\",\"result\":{\"currPage\":1,\"pageCount\":1,\"resultList\":["
                + "{\"msgId\":11,\"title\":\"发货通知\",\"text\":\"Order 20240101123 has shipped\",\"recDate\":1700000000000}]}}");
        // The home page's message button opens it with a plain intent.
        ActivityController<MessageActivity> controller = AppRun.launch(
                new Intent(RuntimeEnvironment.getApplication(), MessageActivity.class));
        // Both requests must be seen before the pause and resume, since the broadcast row is
        // expected only once the screen comes back.
        assertTrue(AppRun.waitFor(() -> TestSteps.last(backend, "p/msg/system/new") != null
                && TestSteps.last(backend, "p/msg/query") != null, 5000));
        // Coming back to the screen lists the broadcast first.
        controller.pause().resume();
        MessageActivity messages = controller.get();
        RecyclerView list = rows(messages, R.id.menuRecyclerView, 2);
        assertEquals("系统广播", text(list.getChildAt(0), R.id.tv_title));
        assertEquals("2", text(list.getChildAt(0), R.id.tv_time));

        // Row 0, the broadcast row, starts BroadCastListActivity; row 1, the single listed
        // message, starts MessageDetailActivity. The broadcast intent is kept to launch that list
        // next.
        tap(list.getChildAt(0));
        Intent broadcasts = AppRun.nextStarted(messages);
        assertEquals(BroadCastListActivity.class.getName(), broadcasts.getComponent().getClassName());
        tap(list.getChildAt(1));
        assertEquals(MessageDetailActivity.class.getName(), AppRun.nextStarted(messages).getComponent().getClassName());

        // The broadcast list reads the same route as the notice list; there row 1, the broadcast,
        // opens BroadCastMessageDetailActivity with msgId 12.
        backend.answer("p/msg/system/list", NOTICES);
        BroadCastListActivity all = (BroadCastListActivity) AppRun.launch(broadcasts).get();
        RecyclerView sent = rows(all, R.id.recyclerView, 2);
        assertEquals("Toys half price", text(sent.getChildAt(1), R.id.tv_content));
        tap(sent.getChildAt(1));
        Intent one = AppRun.nextStarted(all);
        assertEquals(BroadCastMessageDetailActivity.class.getName(), one.getComponent().getClassName());
        assertEquals(12, ((MsgDto) one.getSerializableExtra("MsgDto")).getMsgId());
    }

    @Test
    public void aBroadcastPageTheServerRefusesIsAskedForAgain() throws Exception {
        StubBackend backend = AppRun.backend();
        TestSteps.signIn();
        // pageCount 3 tells the list more pages exist, so loading more is possible after page 1.
        backend.answer("p/msg/system/list", NOTICES.replace("\"pageCount\":1", "\"pageCount\":3"));
        BroadCastListActivity all = (BroadCastListActivity) AppRun.launch(
                new Intent(RuntimeEnvironment.getApplication(), BroadCastListActivity.class)).get();
        rows(all, R.id.recyclerView, 2);
        SmartRefreshLayout refresh = all.findViewById(R.id.refreshLayout);
        // From here every page request is refused; the log is cleared after the new answer so the
        // counts below start at zero.
        backend.answer("p/msg/system/list", "{\"status\":0,\"msg\":\"busy\",\"result\":null}");
        backend.clearRequests();
        // autoLoadmore is retried until it reports that it started a load.
        assertTrue(AppRun.waitFor(refresh::autoLoadmore, 5000));
        assertTrue(AppRun.waitFor(() -> TestSteps.count(backend, "p/msg/system/list") == 1, 5000));
        assertTrue(AppRun.waitFor(refresh::autoLoadmore, 5000));
        assertTrue(AppRun.waitFor(() -> TestSteps.count(backend, "p/msg/system/list") == 2, 5000));
        // Both refused loads must ask for page 2: a refused page isn't counted as read, so the
        // next load asks for it again instead of moving on to page 3.
        assertEquals("2", TestSteps.last(backend, "p/msg/system/list").query.get("curPageNO"));
    }
}
