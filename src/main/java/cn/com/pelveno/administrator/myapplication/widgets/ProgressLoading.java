package cn.com.pelveno.administrator.myapplication.widgets;

import android.app.Dialog;
import android.content.Context;

import cn.com.pelveno.administrator.myapplication.R;

/**
 * A small "loading" dialog that the user cannot close by touching outside it.
 */
public class ProgressLoading extends Dialog {

    public ProgressLoading(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.widget_progress_loading);
        setCanceledOnTouchOutside(false);
    }

    public void showLoading() {
        if (!isShowing()) {
            show();
        }
    }

    public void hideLoading() {
        if (isShowing()) {
            dismiss();
        }
    }
}
