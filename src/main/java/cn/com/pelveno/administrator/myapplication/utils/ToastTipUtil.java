/*
 * Shows a short, centered toast that uses a custom layout with an icon and a tip text. init stores
 * the application context, and every later constructor call inflates from it, so init must run
 * before getMake. Each instance owns its own view, but all instances share one static Toast, and
 * each show swaps that instance's view into it.
 */
package cn.com.pelveno.administrator.myapplication.utils;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelveno.administrator.myapplication.R;

/**
 * <pre>
 * desc   :  自定义Toast工具
 * </pre>
 */

public class ToastTipUtil {

    private View mView;
    /**
     * The constructor applies these defaults, and they stay until setTip or setDrawble replaces
     * them.
     */
    private String mTip = "成功";
    @DrawableRes
    private int drawbale = R.mipmap.check_right;

    private ImageView mImg;
    private TextView mTvTip;
    /**
     * The first show creates it, and every instance reuses it after that.
     */
    private static Toast sToast;
    private static Context sContext;

    public ToastTipUtil() {
        mView = LayoutInflater.from(sContext).inflate(R.layout.toast_tip_layout, null);
        mImg = mView.findViewById(R.id.img_photo);
        mTvTip = mView.findViewById(R.id.tv_title);
        mTvTip.setText(mTip);
        mImg.setImageResource(drawbale);
    }

    public static void init(Context ctx) {
        sContext = ctx.getApplicationContext();
    }

    public static ToastTipUtil getMake() {
        return new ToastTipUtil();
    }

    public void show() {
        if (null == sToast) {
            sToast = new Toast(sContext);
        }
        sToast.setView(mView);
        sToast.setDuration(Toast.LENGTH_SHORT);
        sToast.setGravity(Gravity.CENTER, 0, 0);
        sToast.show();
    }

    /**
     * Acts only on a toast that show() has already created and does nothing before that. The next
     * show() sets the gravity back to center.
     */
    public void setGravity(int gravity, int xOffset, int yOffset) {
        if (null != sToast) {
            sToast.setGravity(gravity, xOffset, yOffset);
        }
    }

    public ToastTipUtil setTip(String tip) {
        mTvTip.setText(tip);
        return this;
    }

    public ToastTipUtil setDrawble(@DrawableRes int resid) {
        mImg.setImageResource(resid);
        return this;
    }
}
