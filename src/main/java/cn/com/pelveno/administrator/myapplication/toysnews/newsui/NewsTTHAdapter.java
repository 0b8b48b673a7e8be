/*
 * Shows a mixed news feed in a RecyclerView, choosing one of five row layouts per item. Items live
 * in one list that the add, remove and read-marking methods change, and each change redraws the
 * whole list. getItemViewType splits articles by photo count, onCreateViewHolder maps the
 * resulting type to a layout, and onBindViewHolder sends the row to the matching binder and then
 * fills the tag labels. Whole-row clicks go to the listener handed to every holder. Child taps in
 * video rows go to a second listener that is set separately.
 */
package cn.com.pelveno.administrator.myapplication.toysnews.newsui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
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
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.CircleTransform;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.FitXYTransform;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.RecyclerViewHolder;
import cn.jzvd.JZVideoPlayerStandard;
import cn.jzvd.OnVideoClickListener;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Random;

public class NewsTTHAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {
    /**
     * Codes 1 to 3 are compared with News.type directly; 4 and 5 never come from the data and are
     * only produced by getItemViewType for articles.
     */
    final int TYPE_ARTICLE = 1;     //文章
    final int TYPE_VIDEO = 2;   //视频
    final int TYPE_IMAGE = 3;   //组图
    final int TYPE_ARTICLE_NOIMG = 4;//文章无图
    final int TYPE_ARTICLE_MOREIMG = 5;//文章多图

    /**
     * Backing list for every position-based lookup; it starts empty and is shared with callers of
     * getItems.
     */
    private List<News> mData;
    private BaseRecyclerAdapter.OnItemClickListener mListener;
    private Context context;

