package cn.com.pelveno.administrator.myapplication.toysnews.newsview;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.squareup.picasso.Transformation;

/**
 * Picasso transformation that scales the picture to the width of its ImageView, keeping its
 * shape. Before the view is measured (width 0) the picture is left as it is.
 */
public class FitXYTransform implements Transformation {
    private final ImageView mImageView;

    public FitXYTransform(ImageView imageView) {
        mImageView = imageView;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        int width = mImageView.getWidth();
        if (width <= 0 || source.getWidth() == 0 || width == source.getWidth()) {
            return source;
        }
        int height = Math.max(1, Math.round((float) source.getHeight() * width / source.getWidth()));
        Bitmap result = Bitmap.createScaledBitmap(source, width, height, true);
        if (result != source) {
            source.recycle();
        }
        return result;
    }

    @Override
    public String key() {
        return "fitXY(" + mImageView.getWidth() + ")";
    }
}
