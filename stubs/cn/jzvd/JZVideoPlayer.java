// Replacement for the video player library cn.jzvd, written for this app: only the members the app
// calls; playback goes through Android's MediaPlayer.
package cn.jzvd;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A player view for one video url. Only one player plays at a time: starting one releases the
 * other. Its views live in {@link #root}, which moves into the activity's content view while the
 * player is full screen. {@link JZVideoPlayerStandard} adds the controls.
 */
public class JZVideoPlayer extends FrameLayout {

    public static final int SCREEN_WINDOW_NORMAL = 0;
    public static final int SCREEN_WINDOW_FULLSCREEN = 2;

    protected static final int STATE_NORMAL = 0;
    protected static final int STATE_PREPARING = 1;
    protected static final int STATE_PLAYING = 2;
    protected static final int STATE_PAUSE = 3;
    protected static final int STATE_ERROR = 4;

    /** What setUp was given; [0] is the url. */
    public Object[] dataSourceObjects;
    public int currentScreen = SCREEN_WINDOW_NORMAL;
    protected int currentState = STATE_NORMAL;

    protected final FrameLayout root;
    protected final FrameLayout textureViewContainer;
    private int mScreenBeforeFullscreen;

    public JZVideoPlayer(Context context) {
        this(context, null);
    }

    public JZVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        root = new FrameLayout(context);
        root.setBackgroundColor(Color.BLACK);
        addView(root, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        textureViewContainer = new FrameLayout(context);
        root.addView(textureViewContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Gives the player its video and the screen it sits in; objects[0], when given, is the title.
     * A player rebound to another url while it plays stops first.
     */
    public void setUp(String url, int screen, Object... objects) {
        boolean current = this == JZVideoPlayerManager.getCurrentJzvd();
        if (current && (url == null || !url.equals(JZMediaManager.getCurrentDataSource()))) {
            releaseAllVideos();
            current = false;
        }
        dataSourceObjects = new Object[]{url};
        if (currentScreen != SCREEN_WINDOW_FULLSCREEN) currentScreen = screen;
        if (!current) setState(STATE_NORMAL);
    }

    /** Stops whatever plays and plays this player's url. */
    public void startVideo() {
        if (dataSourceObjects == null || dataSourceObjects[0] == null) return;
        releaseAllVideos();
        JZVideoPlayerManager.setCurrentJzvd(this);
        TextureView texture = new TextureView(getContext());
        texture.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                if (JZVideoPlayerManager.getCurrentJzvd() == JZVideoPlayer.this) {
                    JZMediaManager.setSurface(new Surface(surface));
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                if (JZVideoPlayerManager.getCurrentJzvd() == JZVideoPlayer.this) JZMediaManager.setSurface(null);
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
        textureViewContainer.addView(texture, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, android.view.Gravity.CENTER));
        setState(STATE_PREPARING);
        JZMediaManager.prepare(String.valueOf(dataSourceObjects[0]));
    }

    /** Pauses a playing video, or goes on with a paused one. */
    protected void togglePause() {
        if (currentState == STATE_PLAYING) {
            JZMediaManager.pause();
            setState(STATE_PAUSE);
        } else if (currentState == STATE_PAUSE) {
            JZMediaManager.start();
            setState(STATE_PLAYING);
        }
    }

    void onPrepared() {
        setState(STATE_PLAYING);
    }

    /** The video played to its end. */
    protected void onAutoCompletion() {
        releaseAllVideos();
    }

    void onError() {
        releaseAllVideos();
        setState(STATE_ERROR);
    }

    protected void setState(int state) {
        currentState = state;
    }

    protected void enterFullscreen() {
        Context context = getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (!(context instanceof Activity) || currentScreen == SCREEN_WINDOW_FULLSCREEN) return;
        ViewGroup content = ((Activity) context).findViewById(android.R.id.content);
        mScreenBeforeFullscreen = currentScreen;
        removeView(root);
        content.addView(root, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        currentScreen = SCREEN_WINDOW_FULLSCREEN;
        setState(currentState);
    }

    protected void exitFullscreen() {
        if (currentScreen != SCREEN_WINDOW_FULLSCREEN) return;
        ((ViewGroup) root.getParent()).removeView(root);
        addView(root, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        currentScreen = mScreenBeforeFullscreen;
        setState(currentState);
    }

    /** Leaves full screen if the playing player is in it; true when it was. */
    public static boolean backPress() {
        JZVideoPlayer current = JZVideoPlayerManager.getCurrentJzvd();
        if (current != null && current.currentScreen == SCREEN_WINDOW_FULLSCREEN) {
            current.exitFullscreen();
            return true;
        }
        return false;
    }

    /** Stops and releases the playing video and puts its player back to its first look. */
    public static void releaseAllVideos() {
        JZVideoPlayer current = JZVideoPlayerManager.getCurrentJzvd();
        JZVideoPlayerManager.setCurrentJzvd(null);
        JZMediaManager.release();
        if (current != null) {
            current.exitFullscreen();
            current.textureViewContainer.removeAllViews();
            current.setState(STATE_NORMAL);
        }
    }
}
