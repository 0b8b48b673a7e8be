/*
 * Adapter for the search results list that maps each News entry to one of five row layouts: a
 * single-image article, a multi-image article, an article without images, a video or an image
 * gallery. getItemViewType classifies each entry by its type and photo count into the constants
 * ONE to FIVE, onCreateViewHolder inflates the matching layout, and onBindViewHolder calls the
 * bind method for that row kind. Article rows here hide the label strip and show counts with a
 * "阅读量" prefix, while video rows show the play count. The adapter owns its list, and each mutator
 * refreshes the whole list.
 */
package cn.com.pelveno.administrator.myapplication.toysnews.newsadapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.OnItemChildClickListener;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.News;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.NewsCache;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.BaseRecyclerAdapter;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.FitXYTransform;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.RecyclerViewHolder;
import cn.jzvd.JZVideoPlayerStandard;
import cn.jzvd.OnVideoClickListener;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索的适配器
 */
public class NewsSearchAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {


    private Context context;
    /**
     * Created once from the constructor context and reused for every row and every thumbnail
     * inflation.
     */
    private final LayoutInflater inflater;
    private List<News> mData;
    public OnItemChildClickListener onItemChildClickListener;
    /**
     * The constant names do not follow their meaning: ONE is a single-image article, TWO a
     * multi-image article, FREE an article without images, FOUR a video and FIVE an image gallery.
     */
    public static final int ONE = 1;
    public static final int TWO = 2;
    public static final int FREE = 3; //条目0个图片
    public static final int FOUR = 4;  //视频
    public static final int FIVE = 5; //图集
    private BaseRecyclerAdapter.OnItemClickListener listener;

