package cn.com.pelveno.administrator.myapplication;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.StubBackend;
import cn.com.pelveno.administrator.myapplication.activity.GoodsNoticeActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GoodsNoticeTest {

    @Test
    public void aNoticeNeedsAnEmailAddressThenIsSent() throws Exception {
        StubBackend backend = AppRun.backend();
        backend.clearRequests();
        TestSteps.signIn();
        GoodsNoticeActivity notice = Robolectric.buildActivity(GoodsNoticeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GoodsNoticeActivity.class)).setup().get();
        ((EditText) notice.findViewById(R.id.mEmail)).setText("toyfan");
        ((EditText) notice.findViewById(R.id.mPhone)).setText("13812345678");
        notice.findViewById(R.id.mBtnSubmit).performClick();
        assertEquals("请输入正确的邮箱地址！", ShadowToast.getTextOfLatestToast());

        ((EditText) notice.findViewById(R.id.mEmail)).setText("toyfan@example.com");
        notice.findViewById(R.id.mBtnSubmit).performClick();
        assertTrue(AppRun.waitFor(notice::isFinishing, 5000));
        StubBackend.Request sent = TestSteps.last(backend, "p/applyNotice");
        assertEquals("toyfan@example.com", sent.fields.get("mail"));
        assertEquals("13812345678", sent.fields.get("mobile"));
        assertEquals("申请成功", ShadowToast.getTextOfLatestToast());
    }
}
