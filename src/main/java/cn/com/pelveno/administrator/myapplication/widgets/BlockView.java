/*
 * Builds a compound view by inflating widget_block into this RelativeLayout and filling an icon, a
 * title and a mark badge from the blockIcon, blockText and blockShowMark XML attributes. The
 * attributes are read in the constructor before inflation, and initView applies them once the
 * child views exist.
 */
package cn.com.pelveno.administrator.myapplication.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;

public class BlockView extends RelativeLayout {
    private ImageView mIcon;
    private TextView mText;
    private TextView mMark;
    private String text;
    private int iconId;
    private boolean isShowMark;

    public BlockView(Context context) {
        this(context, null);
    }

    public BlockView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BlockView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // When attributes are missing, the mark is hidden, the text is null and the icon id is 0.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.BlockView);
        isShowMark = array.getBoolean(R.styleable.BlockView_blockShowMark, false);
        text = array.getString(R.styleable.BlockView_blockText);
        iconId = array.getResourceId(R.styleable.BlockView_blockIcon, 0);
        array.recycle();
        inflate(context, R.layout.widget_block, this);

        initView();
    }


    private void initView() {
        mText = (TextView) findViewById(R.id.tv_title);
        mText.setText(text);
        mIcon = (ImageView) findViewById(R.id.img_icon);
        // When blockIcon is absent, iconId is 0 and setImageResource(0) leaves the icon empty.
        mIcon.setImageResource(iconId);
        mMark = (TextView) findViewById(R.id.tv_mark);
        mMark.setVisibility(isShowMark ? VISIBLE : GONE);
    }

    /**
     * Sets only the badge text and never changes its visibility, so the badge stays hidden unless
     * blockShowMark was true or a caller shows it through getMarkTextView.
     */
    public void setMarkCount(String count) {
        mMark.setText(count);
    }


    public TextView getMarkTextView() {
        return mMark;
    }
}
