/*
 * Shows a mixed news feed in a RecyclerView with five row layouts: articles with no, a few or many
 * photos, videos and image galleries. getItemViewType derives the row kind from each News entry's
 * type and photo count, onCreateViewHolder inflates the matching layout, and onBindViewHolder
 * sends the row to the matching bind method. After that it applies the parts shared by every row:
 * the pinned marker, the ident badge and up to three tappable labels. The adapter owns the backing
 * list, and every mutator refreshes the whole list through notifyDataSetChanged. Child clicks on
 * share, like and video completion go to one listener, which may be null.
 */
package cn.com.pelveno.administrator.myapplication.toysnews.newsadapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import cn.com.pelveno.administrator.myapplication.toysnews.newsui.NewsSearchActivity;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.BaseRecyclerAdapter;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.FitXYTransform;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.RecyclerViewHolder;
import cn.jzvd.JZVideoPlayerStandard;
import cn.jzvd.OnVideoClickListener;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The context is cast to Activity when multi-image rows are bound, so the adapter must be built
 * with an Activity context.
 */
public class NewsAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {
    private Context context;
    /**
     * Row types 4 and 5 never appear in News.type; getItemViewType derives them from article rows
     * based on their photo count.
     */
    final int TYPE_ARTICLE_NOIMG = 4;
    final int TYPE_ARTICLE_MOREIMG = 5;
    private BaseRecyclerAdapter.OnItemClickListener mListener;

    //文章类型
    public static final int TYPE_ARTICLE = 1;
    //视频类型
    public static final int TYPE_VIDEO = 2;
    //图集类型
    public static final int TYPE_IMAGE = 3;

    private List<News> mData;
    public OnItemChildClickListener onItemChildClickListener;
    /**
     * When this is 1, the pinned marker shows on the first row; any other value hides it on every
     * row.
     */
    private int mType;

    /**
     * Stores the column flag that onBindViewHolder checks against 1 when it decides the pinned
     * marker's visibility; the list is not refreshed here.
     */
    public void setDing(int type) {
        mType = type;
    }


    public NewsAdapter(Context context, BaseRecyclerAdapter.OnItemClickListener listener) {
        this.context = context;
        mListener = listener;
        mData = new ArrayList<>();
    }

