/*
 * ItemTouchHelper callback that supports drag reordering of channel cells and no swiping:
 * long-press drag is off, so drags only begin when the owning screen calls startDrag, and swipe
 * flags are always 0 even though swipe reports enabled. onMove refuses drops onto the first four
 * positions and across view types. Otherwise it notifies the move and then shifts the backing data
 * with adjacent swaps when the adapter is a BaseRecyclerAdapter.
 */
package cn.com.pelveno.administrator.myapplication.toysnews.newsui;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import cn.com.pelveno.administrator.myapplication.toysnews.newsview.BaseRecyclerAdapter;

/**
 * 自定义ItemTouchHelper
 */
public class ChannelItemTouchHelperCallBack extends ItemTouchHelper.Callback {


    @Override
    public boolean isLongPressDragEnabled() {
        // ChannelMgrActivity starts drags itself from a long-click listener, and only in edit mode
        // for positions past 3.
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }


    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // A grid allows dragging in all four directions; any other layout manager allows only left
        // and right.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final int dragFlags = ItemTouchHelper.UP
                    | ItemTouchHelper.DOWN
                    | ItemTouchHelper.LEFT
                    | ItemTouchHelper.RIGHT;
            final int swipeFlags = 0;
            return makeMovementFlags(dragFlags, swipeFlags);
        } else {
            final int dragFlags = ItemTouchHelper.LEFT
                    | ItemTouchHelper.RIGHT;
            final int swipeFlags = 0;
            return makeMovementFlags(dragFlags, swipeFlags);
        }
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder vh, RecyclerView.ViewHolder th) {
        int fromPosition = vh.getAdapterPosition();
        int toPosition = th.getAdapterPosition();
        // Targets at positions 0–3 are skipped, which keeps the leading four cells fixed.
        if (toPosition > 3) { // 防止不可移动的跑到可移动的前面
            if (vh.getItemViewType() != th.getItemViewType()) {
                return false;
            }
            // 数据交换
            recyclerView.getAdapter().notifyItemMoved(fromPosition, toPosition);
            if (recyclerView.getAdapter() instanceof BaseRecyclerAdapter) {
                BaseRecyclerAdapter adapter = (BaseRecyclerAdapter) recyclerView.getAdapter();
                // Shifts by adjacent swaps: moving 5 to 7 swaps (5,6) and then (6,7), so the
                // dragged item lands at 7 and the old 6 and 7 move to 5 and 6.
                int step = fromPosition < toPosition ? 1 : -1;
                for (int i = fromPosition; i != toPosition; i += step) {
                    Object obj = adapter.getItem(i);
                    adapter.setItem(i, adapter.getItem(i + step));
                    adapter.setItem(i + step, obj);
                }
            }
        }
        return true;
    }


    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
    }

    //viewHolder为选中条目
    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
    }
}
