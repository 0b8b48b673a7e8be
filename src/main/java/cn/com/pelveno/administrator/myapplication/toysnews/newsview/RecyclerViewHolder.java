package cn.com.pelveno.administrator.myapplication.toysnews.newsview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

/**
 * ViewHolder that caches the views it finds and offers short setters for text and picture rows.
 * With a listener, a tap on the item view reports this holder and its adapter position.
 */
public class RecyclerViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> mViews = new SparseArray<>();

    public RecyclerViewHolder(View itemView) {
        super(itemView);
    }

    public RecyclerViewHolder(View itemView, final BaseRecyclerAdapter.OnItemClickListener listener) {
        super(itemView);
        if (listener != null) {
            itemView.setOnClickListener(v -> {
                // A row being removed or not yet laid out has no position to report.
                if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                    listener.onItemClick(RecyclerViewHolder.this, getAdapterPosition());
                }
            });
        }
    }

    public View getContentView() {
        return itemView;
    }

    public Context getContext() {
        return itemView.getContext();
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        View view = mViews.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            if (!(view instanceof ViewStub)) { // an inflated stub leaves the row, and a later lookup finds nothing
                mViews.put(id, view);
            }
        }
        return (T) view;
    }

    /** Sets the text of the TextView with the given id; numbers and other objects are shown as text. */
    public RecyclerViewHolder text(int id, Object text) {
        textView(id, text);
        return this;
    }

    /** Sets the text like {@link #text(int, Object)} and returns the TextView. */
    public TextView textView(int id, Object text) {
        TextView textView = findViewById(id);
        textView.setText(text == null || text instanceof CharSequence ? (CharSequence) text : String.valueOf(text));
        return textView;
    }

    /**
     * Loads the picture at url into the ImageView with the given id, cropped to width x height
     * (in dp).
     */
    public RecyclerViewHolder image(int id, String url, int width, int height) {
        ImageView imageView = findViewById(id);
        float density = imageView.getResources().getDisplayMetrics().density;
        if (url == null || url.isEmpty()) {
            Picasso.with(getContext()).cancelRequest(imageView);
            imageView.setImageDrawable(null);
            return this;
        }
        Picasso.with(getContext()).load(url)
                .resize(Math.round(width * density), Math.round(height * density))
                .centerCrop()
                .into(imageView);
        return this;
    }

    /** Sets the text colour (a colour value, not a resource id) of the TextView with the given id. */
    public RecyclerViewHolder textColorId(int id, int color) {
        TextView textView = findViewById(id);
        textView.setTextColor(color);
        return this;
    }
}