    /**
     * Any view type other than 2, 3, 4 and 5 falls through to the single-image article layout,
     * including raw News.type values passed on by getItemViewType.
     */
    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //动态加载布局资源
        int layout = viewType == TYPE_IMAGE ? R.layout.item_news_image :
                viewType == TYPE_VIDEO ? R.layout.item_news_video :
                        viewType == TYPE_ARTICLE_MOREIMG ? R.layout.item_news_article_two :
                                viewType == TYPE_ARTICLE_NOIMG ? R.layout.item_news_article_one :
                                        R.layout.item_news_article;

        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);

        return new RecyclerViewHolder(view, mListener);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {

        //根据item类型选择方法吃绑定数据
        if (getItemViewType(position) == TYPE_ARTICLE) {
            onBindArticle(holder, position);
        }
        if (getItemViewType(position) == TYPE_ARTICLE_NOIMG) {
            onBindArticleNoimg(holder, position);
        }
        if (getItemViewType(position) == TYPE_ARTICLE_MOREIMG) {
            onBindArticleMoreimg(holder, position);
        }
        if (getItemViewType(position) == TYPE_VIDEO) {
            onBindVideo(holder, position);
        }
        if (getItemViewType(position) == TYPE_IMAGE) {
            onBindImage(holder, position);
        }
        //如果是第一项并且当前栏目需要次显示
        if (position == 0 && mType == 1) {
            holder.findViewById(R.id.tv_ding).setVisibility(View.VISIBLE);
        } else {
            holder.findViewById(R.id.tv_ding).setVisibility(View.GONE);
        }

        String ident = mData.get(position).ident;
        // An empty or null ident hides the badge, and the text is still assigned so a recycled
        // view does not keep an old value.
        holder.findViewById(R.id.tv_ident).setVisibility(TextUtils.isEmpty(ident) ? View.GONE : View.VISIBLE);
        TextView tvIdent = (TextView) holder.findViewById(R.id.tv_ident);
        tvIdent.setText(mData.get(position).ident);

        LinearLayout llLabel = (LinearLayout) holder.findViewById(R.id.ll_label);

        // The label row is rebuilt from scratch on every bind, because a recycled holder still
        // holds the previous item's label views.
        llLabel.removeAllViews();
        // 动态添加标签
        List<String> lables = mData.get(position).lable;
        lables.size();
        // The lable list must not be null, since size and isEmpty are called on it directly.
        llLabel.setVisibility(lables.isEmpty() ? View.GONE : View.VISIBLE);
        for (final String lab : lables) {
            TextView labView = (TextView) LayoutInflater.from(llLabel.getContext()).inflate(R.layout.item_lable, llLabel, false);
            labView.setText(lab);
            llLabel.addView(labView);
            // Tapping a label opens the search screen with that label's text as the query.
            labView.setOnClickListener(v -> NewsSearchActivity.start(v.getContext(), lab));
            // Caps the label row at three entries; with five labels only the first three are
            // added, and the loop stops after the third addView.
            if (llLabel.getChildCount() == 3) {
                break;
            }
        }


    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * For an article, 0 photos gives 4, 1 or 2 photos give 1 and 3 or more give 5. For example, an
     * article with 3 photos returns 5 and gets the two-image layout. Types 2 and 3 map to
     * themselves, and any other value is passed through unchanged.
     */
    @Override
    public int getItemViewType(int position) {
        News news = mData.get(position);

        //返回position位置的Item的类型
        if (news.type == TYPE_ARTICLE) {
            if (news.photoList.size() == 0)
                return TYPE_ARTICLE_NOIMG;
            if (news.photoList.size() > 2)
                return TYPE_ARTICLE_MOREIMG;
            return TYPE_ARTICLE;
        }
        if (news.type == TYPE_IMAGE)
            return TYPE_IMAGE;
        if (news.type == TYPE_VIDEO)
            return TYPE_VIDEO;
        return news.type;
    }

    /**
     * Appends to the end of the list and rebinds every row.
     */
    public NewsAdapter addItems(Collection<? extends News> collection) {
        mData.addAll(collection);
        notifyDataSetChanged();
        return this;
    }

    /**
     * Puts the collection at the front of the list, ahead of the existing items, and then rebinds
     * every row.
     */
    public NewsAdapter addItems(int position, Collection<? extends News> collection) {
        mData.addAll(0, collection);
        notifyDataSetChanged();
        return this;
    }

    public NewsAdapter removeAllItems() {
        mData.clear();
        notifyDataSetChanged();
        return this;
    }

    /**
     * Returns the stored News object itself, typed as NewsCache, so changes made to it show up at
     * the next bind.
     */
    public NewsCache getItem(int position) {
        return mData.get(position);
    }

    /**
     * 设置已读并刷新notify
     */
    public NewsAdapter setRead(int position) {
        // An item marked as read gets the grey title colour when it is next bound; the full
        // refresh makes that bind happen.
        mData.get(position).read = true;
        notifyDataSetChanged();
        return this;
    }


    private void onBindArticle(RecyclerViewHolder holder, int position) {

        NewsCache news = mData.get(position);
        TextView tvTitle = (TextView) holder.findViewById(R.id.tv_title);
        tvTitle.setTextColor(Color.parseColor(news.read ? "#999999" : "#333333"));
        tvTitle.setText(news.title);
        holder
                .text(R.id.tv_source, news.source)
                .text(R.id.tv_date, news.crtime);
        holder.text(R.id.tv_read_num, "阅读" + news.readnum).text(R.id.tv_zan_num, news.zannum);

        //显示图片
        ImageView imageView = (ImageView) holder.findViewById(R.id.iv_picture);

        // The image source is chosen in this order: a file in the cache directory named after the
        // item Id, used only if it is larger than 100 bytes; then the remembered photoCache URL;
        // then the first entry of photoList. Each source is shown cropped to 180 by 120.
        File file = new File(imageView.getContext().getCacheDir(), "" + mData.get(position).Id);
        if (file.exists() && file.length() > 100) {
            Picasso.with(imageView.getContext()).load(file).resize(180, 120).centerCrop().into(imageView);
        } else {
            String cache = mData.get(position).photoCache;
            if (cache != null) {
                Picasso.with(imageView.getContext()).load(cache).resize(180, 120).centerCrop().into(imageView);
            } else {
                if (news instanceof News) {
                    List<String> photoList = ((News) news).photoList;
                    if (photoList.size() > 0) {
                        String s = photoList.get(0);
                        Picasso.with(imageView.getContext()).load(s).resize(180, 120).centerCrop().into(imageView);
                        // 保存缓存
                        mData.get(position).photoCache = s;
                    }
                }
            }
        }
    }

    private void onBindArticleNoimg(RecyclerViewHolder holder, int position) {
        NewsCache news = mData.get(position);
        holder.textColorId(R.id.tv_title, Color.parseColor(news.read ? "#999999" : "#333333"));
        holder.text(R.id.tv_title, news.title).text(R.id.tv_from, news.source).text(R.id.tv_date, news.crtime);
        holder.text(R.id.tv_read, "阅读" + news.readnum).text(R.id.tv_write, news.zannum);
    }

    private void onBindArticleMoreimg(final RecyclerViewHolder holder, int position) {

        NewsCache news = mData.get(position);
        holder.textColorId(R.id.tv_title, Color.parseColor(news.read ? "#999999" : "#333333"));
        holder.text(R.id.tv_title, news.title).text(R.id.tv_from, news.source).text(R.id.tv_date, news.crtime);
        holder.text(R.id.tv_read, "阅读" + news.readnum).text(R.id.tv_write, news.zannum);
        if (news instanceof News) {
            LinearLayout llTwo = (LinearLayout) holder.findViewById(R.id.ll_two);
            List<String> photoList = ((News) news).photoList;

            llTwo.removeAllViews();
            for (String url : photoList) {
                View header = LayoutInflater.from(context).inflate(R.layout.image_singer, llTwo, false);

                ImageView imageView = (ImageView) header.findViewById(R.id.img_item);
                // Three square thumbnails fit across the screen. With a 1080 px wide display and a
                // density of 3, the width is 1080/3 - 27 = 333 px per image, and each image gets a
                // 1 dp margin on both sides.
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
                    // Forwards taps on the thumbnail strip to the row's content view, so the strip
                    // opens the item like the rest of the row.
                    holder.getContentView().performClick();
                }
            });
        }
    }


    /**
     * Writes the bitmap as a JPEG at quality 100, replacing the file. Open and write failures are
     * only printed to the log.
     */
    private void saveImage(File file, Bitmap bitmap) {
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(file);

            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);

            fileOutputStream.flush();
            fileOutputStream.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void onBindVideo(RecyclerViewHolder holder, final int position) {
        final NewsCache items = mData.get(position);
        holder.text(R.id.tv_title, items.title).text(R.id.tv_source, items.source);
        holder.text(R.id.tv_crtime, items.crtime);
        holder.text(R.id.tv_zanNum, items.zannum);
        final TextView tvPlayNum = (TextView) holder.findViewById(R.id.tv_play);
        tvPlayNum.setText("阅读" + items.readnum);

        JZVideoPlayerStandard jzVideoPlayerStandard = (JZVideoPlayerStandard) holder.findViewById(R.id.texture_view);
        // Prepares the player with the video URL and an empty title; the title view is also
        // cleared just below.
        jzVideoPlayerStandard.setUp(items.filename,
                1, "");
        jzVideoPlayerStandard.backButton.setVisibility(View.GONE);
        // The player records the adapter position of this holder.
        jzVideoPlayerStandard.setPosition(holder.getAdapterPosition());

        jzVideoPlayerStandard.titleTextView.setText("");
        ImageView imageView = jzVideoPlayerStandard.thumbImageView;
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Picasso.with(imageView.getContext()).load(items.filephoto)
                .transform(new FitXYTransform(imageView))
                .into(imageView);


        ////////视频播放完
        jzVideoPlayerStandard.setOnVideoClickListener(new OnVideoClickListener() {
            // When playback finishes, the listener gets the bound position and the play-count view
            // so it can update the count.
            @Override
            public void onAutoCompletionListener() {
                if (onItemChildClickListener != null)
                    onItemChildClickListener.onPlayClickListener(position, tvPlayNum);
            }

            @Override
            public void onVideoClickToStart() {

            }
        });

        ////////分享
        holder.findViewById(R.id.img_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemChildClickListener != null)
                    onItemChildClickListener.onItemChildClick(position);
            }
        });

        ///////点赞
        holder.findViewById(R.id.tv_zanNum).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemChildClickListener != null)
                    onItemChildClickListener.onThumClickListener(position, (TextView) v);
            }
        });
    }

    private void onBindImage(RecyclerViewHolder holder, int position) {
        NewsCache items = mData.get(position);
        holder.text(R.id.tv_title, items.title).text(R.id.tv_source, items.source);
        holder.text(R.id.tv_crtime, items.crtime);
        holder.text(R.id.tv_Zannum, items.zannum);
        holder.text(R.id.tv_readnum, "阅读" + items.readnum);
        ImageView imageView = (ImageView) holder.findViewById(R.id.iv_filephoto);
        Picasso.with(imageView.getContext()).load(items.filephoto)
                .transform(new FitXYTransform(imageView))
                .into(imageView);

    }

    /**
     * Returns the backing list itself, so a caller that changes it must notify the adapter on its
     * own.
     */
    public List<News> getItems() {
        return mData;
    }


    private int dp2px(float dp) {
        // Converts dp to whole pixels with the system display density, rounding to the nearest
        // pixel. For example, 9 dp at density 2.75 gives 24.75 + 0.5 = 25.25, which becomes 25.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /**
     * This single listener receives the share, like and playback-completion callbacks from video
     * rows.
     */
    public void setOnShareClickListener(OnItemChildClickListener listener) {

        onItemChildClickListener = listener;
    }

}
