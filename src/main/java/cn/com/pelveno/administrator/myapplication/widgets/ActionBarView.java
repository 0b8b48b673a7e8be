/*
 * Builds a horizontal title bar by inflating a layout into itself that holds a back control, a
 * title and an ActionMenuView. The constructor keeps references to the title and menu views, and
 * setTitle, addMenuItem and setOnMenuItemClickListener act on those references. The back click
 * calls onBackPressed only when the view's context is an Activity; under any other context the
 * click does nothing.
 */
package cn.com.pelveno.administrator.myapplication.widgets;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.ActionMenuView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;

/**
 * A title bar: a back button that goes back in the hosting activity, a centered title and menu
 * items on the right.
 */
public class ActionBarView extends LinearLayout {

    private final TextView mTvTitle;
    private final ActionMenuView mMenuView;

    public ActionBarView(Context context) {
        this(context, null);
    }

    public ActionBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // A background set through the XML attributes wins, and the primary color is only a
        // fallback.
        if (getBackground() == null) {
            setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary));
        }
        // Attaching to this (true) puts the layout's children directly inside the bar, so the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.widget_action_bar_view, this, true);
        mTvTitle = (TextView) findViewById(R.id.action_bar_title);
        mMenuView = (ActionMenuView) findViewById(R.id.action_bar_menu);
        findViewById(R.id.action_bar_back).setOnClickListener(v -> {
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).onBackPressed();
            }
        });
    }

    public void setTitle(CharSequence title) {
        mTvTitle.setText(title);
    }

    /** Adds a menu item with an id, title and icon; showAsAction is one of MenuItem.SHOW_AS_ACTION_*. */
    public void addMenuItem(int itemId, CharSequence title, int iconRes, int showAsAction) {
        // Group and order are both 0, so items show in the order they are added.
        MenuItem item = mMenuView.getMenu().add(0, itemId, 0, title);
        item.setIcon(iconRes);
        item.setShowAsAction(showAsAction);
    }

    public void setOnMenuItemClickListener(ActionMenuView.OnMenuItemClickListener listener) {
        mMenuView.setOnMenuItemClickListener(listener);
    }
}
