/*
 * Single no-argument callback asking the implementer to refresh its UI.
 */
package cn.com.pelveno.administrator.myapplication.interfaces;

public interface OnUpdateDataListener {
    void updateUi();
}
