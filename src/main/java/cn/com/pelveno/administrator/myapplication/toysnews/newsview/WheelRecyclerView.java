/*
 * A LinearLayoutManager lays out fixed-height text rows, a LinearSnapHelper settles scrolling on a
 * row, and padding of half the spare height lets any row sit in the middle band. mSelected is
 * shared by the adapter, which colours that row; by the idle-scroll check, which moves it and
 * calls the listener; and by setData and setSelect, which set it and scroll. Only scrolling calls
 * the listener; setData and setSelect do not.
 */
package cn.com.pelveno.administrator.myapplication.toysnews.newsview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel picker: rows show their items' toString(), the row in the middle (between two
 * lines) is the selected one and is drawn darker; scrolling snaps a row into the middle and
 * tells the listener.
 */
public class WheelRecyclerView extends RecyclerView {

    public interface OnSelectListener<T> {
        void onSelect(int position, T data);
    }

    /**
     * Items are held as Object, so the list given to setData and the listener set by
     * setOnSelectListener are not type-checked against each other.
     */
    private final List<Object> mData = new ArrayList<>();
    /**
     * Row height is 40dp, for example 120 px at density 3.
     */
    private final int mItemHeight;
    private final Paint mLinePaint = new Paint();
    private final LinearLayoutManager mLayoutManager;
    private OnSelectListener<Object> mListener;
    private int mSelected;

    public WheelRecyclerView(Context context) {
        this(context, null);
    }

    public WheelRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mItemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        mLinePaint.setColor(0xFFDDDDDD);
        // The line is at least 1 px thick, and one dp on denser screens.
        mLinePaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
        mLayoutManager = new LinearLayoutManager(context);
        setLayoutManager(mLayoutManager);
        // Rows are drawn into the padding, so the rows above and below the middle stay visible.
        setClipToPadding(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        new LinearSnapHelper().attachToRecyclerView(this);
        setAdapter(new WheelAdapter());
    }

    /**
     * This is an unchecked cast; the listener gets mData's elements, so its type must match the
     * list given to setData.
     */
    @SuppressWarnings("unchecked")
    public <T> void setOnSelectListener(OnSelectListener<T> listener) {
        mListener = (OnSelectListener<Object>) listener;
    }

    public <T> void setData(List<T> data) {
        mData.clear();
        mData.addAll(data);
        mSelected = 0;
        getAdapter().notifyDataSetChanged();
        scrollToRow(0);
    }

    /** Moves the row at position into the middle and selects it. */
    public void setSelect(int position) {
        mSelected = position;
        getAdapter().notifyDataSetChanged();
        scrollToRow(position);
    }

    /** The selected row's position (0 while the wheel is empty). */
    public int getSelected() {
        return mSelected;
    }

    private void scrollToRow(int position) {
        // The offset is counted from the top padding, so offset 0 puts the row's top at the top of
        // the middle band.
        mLayoutManager.scrollToPositionWithOffset(position, 0);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Without a fixed height the wheel shows five rows (less if the parent is smaller).
        if (MeasureSpec.getMode(heightSpec) != MeasureSpec.EXACTLY) {
            // Five rows at 40dp give 200dp; an AT_MOST parent of 150dp cuts this to 150dp.
            int height = mItemHeight * 5;
            if (MeasureSpec.getMode(heightSpec) == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightSpec));
            }
            heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthSpec, heightSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Padding lets the first and the last row reach the middle.
        int padding = Math.max(0, (h - mItemHeight) / 2);
        setPadding(0, padding, 0, padding);
        // A size change moves the list, so the selected row is scrolled back into the middle.
        scrollToRow(mSelected);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || mData.isEmpty()) {
            return;
        }
        // Once snapping stops, the child under the view's centre is the row in the middle band.
        View center = findChildViewUnder(getWidth() / 2f, getHeight() / 2f);
        int position = center == null ? NO_POSITION : getChildAdapterPosition(center);
        if (position != NO_POSITION && position != mSelected) {
            mSelected = position;
            // All rows are rebound so that the old and the new selected rows change colour.
            getAdapter().notifyDataSetChanged();
            if (mListener != null) {
                mListener.onSelect(position, mData.get(position));
            }
        }
    }

    @Override
    public void onDraw(Canvas c) {
        super.onDraw(c);
        // The two lines bound the middle band, one row high, where the snapped row settles.
        float top = (getHeight() - mItemHeight) / 2f;
        c.drawLine(0, top, getWidth(), top, mLinePaint);
        c.drawLine(0, top + mItemHeight, getWidth(), top + mItemHeight, mLinePaint);
    }

    private class WheelAdapter extends Adapter<ViewHolder> {
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView textView = new TextView(parent.getContext());
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            textView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, mItemHeight));
            // The anonymous subclass is empty because ViewHolder is abstract.
            return new ViewHolder(textView) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            TextView textView = (TextView) holder.itemView;
            textView.setText(String.valueOf(mData.get(position)));
            textView.setTextColor(position == mSelected ? Color.BLACK : Color.GRAY);
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }
    }
}
