/*
 * onCreate decodes the source, crops it once, greys it if asked, and keeps the result for the save
 * button. Either button ends the screen, with RESULT_CANCELED or RESULT_OK. A missing or
 * undecodable source ends it at once as cancelled.
 */
package cn.com.pelveno.administrator.myapplication.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ImageView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.utils.BitmapUtils;

import java.io.InputStream;

/**
 * Crops the picture at the intent's data (a content Uri, a file Uri or a bare path) to the centered
 * area of the aspect "aspectX":"aspectY", scaled to "outputX" x "outputY" when given (only
 * enlarged with "scaleUpIfNeeded") and in grey with "BWPhoto". The screen shows the result; on
 * confirm it goes back as the "data" extra, or is written to {@link MediaStore#EXTRA_OUTPUT}.
 */
public class CropImage extends Activity {

    private Bitmap mCropped;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_image);
        Intent intent = getIntent();
        Bitmap source = decode(intent.getData());
        if (source == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        // Missing extras read as 0 and false, so with no aspect the whole picture is kept and with
        // no size it is not scaled.
        mCropped = crop(source, intent.getIntExtra("aspectX", 0), intent.getIntExtra("aspectY", 0),
                intent.getIntExtra("outputX", 0), intent.getIntExtra("outputY", 0),
                intent.getBooleanExtra("scaleUpIfNeeded", false));
        if (intent.getBooleanExtra("BWPhoto", false)) {
            mCropped = toGrey(mCropped);
        }
        ((ImageView) findViewById(R.id.crop_image)).setImageBitmap(mCropped);
        findViewById(R.id.crop_cancel).setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
        findViewById(R.id.crop_save).setOnClickListener(v -> {
            // With an output Uri, the file at its path is written and the Uri is returned as data;
            // otherwise the bitmap itself goes back in the result Intent.
            Uri output = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            Intent result = new Intent();
            if (output != null) {
                BitmapUtils.saveFile(mCropped, output.getPath());
                result.setData(output);
            } else {
                result.putExtra("data", mCropped);
            }
            setResult(RESULT_OK, result);
            finish();
        });
    }

    private Bitmap decode(Uri uri) {
        if (uri == null) {
            return null;
        }
        // A Uri with no scheme is treated as a bare path and, like a file Uri, is read straight
        // from the file system; other schemes go through the content resolver.
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
            return BitmapFactory.decodeFile(uri.getPath());
        }
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }

    private static Bitmap crop(Bitmap source, int aspectX, int aspectY, int outputX, int outputY,
                               boolean scaleUp) {
        int width = source.getWidth(), height = source.getHeight();
        // Cross-multiplying compares the picture's shape with the aspect without dividing. A
        // picture wider than the aspect loses width, and any other loses height. Example: 400x300
        // at 1:1 gives 400 > 300, so width becomes 300 and the crop is 300x300.
        if (aspectX > 0 && aspectY > 0) {
            if (width * aspectY > height * aspectX) {
                width = height * aspectX / aspectY;
            } else {
                height = width * aspectY / aspectX;
            }
        }
        // Half of the removed part comes off each side, which centres the crop. For 400 wide to
        // 300 the left edge is 50; an odd leftover puts the extra pixel on the right or bottom.
        Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - width) / 2,
                (source.getHeight() - height) / 2, width, height);
        // The crop is scaled when scaleUp is set, or when the change shrinks both sides. A 300x300
        // crop becomes 200x200 when 200x200 is asked, but stays 300x300 when 500x500 is asked
        // without scaleUp.
        if (outputX > 0 && outputY > 0 && (scaleUp || (outputX < width && outputY < height))) {
            cropped = Bitmap.createScaledBitmap(cropped, outputX, outputY, true);
        }
        return cropped;
    }

    private static Bitmap toGrey(Bitmap source) {
        Bitmap grey = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        ColorMatrix matrix = new ColorMatrix();
        // Saturation 0 makes the colour filter draw each pixel as grey onto the new ARGB_8888
        // bitmap.
        matrix.setSaturation(0);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(grey).drawBitmap(source, 0, 0, paint);
        return grey;
    }

    /** The bitmap turned a quarter clockwise. */
    public static Bitmap rotate90(Bitmap bitmap) {
        return rotate(bitmap, 90);
    }

    /** The bitmap turned half a turn. */
    public static Bitmap rotate180(Bitmap bitmap) {
        return rotate(bitmap, 180);
    }

    private static Bitmap rotate(Bitmap bitmap, int degrees) {
        Matrix matrix = new Matrix();
        // With filter set to true the turned pixels are smoothed; for 90 degrees the new bitmap's
        // width and height swap.
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
