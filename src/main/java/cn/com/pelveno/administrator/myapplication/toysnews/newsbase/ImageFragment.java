/*
 * Builds each page in code: a FrameLayout holding an ImageView, with the URL and gravity kept in
 * the arguments bundle so they survive the fragment being recreated, while the click listener
 * lives only in a field and is lost then. Picasso loads the picture when the view is created.
 */
package cn.com.pelveno.administrator.myapplication.toysnews.newsbase;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * A pager page showing one picture from its URL, placed by the given gravity; a tap on the
 * picture goes to the click listener.
 */
public class ImageFragment extends Fragment {
    private static final String KEY_URL = "url";
    private static final String KEY_GRAVITY = "gravity";

    private View.OnClickListener mClickListener;

    public static ImageFragment newInstance(String url) {
        ImageFragment fragment = new ImageFragment();
        Bundle arguments = new Bundle();
        arguments.putString(KEY_URL, url);
        fragment.setArguments(arguments);
        return fragment;
    }

    public ImageFragment setGravity(int gravity) {
        // Needs the bundle made by newInstance; call it before the view is created, as the gravity
        // is read only in onCreateView.
        getArguments().putInt(KEY_GRAVITY, gravity);
        return this;
    }

    public ImageFragment setClickListener(View.OnClickListener listener) {
        mClickListener = listener;
        return this;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The frame lets the gravity place the image vertically, as the image is as wide as the
        // page and only as tall as its scaled picture.
        FrameLayout root = new FrameLayout(inflater.getContext());
        ImageView imageView = new ImageView(inflater.getContext());
        imageView.setAdjustViewBounds(true);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                getArguments().getInt(KEY_GRAVITY, Gravity.CENTER));
        root.addView(imageView, params);
        imageView.setOnClickListener(mClickListener);
        String url = getArguments().getString(KEY_URL);
        // A null or empty URL leaves the page blank.
        if (url != null && !url.isEmpty()) {
            Picasso.with(inflater.getContext()).load(url).into(imageView);
        }
        return root;
    }
}
