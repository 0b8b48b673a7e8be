/*
 * Confirmation dialog that slides up from the bottom with a submit and a cancel button. The window
 * is set up in onCreateDialog, then made full width with a transparent background in onStart.
 * Submit calls the optional OnResultListener and then dismisses, while cancel only dismisses. On
 * devices judged to have an on-screen navigation bar, a spacer is sized to that bar's height so
 * the buttons sit above it.
 */
package cn.com.pelveno.administrator.myapplication.toysnews.newsui;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Space;

import java.lang.reflect.Method;

import cn.com.pelveno.administrator.myapplication.R;

public class DelFragmentDialog extends DialogFragment implements View.OnClickListener {

    private OnResultListener onResultListener;
    public  DelFragmentDialog(){

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Tapping outside cancels the dialog, and the title bar is removed so only the inflated
        // layout shows.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        // This background is replaced with a transparent one in onStart.
        window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#f9f9f9")));
        window.getAttributes().windowAnimations = R.style.PopAnimation; // 添加动画
        WindowManager.LayoutParams lp = window.getAttributes();
        // Bottom gravity, together with the full width set in onStart, places the dialog along the
        // bottom edge.
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_buttom_del, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if(checkDeviceHasNavigationBar(getContext())){
            // The spacer takes the navigation bar's pixel height, with a fixed width of 10.
            Space space = view.findViewById(R.id.spacer);
            space.setLayoutParams(new LinearLayout.LayoutParams(10,getNavigationBarHeight(getContext())));
        }
         view.findViewById(R.id.btn_sumbit).setOnClickListener(this);
         view.findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        window.setBackgroundDrawableResource(R.color.transparent);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Set in onStart because the dialog window exists by then. The window fills the width and
        // takes only the height of its content.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_cancel:
                 dismiss();
               break;
            case R.id.btn_sumbit:
                // With no listener set, submit just closes the dialog.
                if(onResultListener != null){
                    onResultListener.onResutl();
                }
                dismiss();
                break;
        }
    }
    /**
     * Returns this so the listener can be set in the same chain that calls show.
     */
    public DelFragmentDialog setOnResultListener(OnResultListener listener){
         this.onResultListener = listener;
         return this;
    }
    public interface OnResultListener{
        void onResutl();
    }

    public DelFragmentDialog show(FragmentManager fm) {
        // A fixed tag is used, so every instance is added to the FragmentManager under the same
        // name.
        show(fm, "DelFragmentDialog");
        return this;
    }

    private boolean checkDeviceHasNavigationBar(Context context) {
        boolean hasNavigationBar = false;
        Resources rs = context.getResources();
        // Starts from the framework's config_showNavigationBar boolean, and stays false if that
        // resource is missing.
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }
        try {
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            // The system property read by reflection can override the resource. "1" forces false,
            // "0" forces true, and any other value keeps the resource result.
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {

        }
        return hasNavigationBar;
    }
    /** 获取底部虚拟导航键高度*/
    private int getNavigationBarHeight(Context context) {
        int navigationBarHeight = 0;
        Resources rs = context.getResources();
        int id = rs.getIdentifier("navigation_bar_height", "dimen", "android");
        // Returns 0 when the dimension resource is missing or when no navigation bar is detected.
        if (id > 0 && checkDeviceHasNavigationBar(context)) {
            navigationBarHeight = rs.getDimensionPixelSize(id);
        }
        return navigationBarHeight;
    }
}
