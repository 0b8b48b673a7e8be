/*
 * Shows up to nine thumbnails in a grid of square cells. All nine ImageViews are made once and
 * reused. set loads pictures with Picasso, picks the views to show and requests a layout.
 * onMeasure and onLayout then size and place only those shown views. A tap hands the callback the
 * same live lists that set fills.
 */
package cn.com.pelveno.administrator.myapplication.toysnews.newsview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of square thumbnails for a post with several pictures: three per row (two per row for
 * exactly four), at most nine. Tapping a thumbnail tells the callback its index, the thumbnail
 * views shown and the full-size URLs.
 */
public class MessagePicturesLayout extends ViewGroup {
    private static final int MAX_COUNT = 9;

    public interface Callback {
        void onThumbPictureClick(int index, ArrayList<ImageView> thumbViews, ArrayList<String> bigUrls);
    }

    private final ArrayList<ImageView> mImageViews = new ArrayList<>();
    private final ArrayList<ImageView> mShownViews = new ArrayList<>();
    private final ArrayList<String> mBigUrls = new ArrayList<>();
    /**
     * Gap between cells, 4dp converted to pixels.
     */
    private final int mSpace;
    private Callback mCallback;

    public MessagePicturesLayout(Context context) {
        this(context, null);
    }

    public MessagePicturesLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSpace = (int) (4 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < MAX_COUNT; i++) {
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setVisibility(GONE);
            final int index = i;
            // The listener reads mCallback and the lists at tap time, so later set or setCallback
            // calls are seen; the callback gets the live lists, not copies.
            imageView.setOnClickListener(v -> {
                if (mCallback != null) {
                    mCallback.onThumbPictureClick(index, mShownViews, mBigUrls);
                }
            });
            mImageViews.add(imageView);
            addView(imageView);
        }
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /** Shows the thumbnails; bigUrls are the full-size pictures handed to the callback. */
    public void set(List<String> thumbUrls, List<String> bigUrls) {
        mBigUrls.clear();
        // bigUrls is copied whole; it is not cut to nine or matched in length to thumbUrls.
        mBigUrls.addAll(bigUrls);
        mShownViews.clear();
        int count = Math.min(thumbUrls.size(), MAX_COUNT);
        for (int i = 0; i < MAX_COUNT; i++) {
            ImageView imageView = mImageViews.get(i);
            if (i < count) {
                imageView.setVisibility(VISIBLE);
                mShownViews.add(imageView);
                String url = thumbUrls.get(i);
                // A null or empty URL cancels any pending load, so an older picture cannot arrive
                // later in the reused view.
                if (url == null || url.isEmpty()) {
                    Picasso.with(getContext()).cancelRequest(imageView);
                    imageView.setImageDrawable(null);
                } else {
                    Picasso.with(getContext()).load(url).fit().centerCrop().into(imageView);
                }
            } else {
                // Views past count are hidden and cleared, so they keep no picture from an earlier
                // post.
                imageView.setVisibility(GONE);
                Picasso.with(getContext()).cancelRequest(imageView);
                imageView.setImageDrawable(null);
            }
        }
        requestLayout();
    }

    private int columns() {
        // Exactly four pictures go 2x2 instead of 3+1.
        return mShownViews.size() == 4 ? 2 : 3;
    }

    private int cellSize(int width) {
        // A cell is always a third of the inner width minus two gaps, even with two columns, so a
        // four-picture grid leaves the right third empty; e.g. width 316, no padding, gap 8 gives
        // (316-16)/3 = 100.
        return (width - getPaddingLeft() - getPaddingRight() - mSpace * 2) / 3;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int count = mShownViews.size();
        int cell = Math.max(0, cellSize(width));
        // Rows round up: 5 pictures in 3 columns gives (5+2)/3 = 2; with none shown, rows is 0.
        int rows = (count + columns() - 1) / columns();
        int cellSpec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (View child : mShownViews) {
            child.measure(cellSpec, cellSpec);
        }
        // With no rows the height is padding only; with 2 rows of 100 and gap 8 it is 208.
        int height = rows == 0 ? 0 : rows * cell + (rows - 1) * mSpace;
        setMeasuredDimension(width, height + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = Math.max(0, cellSize(r - l));
        int columns = columns();
        for (int i = 0; i < mShownViews.size(); i++) {
            // Index i sits at column i % columns and row i / columns; e.g. index 4 with 3 columns
            // is column 1, row 1.
            int left = getPaddingLeft() + (i % columns) * (cell + mSpace);
            int top = getPaddingTop() + (i / columns) * (cell + mSpace);
            mShownViews.get(i).layout(left, top, left + cell, top + cell);
        }
    }
}
