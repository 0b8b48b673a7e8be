/*
 * Drives the video posting flows end to end on a simulated device, with a stub backend answering
 * the app's requests. setUp grants permissions, registers two cameras and a recording profile, and
 * empties and registers the fake media store before each test. putVideo then seeds that store and
 * the frame decoder with a clip whose frames encode their own timestamp. The helpers chain
 * screens: postFrom opens a posting entry, launched activities are followed through
 * AppRun.nextStarted, and pick ticks clips in a grid. Assertions read the intents' extras, the
 * views, the toasts and the requests the stub backend recorded.
 */
package cn.com.pelveno.administrator.myapplication;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.StubBackend;
import cn.com.pelveno.administrator.myapplication.activity.LoginActivity;
import cn.com.pelveno.administrator.myapplication.activity.ReleaseVideoActivity;
import cn.com.pelveno.administrator.myapplication.base.MainActivity;
import cn.com.pelveno.administrator.myapplication.toysnews.newsui.SelectorVideoActivity;
import cn.com.pelveno.administrator.myapplication.toysnews.newsui.ShotVideoActivity;
import cn.com.pelveno.administrator.myapplication.toysnews.newsui.UploadVideoActivity;
import cn.com.pelveno.administrator.myapplication.toysnews.newsui.VideoPreviewActivity;
import cn.com.pelveno.administrator.myapplication.toysnews.newsui.VideoSelectorActivity;
import cn.com.pelveno.administrator.myapplication.toysnews.newsui.VideoUploadActivity;

