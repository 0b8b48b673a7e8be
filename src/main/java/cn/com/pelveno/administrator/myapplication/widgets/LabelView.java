/*
 * Builds a horizontal row of two text views in code: a label that sizes to its own text and a
 * content view that takes the remaining width, both aligned to the bottom. The constructor reads
 * the styled XML attributes once to set colours, sizes, text, left margin and alignment. The
 * public setters later change those same two child views directly. The text setters ignore empty
 * input so the existing text stays, while setContentVisibility instead hides the whole row when
 * given empty text.
 */
package cn.com.pelveno.administrator.myapplication.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;

/**
 * Both child views are created in the constructor and never replaced, so every setter relies on
 * them being present.
 */
public class LabelView extends LinearLayout {
    //内容控件
    private TextView mTvContent;

    //标签控件
    private TextView mTvLabel;

    /**
     * 构造函数
     *
     * @param context 控件上下文
     */
    public LabelView(Context context) {
        // Delegates with null attributes, so every styled value takes its default: #666666 for
        // both colours, 12sp for both sizes, no left margin and no alignment override.
        this(context, null);
    }

    /**
     * 构造函数
     *
     * @param context 控件上下文
     * @param attrs   控件属性
     */
    public LabelView(Context context, @Nullable AttributeSet attrs) {
        // Sizes from XML come back in px; 0 means unset and later falls back to 12sp.
        super(context, attrs);
        //获取控件属性
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LabelView);
        // Shared fallback colour for label and content text when their colour attributes are
        // absent.
        int colorTextDefault = Color.parseColor("#666666");
        //标签控件文本
        String labelText = typedArray.getString(R.styleable.LabelView_labelText);
        //标签控件文本颜色
        int labelTextColor = typedArray.getColor(R.styleable.LabelView_labelTextColor, colorTextDefault);
        //标签控件文本大小
        float labelTextSize = typedArray.getDimension(R.styleable.LabelView_labelTextSize, 0);
        //内容控件文本
        String contentText = typedArray.getString(R.styleable.LabelView_contentText);
        //内容控件文本颜色
        int contentTextColor = typedArray.getColor(R.styleable.LabelView_contentTextColor, colorTextDefault);
        //内容控件文本大小
        float contentTextSize = typedArray.getDimension(R.styleable.LabelView_contentTextSize, 0);
        //内容控件左间距
        int contentPadding = typedArray.getDimensionPixelOffset(R.styleable.LabelView_contentLeftPadding, 0);
        //内容控件对齐方式
        int contentTextGravity = typedArray.getInteger(R.styleable.LabelView_contentGravity, 0);
        //回收属性
        typedArray.recycle();

        //将控件方向设置为水平方向
        setOrientation(HORIZONTAL);
        //清除所有已存在的控件
        removeAllViews();

