package cn.com.pelveno.administrator.myapplication.base;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.interfaces.PermissionListener;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.BaseSuperActivity;

/**
 * A screen built from its layout under a title bar: getLayoutResID gives the layout, then
 * initView, initListener and initData run. The title bar shows once setTitle is called.
 */
public abstract class BaseActivity extends BaseSuperActivity implements View.OnClickListener {

    private static final int PERMISSION_REQUEST = 1;
    private static WeakReference<Activity> sTopActivity;
    private static PermissionListener sPermissionListener;

    private View mTitleBar;
    private TextView mTvTitle;

    @LayoutRes
    public abstract int getLayoutResID();

    public abstract void initView();

    public abstract void initListener();

    public abstract void initData();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = (LinearLayout) getLayoutInflater().inflate(R.layout.activity_base, null);
        mTitleBar = root.findViewById(R.id.base_title_bar);
        mTvTitle = (TextView) root.findViewById(R.id.base_tv_title);
        root.findViewById(R.id.base_btn_back).setOnClickListener(v -> finishAnimationActivity());
        getLayoutInflater().inflate(getLayoutResID(), root, true);
        setContentView(root);
        initView();
        initListener();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        sTopActivity = new WeakReference<>(this);
    }

    /** Clicks on views that have this as their listener go to {@link #onClick(View, int)}. */
    @Override
    public void onClick(View v) {
        onClick(v, v.getId());
    }

    /** A click on the view with the given id. */
    public void onClick(View v, int id) {
    }

    public void setTitle(String title) {
        mTitleBar.setVisibility(View.VISIBLE);
        mTvTitle.setText(title);
    }

    public <T extends View> T findView(@IdRes int id) {
        return findViewById(id);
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
        if (denied.isEmpty()) {
            listener.onGranted();
        } else {
            listener.onDenied(denied);
        }
    }
}
