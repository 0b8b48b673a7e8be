/*
 * Renders a feed of CameraNewsDto entries in a RecyclerView using seven layouts. Each layout is
 * chosen from the item's hlType and type, plus its photo count for hlType 1 articles.
 * getItemViewType picks the layout key, onCreateViewHolder inflates the matching layout into a
 * RecyclerViewHolder wired to the click listener, and onBindViewHolder recomputes the key and
 * passes the item to the set method for that layout. Rows live in mList, which grows through
 * addData. Images load through ImageUtils and Picasso, with URLs formed by prefixing ImageUtils'
 * photo base where needed.
 */
package cn.com.pelveno.administrator.myapplication.adapter;

import android.app.Activity;
import android.content.Context;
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
import cn.com.pelveno.administrator.myapplication.entity.CameraNewsDto;
import cn.com.pelveno.administrator.myapplication.toysnews.newsui.OthersCenterActivity;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.BaseRecyclerAdapter;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.CircleTransform;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.MessagePicturesLayout;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.RecyclerViewHolder;
import cn.com.pelveno.administrator.myapplication.utils.AppUtils;
import cn.com.pelveno.administrator.myapplication.utils.ImageUtils;
import cn.com.pelveno.administrator.myapplication.utils.Utils;

import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class CameraImageNewsAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {

    public static final int ONE = 1;
    public static final int TWO = 2;
    public static final int FREE = 3;

    /**
     * View-type keys returned by getItemViewType. The values 4 to 10 each map to one layout in
     * onCreateViewHolder and one binder in onBindViewHolder.
     */
    private static final int TTH_ART = 4;//文章
    private static final int TTH_ART_NO = 5;//文章没有图片
    private static final int TTH_ART_MORE = 6;//文章多于2张图片

    private static final int TTH_VIDEO = 7;//视频
    private static final int TTH_IMAGE = 8;//图集
    private Context context;
    private final LayoutInflater inflater;
    /**
     * Feed rows. The list starts empty, only grows through addData, and is emptied only by
     * cleanData.
     */
    private List<CameraNewsDto> mList = new ArrayList<>();

    private BaseRecyclerAdapter.OnItemClickListener mListener;
    private MessagePicturesLayout.Callback mCallback;
    private static final int WTT_ART = 9;//微头条图文
    private static final int WTT_VIDEO = 10;//微头条视频
    /**
     * The listener is passed into every holder created, so row clicks reach it through
     * RecyclerViewHolder.
     */
    public CameraImageNewsAdapter(Context context, BaseRecyclerAdapter.OnItemClickListener listener) {
        super();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.mListener=listener;
    }

    /**
     * Appends the items and redraws the whole list. It returns this so calls can chain, as in
     * cleanData().addData(list).
     */
    public CameraImageNewsAdapter addData(List<CameraNewsDto> list) {
        mList.addAll(list);
        notifyDataSetChanged();
        return this;
    }

    /**
     * Empties the list without notifying, so the RecyclerView keeps showing the old rows until a
     * later notify, such as the one in addData.
     */
    public CameraImageNewsAdapter cleanData() {
        mList.clear();
        return this;
    }

    public CameraNewsDto getItem(int pos) {
        return mList.get(pos);
    }

    /**
     * Only WTT_ART rows use this callback. It is attached to each MessagePicturesLayout as the row
     * is bound, so set it before binding.
     */
    public void setCallback(MessagePicturesLayout.Callback callback) {
        mCallback = callback;
    }
    @Override
    public int getItemViewType(int position) {
        // For hlType 1, type 1 splits by photo count: 0 photos gives TTH_ART_NO (5), 1 or 2 give
        // TTH_ART (4), and 3 or more give TTH_ART_MORE (6). Types 2 and 3 give TTH_VIDEO (7) and
        // TTH_IMAGE (8). For hlType 2, types 1 and 2 give WTT_ART (9) and WTT_VIDEO (10). Any
        // other type returns the raw type value.
        CameraNewsDto item = mList.get(position);

        if (item.hlType==1){
            if (item.type==1){
                if (item.photoList.size()==0){
                    return TTH_ART_NO;
                }else  if (item.photoList.size()>2){
                    return TTH_ART_MORE;
                }else {
                    return TTH_ART;
                }
            }else if (item.type==2){
                return TTH_VIDEO;
            }else if (item.type==3){
                return TTH_IMAGE;
            }else {
                return item.type;
            }
        }else if (item.hlType==2){
            if (item.type==1){
                return WTT_ART;
            }else if (item.type==2){
                return WTT_VIDEO;
            }else{
                return item.type;
            }
        }
        // Any other hlType falls back to RecyclerView's default type, 0, which receives the bare
        // placeholder view below.
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        switch (viewType) {
         case TTH_ART:
                return new RecyclerViewHolder(inflater.inflate(R.layout.item_news_article, parent, false),mListener);
            case TTH_ART_NO:
                return new RecyclerViewHolder(inflater.inflate(R.layout.item_news_article_one, parent, false),mListener);
            case TTH_ART_MORE:
                return new RecyclerViewHolder(inflater.inflate(R.layout.item_news_article_two, parent, false),mListener);

            case TTH_VIDEO:
                return new RecyclerViewHolder(inflater.inflate(R.layout.item_news_video, parent, false),mListener);
            case TTH_IMAGE:
                return new RecyclerViewHolder(inflater.inflate(R.layout.item_news_image, parent, false),mListener);

                case WTT_ART:
                return new RecyclerViewHolder(inflater.inflate(R.layout.item_follow_two_image, parent, false),mListener);
            case WTT_VIDEO:
                return new RecyclerViewHolder(inflater.inflate(R.layout.item_follow_video, parent, false),mListener);


        }
        // Unmatched view types get an empty View so the row still exists. onBindViewHolder has no
        // case for them and binds nothing.
        return new RecyclerViewHolder(new View(parent.getContext()), mListener);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerViewHolder holder, int position) {
        // The type is recomputed from the same item, so it matches the layout created for it as
        // long as the item has not changed.
        int viewType = getItemViewType(position);

        final CameraNewsDto cameraNewsDto = mList.get(position);

        switch (viewType) {

            case TTH_ART://文章
                setTthArt(cameraNewsDto,holder);
                break;
            case TTH_ART_NO://文章没有图
                setTthArtNo(cameraNewsDto,holder);
                break;
            case TTH_ART_MORE://文章超过2张图
                setTthArtMore(cameraNewsDto,holder);
                break;
            case TTH_VIDEO://视频
                setTthVideo(cameraNewsDto,holder);
                break;
            case TTH_IMAGE://图集
                setTthImage(cameraNewsDto,holder);
                break;
                case WTT_ART://微头条图文
                    setWttArt(cameraNewsDto,holder);
                    break;
                case WTT_VIDEO://微头条视频

                    setWttVideo(cameraNewsDto,holder);
                    break;

        }

    }

    private void setWttArt(final CameraNewsDto data, final RecyclerViewHolder holder) {
        // Each visibility is set on every bind because the holder may be recycled from a row of
        // the same type that showed different data. Forward, collect and like are shown; review,
        // share and follow are hidden.
        holder.text(R.id.tv_userName, data.nickName);
        holder.text(R.id.tv_crtime, data.crtime);
        holder.text(R.id.tv_readnum, data.readnum + "次浏览");
        holder.findViewById(R.id.fl_forward).setVisibility(View.VISIBLE);
        holder.findViewById(R.id.fl_collect).setVisibility(View.VISIBLE);
        holder.findViewById(R.id.fl_zan).setVisibility(View.VISIBLE);
        holder.findViewById(R.id.fl_review).setVisibility(View.GONE);
        holder.findViewById(R.id.fl_share).setVisibility(View.GONE);
        holder.findViewById(R.id.tv_guanzhu).setVisibility(View.GONE);
        ImageView head = holder.findViewById(R.id.img_head);
        TextView forwordNum = holder.findViewById(R.id.tv_forwordNum);// 转发
        TextView thumNum = holder.findViewById(R.id.tv_thumNum);//点赞
        TextView coll = holder.findViewById(R.id.tv_coll_num);//收藏

        //填充显示数据
        forwordNum.setText(String.valueOf(data.forwardnum));//转发
        thumNum.setText(String.valueOf(data.zannum));//点赞
        coll.setText(String.valueOf(data.collectnum));//收藏
        // With no avatar, the pending Picasso request is cancelled before the default image is
        // set. This stops a load started for the row this view showed earlier from landing on it.
        if (!TextUtils.isEmpty(data.headPic)) {
            Picasso.with(context).load(ImageUtils.getInstance().photo + data.headPic).placeholder(R.mipmap.user_head_def)
                    .error(R.mipmap.user_head_def).resize(120, 120).transform(new CircleTransform()).into(head);
        } else {
            Picasso.with(context).cancelRequest(head);
            head.setImageResource(R.mipmap.user_head_def);
        }
        // Opens the user's page only when userId is not blank. The listener captures this row's
        // data.
        head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppUtils.isNotBlank(data.userId)) {
                    OthersCenterActivity.start(context, data.userId);
                }
            }
        });
        holder.findViewById(R.id.tv_title_for).setVisibility(View.GONE);
        TextView content = holder.findViewById(R.id.tv_title);
        content.setText(data.title);
        Utils.setTextView(context,content,data.title);
        List<String> strings = new ArrayList<>();
        List<String> photoList = data.photoList;
        MessagePicturesLayout layout = holder.findViewById(R.id.messageLayout);
        // photoList must be non-null here. Each path is prefixed with the photo base to form a
        // full URL, and the same list is passed as both arguments of set.
        if (photoList.size() == 0) {
            layout.setVisibility(View.GONE);
        } else {
            for (String s : photoList) {
                strings.add(ImageUtils.getInstance().photo + s);
            }

            layout.setVisibility(View.VISIBLE);
            layout.set(strings, strings);
            layout.setCallback(mCallback);
        }
    }
    /**
     * Uses the same header, counters and avatar handling as setWttArt, then shows a cover image
     * instead of a picture grid.
     */
    private void setWttVideo(final CameraNewsDto data, final RecyclerViewHolder holder) {
        holder.text(R.id.tv_userName, data.nickName);
        holder.text(R.id.tv_crtime, data.crtime);
        holder.text(R.id.tv_readnum, data.readnum + "次浏览");
        holder.findViewById(R.id.fl_forward).setVisibility(View.VISIBLE);
        holder.findViewById(R.id.fl_collect).setVisibility(View.VISIBLE);
        holder.findViewById(R.id.fl_zan).setVisibility(View.VISIBLE);
        holder.findViewById(R.id.fl_review).setVisibility(View.GONE);
        holder.findViewById(R.id.fl_share).setVisibility(View.GONE);
        holder.findViewById(R.id.tv_guanzhu).setVisibility(View.GONE);
        ImageView head = holder.findViewById(R.id.img_head);
        TextView forwordNum = holder.findViewById(R.id.tv_forwordNum);// 转发
        TextView thumNum = holder.findViewById(R.id.tv_thumNum);//点赞
        TextView coll = holder.findViewById(R.id.tv_coll_num);//收藏

        //填充显示数据
        forwordNum.setText(String.valueOf(data.forwardnum));//转发
        thumNum.setText(String.valueOf(data.zannum));//点赞
        coll.setText(String.valueOf(data.collectnum));//收藏
        if (!TextUtils.isEmpty(data.headPic)) {
            Picasso.with(context).load(ImageUtils.getInstance().photo + data.headPic).placeholder(R.mipmap.user_head_def)
                    .error(R.mipmap.user_head_def).resize(120, 120).transform(new CircleTransform()).into(head);
        } else {
            Picasso.with(context).cancelRequest(head);
            head.setImageResource(R.mipmap.user_head_def);
        }
        head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppUtils.isNotBlank(data.userId)) {
                    OthersCenterActivity.start(context, data.userId);
                }
            }
        });
        holder.findViewById(R.id.tv_title_for).setVisibility(View.GONE);
        TextView content = holder.findViewById(R.id.tv_title);
        content.setText(data.title);
        Utils.setTextView(context,content,data.title);

        //视频
        if (!TextUtils.isEmpty(data.filePhoto)) {
            ImageUtils.getInstance().disPlayUrl(context, data.filePhoto, (ImageView) holder.findViewById(R.id.iv_cover));
        } else {
            ((ImageView) holder.findViewById(R.id.iv_cover)).setImageDrawable(null);
        }
    }

    /**
     * Every entry of photoList is passed to disPlayUrlSize with the same iv_picture target, sized
     * 180 by 120.
     */
    private void setTthArt(CameraNewsDto cameraNewsDto, RecyclerViewHolder holder) {
        holder.text(R.id.tv_title, cameraNewsDto.title).text(R.id.tv_source, cameraNewsDto.source).text(R.id.tv_date, cameraNewsDto.crtime);
        holder.text(R.id.tv_read_num, "阅读" + cameraNewsDto.readnum).text(R.id.tv_zan_num, cameraNewsDto.zannum);
        ImageView iv=holder.findViewById(R.id.iv_picture);
        for (String s : cameraNewsDto.photoList) {
            ImageUtils.getInstance().disPlayUrlSize(context, s, iv, 180, 120);
        }
    }

    /**
     * Text-only article row. Its layout uses the ids tv_from, tv_read and tv_write where setTthArt
     * uses tv_source, tv_read_num and tv_zan_num.
     */
    private void setTthArtNo(CameraNewsDto cameraNewsDto, RecyclerViewHolder holder) {
        holder.text(R.id.tv_title, cameraNewsDto.title).text(R.id.tv_from, cameraNewsDto.source).text(R.id.tv_date, cameraNewsDto.crtime);
        holder.text(R.id.tv_read, "阅读" + cameraNewsDto.readnum).text(R.id.tv_write, cameraNewsDto.zannum);

    }

    private void setTthArtMore(CameraNewsDto cameraNewsDto, RecyclerViewHolder holder) {

        holder.text(R.id.tv_title, cameraNewsDto.title).text(R.id.tv_from, cameraNewsDto.source).text(R.id.tv_date, cameraNewsDto.crtime);
        holder.text(R.id.tv_read, "阅读" + cameraNewsDto.readnum).text(R.id.tv_write, cameraNewsDto.zannum);
        LinearLayout ll_img_model = (LinearLayout) holder.findViewById(R.id.ll_two);
        List<String> photoList = cameraNewsDto.photoList;
        // The container is emptied first because a recycled holder still holds the previous row's
        // thumbnails.
        ll_img_model.removeAllViews();
        for (String attachmentFileUrl : photoList) {
            View view = LayoutInflater.from(context).inflate(R.layout.image_singer, ll_img_model, false);
            ImageView img_item = (ImageView) view.findViewById(R.id.img_item);
            // context must be an Activity for this cast. Each thumbnail is a square a third of the
            // display width minus 9dp. On a 1080 px screen at density 3 that is 360 - 27 = 333 px,
            // with 3 px margins on the left and right.
            int imgWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth() / 3 - DensityUtil.dp2px(9f);
            int margin = DensityUtil.dp2px(1f);  //dp-pixel
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(imgWidth, imgWidth);
            params.setMargins(margin, 0, margin, 0);
            img_item.setLayoutParams(params);
            ImageUtils.getInstance().disPlayUrl(context, attachmentFileUrl, img_item);
            ll_img_model.addView(view);
        }

        // Taps on the thumbnail strip are forwarded to the holder's content view, so they trigger
        // the same click as the rest of the row.
        ll_img_model.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.getContentView().performClick();

            }
        });

    }

    private void setTthVideo(CameraNewsDto data, RecyclerViewHolder holder) {
        holder.text(R.id.tv_title, data.title).text(R.id.tv_source, data.source);

        holder.text(R.id.tv_crtime, data.crtime);
        holder.text(R.id.tv_zanNum, data.zannum);
        TextView readerNum = holder.findViewById(R.id.tv_play);
        readerNum.setText("阅读"+data.readnum);

        // The playback surface is hidden and the video frame shown, so the row displays only the
        // static cover.
        holder.findViewById(R.id.texture_view).setVisibility(View.GONE);
        holder.findViewById(R.id.fl_video).setVisibility(View.VISIBLE);

        ImageView videoPic = holder.findViewById(R.id.iv_cover);

        // A blank filePhoto clears the cover, so a recycled view shows no earlier row's image.
        if (AppUtils.isNotBlank(data.filePhoto)) {
            ImageUtils.getInstance().disPlayUrl(context, data.filePhoto, videoPic);
        } else {
            videoPic.setImageDrawable(null);
        }
    }

    private void setTthImage(CameraNewsDto data, RecyclerViewHolder holder) {
        // Gallery rows show the title, source, time, likes and read count, with the cover loaded
        // into iv_filephoto.
        holder.text(R.id.tv_title, data.title).text(R.id.tv_source, data.source);

        holder.text(R.id.tv_crtime, data.crtime);
        holder.text(R.id.tv_Zannum, data.zannum);
        holder.text(R.id.tv_readnum, "阅读"+data.readnum);
        ImageView videoPic = holder.findViewById(R.id.iv_filephoto);
        if (AppUtils.isNotBlank(data.filePhoto)) {
            ImageUtils.getInstance().disPlayUrl(context, data.filePhoto, videoPic);
        } else {
            videoPic.setImageDrawable(null);
        }
    }
}
