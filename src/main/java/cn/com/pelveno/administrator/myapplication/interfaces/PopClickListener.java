/*
 * Two no-argument callbacks for a popup offering a scan action and a photo action.
 */
package cn.com.pelveno.administrator.myapplication.interfaces;

public interface PopClickListener {
    void onScan();

    void onPhoto();
}
