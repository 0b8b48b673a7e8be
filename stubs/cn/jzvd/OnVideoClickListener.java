// Replacement for the video player library cn.jzvd, written for this app: only the members the app
// calls; playback goes through Android's MediaPlayer.
package cn.jzvd;

/** Told when the user starts a video from its player, and when the video has played to its end. */
public interface OnVideoClickListener {
    void onVideoClickToStart();

    void onAutoCompletionListener();
}
