/*
 * Rebuilds a vertical column of rows each time an adapter is set. Old rows are removed first. Then
 * one row is inflated, filled with the entry's text and time and added for each index from 0 to
 * getCount() - 1. Only row 0 gets the primary color on its dot and its text.
 */
package cn.com.pelveno.administrator.myapplication.widgets;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.entity.LogsDto;
import cn.com.pelveno.administrator.myapplication.interfaces.NodeProgressAdapter;

import java.util.List;

/**
 * A shipment's tracking as a vertical list of nodes, each with its text and time; the first node
 * (the latest) is highlighted.
 */
public class NodeProgressView extends LinearLayout {

    public NodeProgressView(Context context) {
        this(context, null);
    }

    public NodeProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** Shows the adapter's first getCount() nodes. */
    public void setNodeProgressAdapter(NodeProgressAdapter adapter) {
        // Clearing first keeps repeated calls from stacking the new rows under the old ones.
        removeAllViews();
        List<LogsDto> data = adapter.getData();
        int highlight = ContextCompat.getColor(getContext(), R.color.colorPrimary);
        // getCount() must not exceed the size of the data list, or data.get(i) throws; a count of
        // 0 leaves the view empty.
        for (int i = 0; i < adapter.getCount(); i++) {
            LogsDto log = data.get(i);
            // attachToRoot is false, so the row gets layout params from this parent but is added
            // only once, by addView below.
            View row = LayoutInflater.from(getContext()).inflate(R.layout.item_node_progress, this, false);
            TextView content = (TextView) row.findViewById(R.id.node_tv_content);
            TextView time = (TextView) row.findViewById(R.id.node_tv_time);
            content.setText(log.getContext());
            time.setText(log.getTime());
            if (i == 0) {
                row.findViewById(R.id.node_dot).setBackgroundColor(highlight);
                content.setTextColor(highlight);
            }
            addView(row);
        }
    }
}
