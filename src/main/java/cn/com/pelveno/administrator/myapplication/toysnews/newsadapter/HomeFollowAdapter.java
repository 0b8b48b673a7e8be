/*
 * Feeds a RecyclerView with a list of HomeWTTData posts, choosing one of four row layouts per post
 * and binding the author, counters, follow label and content into it. getItemViewType maps each
 * post's type and photo count to a constant, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills the shared views first and then the type-specific content in a switch.
 * Clicks on the avatar, follow label, counters and call icon are routed by list position to the
 * single OnGuanzhuListener given to setOnGuanzhuListener, while each RecyclerViewHolder receives
 * the OnItemClickListener from the constructor. All rows read one backing list, which addData,
 * cleanData and setData change, each followed by a full refresh.
 */
package cn.com.pelveno.administrator.myapplication.toysnews.newsadapter;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.HomeWTTData;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.Login;
import cn.com.pelveno.administrator.myapplication.toysnews.newslistener.OnChildItemClicklistener;
import cn.com.pelveno.administrator.myapplication.toysnews.newslistener.OnGuanzhuListener;
import cn.com.pelveno.administrator.myapplication.toysnews.newsui.ImageBrowser;
import cn.com.pelveno.administrator.myapplication.toysnews.newsui.OthersCenterActivity;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.BaseRecyclerAdapter;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.CircleTransform;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.MessagePicturesLayout;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.RecyclerViewHolder;
import cn.com.pelveno.administrator.myapplication.utils.AppUtils;
import cn.com.pelveno.administrator.myapplication.utils.Utils;

