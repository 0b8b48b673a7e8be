// Replacement for the SmartRefreshLayout 1.x library (com.scwang.smartrefresh.layout), written for this app:
// only the members the app calls.
package com.scwang.smartrefresh.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.view.ScrollingView;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ScrollView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A layout around one content view. Pulling the content down past the header asks the refresh
 * listener for a refresh; pulling it up past the footer, or scrolling it to its end, asks the
 * load-more listener for more. In XML it takes one content child, optionally preceded by a header
 * view (a {@link RefreshHeader} or any view) and followed by a {@link ClassicsFooter}.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout, RefreshKernel {

    private static final float DRAG_RATE = 0.5f;
    private static final float MAX_DRAG_RATE = 2.5f;
    private static final int NO_LISTENER_FINISH = 3000;

    private View mContent;
    private View mScrollTarget;
    private View mHeaderView;
    private RefreshHeader mHeader;
    private ClassicsFooter mFooter;
    private int mHeaderHeightSet = -1;
    private int mHeaderHeight = -1;
    private int mSpinner;
    private RefreshState mState = RefreshState.None;
    private ValueAnimator mAnimator;

    private boolean mEnableRefresh = true;
    private Boolean mEnableLoadmore; // null: on once a load-more listener is set
    private boolean mEnableLoadmoreWhenContentNotFull = true;
    private boolean mEnableHeaderTranslationContent = true;
    private boolean mEnableOverScrollDrag = true;
    private boolean mEnableOverScrollBounce = true;
    private boolean mEnableFooterFollowWhenLoadFinished;
    private boolean mNoMoreData;
    private OnRefreshListener mRefreshListener;
    private OnLoadmoreListener mLoadmoreListener;

    private final int mTouchSlop;
    private float mDownX, mDownY, mDragStartY;
    private boolean mDragging, mDragDown, mTouching;
    private boolean mWasAtTop = true, mWasAtBottom;

    private final ViewTreeObserver.OnScrollChangedListener mScrollListener = () -> onContentScrolled(0);

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        List<View> others = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader && mHeaderView == null) {
                mHeader = (RefreshHeader) child;
                mHeaderView = child;
            } else if (child instanceof ClassicsFooter && mFooter == null) {
                // Only a ClassicsFooter child is taken as the footer. The library accepts any
                // RefreshFooter here.
                mFooter = (ClassicsFooter) child;
            } else {
                others.add(child);
            }
        }
        if (mHeaderView == null && others.size() > 1) mHeaderView = others.remove(0);
        // Only the first remaining child becomes the content, so a third plain child is ignored.
        // The library would take that child as the footer.
        if (!others.isEmpty()) mContent = others.get(0);
        // Without a header or footer child this falls back to ClassicsHeader and ClassicsFooter.
        // The library's built-in default creators give other styles.
        if (mHeaderView == null) setRefreshHeader(new ClassicsHeader(getContext()));
        if (mFooter == null) setRefreshFooter(new ClassicsFooter(getContext()));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(mScrollListener);
        scrollTarget();
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(mScrollListener);
        if (mAnimator != null) mAnimator.cancel();
        super.onDetachedFromWindow();
    }

    // ---- measure and layout: header above the content, footer below, all shifted by mSpinner ----

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int padW = getPaddingLeft() + getPaddingRight(), padH = getPaddingTop() + getPaddingBottom();
        int w = padW, h = padH;
        if (mContent != null) {
            LayoutParams lp = mContent.getLayoutParams();
            mContent.measure(getChildMeasureSpec(widthSpec, padW, lp.width),
                    getChildMeasureSpec(heightSpec, padH, lp.height));
            w += mContent.getMeasuredWidth();
            h += mContent.getMeasuredHeight();
        }
        setMeasuredDimension(resolveSize(w, widthSpec), resolveSize(h, heightSpec));
        int childW = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        if (mHeaderView != null) {
            mHeaderView.measure(childW, mHeaderHeightSet >= 0
                    ? MeasureSpec.makeMeasureSpec(mHeaderHeightSet, MeasureSpec.EXACTLY) : unspecified);
        }
        if (mFooter != null) mFooter.measure(childW, unspecified);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutChildren();
    }

    private void layoutChildren() {
        int w = getWidth(), h = getHeight(), s = mSpinner;
        if (mContent != null) {
            int top = getPaddingTop() + (mEnableHeaderTranslationContent || s < 0 ? s : 0);
            mContent.layout(getPaddingLeft(), top, getPaddingLeft() + mContent.getMeasuredWidth(),
                    top + mContent.getMeasuredHeight());
        }
        if (mHeaderView != null) {
            int hh = mHeaderView.getMeasuredHeight();
            if (hh != mHeaderHeight) {
                mHeaderHeight = hh;
                if (mHeader != null) mHeader.onInitialized(this, hh, maxHeaderDrag());
            }
            // Only Scale gets its own layout. Every other header style is placed like Translate,
            // above the content and moving with the spinner, whereas the library keeps FixedBehind
            // and FixedFront headers pinned at the top.
            if (mHeader != null && mHeader.getSpinnerStyle() == SpinnerStyle.Scale) {
                mHeaderView.layout(0, 0, w, Math.max(s, 0));
            } else {
                mHeaderView.layout(0, s - hh, w, s);
            }
            mHeaderView.setVisibility(mEnableRefresh ? VISIBLE : INVISIBLE);
        }
        if (mFooter != null) {
            // As with the header, every footer style but Scale is laid out like Translate.
            if (mFooter.getSpinnerStyle() == SpinnerStyle.Scale) {
                mFooter.layout(0, h + Math.min(s, 0), w, h);
            } else {
                mFooter.layout(0, h + s, w, h + s + mFooter.getMeasuredHeight());
            }
            mFooter.setVisibility(isLoadmoreEnabled() ? VISIBLE : INVISIBLE);
        }
    }

    private int headerHeight() {
        return Math.max(mHeaderHeight, 0);
    }

    private int footerHeight() {
        return mFooter == null ? 0 : mFooter.getMeasuredHeight();
    }

    private int maxHeaderDrag() {
        return (int) ((mHeaderHeight > 0 ? mHeaderHeight : DensityUtil.dp2px(60)) * MAX_DRAG_RATE);
    }

    private int maxFooterDrag() {
        return (int) ((footerHeight() > 0 ? footerHeight() : DensityUtil.dp2px(50)) * MAX_DRAG_RATE);
    }

    private void moveSpinner(int spinner, boolean dragging) {
        int old = mSpinner;
        mSpinner = spinner;
        layoutChildren();
        invalidate();
        // Only the header is told of pulling and releasing here. The library also passes these
        // moves to the footer.
        if (mHeader != null && (spinner > 0 || old > 0) && mHeaderHeight > 0
                && mState != RefreshState.Refreshing && mState != RefreshState.RefreshFinish) {
            float percent = spinner * 1f / mHeaderHeight;
            int extend = maxHeaderDrag() - mHeaderHeight;
            if (dragging) {
                mHeader.onPullingDown(percent, spinner, mHeaderHeight, extend);
            } else {
                mHeader.onReleasing(percent, spinner, mHeaderHeight, extend);
            }
        }
    }

    private void animateSpinner(int to, final Runnable end) {
        if (mAnimator != null) mAnimator.cancel();
        mAnimator = ValueAnimator.ofInt(mSpinner, to);
        mAnimator.setDuration(250);
        mAnimator.addUpdateListener(a -> moveSpinner((Integer) a.getAnimatedValue(), false));
        mAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean mCancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                mCancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!mCancelled && end != null) end.run();
            }
        });
        mAnimator.start();
    }

    private boolean isAnimating() {
        return mAnimator != null && mAnimator.isRunning();
    }

    private void setState(RefreshState state) {
        if (state == mState) return;
        RefreshState old = mState;
        mState = state;
        if (mHeader != null) mHeader.onStateChanged(this, old, state);
        if (mFooter != null) mFooter.onStateChanged(this, old, state);
    }

    private boolean isLoadmoreEnabled() {
        return mEnableLoadmore != null ? mEnableLoadmore : mLoadmoreListener != null;
    }

    // ---- the content's scrolling view, asked whether it is at its top or end ----

    private View scrollTarget() {
        if (mScrollTarget == null) {
            mScrollTarget = findScrollable(mContent);
            // A RecyclerView reports its scrolls directly; other views through the view tree.
            if (mScrollTarget instanceof RecyclerView) {
                ((RecyclerView) mScrollTarget).addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        onContentScrolled(dy);
                    }
                });
            }
        }
        return mScrollTarget != null ? mScrollTarget : mContent;
    }

    private static View findScrollable(View v) {
        if (v instanceof AbsListView || v instanceof ScrollView || v instanceof ScrollingView
                || v instanceof WebView) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findScrollable(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** dy: how far the content just scrolled toward its end, when known; else 0. */
    private void onContentScrolled(int dy) {
        if (mContent == null || mState != RefreshState.None || isAnimating()) return;
        View target = scrollTarget();
        boolean atTop = !target.canScrollVertically(-1), atBottom = !target.canScrollVertically(1);
        // Scrolling the content to its end loads more; content too short to scroll loads on a pull.
        if (atBottom && !atTop && (dy > 0 || !mWasAtBottom) && isLoadmoreEnabled() && !mNoMoreData) {
            startLoadmore();
        } else if (mEnableOverScrollBounce && !mTouching && (!atTop || !atBottom)
                && ((atTop && !mWasAtTop) || (atBottom && !mWasAtBottom))) {
            // The bounce is a fixed 20dp. The library sizes its over-scroll bounce from the fling
            // speed.
            int bounce = DensityUtil.dp2px(20);
            animateSpinner(atTop ? bounce : -bounce, () -> animateSpinner(0, null));
        }
        mWasAtTop = atTop;
        mWasAtBottom = atBottom;
    }

    // ---- dragging ----

    private boolean canPull(boolean down) {
        if (mContent == null || mState != RefreshState.None || isAnimating()) return false;
        View target = scrollTarget();
        if (down) return (mEnableRefresh || mEnableOverScrollDrag) && !target.canScrollVertically(-1);
        if (target.canScrollVertically(1)) return false;
        boolean load = isLoadmoreEnabled() && !mNoMoreData
                && (mEnableLoadmoreWhenContentNotFull || target.canScrollVertically(-1));
        return load || mEnableOverScrollDrag || (mNoMoreData && mEnableFooterFollowWhenLoadFinished);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return handleTouch(ev, true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        handleTouch(ev, false);
        return true;
    }

    /**
     * Drags start only from touches this layout intercepts. The library also takes part in nested
     * scrolling, so a nested scrolling child's over-scroll can pull it there but not here.
     */
    private boolean handleTouch(MotionEvent ev, boolean intercepting) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                mTouching = true;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY, dx = ev.getX() - mDownX;
                if (!mDragging) {
                    if (Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(dx) && canPull(dy > 0)) {
                        mDragging = true;
                        mDragDown = dy > 0;
                        mDragStartY = ev.getY();
                        ViewParent parent = getParent();
                        if (parent != null) parent.requestDisallowInterceptTouchEvent(true);
                    }
                } else if (!intercepting) {
                    drag(ev);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mTouching = false;
                if (mDragging) {
                    mDragging = false;
                    release();
                }
                break;
            default:
                // Extra pointers are ignored and positions come from the first pointer. The
                // library follows pointer changes during a drag.
                break;
        }
        return mDragging;
    }

    private void drag(MotionEvent ev) {
        float d = (ev.getY() - mDragStartY) * DRAG_RATE;
        int spinner = mDragDown ? (int) Math.min(Math.max(d, 0), maxHeaderDrag())
                : (int) Math.max(Math.min(d, 0), -maxFooterDrag());
        moveSpinner(spinner, true);
        if (mHeader != null && mDragDown && mHeader.isSupportHorizontalDrag()) {
            mHeader.onHorizontalDrag(ev.getX() / Math.max(getWidth(), 1), (int) ev.getX(), getWidth());
        }
        if (spinner > 0 && mEnableRefresh) {
            setState(spinner >= headerHeight() ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
        } else if (spinner < 0 && isLoadmoreEnabled() && !mNoMoreData) {
            setState(-spinner >= footerHeight() ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
        } else {
            setState(RefreshState.None);
        }
    }

    private void release() {
        if (mState == RefreshState.ReleaseToRefresh) {
            startRefresh();
        } else if (mState == RefreshState.ReleaseToLoad) {
            startLoadmore();
        } else {
            setState(RefreshState.None);
            animateSpinner(0, null);
        }
    }

    private void startRefresh() {
        setState(RefreshState.Refreshing);
        animateSpinner(headerHeight(), null);
        if (mHeader != null) {
            int extend = maxHeaderDrag() - headerHeight();
            mHeader.onRefreshReleased(this, headerHeight(), extend);
            mHeader.onStartAnimator(this, headerHeight(), maxHeaderDrag());
        }
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        } else {
            finishRefresh(NO_LISTENER_FINISH);
        }
    }

    private void startLoadmore() {
        setState(RefreshState.Loading);
        animateSpinner(-footerHeight(), null);
        if (mLoadmoreListener != null) {
            mLoadmoreListener.onLoadmore(this);
        } else {
            finishLoadmore(NO_LISTENER_FINISH);
        }
    }

    private void later(int delayed, Runnable r) {
        if (delayed <= 0) {
            r.run();
        } else {
            postDelayed(r, delayed);
        }
    }

    // ---- RefreshLayout / RefreshKernel ----

    @Override
    public ViewGroup getLayout() {
        return this;
    }

    @Override
    public RefreshLayout getRefreshLayout() {
        return this;
    }

    @Override
    public void setRefreshHeader(RefreshHeader header) {
        if (mHeaderView != null) removeView(mHeaderView);
        mHeader = header;
        mHeaderView = header.getView();
        mHeaderHeight = -1;
        addView(mHeaderView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        if (!mEnableHeaderTranslationContent) mHeaderView.bringToFront();
    }

    @Override
    public void setRefreshFooter(ClassicsFooter footer) {
        // The parameter is narrowed to ClassicsFooter. The library's setter takes any
        // RefreshFooter.
        if (mFooter != null) removeView(mFooter);
        mFooter = footer;
        footer.setNoMoreData(mNoMoreData);
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void setHeaderHeight(float heightDp) {
        mHeaderHeightSet = DensityUtil.dp2px(heightDp);
        requestLayout();
    }

    @Override
    public void setEnableRefresh(boolean enable) {
        mEnableRefresh = enable;
        requestLayout();
    }

    @Override
    public void setEnableLoadmore(boolean enable) {
        mEnableLoadmore = enable;
        requestLayout();
    }

    @Override
    public void setEnableLoadmoreWhenContentNotFull(boolean enable) {
        mEnableLoadmoreWhenContentNotFull = enable;
    }

    @Override
    public void setEnableHeaderTranslationContent(boolean enable) {
        mEnableHeaderTranslationContent = enable;
        if (!enable && mHeaderView != null) mHeaderView.bringToFront();
        requestLayout();
    }

    @Override
    public void setEnableOverScrollDrag(boolean enable) {
        mEnableOverScrollDrag = enable;
    }

    @Override
    public void setEnableOverScrollBounce(boolean enable) {
        mEnableOverScrollBounce = enable;
    }

    @Override
    public void setEnableFooterFollowWhenLoadFinished(boolean enable) {
        mEnableFooterFollowWhenLoadFinished = enable;
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    @Override
    public void setOnLoadmoreListener(OnLoadmoreListener listener) {
        mLoadmoreListener = listener;
        requestLayout();
    }

    @Override
    public void setOnRefreshLoadmoreListener(OnRefreshLoadmoreListener listener) {
        setOnRefreshListener(listener);
        setOnLoadmoreListener(listener);
    }

    @Override
    public void finishRefresh() {
        finishRefresh(0);
    }

    /** Closes the header after the given milliseconds, and after the wait its onFinish asks for. */
    @Override
    public void finishRefresh(int delayed) {
        later(delayed, () -> {
            if (mState != RefreshState.Refreshing) return;
            int wait = mHeader != null ? mHeader.onFinish(this, true) : 0;
            setState(RefreshState.RefreshFinish);
            later(wait, () -> animateSpinner(0, () -> setState(RefreshState.None)));
        });
    }

    @Override
    public void finishLoadmore() {
        finishLoadmore(0);
    }

    @Override
    public void finishLoadmore(int delayed) {
        later(delayed, () -> {
            if (mState != RefreshState.Loading) return;
            setState(RefreshState.LoadFinish);
            animateSpinner(0, () -> setState(RefreshState.None));
        });
    }

    @Override
    public void finishLoadmore(boolean success) {
        // The success flag is ignored, so a failed load closes like a successful one. The library
        // passes the flag on to the footer.
        finishLoadmore(0);
    }

    @Override
    public void finishLoadmoreWithNoMoreData() {
        setNoMoreData(true);
        finishLoadmore(0);
    }

    @Override
    public void resetNoMoreData() {
        setNoMoreData(false);
    }

    private void setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        if (mFooter != null) mFooter.setNoMoreData(noMoreData);
    }

    @Override
    public boolean autoRefresh() {
        return autoRefresh(0);
    }

    /** Opens the header and asks for a refresh after the given milliseconds, as if pulled. */
    @Override
    public boolean autoRefresh(int delayed) {
        if (mState != RefreshState.None || !mEnableRefresh) return false;
        postDelayed(() -> {
            if (mState == RefreshState.None) startRefresh();
        }, delayed);
        return true;
    }

    @Override
    public boolean autoLoadmore() {
        if (mState != RefreshState.None || !isLoadmoreEnabled() || mNoMoreData) return false;
        startLoadmore();
        return true;
    }
}
