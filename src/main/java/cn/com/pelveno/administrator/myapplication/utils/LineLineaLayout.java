package cn.com.pelveno.administrator.myapplication.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 功能描述：拥有自动适应宽度和换行的LinearLayout
 */

public class LineLineaLayout extends ViewGroup {
    private static final String TAG = "MyViewGroup";
    private static final int VIEW_MARGIN = 2;

    private Context context;

    public LineLineaLayout(Context context) {
        super(context);
        this.context = context;
    }

    public LineLineaLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Children are measured with spec 0 (UNSPECIFIED, size 0), so each takes its natural size
     * whatever the parent width. Wrapping is done in onLayout.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        for (int i = 0; i < getChildCount(); i++) {
            View childView = getChildAt(i);
            childView.measure(0, 0);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    /**
     * Places children left to right and wraps to a new row once the right edge passes the width.
     * Each row's bottom uses the current child's height, so rows line up only when children are
     * equally tall. For example, with height 40, the row 1 bottom is 1*42+2+40+dip2px(5).
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = this.getChildCount();
        int curWidth, curHeight, curLeft, curTop, rowIndex;
        final int maxWidth = r - l;
        curTop = 0;
        curLeft = 0;
        rowIndex = 0;
        for (int i = 0; i < childCount; i++) {
            final View childView = this.getChildAt(i);
            curWidth = childView.getMeasuredWidth();
            curHeight = childView.getMeasuredHeight();
            curLeft += curWidth + VIEW_MARGIN;
            curTop = rowIndex*(curHeight+VIEW_MARGIN)+VIEW_MARGIN+curHeight+ScreenUtil.dip2px(5);
            // 超出右边界时换到下一行
            if (curLeft > maxWidth) {
                rowIndex++;
                curTop = rowIndex*(curHeight+VIEW_MARGIN)+VIEW_MARGIN+curHeight+ScreenUtil.dip2px(5);
                curLeft = curWidth + VIEW_MARGIN;
            }
            childView.layout(curLeft - curWidth, curTop - curHeight, curLeft, curTop);
        }

        // Height becomes the last row's bottom plus 10dp. With no children it is 10dp.
        // Assigning the field alone does not request a new layout.
        ViewGroup.LayoutParams params = this.getLayoutParams();
        params.height = curTop + ScreenUtil.dip2px(10);
    }
}
