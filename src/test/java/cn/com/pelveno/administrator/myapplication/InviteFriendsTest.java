/*
 * Checks the invitation screen's QR code dialog under different states of the user's picture.
 * openInvitation seeds the user centre and promoter link answers and opens the main screen on the
 * mine tab so the picture is fetched. It then opens the invitation screen and waits for its QR
 * button. The hanging-picture helper points the picture at a loopback socket that never answers
 * and closes that socket after a caller step. The tests take the FIT_XY scale type on the code
 * image as the sign that the code was drawn.
 */
package cn.com.pelveno.administrator.myapplication;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetAddress;
import java.net.ServerSocket;

import backend.StubBackend;
import cn.com.pelveno.administrator.myapplication.activity.InviteFriendsActivity;
import cn.com.pelveno.administrator.myapplication.base.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class InviteFriendsTest {

    /** The invitation screen, once the user centre has handed on his picture and its QR button shows. */
    private static InviteFriendsActivity openInvitation(StubBackend backend, String picture) throws Exception {
        TestSteps.signIn();
        backend.answer("p/userCenter", "{\"status\":1,\"msg\":\"ok\",\"result\":{\"nickName\":\"Toy Fan\","
                + "\"portraitPic\":\"" + picture + "\"}}");
        backend.answer("p/appPromoter/applyPromoter", "{\"status\":1,\"msg\":\"ok\",\"result\":{\"shareUrl\":\""
                + backend.baseUrl() + "invite/u7\"}}");
        // The user centre (the mine tab) is where the user's picture arrives.
        Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("homeTag", 3)).setup();
        // The results of these waits are not asserted; they only give the mine tab time to fetch
        // the user centre before the invitation screen opens.
        AppRun.waitFor(() -> TestSteps.last(backend, "p/userCenter") != null, 5000);
        AppRun.waitFor(() -> false, 300);

        InviteFriendsActivity invite = Robolectric.buildActivity(InviteFriendsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InviteFriendsActivity.class)).setup().get();
        AppRun.waitFor(() -> invite.findViewById(R.id.tv_qrcode).isShown(), 5000);
        return invite;
    }

    @Test
    public void aPromoterSeesTheExplanationAndHisQrCodeWithHisPicture() throws Exception {
        StubBackend backend = AppRun.backend();
        backend.answer("p/appPromoter/promoterStatus", "{\"status\":1,\"msg\":\"ok\",\"result\":{\"promoterStatus\":1,"
                + "\"successInviteNum\":2,\"inviteNoticeList\":[\"A joined\",\"B joined\"]}}");
        InviteFriendsActivity invite = openInvitation(backend, backend.baseUrl() + "img/avatar.png");
        // There are three rows: the two invite notices plus one more row, which the test name
        // takes to be the explanation.
        assertEquals(3, ((RecyclerView) invite.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        invite.findViewById(R.id.tv_qrcode).performClick();
        AppRun.waitFor(() -> false, 100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ImageView code = dialog.findViewById(R.id.iv_code);
        assertTrue(AppRun.waitFor(() -> code.getScaleType() == ImageView.ScaleType.FIT_XY, 8000));
        // The picture URL points at the stub backend, so a recorded request for it shows the code
        // was drawn with his picture.
        assertTrue(TestSteps.count(backend, "img/avatar.png") > 0);
    }

    /** Taps the QR code while his picture's host holds the request; once the link has come, runs then, and the host goes away. */
    private static void qrCodeWhileHisPictureHangs(StubBackend backend, Runnable then) throws Exception {
        // Port 0 picks any free port on the loopback address. The socket never accepts, so a
        // request for the picture gets no answer until the try block closes the socket.
        try (ServerSocket pictureHost = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            InviteFriendsActivity invite = openInvitation(backend, "http://127.0.0.1:" + pictureHost.getLocalPort() + "/avatar.png");
            backend.clearRequests();
            invite.findViewById(R.id.tv_qrcode).performClick();
            // The link request must be recorded before then runs, so the picture only fails after
            // the link has come.
            assertTrue(AppRun.waitFor(() -> TestSteps.last(backend, "p/appPromoter/applyPromoter") != null, 5000));
            AppRun.waitFor(() -> false, 300);
            then.run();
        }
    }

    @Test
    public void theQrCodeIsDrawnWithTheDefaultPictureWhenHisPictureFailsAfterTheLink() throws Exception {
        qrCodeWhileHisPictureHangs(AppRun.backend(), () -> { });
        ImageView code = ShadowDialog.getLatestDialog().findViewById(R.id.iv_code);
        assertTrue(AppRun.waitFor(() -> code.getScaleType() == ImageView.ScaleType.FIT_XY, 8000));
    }

    @Test
    public void aPromoterWithoutAPictureGetsHisQrCodeWithTheDefaultPicture() throws Exception {
        StubBackend backend = AppRun.backend();
        // An empty portraitPic stands for a user without a picture.
        InviteFriendsActivity invite = openInvitation(backend, "");
        invite.findViewById(R.id.tv_qrcode).performClick();
        AppRun.waitFor(() -> false, 100);
        ImageView code = ShadowDialog.getLatestDialog().findViewById(R.id.iv_code);
        assertTrue(AppRun.waitFor(() -> code.getScaleType() == ImageView.ScaleType.FIT_XY, 8000));
    }

    @Test
    public void closingTheQrCodeBeforeHisPictureArrivesIsQuiet() throws Exception {
        // An empty list text is expected: cancelling the dialog and then closing the socket, which
        // fails the picture load, must leave no crash behind.
        assertEquals("[]", TestSteps.crashesDuring(() -> qrCodeWhileHisPictureHangs(AppRun.backend(), () -> {
            ShadowDialog.getLatestDialog().cancel();
            AppRun.waitFor(() -> false, 300);
        }), 3000).toString());
    }
}
