/*
 * Backs a RecyclerView of WeiHead posts and picks one of four row layouts per item from its type
 * and the size of its photo list. getItemViewType maps each item to a view-type number,
 * onCreateViewHolder inflates the matching layout for that number, and onBindViewHolder hands the
 * holder to plaintext, singleImage, multiImage or video to fill it. Every bind path fills the same
 * author header, counters and share/comment listeners; they differ in how the forwarded-post block
 * and the media are shown. User actions go out through the OnItemClick callback, and the post list
 * in mData changes through add, addAll, remove, set, notifyItem and removeAll.
 */
package cn.com.pelveno.administrator.myapplication.toysnews.newsadapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.BaseSuperActivity;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.Photo;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.WeiHead;
import cn.com.pelveno.administrator.myapplication.toysnews.newslistener.OnChildItemClicklistener;
import cn.com.pelveno.administrator.myapplication.toysnews.newsui.ImageBrowser;
import cn.com.pelveno.administrator.myapplication.toysnews.newsui.OthersCenterActivity;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.BaseRecyclerAdapter;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.CircleTransform;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.FitXYTransform;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.RecyclerViewHolder;
import cn.com.pelveno.administrator.myapplication.utils.Utils;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The adapter owns its own list, which starts empty in both constructors, so callers must feed it
 * through add or addAll before anything is shown.
 */
public class WeiHeadAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {

    /**
     * Indexed by adapter position; getItemCount, getItemViewType and every bind method read it
     * with the same position, so it must not change without a notify call before the next layout
     * pass.
     */
    private List<WeiHead> mData;  //用来保存这个RecyclerView的数据
    /**
     * May be null; each row listener checks it before calling, and the delete button is inflated
     * only when it is set.
     */
    private OnItemClick mOnItemClick;
    //新增类型标题
    private int V_TYPE_PLAINTEXT=1;//纯文字
    /**
     * The four type values 1 to 4 are returned by getItemViewType and come back as viewType in
     * onCreateViewHolder, so they must stay distinct and both methods must use the same fields.
     */
    private int V_TYPE_SINGLE_IMAGE=2;//单张图片
    private int V_TYPE_MULTI_IMAGE=3;//多张图片
    private int V_TYPE_VIDEO=4;
    /**
     * When true, each row inflates its delete stub and wires it to onRemove; false in the
     * one-argument constructor.
     */
    private boolean mDelete;

    /**
     * Used as the launching context for OthersCenterActivity and ImageBrowser from clicks inside
     * rows.
     */
    private BaseSuperActivity activity;

    /**
     * Builds an adapter without delete buttons on its rows.
     */
    public WeiHeadAdapter(BaseSuperActivity activity) {
        this.activity = activity;

        mData = new ArrayList<>();
        mDelete = false;
    }

    /**
     * Same as the one-argument constructor, but delete decides whether rows show a delete button.
     */
    public WeiHeadAdapter(BaseSuperActivity activity, boolean delete) {
        this.activity = activity;

        mData = new ArrayList<>();
        mDelete = delete;
    }

    /**
     * Returns this so setup can be chained, for example new
     * WeiHeadAdapter(a).setOnItemClickListener(l).addAll(list).
     */
    public WeiHeadAdapter setOnItemClickListener(OnItemClick onItemClickListener) {
        this.mOnItemClick = onItemClickListener;
        return this;
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Each branch inflates the layout for one type with attachToRoot false, because
        // RecyclerView attaches the row itself.
        if (viewType == V_TYPE_PLAINTEXT) {//纯文字

            return new RecyclerViewHolder(inflater.inflate(R.layout.item_weihead_plaintext, parent, false));

        } else if (viewType == V_TYPE_SINGLE_IMAGE) {//单张图片

            return new RecyclerViewHolder(inflater.inflate(R.layout.item_weihead_singleimg, parent, false));

        } else if (viewType == V_TYPE_MULTI_IMAGE) {//多张图片

            return new RecyclerViewHolder(inflater.inflate(R.layout.item_weihead_multiimg, parent, false));

        } else if (viewType == V_TYPE_VIDEO) {//视频

            return new RecyclerViewHolder(inflater.inflate(R.layout.item_weihead_video, parent, false));

        }

        return null;
    }

