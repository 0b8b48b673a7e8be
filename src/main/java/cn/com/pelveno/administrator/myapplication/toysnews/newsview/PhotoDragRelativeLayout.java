package cn.com.pelveno.administrator.myapplication.toysnews.newsview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * RelativeLayout that hands vertical one-finger drags to a {@link PhotoDragHelper}
 * (drag down or up to close a photo); other touches go to its children as usual.
 */
public class PhotoDragRelativeLayout extends RelativeLayout {
    private PhotoDragHelper mDragHelper;

    public PhotoDragRelativeLayout(Context context) {
        super(context);
    }

    public PhotoDragRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoDragRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDragListener(PhotoDragHelper helper) {
        mDragHelper = helper;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mDragHelper != null && mDragHelper.onInterceptTouchEvent(this, ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mDragHelper != null && mDragHelper.onTouchEvent(event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }
}
