package cn.com.pelveno.administrator.myapplication.toysnews.newsbase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.ColorRes;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.ActionBar;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;

import java.lang.ref.WeakReference;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.interfaces.PermissionListener;

/**
 * Base of the app's screens: tool bar, status bar colour, toasts, text helpers and the slide
 * animation used between screens.
 */
public class BaseSuperActivity extends AppCompatActivity {

    private static final int PERMISSION_REQUEST = 1;
    private static WeakReference<Activity> sTopActivity;
    private static PermissionListener sPermissionListener;

    protected LocalBroadcastManager localBroadcastManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        sTopActivity = new WeakReference<>(this);
    }

    /** Asks the screen in front for the permissions not yet granted, then tells the listener. */
    public static void requestRunTimePermission(String[] permissions, PermissionListener listener) {
        Activity activity = sTopActivity == null ? null : sTopActivity.get();
        if (activity == null) {
            return;
        }
        List<String> needed = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                needed.add(permission);
            }
        }
        if (needed.isEmpty()) {
            listener.onGranted();
        } else {
            sPermissionListener = listener;
            ActivityCompat.requestPermissions(activity, needed.toArray(new String[0]), PERMISSION_REQUEST);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PERMISSION_REQUEST || sPermissionListener == null) {
            return;
        }
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        PermissionListener listener = sPermissionListener;
        sPermissionListener = null;
        if (grantResults.length > 0 && denied.isEmpty()) {
            listener.onGranted();
        } else {
            listener.onDenied(denied);
        }
    }

    /** This device's id (Android's ANDROID_ID), which the backend is given with each sign-in. */
    public static String getDeviceId_2() {
        return Settings.Secure.getString(cn.com.pelveno.administrator.myapplication.base.BaseApplication.getContext()
                .getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** Whether the device shows an on-screen navigation bar (it has no menu and back keys). */
    public boolean hasNavigationBar() {
        return !ViewConfiguration.get(this).hasPermanentMenuKey() && !KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
    }

    public void closeKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public Context getContext() {
        return this;
    }

    /** Uses the Toolbar with this id as the action bar; its navigation arrow goes back. */
    public void setSupportActionBar(@IdRes int toolbarId) {
        Toolbar toolbar = (Toolbar) findViewById(toolbarId);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
    }

    /** As {@link #setSupportActionBar(int)}, with the given navigation icon (0: none). */
    public void setSupportActionBar(@IdRes int toolbarId, int navigationIcon) {
        setSupportActionBar(toolbarId);
        Toolbar toolbar = (Toolbar) findViewById(toolbarId);
        if (navigationIcon == 0) {
            toolbar.setNavigationIcon(null);
        } else {
            toolbar.setNavigationIcon(navigationIcon);
        }
    }

    /**
     * Whether a slide back may close this screen. The screens have no slide-back gesture, so there
     * is nothing for the setting to act on.
     */
    public void setSlideBackFinish(boolean slideBackFinish) {
    }

    /** Lays the content out under a transparent status bar; false where the system can't (below API 21). */
    public boolean setScreenFull() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return false;
        }
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        return true;
    }

    /** A back button's click: the same as the back key. */
    public void onBackPressed(View view) {
        onBackPressed();
    }

    public FragmentTransaction getFragmentTransaction() {
        return getSupportFragmentManager().beginTransaction();
    }

    public void setStatusBarColor(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(color);
        }
    }

    public void setStatusBarColorRes(@ColorRes int colorRes) {
        setStatusBarColor(getDrawableColor(colorRes));
    }

    public int getDrawableColor(@ColorRes int colorRes) {
        return ContextCompat.getColor(this, colorRes);
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public TextView setText(@IdRes int id, CharSequence text) {
        TextView textView = (TextView) findViewById(id);
        textView.setText(text);
        return textView;
    }

    public TextView setText(@IdRes int id, int number) {
        return setText(id, String.valueOf(number));
    }

    public String getEditText(EditText editText) {
        return editText.getText().toString().trim();
    }

    public int dp2px(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void callPhone(String phone) {
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    /** The first IPv4 address of this device that is not a loopback one, or "" without one. */
    public String getPhoneIp() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            return "";
        }
        return "";
    }

    /** Signs the user up for chat if needed, then signs in; the chat password is the name + "123456". */
    public void easeRegisterOrLogin(String userName) {
        new Thread(() -> {
            try {
                EMClient.getInstance().createAccount(userName, userName + "123456");
            } catch (HyphenateException e) {
                // Already signed up: go on and sign in.
            }
            EMClient.getInstance().login(userName, userName + "123456", new EMCallBack() {
                @Override
                public void onSuccess() {
                    EMClient.getInstance().groupManager().loadAllGroups();
                    EMClient.getInstance().chatManager().loadAllConversations();
                }

                @Override
                public void onError(int code, String message) {
                }

                @Override
                public void onProgress(int progress, String status) {
                }
            });
        }).start();
    }

    public void startActivity(Class<?> cls) {
        startAnimationActivity(new Intent(this, cls), true);
    }

    public void startActivity(Intent intent, boolean animation) {
        startAnimationActivity(intent, animation);
    }

    /** Starts a screen, sliding it in from the right when animation is true. */
    public void startAnimationActivity(Intent intent, boolean animation) {
        startActivity(intent);
        if (animation) {
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    public void startAnimationActivityForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    public void startActivityForResult(Intent intent, int requestCode, boolean animation) {
        startActivityForResult(intent, requestCode);
        if (animation) {
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    /** Closes this screen, sliding it out to the right. */
    public void finishAnimationActivity() {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
