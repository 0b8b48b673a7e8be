/*
 * Adapts the banner library's ImageLoader to ImageUtils. The banner passes each item as an Object,
 * which is turned into a string and loaded through disPlayUrl, so relative paths get the shared
 * prefix.
 */
package cn.com.pelveno.administrator.myapplication.utils;

import android.content.Context;
import android.widget.ImageView;

import com.youth.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {

    private ImageView.ScaleType mScaleType;
    private boolean mAdjustViewBounds;

    public GlideImageLoader() {
    }

    /**
     *
     * @param scaleType 图片缩小或者放大的方向
     * @param adjustViewBounds 调整边界
     */
    public GlideImageLoader(ImageView.ScaleType scaleType, boolean adjustViewBounds) {

        mScaleType = scaleType;
        mAdjustViewBounds = adjustViewBounds;
    }

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        String imgUrl;
        if (path instanceof String) {
            imgUrl = (String) path;
        } else {
            // Non-String paths use toString, so path must be non-null.
            imgUrl = path.toString();
        }

        // With the no-argument constructor mScaleType stays null, and the view's own scale
        // settings are kept.
        if(mScaleType!=null){
            imageView.setAdjustViewBounds(mAdjustViewBounds);
            imageView.setScaleType(mScaleType);
        }

        ImageUtils.getInstance().disPlayUrl(context,imgUrl,imageView);
    }
}
