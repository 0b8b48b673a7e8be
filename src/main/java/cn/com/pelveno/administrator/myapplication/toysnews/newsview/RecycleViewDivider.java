/*
 * Reserves space at the right and bottom of each RecyclerView child in getItemOffsets and paints
 * mDivider into that space in onDraw. Both use gapBelow and gapRight, which follow the fixed
 * orientation from the first constructor or, for the size-and-colour constructor, inspect the
 * layout manager on each call. When there is also a right gap, the bottom strip is lengthened by
 * mSize so the corner between the two strips is filled.
 */
package cn.com.pelveno.administrator.myapplication.toysnews.newsview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Divider between RecyclerView items.
 * <ul>
 * <li>{@code (context, orientation)}: the theme's list divider, as horizontal lines under each
 * item ({@link LinearLayoutManager#HORIZONTAL}) or vertical lines right of each item
 * ({@link LinearLayoutManager#VERTICAL}).</li>
 * <li>{@code (context, size, color)}: a gap of size pixels in the given colour, under each row of
 * a vertical list, right of each item of a horizontal list, and both in a grid.</li>
 * </ul>
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {
    /**
     * Marks the size-and-colour variant, whose gaps depend on the layout manager instead of a
     * fixed orientation.
     */
    private static final int FOLLOW_LAYOUT = -1;

    private final Drawable mDivider;
    private final int mSize;
    private final int mOrientation;

    public RecycleViewDivider(Context context, int orientation) {
        // Reads the theme's list divider; a theme without one falls back to a flat colour.
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        Drawable divider = a.getDrawable(0);
        a.recycle();
        mDivider = divider != null ? divider : new ColorDrawable(0xFFEDEDED);
        // Uses the drawable's intrinsic height for horizontal lines or width for vertical ones; a
        // ColorDrawable reports -1, so the fallback and such drawables get 1px.
        int size = orientation == LinearLayoutManager.HORIZONTAL ? mDivider.getIntrinsicHeight() : mDivider.getIntrinsicWidth();
        mSize = size > 0 ? size : 1;
        mOrientation = orientation;
    }

    public RecycleViewDivider(Context context, int size, int color) {
        mDivider = new ColorDrawable(color);
        mSize = size;
        mOrientation = FOLLOW_LAYOUT;
    }

    private boolean gapBelow(RecyclerView parent) {
        if (mOrientation != FOLLOW_LAYOUT) {
            return mOrientation == LinearLayoutManager.HORIZONTAL;
        }
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        // Any grid, a vertical linear list, and any other or missing layout manager get a gap
        // under each item.
        return manager instanceof GridLayoutManager || !(manager instanceof LinearLayoutManager)
                || ((LinearLayoutManager) manager).getOrientation() == LinearLayoutManager.VERTICAL;
    }

    private boolean gapRight(RecyclerView parent) {
        if (mOrientation != FOLLOW_LAYOUT) {
            return mOrientation == LinearLayoutManager.VERTICAL;
        }
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        // Only grids and horizontal linear lists get a gap right of each item.
        return manager instanceof GridLayoutManager || (manager instanceof LinearLayoutManager
                && ((LinearLayoutManager) manager).getOrientation() == LinearLayoutManager.HORIZONTAL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Space is only added after an item, so the first item has no gap before it.
        outRect.set(0, 0, gapRight(parent) ? mSize : 0, gapBelow(parent) ? mSize : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        boolean below = gapBelow(parent);
        boolean right = gapRight(parent);
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Edges include the child's margins, so the lines start where the reserved offset
            // starts.
            int left = child.getLeft() - params.leftMargin;
            int top = child.getTop() - params.topMargin;
            int rightEdge = child.getRight() + params.rightMargin;
            int bottom = child.getBottom() + params.bottomMargin;
            if (below) {
                // With mSize 2 and a grid item spanning 0 to 100 across and 0 to 50 down, this
                // draws 0 to 102 by 50 to 52, and the next block draws 100 to 102 by 0 to 50.
                mDivider.setBounds(left, bottom, rightEdge + (right ? mSize : 0), bottom + mSize);
                mDivider.draw(c);
            }
            if (right) {
                mDivider.setBounds(rightEdge, top, rightEdge + mSize, bottom);
                mDivider.draw(c);
            }
        }
    }
}
