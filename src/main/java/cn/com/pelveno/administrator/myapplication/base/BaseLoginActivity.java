package cn.com.pelveno.administrator.myapplication.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import cn.com.pelveno.administrator.myapplication.activity.LoginActivity;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.BaseSuperActivity;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.Login;
import cn.com.pelveno.administrator.myapplication.toysnews.newsservice.LoginBroadcastReceiver;

/**
 * A screen for signed-in users: without a login it opens the login screen on top of itself. It
 * closes when the login is given up (the login screen's ACTION_LOGIN_FAILED broadcast) and is
 * rebuilt, now with the login, when one succeeds.
 */
public class BaseLoginActivity extends BaseSuperActivity {

    public static final String ACTION_LOGIN_FAILED =
            "cn.com.pelveno.administrator.myapplication.base.BaseLoginActivity.failed";

    private final BroadcastReceiver mFailedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };
    private LoginBroadcastReceiver mLoginReceiver;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerReceiver(mFailedReceiver, new IntentFilter(ACTION_LOGIN_FAILED));
        mLoginReceiver = LoginBroadcastReceiver.getBroadcastReceiver(this, intent -> recreate());
        if (TextUtils.isEmpty(Login.getToken(this))) {
            startActivity(new Intent(this, LoginActivity.class));
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mFailedReceiver);
        unregisterReceiver(mLoginReceiver);
        super.onDestroy();
    }
}
