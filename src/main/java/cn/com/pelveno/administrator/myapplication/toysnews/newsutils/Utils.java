package cn.com.pelveno.administrator.myapplication.toysnews.newsutils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Helpers of the news screens: dialogs, network state, image decoding and names.
 */
public class Utils {

    /** A loading dialog (a spinner) that the back key or an outside tap does not close. */
    public static AlertDialog createDialog(Context context) {
        FrameLayout frame = new FrameLayout(context);
        ProgressBar progressBar = new ProgressBar(context);
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        frame.setPadding(padding, padding, padding, padding);
        frame.addView(progressBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return new AlertDialog.Builder(context).setView(frame).setCancelable(false).create();
    }

    /**
     * A confirm dialog, not yet shown: the positive button goes to the listener, the negative one
     * only closes it.
     */
    public static Dialog createNormalDialog(Context context, String title, String message, String positive,
                                            String negative, DialogInterface.OnClickListener listener) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positive, listener)
                .setNegativeButton(negative, null)
                .create();
    }

    /** True when the device has a connected network. */
    public static boolean isNetWorkConn(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Writes a number with letters instead of digits (0 is 'a' ... 9 is 'j'), e.g. 12 gives "bc". */
    public static String numToLetter(long num) {
        String digits = String.valueOf(num);
        StringBuilder sb = new StringBuilder();
        for (char c : digits.toCharArray()) {
            sb.append(c >= '0' && c <= '9' ? (char) ('a' + (c - '0')) : c);
        }
        return sb.toString();
    }

    /**
     * Decodes an image file, reading only every sampleSize-th pixel in each direction
     * (0 or 1 decodes it at full size).
     */
    public static Bitmap img2Compress(String path, int sampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }
}
