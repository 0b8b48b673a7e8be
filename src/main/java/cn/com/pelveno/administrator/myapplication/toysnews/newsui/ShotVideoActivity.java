/*
 * Records a short video from the camera preview into news.mp4 under the app's files directory,
 * then passes it with its shown duration to UploadVideoActivity. onCreate asks for camera, storage
 * and audio permissions and calls initView only once they are granted. onResume registers the
 * surface callback, and surfaceCreated opens camera 0 and starts the preview. The toggle drives
 * recording: unchecking it calls record, which prepares a MediaRecorder on the unlocked camera and
 * starts a once-a-second handler tick. Checking it stops the recorder, locks the camera again and
 * stops the tick. The tick counts current up to max seconds and completes the clip on its own at
 * max; onDestroy releases camera and recorder and deletes the file.
 */
package cn.com.pelveno.administrator.myapplication.toysnews.newsui;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.BaseSuperActivity;
import cn.com.pelveno.administrator.myapplication.toysnews.newsutils.CameraHelper;
import cn.com.pelveno.administrator.myapplication.toysnews.newsutils.ToastUtils;
import cn.com.pelveno.administrator.myapplication.widgets.dialog.PromptDialog;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * 视频录制页
 */

public class ShotVideoActivity extends BaseSuperActivity
        implements SurfaceHolder.Callback, View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /** Opens the recorder; the key travels under the "key" extra, as for the other release screens. */
    public static void start(Activity activity, int key) {
        Intent starter = new Intent(activity, ShotVideoActivity.class);
        starter.putExtra("key", key);
        activity.startActivity(starter);
    }

    /**
     * Set to the output file each time a recording is prepared.
     */
    private File mTargetFile;
    private SurfaceView mSurfaceView;
    private MediaRecorder mMediaRecorder;
    private Camera mCamera;
    private SurfaceHolder mSurfaceHolder;
    /**
     * Filled from the size chosen in startPreView and used by init for the surface's fixed size;
     * both are 0 until a preview has started.
     */
    private int mPreviewWidth;
    private int mPreviewHeight;
    /**
     * Built in startPreView from the high-quality profile with the chosen frame size, then applied
     * to each new recorder in prepareRecord.
     */
    private CamcorderProfile mCamcorderProfile;
    /**
     * True between mMediaRecorder.start and stop; save, record and surfaceDestroyed all branch on
     * it.
     */
    private boolean isRecording;
    private ProgressBar mProgressBar;
    /**
     * Recording limit in seconds; the handler tick compares current with it.
     */
    private int max = 15;
    private TextView mTvCurrent;
    private ToggleButton mToggleButton;
    /**
     * Starts false, and while it is false switchCamera looks for a front-facing camera and then
     * sets it to true; while true it looks for a back-facing camera.
     */
    private boolean isBackCameraOn;
    private Button mBtnComplete;
    private Button mBtnDel;
    private Button mBtnInput;
    private Button mBtnCancle;
    private ProgressBar mPb;
    private ImageButton mIbnChange;
    /**
     * Null until switchCamera runs; prepareRecord reads its facing to pick the orientation hint.
     */
    private CameraInfo cameraInfo;
    /**
     * Replaced in initView by a path under getFilesDir(), so this value is only used before
     * permissions are granted.
     */
    private String mPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator+"news.mp4";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setStatusBarColor(getDrawableColor(R.color.black));
        setContentView(R.layout.activity_record_video);
        // Views and listeners are set up only once the permissions are granted, here or in
        // onRequestPermissionsResult.
        callCamera();
    }

    private void callCamera(){
        //高版本系统需要动态申请权限
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP){
            //要申请的权限，String数组格式
            final String[] permissionList = new String[]{
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.RECORD_AUDIO
            };
            //判断是否已经授予权限
            int permissionCheckCamera = ActivityCompat.checkSelfPermission(this,Manifest.permission.CAMERA);
            int permissionCheckWrite = ActivityCompat.checkSelfPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int permissionCheckRead = ActivityCompat.checkSelfPermission(this,Manifest.permission.READ_EXTERNAL_STORAGE);
            int permissionCheckRecord = ActivityCompat.checkSelfPermission(this,Manifest.permission.RECORD_AUDIO);
            if (permissionCheckCamera == PackageManager.PERMISSION_GRANTED && permissionCheckWrite == PackageManager.PERMISSION_GRANTED
                    && permissionCheckRead == PackageManager.PERMISSION_GRANTED && permissionCheckRecord == PackageManager.PERMISSION_GRANTED){
                //已有权限，初始化界面
                initView();
            }else {//没有权限，申请权限
                //权限请求
                ActivityCompat.requestPermissions(this,permissionList,1);
            }
        }else {
            //初始化界面
            initView();
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode,@NonNull String[] permissions,@NonNull int[] grantResults){
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode){
            case 1:{
                int length = grantResults.length;
                // grantResult is computed but not read; the decision uses the loop below.
                int grantResult = length > 0 ? grantResults[0] : PackageManager.PERMISSION_DENIED;
                // An empty result, as when the request is interrupted, counts as denied, so the
                // screen closes.
                boolean granted = length > 0;
                for (int i=0;i<length;i++){
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED){
                        granted = false;
                    }
                }
                if (granted){
                    //已经授予全部权限，初始化界面
                    initView();
                }else {//拒绝授权，相机权限被禁止，不能启动相机功能
                    ToastUtils.show("相机权限被禁止了，不能使用相机功能");
                    // Without the permissions the screen cannot record, so it closes instead of
                    // showing an empty preview.
                    finish();
                }
                break;
            }
        }
    }

    private void initView() {
        // The recording lives in app-private storage; onDestroy deletes it when the screen goes
        // away.
        mPath = new File(getFilesDir(),"news.mp4").getAbsolutePath();
        mIbnChange = (ImageButton) findViewById(R.id.ibn_change);
        mBtnCancle = (Button) findViewById(R.id.btn_cancel);
        mBtnInput = (Button) findViewById(R.id.btn_input);
        mBtnDel = (Button) findViewById(R.id.btn_del);
        mBtnComplete = (Button) findViewById(R.id.btn_complete);

        mSurfaceView = (SurfaceView) findViewById(R.id.sv_camera);
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        mPb = (ProgressBar) findViewById(R.id.pb);
        mTvCurrent = (TextView) findViewById(R.id.tv_number);
        mToggleButton = (ToggleButton) findViewById(R.id.toggleButton);
        mIbnChange.setOnClickListener(this);
        mBtnCancle.setOnClickListener(this);
        mBtnInput.setOnClickListener(this);
        mBtnDel.setOnClickListener(this);
        mBtnComplete.setOnClickListener(this);
        mToggleButton.setOnCheckedChangeListener(this);
        closeReceiver = new CloseReceiver();
        // Any broadcast with this action closes the recorder; the receiver is unregistered in
        // onDestroy.
        localBroadcastManager.registerReceiver(closeReceiver,new IntentFilter("com.zhaotoys.tthupload.refresh"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-adds the surface callback on every resume, and surfaceCreated then opens camera 0.
        // mPb was shown when leaving for another screen and is hidden again here. Before the
        // permissions pass, initView has not set the views yet, so nothing is set up.
        if (mSurfaceView == null) return;
        init();
        mPb.setVisibility(View.GONE);
    }

    private void init() {
        // Adding the callback makes surfaceCreated open the camera and start the preview once the
        // surface exists.
        mSurfaceHolder = mSurfaceView.getHolder();
        mSurfaceHolder.addCallback(this);
        mSurfaceHolder.setFixedSize(mPreviewWidth, mPreviewHeight);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel://直接退出页面
                // With a recorded file present, the user must confirm before it is deleted and the
                // screen closes; with none, it closes at once.
                final File file = new File(mPath);
                if(file.exists()){
                    new PromptDialog(this).setMessage("确认放弃编辑这段视频？")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    file.delete();
                                    finish();
                                    Toast.makeText(ShotVideoActivity.this,"删除成功",Toast.LENGTH_SHORT).show();
                                }
                            })
                            .setNegativeButton("取消",null).show();
                }else{
                    finish();
                }
                break;
            case R.id.btn_input:
                // mPb stays visible until onResume hides it on return.
                mPb.setVisibility(View.VISIBLE);
                startActivity(SelectorVideoActivity.class);
                break;
            case R.id.ibn_change://切换摄像头
                // The toggle is checked while recording is paused, so switching, completing and
                // deleting are only allowed then.
                if (mToggleButton.isChecked()) {
                    switchCamera();
                }else{
                    ToastUtils.show("请先暂停录制");
                }
                break;
            case R.id.btn_complete://完成录制，进入编辑页
                if (mToggleButton.isChecked()) {
                    videoComplete();
                }else{
                    ToastUtils.show("请先暂停录制");
                }
                break;
            case R.id.btn_del://删除已录制的视频
                if (mToggleButton.isChecked()) {
                    final File file1 = new File(mPath);
                    if (file1.exists()){
                        new PromptDialog(this)
                                .setMessage("确认放弃编辑这段视频？")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        file1.delete();
                                        // Only the file and the progress display are reset;
                                        // current keeps its value, so the next toggle check still
                                        // sees the old count.
                                        mProgressBar.setProgress(0);
                                        mTvCurrent.setText("00:00");
                                        Toast.makeText(ShotVideoActivity.this,"删除成功",Toast.LENGTH_SHORT).show();
                                    }
                                }).setNegativeButton("取消",null).show();
                    }else{
                        ToastUtils.show("暂无相关视频");
                    }
                }else{
                    ToastUtils.show("请先暂停录制");
                }
                break;
            default:
                break;
        }
    }

    private void videoComplete() {
        File file = new File(mPath);
        if (file.exists()){
            mPb.setVisibility(View.VISIBLE);
            // The duration is the displayed "00:ss" text, e.g. "00:07" after seven ticks, not a
            // value read from the file.
            String duration = mTvCurrent.getText().toString();
            UploadVideoActivity.start(ShotVideoActivity.this,file.getAbsolutePath(),duration);
        }else{
            ToastUtils.show("暂无相关视频");
        }
    }

    /**
     * Stops only an active recording, releases the recorder and locks the camera again.
     */
    private void save() {
        //录制完成
        if (isRecording) {//正在录制，停止录制
            mMediaRecorder.stop();
            releaseRecord();
            mCamera.lock();
            isRecording = false;
        }
    }

    /**
     * Changes the toggle without calling onCheckedChanged, so no recording starts or stops as a
     * side effect.
     */
    private void setToggleSilently(boolean checked) {
        mToggleButton.setOnCheckedChangeListener(null);
        mToggleButton.setChecked(checked);
        mToggleButton.setOnCheckedChangeListener(this);
    }

    //切换摄像头
    public void switchCamera() {
        //清空进度条
        current = 0;
        mProgressBar.setProgress(0);
        mTvCurrent.setText("00:00");
        //查找要切换到的摄像头
        cameraInfo = new CameraInfo();
        // Loops until it finds the first camera facing the other way; if none exists, the current
        // camera stays open and the flag is unchanged.
        int numberOfCameras = Camera.getNumberOfCameras();//得到摄像头的个数
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.getCameraInfo(i, cameraInfo);//得到每一个摄像头的信息
            if (isBackCameraOn) {
                if (cameraInfo.facing == CameraInfo.CAMERA_FACING_BACK) {
                    //如果现在是前置摄像头，切换为后置摄像头
                    releaseCamear();
                    // Releasing first is needed because the old camera must be freed before
                    // another one can be opened.
                    mCamera = Camera.open(i);
                    startPreView(i, mSurfaceHolder);
                    isBackCameraOn = false;
                    break;
                }
            } else {
                if (cameraInfo.facing == CameraInfo.CAMERA_FACING_FRONT) {
                    //如果现在是后置摄像头，切换为前置摄像头
                    releaseCamear();
                    mCamera = Camera.open(i);
                    startPreView(i, mSurfaceHolder);
                    isBackCameraOn = true;
                    break;
                }
            }
        }
    }

    /**
     * Opens cameraId itself; if opening throws, the failure is only logged and mCamera keeps
     * whatever it held.
     */
    private void startPreView(int cameraId, SurfaceHolder surfaceHolder) {
        try {
            mCamera = Camera.open(cameraId);
        } catch (Exception e) {
            Log.e("startPreView"," --- 打开相机失败");
        }
        try {
            if (mCamera != null) {
                // Rotates the preview by 90° to match the portrait layout.
                mCamera.setDisplayOrientation(90);//摄像头进行旋转90°
                mCamera.setPreviewDisplay(surfaceHolder);//通过surfaceview显示取景画面
                Camera.Parameters parameters = mCamera.getParameters();
                List<Camera.Size> previewSizes = parameters.getSupportedPreviewSizes();
                List<Camera.Size> videoSizes;
                videoSizes = parameters.getSupportedVideoSizes();
                // CameraHelper picks a video size fitting both size lists and the surface's
                // current dimensions, and that size is used for preview and recording.
                Camera.Size optimalVideoSize = CameraHelper.getOptimalVideoSize(videoSizes, previewSizes, mSurfaceView.getWidth(), mSurfaceView.getHeight());
                mPreviewWidth = optimalVideoSize.width;
                mPreviewHeight = optimalVideoSize.height;
                parameters.setPreviewSize(mPreviewWidth, mPreviewHeight);
                mCamcorderProfile = CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH);
                mCamcorderProfile.videoFrameWidth = optimalVideoSize.width;
                mCamcorderProfile.videoFrameHeight = optimalVideoSize.height;
                // Bit rate is width times height times 2, e.g. 1280 × 720 gives 1,843,200 bits per
                // second.
                mCamcorderProfile.videoBitRate = optimalVideoSize.width * 2 * optimalVideoSize.height;
                //获取支持的对焦模式
                List<String> focusModes = parameters.getSupportedFocusModes();
                if (focusModes != null) {
                    for (String mode : focusModes) {
                        //视频对焦
                        if (mode.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                        }
                    }
                }
                mCamera.setParameters(parameters);
                mCamera.startPreview();//开启预览
            }
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("startPreView","----- e "+e.getMessage());
        }
    }

    private void record() {
        Log.e("record"," ---- isRecording = "+isRecording);
        // A second call while recording acts as stop; the camera is locked again so the preview
        // keeps running.
        if (isRecording) {
            if (mMediaRecorder != null) {
                mMediaRecorder.stop();
                releaseRecord();
                mCamera.lock();
                isRecording = false;
            }
        } else {
            if (prepareRecord()) {
                if (mMediaRecorder != null) {
                    mMediaRecorder.start();
                    isRecording = true;
                    // The count restarts at 0 for each new start; the first tick is sent at once
                    // and then every second by the handler.
                    current = 0;
                    mProgressBar.setProgress(current);
                    //更新进度
                    handler.sendEmptyMessage(1);
                    mBtnComplete.setVisibility(View.VISIBLE);
                    mBtnDel.setVisibility(View.VISIBLE);
                    mBtnInput.setVisibility(View.GONE);
                }
            }
        }
    }

    private boolean prepareRecord() {
        try {
            if (mCamera != null) {
                mMediaRecorder = new MediaRecorder();
                //要想使用MediaRecorder录制视频，首先需要调用Camera.unlock()解锁摄像头，
                // 以便让MediaRecorder使用，使用完成后调用Camera.lock()锁定摄像头。
                try {
                    // MediaRecorder can only take the camera after it is unlocked; if that fails,
                    // nothing is recorded and false is returned.
                    mCamera.unlock();
                } catch (Exception e) {
                    ToastUtils.show("打开相机失败");
                    return false;
                }
                mMediaRecorder.setCamera(mCamera);
                mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);//设置音源
                mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);//设置视频源
                // setProfile on the next line sets the encoding bit rate again from
                // mCamcorderProfile, so the profile's value is the one applied.
                mMediaRecorder.setVideoEncodingBitRate(5 * 1024 * 1024);//设置视频编码速率。
                mMediaRecorder.setProfile(mCamcorderProfile);
                // Front cameras need a 270° hint and others 90°, so the file plays upright; before
                // any switch cameraInfo is null and 90° is used.
                if (cameraInfo != null && cameraInfo.facing == CameraInfo.CAMERA_FACING_FRONT) {
                    mMediaRecorder.setOrientationHint(270);//前置摄像头旋转270°
                } else {
                    mMediaRecorder.setOrientationHint(90);//后置摄像头旋转90°
                }
                mTargetFile = new File(mPath);
                mMediaRecorder.setOutputFile(mTargetFile.getAbsolutePath());
                mMediaRecorder.prepare();
            }
            // Also returns true when there is no camera; record then starts the recorder only if
            // it is not null.
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("prepareRecord","IOException = "+e.getMessage());
        } catch (IllegalStateException e) {
            e.printStackTrace();
            Log.e("prepareRecord","IllegalStateException = "+e.getMessage());
        }
        // On a prepare failure the half-built recorder is released and the camera locked again, so
        // the preview keeps working.
        releaseRecord();
        mCamera.lock();
        return false;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // Pausing before 3 seconds is refused: during a recording the toggle is put back to
            // unchecked silently, so recording goes on.
            if (current < 3) {
                ToastUtils.show("视频不能过短");
                if (isRecording) setToggleSilently(false);
                return;
            }
            save();
            // Message 2 stops the second tick, so current keeps the paused length.
            handler.sendEmptyMessage(2);
            mBtnComplete.setVisibility(View.VISIBLE);
            mBtnDel.setVisibility(View.VISIBLE);
            mBtnInput.setVisibility(View.GONE);
        } else {
            record();
        }
    }

    /**
     * Seconds recorded so far in the current clip; it is shown as "00:ss" and checked against max
     * and the 3-second minimum.
     */
    private int current ;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // At max, e.g. 15, the recording is stopped. Checking the toggle runs
                // onCheckedChanged, whose save does nothing since recording has already stopped.
                // Then the pending ticks are removed and the clip goes to the upload screen.
                if (current == max) {
                    save();
                    mToggleButton.setChecked(true);
                    handler.removeMessages(1);
                    videoComplete();
                } else {
                    current = current + 1;
                    mProgressBar.setProgress(current);
                    // unitFormat pads to two digits, e.g. 7 gives "00:07"; with max at 15 the
                    // minutes part stays "00".
                    mTvCurrent.setText("00:"+unitFormat(current));
                    handler.sendEmptyMessageDelayed(1, 1000);
                    Log.i("TAG", "current:" + current);
                }
            } else if (msg.what == 2) {
                handler.removeMessages(1);
            }
        }
    };

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceHolder = holder;
        // Opens the first camera, whatever its facing; switchCamera later chooses by facing.
        startPreView(0, holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // After onDestroy the recorder is already released.
        if (isRecording && mMediaRecorder != null) {
            handler.removeMessages(1);
            save();
            setToggleSilently(true);
        }
        // The camera is freed each time the surface goes; surfaceCreated opens it again on return.
        releaseCamear();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == 2) {
            finish();
        }
    }

    private void releaseRecord() {
        if (mMediaRecorder != null) {
            mMediaRecorder.reset();
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
    }

    private void releaseCamear() {
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending ticks are removed first, so none can run against the released recorder.
        handler.removeMessages(1);
        releaseCamear();
        releaseRecord();
        // The recording is not kept after the screen closes.
        File file = new File(mPath);
        if (file.exists()){
            file.delete();
        }
        if (closeReceiver!=null) {
            localBroadcastManager.unregisterReceiver(closeReceiver);
        }
    }

    /**
     * 秒数格式化为两位
     */
    private String unitFormat(int i) {
        String retStr = null;
        // Values 0 to 9 get a leading zero, e.g. 5 gives "05"; others are returned as they are,
        // e.g. 12 gives "12".
        if (i >= 0 && i < 10)
            retStr = "0" + Integer.toString(i);
        else
            retStr = "" + i;
        return retStr;
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private class CloseReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            // Closes the recorder when the broadcast registered in initView arrives.
            finish();
        }
    }
    private CloseReceiver closeReceiver;

}
