/*
 * Picasso passes each decoded bitmap to transform, which crops it and recycles the source only
 * when a new bitmap comes back.
 */
package cn.com.pelveno.administrator.myapplication.toysnews.newsview;

import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

/**
 * Picasso transformation that keeps the largest centred square of the picture.
 */
public class SquareTransform implements Transformation {
    @Override
    public Bitmap transform(Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());
        // Half the extra length goes to each side: a 300x200 picture gives size 200, x 50 and y 0.
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;
        Bitmap result = Bitmap.createBitmap(source, x, y, size, size);
        if (result != source) {
            source.recycle();
        }
        return result;
    }

    @Override
    public String key() {
        return "square";
    }
}
