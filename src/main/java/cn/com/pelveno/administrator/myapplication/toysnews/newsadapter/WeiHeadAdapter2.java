/*
 * Binds a list of HomeWeiHead posts to a RecyclerView feed, one row per post. getItemViewType maps
 * each item's type and photo count to a view-type code. onCreateViewHolder inflates the layout for
 * that code inside a FrameLayout that carries a pressed-state foreground. onBindViewHolder fills
 * the row: the forwarded-post header, text, photo grid or video cover, badge, call button, follow
 * state, counters and like and collect icons. Row and action-area taps go to the OnGuanzhuListener
 * with the bound position, while avatar, forwarded-name and photo taps open OthersCenterActivity
 * or ImageBrowser directly; setFinish can append a type 3 item that renders as a blank bottom row.
 */
package cn.com.pelveno.administrator.myapplication.toysnews.newsadapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.BaseSuperActivity;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.HomeWeiHead;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.Login;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.Photo;
import cn.com.pelveno.administrator.myapplication.toysnews.newslistener.OnChildItemClicklistener;
import cn.com.pelveno.administrator.myapplication.toysnews.newslistener.OnGuanzhuListener;
import cn.com.pelveno.administrator.myapplication.toysnews.newsui.ImageBrowser;
import cn.com.pelveno.administrator.myapplication.toysnews.newsui.OthersCenterActivity;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.CircleTransform;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.FitXYTransform;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.RecyclerViewHolder;
import cn.com.pelveno.administrator.myapplication.utils.AppUtils;
import cn.com.pelveno.administrator.myapplication.utils.Utils;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Every mutator here (addData, cleanData, setData, setFinish) calls notifyDataSetChanged, so the
 * whole list rebinds on each change; that rebinding also refreshes the position captured by the
 * click listeners set in onBindViewHolder.
 */
public class WeiHeadAdapter2 extends RecyclerView.Adapter<RecyclerViewHolder> {

    /**
     * Receives row, follow, like, share, collect and comment taps; each use is null-checked, so a
     * null listener just turns those taps into no-ops.
     */
    private OnGuanzhuListener mOnGuanzhuListener;
    /**
     * Launch context for OthersCenterActivity from forwarded-name taps and for ImageBrowser from
     * photo taps; the avatar tap uses the row view's context instead.
     */
    private FragmentActivity mFragmentActivity;
    /**
     * Created empty in the constructor and never reassigned, so the reference returned by
     * getAllData stays the adapter's backing list for its whole lifetime.
     */
    private List<HomeWeiHead> mData;

    /**
     * Only stores its arguments; a null listener disables the tap callbacks, while the activity is
     * needed once photos or a forwarded name are tapped.
     */
    public WeiHeadAdapter2(FragmentActivity activity, OnGuanzhuListener onGuanzhuListener) {
        this.mOnGuanzhuListener = onGuanzhuListener;
        this.mFragmentActivity = activity;

        mData = new ArrayList<>();
    }

    /**
     * Same lookup as getData; throws IndexOutOfBoundsException for any position outside 0 to size
     * minus 1.
     */
    public HomeWeiHead getItem(int position) {
        return mData.get(position);
    }

    /**
     * Appends after existing items, so if setFinish has already added the bottom item, new posts
     * come after it; a null list makes addAll throw, and the method returns this for chaining.
     */
    public WeiHeadAdapter2 addData(List<HomeWeiHead> data) {
        mData.addAll(data);
        notifyDataSetChanged();
        return this;
    }

    /**
     * Also removes the bottom item added by setFinish, so setFinish has to run again if that row
     * is wanted after a refresh.
     */
    public WeiHeadAdapter2 cleanData() {
        mData.clear();
        notifyDataSetChanged();
        return this;
    }

    public HomeWeiHead getData(int position) {
        return mData.get(position);
    }

    /**
     * Replaces in place without changing the size; ArrayList.set throws for an index outside the
     * list, and the full notifyDataSetChanged rebinds every row, not only the replaced one.
     */
    public void setData(int position, HomeWeiHead data) {
        mData.set(position, data);
        notifyDataSetChanged();
    }

    /**
     * Returns the live backing list rather than a copy; changes made through it reach the
     * RecyclerView only after one of this adapter's notify calls.
     */
    public List<HomeWeiHead> getAllData() {
        return mData;
    }

    /**
     * Image codes are 10 plus the largest photo count their layout holds, so 16 serves five or six
     * photos and 19 serves seven to nine; 6 and 7 mark video and bottom rows outside that range.
     */
    private final int V_TYPE_IMAGE_0 = 10;
    private final int V_TYPE_IMAGE_1 = 11;
    private final int V_TYPE_IMAGE_2 = 12;
    private final int V_TYPE_IMAGE_3 = 13;
    private final int V_TYPE_IMAGE_4 = 14;
    private final int V_TYPE_IMAGE_6 = 16;
    private final int V_TYPE_IMAGE_9 = 19;
    private final int V_TYPE_VIDEO = 6;
    private final int V_TYPE_BOTTOM = 7;

