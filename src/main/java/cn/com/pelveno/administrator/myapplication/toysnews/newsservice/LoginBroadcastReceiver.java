/*
 * Carries a login-success event through a broadcast with a fixed action string.
 * getBroadcastReceiver creates a receiver, attaches the listener and registers it on the given
 * context. sendLoginSuccessReceiver sends that action, and onReceive forwards the intent to the
 * listener when one is set. The returned receiver stays registered until the caller unregisters
 * it.
 */
package cn.com.pelveno.administrator.myapplication.toysnews.newsservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 登录成功发送广播
 */
public class LoginBroadcastReceiver extends BroadcastReceiver {
    /**
     * Used both to send and to filter, so sender and receiver only meet through this constant.
     */
    private static final String ACTION_LOGIN_SUCCESS = "action_login_success";

    public static LoginBroadcastReceiver getBroadcastReceiver(final Context context, ActionListener listener) {
        LoginBroadcastReceiver broadcastReceiver = new LoginBroadcastReceiver();
        broadcastReceiver.setActionListener(listener);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_LOGIN_SUCCESS);
        context.registerReceiver(broadcastReceiver, filter);
        return broadcastReceiver;
    }

    public static void sendLoginSuccessReceiver(Context context) {
        Intent intent = new Intent(ACTION_LOGIN_SUCCESS);
        context.sendBroadcast(intent);
    }

    public ActionListener mActionListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        // A receiver with no listener receives the broadcast and does nothing.
        if (mActionListener != null) {
            mActionListener.onLoginReceive(intent);
        }
    }

    public LoginBroadcastReceiver setActionListener(ActionListener actionListener) {
        mActionListener = actionListener;
        return this;
    }

    public interface ActionListener {
        void onLoginReceive(Intent intent);
    }
}
