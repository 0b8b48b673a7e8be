package cn.com.pelveno.administrator.myapplication.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.com.pelveno.administrator.myapplication.R;

/**
 * A quantity field between a minus (R.id.button_sub) and a plus (R.id.button_add) button; the
 * host sets the buttons' actions and the shown number.
 */
public class NumberButton extends LinearLayout {

    private final EditText mCount;

    public NumberButton(Context context) {
        this(context, null);
    }

    public NumberButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.widget_number_button, this, true);
        mCount = (EditText) findViewById(R.id.text_count);
    }

    public void setCurrentNumber(int number) {
        mCount.setText(String.valueOf(number));
    }
}