    @Override
    @NonNull
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The no-photo layout is the default, so a code that matches no case, such as the 0 that
        // getItemViewType returns for unmatched items, still gets a row with the shared views.
        int layoutResId = R.layout.item_weihead_img0;
        switch (viewType) {
            case V_TYPE_IMAGE_0:
                layoutResId = R.layout.item_weihead_img0;
                break;
            case V_TYPE_IMAGE_1:
                layoutResId = R.layout.item_weihead_img1;
                break;
            case V_TYPE_IMAGE_2:
                layoutResId = R.layout.item_weihead_img2;
                break;
            case V_TYPE_IMAGE_3:
                layoutResId = R.layout.item_weihead_img3;
                break;
            case V_TYPE_IMAGE_4:
                layoutResId = R.layout.item_weihead_img4;
                break;
            case V_TYPE_IMAGE_6:
                layoutResId = R.layout.item_weihead_img6;
                break;
            case V_TYPE_IMAGE_9:
                layoutResId = R.layout.item_weihead_img9;
                break;
            case V_TYPE_VIDEO:
                layoutResId = R.layout.item_weihead_video___;
                break;
            case V_TYPE_BOTTOM:
                layoutResId = R.layout.navigation_bar_view;
                break;
        }
        Context context = parent.getContext();
        // Wrapping every layout in a FrameLayout lets one foreground drawable give pressed
        // feedback over whatever the inflated row contains, without each item layout declaring it.
        FrameLayout rootView = new FrameLayout(context);
        rootView.setForeground(ContextCompat.getDrawable(context, R.drawable.def_pressed));
        // RecyclerView needs its own LayoutParams on item views; MATCH_PARENT width and
        // WRAP_CONTENT height make each row span the list and size to its content.
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        rootView.setLayoutParams(params);

        // Inflating against the root with attachToRoot false builds FrameLayout params from the
        // XML layout attributes, and addView then attaches the child explicitly.
        rootView.addView(LayoutInflater.from(context).inflate(layoutResId, rootView, false));

