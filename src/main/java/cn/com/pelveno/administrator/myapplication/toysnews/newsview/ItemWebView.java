package cn.com.pelveno.administrator.myapplication.toysnews.newsview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * WebView for a page inside a scrolling or sliding container: it keeps a vertical drag for
 * itself while its page can still scroll that way, and leaves it to the container (for example
 * to slide the details away) once it has reached its top or bottom.
 */
public class ItemWebView extends WebView {
    private float mLastX;
    private float mLastY;

    public ItemWebView(Context context) {
        super(context);
    }

    public ItemWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                mLastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - mLastX;
                float dy = event.getY() - mLastY;
                if (Math.abs(dy) > Math.abs(dx)) {
                    // Dragging down scrolls the page up (direction -1), dragging up scrolls it down.
                    boolean canScroll = canScrollVertically(dy > 0 ? -1 : 1);
                    getParent().requestDisallowInterceptTouchEvent(canScroll);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                mLastX = event.getX();
                mLastY = event.getY();
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }
}
