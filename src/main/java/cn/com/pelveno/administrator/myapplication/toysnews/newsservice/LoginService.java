/*
 * Service with no behaviour of its own: onBind returns null, so clients cannot bind to it. The
 * lint check about manifest registration is suppressed.
 */
package cn.com.pelveno.administrator.myapplication.toysnews.newsservice;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

@SuppressLint("Registered")
public class LoginService extends Service {
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
