// Replacement for the video player library cn.jzvd, written for this app: only the members the app
// calls; playback goes through Android's MediaPlayer.
package cn.jzvd;

public class JZUtils {

    /** Whether a player's data source objects (see JZVideoPlayer.setUp) hold the given url. */
    public static boolean dataSourceObjectsContainsUri(Object[] dataSourceObjects, Object uri) {
        if (dataSourceObjects == null || uri == null) return false;
        for (Object o : dataSourceObjects) {
            if (uri.equals(o)) return true;
        }
        return false;
    }
}
