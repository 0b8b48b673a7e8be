/*
 * Lists HeadReviewData comments with avatar, nickname, content and time. When the type set by
 * setType is 1, each row also shows a like count, a reply count and a dot view. Tapping the like
 * count reports the position and current zannum to OnAdapterListener, and any other type hides
 * those views. Avatar taps go to the OnChildItemClicklistener, while the BaseRecyclerAdapter
 * listener given to the constructor is passed into each RecyclerViewHolder.
 */
package cn.com.pelveno.administrator.myapplication.toysnews.newsadapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.interfaces.OnAdapterListener;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.HeadReviewData;
import cn.com.pelveno.administrator.myapplication.toysnews.newslistener.OnChildItemClicklistener;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.BaseRecyclerAdapter;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.CircleTransform;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.RecyclerViewHolder;
import cn.com.pelveno.administrator.myapplication.utils.ScreenUtil;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class DetailReviewAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {
    /**
     * Owned by the adapter; addData appends and cleanAll empties it, each followed by a full
     * refresh.
     */
    private List<HeadReviewData> data = new ArrayList<>();

    /**
     * Both listeners are optional; clicks are ignored while they are null.
     */
    private OnChildItemClicklistener mItemClickListener;
    private OnAdapterListener mOnAdapterListener;

    private Context context;

    private BaseRecyclerAdapter.OnItemClickListener onItemClickListener;

    public DetailReviewAdapter(Context context, BaseRecyclerAdapter.OnItemClickListener onItemClickListener) {
        this.context = context;
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemClickListener(OnChildItemClicklistener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    public void setOnAdapterListener(OnAdapterListener onAdapterListener) {
        this.mOnAdapterListener = onAdapterListener;
    }
    /**
     * A value of 1 shows the like and reply controls and any other value hides them; setType
     * redraws every row.
     */
    private int mType= 0;

    public void setType(int type){
        this.mType=type;
        notifyDataSetChanged();
    }

    public void addData(List<HeadReviewData> values) {
        data.addAll(values);
        notifyDataSetChanged();
    }

    public void cleanAll() {
        data.clear();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerViewHolder(
                LayoutInflater.from(context).inflate(R.layout.item_head_review, parent, false), onItemClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, final int position) {
        final HeadReviewData item = data.get(position);
        ImageView img = (ImageView) holder.findViewById(R.id.img_head);
        // The avatar is loaded at 120 by 120 pixels, with the default head image shown while
        // loading and on error.
        Picasso.with(context).load(item.head)
                .error(R.mipmap.user_head_def)
                .placeholder(R.mipmap.user_head_def)
                .resize(120, 120)
                .transform(new CircleTransform())
                .into(img);
        holder.text(R.id.tv_nickname, item.nickname);
        holder.text(R.id.tv_content, item.content);
        holder.text(R.id.tv_crtime, item.crtime);

        // Both branches set the visibility of all three views, since recycled holders keep state
        // from earlier rows.
        if (mType == 1) {
            holder.findViewById(R.id.tv_dian).setVisibility(View.VISIBLE);
            TextView tv_2 = (TextView) holder.findViewById(R.id.tv_reapply);
            TextView tv_1 = (TextView) holder.findViewById(R.id.tv_thumNum);
            tv_1.setVisibility(View.VISIBLE);
            tv_2.setVisibility(View.VISIBLE);

            // A zero count shows a text label instead of the number.
            tv_1.setText((item.zannum == 0 ? "赞" : item.zannum + ""));

            // With no replies the background is cleared and only the label shows; otherwise the
            // count is prefixed and button_bg_4 is applied.
            if (item.reviewnum == 0) {
                tv_2.setBackgroundResource(0);
                tv_2.setText("回复");
            } else {
                tv_2.setBackgroundResource(R.drawable.button_bg_4);
                tv_2.setText(item.reviewnum + "回复");
            }

            int drawable = item.iszan == 1 ? R.mipmap.ic_news_thum_yes : R.mipmap.ic_news_thum;
            Drawable d = context.getResources().getDrawable(drawable);
            // Sized to 15dp square because setCompoundDrawables uses the drawable's bounds as
            // given.
            d.setBounds(0, 0, ScreenUtil.dip2px(15), ScreenUtil.dip2px(15));
            tv_1.setCompoundDrawables(d, null, null, null);

            tv_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnAdapterListener != null) {
                        // Sends the zannum held at bind time; the listener must update the data
                        // and refresh for the icon and count to change.
                        mOnAdapterListener.adapterClick(position, item.zannum);
                    }
                }
            });
        } else {
            holder.findViewById(R.id.tv_dian).setVisibility(View.GONE);
            holder.findViewById(R.id.tv_reapply).setVisibility(View.GONE);
            holder.findViewById(R.id.tv_thumNum).setVisibility(View.GONE);
        }

        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    // The position is the one captured when the row was bound.
                    mItemClickListener.onClicklistener(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Throws on an index outside the current list, like List.get.
     */
    public HeadReviewData getItem(int position) {
        return data.get(position);
    }


}
