/*
 * Bitmap helpers: free a bitmap, make a timestamped JPEG file name, convert between a Bitmap and
 * Base64 JPEG text, and build a full-width popup dialog, reusing one that is already showing. All
 * of them are static except getPhotoFileName.
 */
package cn.com.pelveno.administrator.myapplication.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import cn.com.pelveno.administrator.myapplication.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PhotoUtil {
    /**
     * A null or already recycled bitmap is ignored. After recycle the bitmap can no longer be
     * drawn, and System.gc is only a hint to the VM.
     */
    public static void gcBitmap(Bitmap mBitmap) {
        if ((mBitmap != null) && (!mBitmap.isRecycled())) {
            mBitmap.recycle();
            System.gc(); // 提醒系统及时回收
        }
    }
    public String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        // Gives "IMG_", then the date as yyyyMMdd, "_", the time as HHmmss and ".jpg". The
        // resolution is one second, so two calls within the same second return the same name.
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }
    /**
     * 把bitmap转换成String
     */
    public static String bitmapToBase64(Bitmap bitmap, int maxImagePixelWidth) {
        // Returns null for a null bitmap, or if an IOException stops the encoding before the
        // result is set.
        String result = null;
        ByteArrayOutputStream baos = null;

        if (bitmap != null) {
            try {
                baos = new ByteArrayOutputStream();

                // The second argument of compress is the JPEG quality from 0 to 100, so the value
                // passed in is used as that quality.
                bitmap.compress(Bitmap.CompressFormat.JPEG, maxImagePixelWidth, baos);

                baos.flush();
                baos.close();

                byte[] bitmapBytes = baos.toByteArray();
                // Base64.DEFAULT inserts line breaks; base64ToBitmap decodes with the same flag.
                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);


            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (baos != null) {
                        baos.flush();
                        baos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    /**
     * String转换成bitmap
     */
    public static Bitmap base64ToBitmap(String st) {
        Bitmap bitmap = null;
        // Malformed Base64 throws IllegalArgumentException, and bytes that are not an image give a
        // null bitmap.
        byte[] bitmapArray = Base64.decode(st, Base64.DEFAULT);
        bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0,
                bitmapArray.length);
        return bitmap;
    }
    public static Dialog getDialog(Context context, View view, Dialog dialog) {
        //初始化Dialog
            if (dialog != null&&dialog.isShowing()) {
                return dialog;
            }
            dialog = new Dialog(context, R.style.popup_dialog_anim);
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            //获取Dialog的window,并为其设置布局参数
            Window dialogWindow = dialog.getWindow();
            // A fresh LayoutParams replaces the window's attributes, with x set to 0 and y set to
            // the screen height in pixels.
            WindowManager.LayoutParams lp =new WindowManager.LayoutParams();
            DisplayMetrics d = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(d);
            lp.x = 0;
            lp.y = d.heightPixels;
            dialogWindow.setAttributes(lp);
            //设置Dialog的contentView,点击外边可关闭
            dialog.setCanceledOnTouchOutside(true);
            dialog.setContentView(view);
            //宽度铺满，高度自适应
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        return dialog;
    }
}