import com.bumptech.glide.Glide;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class HomeFollowAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {
    /**
     * Backing list for every position; getItem, getData, getAllData and onBindViewHolder all index
     * into it, and the positions reported to the listeners are the indexes captured when the row
     * was bound.
     */
    private List<HomeWTTData> mData = new ArrayList<>();
    /**
     * View type constants returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder: ONE inflates item_follow_no_image, TWO item_follow_one_image, FREE
     * item_follow_two_image and FOUR item_follow_video.
     */
    public static final int ONE = 1;
    public static final int TWO = 2;
    public static final int FREE = 3;
    public static final int FOUR = 4;
    /**
     * Set through setFollow and read only in onBindViewHolder when choosing the follow label's
     * text and color.
     */
    private boolean isFollow = false;
    /**
     * Receives every per-row action; each click handler checks it for null at click time, so taps
     * before setOnGuanzhuListener is called do nothing.
     */
    private OnGuanzhuListener onGuanzhuListener;
    private FragmentActivity activity;
    /**
     * Handed to each RecyclerViewHolder when it is created.
     */
    private BaseRecyclerAdapter.OnItemClickListener listener;
    private final LayoutInflater inflater;
    /**
     * Default display metrics, filled once in the constructor; photo sizing in onBindViewHolder
     * reads widthPixels from the activity resources instead.
     */
    private final DisplayMetrics displayMetrics;

    /**
     * Returns this so it can be chained; no refresh is triggered, so rows already on screen keep
     * their labels until they are bound again.
     */
    public HomeFollowAdapter setFollow(boolean follow) {
        isFollow = follow;
        return this;
    }

    /**
     * Plain index lookup, identical to getData; a position outside 0..size-1 throws
     * IndexOutOfBoundsException.
     */
    public HomeWTTData getItem(int position) {
        return mData.get(position);
    }

    /**
     * Appends after the existing rows, so it can be called repeatedly; notifyDataSetChanged
     * rebinds every row, not only the new range. A null list throws from addAll.
     */
    public HomeFollowAdapter addData(List<HomeWTTData> list) {
        mData.addAll(list);
        notifyDataSetChanged();
        return this;
    }

    /**
     * Chaining cleanData().addData(list) replaces the content, with two full refreshes.
     */
    public HomeFollowAdapter cleanData() {
        mData.clear();
        notifyDataSetChanged();
        return this;
    }

    public HomeWTTData getData(int pos) {
        return mData.get(pos);
    }

    /**
     * Replaces one post in place; pos must already exist, since List.set never appends, and all
     * rows are rebound afterwards.
     */
    public void setData(int pos, HomeWTTData item) {
        mData.set(pos, item);
        notifyDataSetChanged();
    }

    /**
     * Returns the live backing list rather than a copy; changes made through it reach the screen
     * only after something calls a notify method.
     */
    public List<HomeWTTData> getAllData() {
        return mData;
    }

    /**
     * Caches an inflater bound to the activity and reads the display metrics once; the activity is
     * also kept for Picasso, Glide, colors, resources and starting OthersCenterActivity.
     */
    public HomeFollowAdapter(FragmentActivity activity, BaseRecyclerAdapter.OnItemClickListener listener) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        this.listener = listener;
        WindowManager wm = activity.getWindowManager();
        displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);
    }

    /**
     * Shared by every MessagePicturesLayout bound in FREE rows; a later setCallback reaches only
     * rows bound after it.
     */
    private MessagePicturesLayout.Callback callback;

    public void setCallback(MessagePicturesLayout.Callback callback) {
        this.callback = callback;
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case ONE:
                return new RecyclerViewHolder(inflater.inflate(R.layout.item_follow_no_image, parent, false), listener);
            case TWO:
                return new RecyclerViewHolder(inflater.inflate(R.layout.item_follow_one_image, parent, false), listener);
            case FREE:
                return new RecyclerViewHolder(inflater.inflate(R.layout.item_follow_two_image, parent, false), listener);
            case FOUR:
                return new RecyclerViewHolder(inflater.inflate(R.layout.item_follow_video, parent, false), listener);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {
        // Recomputed from the item rather than read from the holder; it matches the inflated
        // layout as long as mData has not changed since the holder was created.
        int viewType = getItemViewType(position);
        HomeWTTData item = mData.get(position);
        holder.text(R.id.tv_userName, item.nickname);
        holder.text(R.id.tv_crtime, item.crtime);
        // readnum is joined to a fixed suffix, so a readnum of 25 shows "25次浏览".
        holder.text(R.id.tv_readnum, item.readnum + "次浏览");
        // Forward, collect and zan containers are always shown and review and share always hidden,
        // resetting whatever a recycled holder carried.
        holder.findViewById(R.id.fl_forward).setVisibility(View.VISIBLE);
        holder.findViewById(R.id.fl_collect).setVisibility(View.VISIBLE);
        holder.findViewById(R.id.fl_zan).setVisibility(View.VISIBLE);
        holder.findViewById(R.id.fl_review).setVisibility(View.GONE);
        holder.findViewById(R.id.fl_share).setVisibility(View.GONE);
        ImageView imgHead = (ImageView) holder.findViewById(R.id.img_head);


        TextView tvGuanzhu = (TextView) holder.findViewById(R.id.tv_guanzhu);

        TextView tv_forwordNum = (TextView) holder.findViewById(R.id.tv_forwordNum);
        TextView tv_reviewNum = (TextView) holder.findViewById(R.id.tv_reviewNum);
        TextView tv_thumNum = (TextView) holder.findViewById(R.id.tv_thumNum);
        TextView tv_collNum = (TextView) holder.findViewById(R.id.tv_coll_num);
        TextView tv_shareNum = (TextView) holder.findViewById(R.id.tv_shareNum);

        View img_callView = holder.findViewById(R.id.img_call);
        // String.valueOf keeps a numeric count from being taken as a string resource id by
        // setText.
        tv_forwordNum.setText(String.valueOf(item.forwardnum));
        tv_reviewNum.setText(String.valueOf(item.reviewnum));
        tv_thumNum.setText(String.valueOf(item.zannum));
        tv_collNum.setText(String.valueOf(item.collectnum));
        tv_shareNum.setText(String.valueOf(item.sharenum));

        // Hides the follow label on the signed-in user's own posts; INVISIBLE instead of GONE
        // keeps its space so the row does not shift. item.uid must be non-null here, and
        // Login.getCache must return a cached login.
        if (item.uid.equals(Login.getCache(activity).Id)) {
            tvGuanzhu.setVisibility(View.INVISIBLE);
        } else {
            tvGuanzhu.setVisibility(View.VISIBLE);
        }
        // isguanzhu 1 shows "已关注" and 2 shows "互相关注", both in font_99; any other value, including
        // 0, shows "+关注" in blue.
        if (isFollow) {
            if (item.isguanzhu == 1) {
                tvGuanzhu.setText("已关注");
                tvGuanzhu.setTextColor(ContextCompat.getColor(activity, R.color.font_99));
            } else if (item.isguanzhu == 2) {
                tvGuanzhu.setText("互相关注");
                tvGuanzhu.setTextColor(ContextCompat.getColor(activity, R.color.font_99));
            } else {
                tvGuanzhu.setText("+关注");
                tvGuanzhu.setTextColor(ContextCompat.getColor(activity, R.color.blue));
            }
        } else {
            if (item.isguanzhu == 1) {
                tvGuanzhu.setText("已关注");
                tvGuanzhu.setTextColor(ContextCompat.getColor(activity, R.color.font_99));
            } else if (item.isguanzhu == 2) {
                tvGuanzhu.setText("互相关注");
                tvGuanzhu.setTextColor(ContextCompat.getColor(activity, R.color.font_99));
            } else {
                tvGuanzhu.setText("+关注");
                tvGuanzhu.setTextColor(ContextCompat.getColor(activity, R.color.blue));
            }
        }

        // The call icon shows only when isShowPhone is 1 and mobile passes both AppUtils checks;
        // otherwise GONE also removes its space.
        if (item.isShowPhone == 1 && AppUtils.isMobile(item.mobile) && AppUtils.isNotBlank(item.mobile)) {
            img_callView.setVisibility(View.VISIBLE);
        } else {
            img_callView.setVisibility(View.GONE);
        }

        // Listeners are reattached on every bind so each captures the current position; a recycled
        // holder would otherwise report the position of the post it showed before. The counter
        // helpers attach to the TextView's parent, which must be a FrameLayout or the cast throws
        // ClassCastException.
        guanzhuClick(position, tvGuanzhu);
        messageClick(position, tv_forwordNum);
        thumClick(position, tv_thumNum);
        collectClick(position, tv_collNum);
        callClick(position, img_callView);

        // With a head URL, Picasso loads it at 120 by 120 through CircleTransform, showing
        // user_head_def while loading and on error.
        if (!TextUtils.isEmpty(item.head))
            Picasso.with(activity).load(item.head).placeholder(R.mipmap.user_head_def).error(R.mipmap.user_head_def).resize(120, 120).transform(new CircleTransform()).into(imgHead);
        else {
            // Without a URL, any pending load for this recycled ImageView is cancelled first, so a
            // late response for the previous post cannot replace the default avatar.
            Picasso.with(activity).cancelRequest(imgHead);
            imgHead.setImageResource(R.mipmap.user_head_def);
        }

        // Avatar taps report onItemClickListener, separate from the follow label's
        // onGuanzhuListener callback.
        imgHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onGuanzhuListener != null) {
                    onGuanzhuListener.onItemClickListener(position);
                }
            }
        });

        // setCompoundDrawables draws nothing unless bounds are set, hence setBounds to the
        // drawable's minimum size each time. iszan 1 selects ic_news_thum_yes with orange text;
        // any other value restores ic_news_thum and the text color for a recycled row.
        if (item.iszan == 1) {
            Drawable drawable = activity.getResources().getDrawable(R.mipmap.ic_news_thum_yes);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_thumNum.setCompoundDrawables(drawable, null, null, null);
            tv_thumNum.setTextColor(ContextCompat.getColor(activity, R.color.orange));
        } else {
            Drawable drawable = activity.getResources().getDrawable(R.mipmap.ic_news_thum);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_thumNum.setCompoundDrawables(drawable, null, null, null);
            tv_thumNum.setTextColor(ContextCompat.getColor(activity, R.color.text));
        }

        // Same drawable pattern for iscollect, but only the icon changes; the text color stays as
        // the layout defines it.
        if (item.iscollect == 1) {
            Drawable drawable = activity.getResources().getDrawable(R.mipmap.ic_news_collect_yes);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_collNum.setCompoundDrawables(drawable, null, null, null);
        } else {
            Drawable drawable = activity.getResources().getDrawable(R.mipmap.ic_news_collect);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_collNum.setCompoundDrawables(drawable, null, null, null);
        }


        switch (viewType) {
            case ONE:
                // When isforward is 2, tv_title shows forward_content and tv_title_for shows "@" +
                // forward_nickname + ":" + content, so nickname abc with content hi gives
                // "@abc:hi". Any other value puts content in tv_title and hides rl_content.
                if (item.isforward == 2) {
                    holder.findViewById(R.id.rl_content).setVisibility(View.VISIBLE);
                    String forwardText = "@" + item.forward_nickname + ":" + item.content;
                    TextView tvTitle = (TextView) holder.findViewById(R.id.tv_title);
                    tvTitle.setText(item.forward_content);
                    Utils.setTextView(activity, tvTitle, item.forward_content);
                    TextView tvTitleFor = (TextView) holder.findViewById(R.id.tv_title_for);
                    tvTitleFor.setText(forwardText);
                    // The child click listener opens OthersCenterActivity for forward_uid and
                    // ignores the position it is passed.
                    Utils.setTextViewSpannable(activity, tvTitleFor, forwardText, new OnChildItemClicklistener() {
                        @Override
                        public void onClicklistener(View widget, int position) {
                            OthersCenterActivity.start(activity, item.forward_uid);
                        }
                    });
                    // A tap on tv_title_for outside its clickable span is relayed to the holder's
                    // content view with performClick, so it acts like a tap on the row.
                    tvTitleFor.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            holder.getContentView().performClick();
                        }
                    });
                } else {
                    holder.findViewById(R.id.rl_content).setVisibility(View.GONE);
                    TextView tvTitle = (TextView) holder.findViewById(R.id.tv_title);
                    tvTitle.setText(item.content);
                    Utils.setTextView(activity, tvTitle, item.content);
                }
                break;
            // Same title logic as ONE, except that tv_title_for itself is shown or hidden instead
            // of rl_content.
            case TWO:
                TextView tvTitleForT = (TextView) holder.findViewById(R.id.tv_title_for);
                if (item.isforward == 2) {
                    tvTitleForT.setVisibility(View.VISIBLE);
                    String forwardTextT = "@" + item.forward_nickname + ":" + item.content;
                    TextView tvTitleT = (TextView) holder.findViewById(R.id.tv_title);
                    tvTitleT.setText(item.forward_content);
                    Utils.setTextView(activity, tvTitleT, item.forward_content);
                    tvTitleForT.setText(forwardTextT);
                    Utils.setTextViewSpannable(activity, tvTitleForT, forwardTextT, new OnChildItemClicklistener() {
                        @Override
                        public void onClicklistener(View widget, int position) {
                            OthersCenterActivity.start(activity, item.forward_uid);
                        }
                    });
                    tvTitleForT.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            holder.getContentView().performClick();
                        }
                    });

                } else {
                    tvTitleForT.setVisibility(View.GONE);
                    TextView tvTitleT = (TextView) holder.findViewById(R.id.tv_title);
                    tvTitleT.setText(item.content);
                    Utils.setTextView(activity, tvTitleT, item.content);
                }
                ImageView imPhoto = (ImageView) holder.findViewById(R.id.img_photo);
                // getItemViewType returns TWO only for exactly one photo, so this loop runs once.
                // Photos wider than tall are requested at screen width by half the screen width if
                // narrower than the screen, otherwise at screen width by their own height; all
                // others are square at screen width. On a 1080 px screen, 800x600 gives 1080x540
                // and 2000x1000 gives 1080x1000, and centerCrop fills that box.
                for (int i = 0; i < item.photo.size(); i++) {
                    HomeWTTData.photoList photoList = item.photo.get(i);
                    final int pxScreenWidth = activity.getResources().getDisplayMetrics().widthPixels;
                    if (photoList.height < photoList.width) {
                        if (photoList.width < pxScreenWidth) {
                            Glide.with(activity).load(photoList.photo).placeholder(R.mipmap.bg_placeholder).override(pxScreenWidth, pxScreenWidth / 2).centerCrop().into(imPhoto);
                        } else {
                            Glide.with(activity).load(photoList.photo).placeholder(R.mipmap.bg_placeholder).override(pxScreenWidth, photoList.height).centerCrop().into(imPhoto);
                        }
                    } else {
                        Glide.with(activity).load(photoList.photo).placeholder(R.mipmap.bg_placeholder).override(pxScreenWidth, pxScreenWidth).centerCrop().into(imPhoto);
                    }
                    // Tapping the photo opens ImageBrowser with that photo's URL, captured by the
                    // anonymous listener.
                    imPhoto.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ImageBrowser.create(activity, photoList.photo);
                        }
                    });
                }
                break;
            case FREE:
                TextView tvTitleForF = (TextView) holder.findViewById(R.id.tv_title_for);

                // Collects every photo URL of the post; the same list is then passed as both
                // arguments of MessagePicturesLayout.set.
                ArrayList<String> thumbPicList = new ArrayList<String>();
                if (item.isforward == 2) {
                    tvTitleForF.setVisibility(View.VISIBLE);
                    String forwardTextF = "@" + item.forward_nickname + ":" + item.content;
                    TextView tvTitleF = (TextView) holder.findViewById(R.id.tv_title);
                    tvTitleF.setText(item.forward_content);
                    Utils.setTextView(activity, tvTitleF, item.forward_content);
                    tvTitleForF.setText(forwardTextF);
                    Utils.setTextViewSpannable(activity, tvTitleForF, forwardTextF, new OnChildItemClicklistener() {
                        @Override
                        public void onClicklistener(View widget, int position) {
                            OthersCenterActivity.start(activity, item.forward_uid);
                        }
                    });
                    tvTitleForF.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            holder.getContentView().performClick();
                        }
                    });

                } else {
                    tvTitleForF.setVisibility(View.GONE);
                    TextView tvTitleF = (TextView) holder.findViewById(R.id.tv_title);
                    tvTitleF.setText(item.content);
                    Utils.setTextView(activity, tvTitleF, item.content);
                }
                for (HomeWTTData.photoList photoList : item.photo) {
                    thumbPicList.add(photoList.photo);
                }
                MessagePicturesLayout layout = (MessagePicturesLayout) holder.findViewById(R.id.messageLayout);
                layout.set(thumbPicList, thumbPicList);
                // Applies the adapter-wide callback on every bind; it is null if setCallback was
                // never called.
                layout.setCallback(callback);
                break;
            case FOUR:
                // Same title logic as TWO, followed by the video cover and a second avatar load.
                TextView tvTitleForFour = (TextView) holder.findViewById(R.id.tv_title_for);
                if (item.isforward == 2) {
                    tvTitleForFour.setVisibility(View.VISIBLE);
                    String forwardTextFour = "@" + item.forward_nickname + ":" + item.content;
                    TextView tvTitleFour = (TextView) holder.findViewById(R.id.tv_title);
                    tvTitleFour.setText(item.forward_content);
                    Utils.setTextView(activity, tvTitleFour, item.forward_content);
                    tvTitleForFour.setText(forwardTextFour);
                    Utils.setTextViewSpannable(activity, tvTitleForFour, forwardTextFour, new OnChildItemClicklistener() {
                        @Override
                        public void onClicklistener(View widget, int position) {
                            OthersCenterActivity.start(activity, item.forward_uid);
                        }
                    });
                    tvTitleForFour.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            holder.getContentView().performClick();
                        }
                    });

                } else {
                    tvTitleForFour.setVisibility(View.GONE);
                    TextView tvTitleFour = (TextView) holder.findViewById(R.id.tv_title);
                    tvTitleFour.setText(item.content);
                    Utils.setTextView(activity, tvTitleFour, item.content);
                }
                // The cover loads without a placeholder; with no filephoto, any pending load is
                // cancelled and the image cleared so a recycled row does not show the previous
                // post's cover.
                if (!TextUtils.isEmpty(item.filephoto))
                    Picasso.with(activity).load(item.filephoto).into(((ImageView) holder.findViewById(R.id.iv_cover)));
                else {
                    Picasso.with(activity).cancelRequest((ImageView) holder.findViewById(R.id.iv_cover));
                    ((ImageView) holder.findViewById(R.id.iv_cover)).setImageDrawable(null);
                }
                ImageView imgHeadCover = (ImageView) holder.findViewById(R.id.img_head);
                // The video layout loads the avatar again without a placeholder.
                // Its click listener replaces the one set earlier on the same view.
                if (!TextUtils.isEmpty(item.head))
                    Picasso.with(activity).load(item.head).transform(new CircleTransform()).resize(120, 120).into(imgHeadCover);
                imgHeadCover.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onGuanzhuListener != null) {
                            onGuanzhuListener.onItemClickListener(position);
                        }
                    }
                });
                break;
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    // Picks the layout from the post type and the number of photos
    @Override
    public int getItemViewType(int position) {
        // For type 1, zero photos gives ONE, exactly one gives TWO and two or more give FREE; type
        // 2 gives FOUR whatever the photos. item.photo must be non-null for type 1.
        HomeWTTData item = mData.get(position);
        if (item.type == 1) {
            if (item.photo.size() > 1 && item.photo.size() > 0) {
                return FREE;
            } else if (item.photo.size() == 0) {
                return ONE;
            } else {
                return TWO;
            }
        } else if (item.type == 2) {
            return FOUR;
        }
        return 0;
    }

    /**
     * Follow-label taps report the bound position through onGuanzhuListener; the listener field is
     * read at click time, so one set after binding still receives the call.
     */
    private void guanzhuClick(final int position, TextView textView) {
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onGuanzhuListener != null) {
                    onGuanzhuListener.onGuanzhuListener(position);
                }
            }
        });
    }

    /**
     * Listens on the parent container of tv_forwordNum rather than the text itself and reports
     * onMessageClickListener with the position.
     */
    private void messageClick(final int position, TextView textView) {
        ((FrameLayout) textView.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onGuanzhuListener != null) {
                    onGuanzhuListener.onMessageClickListener(position);
                }
            }
        });
    }

    /**
     * Reports onThumClickListener with the position and the counter TextView itself, so the
     * receiver gets the exact view bound for that row.
     */
    private void thumClick(final int position, final TextView textView) {
        ((FrameLayout) textView.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onGuanzhuListener != null) {
                    onGuanzhuListener.onThumClickListener(position, textView);
                }
            }
        });
    }

    /**
     * Same pattern as thumClick for the collect container, passing tv_coll_num with the position
     * to onCollectClickListener.
     */
    private void collectClick(final int position, final TextView textView) {
        ((FrameLayout) textView.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onGuanzhuListener != null) {
                    onGuanzhuListener.onCollectClickListener(position, textView);
                }
            }
        });
    }

    /**
     * Like the other counter helpers, attaches to the parent FrameLayout, but reports
     * onShareClickListener with the position only.
     */
    private void shareClick(final int position, final TextView textView) {
        ((FrameLayout) textView.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onGuanzhuListener != null) {
                    onGuanzhuListener.onShareClickListener(position);
                }
            }
        });
    }

    /**
     * Call icon taps report onItemCallListener; while the icon is GONE it receives no taps.
     */
    private void callClick(final int position, final View img_call) {
        img_call.setOnClickListener(v -> {
            if (onGuanzhuListener != null) {
                onGuanzhuListener.onItemCallListener(position);
            }
        });
    }

    /**
     * Replaces any previous listener; passing null makes every per-row action do nothing.
     */
    public void setOnGuanzhuListener(OnGuanzhuListener onGuanzhuListener) {
        this.onGuanzhuListener = onGuanzhuListener;
    }
}
