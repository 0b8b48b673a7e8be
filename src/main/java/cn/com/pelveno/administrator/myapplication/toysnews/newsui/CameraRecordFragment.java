/*
 * Records short MP4 clips with the legacy android.hardware.Camera and MediaRecorder, previews them
 * in a SurfaceView, and passes the finished file to an upload screen. The surface callbacks open
 * the camera when the surface exists, and they stop recording and release the camera when it is
 * destroyed. clickRecord toggles between startRecord and endRecord, which share the camera,
 * recorder, flagRecord and videoFile fields. An orientation listener picks the recording angle
 * while idle and is disabled during a recording. When the host is ReleaseVideoActivity, the
 * fragment takes that activity's chronometer, progress bar and buttons in onResume, and shows or
 * hides them as a clip starts, stops or is discarded.
 */
package cn.com.pelveno.administrator.myapplication.toysnews.newsui;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.activity.ReleaseVideoActivity;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.BaseSuperFragment;
import cn.com.pelveno.administrator.myapplication.toysnews.newsutils.LogUtils;
import cn.com.pelveno.administrator.myapplication.toysnews.newsutils.ToastUtils;
import cn.com.pelveno.administrator.myapplication.utils.Utils;
import cn.com.pelveno.administrator.myapplication.widgets.dialog.PromptDialog;

import java.io.File;
import java.io.IOException;

/**
 * 录制页面
 */
public class CameraRecordFragment extends BaseSuperFragment implements SurfaceHolder.Callback, View.OnClickListener {

    private SurfaceHolder surfaceHolder;

    private MediaRecorder recorder;

    private Camera camera;

    /**
     * frontRotate and frontOri are set by frontCameraRotate: the preview display angle and the raw
     * sensor orientation. flashType holds the last mode given to FlashLogic, where 0 means off and
     * any other value means torch.
     */
    int frontRotate;
    int flashType;
    int frontOri;

    private Button mBtnNext, mBtnDel, mBtnPhoto;
    private ProgressBar mProgressBar;
    private Chronometer videoTime;
    private ImageButton swicthCamera;
    /**
     * True only from a successful recorder.start() until endRecord; it makes endRecord a no-op
     * when nothing is recording and freezes the orientation handling.
     */
    boolean flagRecord = false;
    private ImageView recordButton;
    private SurfaceView cameraShowView;
    /**
     * Set by videoDir at each recording start and kept after endRecord, so delVideo, completeVideo
     * and onDestroy can reach the last clip.
     */
    File videoFile;
    private int mType;

    /**
     * Stores the type under the key "Integer"; onCreate reads it back with a default of 0 and
     * forwards it to VideoSelectorActivity and VideoUploadActivity.
     */
    public static CameraRecordFragment getInstance(int type) {
        CameraRecordFragment cameraRecordFragment = new CameraRecordFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("Integer", type);
        cameraRecordFragment.setArguments(bundle);
        return cameraRecordFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mType = getArguments().getInt("Integer", 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_wtt_videorecord, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.rl_top).setVisibility(View.GONE);
        // Replaces the external-storage default from the mPath initializer with a folder under the
        // app's files dir; videoDir resolves it through Utils.getAppPath.
        mPath = new File(getContext().getFilesDir(), "videorecord").getAbsolutePath();
        cameraShowView = (SurfaceView) view.findViewById(R.id.camera_show_view);
        recordButton = (ImageView) view.findViewById(R.id.record_button);
        mBtnPhoto = (Button) view.findViewById(R.id.btn_input);
        mBtnDel = (Button) view.findViewById(R.id.btn_del);
        mBtnNext = (Button) view.findViewById(R.id.btn_complete);
        recordButton.setOnClickListener(this);
        mBtnDel.setOnClickListener(this);
        mBtnPhoto.setOnClickListener(this);
        mBtnPhoto.setVisibility(View.GONE);
        mBtnNext.setOnClickListener(this);
        view.findViewById(R.id.btn_cancel).setOnClickListener(this);
        initView();
    }

