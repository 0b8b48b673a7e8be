/*
 * Each page is an ImageView made on demand and loaded by ImageUtils from the url at its position.
 * That view is returned as the page's key and removed in destroyItem, so the adapter keeps no
 * views itself. The page count follows the list passed in, which is held as given.
 */
package cn.com.pelveno.administrator.myapplication.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.com.pelveno.administrator.myapplication.utils.ImageUtils;

import java.util.List;

/**
 * Pages of full-screen pictures from image addresses; tapping a picture closes the viewer.
 */
public class MyImageAdapter extends PagerAdapter {

    private final List<String> mUrls;
    private final Activity mActivity;

    public MyImageAdapter(List<String> urls, Activity activity) {
        mUrls = urls;
        mActivity = activity;
    }

    @Override
    public int getCount() {
        return mUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page view is its own key, which is why instantiateItem returns the ImageView.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(mActivity);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ImageUtils.getInstance().disPlayUrl(mActivity, mUrls.get(position), imageView);
        // A tap on any page finishes the whole hosting activity.
        imageView.setOnClickListener(v -> mActivity.finish());
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
