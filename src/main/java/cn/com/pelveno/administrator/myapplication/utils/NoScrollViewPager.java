/*
 * A ViewPager whose swipe paging can be switched off: while mNoScroll is true it neither
 * intercepts nor handles touch events, so gestures reach children or parents instead, while
 * setCurrentItem still changes pages from code.
 */
package cn.com.pelveno.administrator.myapplication.utils;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 *功能描述：可禁止滑动的ViewPager
 */
public class NoScrollViewPager extends ViewPager {
    /**
     * Starts true, so swiping stays off until setNoScroll(false) is called.
     */
    private boolean mNoScroll = true;


    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoScroll(boolean noScroll) {
        this.mNoScroll = noScroll;
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false leaves the event unconsumed.
        if (mNoScroll) {
            return false;
        } else {
            return super.onTouchEvent(ev);
        }


    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mNoScroll) {
            return false;
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
    }
}
