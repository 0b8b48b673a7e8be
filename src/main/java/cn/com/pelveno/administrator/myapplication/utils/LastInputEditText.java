/*
 * Keeps the caret at the end of the text: whenever the selection collapses to a single point, such
 * as after a tap, it is moved past the last character, while range selections are left alone.
 */
package cn.com.pelveno.administrator.myapplication.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 功能描述：让EditText不管点哪都显示最后面
 */

public class LastInputEditText extends EditText {
    public LastInputEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    public LastInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public LastInputEditText(Context context) {
        super(context);
    }
    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        if (selStart == selEnd) {
            setSelection(getText().length());
        }
    }
}