        return new RecyclerViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, final int position) {

        // Recomputed from mData rather than read from the holder, so it reflects the item now at
        // this position.
        int viewType = getItemViewType(position);

        // Items from setFinish carry only a type, so returning here keeps the code below from
        // reading their photo list or text fields; the white background fills the blank bottom
        // row.
        if (viewType == V_TYPE_BOTTOM) {
            holder.getContentView().setBackgroundColor(Color.WHITE);
            return;
        }

        Context context = holder.getContentView().getContext();
        // Final so the listeners and lambdas below can use it after binding; they keep this item
        // until the row is bound again.
        final HomeWeiHead data = mData.get(position);
        List<Photo> photo = mData.get(position).photo;
        // URL list built on each bind and passed with an index to ImageBrowser, so a thumbnail tap
        // opens the browser at that photo within the whole set; the loop needs a non-null photo
        // list on every non-bottom item.
        final ArrayList<String> photodata = new ArrayList<>();
        for (Photo p : photo) {
            photodata.add(p.photo);
        }
        // Video rows share the forward-header handling with the image rows, then show
        // data.filephoto as a cover fitted by FitXYTransform.
        if (viewType == V_TYPE_VIDEO) {

            RelativeLayout rl_content = holder.findViewById(R.id.rl_content);
            // New params are built on each bind and both branches set margins, because a recycled
            // holder may still carry the inset layout of a forwarded post.
            LinearLayout.LayoutParams pa = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            TextView tv_title_for = holder.findViewById(R.id.tv_title_for);
            // isforward == 2 marks a forwarded post: the content area is inset by 17, 5, 17 and 0
            // pixels, the header shows "@" plus forward_nickname, a colon and content, and
            // tv_content shows forward_content instead of content.
            if (data.isforward == 2) {
                //转发的微头条
                pa.setMargins(17, 5, 17, 0);
                rl_content.setLayoutParams(pa);
                tv_title_for.setVisibility(View.VISIBLE);
                String forTitle = "@" + data.forward_nickname + ":" + data.content;
                Utils.setTextView(context, holder.textView(R.id.tv_content, data.forward_content), data.forward_content);
                tv_title_for.setText(forTitle);
                // The callback handed to Utils.setTextViewSpannable and the view's own click
                // listener below both open OthersCenterActivity for forward_uid, so the header
                // leads to the forwarded user whichever one receives the tap.
                Utils.setTextViewSpannable(context, tv_title_for, forTitle, new OnChildItemClicklistener() {
                    @Override
                    public void onClicklistener(View v, int position) {
                        OthersCenterActivity.start(mFragmentActivity, data.forward_uid);
                    }
                });

                tv_title_for.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OthersCenterActivity.start(mFragmentActivity, data.forward_uid);
                    }
                });
            } else {
                // Zero margins and GONE undo the forwarded-post layout on a recycled holder, and
                // the post's own content goes into tv_content.
                pa.setMargins(0, 0, 0, 0);
                rl_content.setLayoutParams(pa);
                tv_title_for.setVisibility(View.GONE);
                Utils.setTextView(context, holder.textView(R.id.tv_content, data.content), data.content);
            }
            ImageView imageView = holder.findViewById(R.id.image);
            // Only the cover image is loaded here; this branch reads nothing from the photo list.
            Picasso.with(context).load(data.filephoto).transform(new FitXYTransform(imageView)).into(imageView);

        }
        // Text-only rows bind just the forward header and content; the shared section after the
        // branches fills the rest of the row.
        if (viewType == V_TYPE_IMAGE_0) {

            RelativeLayout rl_content = holder.findViewById(R.id.rl_content);
            LinearLayout.LayoutParams pa = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            TextView tv_title_for = holder.findViewById(R.id.tv_title_for);
            if (data.isforward == 2) {
                //转发的微头条
                pa.setMargins(17, 5, 17, 0);
                rl_content.setLayoutParams(pa);
                tv_title_for.setVisibility(View.VISIBLE);
                String forTitle = "@" + data.forward_nickname + ":" + data.content;
                Utils.setTextView(context, holder.textView(R.id.tv_content, data.forward_content), data.forward_content);
                tv_title_for.setText(forTitle);
                Utils.setTextViewSpannable(context, tv_title_for, forTitle, new OnChildItemClicklistener() {
                    @Override
                    public void onClicklistener(View v, int position) {
                        OthersCenterActivity.start(mFragmentActivity, data.forward_uid);
                    }
                });

                tv_title_for.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OthersCenterActivity.start(mFragmentActivity, data.forward_uid);
                    }
                });
            } else {
                pa.setMargins(0, 0, 0, 0);
                rl_content.setLayoutParams(pa);
                tv_title_for.setVisibility(View.GONE);
                Utils.setTextView(context, holder.textView(R.id.tv_content, data.content), data.content);
            }

        }
        //绑定显示图文或者视频
        if (viewType == V_TYPE_IMAGE_1) {
            // Each image branch repeats the forward-header binding from the video branch before
            // filling its own photo views.
            RelativeLayout rl_content = holder.findViewById(R.id.rl_content);
            LinearLayout.LayoutParams pa = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            TextView tv_title_for = holder.findViewById(R.id.tv_title_for);
            if (data.isforward == 2) {
                //转发的微头条
                pa.setMargins(17, 5, 17, 0);
                rl_content.setLayoutParams(pa);
                tv_title_for.setVisibility(View.VISIBLE);
                String forTitle = "@" + data.forward_nickname + ":" + data.content;
                Utils.setTextView(context, holder.textView(R.id.tv_content, data.forward_content), data.forward_content);
                tv_title_for.setText(forTitle);
                Utils.setTextViewSpannable(context, tv_title_for, forTitle, new OnChildItemClicklistener() {
                    @Override
                    public void onClicklistener(View v, int position) {
                        OthersCenterActivity.start(mFragmentActivity, data.forward_uid);
                    }
                });

                tv_title_for.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OthersCenterActivity.start(mFragmentActivity, data.forward_uid);
                    }
                });
            } else {
                pa.setMargins(0, 0, 0, 0);
                rl_content.setLayoutParams(pa);
                tv_title_for.setVisibility(View.GONE);
                Utils.setTextView(context, holder.textView(R.id.tv_content, data.content), data.content);
            }
            ImageView imgview = holder.findViewById(R.id.image);
            // Sized from the first photo's reported dimensions before loading, so the row height
            // is set before the bitmap arrives.
            final Photo firstPhoto = photo.get(0);
            int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            ViewGroup.LayoutParams layoutParams = imgview.getLayoutParams();
            if (firstPhoto.width > 0 && firstPhoto.height > 0) {
                // Scales to full screen width while keeping the aspect ratio: an 800 by 600 photo
                // on a 1080-pixel screen gives 1080 × 600 / 800 = 810, and integer division
                // truncates any fraction.
                layoutParams.height = screenWidth * firstPhoto.height / firstPhoto.width;
            } else {
                // Without usable dimensions the view sizes itself around the loaded bitmap;
                // WRAP_CONTENT is -2, so the cap below never changes it.
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            // Caps the image at a square: a 600 by 1200 photo on a 1080-pixel screen gives 2160
            // and is cut to 1080.
            if (layoutParams.height > screenWidth) {
                layoutParams.height = screenWidth;
            }
            imgview.setLayoutParams(layoutParams);
            Picasso.with(context).load(firstPhoto.photo)
                    .transform(new FitXYTransform(imgview)).into(imgview);
            // A single photo opens ImageBrowser with just its own URL, not the photodata list.
            imgview.setOnClickListener(v -> ImageBrowser.create(mFragmentActivity, firstPhoto.photo));
        }
        //绑定显示图文或者视频
        if (viewType == V_TYPE_IMAGE_2) {
            RelativeLayout rl_content = holder.findViewById(R.id.rl_content);
            LinearLayout.LayoutParams pa = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            TextView tv_title_for = holder.findViewById(R.id.tv_title_for);
            if (data.isforward == 2) {
                //转发的微头条
                pa.setMargins(17, 5, 17, 0);
                rl_content.setLayoutParams(pa);
                tv_title_for.setVisibility(View.VISIBLE);
                String forTitle = "@" + data.forward_nickname + ":" + data.content;
                Utils.setTextView(context, holder.textView(R.id.tv_content, data.forward_content), data.forward_content);
                tv_title_for.setText(forTitle);
                Utils.setTextViewSpannable(context, tv_title_for, forTitle, new OnChildItemClicklistener() {
                    @Override
                    public void onClicklistener(View v, int position) {
                        OthersCenterActivity.start(mFragmentActivity, data.forward_uid);
                    }
                });

                tv_title_for.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OthersCenterActivity.start(mFragmentActivity, data.forward_uid);
                    }
                });
            } else {
                pa.setMargins(0, 0, 0, 0);
                rl_content.setLayoutParams(pa);
                tv_title_for.setVisibility(View.GONE);
                Utils.setTextView(context, holder.textView(R.id.tv_content, data.content), data.content);
            }
            // Half the screen width, used as both sides of the decoded bitmap for each of the two
            // thumbnails.
            int screenWidth = context.getResources().getDisplayMetrics().widthPixels / 2;
            LinearLayout linearLayout1 = holder.findViewById(R.id.image_container1);
            // Binds photos by child index of image_container1, so the list must hold at least as
            // many photos as the container has children; getItemViewType picks this layout only
            // for exactly two photos.
            for (int i = 0; i < linearLayout1.getChildCount(); i++) {
                ImageView imgview = (ImageView) linearLayout1.getChildAt(i);
                // Copied to a final local because the lambda cannot capture the loop variable i,
                // which changes.
                final int finalI = i;
                Picasso.with(context).load(photo.get(i).photo).resize(screenWidth, screenWidth).into(imgview);
                // Each tap opens the full photo list at this thumbnail's index.
                imgview.setOnClickListener(v -> ImageBrowser.create(mFragmentActivity, photodata, finalI));
            }
        }
        //绑定显示图片
        if (viewType == V_TYPE_IMAGE_3) {
            RelativeLayout rl_content = holder.findViewById(R.id.rl_content);
            LinearLayout.LayoutParams pa = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            TextView tv_title_for = holder.findViewById(R.id.tv_title_for);
            if (data.isforward == 2) {
                //转发的微头条
                pa.setMargins(17, 5, 17, 0);
                rl_content.setLayoutParams(pa);
                tv_title_for.setVisibility(View.VISIBLE);
                String forTitle = "@" + data.forward_nickname + ":" + data.content;
                Utils.setTextView(context, holder.textView(R.id.tv_content, data.forward_content), data.forward_content);
                tv_title_for.setText(forTitle);
                Utils.setTextViewSpannable(context, tv_title_for, forTitle, new OnChildItemClicklistener() {
                    @Override
                    public void onClicklistener(View v, int position) {
                        OthersCenterActivity.start(mFragmentActivity, data.forward_uid);
                    }
                });

                tv_title_for.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OthersCenterActivity.start(mFragmentActivity, data.forward_uid);
                    }
                });
            } else {
                pa.setMargins(0, 0, 0, 0);
                rl_content.setLayoutParams(pa);
                tv_title_for.setVisibility(View.GONE);
                Utils.setTextView(context, holder.textView(R.id.tv_content, data.content), data.content);
            }
            // A third of the screen width per thumbnail, decoded to a square of that side; unlike
            // the four-photo branch, no centerCrop is applied.
            int screenWidth = context.getResources().getDisplayMetrics().widthPixels / 3;
            ImageView image1 = holder.findViewById(R.id.image1);
            ImageView image2 = holder.findViewById(R.id.image2);
            ImageView image3 = holder.findViewById(R.id.image3);

            // Indexes 0 to 2 are read without a size check, relying on getItemViewType choosing
            // this layout only for exactly three photos.
            Picasso.with(context).load(photo.get(0).photo).resize(screenWidth, screenWidth).into(image1);
            Picasso.with(context).load(photo.get(1).photo).resize(screenWidth, screenWidth).into(image2);
            Picasso.with(context).load(photo.get(2).photo).resize(screenWidth, screenWidth).into(image3);

            image1.setOnClickListener(v -> ImageBrowser.create(mFragmentActivity, photodata, 0));
            image2.setOnClickListener(v -> ImageBrowser.create(mFragmentActivity, photodata, 1));
            image3.setOnClickListener(v -> ImageBrowser.create(mFragmentActivity, photodata, 2));
        }
        //绑定显示图片--横向四张
        if (viewType == V_TYPE_IMAGE_4) {

            RelativeLayout rl_content = holder.findViewById(R.id.rl_content);
            LinearLayout.LayoutParams pa = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            TextView tv_title_for = holder.findViewById(R.id.tv_title_for);
            if (data.isforward == 2) {
                //转发的微头条
                pa.setMargins(17, 5, 17, 0);
                rl_content.setLayoutParams(pa);
                tv_title_for.setVisibility(View.VISIBLE);
                String forTitle = "@" + data.forward_nickname + ":" + data.content;
                Utils.setTextView(context, holder.textView(R.id.tv_content, data.forward_content), data.forward_content);
                tv_title_for.setText(forTitle);
                Utils.setTextViewSpannable(context, tv_title_for, forTitle, new OnChildItemClicklistener() {
                    @Override
                    public void onClicklistener(View v, int position) {
                        OthersCenterActivity.start(mFragmentActivity, data.forward_uid);
                    }
                });

                tv_title_for.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OthersCenterActivity.start(mFragmentActivity, data.forward_uid);
                    }
                });
            } else {
                pa.setMargins(0, 0, 0, 0);
                rl_content.setLayoutParams(pa);
                tv_title_for.setVisibility(View.GONE);
                Utils.setTextView(context, holder.textView(R.id.tv_content, data.content), data.content);
            }

            // Four photos use half the screen width per cell, and centerCrop fills each square
            // while keeping the aspect ratio by trimming the overflow.
            int screenWidth = context.getResources().getDisplayMetrics().widthPixels / 2;
            ImageView image1 = holder.findViewById(R.id.image1);
            ImageView image2 = holder.findViewById(R.id.image2);
            ImageView image3 = holder.findViewById(R.id.image3);
            ImageView image4 = holder.findViewById(R.id.image4);

            Picasso.with(context).load(photo.get(0).photo).resize(screenWidth, screenWidth).centerCrop().into(image1);
            Picasso.with(context).load(photo.get(1).photo).resize(screenWidth, screenWidth).centerCrop().into(image2);
            Picasso.with(context).load(photo.get(2).photo).resize(screenWidth, screenWidth).centerCrop().into(image3);
            Picasso.with(context).load(photo.get(3).photo).resize(screenWidth, screenWidth).centerCrop().into(image4);

            image1.setOnClickListener(v -> ImageBrowser.create(mFragmentActivity, photodata, 0));
            image2.setOnClickListener(v -> ImageBrowser.create(mFragmentActivity, photodata, 1));
            image3.setOnClickListener(v -> ImageBrowser.create(mFragmentActivity, photodata, 2));
            image4.setOnClickListener(v -> ImageBrowser.create(mFragmentActivity, photodata, 3));

        }
        //绑定显示图片--三排六张
        if (viewType == V_TYPE_IMAGE_6) {

            RelativeLayout rl_content = holder.findViewById(R.id.rl_content);
            LinearLayout.LayoutParams pa = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            TextView tv_title_for = holder.findViewById(R.id.tv_title_for);
            if (data.isforward == 2) {
                //转发的微头条
                pa.setMargins(17, 5, 17, 0);
                rl_content.setLayoutParams(pa);
                tv_title_for.setVisibility(View.VISIBLE);
                String forTitle = "@" + data.forward_nickname + ":" + data.content;
                Utils.setTextView(context, holder.textView(R.id.tv_content, data.forward_content), data.forward_content);
                tv_title_for.setText(forTitle);
                Utils.setTextViewSpannable(context, tv_title_for, forTitle, new OnChildItemClicklistener() {
                    @Override
                    public void onClicklistener(View v, int position) {
                        OthersCenterActivity.start(mFragmentActivity, data.forward_uid);
                    }
                });

                tv_title_for.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OthersCenterActivity.start(mFragmentActivity, data.forward_uid);
                    }
                });
            } else {
                pa.setMargins(0, 0, 0, 0);
                rl_content.setLayoutParams(pa);
                tv_title_for.setVisibility(View.GONE);
                Utils.setTextView(context, holder.textView(R.id.tv_content, data.content), data.content);
            }

            // Serves both five and six photos: indexes 0 to 2 always exist, the index 3 and 4
            // checks always pass for these counts, and only the sixth cell depends on the count,
            // so with five photos image6 becomes INVISIBLE and keeps its grid space.
            int screenWidth = context.getResources().getDisplayMetrics().widthPixels / 3;
            ImageView image1 = holder.findViewById(R.id.image1);
            ImageView image2 = holder.findViewById(R.id.image2);
            ImageView image3 = holder.findViewById(R.id.image3);
            ImageView image4 = holder.findViewById(R.id.image4);
            ImageView image5 = holder.findViewById(R.id.image5);
            ImageView image6 = holder.findViewById(R.id.image6);

            Picasso.with(context).load(photo.get(0).photo).resize(screenWidth, screenWidth).into(image1);
            Picasso.with(context).load(photo.get(1).photo).resize(screenWidth, screenWidth).into(image2);
            Picasso.with(context).load(photo.get(2).photo).resize(screenWidth, screenWidth).into(image3);
            if (3 < photo.size()) {
                Picasso.with(context).load(photo.get(3).photo).resize(screenWidth, screenWidth).into(image4);
            } else {
                image4.setVisibility(View.INVISIBLE);
            }
            if (4 < photo.size()) {
                Picasso.with(context).load(photo.get(4).photo).resize(screenWidth, screenWidth).into(image5);
            } else {
                image5.setVisibility(View.INVISIBLE);
            }
            if (5 < photo.size()) {
                // Made VISIBLE again because a recycled holder may have hidden it for a five-photo
                // post.
                image6.setVisibility(View.VISIBLE);
                Picasso.with(context).load(photo.get(5).photo).resize(screenWidth, screenWidth).into(image6);
            } else {
                image6.setVisibility(View.INVISIBLE);
            }

            image1.setOnClickListener(v -> ImageBrowser.create(mFragmentActivity, photodata, 0));
            image2.setOnClickListener(v -> ImageBrowser.create(mFragmentActivity, photodata, 1));
            image3.setOnClickListener(v -> ImageBrowser.create(mFragmentActivity, photodata, 2));
            image4.setOnClickListener(v -> ImageBrowser.create(mFragmentActivity, photodata, 3));
            image5.setOnClickListener(v -> ImageBrowser.create(mFragmentActivity, photodata, 4));
            image6.setOnClickListener(v -> ImageBrowser.create(mFragmentActivity, photodata, 5));

        }
        //绑定显示图片--七到九张
        if (viewType == V_TYPE_IMAGE_9) {
            RelativeLayout rl_content = holder.findViewById(R.id.rl_content);
            LinearLayout.LayoutParams pa = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            TextView tv_title_for = holder.findViewById(R.id.tv_title_for);
            if (data.isforward == 2) {
                //转发的微头条
                pa.setMargins(17, 5, 17, 0);
                rl_content.setLayoutParams(pa);
                tv_title_for.setVisibility(View.VISIBLE);
                String forTitle = "@" + data.forward_nickname + ":" + data.content;
                Utils.setTextView(context, holder.textView(R.id.tv_content, data.forward_content), data.forward_content);
                tv_title_for.setText(forTitle);
                Utils.setTextViewSpannable(context, tv_title_for, forTitle, new OnChildItemClicklistener() {
                    @Override
                    public void onClicklistener(View v, int position) {
                        OthersCenterActivity.start(mFragmentActivity, data.forward_uid);
                    }
                });

                tv_title_for.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OthersCenterActivity.start(mFragmentActivity, data.forward_uid);
                    }
                });
            } else {
                pa.setMargins(0, 0, 0, 0);
                rl_content.setLayoutParams(pa);
                tv_title_for.setVisibility(View.GONE);
                Utils.setTextView(context, holder.textView(R.id.tv_content, data.content), data.content);
            }

            // Serves seven to nine photos; the first six load unconditionally and the last three
            // depend on the count, so with seven photos the index 6 check passes while image8 and
            // image9 become INVISIBLE.
            int screenWidth = context.getResources().getDisplayMetrics().widthPixels / 3;
            ImageView image1 = holder.findViewById(R.id.image1);
            ImageView image2 = holder.findViewById(R.id.image2);
            ImageView image3 = holder.findViewById(R.id.image3);
            ImageView image4 = holder.findViewById(R.id.image4);
            ImageView image5 = holder.findViewById(R.id.image5);
            ImageView image6 = holder.findViewById(R.id.image6);
            ImageView image7 = holder.findViewById(R.id.image7);
            ImageView image8 = holder.findViewById(R.id.image8);
            ImageView image9 = holder.findViewById(R.id.image9);

            Picasso.with(context).load(photo.get(0).photo).resize(screenWidth, screenWidth).into(image1);
            Picasso.with(context).load(photo.get(1).photo).resize(screenWidth, screenWidth).into(image2);
            Picasso.with(context).load(photo.get(2).photo).resize(screenWidth, screenWidth).into(image3);
            Picasso.with(context).load(photo.get(3).photo).resize(screenWidth, screenWidth).into(image4);
            Picasso.with(context).load(photo.get(4).photo).resize(screenWidth, screenWidth).into(image5);
            Picasso.with(context).load(photo.get(5).photo).resize(screenWidth, screenWidth).into(image6);
            if (6 < photo.size()) {
                Picasso.with(context).load(photo.get(6).photo).resize(screenWidth, screenWidth).into(image7);
            } else {
                image7.setVisibility(View.INVISIBLE);
            }
            if (7 < photo.size()) {
                // Re-shown for recycled holders that last bound a post with fewer photos.
                image8.setVisibility(View.VISIBLE);
                Picasso.with(context).load(photo.get(7).photo).resize(screenWidth, screenWidth).into(image8);
            } else {
                image8.setVisibility(View.INVISIBLE);
            }
            if (8 < photo.size()) {
                image9.setVisibility(View.VISIBLE);
                Picasso.with(context).load(photo.get(8).photo).resize(screenWidth, screenWidth).into(image9);
            } else {
                image9.setVisibility(View.INVISIBLE);
            }

            image1.setOnClickListener(v -> ImageBrowser.create(mFragmentActivity, photodata, 0));
            image2.setOnClickListener(v -> ImageBrowser.create(mFragmentActivity, photodata, 1));
            image3.setOnClickListener(v -> ImageBrowser.create(mFragmentActivity, photodata, 2));
            image4.setOnClickListener(v -> ImageBrowser.create(mFragmentActivity, photodata, 3));
            image5.setOnClickListener(v -> ImageBrowser.create(mFragmentActivity, photodata, 4));
            image6.setOnClickListener(v -> ImageBrowser.create(mFragmentActivity, photodata, 5));
            image7.setOnClickListener(v -> ImageBrowser.create(mFragmentActivity, photodata, 6));
            image8.setOnClickListener(v -> ImageBrowser.create(mFragmentActivity, photodata, 7));
            image9.setOnClickListener(v -> ImageBrowser.create(mFragmentActivity, photodata, 8));
        }
        //供求信息标签
        ImageView iv_gq_type = holder.findViewById(R.id.iv_gq_type);
        // From here on every non-bottom row, view type 0 included, is bound the same way, so each
        // layout must contain these views; typeid 1 and 2 pick R.mipmap.gong or R.mipmap.qiu, and
        // any other value leaves the ImageView as it was.
        if (data.typeid == 1) {
            iv_gq_type.setImageResource(R.mipmap.gong);
        }
        if (data.typeid == 2) {
            iv_gq_type.setImageResource(R.mipmap.qiu);
        }
        //电话
        ImageButton ibtn_call = holder.findViewById(R.id.ibtn_call);
        // Shown only when isShowPhone is 1 and AppUtils.isMobile accepts the number; set on each
        // bind so a recycled row does not keep another post's state.
        ibtn_call.setVisibility(data.isShowPhone == 1 && AppUtils.isMobile(data.mobile) ? View.VISIBLE : View.GONE);
        ibtn_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // callPhone is declared on BaseSuperActivity, so a tap inside any other host
                // context does nothing.
                if (context instanceof BaseSuperActivity) {
                    ((BaseSuperActivity) context).callPhone(data.mobile);
                }
            }
        });


        //判断是否已关注
        TextView tv_follow = holder.findViewById(R.id.tv_follow);
        // Hidden on the signed-in user's own posts by comparing with the cached Login Id;
        // INVISIBLE keeps the button's space, and data.uid must be non-null because equals is
        // called on it.
        tv_follow.setVisibility(data.uid.equals(Login.getCache(context).Id) ? View.INVISIBLE : View.VISIBLE);
        //1=已关注 2=互相关注 其他=未关注
        if (data.isguanzhu == 1) {
            tv_follow.setText("已关注");
            tv_follow.setTextColor(Color.parseColor("#999999"));
            // Clears the plus icon that a recycled view may still show from the unfollowed state;
            // the mutual branch below does the same.
            tv_follow.setCompoundDrawables(null, null, null, null);
        } else if (data.isguanzhu == 2) {
            tv_follow.setText("互相关注");
            tv_follow.setCompoundDrawables(null, null, null, null);
            tv_follow.setTextColor(Color.parseColor("#999999"));
        } else {
            tv_follow.setText("关注");
            Drawable leftDrawable = context.getResources().getDrawable(R.mipmap.ic_add_blue);
            // setCompoundDrawables, unlike its WithIntrinsicBounds variant, uses the drawable's
            // current bounds, so they are set to its minimum size first.
            leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
            tv_follow.setCompoundDrawables(leftDrawable, null, null, null);
            tv_follow.setTextColor(Color.parseColor("#4BB8F8"));
        }
        holder.text(R.id.tv_crtime, data.crtime)
                .text(R.id.tv_name, data.nickname);
        holder.text(R.id.tv_readnum, data.readnum + "次浏览");
        holder.text(R.id.tv_zan, data.zannum)
                .text(R.id.tv_share, data.sharenum);
        holder.text(R.id.tv_collection, data.collectnum)
                .text(R.id.tv_comment, data.forwardnum);
        // These repeat the text calls above to get the TextView references that the icon setup and
        // click handlers below need.
        TextView tv_zan = holder.textView(R.id.tv_zan, data.zannum);
        TextView tv_share = holder.textView(R.id.tv_share, data.sharenum);
        TextView tv_collection = holder.textView(R.id.tv_collection, data.collectnum);
        TextView tv_comment = holder.textView(R.id.tv_comment, data.forwardnum);
        //是否收藏
        int iscollection = data.iscollect == 1 ? R.mipmap.ic_news_collect_yes : R.mipmap.ic_news_collect;
        Drawable drawable = context.getResources().getDrawable(iscollection);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv_collection.setCompoundDrawables(drawable, null, null, null);
        //是否点赞
        int drawb = data.iszan == 1 ? R.mipmap.ic_news_thum_yes : R.mipmap.ic_news_thum;
        // Same bounds step as the follow icon, here for the like state, where iszan == 1 selects
        // the filled thumb.
        Drawable thumDrawable = context.getResources().getDrawable(drawb);
        thumDrawable.setBounds(0, 0, thumDrawable.getMinimumWidth(), thumDrawable.getMinimumHeight());
        tv_zan.setCompoundDrawables(thumDrawable, null, null, null);

        // The avatar is decoded at 45 by 45 pixels, center-cropped to a square and then made round
        // by CircleTransform; the default head shows while loading and on failure.
        Picasso.with(context).load(data.head).error(R.mipmap.user_head_def).placeholder(R.mipmap.user_head_def).resize(45, 45).centerCrop()
                .transform(new CircleTransform()).into((ImageView) holder.findViewById(R.id.img_head));


        //设置事件
        holder.getContentView().setOnClickListener(v -> {
            // Row and action taps pass the position captured at this bind, which matches
            // getItem(position) as long as the list is not changed without a rebind.
            if (mOnGuanzhuListener != null) {
                mOnGuanzhuListener.onItemClickListener(position);
            }
        });
        //关注
        tv_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnGuanzhuListener != null) {
                    mOnGuanzhuListener.onGuanzhuListener(position);
                }
            }
        });
        //点赞
        ((FrameLayout) (tv_zan.getParent())).setOnClickListener(new View.OnClickListener() {
            // The tap target is the count's parent cast to FrameLayout, so each layout must wrap
            // the like, share, collect and comment TextViews in a FrameLayout or the cast throws
            // ClassCastException.
            @Override
            public void onClick(View v) {
                if (mOnGuanzhuListener != null) {
                    // tv_zan is passed along with the position, giving the listener the bound
                    // count view.
                    mOnGuanzhuListener.onThumClickListener(position, tv_zan);
                }
            }
        });
        //分享
        ((FrameLayout) (tv_share.getParent())).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnGuanzhuListener != null) {
                    mOnGuanzhuListener.onShareClickListener(position);
                }
            }
        });
        //收藏
        ((FrameLayout) (tv_collection.getParent())).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnGuanzhuListener != null) {
                    // tv_collection is handed over the same way as tv_zan for the like tap.
                    mOnGuanzhuListener.onCollectClickListener(position, tv_collection);
                }
            }
        });
        //留言
        ((FrameLayout) (tv_comment.getParent())).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnGuanzhuListener != null) {
                    // The comment area reports through onMessageClickListener with only the
                    // position.
                    mOnGuanzhuListener.onMessageClickListener(position);
                }
            }
        });
        //头像点击
        holder.findViewById(R.id.img_head).setOnClickListener(v -> {
            // Uses the row's context rather than mFragmentActivity and opens the author's page by
            // data.uid, unlike the forwarded header, which opens forward_uid.
            OthersCenterActivity.start(context, data.uid);
        });
    }

    @Override
    public int getItemCount() {
        // Includes the bottom item from setFinish when present, since it is stored in mData like a
        // post.
        return mData.size();
    }

    @Override
    public int getItemViewType(int i) {
        // Throws IndexOutOfBoundsException for a bad index and needs a non-null photo list on type
        // 1 items.
        HomeWeiHead item = mData.get(i);
        if (item.type == 1) {
            // Exact counts map to layouts: 0 to 4 photos get their own code, 5 and 6 share
            // V_TYPE_IMAGE_6 and 7 to 9 share V_TYPE_IMAGE_9, so three photos give 13 and eight
            // give 19.
            int photoCount = item.photo.size();
            if (photoCount == 0) {
                //无图片
                return V_TYPE_IMAGE_0;
            }
            if (photoCount == 1) {
                //一张
                return V_TYPE_IMAGE_1;
            }
            if (photoCount == 2) {
                //两张
                return V_TYPE_IMAGE_2;
            }
            if (photoCount == 4) {
                //四张
                return V_TYPE_IMAGE_4;
            }
            if (photoCount == 3) {
                //三张
                return V_TYPE_IMAGE_3;
            }
            if (photoCount == 6) {
                //六张
                return V_TYPE_IMAGE_6;
            }
            if (photoCount == 5) {
                //五张
                return V_TYPE_IMAGE_6;
            }
            if (photoCount == 7) {
                //七张
                return V_TYPE_IMAGE_9;
            }
            if (photoCount == 8) {
                //八张
                return V_TYPE_IMAGE_9;
            }
            if (photoCount == 9) {
                //九张
                return V_TYPE_IMAGE_9;
            }
        }
        if (item.type == 2) {
            return V_TYPE_VIDEO;
        }
        if (item.type == 3) {
            //结束标量
            return V_TYPE_BOTTOM;
        }
        // Reached for type 1 items with more than nine photos and for any type other than 1, 2 or
        // 3; onCreateViewHolder then inflates the no-photo layout, and onBindViewHolder skips
        // every branch straight to the shared section.
        return 0;
    }

    /**
     * 设置末尾标记
     */
    public void setFinish(BaseSuperActivity activity) {
        // Only when activity.hasNavigationBar() is true is a type 3 item appended; each such call
        // appends one more, so two calls give two bottom rows.
        if (activity.hasNavigationBar()) {
            HomeWeiHead item = new HomeWeiHead();
            // Only type is set; onBindViewHolder returns before reading any other field of this
            // item.
            item.type = 3;
            mData.add(item);
            notifyDataSetChanged();
        }

    }
}