    /**
     * Sizes the preview and then registers this fragment as the surface callback, so the camera
     * only opens in surfaceCreated once the surface exists.
     */
    private void initView() {
        doStartSize();
        SurfaceHolder surfaceHolder = cameraShowView.getHolder();
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        rotationUIListener();
    }

    /**
     * videoTime, mProgressBar and swicthCamera are assigned only here, and only under
     * ReleaseVideoActivity; the recording and rotation code dereferences them, so it depends on
     * this host.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() instanceof ReleaseVideoActivity) {
            videoTime = ((ReleaseVideoActivity) getActivity()).chronometer;
            mProgressBar = ((ReleaseVideoActivity) getActivity()).mPb;
            swicthCamera = ((ReleaseVideoActivity) getActivity()).mIbnChange;
            ((ReleaseVideoActivity) getActivity()).mIbnDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    delVideo();
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id; record toggles capture, input opens the video picker with mType,
        // delete asks before discarding, complete opens the upload screen.
        switch (view.getId()) {
            case R.id.record_button:
                clickRecord();
                break;
            case R.id.btn_input:
                VideoSelectorActivity.start(getActivity(), mType);
                break;
            case R.id.swicth_camera:
                switchCamera();
                break;
            case R.id.btn_del:
                delVideo();
                break;
            case R.id.btn_complete:
                completeVideo();
                break;
        }
    }

    /**
     * 删除视频，重新录制
     */
    private void delVideo() {
        // Acts only when a clip exists. On confirm it deletes the file, zeroes the progress bar,
        // hides the post-recording buttons and restores the host's tab, cancel and switch
        // controls, and unlocks paging.
        if (videoFile != null) {
            new PromptDialog(getContext()).setMessage("确认放弃编辑这段视频？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Utils.deleteFile(videoFile.getAbsolutePath());
                    mProgressBar.setProgress(0);
                    mBtnDel.setVisibility(View.GONE);
                    mBtnNext.setVisibility(View.GONE);
                    mBtnPhoto.setVisibility(View.GONE);
                    videoTime.setVisibility(View.GONE);
                    if (getActivity() instanceof ReleaseVideoActivity) {
                        ((ReleaseVideoActivity) getActivity()).mIbnDel.setVisibility(View.GONE);
                        ((ReleaseVideoActivity) getActivity()).mTab.setVisibility(View.VISIBLE);
                        ((ReleaseVideoActivity) getActivity()).mBtnCancle.setVisibility(View.VISIBLE);
                        ((ReleaseVideoActivity) getActivity()).mIbnChange.setVisibility(View.VISIBLE);
                        ((ReleaseVideoActivity) getActivity()).mViewPager.setNoScroll(false);
                    }
                    ToastUtils.show("删除成功");
                }
            }).setNegativeButton("取消", null).show();
        } else {
            ToastUtils.show("暂无相关视频");
        }
    }

    /**
     * 完成该视频，进入编辑页面
     */
    private void completeVideo() {
        // Sends the path, the chronometer text as the duration, and mType; request code 1 pairs
        // with onActivityResult, where result code 2 finishes the host.
        if (videoFile != null) {
            String time = videoTime.getText().toString();
            Intent intent = new Intent(getContext(), VideoUploadActivity.class);
            intent.putExtra("path", videoFile.getAbsolutePath());
            intent.putExtra("time", time);
            intent.putExtra("key", mType);
            startActivityForResult(intent, 1);
        } else {
            ToastUtils.show("暂无相关视频");
        }
    }

    /**
     * 后台时停止录制并关闭闪光灯
     */
    @Override
    public void onPause() {
        // Only does work while recording: endRecord stops the recorder, then for camera id 0 the
        // camera is locked briefly so FlashLogic, with lightType true, can turn the flash off
        // before it is unlocked again. Exceptions are swallowed so the pause still completes.
        super.onPause();
        try {
            if (flagRecord) {
                endRecord();
                if (camera != null && cameraType == 0) {
                    camera.lock();
                    FlashLogic(camera.getParameters(), 0, true);
                    camera.unlock();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Keeps the holder for initCamera, startRecord and switchCameraLogic, then opens the
        // current camera id without changing the flash.
        this.surfaceHolder = holder;
        initCamera(cameraType, false);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        this.surfaceHolder = holder;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Stops the recorder before the camera it records from is released.
        endRecord();
        releaseCamera();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == 2) {
            LogUtils.i("发布成功，关闭页面");
            getActivity().finish();
        }
    }

    /**
     * Hides every control except the timer and sets the record button to its recording image.
     * Under ReleaseVideoActivity it also locks the pager so the user cannot swipe away mid-clip.
     */
    private void startRecordUI() {
        mBtnNext.setVisibility(View.GONE);
        mBtnDel.setVisibility(View.GONE);
        mBtnPhoto.setVisibility(View.GONE);
        swicthCamera.setVisibility(View.GONE);
        videoTime.setVisibility(View.VISIBLE);
        recordButton.setImageResource(R.mipmap.ic_video_start);
        if (getActivity() instanceof ReleaseVideoActivity) {
            ((ReleaseVideoActivity) getActivity()).mIbnChange.setVisibility(View.GONE);
            ((ReleaseVideoActivity) getActivity()).mTab.setVisibility(View.GONE);
            ((ReleaseVideoActivity) getActivity()).mIbnDel.setVisibility(View.GONE);
            ((ReleaseVideoActivity) getActivity()).mBtnCancle.setVisibility(View.GONE);
            ((ReleaseVideoActivity) getActivity()).mViewPager.setNoScroll(true);
        }
    }

    /**
     * Used when switching cameras; it shows the switch button again and resets the record button
     * image.
     */
    private void endRecordUI() {
        mBtnNext.setVisibility(View.GONE);
        mBtnDel.setVisibility(View.GONE);
        mBtnPhoto.setVisibility(View.GONE);
        swicthCamera.setVisibility(View.VISIBLE);
        recordButton.setImageResource(R.mipmap.ic_video_stop);
    }

    /**
     * Toggles recording. On start it restarts the chronometer from now and ties the progress bar
     * to its seconds. On stop it refuses clips shorter than 4 seconds: for example, "00:03" gives
     * 3, so a toast is shown and recording continues.
     */
    private void clickRecord() {
        if (!flagRecord) {
            if (startRecord()) {
                startRecordUI();
                videoTime.setBase(SystemClock.elapsedRealtime());
                videoTime.start();
                videoTime.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
                    @Override
                    public void onChronometerTick(Chronometer chronometer) {
                        // Chronometer text is "MM:SS", so index 1 is the seconds, for example
                        // "00:07" gives 7; the auto-stop at 16 seconds keeps this below a minute.
                        int number = Integer.parseInt(videoTime.getText().toString().split(":")[1]);
                        mProgressBar.setProgress(number);
                        LogUtils.v("number:" + number);
                        // On reaching "00:16" the clip is ended and the upload screen opens; the
                        // flagRecord check keeps this from running once recording has already
                        // ended.
                        if (chronometer.getText().equals("00:16") && flagRecord) {
                            endRecord();
                            completeVideo();
                        }
                    }
                });
            }
        } else {
            int number = Integer.parseInt(videoTime.getText().toString().split(":")[1]);
            if (number < 4) {
                ToastUtils.show("录制视频不能过短");
                return;
            }
            endRecord();
        }
    }

    /**
     * rotationRecord is the orientation hint for back-camera clips and rotationFlag the current
     * rotation of the overlay controls, both set by the listener. cameraType is the camera id
     * given to Camera.open, starting at 0. cameraFlag is 1 while the back camera is active and 0
     * for the front camera.
     */
    int rotationRecord = 90;
    int rotationFlag = 90;
    int cameraType = 0;
    OrientationEventListener orientationEventListener;
    int cameraFlag = 1;

    /**
     * Maps sensor degrees to states: 0–30 or 330 and above gives UI 0 with record 90; 230–310
     * gives UI 90 with record 0; 31–94 gives UI 270 with record 180. Other angles, and -1 when the
     * device lies flat, leave the state unchanged.
     */
    private void rotationUIListener() {
        orientationEventListener = new
                OrientationEventListener(getContext()) {
                    @Override
                    public void onOrientationChanged(int orientation) {
                        if (!flagRecord) {
                            if ((orientation >= 0) && (orientation <= 30) || (orientation >= 330)) {
                                // Each branch animates and updates only when the state actually
                                // changes, so repeated events in the same band do nothing.
                                if (rotationFlag != 0) {
                                    rotationAnimation(rotationFlag, 0);
                                    rotationRecord = 90;
                                    rotationFlag = 0;
                                }
                            } else if ((orientation >= 230) && (orientation <= 310)) {
                                if (rotationFlag != 90) {
                                    rotationAnimation(rotationFlag, 90);
                                    rotationRecord = 0;
                                    rotationFlag = 90;
                                }
                            } else if (orientation > 30 && orientation < 95) {
                                if (rotationFlag != 270) {
                                    rotationAnimation(rotationFlag, 270);
                                    rotationRecord = 180;
                                    rotationFlag = 270;
                                }
                            }
                        }
                    }
                };
        orientationEventListener.enable();
    }

    /**
     * Animates over 300 ms from the old angle to the new one, applying each intermediate integer
     * to the timer, switch, delete and next views together.
     */
    private void rotationAnimation(int startRotation, int endRotation) {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(startRotation, endRotation);
        valueAnimator.setDuration(300);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                videoTime.setRotation(value);
                swicthCamera.setRotation(value);
                mBtnDel.setRotation(value);
                mBtnNext.setRotation(value);
            }
        });
        valueAnimator.start();
    }

    /**
     * Widens the preview to the 640x480 camera aspect against the screen width and uses the full
     * screen height. For example, 1080 wide gives 1080*640/480 = 1440; multiplying first keeps the
     * integer division exact.
     */
    private void doStartSize() {
        int width = Utils.getScreenWidth(getContext());
        int height = Utils.getScreenHeight(getContext());
        int cameraWidth = 640;
        int cameraHeight = 480;
        int realWidth = width * cameraWidth / cameraHeight;
        int realHeight = height;
        Utils.setViewSize(cameraShowView, realWidth, realHeight);
    }

    /**
     * Reopens the camera from scratch. Only id 0 gets the 640x480 preview and continuous focus.
     * With lightType false, FlashLogic only records flashType. The final unlock lets
     * MediaRecorder.setCamera take the camera. Any exception releases the camera and leaves it
     * null.
     */
    private void initCamera(int cameraType, boolean lightType) {
        try {
            if (camera != null) {
                releaseCamera();
            }
            camera = Camera.open(cameraType);
            if (null == camera) {
                showCameraPermission();
                return;
            }
            camera.lock();
            Camera.Parameters parameters = camera.getParameters();
            if (cameraType == 0) {
                parameters.setPreviewSize(640, 480);
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);//连续对焦
                camera.cancelAutoFocus();//取消自动对焦
            }
            camera.setParameters(parameters);
            FlashLogic(camera.getParameters(), flashType, lightType);
            // This reads the field rather than the parameter; callers pass the field, so both
            // agree. Id 1 gets the computed front angle and every other id gets 90.
            if (this.cameraType == 1) {
                frontCameraRotate();
                camera.setDisplayOrientation(frontRotate);
            } else {
                camera.setDisplayOrientation(90);
            }
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
            camera.unlock();
        } catch (Exception e) {
            e.printStackTrace();
            releaseCamera();
        }
    }

    /**
     * Reopens the camera with lightType true so the stored flash mode is applied, then checks the
     * permission. Every failure path clears the recorder and camera so the next tap starts over.
     */
    private boolean startRecord() {
        initCamera(cameraType, true);
        int rotation = rotationRecord;
        if (recorder == null) {
            recorder = new MediaRecorder();//实例化录制视频
        }
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED || null == camera || null == recorder) {
            camera = null;
            if (recorder != null) {
                recorder.release();
            }
            recorder = null;
            showCameraPermission();
            return false;
        }
        try {
            recorder.setCamera(camera);
            recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);//设置声音源
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);//设置视频源
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);//输出格式
            recorder.setVideoFrameRate(15);
            recorder.setVideoSize(640, 480);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);//音频格式
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);//视频格式
            // 3 * 640 * 480 = 921600 bits per second.
            recorder.setVideoEncodingBitRate(3 * 640 * 480);
            // For the front camera only: 180 stays 180, 0 becomes 270 - frontOri and 90 becomes
            // frontOri. For example, with frontOri 270 a landscape clip gets 0 and a portrait clip
            // gets 270. The back camera uses rotationRecord as it is.
            if (rotation == 180) {
                rotation = 180;
            } else if (rotation == 0) {
                rotation = 270 - frontOri;
            } else {
                rotation = frontOri;
            }
            recorder.setOrientationHint(cameraType == 1 ? rotation : rotationRecord);
            recorder.setPreviewDisplay(surfaceHolder.getSurface());
            // videoDir reports through the videoFile field, not its return value; createTempFile
            // gives each clip a unique "recording…mp4" name.
            videoDir();
            if (videoFile != null) {
                recorder.setOutputFile(videoFile.getPath());
                recorder.prepare();
                recorder.start();
                // The listener is disabled only after start succeeds, so the angle stays fixed for
                // the clip; endRecord enables it again.
                orientationEventListener.disable();
                flagRecord = true;
            } else {
                throw new IOException("video file not created");
            }
        } catch (final Exception e) {
            e.printStackTrace();
            // Resets and releases the recorder and deletes the partly written file, so a failed
            // start leaves nothing behind.
            recorder.reset();
            recorder.release();
            recorder = null;
            showCameraPermission();
            if (videoFile != null) {
                Utils.deleteFile(videoFile.getPath());
            }
            return false;
        }
        return true;
    }

    /**
     * Clears flagRecord first, so a second call from the tick handler, onPause or surfaceDestroyed
     * returns at once. It leaves the camera open; releaseCamera frees it later.
     */
    private void endRecord() {
        if (!flagRecord) {
            return;
        }
        flagRecord = false;
        try {
            if (recorder != null) {
                try {
                    // stop() can throw a RuntimeException when almost nothing was recorded; it is
                    // caught so reset and release still run.
                    recorder.stop();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
                recorder.reset();
                recorder.release();
                orientationEventListener.enable();
                recorder = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        videoTime.stop();
        // Shows delete and next for the finished clip, and under ReleaseVideoActivity the host's
        // delete and switch buttons; restoring the tab is left to delVideo.
        mBtnDel.setVisibility(View.VISIBLE);
        mBtnNext.setVisibility(View.VISIBLE);
        recordButton.setImageResource(R.mipmap.ic_video_stop);
        if (getActivity() instanceof ReleaseVideoActivity) {
            ((ReleaseVideoActivity) getActivity()).mIbnDel.setVisibility(View.VISIBLE);
            ((ReleaseVideoActivity) getActivity()).mIbnChange.setVisibility(View.VISIBLE);
        }
        if (videoFile != null) {
            LogUtils.v("path:" + videoFile.getAbsolutePath());
        }
    }

    /**
     * Locks first to take the camera back from the recorder after the earlier unlock, then
     * releases it and sets it to null so it can be opened again.
     */
    private void releaseCamera() {
        try {
            if (null != camera) {
                camera.setPreviewCallback(null);
                camera.stopPreview();
                camera.lock();
                camera.release();
                camera = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Always stores flashType, but changes the hardware only when lightType is true. It writes
     * through this.camera, so parameters must come from that same camera.
     */
    private void FlashLogic(Camera.Parameters parameters, int flashType, boolean lightType) {
        this.flashType = flashType;
        if (flashType == 0) {
            if (lightType) {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(parameters);
            }
        } else {
            if (lightType) {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                camera.setParameters(parameters);
            }
        }
    }

    /**
     * 切换前后摄像头
     */
    public void switchCamera() {
        // Scans camera ids for the first one facing the opposite way to cameraFlag and switches to
        // it. If none matches, nothing changes; any exception ends the scan.
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        int numberOfCameras = Camera.getNumberOfCameras();// 获取摄像头个数
        for (int cameraId = 0; cameraId < numberOfCameras; cameraId++) {
            try {
                Camera.getCameraInfo(cameraId, cameraInfo);
                if (cameraFlag == 1) {
                    // 现在是后置，变更为前置
                    if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {// 代表摄像头的方位，CAMERA_FACING_FRONT前置 CAMERA_FACING_BACK后置
                        frontCameraRotate();
                        switchCameraLogic(cameraId, 0, frontRotate);//切换前后摄像头
                        break;
                    }
                } else {
                    // 现在是前置， 变更为后置
                    if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {// 代表摄像头的方位，CAMERA_FACING_FRONT前置 CAMERA_FACING_BACK后置
                        switchCameraLogic(cameraId, 1, 90);//切换前后摄像头
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }
    }

    /**
     * Locks to reclaim the camera from the recorder, resets the UI, then releases it and opens the
     * new id. It records the flash as off, starts the preview and stores the id in cameraType so
     * later initCamera and startRecord calls reopen the same camera; the final unlock frees it for
     * the recorder.
     */
    private void switchCameraLogic(int newCamera, int cameraFlagTag, int orientation) {
        if (camera != null) {
            camera.lock();
        }
        endRecordUI();
        releaseCamera();
        camera = Camera.open(newCamera);
        try {
            camera.setDisplayOrientation(orientation);
            camera.setPreviewDisplay(surfaceHolder);
        } catch (IOException e) {
            e.printStackTrace();
        }
        cameraFlag = cameraFlagTag;
        FlashLogic(camera.getParameters(), 0, false);//闪光灯，默认关闭
        camera.startPreview();
        cameraType = newCamera;//切换前后摄像头type
        camera.unlock();
    }

    /**
     * 前置摄像头旋转角度
     */
    private void frontCameraRotate() {
        // Queries the camera whose id equals CAMERA_FACING_FRONT. For the front camera the angle
        // is mirrored: with orientation 270 and display rotation 0, (270+0)%360 = 270 and then
        // (360-270)%360 = 90.
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(Camera.CameraInfo.CAMERA_FACING_FRONT, cameraInfo);
        int rotation = getDisplayRotation(getActivity());
        int result;
        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (cameraInfo.orientation + rotation) % 360;
            result = (360 - result) % 360;  // compensate the mirror
        } else {
            result = (cameraInfo.orientation - rotation + 360) % 360;
        }
        frontOri = cameraInfo.orientation;
        frontRotate = result;
    }

    /**
     * Converts Surface rotation constants to degrees; any other value maps to 0.
     */
    private int getDisplayRotation(Activity activity) {
        int rotation = activity.getWindowManager().getDefaultDisplay()
                .getRotation();
        switch (rotation) {
            case Surface.ROTATION_0:
                return 0;
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
        }
        return 0;
    }

    private void showCameraPermission() {
        ToastUtils.show("您没有开启相机权限或者录音权限");
    }

    /**
     * Default base path, replaced in onViewCreated before videoDir can run.
     */
    private String mPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;

    /**
     * Creates the folder if needed and sets videoFile to a new temp file, or to null when creation
     * fails; startRecord treats null as a failure.
     */
    public String videoDir() {
        File dwch = new File(Utils.getAppPath(mPath));
        if (!dwch.exists()) {
            dwch.mkdirs();
        }
        try {
            videoFile = File.createTempFile("recording", ".mp4", dwch);
        } catch (IOException e) {
            e.printStackTrace();
            videoFile = null;
        }
        return null;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Calls onPause only if recording is still flagged; normally onPause has already ended it.
        if (flagRecord) {
            onPause();
        }
    }

    @Override
    public void onDestroyView() {
        // Stops sensor callbacks once the views they rotate are gone.
        if (orientationEventListener != null) {
            orientationEventListener.disable();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Deletes the last recorded clip, if any, when the fragment is destroyed.
        if (videoFile != null) {
            Utils.deleteFile(videoFile.getAbsolutePath());
        }
    }
}
