/*
 * Three matrices work together: mBaseMatrix fits the drawable into the view, mZoomMatrix holds the
 * user's zoom and pan on top of it, and mDrawMatrix is their product, passed to setImageMatrix.
 * Gestures change only mZoomMatrix, through zoomBy or onScroll. applyMatrix then shifts it so the
 * picture stays centred or covers the view, and builds the drawn matrix. A new drawable or a new
 * size rebuilds the base matrix and clears the zoom.
 */
package cn.com.pelveno.administrator.myapplication.toysnews.newsview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * ImageView showing its picture fitted to the view, that zooms with two fingers (up to four
 * times) or a double tap (twice, or back), and pans while zoomed. A single tap is a click.
 * While zoomed it keeps drags from its parents until the picture's edge is reached, so a pager
 * around it pages only then.
 */
public class ZoomImageView extends AppCompatImageView {
    /**
     * Zoom is measured against the fitted picture, so 4 means four times the fitted size.
     */
    private static final float MAX_SCALE = 4f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    private final Matrix mBaseMatrix = new Matrix();
    private final Matrix mZoomMatrix = new Matrix();
    private final Matrix mDrawMatrix = new Matrix();
    /**
     * displayRect reuses this rectangle instead of allocating one per gesture; callers must read
     * it before the next call overwrites it.
     */
    private final RectF mRect = new RectF();
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;

    public ZoomImageView(Context context) {
        this(context, null);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event is needed for the detector to report scrolls and taps of
                // the same gesture.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = getScale();
                // When zoomed in, the factor 1/scale returns the picture to 1; at 1 it doubles. At
                // scale 3 the factor is 1/3, and at 1 it is 2.
                zoomBy(scale > 1.01f ? 1f / scale : DOUBLE_TAP_SCALE / scale, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // The 1.01 margin absorbs float error after zooming back to 1.
                if (getScale() <= 1.01f || mScaleDetector.isInProgress()) {
                    return false;
                }
                RectF before = displayRect();
                float oldLeft = before.left;
                mZoomMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                // Nothing moved sideways: the edge is reached, so the parent may take the drag.
                if (Math.abs(distanceX) > Math.abs(distanceY) && Math.abs(displayRect().left - oldLeft) < 0.5f) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The super constructor may set a picture before this view's fields exist.
        if (mZoomMatrix != null) {
            resetMatrix();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // On a new touch or any multi-finger event, parents may intercept only when the picture is
        // unzoomed and one finger is down.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN || event.getPointerCount() > 1) {
            getParent().requestDisallowInterceptTouchEvent(getScale() > 1.01f || event.getPointerCount() > 1);
        }
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        // It always returns true so the view keeps getting the rest of every gesture.
        return true;
    }

    /** Current zoom: 1 is the fitted picture. */
    private float getScale() {
        float[] values = new float[9];
        mZoomMatrix.getValues(values);
        // Scale is uniform, so the X factor stands for both axes.
        return values[Matrix.MSCALE_X];
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        float scale = getScale();
        // The result is clamped, not the factor: at scale 3 a factor of 2 gives target 4, an
        // actual step of 4/3.
        float target = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
        mZoomMatrix.postScale(target / scale, target / scale, focusX, focusY);
        applyMatrix();
    }

    private void resetMatrix() {
        Drawable drawable = getDrawable();
        mZoomMatrix.reset();
        mBaseMatrix.reset();
        int width = getWidth();
        int height = getHeight();
        // With no drawable of known size, or before layout, the base matrix stays the identity.
        if (drawable != null && width > 0 && height > 0 && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            mBaseMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                    new RectF(0, 0, width, height), Matrix.ScaleToFit.CENTER);
        }
        // This runs even with an identity base so that the zoom reset reaches the drawn matrix.
        applyMatrix();
    }

    private RectF displayRect() {
        Drawable drawable = getDrawable();
        mRect.set(0, 0, drawable == null ? 0 : drawable.getIntrinsicWidth(), drawable == null ? 0 : drawable.getIntrinsicHeight());
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mZoomMatrix);
        mDrawMatrix.mapRect(mRect);
        return mRect;
    }

    /** Keeps the picture centred when smaller than the view and its edges outside the view when larger. */
    private void applyMatrix() {
        RectF rect = displayRect();
        float dx = 0;
        float dy = 0;
        int width = getWidth();
        int height = getHeight();
        // For example, a 500 px wide picture in a 400 px view with its left edge at 20 moves by
        // -20.
        if (rect.width() <= width) {
            dx = (width - rect.width()) / 2 - rect.left;
        } else if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < width) {
            dx = width - rect.right;
        }
        if (rect.height() <= height) {
            dy = (height - rect.height()) / 2 - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < height) {
            dy = height - rect.bottom;
        }
        // The correction is added to the zoom matrix so the next gesture starts from the corrected
        // position.
        mZoomMatrix.postTranslate(dx, dy);
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mZoomMatrix);
        setImageMatrix(mDrawMatrix);
    }
}
