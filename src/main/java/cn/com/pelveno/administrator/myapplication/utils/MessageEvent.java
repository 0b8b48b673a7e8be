/*
 * Wraps a single int item code, such as a MessageEventItem constant.
 */
package cn.com.pelveno.administrator.myapplication.utils;

/**
 * 首页模块切换及刷新通知
**/
public class MessageEvent {
    public int item;

    public MessageEvent(int item) {
        this.item = item;
    }
}
