package cn.com.pelveno.administrator.myapplication.toysnews.newsview;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter for one row layout: it keeps its own copy of the items, inflates the
 * layout, hands each row to a BindViewHolder and reports row taps to an OnItemClickListener.
 */
public class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {

    public interface BindViewHolder<T> {
        void onBindViewHolder(RecyclerViewHolder holder, T item, int position);
    }

    public interface OnItemClickListener {
        void onItemClick(RecyclerViewHolder holder, int position);
    }

    private final List<T> mItems = new ArrayList<>();
    private final int mLayoutId;
    private final BindViewHolder<T> mBindViewHolder;
    private OnItemClickListener mOnItemClickListener;

    public BaseRecyclerAdapter(@LayoutRes int layoutId, BindViewHolder<T> bindViewHolder) {
        this(null, layoutId, bindViewHolder, null);
    }

    public BaseRecyclerAdapter(@LayoutRes int layoutId, BindViewHolder<T> bindViewHolder, OnItemClickListener listener) {
        this(null, layoutId, bindViewHolder, listener);
    }

    public BaseRecyclerAdapter(List<T> items, @LayoutRes int layoutId, BindViewHolder<T> bindViewHolder) {
        this(items, layoutId, bindViewHolder, null);
    }

    public BaseRecyclerAdapter(List<T> items, @LayoutRes int layoutId, BindViewHolder<T> bindViewHolder, OnItemClickListener listener) {
        if (items != null) {
            mItems.addAll(items);
        }
        mLayoutId = layoutId;
        mBindViewHolder = bindViewHolder;
        mOnItemClickListener = listener;
    }

    public BaseRecyclerAdapter<T> setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
        return this;
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The holder asks for the listener at tap time, so one set later is still heard.
        return new RecyclerViewHolder(LayoutInflater.from(parent.getContext()).inflate(mLayoutId, parent, false),
                (holder, position) -> {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(holder, position);
                    }
                });
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {
        if (mBindViewHolder != null) {
            mBindViewHolder.onBindViewHolder(holder, mItems.get(position), position);
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public int getCount() {
        return mItems.size();
    }

    public T getItem(int position) {
        return mItems.get(position);
    }

    /** The adapter's own list; changes to its items show after notifyDataSetChanged. */
    public List<T> getAllData() {
        return mItems;
    }

    /** Replaces one item without redrawing; callers notify when they are done. */
    public void setItem(int position, T item) {
        mItems.set(position, item);
    }

    public void addItem(T item) {
        mItems.add(item);
        notifyItemInserted(mItems.size() - 1);
    }

    public BaseRecyclerAdapter<T> addAllItem(List<T> items) {
        if (items != null) {
            mItems.addAll(items);
        }
        notifyDataSetChanged();
        return this;
    }

    public void removeItem(int position) {
        mItems.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, mItems.size() - position);
    }

    public BaseRecyclerAdapter<T> clearItem() {
        mItems.clear();
        notifyDataSetChanged();
        return this;
    }

    /** Replaces all items with the given ones. */
    public void refresh(List<T> items) {
        mItems.clear();
        addAllItem(items);
    }

    /** Appends the given items after the ones shown. */
    public void loadmore(List<T> items) {
        addAllItem(items);
    }

    /** True when the adapter holds the same items as the list, in the same order. */
    public boolean equalsItems(List<T> items) {
        return items != null && mItems.equals(items);
    }
}
