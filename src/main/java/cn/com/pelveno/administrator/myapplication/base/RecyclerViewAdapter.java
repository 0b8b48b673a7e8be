/*
 * Abstract RecyclerView adapter that keeps its rows in a List<T> and offers List-style methods;
 * those that modify the list then call notifyDataSetChanged so the rows are rebound. Subclasses
 * build row views in onCreateHolderView and implement the inherited onBindViewHolder, while
 * onCreateViewHolder wraps each view in the nested ViewHolder and records the parent's Context.
 * Click listeners live on the adapter and are read from each holder at tap time.
 */
package cn.com.pelveno.administrator.myapplication.base;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.interfaces.OnItemClickListener;
import cn.com.pelveno.administrator.myapplication.interfaces.OnItemLongClickListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class RecyclerViewAdapter<T> extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {
    /**
     * The List constructor stores the caller's reference as is, so outside edits to that list
     * change the rows without a notify call; subList later swaps in a narrower view.
     */
    private List<T> mData;
    private OnItemLongClickListener mOnItemClickLongListener;
    private OnItemClickListener mOnItemClickListener;
    private Context mContext;

    public RecyclerViewAdapter() {
        mData = new ArrayList<>();
    }

    public RecyclerViewAdapter(List<T> mData) {
        this.mData = mData;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Set on each holder creation, so getContext returns null until the first row exists.
        mContext = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = onCreateHolderView(inflater, parent, viewType);
        // The holder gets listeners that read the adapter's fields on each tap, so listeners set
        // after the row was created apply too.
        return new ViewHolder(view, holder -> {
            if (mOnItemClickListener != null) mOnItemClickListener.onItemClick(holder);
        }, holder -> mOnItemClickLongListener != null && mOnItemClickLongListener.onItemLongClick(holder));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Returns this for chaining; passing null disables taps because both the adapter and holder
     * lambdas check for null.
     */
    public RecyclerViewAdapter setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
        return this;
    }

    public RecyclerViewAdapter setOnItemClickLongListener(OnItemLongClickListener listener) {
        this.mOnItemClickLongListener = listener;
        return this;
    }

    protected Context getContext() {
        return this.mContext;
    }


    public final int size() {
        return mData.size();
    }


    public final boolean isEmpty() {
        return mData.isEmpty();
    }


    public final boolean contains(Object o) {
        return mData.contains(o);
    }

    @NonNull

    public final Object[] toArray() {
        return mData.toArray();
    }


    /**
     * This method's own T shadows the adapter's T, so the caller's array decides the element type.
     */
    public final <T> T[] toArray(@NonNull T[] a) {
        return mData.toArray(a);
    }


    /**
     * add and remove(Object) notify only when the list reports a change, while addAll, set,
     * add(index) and clear notify every time, even when nothing changed.
     */
    public final boolean add(T t) {
        boolean b = mData.add(t);
        if (b) {
            this.notifyDataSetChanged();
            return true;
        } else {
            return false;
        }

    }


    public final boolean remove(Object o) {
        boolean b = mData.remove(o);
        if (b) {
            this.notifyDataSetChanged();
            return true;
        }
        return false;
    }


    public final boolean containsAll(@NonNull Collection<?> c) {
        return mData.containsAll(c);
    }


    public final boolean addAll(@NonNull Collection<? extends T> c) {
        boolean b = mData.addAll(c);
        this.notifyDataSetChanged();
        return b;
    }


    public final boolean addAll(int index, @NonNull Collection<? extends T> c) {
        boolean b = mData.addAll(index, c);
        this.notifyDataSetChanged();
        return b;
    }


    public final boolean removeAll(@NonNull Collection<?> c) {
        boolean b = mData.removeAll(c);
        if (b) {
            this.notifyDataSetChanged();
        }
        return b;
    }


    public final void clear() {
        mData.clear();
        this.notifyDataSetChanged();
    }


    public final T get(int index) {
        return mData.get(index);
    }


    public final T set(int index, T element) {
        T t = mData.set(index, element);
        this.notifyDataSetChanged();
        return t;
    }


    public final void add(int index, T element) {
        mData.add(index, element);
        this.notifyDataSetChanged();
    }


    /**
     * An out-of-range index returns null instead of throwing, so a null result cannot be told
     * apart from a stored null.
     */
    public final T remove(int index) {
        if (index < 0 || index >= mData.size()) {
            return null;
        }
        T t = mData.remove(index);
        this.notifyDataSetChanged();
        return t;
    }


    public final int indexOf(Object o) {
        return mData.indexOf(o);
    }


    public final int lastIndexOf(Object o) {
        return mData.lastIndexOf(o);
    }


    /**
     * Narrows the adapter itself: with 5 items, subList(1, 3) keeps the items at 1 and 2 and
     * size() becomes 2. The returned list is the new backing list, so editing it changes rows
     * without notifying.
     */
    public final List<T> subList(int fromIndex, int toIndex) {
        this.mData = mData.subList(fromIndex, toIndex);
        this.notifyDataSetChanged();
        return this.mData;
    }


    public abstract View onCreateHolderView(LayoutInflater inflater, ViewGroup parent, int viewType);

    public static class ViewHolder extends RecyclerView.ViewHolder {


        ViewHolder(View itemView, OnItemClickListener listener, OnItemLongClickListener longListener) {
            super(itemView);
            ViewHolder holder = this;
            itemView.setOnClickListener(v -> {
                if (listener != null) listener.onItemClick(holder);
            });
            // Yields false with no listener, so an unhandled long press is not consumed.
            itemView.setOnLongClickListener(v -> longListener != null && longListener.onItemLongClick(holder));
        }


        /**
         * The generic return lets callers assign to any View subtype without a cast; a wrong
         * target type fails with ClassCastException at the call site.
         */
        public <T extends View> T findViewById(@IdRes int id) {
            return itemView.findViewById(id);
        }

        public Context getContext() {
            return itemView.getContext();
        }


        /**
         * Sets the text before returning: a CharSequence is used as is, anything else goes through
         * String.valueOf, so 5 shows as 5 and null as the word null. A missing id or a
         * non-TextView view throws ClassCastException naming the id.
         */
        public TextView findTextViewById(@IdRes int id, Object text) {
            View view = findViewById(id);
            if (view instanceof TextView) {
                TextView textView = (TextView) view;
                textView.setText((text instanceof CharSequence) ? (CharSequence) text : String.valueOf(text));
                return textView;
            }
            throw new ClassCastException("findTextViewById()输入的id对应的不是TextView--" + id);

        }

    }
}
