package cn.com.pelveno.administrator.myapplication.toysnews.pickphoto;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

/**
 * Full-screen pager over picked photo files with a "current/total" counter and, when asked, a
 * delete button for the photo shown. Leaving returns the photos kept (RESULT_OK, under
 * {@link PhotoPicker#KEY_SELECTED_PHOTOS}); deleting the last one leaves at once.
 */
public class PhotoPreviewActivity extends Activity {
    private static final String STATE_PHOTOS = "state_photos";
    private ArrayList<String> mPhotos;
    private ViewPager mPager;
    private TextView mTvCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> photos = savedInstanceState != null
                ? savedInstanceState.getStringArrayList(STATE_PHOTOS)
                : getIntent().getStringArrayListExtra(PhotoPreview.EXTRA_PHOTOS);
        mPhotos = photos == null ? new ArrayList<>() : new ArrayList<>(photos);
        int barHeight = (int) (48 * getResources().getDisplayMetrics().density);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(0xFF000000);
        mPager = new ViewPager(this);
        mPager.setId(View.generateViewId());
        root.addView(mPager, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        FrameLayout bar = new FrameLayout(this);
        bar.setBackgroundColor(0x80000000);
        root.addView(bar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, barHeight, Gravity.TOP));
        mTvCount = new TextView(this);
        mTvCount.setTextColor(0xFFFFFFFF);
        mTvCount.setTextSize(16);
        bar.addView(mTvCount, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        TextView delete = new TextView(this);
        delete.setText("删除");
        delete.setTextColor(0xFFFFFFFF);
        delete.setTextSize(16);
        delete.setGravity(Gravity.CENTER);
        delete.setPadding(padding, 0, padding, 0);
        bar.addView(delete, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.RIGHT));
        setContentView(root);
        mPager.setAdapter(new PhotoAdapter());
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateCount();
            }
        });
        mPager.setCurrentItem(getIntent().getIntExtra(PhotoPreview.EXTRA_CURRENT_ITEM, 0));
        delete.setVisibility(getIntent().getBooleanExtra(PhotoPreview.EXTRA_SHOW_DELETE, false) ? View.VISIBLE : View.GONE);
        delete.setOnClickListener(v -> deleteCurrent());
        updateCount();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putStringArrayList(STATE_PHOTOS, mPhotos);
    }

    private void updateCount() {
        mTvCount.setText(mPhotos.isEmpty() ? "" : (mPager.getCurrentItem() + 1) + "/" + mPhotos.size());
    }

    private void deleteCurrent() {
        if (mPhotos.isEmpty()) {
            return;
        }
        int position = mPager.getCurrentItem();
        mPhotos.remove(position);
        if (mPhotos.isEmpty()) {
            finish();
            return;
        }
        mPager.setAdapter(new PhotoAdapter());
        mPager.setCurrentItem(Math.min(position, mPhotos.size() - 1));
        updateCount();
    }

    @Override
    public void finish() {
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, mPhotos));
        super.finish();
    }

    private class PhotoAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mPhotos.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            Picasso.with(container.getContext()).load(new File(mPhotos.get(position))).fit().centerInside().into(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
