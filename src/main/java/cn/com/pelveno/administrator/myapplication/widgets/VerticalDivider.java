/*
 * Reserves mHeight pixels under every item in getItemOffsets, and onDraw paints a rectangle of
 * that height into the gap. The rectangle spans the list's width inside its left and right
 * padding.
 */
package cn.com.pelveno.administrator.myapplication.widgets;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.com.pelveno.administrator.myapplication.R;

/**
 * A line of the given height below each row of a vertical list.
 */
public class VerticalDivider extends RecyclerView.ItemDecoration {

    private final int mHeight;
    private final Paint mPaint = new Paint();

    public VerticalDivider(int height) {
        mHeight = height;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, mHeight);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // The color needs a context, and the parent supplies one only at draw time.
        mPaint.setColor(ContextCompat.getColor(parent.getContext(), R.color.ededed));
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Drawing starts below the child's bottom margin, in the reserved gap; for example
            // bottom 200, margin 4 and height 2 paint from 204 to 206.
            int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
            c.drawRect(left, top, right, top + mHeight, mPaint);
        }
    }
}
