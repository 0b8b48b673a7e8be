/*
 * Shows saved items in a list and lets the user remove them. Each row binds an avatar, text,
 * counts and up to three photos from a CollectData. Its delete button sends a cancel request whose
 * endpoint depends on the item's hltype. On success the row is removed and, if the list becomes
 * empty, the owning CollectFragment is told to show its no-data state.
 */
package cn.com.pelveno.administrator.myapplication.toysnews.newsadapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.activity.LoginActivity;
import cn.com.pelveno.administrator.myapplication.base.BaseApplication;
import cn.com.pelveno.administrator.myapplication.base.RecyclerViewAdapter;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.ServiceApi;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.CollectData;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.Login;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.ResultData;
import cn.com.pelveno.administrator.myapplication.toysnews.newsui.CollectFragment;
import cn.com.pelveno.administrator.myapplication.utils.ImageUtils;
import cn.com.pelveno.administrator.myapplication.utils.Utils;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CollectAdapter  extends RecyclerViewAdapter<CollectData> {
    CollectFragment mCollectFragment;
    /**
     * Created lazily on the first delete and reused, so it keeps the context of that first call.
     */
    ProgressDialog mProgressDialog;

    public CollectAdapter(CollectFragment mCollectFragment) {
        this.mCollectFragment = mCollectFragment;
    }

    @Override
    public View onCreateHolderView(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return inflater.inflate(R.layout.item_collect_manager, parent, false);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CollectData item = get(position);
        Context mContext=getContext();
        ImageView iv_head = (ImageView) holder.findViewById(R.id.iv_head);
        // Picks the avatar view by hltype: HLTYPE_WTT uses civ_head, while HLTYPE_TTH and any
        // other value keep iv_head.
        if (item.hltype == CollectData.HLTYPE_WTT)
            iv_head = (ImageView) holder.findViewById(R.id.civ_head);
        if (item.hltype == CollectData.HLTYPE_TTH)
            iv_head = (ImageView) holder.findViewById(R.id.iv_head);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) iv_head.getLayoutParams();
        // Forces the avatar square by copying its layout height into its width.
        lp.width = lp.height;
        iv_head.setLayoutParams(lp);
        ImageUtils.getInstance().disPlayUrl(mContext, item.head, iv_head, R.mipmap.user_head_def);
        TextView tv = holder.findTextViewById(R.id.tv_content, item.content);
        Utils.setTextView(mContext, tv, item.content);
        // Checked after Utils.setTextView so the row hides the content view whenever it ends up
        // with no text.
        if (tv.length() == 0) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setVisibility(View.VISIBLE);
        }
        holder.findTextViewById(R.id.tv_nickname, item.nickname);
        holder.findTextViewById(R.id.tv_crtime, item.crtime);

        // An iszan of 1 selects the filled thumb icon; bounds are set explicitly because
        // setCompoundDrawables does not size the drawable itself.
        Drawable drawable = mContext.getResources().getDrawable(
                item.iszan == 1 ? R.mipmap.ic_news_thum_yes
                        : R.mipmap.ic_news_thum);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        holder.findTextViewById(R.id.tv_zan_num, item.zannum).setCompoundDrawables(drawable, null, null, null);
        holder.findTextViewById(R.id.tv_review_num, item.reviewnum);
        holder.findTextViewById(R.id.tv_share_num, item.sharenum);
        LinearLayout ll_photos = (LinearLayout) holder.findViewById(R.id.ll_photos);
        // Rows are recycled, so photo views from an earlier bind are cleared before new ones are
        // added.
        ll_photos.removeAllViews();
        List<String> photos = item.photos;
        // For arttype 2 the photo list is replaced by a single entry holding filephoto.
        if (item.arttype == 2) {
            photos = new ArrayList<>();
            photos.add(item.filephoto);
        }
        // Photo count maps to shown images: 0 gives 0, 1 or 2 give 1, and 3 or more give 3, so two
        // photos show only the first.
        int size = 0;
        if (photos.size() < 3 && photos.size() > 0) {
            size = 1;
        }
        if (photos.size() >= 3) {
            size = 3;
        }
        for (int i = 0; i < size; i++) {
            ImageView iv = new ImageView(mContext);
            iv.setBackgroundColor(Color.parseColor("#EDEDED"));
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            iv.setPadding(1, 1, 1, 1);
            // 1.设置参数
            int w = mContext.getResources().getDisplayMetrics().widthPixels / 5;

            //如果size为1  显示一半宽度图片
            if (size == 1) {
                w = mContext.getResources().getDisplayMetrics().widthPixels / 2;
            }
            // Width 0 with weight 1 makes the images split the row width equally.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, w, 1.0f);// 定义layout参数对象1
            params.setMargins(Utils.dp2px(mContext, 2), Utils.dp2px(mContext, 8), Utils.dp2px(mContext, 2), 0);
            Glide.with(mContext).load(photos.get(i)).into(iv);
            ll_photos.addView(iv, params);
        }

        // Reset on every bind so a recycled row does not keep the play icon; it is shown only for
        // arttype 2 with an image.
        holder.findViewById(R.id.iv_play).setVisibility(View.GONE);
        if (size > 0)
            if (item.arttype == 2) {
                holder.findViewById(R.id.iv_play).setVisibility(View.VISIBLE);
            }
        // The lambda captures the position at bind time and passes it on to the removal.
        holder.findViewById(R.id.ib_delete).setOnClickListener(v -> {
            cancleCollect(mContext,item.hltype, item.aid, position);
        });
    }

    /**
     * Returns hltype so rows of different hltype get separate holders, although onCreateHolderView
     * inflates the same layout for all of them.
     */
    @Override
    public int getItemViewType(int position) {
        return get(position).hltype;
    }

    /**
     * Without a stored login token the user is sent to LoginActivity and no request is made.
     */
    private void cancleCollect(Context mContext,int hltype, long aid, int position) {
        if (TextUtils.isEmpty(Login.getToken(mContext))) {
            mContext.startActivity(new Intent(mContext, LoginActivity.class));
            return;
        }
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(mContext);
            mProgressDialog.setMessage("正在操作");
        }
        mProgressDialog.show();
        // HLTYPE_TTH items use newsCancelCollect; every other hltype uses headCancleCollect.
        Call<ResultData> call = hltype == CollectData.HLTYPE_TTH ?
                ServiceApi.BUILD.newsCancelCollect(Login.getToken(mContext), aid) : ServiceApi.BUILD.headCancleCollect(Login.getToken(mContext), aid);
        call.enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                // A missing body yields an empty code, which falls through to the failure toast.
                String code = response.body() == null ? "" : response.body().result.code;
                // A code of 200 removes the row, 403 means the item was never collected, and
                // anything else reports failure.
                if (code.equals("200")) {
                    Utils.showToast(BaseApplication.getContext(), "取消收藏成功！");
                    remove(position);
                    if (getItemCount() == 0) {
                        mCollectFragment.setNoData();
                    }
                } else if (code.equals("403")) {
                    Utils.showToast(BaseApplication.getContext(), "未收藏过！");
                } else {
                    Utils.showToast(BaseApplication.getContext(), "取消收藏失败！");
                }
                // The dialog is dismissed half a second later on both the success and failure
                // paths.
                new Handler().postDelayed(() -> mProgressDialog.dismiss(), 500);
            }

            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {
                new Handler().postDelayed(()-> mProgressDialog.dismiss(), 500);
            }
        });
    }
}