    /**
     * getItemViewType is recomputed for each check; the four types are exclusive, so at most one
     * fill method runs for a given position.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {

        if (getItemViewType(position) == V_TYPE_PLAINTEXT) {//纯文字
            plaintext(holder, position);
        }

        if (getItemViewType(position) == V_TYPE_SINGLE_IMAGE) {//单图
            singleImage(holder, position);
        }

        if (getItemViewType(position) == V_TYPE_MULTI_IMAGE) {//多图
            multiImage(holder, position);
        }

        if (getItemViewType(position) == V_TYPE_VIDEO) {//视频
            video(holder, position);
        }

        //设置条目点击事件
        if (holder != null) {
            // The row click reports the position captured at bind time; taps on a forwarded title
            // also end here through performClick.
            holder.getContentView().setOnClickListener(v -> {
                if (mOnItemClick != null) {
                    mOnItemClick.onItemClick(position);
                }
            });
        }
    }

    /**
     * Fills a row with no photos: optional delete button, operation bar, forwarded or own text,
     * avatar, counters, state icons and the share/comment listeners.
     */
    private void plaintext(@NonNull RecyclerViewHolder holder, int position) {
        // A ViewStub leaves the hierarchy once inflated, so on a recycled holder this lookup
        // normally returns null and the check skips a second inflate.
        ViewStub delete = (ViewStub) holder.findViewById(R.id.vs_delete);
        if (mDelete && delete != null && mOnItemClick != null) {
            // The remove callback reads getAdapterPosition at click time, not the position
            // captured at bind time.
            delete.inflate()
                    .setOnClickListener(v -> mOnItemClick.onRemove(holder.getAdapterPosition()));
        }
        // The operation bar is inflated on the first bind of every holder, whatever mDelete is.
        ViewStub opt = (ViewStub) holder.findViewById(R.id.vs_operation);
        if (opt != null) {
            opt.inflate();
        }

        // Throws IndexOutOfBoundsException if position is not a valid index into mData.
        final WeiHead data = this.mData.get(position);

        Context mContext = holder.getContentView().getContext();

        /*添加转发数据内容*/

        if (data.isforward==2){//是转发的信息
            holder.findViewById(R.id.rl_content).setVisibility(View.VISIBLE);
            final String forward = "@" + data.forward_nickname + ":" + data.content;
            Utils.setTextView(mContext, holder.textView(R.id.tv_content, data.forward_content), data.forward_content);
            TextView textView = (TextView) holder.findViewById(R.id.tv_title_for);
            textView.setText(forward);
            // Utils makes the title text clickable; its callback opens the profile screen of
            // forward_uid, not of the post's own author.
            Utils.setTextViewSpannable(mContext, textView, forward, new OnChildItemClicklistener(){

                @Override
                public void onClicklistener(View view, int position) {
                    OthersCenterActivity.start(activity,data.forward_uid);
                }
            });
            // A plain tap on the title is passed on to the row view, so it reports onItemClick
            // just as a tap on the row does.
            textView.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    holder.getContentView().performClick();
                }
            });
        }else {
            // For any other isforward value the forwarded block is hidden and tv_content shows the
            // post's own content.
            holder.findViewById(R.id.rl_content).setVisibility(View.GONE);
            Utils.setTextView(mContext, holder.textView(R.id.tv_content, data.content), data.content);
        }

        ImageView imageView =(ImageView) holder.findViewById(R.id.img_head);
        // Picasso is skipped when head is null or empty; otherwise the avatar is resized to 120 by
        // 120 with center crop, made round by CircleTransform, and falls back to the default head
        // icon while loading and on error.
        if (!TextUtils.isEmpty(data.head)){
            Picasso.with(mContext)
                    .load(data.head)
                    .placeholder(R.mipmap.user_head_def)
                    .error(R.mipmap.user_head_def)
                    .resize(120, 120)
                    .transform(new CircleTransform())
                    .centerCrop()
                    .into(imageView);
        }
        // holder.text returns the holder, so the calls chain; tv_comment is filled from
        // forwardnum, and readnum gets the suffix "次预览", so 15 shows as "15次预览".
        holder.text(R.id.tv_name, data.nickname)
                .text(R.id.tv_comment, data.forwardnum)//评论
                .text(R.id.tv_zan, data.zannum)//liked
                .text(R.id.tv_collection, data.collectnum)//收藏
                .text(R.id.tv_share, data.sharenum)//分享
                .text(R.id.tv_crtime, data.crtime)//发布时间
                .text(R.id.tv_readnum, data.readnum + "次预览");  //阅读量

        TextView tv_share = (TextView) holder.findViewById(R.id.tv_share);//分享
        TextView tv_zan = (TextView) holder.findViewById(R.id.tv_zan);
        TextView tv_comment = (TextView) holder.findViewById(R.id.tv_comment);
        TextView tv_collection = (TextView) holder.findViewById(R.id.tv_collection);

        //收藏
        int shou=data.iscollect==1? R.mipmap.ic_news_collect_yes:R.mipmap.ic_news_collect;
        // setCompoundDrawables draws with the drawable's own bounds, so the bounds are set to its
        // minimum size first; with empty bounds the icon would not show.
        Drawable drawable_shou = mContext.getResources().getDrawable(shou);
        drawable_shou.setBounds(0, 0, drawable_shou.getMinimumWidth(), drawable_shou.getMinimumHeight());
        tv_collection.setCompoundDrawables(drawable_shou, null, null, null);
        //点赞
        int zan=data.iszan==1? R.mipmap.ic_news_thum_yes:R.mipmap.ic_news_thum;
        Drawable drawable_zan = mContext.getResources().getDrawable(zan);
        drawable_zan.setBounds(0, 0, drawable_zan.getMinimumWidth(), drawable_zan.getMinimumHeight());
        tv_zan.setCompoundDrawables(drawable_zan, null, null, null);

        // Share and comment report the bind-time position together with the tapped view, so the
        // listener can change that view directly.
        tv_share.setOnClickListener(v -> {
            if (mOnItemClick != null) {
                mOnItemClick.onSharedClick(position, tv_share);
            }
        });
        tv_comment.setOnClickListener(v -> {
            if (mOnItemClick != null) {
                mOnItemClick.onCommentClick(position, tv_comment);
            }
        });
    }

    /**
     * Fills a row with exactly one photo; besides the shared header and counters it shows
     * photoList entry 0 and opens it in ImageBrowser when tapped.
     */
    private void singleImage(@NonNull RecyclerViewHolder holder, int position) {
        ViewStub delete = (ViewStub) holder.findViewById(R.id.vs_delete);
        if (mDelete && delete != null && mOnItemClick != null) {
            delete.inflate()
                    .setOnClickListener(v -> mOnItemClick.onRemove(holder.getAdapterPosition()));
        }
        ViewStub opt = (ViewStub) holder.findViewById(R.id.vs_operation);
        if (opt != null) {
            opt.inflate();
        }

        final  WeiHead data = this.mData.get(position);

        Context mContext = holder.getContentView().getContext();
        // rl_content gets fresh layout params on every bind, with margins 17, 5, 17, 0 for
        // forwarded posts and zero otherwise, so a recycled holder never keeps the other case's
        // margins.
        RelativeLayout relativeLayout = (RelativeLayout) holder.findViewById(R.id.rl_content);//内容布局
        LinearLayout.LayoutParams LayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // In this layout tv_title_for is hidden for non-forwarded posts, while rl_content stays in
        // place and only its margins change.
        final TextView textView = (TextView) holder.findViewById(R.id.tv_title_for);
        if (data.isforward==2){
            LayoutParams.setMargins(17,5,17,0);
            relativeLayout.setLayoutParams(LayoutParams);
            textView.setVisibility(View.VISIBLE);
            final String forward = "@" + data.forward_nickname + ":" + data.content;
            Utils.setTextView(mContext, holder.textView(R.id.tv_content, data.forward_content), data.forward_content);
            textView.setText(forward);
            Utils.setTextViewSpannable(mContext, textView, forward, new OnChildItemClicklistener(){

                @Override
                public void onClicklistener(View view, int position) {
                    OthersCenterActivity.start(activity,data.forward_uid);
                }
            });
            textView.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    holder.getContentView().performClick();
                }
            });
        }else{
            LayoutParams.setMargins(0,0,0,0);
            relativeLayout.setLayoutParams(LayoutParams);
            textView.setVisibility(View.GONE);
            Utils.setTextView(mContext, holder.textView(R.id.tv_content, data.content), data.content);
        }

        ImageView imgHead =(ImageView) holder.findViewById(R.id.img_head);//头像
        if (!TextUtils.isEmpty(data.head)){
            Picasso.with(mContext)
                    .load(data.head)
                    .placeholder(R.mipmap.user_head_def)
                    .error(R.mipmap.user_head_def)
                    .resize(120, 120)
                    .transform(new CircleTransform())
                    .centerCrop()
                    .into(imgHead);
        }
        holder.text(R.id.tv_name, data.nickname)
                .text(R.id.tv_comment, data.forwardnum)//评论
                .text(R.id.tv_zan, data.zannum)//liked
                .text(R.id.tv_collection, data.collectnum)//收藏
                .text(R.id.tv_share, data.sharenum)//分享
                .text(R.id.tv_crtime, data.crtime)//发布时间
                .text(R.id.tv_readnum, data.readnum + "次预览");  //阅读量

        // Index 0 exists because getItemViewType returns the single-image type only when photoList
        // has size 1.
        ImageView singImg = (ImageView) holder.findViewById(R.id.iv_photo);
        singImg.setVisibility(View.VISIBLE);
        // FitXYTransform gets the target view, so the bitmap is shaped against that ImageView.
        Picasso.with(mContext)
                .load(data.photoList.get(0).photo)
                .transform(new FitXYTransform(singImg))
                .into(singImg);


        singImg.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                // The browser opens on the one photo URL of this post.
                ImageBrowser.create(activity, data.photoList.get(0).photo);
            }
        });

        TextView tv_share = (TextView) holder.findViewById(R.id.tv_share);
        TextView tv_zan = (TextView) holder.findViewById(R.id.tv_zan);
        TextView tv_comment = (TextView) holder.findViewById(R.id.tv_comment);
        TextView tv_collection = (TextView) holder.findViewById(R.id.tv_collection);

        tv_share.setOnClickListener(v -> {
            if (mOnItemClick != null) {
                mOnItemClick.onSharedClick(position, tv_share);
            }
        });
        tv_comment.setOnClickListener(v -> {
            if (mOnItemClick != null) {
                mOnItemClick.onCommentClick(position, tv_comment);
            }
        });
        // The zan and collection icons come from setStateIcons, which applies the same rule
        // plaintext applies inline.
        setStateIcons(mContext, tv_zan, tv_collection, data);

    }

    /**
     * Fills a row with two or more photos: builds a non-scrolling grid inside rv_photo, with its
     * own adapter, and opens ImageBrowser at the tapped index.
     */
    private void multiImage(@NonNull RecyclerViewHolder holder, int position) {
        ViewStub delete = (ViewStub) holder.findViewById(R.id.vs_delete);
        if (mDelete && delete != null && mOnItemClick != null) {
            delete.inflate()
                    .setOnClickListener(v -> mOnItemClick.onRemove(holder.getAdapterPosition()));
        }
        ViewStub opt = (ViewStub) holder.findViewById(R.id.vs_operation);
        if (opt != null) {
            opt.inflate();
        }

        final  WeiHead data = this.mData.get(position);

        Context mContext = holder.getContentView().getContext();
        RelativeLayout relativeLayout=(RelativeLayout) holder.findViewById(R.id.rl_content);//内容布局
        LinearLayout.LayoutParams LayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final TextView textView = (TextView) holder.findViewById(R.id.tv_title_for);
        if (data.isforward==2){
            LayoutParams.setMargins(17,5,17,0);
            relativeLayout.setLayoutParams(LayoutParams);
            textView.setVisibility(View.VISIBLE);
            final String forward = "@" + data.forward_nickname + ":" + data.content;
            Utils.setTextView(mContext, holder.textView(R.id.tv_content, data.forward_content), data.forward_content);
            textView.setText(forward);
            Utils.setTextViewSpannable(mContext, textView, forward, new OnChildItemClicklistener(){
                @Override
                public void onClicklistener(View view, int position) {
                    OthersCenterActivity.start(activity,data.forward_uid);
                }
            });
            textView.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    holder.getContentView().performClick();
                }
            });

            // Collects each photo URL as its grid cell is bound and is handed to ImageBrowser
            // together with the tapped index.
            ArrayList<String> list = new ArrayList<>();
            RecyclerView recyclerView = (RecyclerView) holder.findViewById(R.id.rv_photo);
            recyclerView.setVisibility(View.VISIBLE);
            // Two or four photos use two columns, any other count uses three, so 4 photos form a 2
            // by 2 grid and 5 photos form two rows of three columns with one empty cell.
            int columns = data.photoList.size() == 2 || data.photoList.size() == 4 ? 2 : 3;
            // canScrollVertically returns false so the grid grows to its full height inside the
            // outer list instead of scrolling on its own.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(recyclerView.getContext(), columns, GridLayoutManager.VERTICAL, false) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            gridLayoutManager.setSmoothScrollbarEnabled(true);
            gridLayoutManager.setAutoMeasureEnabled(true);
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.setHasFixedSize(true);
            // Nested scrolling and focus are switched off so the inner grid does not take scroll
            // gestures or focus from the outer list.
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setFocusable(false);
            recyclerView.setFocusableInTouchMode(false);
            recyclerView.setLayoutManager(gridLayoutManager);

            // A new BaseRecyclerAdapter over photoList is set on every bind, so a recycled holder
            // shows this post's photos.
            recyclerView.setAdapter(new BaseRecyclerAdapter<Photo>(
                    data.photoList, R.layout.simple_image, (holder1, item, index) -> {
                list.add(item.photo);
                // 测量屏幕宽度
                DisplayMetrics dm = holder1.getContentView().getContext().getResources().getDisplayMetrics();
                // 计算图片宽度
                int wp = dm.widthPixels / columns;
                ImageView image = (ImageView) holder1.findViewById(R.id.image);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) image.getLayoutParams();
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = wp;
                // The cell margins and the one-pixel padding are set in pixels, not dp.
                params.setMargins(3, 3, 3, 3);
                image.setPadding(1, 1, 1, 1);
                image.setLayoutParams(params);
                Picasso.with(image.getContext()).load(item.photo).into(image);
            }, (holder1, position1) -> ImageBrowser.create(this.activity, list, position1)));
        }else{
            // The non-forwarded branch hides the title, zeroes the rl_content margins and builds
            // the same grid; the only difference in its cells is that image padding is not set.
            LayoutParams.setMargins(0,0,0,0);
            relativeLayout.setLayoutParams(LayoutParams);
            textView.setVisibility(View.GONE);
            Utils.setTextView(mContext, holder.textView(R.id.tv_content, data.content), data.content);

            ArrayList<String> list = new ArrayList<>();
            RecyclerView recyclerView = (RecyclerView) holder.findViewById(R.id.rv_photo);
            recyclerView.setVisibility(View.VISIBLE);
            // Same column rule as the forwarded branch: 2 columns for two or four photos, 3
            // otherwise.
            int columns = data.photoList.size() == 2 || data.photoList.size() == 4 ? 2 : 3;
            GridLayoutManager gridLayoutManager = new GridLayoutManager(recyclerView.getContext(), columns, GridLayoutManager.VERTICAL, false) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            gridLayoutManager.setSmoothScrollbarEnabled(true);
            gridLayoutManager.setAutoMeasureEnabled(true);
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.setHasFixedSize(true);
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setFocusable(false);
            recyclerView.setFocusableInTouchMode(false);
            recyclerView.setLayoutManager(gridLayoutManager);

            // The second lambda receives the tapped cell index and opens ImageBrowser on list at
            // that index.
            recyclerView.setAdapter(new BaseRecyclerAdapter<Photo>(
                    data.photoList, R.layout.simple_image, (holder1, item, index) -> {
                list.add(item.photo);
                // 测量屏幕宽度
                DisplayMetrics dm = holder1.getContentView().getContext().getResources().getDisplayMetrics();
                // 计算图片宽度
                int wp = dm.widthPixels / columns;
                ImageView image = (ImageView) holder1.findViewById(R.id.image);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) image.getLayoutParams();
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = wp;
                params.setMargins(3, 3, 3, 3);
                image.setLayoutParams(params);
                Picasso.with(image.getContext()).load(item.photo).into(image);
            }, (holder1, position1) -> ImageBrowser.create(this.activity, list, position1)));
        }

        ImageView imgHead =(ImageView) holder.findViewById(R.id.img_head);//头像
        if (!TextUtils.isEmpty(data.head)){
            Picasso.with(mContext)
                    .load(data.head)
                    .placeholder(R.mipmap.user_head_def)
                    .error(R.mipmap.user_head_def)
                    .resize(120, 120)
                    .transform(new CircleTransform())
                    .centerCrop()
                    .into(imgHead);
        }
        holder.text(R.id.tv_name, data.nickname)
                .text(R.id.tv_comment, data.forwardnum)//评论
                .text(R.id.tv_zan, data.zannum)//liked
                .text(R.id.tv_collection, data.collectnum)//收藏
                .text(R.id.tv_share, data.sharenum)//分享
                .text(R.id.tv_crtime, data.crtime)//发布时间
                .text(R.id.tv_readnum, data.readnum + "次预览");  //阅读量

        TextView tv_share = (TextView) holder.findViewById(R.id.tv_share);
        TextView tv_zan = (TextView) holder.findViewById(R.id.tv_zan);
        TextView tv_comment = (TextView) holder.findViewById(R.id.tv_comment);
        TextView tv_collection = (TextView) holder.findViewById(R.id.tv_collection);
        tv_share.setOnClickListener(v -> {
            if (mOnItemClick != null) {
                mOnItemClick.onSharedClick(position, tv_share);
            }
        });
        tv_comment.setOnClickListener(v -> {
            if (mOnItemClick != null) {
                mOnItemClick.onCommentClick(position, tv_comment);
            }
        });
        // Icons are applied after the listeners, from the iszan and iscollect flags of this post.
        setStateIcons(mContext, tv_zan, tv_collection, data);
    }

    /**
     * Fills a video row: the same forwarded or own text handling, a cover image loaded from
     * filephoto, avatar, counters and state icons.
     */
    private void video(@NonNull RecyclerViewHolder holder, int position){
        ViewStub delete = (ViewStub) holder.findViewById(R.id.vs_delete);
        if (mDelete && delete != null && mOnItemClick != null) {
            delete.inflate()
                    .setOnClickListener(v -> mOnItemClick.onRemove(holder.getAdapterPosition()));
        }
        ViewStub opt = (ViewStub) holder.findViewById(R.id.vs_operation);
        if (opt != null) {
            opt.inflate();
        }

        // Reached for items whose type is 2, whatever photoList holds.
        final WeiHead data = this.mData.get(position);

        Context mContext = holder.getContentView().getContext();
        RelativeLayout relativeLayout = (RelativeLayout) holder.findViewById(R.id.rl_content);
        LinearLayout.LayoutParams LayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final TextView textView = (TextView) holder.findViewById(R.id.tv_title_for);
        if (data.isforward==2){
            LayoutParams.setMargins(17,5,17,0);
            relativeLayout.setLayoutParams(LayoutParams);
            textView.setVisibility(View.VISIBLE);
            final String forward = "@" + data.forward_nickname + ":" + data.content;
            Utils.setTextView(mContext, holder.textView(R.id.tv_content, data.forward_content), data.forward_content);
            textView.setText(forward);
            Utils.setTextViewSpannable(mContext, textView, forward, new OnChildItemClicklistener(){
                @Override
                public void onClicklistener(View view, int position) {
                    OthersCenterActivity.start(activity,data.forward_uid);
                }
            });
            textView.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    holder.getContentView().performClick();
                }
            });
        }else{
            LayoutParams.setMargins(0,0,0,0);
            relativeLayout.setLayoutParams(LayoutParams);
            textView.setVisibility(View.GONE);
            Utils.setTextView(mContext, holder.textView(R.id.tv_content, data.content), data.content);
        }

        // The cover is loaded from filephoto with FitXYTransform; no click listener is set on it
        // here.
        ImageView singImg = (ImageView) holder.findViewById(R.id.iv_photo);//图片
        Picasso.with(mContext)
                .load(data.filephoto)
                .transform(new FitXYTransform(singImg))
                .into(singImg);


        ImageView imgHead =(ImageView) holder.findViewById(R.id.img_head);//头像
        if (!TextUtils.isEmpty(data.head)){
            Picasso.with(mContext)
                    .load(data.head)
                    .placeholder(R.mipmap.user_head_def)
                    .error(R.mipmap.user_head_def)
                    .resize(120, 120)
                    .transform(new CircleTransform())
                    .centerCrop()
                    .into(imgHead);
        }
        holder.text(R.id.tv_name, data.nickname)
                .text(R.id.tv_comment, data.forwardnum)//评论
                .text(R.id.tv_zan, data.zannum)//liked
                .text(R.id.tv_collection, data.collectnum)//收藏
                .text(R.id.tv_share, data.sharenum)//分享
                .text(R.id.tv_crtime, data.crtime)//发布时间
                .text(R.id.tv_readnum, data.readnum + "次预览");  //阅读量

        TextView tv_share = (TextView) holder.findViewById(R.id.tv_share);
        TextView tv_zan = (TextView) holder.findViewById(R.id.tv_zan);
        TextView tv_comment = (TextView) holder.findViewById(R.id.tv_comment);
        TextView tv_collection = (TextView) holder.findViewById(R.id.tv_collection);

        // Share and comment behave as in the other layouts and report the bind-time position.
        tv_share.setOnClickListener(v -> {
            if (mOnItemClick != null) {
                mOnItemClick.onSharedClick(position, tv_share);
            }
        });
        tv_comment.setOnClickListener(v -> {
            if (mOnItemClick != null) {
                mOnItemClick.onCommentClick(position, tv_comment);
            }
        });
        setStateIcons(mContext, tv_zan, tv_collection, data);
    }

    /**
     * Chooses the filled or empty icon from iscollect and iszan, where 1 means set and any other
     * value means not set, and sets bounds before attaching, as setCompoundDrawables requires.
     */
    private void setStateIcons(Context context, TextView tvZan, TextView tvCollection, WeiHead data) {
        Drawable collect = context.getResources().getDrawable(data.iscollect == 1 ? R.mipmap.ic_news_collect_yes : R.mipmap.ic_news_collect);
        collect.setBounds(0, 0, collect.getMinimumWidth(), collect.getMinimumHeight());
        tvCollection.setCompoundDrawables(collect, null, null, null);
        Drawable zan = context.getResources().getDrawable(data.iszan == 1 ? R.mipmap.ic_news_thum_yes : R.mipmap.ic_news_thum);
        zan.setBounds(0, 0, zan.getMinimumWidth(), zan.getMinimumHeight());
        tvZan.setCompoundDrawables(zan, null, null, null);
    }

    @Override
    public int getItemCount() {
        // Equals the size of mData, so every position in 0 to size minus 1 can be read by the bind
        // methods.
        return mData.size();
    }

    /**
     * Type 1 is split by photo count: 0 photos give plain text, 1 gives single image, 2 or more
     * give multi image, so a type-1 post with 3 photos returns 3. Type 2 returns the video type,
     * and photoList must be non-null for any type-1 item.
     */
    @Override
    public int getItemViewType(int position) {
        if (mData.get(position).type == 1) {
            int size = mData.get(position).photoList.size();
            if (size == 0) {//无图片
                return V_TYPE_PLAINTEXT;
            } else if (size == 1) {//1单图片
                return V_TYPE_SINGLE_IMAGE;
            } else if (size >= 2) {//多图片
                return V_TYPE_MULTI_IMAGE;
            }
        }
        if (mData.get(position).type == 2) {//判断是视频
            return V_TYPE_VIDEO;
        }
        // Any other type falls through to RecyclerView's default view type.
        return super.getItemViewType(position);
    }

    /**
     * Appends at the end and refreshes the whole list.
     */
    public WeiHeadAdapter add(WeiHead data) {
        mData.add(data);
        notifyDataSetChanged();
        return this;
    }

    /**
     * ArrayList.remove throws IndexOutOfBoundsException for a bad index; otherwise later items
     * shift down by one and the whole list is redrawn.
     */
    public WeiHeadAdapter remove(int position) {
        mData.remove(position);
        notifyDataSetChanged();
        return this;
    }

    /**
     * Indices at or beyond the item count are ignored; no notify is sent, so the new data shows
     * only at the next rebind or refresh of that row.
     */
    public WeiHeadAdapter set(int position, WeiHead data) {
        if (position < getItemCount()) {
            mData.set(position, data);
        }
        return this;
    }

    /**
     * Same bounds check as set, followed by a full refresh rather than an update of a single item.
     */
    public WeiHeadAdapter notifyItem(int position, WeiHead data) {
        if (position < getItemCount()) {
            mData.set(position, data);
            notifyDataSetChanged();
        }
        return this;
    }

    /**
     * Returns the stored item itself; changes made to it show only after a notify call.
     */
    public WeiHead get(int position) {
        return mData.get(position);
    }

    /**
     * Appends all items in the collection's iteration order, then refreshes once.
     */
    public WeiHeadAdapter addAll(Collection<WeiHead> collection) {
        mData.addAll(collection);
        notifyDataSetChanged();
        return this;
    }

    /**
     * 移除全部
     */
    public void removeAll() {
        // After clearing, getItemCount returns 0, and the refresh removes every row.
        mData.clear();
        notifyDataSetChanged();
    }

    /**
     * 条目内部控件点击事件
     */
    public interface OnItemClick {
        /**
         * 点击条目
         *
         * @param position 即当前点击条目索引
         */
        void onItemClick(int position);

        /* 移除条目
         *
         * @param position 即当前点击条目索引
         */
        void onRemove(int position);

        /**
         * 点击特定条目里面的分享
         *
         * @param position 即当前点击条目里面分享控件的索引
         * @param view     点击的分享对象 可用于更换视图
         */
        void onSharedClick(int position, TextView view);

        /**
         * 点击特定条目里面的评论
         *
         * @param position 即当前点击条目里面评论控件的索引
         * @param view     点击的评论对象 可用于更换视图
         */
        void onCommentClick(int position, TextView view);

        /**
         * 点击特定条目里面的收藏
         *
         * @param position 即当前点击条目里面收藏控件的索引
         * @param view     点击的收藏对象 可用于更换视图
         */
        void onCollectionClick(int position, TextView view);

        /**
         * 点击特定条目里面的赞
         *
         * @param position 即当前点击条目里面赞控件的索引
         * @param view     点击的赞对象 可用于更换视图
         */
        void onZanClick(int position, TextView view);
    }
}