import static cn.com.pelveno.administrator.myapplication.TestSteps.last;
import static cn.com.pelveno.administrator.myapplication.TestSteps.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Posting videos from the video and news tabs: shooting, picking and previewing a clip and its
 * cover, and the upload through the object store to the backend. The test plays the device:
 * granted permissions, a back and a front camera, the recorder writing its file, the media
 * store's videos and the frames the decoder reads from them.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoTest {

    /**
     * Success body the stub backend returns for a post; the refusal test swaps the code for "500".
     */
    static final String OK = "{\"result\":{\"code\":\"200\"}}";

    /**
     * Shared stub backend taken from AppRun; setUp empties its request log so each test's
     * assertions only see its own traffic.
     */
    private StubBackend backend;
    /**
     * Set by the shooting flows so a test can later assert that the shooting screen finished along
     * with the upload screen.
     */
    private ShotVideoActivity shot;

    @Before
    public void setUp() throws Exception {
        // The backend is shared across tests, so answers registered by one test may still be in
        // place; only the request log is cleared here.
        backend = AppRun.backend();
        backend.clearRequests();
        // Granted up front so the camera, recorder and album screens open without a permission
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Camera ids 0 and 1 are registered as back and front, so code that looks for either
        // facing finds one.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(1, front);
        // Only camera 0 gets a QUALITY_HIGH profile; a recorder set up from that profile reads it
        // here.
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_HIGH,
                ShadowCamcorderProfile.createProfile(0, 0, 0, 0, 0, 0, 30, 1280, 720, 0, 0, 0));
        // ROWS is static and outlives each test, so it is emptied before any clip is added.
        MediaStoreVideos.ROWS.clear();
        // Registers the provider under the "media" authority, so media store queries from the app
        // are answered by MediaStoreVideos.
        Robolectric.buildContentProvider(MediaStoreVideos.class).create("media");
    }

    /** The device's media store: the videos the test put on the device. */
    public static class MediaStoreVideos extends ContentProvider {
        /**
         * Rows in the column order query declares: path, duration in ms, size in bytes, date
         * added, display name.
         */
        static final List<Object[]> ROWS = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The uri, projection, selection and sort order are ignored; every query returns every
            // row under these five columns, in the order the rows were added.
            MatrixCursor cursor = new MatrixCursor(new String[]{"_data", "duration", "_size", "date_added", "_display_name"});
            ROWS.forEach(cursor::addRow);
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** A clip on the device and in its media store; each frame the decoder reads is one colour plus its time. */
    private static File putVideo(String name, long durationMs, int color) throws Exception {
        // The file really exists, so the app's existence and length checks pass;
        // aClipWhoseFileIsGoneIsNeitherPreviewedNorPicked deletes it afterwards while its media
        // store row stays.
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
        Files.write(file.toPath(), ("frames of " + name).getBytes());
        MediaStoreVideos.ROWS.add(new Object[]{file.getPath(), durationMs, file.length(), 1700000000L, name});
        Uri uri = Uri.parse(file.getPath());
        // The duration metadata is keyed by the data source built from the path parsed as a Uri,
        // the form the app's retriever reads it through.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(RuntimeEnvironment.getApplication(), uri),
                MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(durationMs));
        // Picture loaders read a clip through a file descriptor: the device reads any as this clip.
        DataSource.setFileDescriptorTransform((fd, offset) -> file.getPath());
        // Frames are added every 50 ms from -50 up to the full length, with times in microseconds
        // (t * 1000). For a 5000 ms clip that is 102 frames, the last coloured base + 5000.
        for (long t = -50; t <= durationMs; t += 50) {
            Bitmap frame = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            // The colour is the base plus the frame's time in ms, with negative times clamped to
            // 0, so a picked cover's pixel shows which time it came from: the frame at 2500 ms of
            // 0xff102030 is 0xff102030 + 2500.
            frame.eraseColor(color + (int) Math.max(t, 0));
            ShadowMediaMetadataRetriever.addFrame(RuntimeEnvironment.getApplication(), uri, t * 1000, frame);
            // Each frame is also keyed by the plain path. The first one is stored under -1, the
            // time a no-argument getFrameAtTime asks for, so that read returns the base colour.
            ShadowMediaMetadataRetriever.addFrame(file.getPath(), t < 0 ? -1 : t * 1000, frame);
        }
        return file;
    }

    /** Opens a tab of the main screen and taps an entry of its posting popup. */
    private Intent postFrom(int tab, int entry) throws Exception {
        // A fresh main screen per call, so each test starts from the default tab.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(tab).performClick();
        // The upload icon only exists after the tab's content is shown, so the click waits for it
        // for up to 2 s.
        AppRun.waitFor(() -> main.findViewById(R.id.img_upload) != null, 2000);
        main.findViewById(R.id.img_upload).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(entry).performClick();
        // A condition that is never true makes waitFor simply let 300 ms pass, so the popup's
        // click can start the next screen before it is read.
        AppRun.waitFor(() -> false, 300);
        return AppRun.nextStarted(main);
    }

    /** The device shows the screen and creates its camera surface. */
    private static void showSurface(Activity activity, SurfaceView surface) {
        activity.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
        SurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        // The callbacks are copied first because a callback may add or remove callbacks while
        // surfaceCreated runs, which would break iteration over the live list.
        for (SurfaceHolder.Callback callback : new ArrayList<>(shadowOf(surface).getFakeSurfaceHolder().getCallbacks())) {
            callback.surfaceCreated(holder);
        }
    }

    /** The recorder writes what the camera sees into its output file. */
    private static String record(MediaRecorder recorder) throws Exception {
        // The shadow recorder writes nothing itself, so the test writes bytes at the output path
        // the app set; the upload then finds a real file there.
        String path = shadowOf(recorder).getOutputPath();
        Files.write(new File(path).toPath(), "recorded frames".getBytes());
        return path;
    }

    private static void passMillis(int millis) {
        // Advances the main looper's clock, running every delayed post due within that time, such
        // as the recording timer's ticks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lays a list out on a 480 x 800 screen. */
    static void layOut(RecyclerView list) {
        // A RecyclerView creates child views only once it is measured and laid out; without this,
        // getChildAt returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }

    /** Ticks the clip at the given place of a picker's grid once it lists them all, and confirms. */
    private static void pick(View picker, int clips, int index) {
        RecyclerView grid = picker.findViewById(R.id.recycler_view);
        // Waits up to 5 s for the adapter to hold exactly the expected number of clips, since they
        // are loaded asynchronously.
        assertTrue(AppRun.waitFor(() -> grid.getAdapter().getItemCount() == clips, 5000));
        layOut(grid);
        // Ticks the checkbox at that position; tapping the whole row opens a preview instead, as
        // aPickedClipPreviewsAndItsChosenFrameIsPostedAsTheCover shows.
        grid.getChildAt(index).findViewById(R.id.fl_check).performClick();
        picker.findViewById(R.id.tv_ok).performClick();
    }

    /** The upload screen for a clip picked from the shooting screen's local videos. */
    private UploadVideoActivity uploadPickedWhileShooting() throws Exception {
        // A single clip, so the selector's grid holds exactly one entry at index 0.
        putVideo("robot.mp4", 5000, 0xff102030);
        shot = AppRun.<ShotVideoActivity>launch(postFrom(R.id.rb_main_video, R.id.btn_img)).get();
        shot.findViewById(R.id.btn_input).performClick();
        SelectorVideoActivity selector = AppRun.<SelectorVideoActivity>launch(AppRun.nextStarted(shot)).get();
        pick(selector.getWindow().getDecorView(), 1, 0);
        UploadVideoActivity upload = AppRun.<UploadVideoActivity>launch(AppRun.nextStarted(selector)).get();
        ImageView shown = upload.findViewById(R.id.img_bg);
        // The cover is decoded in the background; the wait ends only once a bitmap is set on the
        // image view.
        assertTrue(AppRun.waitFor(() -> shown.getDrawable() instanceof BitmapDrawable, 5000));
        ((EditText) upload.findViewById(R.id.edit_input)).setText("Robot walk");
        return upload;
    }

    @Test
    public void aClipShotOnTheVideoTabGoesToTheUploadWithItsLength() throws Exception {
        Intent intent = postFrom(R.id.rb_main_video, R.id.btn_img);
        shot = AppRun.<ShotVideoActivity>launch(intent).get();
        showSurface(shot, shot.findViewById(R.id.sv_camera));
        shot.findViewById(R.id.toggleButton).performClick();
        // The recorder is read from the activity's private field, after the first toggle has
        // created and started it.
        String path = record(ReflectionHelpers.getField(shot, "mMediaRecorder"));
        // 4500 ms of simulated time passes between starting and stopping; the length checks below
        // expect "00:05" for it.
        passMillis(4500);
        shot.findViewById(R.id.toggleButton).performClick();
        shot.findViewById(R.id.btn_complete).performClick();

        Intent upload = AppRun.nextStarted(shot);
        assertEquals(UploadVideoActivity.class.getName(), upload.getComponent().getClassName());
        assertEquals(path, upload.getStringExtra("path"));
        // The length shown while shooting, counted up once a second from the start.
        assertEquals("00:05", ((TextView) shot.findViewById(R.id.tv_number)).getText().toString());
        assertEquals("00:05", upload.getStringExtra("time"));
    }

    @Test
    public void aClipShotOnTheNewsTabGoesToTheUploadWithItsLengthAndSoDoesOneFromTheAlbum() throws Exception {
        putVideo("robot.mp4", 5000, 0xff102030);
        putVideo("doll.mp4", 8000, 0xff405060);
        Intent intent = postFrom(R.id.rb_main_news, R.id.btn_img);
        // On the news tab the same popup entry opens ReleaseVideoActivity; its first fragment is
        // used as the camera and its second as the album.
        FragmentActivity release = (FragmentActivity) AppRun.launch(intent).get();
        assertEquals(ReleaseVideoActivity.class, release.getClass());
        View camera = release.getSupportFragmentManager().getFragments().get(0).getView();
        showSurface(release, camera.findViewById(R.id.camera_show_view));
        camera.findViewById(R.id.record_button).performClick();
        String path = record(ReflectionHelpers.getField(release.getSupportFragmentManager().getFragments().get(0), "recorder"));
        // 5500 ms of recording on this screen gives the same "00:05" as 4500 ms on the video tab.
        passMillis(5500);
        camera.findViewById(R.id.record_button).performClick();
        assertEquals(View.VISIBLE, camera.findViewById(R.id.btn_complete).getVisibility());
        camera.findViewById(R.id.btn_complete).performClick();

        Intent upload = AppRun.nextStarted(release);
        assertEquals(VideoUploadActivity.class.getName(), upload.getComponent().getClassName());
        assertEquals(path, upload.getStringExtra("path"));
        assertEquals("00:05", upload.getStringExtra("time"));
        // The upload screen gets the integer extra "key" as 66 in this flow.
        assertEquals(66, upload.getIntExtra("key", 0));

        // Index 1 is doll.mp4, the second row added, so the intent carries its 8000 ms as "00:08".
        pick(release.getSupportFragmentManager().getFragments().get(1).getView(), 2, 1);
        Intent picked = AppRun.nextStarted(release);
        assertEquals(VideoUploadActivity.class.getName(), picked.getComponent().getClassName());
        assertTrue(picked.getStringExtra("path").endsWith("doll.mp4"));
        assertEquals("00:08", picked.getStringExtra("time"));
    }

    @Test
    public void aPickedClipPreviewsAndItsChosenFrameIsPostedAsTheCover() throws Exception {
        signIn();
        backend.answer("microHead/releasevideo.spr", OK);
        File robot = putVideo("robot.mp4", 5000, 0xff102030);
        putVideo("doll.mp4", 8000, 0xff405060);
        VideoSelectorActivity selector = AppRun.<VideoSelectorActivity>launch(postFrom(R.id.rb_main_video, R.id.btn_video)).get();
        RecyclerView grid = selector.findViewById(R.id.recycler_view);
        assertTrue(AppRun.waitFor(() -> grid.getAdapter().getItemCount() == 2, 5000));
        layOut(grid);
        // The grid cell formats the 5000 ms duration from the media store row as "00:05".
        assertEquals("00:05", ((TextView) grid.getChildAt(0).findViewById(R.id.tv_time)).getText().toString());

        grid.getChildAt(0).performClick();
        Intent previewed = AppRun.nextStarted(selector);
        VideoView player = AppRun.launch(previewed).get().findViewById(R.id.video_view);
        assertEquals(robot.getPath(), shadowOf(player).getVideoPath());
        // The preview screen starts the picked clip's path as soon as it opens.
        assertEquals(ShadowVideoView.START, shadowOf(player).getCurrentVideoState());

        pick(selector.getWindow().getDecorView(), 2, 0);
        // The counter shows how many clips are ticked.
        assertEquals("1", ((TextView) selector.findViewById(R.id.tv_img_num)).getText().toString());
        VideoUploadActivity upload = AppRun.<VideoUploadActivity>launch(AppRun.nextStarted(selector)).get();
        upload.findViewById(R.id.tv_thumbg).performClick();
        AppRun.waitFor(() -> upload.getSupportFragmentManager().findFragmentById(android.R.id.content) != null, 2000);
        Fragment cover = upload.getSupportFragmentManager().findFragmentById(android.R.id.content);
        RecyclerView frames = cover.getView().findViewById(R.id.recycler_view);
        // The cover picker's strip is expected to hold five frames read from the 5000 ms clip.
        assertTrue(AppRun.waitFor(() -> frames.getAdapter().getItemCount() == 5, 5000));
        layOut(frames);
        frames.getChildAt(2).performClick();
        cover.getView().findViewById(R.id.btn_sumbit).performClick();
        AppRun.waitFor(() -> cover.isHidden(), 2000);
        Bitmap chosen = ((BitmapDrawable) ((ImageView) upload.findViewById(R.id.img_bg)).getDrawable()).getBitmap();
        // The third of the five frames must be the one read at 2500 ms, since each frame's colour
        // is the base plus its time in ms.
        assertEquals(0xff102030 + 2500, chosen.getPixel(1, 1));

        ((EditText) upload.findViewById(R.id.edit_input)).setText("Robot walk");
        upload.findViewById(R.id.btn_upload).performClick();
        // A confirm dialog sits between the upload tap and the upload itself.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        assertTrue(AppRun.waitFor(() -> "发布成功！".equals(ShadowToast.getTextOfLatestToast()), 5000));
        String post = last(backend, "microHead/releasevideo.spr").body;
        assertTrue(post, post.contains("\"content\":\"Robot walk\""));
        // Every PUT into the object store must have its full URL in the post body. The slashes
        // appear escaped as \/ because the body is JSON that escapes them.
        for (StubBackend.Request put : backend.requests()) {
            if (put.method.equals("PUT")) {
                assertTrue(post, post.contains((backend.baseUrl() + put.route).replace("/", "\\/")));
            }
        }
        // Exactly two files are PUT in this flow.
        assertEquals(2, backend.requests().stream().filter(r -> r.method.equals("PUT")).count());
        assertTrue(upload.isFinishing());
    }

    @Test
    public void aClipWhoseFramesCannotBeReadClosesTheCoverPickersLoading() throws Exception {
        // This file is never registered with the fake decoder, so no frame can be read from it and
        // no media store row lists it.
        File broken = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "broken.mp4");
        Files.write(broken.toPath(), "not a clip".getBytes());
        VideoUploadActivity upload = Robolectric.buildActivity(VideoUploadActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VideoUploadActivity.class).putExtra("path", broken.getPath()).putExtra("time", "00:05")).setup().get();
        upload.findViewById(R.id.tv_thumbg).performClick();
        assertTrue(AppRun.waitFor(() -> "加载错误，退出重试".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // After the error toast the loading dialog must no longer show.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aLocalClipChosenWhileShootingIsUploadedAndPosted() throws Exception {
        signIn();
        // This flow posts to the "auth" route rather than the "microHead" route used by
        // VideoUploadActivity.
        backend.answer("auth/releasevideo.spr", OK);
        UploadVideoActivity upload = uploadPickedWhileShooting();
        upload.findViewById(R.id.btn_upload).performClick();
        assertTrue(AppRun.waitFor(() -> "发布成功！".equals(ShadowToast.getTextOfLatestToast()), 5000));
        String post = last(backend, "auth/releasevideo.spr").body;
        StubBackend.Request video = backend.requests().stream().filter(r -> r.route.endsWith(".mp4")).findFirst().get();
        assertEquals("PUT", video.method);
        // Unlike the other post, this body carries the video URL with plain slashes, so it is
        // matched unescaped.
        assertTrue(post, post.contains("\"video\":\"" + backend.baseUrl() + video.route + "\""));
        assertTrue(post, post.contains("\"title\":\"Robot walk\""));
        // The 5000 ms clip is posted as a timer of 5.
        assertTrue(post, post.contains("\"timer\":5"));
        assertTrue(upload.isFinishing());
        assertTrue(shot.isFinishing());
    }

    @Test
    public void aPostTheBackendRefusesSaysSoAndKeepsTheScreen() throws Exception {
        signIn();
        // Same route, with a "500" code in place of "200".
        backend.answer("auth/releasevideo.spr", "{\"result\":{\"code\":\"500\"}}");
        UploadVideoActivity upload = uploadPickedWhileShooting();
        upload.findViewById(R.id.btn_upload).performClick();
        assertTrue(AppRun.waitFor(() -> "发布失败！".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertTrue(last(backend, "auth/releasevideo.spr") != null);
        assertFalse(upload.isFinishing());
        // The screen stays open and keeps the typed title, so the post can be retried.
        assertEquals("Robot walk", ((EditText) upload.findViewById(R.id.edit_input)).getText().toString());
    }

    @Test
    public void aSignedOutPostAsksForSignInAndUploadsNothing() throws Exception {
        putVideo("robot.mp4", 5000, 0xff102030);
        VideoSelectorActivity selector = AppRun.<VideoSelectorActivity>launch(postFrom(R.id.rb_main_video, R.id.btn_video)).get();
        pick(selector.getWindow().getDecorView(), 1, 0);
        VideoUploadActivity upload = AppRun.<VideoUploadActivity>launch(AppRun.nextStarted(selector)).get();
        ((EditText) upload.findViewById(R.id.edit_input)).setText("Robot walk");
        upload.findViewById(R.id.btn_upload).performClick();
        // No signIn here, so the upload tap starts the login screen instead.
        assertEquals(LoginActivity.class.getName(), AppRun.nextStarted(upload).getComponent().getClassName());
        // Lets 300 ms pass, so any upload started in the background would be in the request log
        // before the check below.
        AppRun.waitFor(() -> false, 300);
        assertTrue(backend.requests().stream().noneMatch(r -> r.method.equals("PUT") || r.route.endsWith("releasevideo.spr")));
    }

    @Test
    public void aClipWhoseFileIsGoneIsNeitherPreviewedNorPicked() throws Exception {
        // The media store row stays while the file is deleted, so the grid still lists one clip
        // whose file is gone.
        putVideo("robot.mp4", 5000, 0xff102030).delete();
        VideoSelectorActivity selector = AppRun.<VideoSelectorActivity>launch(postFrom(R.id.rb_main_video, R.id.btn_video)).get();
        RecyclerView grid = selector.findViewById(R.id.recycler_view);
        assertTrue(AppRun.waitFor(() -> grid.getAdapter().getItemCount() == 1, 5000));
        layOut(grid);
        grid.getChildAt(0).performClick();
        assertEquals("文件已损坏", ShadowToast.getTextOfLatestToast());
        // Clears the last toast, so the next assertion can only pass on a toast raised by the
        // checkbox tap.
        ShadowToast.reset();
        grid.getChildAt(0).findViewById(R.id.fl_check).performClick();
        assertEquals("文件已损坏", ShadowToast.getTextOfLatestToast());
        selector.findViewById(R.id.tv_ok).performClick();
        // With nothing ticked, confirming starts no screen and the button keeps its label.
        assertEquals(null, AppRun.nextStarted(selector));
        assertEquals("请选择", ((TextView) selector.findViewById(R.id.tv_ok)).getText().toString());
    }
}
