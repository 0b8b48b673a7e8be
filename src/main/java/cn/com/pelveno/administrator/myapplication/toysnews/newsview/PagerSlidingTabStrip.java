/*
 * Keeps a horizontal row of TextView tabs in step with a ViewPager. setViewPager rebuilds the tabs
 * from the adapter's titles and registers mPageListener. Its scroll callback stores the current
 * page and swipe fraction, scrolls the strip and redraws, while page selection recolours the text
 * through updateTabStyles. onDraw paints the full-width underline and then an indicator whose
 * edges are interpolated between the current tab and the next by the stored fraction. Style
 * setters only store a value and then redraw or reapply styles to every tab, so they work before
 * or after setViewPager.
 */
package cn.com.pelveno.administrator.myapplication.toysnews.newsview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A scrolling row of text tabs for a ViewPager, one per page title. The current tab is drawn in
 * the selected colour with an indicator line under it (as wide as the tab, or as its text);
 * an underline may run along the whole bottom. Tapping a tab shows its page, and the strip
 * scrolls to keep the current tab in view.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * Holds the tabs and is the only child of this scroll view; tab i is child i and matches page
     * i of the adapter.
     */
    private final LinearLayout mTabsContainer;
    /**
     * Shared by the underline and the indicator; onDraw sets its colour before each rectangle.
     */
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager mPager;
    /**
     * Kept in one field so setViewPager can remove this same instance from a previous pager.
     */
    private final ViewPager.OnPageChangeListener mPageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // position is the page at the left of the swipe and positionOffset its fraction, 0 to
            // 1, toward the next page; onDraw reads both to place the indicator.
            mCurrentPosition = position;
            mCurrentOffset = positionOffset;
            scrollToTab(position, positionOffset);
            // Redraws so the indicator follows each scroll step; the text colours change only in
            // onPageSelected.
            invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            setSelectedPosition(position);
        }
    };

    /**
     * mCurrentPosition and mCurrentOffset track the pager during a swipe, while mSelectedPosition
     * decides which tab's text uses mSelectedTextColor.
     */
    private int mCurrentPosition;
    private float mCurrentOffset;
    private int mSelectedPosition;

    /**
     * Heights are in pixels, and both lines are drawn upward from the bottom edge of the view.
     */
    private float mIndicatorHeight;
    private int mIndicatorColor = 0xFF666666;
    private boolean mIndicatorInFollowerTv;
    private float mUnderlineHeight;
    private int mUnderlineColor = 0x1A000000;
    private int mTextColor = 0xFF666666;
    private int mSelectedTextColor = 0xFF666666;
    /**
     * Pixels; starts as 14sp and is applied with COMPLEX_UNIT_PX.
     */
    private int mTextSize;
    /**
     * 0 means no background resource.
     */
    private int mTabBackground;
    private boolean mShouldExpand;
    /**
     * Padding and minimum height are fixed at construction from dp values.
     */
    private final int mTabPadding;
    private final int mTabMinHeight;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Stretches the container to the viewport when the tabs are narrower, which the
        // equal-share mode of setShouldExpand relies on.
        setFillViewport(true);
        // A ViewGroup skips onDraw by default; without this the underline and indicator would
        // never be painted.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        mTabsContainer = new LinearLayout(context);
        mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Converts the dp defaults: at density 2 the indicator is 6px, the underline 2px, the
        // padding 24px and the minimum height 80px.
        float density = getResources().getDisplayMetrics().density;
        mIndicatorHeight = 3 * density;
        mUnderlineHeight = 1 * density;
        mTabPadding = (int) (12 * density);
        mTabMinHeight = (int) (40 * density);
        mTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
    }

    /** Builds one tab per page of the pager's adapter and follows the pager from now on. */
    public void setViewPager(ViewPager pager) {
        // Detaches from the previous pager so its scrolls no longer move this strip.
        if (mPager != null) {
            mPager.removeOnPageChangeListener(mPageListener);
        }
        mPager = pager;
        pager.addOnPageChangeListener(mPageListener);
        // Tabs are rebuilt on every call; a pager without an adapter leaves the strip empty.
        mTabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            TextView tab = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            // A null title gives an empty tab, so tab positions still line up with pages.
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setMinHeight(mTabMinHeight);
            final int position = i;
            // Reads mPager at click time; it is the pager set here until the next setViewPager
            // replaces all tabs.
            tab.setOnClickListener(v -> mPager.setCurrentItem(position));
            mTabsContainer.addView(tab);
        }
        // Starts the indicator under the pager's current page with no swipe fraction.
        mCurrentPosition = pager.getCurrentItem();
        mCurrentOffset = 0;
        mSelectedPosition = mCurrentPosition;
        updateTabStyles();
    }

    /** Marks the tab at position as selected (its text takes the selected colour). */
    public void setSelectedPosition(int position) {
        mSelectedPosition = position;
        updateTabStyles();
    }

    public void setIndicatorHeight(float px) {
        mIndicatorHeight = px;
        invalidate();
    }

    public void setIndicatorColorResource(int resId) {
        mIndicatorColor = ContextCompat.getColor(getContext(), resId);
        invalidate();
    }

    /** With true the indicator is only as wide as the tab's text, not the whole tab. */
    public void setIndicatorinFollowerTv(boolean followText) {
        mIndicatorInFollowerTv = followText;
        invalidate();
    }

    public void setUnderlineHeight(float px) {
        mUnderlineHeight = px;
        invalidate();
    }

    public void setUnderlineColorResource(int resId) {
        mUnderlineColor = ContextCompat.getColor(getContext(), resId);
        invalidate();
    }

    public void setTextColor(int color) {
        mTextColor = color;
        updateTabStyles();
    }

    public void setTextColorResource(int resId) {
        setTextColor(ContextCompat.getColor(getContext(), resId));
    }

    public void setSelectedTextColorResource(int resId) {
        mSelectedTextColor = ContextCompat.getColor(getContext(), resId);
        updateTabStyles();
    }

    /** Text size in pixels. */
    public void setTextSize(int px) {
        mTextSize = px;
        updateTabStyles();
    }

    /** Background drawable resource of each tab; 0 for none. */
    public void setTabBackground(int resId) {
        mTabBackground = resId;
        updateTabStyles();
    }

    /** With true the tabs share the strip's width equally instead of taking their text's width. */
    public void setShouldExpand(boolean shouldExpand) {
        mShouldExpand = shouldExpand;
        updateTabStyles();
    }

    /**
     * Reapplies every style field to every tab, so all tabs share one style. In expand mode each
     * tab gets width 0 and weight 1: four tabs on a 400px strip get 100px each.
     */
    private void updateTabStyles() {
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) mTabsContainer.getChildAt(i);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
            tab.setTextColor(i == mSelectedPosition ? mSelectedTextColor : mTextColor);
            tab.setBackgroundResource(mTabBackground);
            tab.setPadding(mTabPadding, 0, mTabPadding, 0);
            tab.setLayoutParams(mShouldExpand
                    ? new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        invalidate();
    }

    private void scrollToTab(int position, float offset) {
        // Ignores positions that have no tab.
        if (position >= mTabsContainer.getChildCount()) {
            return;
        }
        View tab = mTabsContainer.getChildAt(position);
        // Centres the tab, moved along by the swipe fraction of its width: left 300, width 100,
        // offset 0.5 in a 400px strip gives 300 + 50 - 150 = 200. scrollTo clamps values beyond
        // the content.
        int target = tab.getLeft() + (int) (tab.getWidth() * offset) - (getWidth() - tab.getWidth()) / 2;
        scrollTo(target, 0);
    }

    /** Left and right edge of the indicator under the tab at position. */
    private float[] indicatorEdges(int position) {
        TextView tab = (TextView) mTabsContainer.getChildAt(position);
        float left = tab.getLeft();
        float right = tab.getRight();
        if (mIndicatorInFollowerTv) {
            // Measures with the tab's own paint so the applied text size counts, then centres the
            // width in the tab: tab 100 to 200 with text 60 wide gives 120 to 180.
            float textWidth = tab.getPaint().measureText(tab.getText().toString());
            float center = (left + right) / 2;
            left = center - textWidth / 2;
            right = center + textWidth / 2;
        }
        return new float[]{left, right};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = mTabsContainer.getChildCount();
        // Without tabs there is nothing to draw, and the layout preview editor skips drawing.
        if (isInEditMode() || count == 0) {
            return;
        }
        int height = getHeight();
        mPaint.setColor(mUnderlineColor);
        // Spans the container's full width in content coordinates, since the canvas scrolls with
        // the content.
        canvas.drawRect(0, height - mUnderlineHeight, mTabsContainer.getWidth(), height, mPaint);

        // Clamps the position to the last tab if the pager reported one beyond it.
        int position = Math.min(mCurrentPosition, count - 1);
        float[] edges = indicatorEdges(position);
        // Moves both edges toward the next tab's edges by the swipe fraction: edges 0 to 100
        // moving toward 100 to 250 at 0.4 give 40 to 160.
        if (mCurrentOffset > 0f && position < count - 1) {
            float[] next = indicatorEdges(position + 1);
            edges[0] += (next[0] - edges[0]) * mCurrentOffset;
            edges[1] += (next[1] - edges[1]) * mCurrentOffset;
        }
        mPaint.setColor(mIndicatorColor);
        canvas.drawRect(edges[0], height - mIndicatorHeight, edges[1], height, mPaint);
    }
}
