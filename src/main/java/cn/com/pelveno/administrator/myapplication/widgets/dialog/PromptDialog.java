/*
 * Wraps a plain Dialog to show an optional title, message and up to two buttons. The constructor
 * inflates the layout, narrows the window and hides every part. Each setter reveals the part it
 * fills and returns this, so calls chain and end with show(). Button clicks pass the dialog and
 * BUTTON_NEGATIVE or BUTTON_POSITIVE to the caller's DialogInterface listener, then dismiss. The
 * setMessage overloads that take a listener build a yes/no confirmation.
 */
package cn.com.pelveno.administrator.myapplication.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;

/**
 * 用于提示内容的弹窗。
 */
public class PromptDialog {

    private final Dialog mDialog;
    private TextView mTvTitle;
    private TextView mTvMessage;
    private Button mBtnNegative;
    private Button mBtnPositive;
    private Context mContext;

    /**
     * These mirror the DialogInterface constants and are passed as the which argument of button
     * callbacks.
     */
    public static final int BUTTON_NEGATIVE = DialogInterface.BUTTON_NEGATIVE;
    public static final int BUTTON_POSITIVE = DialogInterface.BUTTON_POSITIVE;


    /**
     * Uses the context of the given view, and the next constructor uses the fragment's context.
     */
    public PromptDialog(View view) {
        this(view.getContext());
    }

    public PromptDialog(Fragment fragment) {
        this(fragment.getContext());
    }

    public PromptDialog(@NonNull Context context) {
        mContext = context;
        mDialog = new Dialog(mContext);

        // The title feature must be removed before setContentView, since window features cannot
        // change once content is set.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.dialong_prompt);
        // 修改弹框的宽度
        WindowManager.LayoutParams layoutParams = mDialog.getWindow().getAttributes();
        // The width is in raw pixels, not dp. For example, a 1080 px wide screen gives a 1020 px
        // dialog.
        layoutParams.width = context.getResources().getDisplayMetrics().widthPixels - 60;
        mDialog.getWindow().setAttributes(layoutParams);

        mTvTitle = (TextView) mDialog.findViewById(R.id.tv_title);
        mTvMessage = (TextView) mDialog.findViewById(R.id.tv_message);

        mBtnNegative = (Button) mDialog.findViewById(R.id.btn_negative);
        mBtnPositive = (Button) mDialog.findViewById(R.id.btn_positive);

        // GONE lets the title take no space until it is set. The message and buttons are
        // INVISIBLE, so they keep their layout space while hidden.
        mTvTitle.setVisibility(View.GONE);
        mTvMessage.setVisibility(View.INVISIBLE);
        mBtnNegative.setVisibility(View.INVISIBLE);
        mBtnPositive.setVisibility(View.INVISIBLE);

    }

    public PromptDialog setTitle(CharSequence title) {
        // Each setter skips silently if its view was not found in the layout.
        if (mTvTitle != null) {
            mTvTitle.setVisibility(View.VISIBLE);
            mTvTitle.setText(title);
        }
        return this;
    }

    // 设置提示信息
    public PromptDialog setMessage(CharSequence message) {
        if (mTvMessage != null) {
            mTvMessage.setVisibility(View.VISIBLE);
            mTvMessage.setText(message);
        }

        return this;
    }

    public PromptDialog setNegativeButton(CharSequence text, final DialogInterface.OnClickListener onClick) {
        if (mBtnNegative != null) {
            mBtnNegative.setVisibility(View.VISIBLE);
            mBtnNegative.setText(text);
            mBtnNegative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null listener is allowed. The click then only dismisses the dialog.
                    if (onClick != null) {
                        onClick.onClick(mDialog, BUTTON_NEGATIVE);
                    }
                    mDialog.dismiss();
                }
            });
        }

        return this;
    }

    public PromptDialog setPositiveButton(CharSequence text, final DialogInterface.OnClickListener onClick) {
        if (mBtnPositive != null) {
            mBtnPositive.setVisibility(View.VISIBLE);
            mBtnPositive.setText(text);
            mBtnPositive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClick != null) {
                        onClick.onClick(mDialog, BUTTON_POSITIVE);
                    }
                    mDialog.dismiss();
                }
            });
        }

        return this;
    }

    public PromptDialog setPositiveButton(@StringRes int id, final DialogInterface.OnClickListener onClick) {
        // getText with a default returns "" instead of throwing when the id has no text.
        setPositiveButton(mContext.getResources().getText(id, ""), onClick);
        return this;
    }

    public PromptDialog setNegativeButton(@StringRes int id, final DialogInterface.OnClickListener onClick) {
        setNegativeButton(mContext.getResources().getText(id, ""), onClick);
        return this;
    }

    public PromptDialog setCancelable(boolean cancelable) {
        // Controls whether the back key can close the dialog.
        mDialog.setCancelable(cancelable);
        return this;
    }

    public PromptDialog setCanceledOnTouchOutside(boolean cancel) {
        mDialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public PromptDialog show() {
        mDialog.show();
        return this;
    }

    public PromptDialog setMessage(String message, final DialogInterface.OnClickListener onPositive) {
        setMessage(message);
        // "是" carries the caller's listener. "否" has none, so it just closes the dialog.
        setPositiveButton("是", onPositive);
        setNegativeButton("否", null);

        return this;
    }

    public PromptDialog setMessage(@StringRes int id, final DialogInterface.OnClickListener onPositive) {
        // Unlike the button overloads, getString throws if the id is not found.
        setMessage(mContext.getResources().getString(id), onPositive);
        return this;
    }
}
