package cn.com.pelveno.administrator.myapplication.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import cn.com.pelveno.administrator.myapplication.R;

/**
 * Bottom sheet offering "take a photo" (R.id.tv_camera) or "pick from the album" (R.id.tv_photo).
 * Any tap closes it; the two choices are passed to the listener.
 */
public class SelectPhotoDialog extends Dialog implements View.OnClickListener {

    private final View.OnClickListener mListener;

    public SelectPhotoDialog(Context context, View.OnClickListener listener) {
        super(context, R.style.MyBaseDialogStyleBottom);
        mListener = listener;
        setContentView(R.layout.dialog_select_photo);
        findViewById(R.id.tv_camera).setOnClickListener(this);
        findViewById(R.id.tv_photo).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v.getId() != R.id.tv_cancel && mListener != null) {
            mListener.onClick(v);
        }
    }
}
