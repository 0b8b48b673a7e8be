/*
 * Draws a row of five stars, 14 dp each with 4 dp gaps. Each star is painted first in a base
 * color, then again in a fill color clipped to the part of the star the mark covers. setStarMark
 * clamps the mark and redraws. onMeasure asks for exactly the row's size plus padding.
 */
package cn.com.pelveno.administrator.myapplication.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Five stars showing a mark from 0 to 5; a fractional mark fills part of a star.
 */
public class StarBar extends View {

    private static final int STAR_COUNT = 5;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mStar = new Path();
    private final int mStarSize;
    private final int mSpacing;
    private float mStarMark;

    public StarBar(Context context) {
        this(context, null);
    }

    public StarBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // Sizes are truncated to whole pixels; at density 3.0 a star is 42 px and a gap is 12 px.
        mStarSize = (int) (14 * density);
        mSpacing = (int) (4 * density);
    }

    public void setStarMark(float mark) {
        // Out-of-range marks are pinned, so 7 becomes 5 and -1 becomes 0.
        mStarMark = Math.max(0, Math.min(STAR_COUNT, mark));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // At density 3.0 this is 5 × 42 + 4 × 12 = 258 px wide and 42 px tall, plus padding.
        int width = STAR_COUNT * mStarSize + (STAR_COUNT - 1) * mSpacing + getPaddingLeft() + getPaddingRight();
        int height = mStarSize + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < STAR_COUNT; i++) {
            float left = getPaddingLeft() + i * (mStarSize + mSpacing);
            float top = getPaddingTop();
            buildStar(left, top);
            mPaint.setColor(Color.parseColor("#DDDDDD"));
            canvas.drawPath(mStar, mPaint);
            // Share of star i that is filled: a mark of 3.4 gives 1 for stars 0 to 2, 0.4 for star
            // 3 and 0 for star 4, so star 3 is filled over its left 40%.
            float fill = Math.max(0, Math.min(1, mStarMark - i));
            if (fill > 0) {
                canvas.save();
                canvas.clipRect(left, top, left + mStarSize * fill, top + mStarSize);
                mPaint.setColor(Color.parseColor("#FFB400"));
                canvas.drawPath(mStar, mPaint);
                canvas.restore();
            }
        }
    }

    private void buildStar(float left, float top) {
        float cx = left + mStarSize / 2f, cy = top + mStarSize / 2f;
        float outer = mStarSize / 2f, inner = outer * 0.4f;
        mStar.reset();
        for (int k = 0; k < 10; k++) {
            // Ten points alternate between the outer radius and the inner radius (40% of the
            // outer) every 36 degrees, starting straight up at minus 90 degrees, which traces a
            // five-pointed star.
            double angle = Math.PI / 5 * k - Math.PI / 2;
            float radius = k % 2 == 0 ? outer : inner;
            float x = (float) (cx + radius * Math.cos(angle));
            float y = (float) (cy + radius * Math.sin(angle));
            if (k == 0) {
                mStar.moveTo(x, y);
            } else {
                mStar.lineTo(x, y);
            }
        }
        mStar.close();
    }
}
