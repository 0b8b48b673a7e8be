/*
 * Callback pair: onConfirm receives an int position, and onCancle takes no arguments.
 */
package cn.com.pelveno.administrator.myapplication.utils;

public interface IshopCartListener {
    void onConfirm(int position);
    void onCancle();
}
