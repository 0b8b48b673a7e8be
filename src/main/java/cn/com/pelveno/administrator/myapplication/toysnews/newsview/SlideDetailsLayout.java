/*
 * Lays out every child at the full size of the layout, one below the other, and shifts them all up
 * by mOffset. onInterceptTouchEvent takes a mostly vertical drag only when the page in view cannot
 * scroll further that way. onTouchEvent then moves mOffset with the finger and on release calls
 * animateTo, which animates it to 0 or the height. mStatus and the listener change as the
 * animation starts, not when it ends. Only the first two children take part in gestures, and with
 * fewer than two the layout takes no touches.
 */
package cn.com.pelveno.administrator.myapplication.toysnews.newsview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Two full-height pages stacked vertically: the first child (the summary) and below it the
 * second child (the details). Pulling up once the summary is scrolled to its end slides the
 * details in (OPEN); pulling down once the details are scrolled to their top slides them away
 * (CLOSE). A pull of over a fifth of the height switches, a shorter one springs back. The
 * listener hears every switch.
 */
public class SlideDetailsLayout extends ViewGroup {

    public enum Status {
        OPEN, CLOSE
    }

    public interface OnSlideDetailsListener {
        void onStatucChanged(Status status);
    }

    private OnSlideDetailsListener mListener;
    /**
     * Starts CLOSE, with the summary in view.
     */
    private Status mStatus = Status.CLOSE;
    /** How far the pages are moved up, from 0 (summary shown) to the height (details shown). */
    private float mOffset;
    private float mDownX;
    private float mDownY;
    /**
     * Last Y seen, so each move in onTouchEvent applies only its own step.
     */
    private float mLastY;
    private final int mTouchSlop;
    /**
     * Kept so a new release can cancel a running slide before starting its own.
     */
    private ValueAnimator mAnimator;

    public SlideDetailsLayout(Context context) {
        this(context, null);
    }

    public SlideDetailsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnSlideDetailsListener(OnSlideDetailsListener listener) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Every child gets exactly the layout's size, whatever the spec mode.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int childWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int childHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidth, childHeight);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = b - t;
        // After a size change while open and not animating, snaps the offset to the new height so
        // the details stay fully in view.
        if (changed && mStatus == Status.OPEN && (mAnimator == null || !mAnimator.isRunning())) {
            mOffset = height;
        }
        // Children start at minus the offset, each one page lower: height 800 and offset 300 put
        // the summary at -300 and the details at 500.
        int top = -Math.round(mOffset);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(0, top, r - l, top + height);
            top += height;
        }
    }

    private View front() {
        return getChildAt(0);
    }

    private View behind() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (behind() == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mLastY = mDownY;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                float dy = ev.getY() - mDownY;
                // Moves inside the slop or more horizontal than vertical are left to the children.
                if (Math.abs(dy) < mTouchSlop || Math.abs(dy) < Math.abs(dx)) {
                    return false;
                }
                // Starts onTouchEvent's steps at the point of interception, so the slop distance
                // is not applied as a jump.
                mLastY = ev.getY();
                if (mStatus == Status.CLOSE && dy < 0) {
                    // Pulling up while closed is taken only once the summary under the finger
                    // cannot scroll any further toward its end.
                    return !canScroll(front(), 1, ev.getX() - front().getLeft(), ev.getY() - front().getTop());
                }
                if (mStatus == Status.OPEN && dy > 0) {
                    // Pulling down while open is taken only once the details under the finger are
                    // scrolled to their top.
                    return !canScroll(behind(), -1, ev.getX() - behind().getLeft(), ev.getY() - behind().getTop());
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (behind() == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Claims the gesture from the down event so the moves that follow come here even
                // when no child took it.
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - mLastY;
                mLastY = event.getY();
                // Moving the finger up gives a negative dy and raises the offset, clamped to
                // 0..height: dragging 50px up from offset 0 gives 50.
                mOffset = Math.max(0, Math.min(getHeight(), mOffset - dy));
                requestLayout();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Height 1000 gives a threshold of 200: when closed, pulled to 250 opens and 150
                // springs back; when open, pulled down to 750 closes.
                float threshold = getHeight() / 5f;
                Status target = mStatus;
                if (mStatus == Status.CLOSE && mOffset > threshold) {
                    target = Status.OPEN;
                } else if (mStatus == Status.OPEN && getHeight() - mOffset > threshold) {
                    target = Status.CLOSE;
                }
                animateTo(target);
                return true;
            default:
                return true;
        }
    }

    private void animateTo(final Status status) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // Animates from wherever the drag left off; each frame stores the value and requests a
        // layout.
        mAnimator = ValueAnimator.ofFloat(mOffset, status == Status.OPEN ? getHeight() : 0);
        mAnimator.setDuration(250);
        mAnimator.addUpdateListener(animation -> {
            mOffset = (float) animation.getAnimatedValue();
            requestLayout();
        });
        mAnimator.start();
        // A spring-back keeps the status and does not call the listener.
        if (status != mStatus) {
            mStatus = status;
            if (mListener != null) {
                mListener.onStatucChanged(status);
            }
        }
    }

    /**
     * Whether the view or one of its children under the point (in the view's own coordinates)
     * can still scroll in the direction.
     */
    private boolean canScroll(View view, int direction, float x, float y) {
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Adds the group's scroll to move the point into content coordinates, then checks
            // visible children from the topmost down, recursing with the point in each child's
            // coordinates.
            float gx = x + group.getScrollX();
            float gy = y + group.getScrollY();
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == VISIBLE
                        && gx >= child.getLeft() && gx < child.getRight()
                        && gy >= child.getTop() && gy < child.getBottom()
                        && canScroll(child, direction, gx - child.getLeft(), gy - child.getTop())) {
                    return true;
                }
            }
        }
        return false;
    }
}