        //初始化标签控件
        mTvLabel = new TextView(getContext());
        //设置标签控件文本颜色
        mTvLabel.setTextColor(labelTextColor);
        //测定并设置标签控件文本大小
        if (labelTextSize == 0) mTvLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        else mTvLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelTextSize);
        //设置标签控件文本
        mTvLabel.setText(labelText);
        //设置标签控件布局参数
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //垂直方向位于底部
        layoutParams.gravity = Gravity.BOTTOM;
        // The label is added first so it sits at the left, and its wrap-content width leaves the
        // rest of the row to the content view.
        addView(mTvLabel, layoutParams);

        //初始化内容控件
        mTvContent = new TextView(getContext());
        //设置内容控件文本颜色
        mTvContent.setTextColor(contentTextColor);
        //测定并设置内容控件文本大小
        if (contentTextSize == 0) mTvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        else mTvContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentTextSize);
        //设置内容控件文本
        mTvContent.setText(contentText);
        //设置内容控件布局参数
        layoutParams = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        //设置内容控件左间距
        layoutParams.setMargins(contentPadding, 0, 0, 0);
        //垂直方向位于底部
        layoutParams.gravity = Gravity.BOTTOM;
        //判断内容控件对齐方式是否被设置
        if (contentTextGravity != 0)
            //内容控件对齐方式
            mTvContent.setGravity(contentTextGravity == 2 ? Gravity.LEFT : contentTextGravity == 1 ? Gravity.RIGHT : Gravity.CENTER);
        // The zero width with weight 1 makes the content fill whatever width the label leaves. The
        // gravity attribute above maps 2 to left, 1 to right and any other non-zero value to
        // centre, while 0 keeps the TextView's default alignment.
        addView(mTvContent, layoutParams);
    }

    /**
     * 设置标签控件文本
     *
     * @param labelText 标签控件文本
     */
    public void setLabelText(CharSequence labelText) {
        //判断内容是否为空
        if (!TextUtils.isEmpty(labelText)) mTvLabel.setText(labelText);
    }

    /**
     * 设置标签控件文本颜色
     *
     * @param labelTextColor 标签控件文本颜色
     */
    public void setLabelTextColor(@ColorInt int labelTextColor) {
        mTvLabel.setTextColor(labelTextColor);
    }

    /**
     * 设置标签控件文本大小
     *
     * @param labelTextSize 文本大小（sp）
     */
    public void setLabelTextSizeSP(float labelTextSize) {
        // The value is in scaled pixels, so the label follows the user's font-scale setting.
        mTvLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, labelTextSize);
    }

    /**
     * 设置标签控件文本大小
     *
     * @param labelTextSizePX 文本大小（px）
     */
    public void setLabelTextSizePX(float labelTextSizePX) {
        // Takes raw pixels, the same unit the constructor uses for sizes read from XML.
        mTvLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelTextSizePX);
    }

    /**
     * 设置内容控件文本对齐方式
     *
     * @param contentGravity 内容控件文本对齐方式
     */
    public void setContentGravity(int contentGravity) {
        // Unlike the XML attribute, this takes a Gravity constant directly rather than the 0/1/2
        // code the constructor maps.
        mTvContent.setGravity(contentGravity);
    }

    /**
     * 设置内容控件文本
     *
     * @param contentText 内容控件文本
     */
    public void setContentText(CharSequence contentText) {
        //判断内容是否为空
        if (!TextUtils.isEmpty(contentText)) mTvContent.setText(contentText);
    }

    /**
     * 设置内容控件文本颜色
     *
     * @param contentTextColor 内容控件文本颜色
     */
    public void setContentTextColor(@ColorInt int contentTextColor) {
        mTvContent.setTextColor(contentTextColor);
    }

    /**
     * 设置内容控件文本大小
     *
     * @param contentTextSize 文本大小（sp）
     */
    public void setContentTextSizeSP(float contentTextSize) {
        // The value is in scaled pixels, so the content text follows the user's font-scale
        // setting.
        mTvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, contentTextSize);
    }

    /**
     * 设置内容控件文本大小
     *
     * @param contentTextSizePX 文本大小（px）
     */
    public void setContentTextSizePX(float contentTextSizePX) {
        // Takes raw pixels, the same unit the constructor uses for sizes read from XML.
        mTvContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentTextSizePX);
    }

    /**
     * 设置内容控件左间距
     *
     * @param contentPadding 内容控件左间距
     */
    public void setContentPadding(int contentPadding) {
        // Reuses the LinearLayout params created in the constructor, which is why this cast
        // matches. Only the left margin is meant to change, but top, right and bottom are also
        // reset to 0.
        LayoutParams layoutParams = (LayoutParams) mTvContent.getLayoutParams();
        //设置内容控件左间距
        layoutParams.setMargins(contentPadding, 0, 0, 0);
        // Setting the params again is what makes the view lay out with the new margin.
        mTvContent.setLayoutParams(layoutParams);
    }

    /**
     * 设置内容控件文本，文本为空时隐藏整个控件
     *
     * @param contentText 内容控件文本
     */
    public void setContentVisibility(CharSequence contentText) {
        // Null or empty text hides the whole row with GONE, so it takes no space in its parent.
        if (TextUtils.isEmpty(contentText)) setVisibility(GONE);
        else {
            // The row is made visible again here because an earlier call may have hidden it.
            setVisibility(VISIBLE);
            // The text is known to be non-empty at this point, so setContentText's own empty check
            // always passes.
            setContentText(contentText);
        }
    }
}