    public NewsSearchAdapter(Context context, BaseRecyclerAdapter.OnItemClickListener listener) {
        this.context = context;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
        mData = new ArrayList<>();
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        RecyclerViewHolder holder = null;
        // The cases here match the values that getItemViewType returns for the three article
        // kinds, for video and for image galleries.
        switch (viewType) {
            case ONE:
                View view = inflater.inflate(R.layout.item_news_article, parent, false);
                holder = new RecyclerViewHolder(view, listener);
                break;
            case FREE:
                View viewOne = inflater.inflate(R.layout.item_news_article_one, parent, false);
                holder = new RecyclerViewHolder(viewOne, listener);
                break;
            case TWO:
                View viewTwo = inflater.inflate(R.layout.item_news_article_two, parent, false);
                holder = new RecyclerViewHolder(viewTwo, listener);
                break;
            case FOUR:
                View viewVideo = inflater.inflate(R.layout.item_news_video, parent, false);
                holder = new RecyclerViewHolder(viewVideo, listener);
                break;
            case FIVE:
                View viewImage = inflater.inflate(R.layout.item_news_image, parent, false);
                holder = new RecyclerViewHolder(viewImage, listener);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {
        int type = getItemViewType(position);

        // A row type of 0, which is returned for unrecognised news types, matches no case, so
        // nothing is bound for it.
        switch (type) {
            case ONE:
                onBindArticle(holder, position);
                break;
            case TWO:
                onBindArticleTwo(holder, position);
                break;
            case FREE:
                onBindArticleNo(holder, position);
                break;
            case FOUR:
                onBindVideo(holder, position);
                break;
            case FIVE:
                onBindImage(holder, position);
                break;
        }
    }

    private void onBindArticle(RecyclerViewHolder holder, int position) {
        News news = mData.get(position);
        holder.textColorId(R.id.tv_title, Color.parseColor(news.read ? "#999999" : "#333333"));
        holder.text(R.id.tv_title, news.title).text(R.id.tv_source, news.source);
        holder.text(R.id.tv_read_num, "阅读量 " + news.readnum).text(R.id.tv_zan_num, news.zannum);
        // 设置图片
        ImageView imageView = (ImageView) holder.findViewById(R.id.iv_picture);
        View label = holder.findViewById(R.id.ll_label);
        // The label strip is hidden on every search result article row.
        label.setVisibility(View.GONE); // 隐藏标签

        List<String> photoList = news.photoList; // 图片
        // Every URL is loaded into the same view at 120 by 85, so the request issued last is the
        // one that stays on screen.
        for (String url : photoList) {
            Picasso.with(context).load(url).resize(120, 85).centerCrop().into(imageView);
        }
    }

    /**
     * 设置多个图片
     */
    private void onBindArticleTwo(final RecyclerViewHolder holder, int position) {
        News news = mData.get(position);
        holder.textColorId(R.id.tv_title, Color.parseColor(news.read ? "#999999" : "#333333"));
        holder.text(R.id.tv_title, news.title);
        holder.text(R.id.tv_from, news.source);
        holder.text(R.id.tv_date, news.crtime);
        holder.text(R.id.tv_write, news.zannum);
        holder.text(R.id.tv_read, "阅读量 " + news.readnum);

        LinearLayout llTwo = (LinearLayout) holder.findViewById(R.id.ll_two);
        List<String> photoList = news.photoList;

        // Recycled holders still hold the previous item's thumbnails, so the strip is emptied
        // before it is refilled.
        llTwo.removeAllViews();
        for (String url : photoList) {
            View header = inflater.inflate(R.layout.image_singer, llTwo, false);
            ImageView imageView = (ImageView) header.findViewById(R.id.img_item);
            // The context is cast to Activity, so the adapter must be built with one. The image
            // side is the screen width divided by three minus 9 dp: on a 720 px wide display with
            // a density of 2, that is 240 - 18 = 222 px.
            int w = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth() / 3 - dp2px(9);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(w, w);

            lp.setMargins(dp2px(1), 0, dp2px(1), 0);
            imageView.setLayoutParams(lp);

            Picasso.with(context).load(url).into(imageView);
            llTwo.addView(header);
        }
        llTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on the thumbnail strip are passed on to the row's content view, so the
                // strip behaves like a tap on the item.
                holder.getContentView().performClick();
            }
        });

    }

    /**
     * 文章
     */
    private void onBindArticleNo(final RecyclerViewHolder holder, int position) {

        News news = mData.get(position);

        // Unread titles here are pure black, and read titles are grey.
        holder.textColorId(R.id.tv_title,Color.parseColor(news.read?"#999999":"#000000"));
        holder.text(R.id.tv_title,news.title);
        holder.text(R.id.tv_from,news.source);
        holder.text(R.id.tv_date,news.crtime);
        holder.text(R.id.tv_write,news.zannum);
        holder.text(R.id.tv_read,"阅读量 "+news.readnum);
    }




    /**
     * 视频
     */
    private void onBindVideo(RecyclerViewHolder holder, final int position) {
        final NewsCache news = mData.get(position);
        holder.text(R.id.tv_title, news.title).text(R.id.tv_source, news.source);
        holder.text(R.id.tv_crtime, news.crtime);
        final TextView tvZanNum = (TextView) holder.findViewById(R.id.tv_zanNum);
        final TextView tvPlay = (TextView) holder.findViewById(R.id.tv_play);

        // Concatenating with an empty string turns the like count into text before it is shown.
        tvZanNum.setText("" + news.zannum);
        tvPlay.setText("播放量 " + news.playnum);


        JZVideoPlayerStandard jzVideoPlayerStandard = (JZVideoPlayerStandard) holder.findViewById(R.id.texture_view);
        jzVideoPlayerStandard.setUp(news.filename,
                1, "");
        jzVideoPlayerStandard.backButton.setVisibility(View.GONE);
        // The player records the adapter position of this holder.
        jzVideoPlayerStandard.setPosition(holder.getAdapterPosition());

        jzVideoPlayerStandard.titleTextView.setText("");

        ImageView imageView = jzVideoPlayerStandard.thumbImageView;
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        Picasso.with(imageView.getContext()).load(news.filephoto)
                .transform(new FitXYTransform(imageView))
                .into(imageView);

        jzVideoPlayerStandard.setOnVideoClickListener(new OnVideoClickListener() {
            @Override
            public void onAutoCompletionListener() {
                // When playback finishes, the listener receives the bound position and the
                // play-count view.
                if (onItemChildClickListener != null) {
                    onItemChildClickListener.onPlayClickListener(position, tvPlay);
                }
            }

            @Override
            public void onVideoClickToStart() {

            }
        });
        ///////点赞
        tvZanNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The like view is passed to the listener so it can update the shown count in
                // place.
                if (onItemChildClickListener != null)
                    onItemChildClickListener.onThumClickListener(position, tvZanNum);
            }
        });

    }


    /**
     * 图片
     */
    private void onBindImage(RecyclerViewHolder holder, int position) {
        NewsCache news = mData.get(position);
        holder.text(R.id.tv_title, news.title).text(R.id.tv_source, news.source);
        holder.text(R.id.tv_crtime, news.crtime);
        holder.text(R.id.tv_Zannum, news.zannum);
        holder.text(R.id.tv_readnum, "阅读量 " + news.readnum);

        ImageView imageView = (ImageView) holder.findViewById(R.id.iv_filephoto);

        // An empty or null path is never passed to Picasso. In that case any pending load is
        // cancelled and the view is cleared.
        if (!TextUtils.isEmpty(news.filephoto))
            Picasso.with(imageView.getContext()).load(news.filephoto)
                    .transform(new FitXYTransform(imageView))
                    .into(imageView);
        else {
            Picasso.with(imageView.getContext()).cancelRequest(imageView);
            imageView.setImageDrawable(null);
        }

    }


    @Override
    public int getItemViewType(int position) {

        News news = mData.get(position);
        // Type 1 is an article and is split by photo count: 2 or more photos give TWO, none gives
        // FREE and exactly one gives ONE. For example, an article with 2 photos becomes a
        // multi-image row. Type 2 gives FOUR, type 3 gives FIVE, and any other type gives 0.
        if (news.getType() == 1) {
            // 多图
            if (news.photoList.size() > 1 && news.photoList.size() > 0)
                return TWO;
            //无图
            if (news.photoList.size() == 0)
                return FREE;
            return ONE;

        } else if (news.getType() == 2) {
            //视频
            return FOUR;
        } else if (news.getType() == 3) {
            //图集
            return FIVE;
        }

        return 0;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }


    /**
     * 设置已读并刷新notify
     */
    public NewsSearchAdapter setRead(int position) {
        // Marks the item as read so its title is drawn grey at the next bind, then rebinds every
        // row.
        mData.get(position).read = true;
        notifyDataSetChanged();
        return this;
    }

    public NewsSearchAdapter addData(List<News> data) {
        // Appends the results after the existing ones and refreshes the whole list.
        mData.addAll(data);
        notifyDataSetChanged();
        return this;
    }

    public NewsSearchAdapter removeAll() {
        // Clears the results, for example before a new search is shown.
        mData.clear();
        notifyDataSetChanged();
        return this;
    }

    /**
     * Returns the stored entry itself rather than a copy.
     */
    public News getItem(int position) {
        return mData.get(position);
    }

    private int dp2px(float dp) {
        // Uses the system display density and adds 0.5 before truncating, so the result is rounded
        // to the nearest pixel.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Sets the one listener that receives both the like and the playback-completion callbacks from
     * video rows.
     */
    public void setOnShareClickListener(OnItemChildClickListener listener) {

        onItemChildClickListener = listener;
    }
}
