/*
 * Checks six storage, camera, audio and location permissions once the host activity is created,
 * and asks for all the missing ones in a single request. If the result comes back with any
 * permission denied, it shows a dialog that can't be cancelled. The dialog's positive button opens
 * the system app-settings page, and its negative button just closes it. Pressing back while the
 * dialog is open finishes the host activity.
 */
package cn.com.pelveno.administrator.myapplication.toysnews.newsui;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.List;

public class PermissionsManagerFm extends Fragment
        implements DialogInterface.OnKeyListener, DialogInterface.OnClickListener {
    private final String[] mPermissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};
    private final int REQUEST_PERMISSION = 4526;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        List<String> result = new ArrayList<>();
        for (String permission : mPermissions) {
            if (ActivityCompat.checkSelfPermission(getContext(), permission) != PackageManager.PERMISSION_GRANTED) { //没有权限
                result.add(permission);
            }
        }
        // No request is made when every permission is already granted, so the dialog can only
        // appear after a real request.
        if (result.size() > 0) { //请求权限
            String[] permission = result.toArray(new String[0]);
            requestPermissions(permission, REQUEST_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The dialog is built on every callback but is shown at most once. It appears only for
        // this fragment's request code, at the first denied entry, and the method then returns. An
        // empty result array, as from an interrupted request, shows nothing.
        AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setTitle("提示")
                .setMessage("为了让您更好的使用本应用，请给予读写内存、拍照权限。否则可能会造成程序崩溃！")
                .setPositiveButton("去设置", this)
                .setNegativeButton("确定", this)
                .setOnKeyListener(this)
                .setCancelable(false)
                .create();
        if (requestCode == REQUEST_PERMISSION) {
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    dialog.show();
                    return;
                }
            }
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the negative button just closes the dialog. Every other button value, which here
        // means the positive one, opens settings.
        if (which == DialogInterface.BUTTON_NEGATIVE) { //确定
            dialog.dismiss();
        } else { //去设置
            startSystemPermissions();
        }
    }

    /**
     * 打开系统设置界面,进行系统权限配置
     */
    private void startSystemPermissions() {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Newer platforms use the app-details settings action with a package: URI. FROYO and older
        // use the legacy InstalledAppDetails class, with the package name passed as an extra.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", getActivity().getPackageName());
        }
        startActivityForResult(intent, 100);
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // The dialog is non-cancelable, so back does not close it. Instead back finishes the whole
        // activity, and the key is consumed. Other keys pass through.
        if (keyCode == KeyEvent.KEYCODE_BACK) { //按了返回键
            getActivity().finish();
            return true;
        }
        return false;
    }
}
