package cn.com.pelveno.administrator.myapplication.toysnews.newsutils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
 * Shrinks pictures before they are shown or uploaded.
 */
public class ImageCompressUtils {

    /** Decodes an image file scaled down so that neither side is over maxSize pixels. */
    public static Bitmap ratio(String path, float maxSize) {
        return ratio(path, maxSize, maxSize);
    }

    /**
     * Decodes an image file scaled down (by a power-of-two sample size) until it fits into
     * pixelW x pixelH, in either orientation.
     */
    public static Bitmap ratio(String path, float pixelW, float pixelH) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight, pixelW, pixelH);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Re-encodes a bitmap as JPEG at the given quality and decodes it again scaled down to fit
     * into pixelW x pixelH.
     */
    public static Bitmap ratio(Bitmap image, int quality, float pixelW, float pixelH) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, quality, os);
        byte[] bytes = os.toByteArray();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize(image.getWidth(), image.getHeight(), pixelW, pixelH);
        return BitmapFactory.decodeStream(new ByteArrayInputStream(bytes), null, options);
    }

    private static int sampleSize(int width, int height, float pixelW, float pixelH) {
        // The long side is matched with the larger bound, so portrait and landscape fit alike.
        float longSide = Math.max(width, height);
        float shortSide = Math.min(width, height);
        float longBound = Math.max(pixelW, pixelH);
        float shortBound = Math.min(pixelW, pixelH);
        int sample = 1;
        while (longSide / sample > longBound || shortSide / sample > shortBound) {
            sample *= 2;
        }
        return sample;
    }
}
