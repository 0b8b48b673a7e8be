/*
 * Builds a menu row by inflating a layout resource into this RelativeLayout, with a left icon, a
 * title, optional info text and an optional right arrow. The three-argument constructor inflates
 * the layout, reads the XML attributes into fields, and then calls initView to find the children
 * and apply those fields. The inflate has to come before initView, or its view lookups would find
 * nothing. A hidden info view is GONE, while a hidden arrow is INVISIBLE and keeps its space.
 */
package cn.com.pelveno.administrator.myapplication.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;

public class MenuItemView extends RelativeLayout {

    private ImageView mIcon;
    private TextView mTitle;
    private TextView mInfo;
    private ImageView mArrow;

    private String title;
    private String info;
    private int iconId;
    private boolean isShowInfo;
    private boolean isShowRight;

    public MenuItemView(Context context) {
        // Rows created in code get no attributes, so the title and info are null, the icon id is 0
        // and both switches are false.
        this(context, null);
    }

    public MenuItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MenuItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.widget_menu_item, this);
        // 读取标题、说明、图标及显示开关属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MenuItemView);
        title = typedArray.getString(R.styleable.MenuItemView_itemTitle);
        info = typedArray.getString(R.styleable.MenuItemView_itemInfo);
        iconId = typedArray.getResourceId(R.styleable.MenuItemView_itemLeftIcon, 0);
        isShowInfo = typedArray.getBoolean(R.styleable.MenuItemView_itemShowInfo, false);
        isShowRight = typedArray.getBoolean(R.styleable.MenuItemView_itemShowRight, false);
        typedArray.recycle();
        initView();
    }

    private void initView() {
        mTitle = (TextView) findViewById(R.id.tv_title);
        mInfo = (TextView) findViewById(R.id.tv_info);
        mIcon = (ImageView) findViewById(R.id.img_icon);
        mArrow = (ImageView) findViewById(R.id.img_arrow_right);
        mInfo.setVisibility(isShowInfo ? VISIBLE : GONE);
        // INVISIBLE rather than GONE, so the arrow's space is kept even when it is not shown.
        mArrow.setVisibility(isShowRight ? VISIBLE : INVISIBLE);
        // The info text is applied only when the info view is shown; a hidden info view keeps the
        // text it has in the layout.
        if (isShowInfo) {
            mInfo.setText(info);
        }
        mTitle.setText(title);
        mIcon.setImageResource(iconId);
    }

}
