/*
 * Builds a wrap-content popup from the pop_up_window_view layout and shows it below an anchor
 * view. Its two text items forward taps to a PopClickListener that is set after construction. Each
 * tap reads the listener field at the moment it happens, so the listener can be attached or
 * replaced at any time.
 */
package cn.com.pelveno.administrator.myapplication.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.interfaces.PopClickListener;

public class SelcetPopuwindow extends PopupWindow {

    private TextView tv_shop, tv_goods;
    private View conentView;
    private Context context;
    private PopClickListener mListener;

    public void setPopClickListener(PopClickListener mListener) {
        this.mListener=mListener;
    }

    public SelcetPopuwindow(final Activity context) {
        this.context = context;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.pop_up_window_view, null);
        int h = context.getWindowManager().getDefaultDisplay().getHeight();
        int w = context.getWindowManager().getDefaultDisplay().getWidth();
        // 设置SelectPicPopupWindow的View
        this.setContentView(conentView);
        // 设置SelectPicPopupWindow弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置SelectPicPopupWindow弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置SelectPicPopupWindow弹出窗体可点击
        this.setFocusable(true);
        // Outside touch is paired with a background drawable so that taps outside the window can
        // dismiss it.
        this.setOutsideTouchable(true);
        this.setBackgroundDrawable(new BitmapDrawable());

        // 刷新状态
        this.update();

        tv_shop = (TextView) conentView
                .findViewById(R.id.tv_shop);
        tv_goods = (TextView) conentView
                .findViewById(R.id.tv_goods);
        // The tv_goods item triggers onScan and tv_shop triggers onPhoto; a tap before any
        // listener is set does nothing.
        tv_goods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener!=null){
                    mListener.onScan();
                }
            }
        });
        tv_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener!=null){
                    mListener.onPhoto();
                }
            }
        });
    }

    public void showPopupWindow(View parent) {
        // The x offset is the anchor's layout-param width, which becomes a negative constant when
        // the anchor uses MATCH_PARENT (-1) or WRAP_CONTENT (-2); the y offset is one pixel.
        this.showAsDropDown(parent, parent.getLayoutParams().width, 1);
        System.out.println("showAtLocation");
    }

}
