/*
 * Shows search results that carry photos in a RecyclerView, using a single-photo row layout when
 * an item has exactly one photo and a grid layout otherwise. addData appends results and redraws
 * every row. onBindViewHolder fills each recycled row with the author's name, time, view count,
 * counters, follow button state, avatar and images. It also attaches click handlers that report
 * the bound position to the OnGuanzhuListener. That listener and the picture-grid callback are set
 * through setters after construction and are read at click or bind time, so either may still be
 * null.
 */
package cn.com.pelveno.administrator.myapplication.toysnews.newsadapter;

import android.content.Context;
import android.graphics.Color;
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
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.Photo;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.SearchImageData;
import cn.com.pelveno.administrator.myapplication.toysnews.newslistener.OnGuanzhuListener;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.BaseRecyclerAdapter;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.CircleTransform;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.MessagePicturesLayout;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.RecyclerViewHolder;

import com.bumptech.glide.Glide;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class NewSearchImageAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {
    /**
     * Backing list. It only grows through addData, and getAllData hands out this same list, so
     * changes made through it reach the adapter without any notify call.
     */
    private List<SearchImageData> mData = new ArrayList<>();
    private final LayoutInflater inflater;
    private Context context;
    private OnGuanzhuListener onGuanzhuListener;
    private MessagePicturesLayout.Callback callback;
    private BaseRecyclerAdapter.OnItemClickListener onItemClickListener;

    /**
     * The item click listener goes to every holder built in onCreateViewHolder; the other
     * listeners arrive later through setters.
     */
    public NewSearchImageAdapter(Context context, BaseRecyclerAdapter.OnItemClickListener onItemClickListener) {
        this.context = context;
        this.onItemClickListener = onItemClickListener;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Appends instead of replacing, then redraws all rows with notifyDataSetChanged;
     * ArrayList.addAll throws NullPointerException for a null list.
     */
    public void addData(List<SearchImageData> mData) {
        this.mData.addAll(mData);
        notifyDataSetChanged();
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside 0 to size minus 1.
     */
    public SearchImageData getItem(int position) {
        return mData.get(position);
    }

    public List<SearchImageData> getAllData() {
        return mData;
    }

    public void setCallback(MessagePicturesLayout.Callback callback) {
        this.callback = callback;
    }

    @Override
    public int getItemViewType(int position) {
        int itemViewType;
        // Exactly one photo gives type 1; an empty list or two or more photos give type 2, so an
        // item with no photos is bound as a grid.
        if (mData.get(position).photo.size() == 1) {
            itemViewType = 1;
        } else {
            itemViewType = 2; //多图
        }
        return itemViewType;
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 1 gets the single-image layout, and every other value falls back to the two-image
        // layout; attachToRoot is false so RecyclerView adds the view itself.
        if (viewType == 1) {
            return new RecyclerViewHolder(inflater.inflate(R.layout.item_follow_one_image, parent, false), onItemClickListener);
        } else {
            return new RecyclerViewHolder(inflater.inflate(R.layout.item_follow_two_image, parent, false), onItemClickListener);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerViewHolder holder, final int position) {
        SearchImageData data = mData.get(position);

        // Holders are recycled, so every bind sets these visibilities explicitly instead of
        // relying on what the last item left.
        holder.findViewById(R.id.tv_title_for).setVisibility(View.GONE);
        holder.findViewById(R.id.fl_forward).setVisibility(View.GONE);
        holder.findViewById(R.id.fl_review).setVisibility(View.GONE);
        //显示， 收藏，赞，分享
        holder.findViewById(R.id.fl_collect).setVisibility(View.VISIBLE);
        holder.findViewById(R.id.fl_zan).setVisibility(View.VISIBLE);
        holder.findViewById(R.id.fl_share).setVisibility(View.VISIBLE);

        holder.text(R.id.tv_userName, data.nickname);
        holder.text(R.id.tv_crtime, data.crtime);
        // A readnum of 12 shows as "12次浏览".
        holder.text(R.id.tv_readnum, data.readnum + "次浏览");


        ImageView imgHead = (ImageView) holder.findViewById(R.id.img_head);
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

        // The counts above show "0" for zero or negative values. Their colour is reset to black on
        // every bind so a recycled row starts from a known state.
        tvThumNum.setTextColor(Color.BLACK);
        tvCollNum.setTextColor(Color.BLACK);
        tvShareNum.setTextColor(Color.BLACK);

        // INVISIBLE rather than GONE keeps the button's space, so the row layout does not shift
        // for the viewer's own posts.
        if (data.uid.equals(Login.getCache(context).Id)) {
            tvGuanzhu.setVisibility(View.INVISIBLE);
        } else {
            tvGuanzhu.setVisibility(View.VISIBLE);
        }
        //关注显示判断
        if (data.isguanzhu == 1) { //已关注
            // Values 1 and 2 share grey text on background_1. Any other value, including 0, falls
            // to the blue "+关注" style on background_2.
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

        //消息点击
        messageClick(position, tvForwordNum);

        //点赞数点击
        thumClick(position, tvThumNum);

        //收藏数点击
        collectClick(position, tvCollNum);

        //分享点击
        shareClick(position, tvShareNum);


        // A non-empty URL is loaded at 45x45, centre-cropped and made round by CircleTransform,
        // with the default head as placeholder and on error.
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
            // Cancelling first stops a pending load from the row's previous item from landing on
            // this recycled ImageView after the default is set.
            Picasso.with(context).cancelRequest(imgHead);
            imgHead.setImageResource(R.mipmap.user_head_def);
        }

        //头像点击
        imgHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position captured at bind time to the OnGuanzhuListener, not to the
                // item click listener given to the holder.
                if (onGuanzhuListener != null) {
                    onGuanzhuListener.onItemClickListener(position);
                }
            }
        });

        holder.text(R.id.tv_title, data.content);


        // Recomputed with the same rule as onCreateViewHolder, so it matches the layout this
        // holder was built with.
        int viewType = getItemViewType(position);
        List<Photo> list = data.photo;

        if (viewType == 1) {   //单图
            //计算宽高
            int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            ImageView imgImage = (ImageView) holder.findViewById(R.id.img_photo);

            // toutiaoType 1 always uses a 5:3 box, for example 1080 wide gives 1080x648.
            if (data.toutiaoType == 1) {
                Glide.with(context).load(list.get(0).photo).override(screenWidth, screenWidth * 3 / 5).centerCrop().into(imgImage);
            } else {
                // A landscape photo narrower than the screen gets a 2:1 box (1080 gives 1080x540).
                // One at least screen-wide keeps its own height, so a 2000x900 photo on a 1080
                // screen gets 1080x900. A portrait or square photo gets a square box.
                if (list.get(0).height < list.get(0).width) { //宽图
                    if (list.get(0).width < screenWidth) {
                        Glide.with(context).load(list.get(0).photo).override(screenWidth, screenWidth / 2).centerCrop().into(imgImage);
                    } else {
                        Glide.with(context).load(list.get(0).photo).override(screenWidth, list.get(0).height).centerCrop().into(imgImage);
                    }
                } else { //竖图
                    Glide.with(context).load(list.get(0).photo).override(screenWidth, screenWidth).centerCrop().into(imgImage);
                }
            }
        } else {
            // The grid takes URLs only, in the order of the item's photo list; the same list is
            // passed as both arguments of set.
            ArrayList<String> imageList = new ArrayList<>();
            for (Photo item : list) {
                imageList.add(item.photo);
            }

            MessagePicturesLayout messageLayout = (MessagePicturesLayout) holder.findViewById(R.id.messageLayout);
            //设置数据
            messageLayout.set(imageList, imageList);
            // Passes whatever callback is set at bind time, which is null if setCallback has not
            // been called yet.
            messageLayout.setCallback(callback);
        }

    }

    @Override
    public int getItemCount() {
        return mData.size();
    }


    //关注点击
    private void guanzhuClick(final int position, TextView view) {
        // Each bind replaces the previous handler on the recycled view, so the captured position
        // is always the current row's.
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
        // The handler goes on the counter's parent, cast to FrameLayout, making the whole frame
        // clickable; a parent of another type in the layout would throw ClassCastException.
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
     * Like taps pass the count TextView along with the position, unlike the message and share
     * handlers, which pass only the position.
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
     * Same pattern as thumClick, reporting to onCollectClickListener with the collect count view.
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
        // Forwards only the position; the share count view is used to locate the clickable frame.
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
        // Handlers read this field when clicked, not when bound, so setting it after rows are
        // bound still takes effect for them.
        this.onGuanzhuListener = onGuanzhuListener;
    }
}
