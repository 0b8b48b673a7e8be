/*
 * Feeds a RecyclerView from one shared list, mData, in which each JxttDto's type picks one of four
 * row layouts: TTH posts, WTT posts, an advert row and a no-data placeholder. getItemViewType
 * drives both onCreateViewHolder and onBindViewHolder, and the same type codes decide which screen
 * onItemClick opens for a tapped post. When the advert flag is set, a blank JxttDto is inserted at
 * index 5 once the list first holds more than five entries. That slot binds as a search entry plus
 * hot products fetched from the server on every bind. Follow toggles in post rows report success
 * through a local broadcast that carries the adapter's tag.
 */
package cn.com.pelveno.administrator.myapplication.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.activity.ProductActivity;
import cn.com.pelveno.administrator.myapplication.activity.ProductListActivity;
import cn.com.pelveno.administrator.myapplication.activity.ShopIndexActivity;
import cn.com.pelveno.administrator.myapplication.entity.JxttDto;
import cn.com.pelveno.administrator.myapplication.entity.JxttSearchProductDto;
import cn.com.pelveno.administrator.myapplication.entity.ResultDto;
import cn.com.pelveno.administrator.myapplication.netUtils.RetrofitHelper;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.BaseSuperActivity;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.Login;
import cn.com.pelveno.administrator.myapplication.toysnews.newsui.ImageBrowser;
import cn.com.pelveno.administrator.myapplication.toysnews.newsui.NewsArticleActivity;
import cn.com.pelveno.administrator.myapplication.toysnews.newsui.NewsVideoActivity;
import cn.com.pelveno.administrator.myapplication.toysnews.newsui.OthersCenterActivity;
import cn.com.pelveno.administrator.myapplication.toysnews.newsui.WTTDetailActivity;
import cn.com.pelveno.administrator.myapplication.toysnews.newsui.WTTVideoDetailActivity;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.BaseRecyclerAdapter;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.RecyclerViewHolder;
import cn.com.pelveno.administrator.myapplication.utils.AppUtils;
import cn.com.pelveno.administrator.myapplication.utils.ClickCountNum;
import cn.com.pelveno.administrator.myapplication.utils.FollowHelper;
import cn.com.pelveno.administrator.myapplication.utils.ImageUtils;
import cn.com.pelveno.administrator.myapplication.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Only post rows get this adapter as their item click listener; the advert and no-data holders are
 * built without it.
 */
