/*
 * Shows search results that carry a video as RecyclerView rows, all built from the
 * item_follow_video layout. addData appends results and redraws every row. onBindViewHolder fills
 * each recycled row with the author, time, view count, counters, follow button state, cover image
 * and avatar. It wires the follow, share and avatar clicks to report the bound position to the
 * OnGuanzhuListener, which is set through setOnGuanzhuListener and read at click time.
 */
package cn.com.pelveno.administrator.myapplication.toysnews.newsadapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.Login;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.SearchVideoData;
import cn.com.pelveno.administrator.myapplication.toysnews.newslistener.OnGuanzhuListener;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.BaseRecyclerAdapter;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.CircleTransform;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.RecyclerViewHolder;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class NewSearchVideoAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {
    /**
     * Backing list. It only grows through addData, and getAllData returns this same list, so
     * outside changes reach the adapter without any notify call.
     */
    private List<SearchVideoData> mData = new ArrayList<>();
    private final LayoutInflater inflater;
    private Context context;
    private OnGuanzhuListener onGuanzhuListener;


    private BaseRecyclerAdapter.OnItemClickListener onItemClickListener;

    /**
     * Every holder gets this item click listener; the OnGuanzhuListener is supplied separately
     * through its setter.
     */
    public NewSearchVideoAdapter(Context context, BaseRecyclerAdapter.OnItemClickListener onItemClickListener) {
        this.context = context;
        this.onItemClickListener = onItemClickListener;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Appends rather than replaces, then redraws all rows; a null list makes ArrayList.addAll
     * throw NullPointerException.
     */
    public void addData(List<SearchVideoData> mData) {
        this.mData.addAll(mData);
        notifyDataSetChanged();
    }

    /**
     * Throws IndexOutOfBoundsException for positions outside the list.
     */
    public SearchVideoData getItem(int position) {
        return mData.get(position);
    }

    public List<SearchVideoData> getAllData() {
        return mData;
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // getItemViewType is not overridden, so every row reports type 0 and shares this one
        // layout.
        return new RecyclerViewHolder(inflater.inflate(R.layout.item_follow_video, parent, false), onItemClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, final int position) {
        SearchVideoData data = mData.get(position);


        // Visibility is set on every bind because holders are recycled and must not keep the
        // previous item's state.
        holder.findViewById(R.id.tv_title_for).setVisibility(View.GONE);

        holder.text(R.id.tv_userName, data.nickname);
        holder.text(R.id.tv_crtime, data.crtime);
        // A readnum of 5 shows as "5次浏览". Counts below show "0" when zero or negative.
        holder.text(R.id.tv_readnum, data.readnum + "次浏览");

        TextView tvGuanzhu = (TextView) holder.findViewById(R.id.tv_guanzhu);   //关注
        TextView tvForwordNum = (TextView) holder.findViewById(R.id.tv_forwordNum);   //转发数
        TextView tvThumNum = (TextView) holder.findViewById(R.id.tv_thumNum);   //点赞数
        TextView tvCollNum = (TextView) holder.findViewById(R.id.tv_coll_num);   //收藏数
        TextView tvShareNum = (TextView) holder.findViewById(R.id.tv_shareNum);   //分享数

        //点赞数
        tvThumNum.setText(data.zannum > 0 ? String.valueOf(data.zannum) : "0");
        //收藏数
        tvCollNum.setText(data.collectnum > 0 ? String.valueOf(data.collectnum) : "0");
        //分享数
        tvShareNum.setText(data.sharenum > 0 ? String.valueOf(data.sharenum) : "0");

        //隐藏， 转发 ，评论
        //显示， 收藏，赞，分享
        holder.findViewById(R.id.fl_forward).setVisibility(View.GONE);
        // Forward and review frames stay hidden while collect, share and like frames are shown on
        // every bind.
        holder.findViewById(R.id.fl_review).setVisibility(View.GONE);

        holder.findViewById(R.id.fl_collect).setVisibility(View.VISIBLE);
        holder.findViewById(R.id.fl_share).setVisibility(View.VISIBLE);
        holder.findViewById(R.id.fl_zan).setVisibility(View.VISIBLE);

        holder.text(R.id.tv_title, data.content);


        // The button is hidden for the viewer's own posts, matched against the cached login Id;
        // INVISIBLE keeps its space in the row.
        if (data.uid.equals(Login.getCache(context).Id)) {
            tvGuanzhu.setVisibility(View.INVISIBLE);
        } else {
            tvGuanzhu.setVisibility(View.VISIBLE);
        }

        //关注显示判断
        if (data.isguanzhu == 1) { //已关注
            // isguanzhu 1 and 2 share grey text on background_1, while any other value shows the
            // blue "+关注" style on background_2.
            tvGuanzhu.setText("已关注");
            tvGuanzhu.setTextColor(context.getResources().getColor(R.color.font_66));
            tvGuanzhu.setBackgroundResource(R.drawable.background_1);
        } else if (data.isguanzhu == 2) { //互相关注
            tvGuanzhu.setText("互相关注");
            tvGuanzhu.setTextColor(context.getResources().getColor(R.color.font_66));
            tvGuanzhu.setBackgroundResource(R.drawable.background_1);
        } else { //未关注
            tvGuanzhu.setText("+关注");
            tvGuanzhu.setTextColor(context.getResources().getColor(R.color.blue));
            tvGuanzhu.setBackgroundResource(R.drawable.background_2);
        }

        //关注点击
        guanzhuClick(position, tvGuanzhu);
        //分享点击
        shareClick(position, tvShareNum);


        final ImageView ivCover = (ImageView) holder.findViewById(R.id.iv_cover);
        // The cover loads with no placeholder. With an empty URL, cancelling the pending request
        // and clearing the drawable stops a recycled row from showing the previous item's cover.
        if (!TextUtils.isEmpty(data.filephoto)) {
            Picasso.with(context).load(data.filephoto).into(ivCover);
        } else {
            Picasso.with(context).cancelRequest(ivCover);
            ivCover.setImageDrawable(null);
        }

        final ImageView imgHead = (ImageView) holder.findViewById(R.id.img_head);
        // A non-empty avatar URL is loaded at 45x45, centre-cropped and made round. Otherwise the
        // pending load is cancelled before the default head is shown, so a late load cannot
        // overwrite it.
        if (!TextUtils.isEmpty(data.head)) {
            Picasso.with(context)
                    .load(data.head)
                    .placeholder(R.mipmap.user_head_def)
                    .error(R.mipmap.user_head_def)
                    .resize(45, 45)
                    .centerCrop()
                    .transform(new CircleTransform())
                    .into(imgHead);
        } else {
            Picasso.with(context).cancelRequest(imgHead);
            imgHead.setImageResource(R.mipmap.user_head_def);
        }
        //头像点击
        imgHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onGuanzhuListener != null) {
                    // Reports the bind-time position to the OnGuanzhuListener, not to the holder's
                    // item click listener.
                    onGuanzhuListener.onItemClickListener(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }


    //关注点击
    private void guanzhuClick(final int position, TextView view) {
        // Replaces any handler left on the recycled view, so the captured position matches the
        // current row.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onGuanzhuListener != null) {
                    onGuanzhuListener.onGuanzhuListener(position);
                }
            }
        });
    }

    //消息点击
    private void messageClick(final int position, TextView view) {
        // Makes the counter's parent frame clickable; it must be a FrameLayout or the cast throws
        // ClassCastException.
        FrameLayout layout = (FrameLayout) view.getParent();
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onGuanzhuListener != null) {
                    onGuanzhuListener.onMessageClickListener(position);
                }
            }
        });
    }

    /**
     * Passes the count TextView with the position to onThumClickListener.
     */
    private void thumClick(final int position, final TextView textView) {
        FrameLayout layout = (FrameLayout) textView.getParent();
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onGuanzhuListener != null) {
                    onGuanzhuListener.onThumClickListener(position, textView);
                }
            }
        });
    }

    /**
     * Passes the collect count TextView with the position to onCollectClickListener.
     */
    private void collectClick(final int position, final TextView textView) {
        FrameLayout layout = (FrameLayout) textView.getParent();
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onGuanzhuListener != null) {
                    onGuanzhuListener.onCollectClickListener(position, textView);
                }
            }
        });
    }

    //分享
    private void shareClick(final int position, TextView view) {
        // Only the position is reported; the share count view just locates the clickable frame.
        FrameLayout layout = (FrameLayout) view.getParent();
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onGuanzhuListener != null) {
                    onGuanzhuListener.onShareClickListener(position);
                }
            }
        });
    }

    //关注
    public void setOnGuanzhuListener(OnGuanzhuListener onGuanzhuListener) {
        // Read by handlers at click time, so setting it after rows are bound still takes effect.
        this.onGuanzhuListener = onGuanzhuListener;
    }
}
