package cn.com.pelveno.administrator.myapplication.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;

/**
 * A centered prompt with a title ("提示" unless set), a message or a text field, and cancel/sure
 * buttons. Both buttons are passed to the listener; cancel also closes the dialog, sure leaves
 * closing to the listener.
 */
public class TipDialog extends Dialog {

    private final TextView mTvTitle;
    private final TextView mTvMessage;
    private final EditText mEtContent;
    private final Button mBtnCancel;
    private final Button mBtnSure;

    public TipDialog(Context context, final View.OnClickListener listener) {
        super(context, R.style.Alert_Dialog_Style);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_tip);
        mTvTitle = (TextView) findViewById(R.id.dialog_tv_title);
        mTvMessage = (TextView) findViewById(R.id.dialog_tv_message);
        mEtContent = (EditText) findViewById(R.id.dialog_et_content);
        mBtnCancel = (Button) findViewById(R.id.dialog_btn_cancel);
        mBtnSure = (Button) findViewById(R.id.dialog_btn_sure);
        mBtnCancel.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onClick(v);
            }
        });
        mBtnSure.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(v);
            }
        });
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ScreenUtil.getScreenWidth() - ScreenUtil.dip2px(60);
        getWindow().setAttributes(params);
    }

    public void setTitle(String title) {
        mTvTitle.setText(title);
    }

    public void setMessage(String message) {
        mTvMessage.setText(message);
    }

    /** Shows the message line. */
    public void showTextViewMessage() {
        mTvMessage.setVisibility(View.VISIBLE);
    }

    /** Shows the text field. */
    public void showEditTextView() {
        mEtContent.setVisibility(View.VISIBLE);
    }

    /** The text typed into the field, trimmed. */
    public String getEditTextViewContent() {
        return mEtContent.getText().toString().trim();
    }

    public void setBtnSure(String text) {
        mBtnSure.setText(text);
    }

    public void setBtnCancel(String text) {
        mBtnCancel.setText(text);
    }
}
