// Replacement for the video player library cn.jzvd, written for this app: only the members the app
// calls; playback goes through Android's MediaPlayer.
package cn.jzvd;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The player with its controls: the thumb picture until the video plays, a start/pause button, a
 * title with a back button (shown in full screen), a full-screen button and a loading spinner.
 */
public class JZVideoPlayerStandard extends JZVideoPlayer {

    public final ImageView thumbImageView;
    public final ImageView backButton;
    public final TextView titleTextView;
    /** The close button of a tiny floating window, which this player does not open; it stays hidden. */
    public final ImageView tinyBackImageView;
    /** The adapter position of the row this player was last bound to. */
    public int positionInList = -1;

    private final ImageView mStartButton;
    private final ImageView mFullscreenButton;
    private final ProgressBar mLoading;
    private OnVideoClickListener mOnVideoClickListener;

    public JZVideoPlayerStandard(Context context) {
        this(context, null);
    }

    /**
     * Unlike the library's standard player, this one builds its controls in code, with no seek
     * bar, time labels or bottom progress bar.
     */
    public JZVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        thumbImageView = new ImageView(context);
        thumbImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        root.addView(thumbImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LinearLayout top = new LinearLayout(context);
        top.setGravity(Gravity.CENTER_VERTICAL);
        top.setPadding(pad, pad, pad, pad);
        backButton = new ImageView(context);
        backButton.setImageResource(android.R.drawable.ic_menu_revert);
        top.addView(backButton);
        titleTextView = new TextView(context);
        titleTextView.setTextColor(Color.WHITE);
        titleTextView.setPadding(pad, 0, pad, 0);
        top.addView(titleTextView);
        root.addView(top, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        tinyBackImageView = new ImageView(context);
        tinyBackImageView.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        tinyBackImageView.setVisibility(GONE);
        root.addView(tinyBackImageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.RIGHT));

        mStartButton = new ImageView(context);
        root.addView(mStartButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mLoading = new ProgressBar(context);
        root.addView(mLoading, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mFullscreenButton = new ImageView(context);
        mFullscreenButton.setImageResource(android.R.drawable.ic_menu_zoom);
        mFullscreenButton.setPadding(pad, pad, pad, pad);
        root.addView(mFullscreenButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.RIGHT));

        mStartButton.setOnClickListener(v -> onStartClick());
        thumbImageView.setOnClickListener(v -> onStartClick());
        // A tap on the video pauses or resumes it here, whereas in the library such a tap shows or
        // hides the controls.
        root.setOnClickListener(v -> togglePause());
        backButton.setOnClickListener(v -> backPress());
        // Full screen here moves this player's own views into the activity's content view, whereas
        // the library adds a second player to the window for full screen.
        mFullscreenButton.setOnClickListener(v -> {
            if (currentScreen == SCREEN_WINDOW_FULLSCREEN) {
                exitFullscreen();
            } else {
                enterFullscreen();
            }
        });
        setState(STATE_NORMAL);
    }

    @Override
    public void setUp(String url, int screen, Object... objects) {
        super.setUp(url, screen, objects);
        titleTextView.setText(objects.length > 0 && objects[0] != null ? objects[0].toString() : "");
    }

    public void setPosition(int position) {
        positionInList = position;
    }

    public void setOnVideoClickListener(OnVideoClickListener listener) {
        mOnVideoClickListener = listener;
    }

    private void onStartClick() {
        if (currentState == STATE_NORMAL || currentState == STATE_ERROR) {
            if (mOnVideoClickListener != null) mOnVideoClickListener.onVideoClickToStart();
            startVideo();
        } else {
            togglePause();
        }
    }

    @Override
    protected void onAutoCompletion() {
        super.onAutoCompletion();
        if (mOnVideoClickListener != null) mOnVideoClickListener.onAutoCompletionListener();
    }

    @Override
    protected void setState(int state) {
        super.setState(state);
        // The constructor of the base class sets no state, so the controls exist whenever this runs.
        boolean playing = state == STATE_PLAYING || state == STATE_PAUSE;
        thumbImageView.setVisibility(playing ? GONE : VISIBLE);
        mLoading.setVisibility(state == STATE_PREPARING ? VISIBLE : GONE);
        mStartButton.setVisibility(state == STATE_PREPARING || state == STATE_PLAYING ? GONE : VISIBLE);
        mStartButton.setImageResource(state == STATE_ERROR ? android.R.drawable.ic_popup_sync
                : android.R.drawable.ic_media_play);
        backButton.setVisibility(currentScreen == SCREEN_WINDOW_FULLSCREEN ? VISIBLE : GONE);
    }
}
