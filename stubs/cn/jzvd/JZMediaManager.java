// Replacement for the video player library cn.jzvd, written for this app: only the members the app
// calls; playback goes through Android's MediaPlayer.
package cn.jzvd;

import android.media.MediaPlayer;
import android.view.Surface;

/** The one MediaPlayer all players share; it reports back to the current player. */
public class JZMediaManager {

    private static MediaPlayer sPlayer;
    private static Object sDataSource;
    private static Surface sSurface;

    /** The url being played, or null. */
    public static Object getCurrentDataSource() {
        return sDataSource;
    }

    /**
     * The library prepares the player on its own handler thread and posts each callback to the
     * main thread; this stub calls setDataSource and prepareAsync on the calling thread and
     * reports straight from MediaPlayer's listeners.
     */
    static void prepare(String url) {
        release();
        sDataSource = url;
        final MediaPlayer player = new MediaPlayer();
        sPlayer = player;
        player.setOnPreparedListener(mp -> {
            if (mp != sPlayer) return;
            mp.start();
            JZVideoPlayer current = JZVideoPlayerManager.getCurrentJzvd();
            if (current != null) current.onPrepared();
        });
        player.setOnCompletionListener(mp -> {
            JZVideoPlayer current = JZVideoPlayerManager.getCurrentJzvd();
            if (mp == sPlayer && current != null) current.onAutoCompletion();
        });
        player.setOnErrorListener((mp, what, extra) -> {
            JZVideoPlayer current = JZVideoPlayerManager.getCurrentJzvd();
            if (mp == sPlayer && current != null) current.onError();
            return true;
        });
        try {
            player.setDataSource(url);
            if (sSurface != null) player.setSurface(sSurface);
            player.prepareAsync();
        } catch (Exception e) {
            JZVideoPlayer current = JZVideoPlayerManager.getCurrentJzvd();
            if (current != null) current.onError();
        }
    }

    static void setSurface(Surface surface) {
        if (sSurface != null && sSurface != surface) sSurface.release();
        sSurface = surface;
        if (sPlayer != null) sPlayer.setSurface(surface);
    }

    static boolean isPlaying() {
        return sPlayer != null && sPlayer.isPlaying();
    }

    static void pause() {
        if (sPlayer != null) sPlayer.pause();
    }

    static void start() {
        if (sPlayer != null) sPlayer.start();
    }

    static void release() {
        if (sPlayer != null) {
            MediaPlayer player = sPlayer;
            sPlayer = null;
            player.release();
        }
        sDataSource = null;
    }
}
