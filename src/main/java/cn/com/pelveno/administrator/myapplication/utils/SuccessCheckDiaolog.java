/*
 * Builds a centered dialog from an inflated layout that holds an image, a title, a remark text and
 * one confirm button, and lets callers fill those views through chained setters. The constructor
 * inflates the layout and hands it to initView. initView caches the views, hooks up the button and
 * sizes the window, so every setter works right after construction. Pressing the button runs the
 * caller's listener and then dismisses the dialog.
 */
package cn.com.pelveno.administrator.myapplication.utils;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;

public class SuccessCheckDiaolog extends Dialog {
    private ImageView mImgView;
    private TextView mTvTitle;
    private TextView mTvRemark;
    private Button mBtnSumbit;

    /**
     * May be null, in which case the button only dismisses the dialog.
     */
    private View.OnClickListener mListener;

    public SuccessCheckDiaolog(@NonNull Context context, View.OnClickListener listener) {
        super(context, R.style.Alert_Dialog_Style);
        mListener = listener;
        View view = LayoutInflater.from(context).inflate(R.layout.widget_dialog_tip1, null);
        setContentView(view);
        initView(view);
    }

    private void initView(View view) {
        mImgView = view.findViewById(R.id.image);
        mTvTitle = view.findViewById(R.id.tv_title);
        mTvRemark = view.findViewById(R.id.tv_message);
        mBtnSumbit = view.findViewById(R.id.dialog_btn_sure);
        mBtnSumbit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    mListener.onClick(v);
                }
                // The listener runs before dismiss(), so it still sees the dialog showing.
                dismiss();
            }
        });

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        params.alpha = 1.0f;
        // The width comes from ScreenUtil.getScreenWidth() and replaces any width set by the style
        // or layout.
        params.width = ScreenUtil.getScreenWidth();
        window.setAttributes(params);
    }

    public SuccessCheckDiaolog setDrawable(@DrawableRes int src) {
        mImgView.setImageResource(src);
        return this;
    }

    /**
     * Only calls with a String reach this overload. A plain CharSequence goes to Dialog.setTitle,
     * which sets the window title and not this text view.
     */
    public SuccessCheckDiaolog setTitle(String title) {
        mTvTitle.setText(title);
        return this;
    }

    public SuccessCheckDiaolog setRemark(String remark) {
        mTvRemark.setText(remark);
        return this;
    }

    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE, as do the other
     * visibility setters.
     */
    public SuccessCheckDiaolog setDrawableVisibility(int visibility) {
        mImgView.setVisibility(visibility);
        return this;
    }

    public SuccessCheckDiaolog setTitleVisibility(int visibility) {
        mTvTitle.setVisibility(visibility);
        return this;
    }

    public SuccessCheckDiaolog setRemarkVisibility(int visibility) {
        mTvRemark.setVisibility(visibility);
        return this;
    }
}
