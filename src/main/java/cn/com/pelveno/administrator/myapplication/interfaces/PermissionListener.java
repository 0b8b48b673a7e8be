package cn.com.pelveno.administrator.myapplication.interfaces;

import java.util.List;

/**
 * Permission request result: onGranted with no arguments, or onDenied with the denied permission
 * names.
 */
public interface PermissionListener {

    void onGranted();

    void onDenied(List<String> deniedPermissions);
}
