/*
 * Draws the source through a shader into a new ARGB bitmap of the same size with a rounded
 * rectangle, so pixels outside the corners stay transparent, then recycles the source. key
 * includes the radius so Picasso caches each radius separately.
 */
package cn.com.pelveno.administrator.myapplication.toysnews.newsview;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Picasso transformation that rounds the corners of the picture with the given radius in pixels.
 */
public class RoundTransform implements Transformation {
    private final int mRadius;

    public RoundTransform(int radius) {
        mRadius = radius;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), mRadius, mRadius, paint);
        // Picasso requires a transformation that returns a new bitmap to recycle the source; the
        // shader has already drawn it into the result.
        source.recycle();
        return result;
    }

    @Override
    public String key() {
        // Different radii give different keys, such as round(8), so cached results of one radius
        // are never reused for another.
        return "round(" + mRadius + ")";
    }
}
