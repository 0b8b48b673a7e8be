/*
 * Runs a camera screen with a live preview, a periodic focus loop, front/back switching, torch
 * toggling and tap zoom, and turns either a capture or a gallery pick into a cropped image passed
 * to CameraImageActivity. The camera is opened in onResume and released in onPause and onDestroy,
 * so mCamera is null while the screen is paused. A capture goes from takePicture to
 * onPictureTaken, then to a worker thread that scales, rotates and saves the JPEG, then back to
 * the handler as TAKE_PHOTO_FINISH, which starts the crop. The crop result returns through
 * onActivityResult as TAKE_PHOTO_CROP. A gallery pick joins the same path at TAKE_PHOTO_FINISH,
 * and safeToTakePicture is shared by the capture and the focus loop.
 */
package cn.com.pelveno.administrator.myapplication.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.crop.CropHelper;
import cn.com.pelveno.administrator.myapplication.crop.CropImage;
import cn.com.pelveno.administrator.myapplication.crop.DoubleClickConfig;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.BaseSuperActivity;
import cn.com.pelveno.administrator.myapplication.toysnews.newsui.PermissionsManagerFm;
import cn.com.pelveno.administrator.myapplication.toysnews.newsutils.LogUtils;
import cn.com.pelveno.administrator.myapplication.toysnews.newsutils.ToastUtils;
import cn.com.pelveno.administrator.myapplication.toysnews.pickphoto.PhotoOnePicker;
import cn.com.pelveno.administrator.myapplication.utils.OSUtils;
import cn.com.pelveno.administrator.myapplication.utils.ToastTipUtil;
import cn.com.pelveno.administrator.myapplication.utils.Utils;
import cn.com.pelveno.administrator.myapplication.widgets.CameraPreview;
import cn.com.pelveno.administrator.myapplication.widgets.ProgressLoading;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class CameraActivity extends BaseSuperActivity implements View.OnClickListener, Camera.PictureCallback, Camera.ShutterCallback {
    private static final int FLAG_CHOOCE_PICTURE = 2001;
    /**
     * FLAG_AUTO_FOCUS, TAKE_PHOTO_FINISH and TAKE_PHOTO_CROP are Message.what codes for handle;
     * the activity request codes 101 and 1101 are written inline instead.
     */
    private final int FLAG_AUTO_FOCUS = 1001;
    private final int TAKE_PHOTO_FINISH = 1002;
    private final int TAKE_PHOTO_CROP = 1003;
    /**
     * Delay in milliseconds between auto-focus passes, and before the first pass after startFocus.
     */
    private final int FOCUS_DURATION = 2000;

    private Camera mCamera;
    private CameraPreview mPreview;
    private int cameraPosition = 1;//0代表前置摄像头，1代表后置摄像头
    private TextView mTvChange;
    private ProgressLoading loading;
    /**
     * Cleared right after takePicture is issued and set again in onPictureTaken; while it is
     * false, another shutter press is ignored and the focus loop skips restarting preview and
     * autofocus.
     */
    private boolean safeToTakePicture = true;
    private ImageView mImgLight;
    private ArrayList<String> mPhotoList;

    /**
     * Path of the image being cropped, set in TAKE_PHOTO_FINISH and sent on with the cropped
     * bitmap in TAKE_PHOTO_CROP, which is skipped while this is null.
     */
    private String mPathPhoto;
    private CropHelper cropHelper;
    /**
     * Scaled and rotated capture; saveImageFile recycles it once it is written, so it cannot be
     * drawn afterwards.
     */
    private Bitmap rigthBitmap;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake while the viewfinder is showing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_camera);
        // Without a camera the toast is shown and setup stops here, so no click listeners, loading
        // dialog or crop helper are created.
        if (!Utils.checkCameraHardware(this)) {
            ToastTipUtil.getMake().setDrawble(R.mipmap.check_right).setTip("设备没有摄像头").show();
            return;
        }
        setSupportActionBar(R.id.toolbar);
        mImgLight = (ImageView) findViewById(R.id.img_light);
        mImgLight.setOnClickListener(this);
        findViewById(R.id.tv_photo).setOnClickListener(this);
        findViewById(R.id.tv_search).setOnClickListener(this);
        mTvChange = (TextView) findViewById(R.id.tv_change);
        mTvChange.setOnClickListener(this);

        // Only on first creation: after re-creation the FragmentManager restores the earlier
        // permissions fragment, and adding another would stack a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.rl_bottom, new PermissionsManagerFm()).commitAllowingStateLoss();
        }
        mPreview = (CameraPreview) findViewById(R.id.cameraPreview);
        // Taps on the top area drive zoom: a single tap steps one level out and a double tap steps
        // one level in.
        DoubleClickConfig.registerDoubleClickListener(findViewById(R.id.rl_top), new DoubleClickConfig.OnDoubleClickListener() {
            @Override
            public void OnSingleClick(View view) {
                zoomDown();
            }

            @Override
            public void OnDoubleClick(View view) {
                zoomUp();
            }
        });


        mPhotoList = new ArrayList<>();
        loading = new ProgressLoading(this, R.style.LightProgressDialog);
        cropHelper = new CropHelper(this, OSUtils.getSdCardDirectory() + "/cameraImage.png");
    }

    /**
     * Opens the default camera only if none is held, binds it to the preview and starts the focus
     * loop. Camera.open() with no argument opens the first back-facing camera, so the label and
     * cameraPosition are reset to the back lens even if the front lens was in use before the
     * pause.
     */
    private void startCamera() {
        if (mPreview == null) {
            return;
        }
        try {
            if (null == mCamera) {
                mCamera = Camera.open();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastTipUtil.getMake().setDrawble(R.mipmap.check_error).setTip("启动相机失败").show();
        }
        mPreview.setCamera(mCamera);
        mTvChange.setText("后镜头");
        cameraPosition = 1;
        startFocus();
    }

    private void startFocus() {
        // Removing any pending message first leaves exactly one focus message queued, so repeated
        // calls never run parallel loops.
        stopFocus();
        handle.sendEmptyMessageDelayed(FLAG_AUTO_FOCUS, FOCUS_DURATION);
    }

    private void stopFocus() {
        handle.removeMessages(FLAG_AUTO_FOCUS);
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The camera is reacquired on every resume because onPause releases it; this also gives a
        // live preview again when the picker or crop screen returns.
        startCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The focus loop is stopped first so it does not keep rescheduling itself every two
        // seconds while paused.
        stopFocus();
        releaseCamera();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // releaseCamera ignores a null camera, so repeating it after onPause does nothing.
        releaseCamera();
    }

    /**
     * Built on the main thread with the no-argument Handler constructor, so it runs on that
     * looper; the worker thread in handleAndSaveBitmap posts through it to get back onto the UI
     * thread.
     */
    private DefaultHandle handle = new DefaultHandle() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case FLAG_AUTO_FOCUS:
                    // The camera stops its preview after a capture, so each pass restarts preview
                    // before autofocus. A pass is skipped during a capture or when the flash mode
                    // is empty or null, and the loop reschedules itself either way until stopFocus
                    // removes it.
                    if (null != mCamera && safeToTakePicture && !TextUtils.isEmpty(mCamera.getParameters().getFlashMode())) {
                        mCamera.startPreview();
                        mCamera.autoFocus(null);
                    }
                    handle.sendEmptyMessageDelayed(FLAG_AUTO_FOCUS, FOCUS_DURATION);
                    break;
                case TAKE_PHOTO_FINISH:
                    // A null path means saveImageFile failed; the spinner is dropped and focusing
                    // resumes so the user can try again.
                    if (msg.obj == null) {
                        loading.hideLoading();
                        startFocus();
                        return;
                    }
                    mPathPhoto = msg.obj.toString();
                    LogUtils.v("path:" + mPathPhoto);
                    // Request code 1101 brings the crop result back to onActivityResult; the
                    // spinner is hidden only after the crop screen has been requested.
                    cropHelper.startPhotoCrop(Uri.parse(mPathPhoto), null, 1101, false);
                    loading.hideLoading();
                    break;
                case TAKE_PHOTO_CROP:
                    // The next screen needs both the cropped bitmap and the source path; without
                    // either one the message is dropped.
                    if (msg.obj == null || mPathPhoto == null) {
                        return;
                    }
                    CameraImageActivity.startInstance(CameraActivity.this, mPathPhoto, (Bitmap) msg.obj);
                    break;
            }
        }
    };


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_light:
                toggleFlash();
                break;
            case R.id.tv_change:
                changeCameraTwo();
                break;
            case R.id.tv_photo:
                // Single-image picker seeded with the previous selection; its result returns with
                // request code 101.
                PhotoOnePicker.builder()
                        .setPreviewEnabled(true)
                        .setPhotoCount(1)
                        .setShowCamera(false)
                        .setShowGif(false)
                        .setSelected(mPhotoList)
                        .start(this, 101);
                break;
            case R.id.tv_search:
                // The spinner is shown and the focus loop paused so no preview restart or
                // autofocus overlaps the capture; only the JPEG callback is supplied.
                loading.showLoading();
                stopFocus();
                takePicture(null, null, this);
                break;
        }
    }


    /**
     * 前后摄像头转换
     */
    private void changeCameraTwo() {
        // Scans camera ids in order and switches to the first lens facing the other way; if no
        // such lens exists, nothing changes.
        int cameraCount = 0;
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        cameraCount = Camera.getNumberOfCameras(); // get cameras number
        for (int camIdx = 0; camIdx < cameraCount; camIdx++) {
            Camera.getCameraInfo(camIdx, cameraInfo); // get camerainfo
            if (cameraPosition == 1) {
                // 现在是后置，变更为前置
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    if (mCamera != null) {
                        mCamera.stopPreview();
                    }
                    // The old camera is released before another is opened, because opening a
                    // camera that is already held fails.
                    releaseCamera();
                    try {
                        mCamera = Camera.open(camIdx);
                        // The surface holder is attached before the preview is given the camera.
                        // An exception here is printed and the label is not updated, yet
                        // cameraPosition still flips below.
                        mCamera.setPreviewDisplay(mPreview.getLouisSurfaceHolder());
                        mPreview.setCamera(mCamera);
                        mTvChange.setText("前镜头");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (mCamera != null) {
                        mCamera.startPreview();
                    }
                    cameraPosition = 0;
                    break;
                }
            } else {
                // 现在是前置， 变更为后置
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    if (mCamera != null) {
                        mCamera.stopPreview();
                    }
                    releaseCamera();
                    try {
                        mCamera = Camera.open(camIdx);
                        mCamera.setPreviewDisplay(mPreview.getLouisSurfaceHolder());
                        mPreview.setCamera(mCamera);
                        mTvChange.setText("后镜头");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (mCamera != null) {
                        mCamera.startPreview();
                    }
                    cameraPosition = 1;
                    break;
                }
            }
        }
    }

    /**
     * Issues a capture only when none is pending. The flag is cleared after the call returns, so a
     * call that throws leaves it set, and the catch restores the spinner and the focus loop.
     */
    private void takePicture(Camera.ShutterCallback shutterCallback,
                             Camera.PictureCallback rawCallback, Camera.PictureCallback jpegCallback){
        if (mCamera != null) {
            try {
                if (safeToTakePicture) {
                    mCamera.takePicture(shutterCallback, rawCallback, jpegCallback);
                    safeToTakePicture = false;
                }
            } catch (Exception e) {
                ToastUtils.show("拍照失败，请查看权限");
                loading.hideLoading();
                startFocus();
            }
        }
    }

    /**
     * Switches only between off and torch; any other mode, including null on a camera without a
     * flash, ends in the error toast.
     */
    private void toggleFlash() {
        if (mCamera == null) {
            return;
        }
        Camera.Parameters param = mCamera.getParameters();
        if (Camera.Parameters.FLASH_MODE_OFF.equals(param.getFlashMode())) {
            //闪光灯关，则打开闪光灯
            param.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            mCamera.setParameters(param);
            mImgLight.setImageResource(R.mipmap.camera_light_on);
        } else if (Camera.Parameters.FLASH_MODE_TORCH.equals(param.getFlashMode())) {
            param.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            mCamera.setParameters(param);
            mImgLight.setImageResource(R.mipmap.camera_light_off);
        } else {
            ToastTipUtil.getMake().setDrawble(R.mipmap.check_error).setTip("切换错误，请稍后重试").show();
        }
    }

    @Override
    public void onShutter() {

    }

    /**
     * Detaches the preview before release so it stops using the camera object; clearing the field
     * is what the null checks elsewhere rely on.
     */
    private void releaseCamera() {
        if (null != mCamera) {
            mPreview.setCamera(null);
            mCamera.release();
            mCamera = null;
        }
    }


    @Override
    public void onPictureTaken(final byte[] data, Camera camera) {
        // Decoding and saving run on a worker thread. The flag is reset at once, before the save
        // finishes, so another shot can start while this one is still being written.
        if (data != null && data.length > 0) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    handleAndSaveBitmap(data);
                }
            }).start();
            safeToTakePicture = true;
        } else {
            safeToTakePicture = true;
            loading.hideLoading();
            startFocus();
            ToastTipUtil.getMake().setDrawble(R.mipmap.check_error).setTip("拍照错误，请稍后重试").show();
        }
    }

    /**
     * Synchronized on the activity so two worker threads never write the shared output file at the
     * same time.
     */
    private synchronized void handleAndSaveBitmap(byte[] data) {
        Bitmap rawBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);//原始图片
        LogUtils.v("bg:" + rawBitmap.getWidth() + "--height:" + rawBitmap.getHeight() + "-cameraPosition:" + cameraPosition);
        // The target size swaps orientation: width is screenHeight*rawH/rawW and height is
        // screenWidth*rawW/rawH. For a 4000x3000 capture on a 1080x1920 screen, that gives
        // 1920*3000/4000 = 1440 by 1080*4000/3000 = 1440; multiplying before dividing limits
        // integer truncation to the final result.
        Bitmap bg = Bitmap.createScaledBitmap(rawBitmap, Utils.getScreenHeight(getContext()) * rawBitmap.getHeight() / rawBitmap.getWidth(), Utils.getScreenWidth(getContext()) * rawBitmap.getWidth() / rawBitmap.getHeight(), true);
        // The back lens gets one rotate90; the front lens is turned a further 180 degrees first.
        if (cameraPosition == 1) {
            rigthBitmap = CropImage.rotate90(bg);
        } else {
            rigthBitmap = CropImage.rotate90(CropImage.rotate180(bg));
        }
        LogUtils.v("rigthBitmap:" + rigthBitmap.getWidth() + "--height:" + rigthBitmap.getHeight());
        String fileName = saveImageFile(rigthBitmap);
        // The result returns through the main-thread handler, and a null fileName takes the retry
        // branch of TAKE_PHOTO_FINISH.
        final Message message = handle.obtainMessage();
        message.what = TAKE_PHOTO_FINISH;
        message.obj = fileName;
        message.sendToTarget();
    }

    private String saveImageFile(Bitmap bitmap) {
        File cacheDir = getDiskCacheDir(this, "bitmap");
        if(!cacheDir.exists()){
            cacheDir.mkdirs();
        }
        // Fixed file name, so each capture overwrites the previous one.
        File outputFile = new File(cacheDir, "cameraPhoto");
        BufferedOutputStream outputStream = null;
        try {
            outputStream = new BufferedOutputStream(new FileOutputStream(outputFile));
            // Quality 100 is the highest JPEG setting, trading file size for detail before
            // cropping.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);//把位图的压缩信息写入到一个指定的输出流中
            outputStream.flush();
            outputStream.close();
            return outputFile.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception ignored) {
                }
            }
            // Recycled whether or not the write succeeded, so the caller's bitmap is unusable
            // after this returns.
            if(bitmap != null && ! bitmap.isRecycled()){
                bitmap.recycle();
            }
        }
        // Reached only on failure; TAKE_PHOTO_FINISH treats null as a failed save.
        return null;
    }

    /**
     * description：获取磁盘缓存路径的

     * @param context
     * @param uniqueName
     * @return
     */
    private File getDiskCacheDir(Context context, String uniqueName)
    {
        //先判断外部存储可用
        String cachePath = (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) &&
                Environment.isExternalStorageRemovable()) || context.getExternalCacheDir() == null
                ? context.getCacheDir().getPath() : context.getExternalCacheDir().getPath();
        // Uses the app's external cache unless external storage is both unmounted and removable,
        // or the external cache dir is null; in either case the internal cache is used. The name
        // is appended as a subfolder.
        return new File(cachePath + File.separator + uniqueName);
    }


    public void zoomDown() {

        if (mCamera == null) {
            return;
        }
        Camera.Parameters parameters = mCamera.getParameters();
        if (!parameters.isZoomSupported()) {
            return;
        }
        // Steps zoomValue down one of ZOOM_FACTOR levels and maps it linearly onto the camera's
        // range. With getMaxZoom at 60, level 3 becomes 3/5*60 = 36; at level 0 nothing changes.
        if (zoomValue > 0) {
            zoomValue--;
            parameters.setZoom((int) (zoomValue * (1.0f) / ZOOM_FACTOR * parameters
                    .getMaxZoom()));
            mCamera.setParameters(parameters);
        } else {
            zoomValue = 0;
        }

    }

    public void zoomUp() {
        if (mCamera == null) {
            return;
        }
        Camera.Parameters parameters = mCamera.getParameters();
        if (!parameters.isZoomSupported()) {
            return;
        }
        // Same mapping as zoomDown, one level up. At level ZOOM_FACTOR the full getMaxZoom is
        // applied, and further taps only show a toast.
        if (zoomValue < ZOOM_FACTOR) {
            zoomValue++;
            parameters.setZoom((int) (zoomValue * (1.0f) / ZOOM_FACTOR * parameters
                    .getMaxZoom()));
            mCamera.setParameters(parameters);
        } else {
            zoomValue = ZOOM_FACTOR;
            Toast.makeText(getApplicationContext(), "已放大到最大级别",
                    Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Number of zoom steps between no zoom and the camera's maximum.
     */
    public static final int ZOOM_FACTOR = 5; //缩放因子
    /**
     * 放大缩小
     */
    private int zoomValue = 0;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker result: only the first selected path is used, and only when the list is not
        // empty; it then follows the same TAKE_PHOTO_FINISH path as a capture.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                loading.showLoading();
                mPhotoList = data.getStringArrayListExtra("SELECTED_PHOTOS");
                if(mPhotoList.size()>0){
                    LogUtils.v("mPhotoList:" + mPhotoList.get(0));
                    final Message message = handle.obtainMessage();
                    message.what = TAKE_PHOTO_FINISH;
                    message.obj = mPhotoList.get(0);
                    message.sendToTarget();
                }
            }
        } else if (requestCode == 1101 && resultCode == Activity.RESULT_OK) {
            // The crop result arrives as a Bitmap in the data extra and is passed to the handler
            // to go out with mPathPhoto.
            if (data != null && data.getParcelableExtra("data") != null) {
                Bitmap bitmap = (Bitmap) data.getParcelableExtra("data");
                LogUtils.v("onActivityResultBitmap:" + bitmap);
                final Message message = handle.obtainMessage();
                message.what = TAKE_PHOTO_CROP;
                message.obj = bitmap;
                message.sendToTarget();

            }
        }
    }

    /**
     * Plain Handler subclass; the anonymous instance in the handle field supplies the dispatch.
     */
    private static class DefaultHandle extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }
}
