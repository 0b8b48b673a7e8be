// Replacement for the video player library cn.jzvd, written for this app: only the members the app
// calls; playback goes through Android's MediaPlayer.
package cn.jzvd;

/** Keeps the one player whose video is playing (or being prepared), if any. */
public class JZVideoPlayerManager {

    private static JZVideoPlayer sCurrent;

    public static JZVideoPlayer getCurrentJzvd() {
        return sCurrent;
    }

    static void setCurrentJzvd(JZVideoPlayer player) {
        sCurrent = player;
    }
}
