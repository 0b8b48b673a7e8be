/*
 * Centered, full-screen-width confirmation dialog inflated from pay_dialog_tip, which cannot be
 * closed by touching outside it. Its title area starts hidden and only appears after setTitle. The
 * cancel button dismisses the dialog, while the sure button only forwards the click to the
 * listener given to the constructor. The constructor binds all views, so every setter can be
 * called straight after construction to change texts, colors, visibility, enabled state or
 * content.
 */
package cn.com.pelveno.administrator.myapplication.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;

public class PayDialog extends Dialog {

    private RelativeLayout mLlTitle;
    private LinearLayout mLlContent;
    private TextView mTvTitle;
    private EditText et_content;
    private Button mBtnCancel, mBtnSure;
    private View.OnClickListener mListener;
    private ImageView dialog_por_line;
    private Context mContext;

    /**
     * The listener may be null, in which case sure does nothing. The dialog never dismisses itself
     * on sure, so the listener must do it.
     */
    public PayDialog(Context context, View.OnClickListener l) {
        super(context, R.style.Alert_Dialog_Style);
        this.mListener = l;
        this.mContext = context;
        init(context);
    }

    private void init(Context context) {
        setCanceledOnTouchOutside(false);
        View v = View.inflate(context, R.layout.pay_dialog_tip, null);
        setContentView(v);
        // Binds the views through the overloaded init(View); the content view must already be set
        // so findViewById can find them.
        init(v);
    }



    /**
     * 只保留取消按钮：隐藏确定按钮和分隔线，并修改取消按钮文本
     * @param cacelText 取消按钮文本
     * @param sure 未使用
     */
    public void setCacel(String cacelText, String sure) {
        dialog_por_line.setVisibility(View.GONE);
        mBtnSure.setVisibility(View.GONE);
        mBtnCancel.setText(cacelText);
    }

    private void init(View v) {

        mLlTitle = (RelativeLayout) v.findViewById(R.id.ll_title);
        // The title row stays hidden until setTitle is called.
        mLlTitle.setVisibility(View.GONE);
        mLlContent = (LinearLayout) v.findViewById(R.id.ll_content);
        mTvTitle = (TextView) v.findViewById(R.id.tv_title);
        et_content = (EditText) v.findViewById(R.id.et_content);
        mBtnCancel = (Button) v.findViewById(R.id.dialog_btn_cancel);
        mBtnSure = (Button) v.findViewById(R.id.dialog_btn_sure);
        dialog_por_line = (ImageView) v.findViewById(R.id.dialog_por_line);

        mBtnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClick(v);
                }
            }
        });
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Centers the window at full opacity, with its width taken from ScreenUtil's screen width.
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        params.alpha = 1.0f;
        params.width = ScreenUtil.getScreenWidth();
        window.setAttributes(params);
    }


    /**
     * 设置对话框标题
     */
    public void setTitle(String title) {
        // Overloads Dialog.setTitle(CharSequence) for String arguments. Showing the title also
        // turns the content area's background white.
        mLlTitle.setVisibility(View.VISIBLE);
        mTvTitle.setText(title);
        mLlContent.setBackgroundColor(Color.WHITE);
    }

    /**
     * 设置对话输入文字框
     */
    public void showEditTextView() {
        et_content.setVisibility(View.VISIBLE);
    }

    /**
     * 返回对话输入文字框内容
     */
    public String getEditTextViewContent(){
        // The text is trimmed, so an empty or blank field returns "".
        return   et_content.getText().toString().trim();
    }

    /**
     * 设置确定按钮上的文本
     */
    public void setBtnSure(String str) {
        mBtnSure.setText(str);
    }

    /**
     * 设置取消按钮上的文本
     */
    public void setBtnCancel(String str) {
        mBtnCancel.setText(str);
    }

    /**
     * 设置取消按钮显示与隐藏
     */
    public void setBtnCancelVisible(int visible) {
        mBtnCancel.setVisibility(visible);
        // The sure button's background switches with the cancel button's visibility. Only GONE
        // selects the bottom-corner drawable; INVISIBLE keeps the right-corner one.
        if (visible == View.GONE) {
            mBtnSure.setBackgroundResource(R.drawable.selector_btn_white_bottom_corner);
        } else {
            mBtnSure.setBackgroundResource(R.drawable.selector_btn_white_right_corner);
        }
    }


    /**
     * 设置标题的颜色
     */
    public void setTitleColor(int color) {
        mTvTitle.setTextColor(color);
    }

    /**
     * 设置确定按钮上的颜色
     */
    public void setBtnSureColor(int color) {
        mBtnSure.setTextColor(color);
    }

    /**
     * 设置取消按钮上的颜色
     */
    public void setBtnCalcelColor(int color) {
        mBtnCancel.setTextColor(color);
    }

    /**
     * 设置自定义的view到dialog中
     */
    public void setCustomContentView(View customView) {
        // Removes every existing child of the content area before adding the custom view.
        mLlContent.removeAllViews();
        mLlContent.addView(customView);
    }

    /**
     * 设置确定按钮可不可用
     */
    public void setBtnSureEnable(boolean able) {
        // Disabling turns the text light_black. Enabling again does not restore the earlier color,
        // so call setBtnSureColor afterwards if needed.
        mBtnSure.setEnabled(able);
        //不可用时,颜色变为黑色
        if (!able)
            mBtnSure.setTextColor(mContext.getResources().getColor(R.color.light_black));

    }

    /**
     * 设置取消按钮可不可用
     */
    public void setBtnCancelEnable(boolean enable) {
        mBtnCancel.setEnabled(enable);
        if (!enable)
            mBtnCancel.setTextColor(mContext.getResources().getColor(R.color.light_black));

    }


    /**
     * Hides cancel without changing sure's background, unlike setBtnCancelVisible(View.GONE).
     */
    public void setBtnCancelHidden(){
        mBtnCancel.setVisibility(View.GONE);
    }
}
