/*
 * Tracks one touch gesture on a photo and moves the listener's drag view with it.
 * onInterceptTouchEvent records the down point and sets mDragging once a one-finger move turns
 * vertical; onTouchEvent then offsets the view by the finger's distance from that point and
 * reports a fade value. On up or cancel, release animates the view off screen or back, then
 * reports which through onAnimationEnd. The down point and mDragging are shared by both touch
 * methods, so the down event must pass through onInterceptTouchEvent first.
 */
package cn.com.pelveno.administrator.myapplication.toysnews.newsview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Drag-to-close for a full-screen photo: a vertical drag with one finger moves the drag view
 * with the finger and fades the screen (onAlpha, 1 down to 0.2); released beyond a fifth of the
 * view's height the view slides out and onAnimationEnd(true) follows, otherwise it springs back
 * and onAnimationEnd(false) follows. Fed with touches by {@link PhotoDragRelativeLayout}.
 */
public class PhotoDragHelper {

    /**
     * Implemented by the caller: onAlpha receives the fade value, getDragView supplies the view to
     * move, and onAnimationEnd says whether the view left the screen.
     */
    public interface OnDragListener {
        void onAlpha(float alpha);

        View getDragView();

        void onAnimationEnd(boolean isFinish);
    }

    private OnDragListener mListener;
    /**
     * Raw screen coordinates, which stay valid while the drag view itself moves.
     */
    private float mDownX;
    private float mDownY;
    /**
     * Set once the gesture counts as a drag; cleared on each down and on release.
     */
    private boolean mDragging;

    public PhotoDragHelper setOnDragListener(OnDragListener listener) {
        mListener = listener;
        return this;
    }

    /** True once a one-finger drag has turned mostly vertical, so the layout takes the gesture. */
    boolean onInterceptTouchEvent(View parent, MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getRawX();
                mDownY = ev.getRawY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (ev.getPointerCount() == 1) {
                    float dx = ev.getRawX() - mDownX;
                    float dy = ev.getRawY() - mDownY;
                    int slop = ViewConfiguration.get(parent.getContext()).getScaledTouchSlop();
                    // Needs more than the touch slop vertically and over twice the horizontal
                    // distance: with slop 16, dx 10 and dy 25 counts, while dx 15 and dy 25 does
                    // not.
                    if (Math.abs(dy) > slop && Math.abs(dy) > Math.abs(dx) * 2) {
                        mDragging = true;
                    }
                }
                break;
            default:
                break;
        }
        // Once true it stays true until the next down, so later moves keep being intercepted.
        return mDragging;
    }

    boolean onTouchEvent(MotionEvent ev) {
        View view = mListener == null ? null : mListener.getDragView();
        if (view == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Moves before the drag is recognised run the check again and are ignored until it
                // passes.
                if (!mDragging && !onInterceptTouchEvent(view, ev)) {
                    break;
                }
                float dy = ev.getRawY() - mDownY;
                // Follows the finger on both axes, though only the vertical distance drives the
                // fade.
                view.setTranslationX(ev.getRawX() - mDownX);
                view.setTranslationY(dy);
                mListener.onAlpha(alphaFor(dy, view.getHeight()));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                release(view);
                break;
            default:
                break;
        }
        // Reports every event as consumed while a drag view exists, so the layout keeps receiving
        // the gesture.
        return true;
    }

    /**
     * Fades linearly with distance and stops at 0.2: a 1000px view dragged 300px gives 0.7,
     * dragged 900px gives 0.2; a view not yet measured gives 1.
     */
    private float alphaFor(float dy, int height) {
        if (height <= 0) {
            return 1f;
        }
        return Math.max(0.2f, 1f - Math.abs(dy) / height);
    }

    private void release(final View view) {
        float dy = view.getTranslationY();
        // A 1000px view dragged 250px down slides to 1000, one dragged 150px returns to 0; an
        // upward drag slides to -1000.
        final boolean finish = Math.abs(dy) > view.getHeight() / 5f;
        float targetY = finish ? Math.signum(dy) * view.getHeight() : 0f;
        // While closing, the fade also falls toward 0 with animation progress; while returning it
        // rises again as the offset shrinks.
        view.animate()
                .translationX(finish ? view.getTranslationX() : 0f)
                .translationY(targetY)
                .setDuration(200)
                .setUpdateListener(animation -> mListener.onAlpha(finish
                        ? alphaFor(view.getTranslationY(), view.getHeight()) * (1f - animation.getAnimatedFraction())
                        : alphaFor(view.getTranslationY(), view.getHeight())))
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Clears both listeners from the view's reused animator so later
                        // animations on this view do not call back here.
                        view.animate().setListener(null).setUpdateListener(null);
                        mListener.onAnimationEnd(finish);
                    }
                })
                .start();
    }
}
