/*
 * Shows a row of followed users, each as a round head image and nickname, and always appends one
 * extra "follow more" entry after them. getItemCount adds one to the list size, getItemViewType
 * marks the position equal to that size as TYPE_ADD, and onBindViewHolder draws either that entry
 * or the user at the position. Taps are only forwarded to the OnItemChildClickListener: the extra
 * entry calls onPlayClickListener with a null second argument, and a user head calls
 * onItemChildClick. setData appends to the list rather than replacing it, so clear comes first
 * when reloading.
 */
package cn.com.pelveno.administrator.myapplication.toysnews.newsadapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.OnItemChildClickListener;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.HomeTopData;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.CircleTransform;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.RecyclerViewHolder;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class FollowAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {
    private List<HomeTopData> mList = new ArrayList<>();
    private final LayoutInflater inflater;
    private Context context;
    private OnItemChildClickListener onItemChildClickListener;

    public FollowAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setOnItemChildClickListener(OnItemChildClickListener onItemChildClickListener) {
        this.onItemChildClickListener = onItemChildClickListener;
    }

    /**
     * Appends to the current users and redraws everything; calling it twice with the same list
     * shows each user twice.
     */
    public FollowAdapter setData(List<HomeTopData> mList) {
        this.mList.addAll(mList);
        notifyDataSetChanged();
        return this;
    }

    public HomeTopData getItem(int index) {
        return mList.get(index);
    }

    /**
     * Throws IndexOutOfBoundsException for the index of the extra entry, since that entry is not
     * in the list.
     */
    public HomeTopData removeItem(int index) {
        HomeTopData data = mList.remove(index);
        notifyDataSetChanged();
        return data;
    }

    public void clear() {
        mList.clear();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerViewHolder(inflater.inflate(R.layout.item_follow_wtt_top, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, final int position) {
        // With an empty list the only position is 0, which is TYPE_ADD, so mList.get is never
        // reached.
        int type = getItemViewType(position);
        if (type == TYPE_ADD) {
            holder.text(R.id.tv_userName, "关注更多");
            FrameLayout fl_head = (FrameLayout) holder.findViewById(R.id.fl_head);
            fl_head.setBackgroundResource(R.mipmap.ic_add_follow);
            ImageView img_head = (ImageView) holder.findViewById(R.id.img_head);
            // RecyclerView pools holders by view type, so this hidden head stays with add-entry
            // holders and user holders need not restore it.
            img_head.setVisibility(View.GONE);
            fl_head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemChildClickListener != null) {
                        onItemChildClickListener.onPlayClickListener(position, null);
                    }
                }
            });
        } else {
            ImageView img_head = (ImageView) holder.findViewById(R.id.img_head);
            // Loads the head URL, showing user_head_def while loading and on failure, scaled to 60
            // by 60 pixels and cropped to a circle.
            Picasso.with(context).load(mList.get(position).head).placeholder(R.mipmap.user_head_def).error(R.mipmap.user_head_def).resize(60, 60).transform(new CircleTransform()).into(img_head);
            holder.text(R.id.tv_userName, mList.get(position).nickname);
            img_head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemChildClickListener != null) {
                        onItemChildClickListener.onItemChildClick(position);
                    }
                }
            });
        }
    }

    private static final int TYPE_ADD = 1;

    @Override
    public int getItemViewType(int position) {
        if (isShowAddItem(position)) {
            return TYPE_ADD;
        } else {
            return 2;
        }
    }

    @Override
    public int getItemCount() {
        // Example: three users give four items, with positions 0 to 2 for users and 3 for the
        // extra entry.
        return mList.size() + 1;
    }

    // The last position holds the "follow more" entry
    private boolean isShowAddItem(int position) {
        int size = mList.size() == 0 ? 0 : mList.size();
        return position == size;
    }
}
