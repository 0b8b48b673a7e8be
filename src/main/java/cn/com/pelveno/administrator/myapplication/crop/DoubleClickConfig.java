package cn.com.pelveno.administrator.myapplication.crop;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Tells single taps from double taps on a view: a second tap within the double-tap time is a
 * double tap, otherwise the tap is reported as single once that time has passed.
 */
public class DoubleClickConfig {

    public interface OnDoubleClickListener {
        void OnSingleClick(View view);

        void OnDoubleClick(View view);
    }

    public static void registerDoubleClickListener(View view, final OnDoubleClickListener listener) {
        final Handler handler = new Handler(Looper.getMainLooper());
        view.setOnClickListener(new View.OnClickListener() {
            private Runnable mPendingSingle;

            @Override
            public void onClick(final View v) {
                if (mPendingSingle != null) {
                    handler.removeCallbacks(mPendingSingle);
                    mPendingSingle = null;
                    listener.OnDoubleClick(v);
                } else {
                    mPendingSingle = () -> {
                        mPendingSingle = null;
                        listener.OnSingleClick(v);
                    };
                    handler.postDelayed(mPendingSingle, ViewConfiguration.getDoubleTapTimeout());
                }
            }
        });
    }
}
