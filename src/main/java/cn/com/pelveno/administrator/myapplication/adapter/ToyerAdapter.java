/*
 * Lists the user's players under a "玩具人" title row, or shows a single invite row once setNoToyer
 * has been called. Position 0 is the title and position p shows mData at p - 1, so getItemCount
 * adds one to the data size and returns 0 when there is no data. The mNoToyer flag overrides all
 * of this: the count becomes 1 and every position reports TYPE_NULL until clear resets it. Data
 * only grows through addAll, so a reload calls clear first.
 */
package cn.com.pelveno.administrator.myapplication.adapter;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.activity.InviteFriendsActivity;
import cn.com.pelveno.administrator.myapplication.entity.MyToyerDto;
import cn.com.pelveno.administrator.myapplication.toysnews.newsui.OthersCenterActivity;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.RecyclerViewHolder;
import cn.com.pelveno.administrator.myapplication.utils.ImageUtils;
import cn.com.pelveno.administrator.myapplication.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * @desc: 我的玩家用的
 */

public class ToyerAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {
    private List<MyToyerDto> mData;

    private boolean mNoToyer;  // 没有玩家
    /**
     * Player rows use the default view type 0 from super, so these constants must stay non-zero.
     */
    private final int TYPE_NULL = 1;
    private final int TYPE_TITLE = 2;

    /**
     * Appends instead of replacing, so repeated page loads accumulate; the list is created on
     * first use.
     */
    public void addAll(List<MyToyerDto> data) {
        if (mData == null) {
            mData = new ArrayList<>();
        }
        mData.addAll(data);
        notifyDataSetChanged();
    }

    public void clear() {
        if (mData == null) {
            mData = new ArrayList<>();
        }
        mData.clear();
        // Resetting the flag here is what leaves the invite state; setNoToyer has no counterpart.
        mNoToyer = false;
        notifyDataSetChanged();
    }

    public void setNoToyer() {
        // mData is left as it is and only hidden while the flag is set.
        mNoToyer = true;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_NULL) {
            // Invite row, whose button opens InviteFriendsActivity when bound.
            return new RecyclerViewHolder(inflater.inflate(R.layout.item_toyer_null,
                    parent, false));
        } else if (viewType == TYPE_TITLE) {
            return new RecyclerViewHolder(inflater.inflate(android.R.layout.simple_list_item_1,
                    parent, false));
        }
        return new RecyclerViewHolder(inflater.inflate(R.layout.item_toyer, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_NULL) {
            holder.findViewById(R.id.btn_invitation)
                    .setOnClickListener(view -> {
                        view.getContext().startActivity(new Intent(view.getContext(),
                                InviteFriendsActivity.class));
                    });
        } else if (getItemViewType(position) == TYPE_TITLE) {
            TextView tv = holder.textView(android.R.id.text1, "玩具人");
            tv.setTextSize(16);
            int space = Utils.dp2px(holder.getContext(), 10);
            tv.setPadding(space, space, space, space);
        } else {
            // Shifted by one for the title row, e.g. position 3 shows mData.get(2).
            MyToyerDto dto = mData.get(position - 1);
            holder.text(R.id.tv_user_name, dto.userName);

            TextView siteTV = (TextView) holder.findViewById(R.id.tv_site_name);
            // The site name is shown only for userType 2 with a non-empty name; otherwise it is
            // hidden explicitly, since a recycled holder may still be VISIBLE from an earlier row.
            if (dto.userType == 2 && !TextUtils.isEmpty(dto.siteName)) {
                siteTV.setText(dto.siteName);
                siteTV.setVisibility(View.VISIBLE);
            } else {
                siteTV.setVisibility(View.GONE);
            }

            Date date = dto.parentBindingTime;
            // A missing binding time displays today's date rather than a blank.
            if (date == null) {
                date = new Date();
            }
            holder.text(R.id.tv_date, new SimpleDateFormat("yyyy-MM-dd").format(date));

            ImageView imageView = (ImageView) holder.findViewById(R.id.iv_head);
            ImageUtils.getInstance().disPlayUrlHead(
                    holder.getContext(), dto.portraitPic, imageView);

            // Tapping the whole row opens that player's profile by userId.
            holder.getContentView().setOnClickListener(v ->
                    OthersCenterActivity.start(v.getContext(), dto.userId));
        }
    }

    @Override
    public int getItemCount() {
        // Example: three players give 4 rows (title plus 3); no players give 0 rows, so a lone
        // title never appears.
        if (mNoToyer) {
            return 1;
        } else {
            if (mData != null && mData.size() > 0) {
                return mData.size() + 1;  // 有title
            }
            return 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (mNoToyer) {
            return TYPE_NULL;  // 没有玩具人
        } else if (position == 0) {
            return TYPE_TITLE;
        }
        return super.getItemViewType(position);
    }

}