    public NewsTTHAdapter(Context context, BaseRecyclerAdapter.OnItemClickListener mListener) {
        this.context = context;
        this.mListener = mListener;
        this.mData = new ArrayList<>();
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type not listed here falls through to the single-image article layout,
        // including unknown codes passed straight through by getItemViewType.
        return new RecyclerViewHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate(viewType == TYPE_IMAGE ? R.layout.item_news_image :
                                        viewType == TYPE_VIDEO ? R.layout.item_news_video :
                                                viewType == TYPE_ARTICLE_MOREIMG ? R.layout.item_news_article_two :
                                                        viewType == TYPE_ARTICLE_NOIMG ? R.layout.item_news_article_one :
                                                                R.layout.item_news_article,
                                parent, false),
                mListener);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, final int position) {
        // The checks are independent ifs, but a position has one view type, so at most one binder
        // runs; an unknown type runs none and only gets labels.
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


        LinearLayout linearLayout = (LinearLayout) holder.findViewById(R.id.ll_label);
        // Views are recycled, so labels left by the previous item must be removed first.
        linearLayout.removeAllViews();
        final List<String> labels = mData.get(position).lable;
        // Returning here leaves the label container's visibility as the previous item set it.
        if (labels == null) return;

        // An empty tag list hides the container, so it takes no space in the row.
        linearLayout.setVisibility(labels.size() > 0 ? View.VISIBLE : View.GONE);
        for (String label : labels) {
            TextView textView = (TextView) LayoutInflater
                    .from(linearLayout.getContext())
                    .inflate(R.layout.item_lable, linearLayout, false);
            textView.setText(label);
            linearLayout.addView(textView);

            // Tapping a label opens the search screen with that label as the query.
            textView.setOnClickListener(view -> NewsSearchActivity.start(view.getContext(), label));

            // Stops after three labels. For example, five tags show only the first three.
            if (linearLayout.getChildCount() == 3) break;
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        News news = mData.get(position);
        // Articles are split by photo count: 0 photos gives the no-image layout, exactly 1 gives
        // the single-image layout, and 2 or more give the multi-image layout.
        if (news.type == TYPE_ARTICLE) {
            if (news.photoList.size() == 0) {
                return TYPE_ARTICLE_NOIMG;
            } else if (news.photoList.size() > 1) {
                return TYPE_ARTICLE_MOREIMG;
            }
            return TYPE_ARTICLE;
        }
        if (news.type == TYPE_IMAGE) {

            return TYPE_IMAGE;
        }
        if (news.type == TYPE_VIDEO) {
            return TYPE_VIDEO;
        }

        // Types other than 1, 2 and 3 are returned unchanged.
        return news.type;
    }

    /**
     * Appends at the end, which suits loading older items.
     */
    public NewsTTHAdapter addItems(@NonNull Collection<? extends News> items) {
        mData.addAll(items);
        notifyDataSetChanged();
        return this;
    }

    // Always inserts at the top of the list; the index argument is not used.
    public NewsTTHAdapter addItems(int index, @NonNull Collection<? extends News> items) {
        // Prepending shifts every existing position, so positions captured earlier now point to
        // different items.
        mData.addAll(0, items);
        notifyDataSetChanged();
        return this;
    }

    public NewsTTHAdapter removeAllItems() {
        mData.clear();
        notifyDataSetChanged();
        return this;
    }


    /**
     * Returns the item as a NewsCache, so callers see only the fields declared there.
     */
    public NewsCache getItem(int postion) {
        return mData.get(postion);
    }

    public NewsTTHAdapter setRead(int position) {
        // Only sets the flag; the grey title colour shows up on the redraw that
        // notifyDataSetChanged triggers.
        mData.get(position).read = true;
        notifyDataSetChanged();
        return this;
    }

    private void onBindArticle(@NonNull RecyclerViewHolder holder, final int position) {
        NewsCache newsCache = mData.get(position);
        // Read items get a grey title (#999999) and unread ones black. This is set on every bind
        // because recycled views keep the previous colour.
        holder.textColorId(R.id.tv_title, Color.parseColor(newsCache.read ? "#999999" : "#000000"));
        holder.text(R.id.tv_title, newsCache.title).
                text(R.id.tv_source, newsCache.source);
        holder.text(R.id.tv_read_num, newsCache.readnum).text(R.id.tv_zan_num,
                newsCache.zannum);
        ImageView imageView = (ImageView) holder.findViewById(R.id.iv_picture);
        // A cached image file is looked up in the app cache directory under the item's Id.
        File image = new File(imageView.getContext().getCacheDir(), mData.get(position).Id + "");
        // The file is used only if it exists and is over 100 bytes; anything smaller is treated as
        // unusable and the URL sources are tried instead.
        if (image.exists() && image.length() > 100) {
            Picasso.with(imageView.getContext())
                    .load(image)
                    .resize(120, 85)
                    .centerCrop()
                    .into(imageView);
        } else {
            // The second choice is the cached photo URL, and the third is a random entry of the
            // photo list.
            String photoCache = mData.get(position).photoCache;
            if (photoCache != null) {
                Picasso.with(imageView.getContext())
                        .load(photoCache)
                        .resize(120, 85)
                        .centerCrop()
                        .into(imageView);
            } else {
                if (newsCache instanceof News) {
                    List<String> photoList = ((News) newsCache).photoList;
                    if (photoList.size() > 0) {
                        // nextInt(size) picks an index from 0 to size-1. With one photo the index
                        // is always 0, but with more photos each rebind can show a different one.
                        String url = photoList.get(new Random().nextInt(photoList.size()));
                        Picasso.with(imageView.getContext())
                                .load(url)
                                .resize(120, 85)
                                .centerCrop()
                                .into(imageView);
                    }
                }
            }
        }

        // The author avatar is cropped to 35x35 and made circular, with the default head image
        // shown while loading and on failure.
        ImageView imgHead = (ImageView) holder.findViewById(R.id.img_head);
        imgHead.setVisibility(View.VISIBLE);
        Picasso.with(context)
                .load(mData.get(position).head)
                .placeholder(R.mipmap.user_head_def)
                .error(R.mipmap.user_head_def)
                .resize(35, 35)
                .centerCrop()
                .transform(new CircleTransform())
                .into(imgHead);
        // The listener reads mData at click time using the position captured at bind, and opens
        // that author's profile.
        imgHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OthersCenterActivity.start(context, mData.get(position).uid);
            }
        });
    }

    /**
     * Same as the single-image article but without a picture; source, date, read count and like
     * count go to this layout's own view ids.
     */
    private void onBindArticleNoimg(@NonNull RecyclerViewHolder holder, final int position) {
        NewsCache newsCache = mData.get(position);
        holder.textColorId(R.id.tv_title, Color.parseColor(newsCache.read ? "#999999" : "#000000"));
        holder.text(R.id.tv_title, newsCache.title)
                .text(R.id.tv_from, newsCache.source)
                .text(R.id.tv_date, newsCache.crtime);
        holder.text(R.id.tv_read, newsCache.readnum).text(R.id.tv_write, newsCache.zannum);


        ImageView imgHead = (ImageView) holder.findViewById(R.id.img_head);
        imgHead.setVisibility(View.VISIBLE);
        Picasso.with(context)
                .load(mData.get(position).head)
                .placeholder(R.mipmap.user_head_def)
                .error(R.mipmap.user_head_def)
                .resize(35, 35)
                .centerCrop()
                .transform(new CircleTransform())
                .into(imgHead);
        imgHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OthersCenterActivity.start(context, mData.get(position).uid);
            }
        });
    }

    /**
     * Builds one thumbnail per photo in a horizontal strip, rebuilt from scratch each bind.
     */
    private void onBindArticleMoreimg(@NonNull RecyclerViewHolder holder, final int position) {
        NewsCache newsCache = mData.get(position);
        holder.textColorId(R.id.tv_title, Color.parseColor(newsCache.read ? "#999999" : "#000000"));
        holder.text(R.id.tv_title, newsCache.title)
                .text(R.id.tv_from, newsCache.source)
                .text(R.id.tv_date, newsCache.crtime);
        holder.text(R.id.tv_read, newsCache.readnum).text(R.id.tv_write, newsCache.zannum);

        if (newsCache instanceof News) {
            LinearLayout linearLayout = (LinearLayout) holder.findViewById(R.id.ll_two);
            List<String> photoList = ((News) newsCache).photoList;
            // Clearing first stops recycled rows from keeping thumbnails of an earlier item.
            linearLayout.removeAllViews();
            for (String s : photoList) {
                View view = LayoutInflater.from(context).inflate(R.layout.image_singer, linearLayout, false);
                ImageView imageView = (ImageView) view.findViewById(R.id.img_item);
                // The cast requires the adapter's context to be an Activity; it is used to read
                // the screen width.
                int screenWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
                // Each thumbnail is a square of screenWidth/3 minus 9dp. For example, at 1080 px
                // wide and density 3, dp2px(9) is 27, so each side is 360-27 = 333 px.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(screenWidth / 3 - dp2px(9), screenWidth / 3 - dp2px(9));
                // 1dp on both sides keeps a small gap between thumbnails.
                layoutParams.setMargins(dp2px(1), 0, dp2px(1), 0);
                imageView.setLayoutParams(layoutParams);
                Picasso.with(context).load(s).into(imageView);
                linearLayout.addView(view);
            }
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the strip is passed on as a click on the holder's content view, so
                    // it behaves like tapping the row.
                    holder.getContentView().performClick();
                }
            });

        }

        ImageView imgHead = (ImageView) holder.findViewById(R.id.img_head);
        imgHead.setVisibility(View.VISIBLE);
        Picasso.with(context)
                .load(mData.get(position).head)
                .placeholder(R.mipmap.user_head_def)
                .error(R.mipmap.user_head_def)
                .resize(35, 35)
                .centerCrop()
                .transform(new CircleTransform())
                .into(imgHead);
        imgHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OthersCenterActivity.start(context, mData.get(position).uid);
            }
        });
    }


    /**
     * Binds a video row: text fields, the embedded player, its thumbnail, and the share, like and
     * play callbacks.
     */
    private void onBindVideo(@NonNull RecyclerViewHolder holder, final int position) {

        NewsCache video = mData.get(position);

        holder.text(R.id.tv_title, video.title)
                .text(R.id.tv_source, video.source);

        holder.text(R.id.tv_crtime, video.crtime);
        holder.text(R.id.tv_zanNum, video.zannum);

        final TextView tv_play = (TextView) holder.findViewById(R.id.tv_play);
        // Concatenating with an empty string turns the count into text; this avoids setText
        // treating an int as a resource id.
        tv_play.setText(video.playnum + "");

        JZVideoPlayerStandard tx_joplay = (JZVideoPlayerStandard) holder.findViewById(R.id.texture_view);

        tx_joplay.setUp(video.filename, 1, "");

        tx_joplay.backButton.setVisibility(View.GONE);
        // The player records its adapter position, read at bind time.
        tx_joplay.setPosition(holder.getAdapterPosition());

        tx_joplay.titleTextView.setText("");

        ImageView imageView = tx_joplay.thumbImageView;
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The cover frame goes into the player's own thumbnail view, fitted through
        // FitXYTransform.
        Picasso.with(imageView.getContext())
                .load(video.filephoto)
                .transform(new FitXYTransform(imageView))
                .into(imageView);

        tx_joplay.setOnVideoClickListener(new OnVideoClickListener() {
            @Override
            public void onVideoClickToStart() {

            }

            @Override
            public void onAutoCompletionListener() {
                // When playback completes, the row position and the play-count view are passed to
                // the child listener; the start-click callback does nothing.
                if (onItemChildClickListener != null)
                    onItemChildClickListener.onPlayClickListener(position, tv_play);
            }
        });

        holder.findViewById(R.id.img_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Share, like and play callbacks all check for null, so without
                // setOnShareClickListener these taps do nothing.
                if (onItemChildClickListener != null)
                    onItemChildClickListener.onItemChildClick(position);
            }
        });

        holder.findViewById(R.id.tv_zanNum).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemChildClickListener != null)
                    onItemChildClickListener.onThumClickListener(position, (TextView) v);
            }
        });

        // The video layout shows a larger 47x47 avatar inside its own head frame, which is made
        // visible here.
        holder.findViewById(R.id.fl_head).setVisibility(View.VISIBLE);
        ImageView imgHead = (ImageView) holder.findViewById(R.id.img_head);
        Picasso.with(context)
                .load(mData.get(position).head)
                .placeholder(R.mipmap.user_head_def)
                .error(R.mipmap.user_head_def)
                .resize(47, 47)
                .centerCrop()
                .transform(new CircleTransform())
                .into(imgHead);
        imgHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OthersCenterActivity.start(context, mData.get(position).uid);
            }
        });
    }


    /**
     * Binds a photo-set row: text fields, one cover image and the author avatar.
     */
    private void onBindImage(@NonNull RecyclerViewHolder holder, final int position) {
        NewsCache image = mData.get(position);

        holder.text(R.id.tv_title, image.title)
                .text(R.id.tv_source, image.source);

        holder.text(R.id.tv_crtime, image.crtime);
        holder.text(R.id.tv_Zannum, image.zannum);
        holder.text(R.id.tv_readnum, image.readnum);

        ImageView imageView = (ImageView) holder.findViewById(R.id.iv_filephoto);
        // The cover is fitted with FitXYTransform and gets no placeholder, unlike the avatar.
        Picasso.with(imageView.getContext()).load(image.filephoto)
                .transform(new FitXYTransform(imageView))
                .into(imageView);

        ImageView imgHead = (ImageView) holder.findViewById(R.id.img_head);
        imgHead.setVisibility(View.VISIBLE);
        Picasso.with(context)
                .load(mData.get(position).head)
                .placeholder(R.mipmap.user_head_def)
                .error(R.mipmap.user_head_def)
                .resize(35, 35)
                .centerCrop()
                .transform(new CircleTransform())
                .into(imgHead);

        imgHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OthersCenterActivity.start(context, mData.get(position).uid);
            }
        });
    }

    /**
     * Returns the live backing list itself; changes made through it are not followed by
     * notifyDataSetChanged.
     */
    public List<News> getItems() {
        return mData;
    }


    private int dp2px(float dpValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        // Converts dp to pixels with the system display density, adding 0.5 so the int cast rounds
        // to nearest. For example, 9dp at density 2.75 gives 24.75+0.5, which becomes 25.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Receives share, like and playback-completion events from video rows only; the other layouts
     * never call it.
     */
    public OnItemChildClickListener onItemChildClickListener;

    //分享
    public void setOnShareClickListener(OnItemChildClickListener onItemChildClickListener) {
        this.onItemChildClickListener = onItemChildClickListener;
    }

}
