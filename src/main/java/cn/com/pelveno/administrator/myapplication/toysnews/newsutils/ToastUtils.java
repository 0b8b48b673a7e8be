package cn.com.pelveno.administrator.myapplication.toysnews.newsutils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import cn.com.pelveno.administrator.myapplication.base.BaseApplication;

/**
 * Short toasts on the application context, shown on the main thread whatever thread asks;
 * a new message replaces the one still showing.
 */
public class ToastUtils {
    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    private static Toast sToast;

    public static void show(final String msg) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            sHandler.post(() -> show(msg));
            return;
        }
        if (sToast != null) {
            sToast.cancel();
        }
        sToast = Toast.makeText(BaseApplication.getContext(), msg, Toast.LENGTH_SHORT);
        sToast.show();
    }
}
