/*
 * Plays a local video full-screen with no controls and loops it. Playback is tied to the
 * foreground: onResume sets the path and starts, and onPause stops it, so each return restarts
 * from the beginning. Any playback error shows a toast and closes the screen.
 */
package cn.com.pelveno.administrator.myapplication.toysnews.newsui;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.VideoView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.BaseSuperActivity;
import cn.com.pelveno.administrator.myapplication.toysnews.newsutils.ToastUtils;

/**
 * Class: 视频播放(无控制界面)
 */

public class VideoPreviewActivity extends BaseSuperActivity
        implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {
    private static final String PATH = "path";
    private VideoView mVideoView;
    private String mPath;

    /**
     * Opens the preview for the file at path, which travels in the intent extra that onCreate
     * reads into mPath.
     */
    public static void start(Activity activity, String path) {
        Intent intent = new Intent(activity, VideoPreviewActivity.class);
        intent.putExtra(PATH, path);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_preview);
        setStatusBarColor(getDrawableColor(R.color.black));
        setSupportActionBar(R.id.action_bar);
        mPath = getIntent().getStringExtra(PATH);
        mVideoView = (VideoView) findViewById(R.id.video_view);
        mVideoView.setOnErrorListener(this);
        mVideoView.setOnCompletionListener(this);
        mVideoView.setOnPreparedListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        mVideoView.stopPlayback();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The path is set again on every resume because stopPlayback in onPause releases the
        // player.
        mVideoView.setVideoPath(mPath);
        mVideoView.start();
    }

    @Override
    protected void onDestroy() {
        mVideoView = null;
        super.onDestroy();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Restarts from the beginning if a completion is still reported, as a second guard next to
        // the looping set in onPrepared.
        mVideoView.setVideoPath(mPath);
        mVideoView.start();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
        // Looping is set on the prepared player, so it must be set again after every new
        // setVideoPath.
        mp.setLooping(true);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        ToastUtils.show("视频有问题，无法播放");
        finish();
        // Returning true marks the error as handled, so VideoView does not show its own error
        // dialog on top of the toast.
        return true;
    }
}
