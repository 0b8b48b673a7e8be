package cn.com.pelveno.administrator.myapplication.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.squareup.picasso.Picasso;

import java.io.IOException;

public class UploadImageThread extends Thread {

    public interface UploadComplete {
        void onComplete(Bitmap result);
    }

    private Context mContext;
    private String mPath;
    private UploadComplete mUploadComplete;

    /**
     * The path is turned into a URL here, once, at construction.
     */
    public UploadImageThread(Context context, String path, UploadComplete uploadComplete) {
        mContext = context;
        mPath = ImageUtils.getInstance().getUrl(path);
        mUploadComplete = uploadComplete;
    }

    @Override
    public void run() {
        try {
            // Picasso's get() blocks, so it runs on this thread. The result is posted to the main
            // looper. On IOException the callback is called with null.
            Bitmap bitmap = Picasso.with(mContext).load(mPath).get();
            new Handler(Looper.getMainLooper())
                    .post(() -> mUploadComplete.onComplete(bitmap));
        } catch (IOException e) {
            e.printStackTrace();
            new Handler(Looper.getMainLooper())
                    .post(() -> mUploadComplete.onComplete(null));
        }
    }
}