public class HomeHeadlinesAdapter extends RecyclerView.Adapter<RecyclerViewHolder> implements
        BaseRecyclerAdapter.OnItemClickListener {
    /**
     * The post type codes must equal the JxttDto.type values in the data, because getItemViewType
     * returns that field unchanged for every row except the advert slot.
     */
    private final int TYPE_TTH = 1;
    private final int TYPE_WTT = 2;
    private final int TYPE_ADVERT = 3;
    /**
     * Rows whose type is 4 are the empty-state entry, and remove, set and get refuse to touch
     * them.
     */
    private final int TYPE_NO = 4;
    /**
     * 关注状态广播中携带的来源标记
     */
    private String tag = "HomeHeadlinesAdapter";

    /**
     * The two list constructors keep the caller's list rather than copying it, so inserts and
     * removals made here change that same list.
     */
    private List<JxttDto> mData;

    /**
     * An empty or null hint leaves the inflated text of the no-data row in place.
     */
    private String mNoHint;

    /**
     * A null listener leaves the search link of the no-data row without a click handler from this
     * adapter.
     */
    private View.OnClickListener mNoDataClick;

    //是否显示广告
    private boolean mShowAdvert;
    private int tid;
    /**
     * Sent as the "mid" extra on every launch from post rows and in click counts; the advert row
     * passes a literal 5 instead.
     */
    private int mid = 4;

    /**
     * Starts empty with the advert flag off, so no advert slot is ever inserted.
     */
    public HomeHeadlinesAdapter() {
        mData = new ArrayList<>();
    }

    /**
     * Uses the given list as is, with the advert flag off.
     */
    public HomeHeadlinesAdapter(List<JxttDto> data) {
        mData = data;
    }

    /**
     * The slot goes in only when the list already has more than five entries. With 8 entries it
     * lands at index 5, giving 9 rows with the last three posts after it. With exactly 5 nothing
     * is inserted, and later add() calls insert nothing either, because the list is no longer
     * empty.
     */
    public HomeHeadlinesAdapter(List<JxttDto> data, boolean showAdvert) {
        this.mData = data;
        this.mShowAdvert = showAdvert;
        if (mShowAdvert) {
            //如果大于5条
            if (mData.size() > 5)
                this.mData.add(5, new JxttDto());
        }
    }

    /**
     * The list is always empty here, so the size check cannot pass; the slot comes from the first
     * add() that brings the list above five entries.
     */
    public HomeHeadlinesAdapter(boolean showAdvert) {
        mData = new ArrayList<>();
        mShowAdvert = showAdvert;
        if (mShowAdvert) {
            if (mData.size() > 5)
                this.mData.add(5, new JxttDto());
        }
    }

    /**
     * Changes the source tag put into follow broadcasts, and returns this for chaining.
     */
    public HomeHeadlinesAdapter setTag(String tag) {
        this.tag = tag;
        return this;
    }

    /**
     * Emptying the list also re-arms the first-fill check in add(), so the next add() can insert
     * the advert slot again.
     */
    public void clear() {
        mData.clear();
        notifyDataSetChanged();
    }

    /**
     * onCreated is read before addAll so that it reflects whether this is the first fill. Example:
     * a first page of 10 gives 11 rows with the slot at index 5, and a second page of 10 appends
     * to 21 rows with no second slot. A first page of 4 gets no slot, and no later page adds one.
     */
    public void add(List<JxttDto> data) {
        boolean onCreated = mData.size() == 0;
        mData.addAll(data);
        //首次添加数据时插入广告位
        if (mShowAdvert) {
            if (onCreated) {
                if (mData.size() > 5)
                    this.mData.add(5, new JxttDto());
            }
        }
        // A full refresh is needed because the insert shifts every entry from index 5 onward.
        notifyDataSetChanged();
    }

    /**
     * Only TTH and WTT holders receive this adapter as click listener, so taps on advert or
     * no-data rows never reach onItemClick. An unknown type gets a bare View, which
     * onBindViewHolder then leaves alone.
     */
    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_TTH) {
            return new RecyclerViewHolder(inflater.inflate(R.layout.item_jxtt_tth, parent, false),
                    this);
        }
        if (viewType == TYPE_WTT) {
            return new RecyclerViewHolder(inflater.inflate(R.layout.item_jxtt_wtt, parent, false),
                    this);
        }
        if (viewType == TYPE_ADVERT) {
            return new RecyclerViewHolder(inflater.inflate(R.layout.item_searchproduct, parent,
                    false));
        }
        if (viewType == TYPE_NO) {
            return new RecyclerViewHolder(inflater.inflate(R.layout.item_follow_no_data, parent,
                    false));
        }
        return new RecyclerViewHolder(new View(context));
    }

    /**
     * The four checks are independent, but the type codes differ, so at most one binder runs; any
     * other type binds nothing.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_NO) {
            onBindNo(holder);
        }
        if (getItemViewType(position) == TYPE_TTH) {
            onBindTth(holder, position);
        }
        if (getItemViewType(position) == TYPE_WTT) {
            onBindWtt(holder, position);
        }
        if (getItemViewType(position) == TYPE_ADVERT) {
            onBindAdvert(holder, position);
        }
    }

    /**
     * Both setters rebind the whole list so that a no-data row already on screen picks up the
     * change, and both return this for chaining.
     */
    public HomeHeadlinesAdapter setNoHint(String hint) {
        mNoHint = hint;
        notifyDataSetChanged();
        return this;
    }

    public HomeHeadlinesAdapter setNoDataClick(View.OnClickListener click) {
        mNoDataClick = click;
        notifyDataSetChanged();
        return this;
    }

    /**
     * The listener goes on tv_search inside the no-data layout, not on the whole row.
     */
    private void onBindNo(@NonNull RecyclerViewHolder holder) {
        if (!TextUtils.isEmpty(mNoHint)) holder.text(R.id.tv_hint, mNoHint);
        if (mNoDataClick != null)
            holder.findViewById(R.id.tv_search).setOnClickListener(mNoDataClick);
    }

    /**
     * The advert slot lives in mData, so it counts as a row here.
     */
    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Type 1 opens the news screens and type 2 opens the WTT screens. An isvideo value of 2 picks
     * the video screen, which gets only the id, while the article screens also get mid 4 and a tid
     * of 4 for news or 3 for WTT. Any other type does nothing.
     */
    @Override
    public void onItemClick(RecyclerViewHolder holder, int position) {
        final JxttDto datum = mData.get(position);
        int type = datum.type;
        int isVideo = datum.isvideo;
        long id = datum.id;
        final Context context = holder.getContext();
        if (type == 1) {
            Intent intent;
            if (isVideo == 2) {
                intent = NewsVideoActivity.start(context, id);
            } else {
                intent = NewsArticleActivity.starter(context, id);
                intent.putExtra("mid", mid);
                intent.putExtra("tid", 4);
            }
            context.startActivity(intent);
        }
        if (type == 2) {
            Intent intent;
            if (isVideo == 2) {
                intent = WTTVideoDetailActivity.starter(context, id);
            } else {
                intent = WTTDetailActivity.starter(context, id);
                intent.putExtra("mid", mid);
                intent.putExtra("tid", 3);
            }
            context.startActivity(intent);
        }
    }

    @Override
    public int getItemViewType(int position) {
        JxttDto jxttDto = mData.get(position);
        int type = jxttDto.type;
        // Position 5 counts as the advert row when mShowAdvert is set and the entry there is not
        // a TTH, WTT or no-data entry, so real entries keep their own rows. Every other
        // position returns the raw JxttDto.type, so TYPE_TTH and TYPE_WTT must equal the type
        // codes in the data. The list lookup runs first, so an out-of-range position throws.
        if (mShowAdvert && position == 5 && type != TYPE_TTH && type != TYPE_WTT
                && type != TYPE_NO) return TYPE_ADVERT;
        return type;
    }

    /**
     * The no-data row cannot be removed; any other position is dropped and the whole list rebinds.
     */
    public void remove(int position) {
        if (getItemViewType(position) == TYPE_NO) return;
        mData.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Returns null for the no-data row; the advert position returns its blank JxttDto.
     */
    public JxttDto get(int position) {
        if (getItemViewType(position) == TYPE_NO) return null;
        return mData.get(position);
    }

    /**
     * Replaces the entry in place without notifying, so the caller must refresh that row.
     */
    public void set(int position, JxttDto data) {
        if (getItemViewType(position) == TYPE_NO) return;
        mData.set(position, data);
    }

    /**
     * Binds a TTH post: nickname, update count, fan count, title, call button, shop link, follow
     * toggle, avatar, fan avatars and a photo strip. Listeners are set again on every bind, so a
     * recycled holder always acts on the current datum.
     */
    private void onBindTth(@NonNull final RecyclerViewHolder holder, final int position) {
        final Context context = holder.getContext();
        final JxttDto datum = mData.get(position);

        // Nicknames longer than six characters are cut to six plus "..."; for example, an
        // eight-character name shows its first six characters followed by "...". A null or empty
        // nickname shows as blank.
        String shopNickName = "";
        if (!TextUtils.isEmpty(datum.nick_name)) {
            shopNickName = datum.nick_name;
            if (shopNickName.length() > 6) {
                shopNickName = shopNickName.substring(0, 6) + "...";
            }
        }
        holder.text(R.id.tv_nickname, shopNickName);
        holder.text(R.id.tv_title, "更新了" + datum.headlinesnum + "个头条");
        holder.text(R.id.tv_zan, datum.fansnum);
        Utils.setTextView(context, holder.textView(R.id.text, datum.title), datum.title);

        // The call button shows only when isShowPhone is 1 and AppUtils.isMobile accepts the
        // number; otherwise it is GONE and gives up its space.
        ImageButton button = (ImageButton) holder.findViewById(R.id.ibtn_call);
        button.setVisibility(datum.isShowPhone == 1 && AppUtils.isMobile(datum.mobile) ?
                View.VISIBLE :
                View.GONE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The call goes through BaseSuperActivity.callPhone, so a tap does nothing when
                // the view's context is not that activity. The click count is recorded after
                // callPhone, with 2 as its fourth argument here and 1 in WTT rows.
                if (v.getContext() instanceof BaseSuperActivity) {
                    BaseSuperActivity activity = (BaseSuperActivity) v.getContext();
                    activity.callPhone(datum.mobile);
                    Context context = holder.getContext();
                    ClickCountNum.addClickNum(context, Login.getToken(context), mid, 2, String.valueOf(datum.mobile));
                }
            }
        });

        holder.findViewById(R.id.ibtn_go_shop).setOnClickListener(v -> {
            Intent intent = new Intent(v.getContext(), ShopIndexActivity.class);
            // A trailing ".0" in the printed shopId is stripped, e.g. 123.0 gives "123".
            intent.putExtra("shopId", (datum.shopId + "").replace(".0", ""));
            context.startActivity(intent);
        });

        // isfollow 0 shows "+关注" in the accent color; any other value shows "已关注" in font_99.
        TextView textView = holder.textView(R.id.tv_gz, datum.isfollow == 0 ? "+关注" :
                "已关注");
        textView.setTextColor(ContextCompat.getColor(context, datum.isfollow == 0 ? R.color
                .colorAccent : R.color.font_99));
        // INVISIBLE rather than GONE keeps the layout width when the post belongs to the logged-in
        // user. user_id must be non-null, since equals is called on it.
        textView.setVisibility(datum.user_id.equals(Login.getCache(context).Id) ? View.INVISIBLE : View.VISIBLE);
        // On code "200", a local broadcast on "com.zhaotoys.usercenter.refresh" carries user_id,
        // the new isfollow value and this adapter's tag, so receivers can tell which list sent it.
        // A toast shows msg whenever isFollow is not 1, and code must be non-null.
        FollowHelper.init(context, datum.user_id)
                .into(textView, datum.isfollow,
                        (code, isFollow, msg) -> {
                            if (code.equals("200")) {
                                Intent intent = new Intent("com.zhaotoys.usercenter.refresh");
                                intent.putExtra("user_id", datum.user_id);
                                intent.putExtra("isfollow", isFollow);
                                intent.putExtra("tag", tag);
                                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                            }
                            if (isFollow != 1) {
                                Utils.showToast(context, msg);
                            }
                        });


        ImageView imageView = (ImageView) holder.findViewById(R.id.image_head);
        // A missing avatar falls back to enterprise_head here and to user_head_def in WTT rows.
        ImageUtils.getInstance().disPlayUrl(context, datum.update_pic, imageView, R.mipmap.enterprise_head);
        imageView.setOnClickListener(v -> {
            Intent intent = new Intent(context, OthersCenterActivity.class);
            intent.putExtra("mid", mid);
            intent.putExtra("tid", 1);
            intent.putExtra("key", datum.user_id);
            context.startActivity(intent);
        });

        //粉丝头像
        LinearLayout funsLayout = (LinearLayout) holder.findViewById(R.id.ll_funs);
        // Recycled holders keep the views from their last bind, so the row is cleared before fan
        // entries are added; without this step they would pile up.
        funsLayout.removeAllViews();
        for (JxttDto.Fans item : datum.iaulist) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_jxtt_funs, funsLayout,
                    false);
            ImageView image = (ImageView) view.findViewById(R.id.image);
            TextView nickNameTv = (TextView) view.findViewById(R.id.tv_name);
            nickNameTv.setText(item.nickname);
            ImageUtils.getInstance().disPlayUrl(context, item.update_pic, image);
            funsLayout.addView(view);
            // Each fan entry opens the row owner's profile, datum.user_id, with the same extras as
            // the avatar.
            view.setOnClickListener(v -> {
                Intent intent = new Intent(context, OthersCenterActivity.class);
                intent.putExtra("mid", mid);
                intent.putExtra("tid", 1);
                intent.putExtra("key", datum.user_id);
                context.startActivity(intent);
            });
        }

        //照片展示
        List<String> photos = new ArrayList<>(datum.photoList);
        // The copy made above lets the trim below leave datum.photoList untouched. One photo gets
        // a 200dp strip, two photos are cut to the first one, also at 200dp, and three or more get
        // 85dp tiles with at most three shown. An empty list adds nothing.
        int height = Utils.dp2px(context, photos.size() == 1 ? 200F : 85F);
        if (photos.size() == 2) {
            photos = photos.subList(0, 1);
            height = Utils.dp2px(context, 200F);
        }

        LinearLayout photoLayout = (LinearLayout) holder.findViewById(R.id.ll_photos);
        photoLayout.removeAllViews();
        for (int index = 0; index < photos.size(); index++) {
            if (index >= 3)
                break;
            // A video post (isvideo 2) shows only its first photo as a full-width cover with the
            // shipin icon centred on top, then leaves the loop.
            if (datum.isvideo != 2) {
                ImageView iv = new ImageView(context);
                iv.setBackgroundColor(Color.parseColor("#EDEDED"));
                // Weight 1 with width 0 splits the row evenly among the tiles; only the middle
                // tile gets 3px side margins.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, height, 1);
                if (index == 1)
                    params.setMargins(3, 0, 3, 0);

                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                iv.setPadding(1, 1, 1, 1);
                iv.setLayoutParams(params);
                String url = photos.get(index);
                ImageUtils.getInstance().disPlayUrl(context, url, iv);
                // The browser opens only when more than one photo remains after trimming, so one-
                // and two-photo posts have no tap action; finalIndex tells the browser which photo
                // to start on.
                if (photos.size() > 1) {
                    final ArrayList urls = ImageUtils.getInstance().getUrls(photos);
                    final int finalIndex = index;
                    iv.setOnClickListener(v -> {
                        ImageBrowser.create(context, urls, finalIndex);
                    });
                }
                photoLayout.addView(iv);
            } else {
                FrameLayout frameLayout = new FrameLayout(context);
                ImageView iv = new ImageView(context);
                iv.setBackgroundColor(Color.parseColor("#EDEDED"));
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                iv.setPadding(1, 1, 1, 1);
                iv.setLayoutParams(params);
                String url = photos.get(index);
                ImageUtils.getInstance().disPlayUrl(context, url, iv);
                frameLayout.addView(iv);

                ImageView ivPlay = new ImageView(context);
                ivPlay.setBackgroundColor(Color.TRANSPARENT);
                ivPlay.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap
                        .shipin));
                FrameLayout.LayoutParams paramsPlay = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                paramsPlay.gravity = Gravity.CENTER;
                frameLayout.addView(ivPlay, paramsPlay);
                photoLayout.addView(frameLayout, new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                break;
            }
        }
    }

    /**
     * Binds a WTT post the same way as onBindTth, but adds a gqType badge and has no update-count
     * line and no shop button; the avatar default and the click-count argument also differ.
     */
    private void onBindWtt(@NonNull final RecyclerViewHolder holder, final int position) {
        final JxttDto datum = mData.get(position);
        final Context context = holder.getContext();
        String shopNickName = "";
        if (!TextUtils.isEmpty(datum.nick_name)) {
            shopNickName = datum.nick_name;
            if (shopNickName.length() > 6) {
                shopNickName = shopNickName.substring(0, 6) + "...";
            }
        }
        ImageView gqType = (ImageView) holder.findViewById(R.id.iv_gq_type);
        int visible = View.INVISIBLE;
        // gqType 1 shows R.mipmap.gong and gqType 2 shows R.mipmap.qiu; any other value hides the
        // badge but keeps its space.
        if (datum.gqType == 1) {
            gqType.setImageResource(R.mipmap.gong);
            visible = View.VISIBLE;
        }
        if (datum.gqType == 2) {
            gqType.setImageResource(R.mipmap.qiu);
            visible = View.VISIBLE;
        }
        holder.text(R.id.tv_nickname, shopNickName);
        holder.text(R.id.tv_zan, datum.fansnum);

        // visible is recomputed on every bind, so a recycled holder does not keep the badge state
        // of its last post.
        gqType.setVisibility(visible);
        ImageButton button1 = (ImageButton) holder.findViewById(R.id.ibtn_mobile);
        button1.setVisibility(datum.isShowPhone == 1 && AppUtils.isMobile(datum.mobile) ?
                View.VISIBLE :
                View.GONE);
        //服务电话
        button1.setOnClickListener(v -> {
            // Same phone rule as TTH rows, with 1 as the click-count argument.
            if (v.getContext() instanceof BaseSuperActivity) {
                BaseSuperActivity activity = (BaseSuperActivity) v.getContext();
                activity.callPhone(datum.mobile);
                ClickCountNum.addClickNum(context, Login.getToken(context), mid, 1, String.valueOf(datum.mobile));
            }
        });
        Utils.setTextView(context, holder.textView(R.id.text, datum.title), datum.title);
        //关注
        TextView tvFollow = holder.textView(R.id.tv_gz, datum.isfollow == 0 ? "+关注" : "已关注");
        tvFollow.setTextColor(ContextCompat.getColor(context, datum.isfollow == 0 ? R.color
                .colorAccent : R.color.font_99));
        // Hidden for the logged-in user's own posts, as in onBindTth.
        tvFollow.setVisibility(datum.user_id.equals(Login.getCache(context).Id) == false ? View.VISIBLE : View.INVISIBLE);
        // Same broadcast and toast handling as the TTH follow toggle.
        FollowHelper.init(context, datum.user_id)
                .into(tvFollow, datum.isfollow, (code, isFollow, msg) -> {
                    if (code.equals("200")) {
                        Intent intent = new Intent("com.zhaotoys.usercenter.refresh");
                        intent.putExtra("user_id", datum.user_id);
                        intent.putExtra("isfollow", isFollow);
                        intent.putExtra("tag", tag);
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    }
                    if (isFollow != 1) {
                        Utils.showToast(context, msg);
                    }

                });

        //用户头像
        ImageView image = (ImageView) holder.findViewById(R.id.image_head);
        ImageUtils.getInstance().disPlayUrl(context, datum.update_pic, image, R.mipmap.user_head_def);

        image.setOnClickListener(v -> {
            Intent intent = new Intent(context, OthersCenterActivity.class);
            intent.putExtra("mid", mid);
            intent.putExtra("tid", 1);
            intent.putExtra("key", datum.user_id);
            context.startActivity(intent);
        });
        //粉丝头像
        LinearLayout funsLayout = (LinearLayout) holder.findViewById(R.id.ll_funs);
        // Cleared for the same recycling reason as in onBindTth.
        funsLayout.removeAllViews();
        for (JxttDto.Fans item : datum.iaulist) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_jxtt_funs, funsLayout,
                    false);
            ImageView iconFu = (ImageView) view.findViewById(R.id.image);
            TextView nickNameTv = (TextView) view.findViewById(R.id.tv_name);
            nickNameTv.setText(item.nickname);
            ImageUtils.getInstance().disPlayUrl(context, item.update_pic, iconFu);
            funsLayout.addView(view);
            view.setOnClickListener(v -> {
                Intent intent = new Intent(context, OthersCenterActivity.class);
                intent.putExtra("mid", mid);
                intent.putExtra("tid", 1);
                intent.putExtra("key", datum.user_id);
                context.startActivity(intent);
            });
        }
        // Same photo rules as TTH rows: one photo, or two trimmed to one, at 200dp; three or more
        // as up to three 85dp tiles.
        List<String> photos = new ArrayList<>(datum.photoList);
        int height = Utils.dp2px(context, photos.size() == 1 ? 200F : 85F);


        if (photos.size() == 2) {
            photos = photos.subList(0, 1);
            height = Utils.dp2px(context, 200F);
        }

        LinearLayout photoLayout = (LinearLayout) holder.findViewById(R.id.ll_photos);
        photoLayout.removeAllViews();
        for (int index = 0; index < photos.size(); index++) {
            //最多显示3个
            if (index >= 3)
                break;
            if (datum.isvideo != 2) {
                ImageView photo = new ImageView(context);
                photo.setBackgroundColor(Color.parseColor("#EDEDED"));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, height, 1);
                if (index == 1)
                    params.setMargins(3, 0, 3, 0);

                photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
                photo.setPadding(1, 1, 1, 1);
                photo.setLayoutParams(params);
                String url = photos.get(index);
                ImageUtils.getInstance().disPlayUrl(context, url, photo);
                if (photos.size() > 1) {
                    final ArrayList urls = ImageUtils.getInstance().getUrls(photos);
                    final int finalIndex = index;
                    photo.setOnClickListener(v -> {
                        ImageBrowser.create(context, urls, finalIndex);
                    });
                }
                photoLayout.addView(photo);
            } else {
                // A video post shows only its first photo under the play icon, then stops.
                FrameLayout frameLayout = new FrameLayout(context);
                ImageView iv = new ImageView(context);
                iv.setBackgroundColor(Color.parseColor("#EDEDED"));
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                iv.setPadding(1, 1, 1, 1);
                iv.setLayoutParams(params);
                String url = photos.get(index);
                ImageUtils.getInstance().disPlayUrl(context, url, iv);
                frameLayout.addView(iv);

                ImageView ivPlay = new ImageView(context);
                ivPlay.setBackgroundColor(Color.TRANSPARENT);
                ivPlay.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap
                        .shipin));
                FrameLayout.LayoutParams paramsPlay = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                paramsPlay.gravity = Gravity.CENTER;
                frameLayout.addView(ivPlay, paramsPlay);
                photoLayout.addView(frameLayout, new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                break;
            }
        }

    }

    //广告位:搜索入口和热搜产品
    private void onBindAdvert(@NonNull RecyclerViewHolder holder, int position) {
        // Each bind of the advert slot sets the search link and starts a fresh request for hot
        // products. The result is written into the holder captured here once the request returns.
        final Context context = holder.getContext();

        holder.findViewById(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The search entry opens the product list with mid 5 and tid 2.
                intent.putExtra("mid", 5);
                intent.putExtra("tid", 2);
                intent.setClass(context, ProductListActivity.class);
                context.startActivity(intent);

            }
        });

        // The request runs on the io scheduler and is observed on the main thread so that onNext
        // can touch views. Errors and completion are ignored, which leaves the row as it was last
        // bound.
        RetrofitHelper.getInstance(context)
                .getServer()
                .indexWhoSearchProduct()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(ResultDto dto) {
                        // Only status 1 updates the row. A null parsed result hides ll_top and
                        // returns before the count is written.
                        if (dto.getStatus() == 1) {
                            JxttSearchProductDto info = dto.getResult(JxttSearchProductDto.class);
                            if (info == null) {
                                holder.findViewById(R.id.ll_top).setVisibility(View.GONE);
                                return;
                            }
                            holder.text(R.id.tv_number, "" + info.whonum);

                            // Three or more products fill three cards from the first three
                            // entries, and further entries are not shown. rl_top2 and rl_top3 are
                            // shown or hidden in every branch because a recycled row may still
                            // hold the state of a shorter list; rl_top1 is never hidden.
                            if (info.list.size() >= 3) {
                                holder.findViewById(R.id.rl_top2).setVisibility(View.VISIBLE);
                                holder.findViewById(R.id.rl_top3).setVisibility(View.VISIBLE);
                                final JxttSearchProductDto.Data data1 = info.list.get(0);
                                final JxttSearchProductDto.Data data2 = info.list.get(1);
                                final JxttSearchProductDto.Data data3 = info.list.get(2);
                                holder.text(R.id.tv_title1, data1.name)
                                        .text(R.id.tv_price1, data1.first_wholesale_pri + "元起");
                                holder.text(R.id.tv_title2, data2.name)
                                        .text(R.id.tv_price2, data2.first_wholesale_pri + "元起");
                                holder.text(R.id.tv_title3, data3.name)
                                        .text(R.id.tv_price3, data3.first_wholesale_pri + "元起");
                                // Product images load at 300 by 300 in all three branches.
                                ImageUtils.getInstance().disPlayUrlSize(context, data1.pic, (ImageView) holder
                                        .findViewById(R.id.img_1), 300, 300);
                                ImageUtils.getInstance().disPlayUrlSize(context, data2.pic, (ImageView) holder
                                        .findViewById(R.id.img_2), 300, 300);
                                ImageUtils.getInstance().disPlayUrlSize(context, data3.pic, (ImageView) holder
                                        .findViewById(R.id.img_3), 300, 300);
                                // Cards in the three-product branch pass mid 5 and tid 1 along
                                // with the product id; the two- and one-product branches pass only
                                // the id.
                                holder.findViewById(R.id.rl_top1).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent();
                                        intent.setClass(context, ProductActivity.class);
                                        intent.putExtra("id", "" + data1.prod_id);
                                        intent.putExtra("mid", 5);
                                        intent.putExtra("tid", 1);
                                        context.startActivity(intent);

                                    }
                                });

                                holder.findViewById(R.id.rl_top2).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent();
                                        intent.setClass(context, ProductActivity.class);
                                        intent.putExtra("id", "" + data2.prod_id);
                                        intent.putExtra("mid", 5);
                                        intent.putExtra("tid", 1);
                                        context.startActivity(intent);

                                    }
                                });

                                holder.findViewById(R.id.rl_top3).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent();
                                        intent.setClass(context, ProductActivity.class);
                                        intent.putExtra("id", "" + data3.prod_id);
                                        intent.putExtra("mid", 5);
                                        intent.putExtra("tid", 1);
                                        context.startActivity(intent);

                                    }
                                });


                            } else if (info.list.size() == 2) {
                                // Two products hide the third card.
                                holder.findViewById(R.id.rl_top2).setVisibility(View.VISIBLE);
                                holder.findViewById(R.id.rl_top3).setVisibility(View.GONE);
                                final JxttSearchProductDto.Data data1 = info.list.get(0);
                                final JxttSearchProductDto.Data data2 = info.list.get(1);
                                holder.text(R.id.tv_title1, data1.name)
                                        .text(R.id.tv_price1, data1.first_wholesale_pri + "元起");
                                holder.text(R.id.tv_title2, data2.name)
                                        .text(R.id.tv_price2, data2.first_wholesale_pri + "元起");
                                ImageUtils.getInstance().disPlayUrlSize(context, data1.pic, (ImageView) holder
                                        .findViewById(R.id.img_1), 300, 300);
                                ImageUtils.getInstance().disPlayUrlSize(context, data2.pic, (ImageView) holder
                                        .findViewById(R.id.img_2), 300, 300);
                                holder.findViewById(R.id.rl_top1).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent();
                                        intent.setClass(context, ProductActivity.class);
                                        intent.putExtra("id", "" + data1.prod_id);
                                        context.startActivity(intent);

                                    }
                                });

                                holder.findViewById(R.id.rl_top2).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent();
                                        intent.setClass(context, ProductActivity.class);
                                        intent.putExtra("id", "" + data2.prod_id);
                                        context.startActivity(intent);

                                    }
                                });
                            } else if (info.list.size() == 1) {
                                // One product hides cards two and three. An empty list matches no
                                // branch and leaves the cards as they were last bound.
                                holder.findViewById(R.id.rl_top2).setVisibility(View.GONE);
                                holder.findViewById(R.id.rl_top3).setVisibility(View.GONE);
                                final JxttSearchProductDto.Data data1 = info.list.get(0);
                                holder.text(R.id.tv_title1, data1.name)
                                        .text(R.id.tv_price1, data1.first_wholesale_pri + "元起");
                                ImageUtils.getInstance().disPlayUrlSize(context, data1.pic, (ImageView) holder
                                        .findViewById(R.id.img_1), 300, 300);
                                holder.findViewById(R.id.rl_top1).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent();
                                        intent.setClass(context, ProductActivity.class);
                                        intent.putExtra("id", "" + data1.prod_id);
                                        context.startActivity(intent);

                                    }
                                });
                            }


                        }
                    }
                });
    }
}
