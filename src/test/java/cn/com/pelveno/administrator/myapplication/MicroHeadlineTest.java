/*
 * Opens a micro-headline post nobody has liked, likes it while signed in, and checks the shown
 * count and the request sent. The detail answer has zannum 0 and iszan 0, so one like should show
 * 1, and zan.spr answers code 200 so the like is accepted.
 */
package cn.com.pelveno.administrator.myapplication;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.StubBackend;
import cn.com.pelveno.administrator.myapplication.toysnews.newsui.WTTDetailActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MicroHeadlineTest {

    @Test
    public void aPostNobodyLikedYetCountsTheFirstLike() throws Exception {
        StubBackend backend = AppRun.backend();
        backend.answer("microHead/v1/detail.spr", "{\"result\":{\"code\":\"200\"},\"data\":{\"type\":1,\"Id\":8,\"uid\":\"u3\","
                + "\"nickname\":\"Toy Fan\",\"head\":\"\",\"photoList\":[],\"content\":\"New robot\",\"crtime\":\"2024-05-01\","
                + "\"mobile\":\"\",\"isShowPhone\":0,\"iscollect\":0,\"isguanzhu\":0,\"iszan\":0,\"fansnum\":0,\"forwardnum\":0,"
                + "\"readnum\":3,\"reviewnum\":0,\"zannum\":0,\"collectnum\":0,\"sharenum\":0,\"sharecontent\":\"\",\"sharephoto\":\"\","
                + "\"sharetitle\":\"\",\"shareurl\":\"\"}}");
        backend.answer("microHead/zan.spr", "{\"result\":{\"code\":\"200\"}}");
        TestSteps.signIn();
        // starter builds the intent for post 8; the like request must carry that same id.
        WTTDetailActivity post = (WTTDetailActivity) AppRun.launch(WTTDetailActivity.starter(RuntimeEnvironment.getApplication(), 8)).get();
        assertTrue(AppRun.waitFor(() -> TestSteps.last(backend, "microHead/v1/detail.spr") != null, 5000));
        // An extra 300 ms after the detail request is seen lets the reply be shown before the
        // click.
        AppRun.waitFor(() -> false, 300);

        View like = post.findViewById(R.id.ibn_bottom2);
        like.performClick();
        // The bottom bar's count; the replies' rows have their own.
        TextView likes = ((View) like.getParent()).findViewById(R.id.tv_zanNum);
        // 0 from the detail plus this like gives 1; the count is polled because the like's reply
        // arrives later.
        assertTrue(AppRun.waitFor(() -> "1".equals(likes.getText().toString()), 5000));
        assertEquals("8", TestSteps.last(backend, "microHead/zan.spr").query.get("id"));
    }
}
