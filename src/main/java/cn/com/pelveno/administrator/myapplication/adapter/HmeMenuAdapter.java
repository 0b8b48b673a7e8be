/*
 * Renders a home-menu grid of type entries, each with a name and an icon, and passes clicks on an
 * entry with an icon to the listener together with the whole list. The constructor appends a "定制"
 * entry without an icon to the caller's list when it has fewer than 20 entries. While binding, an
 * entry with an icon loads it with Glide, adding a stored prefix to relative paths, while an entry
 * without one shows the add_menu resource and gets no click handler.
 */
package cn.com.pelveno.administrator.myapplication.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.base.BaseApplication;
import cn.com.pelveno.administrator.myapplication.entity.RecommendTypeDto;
import cn.com.pelveno.administrator.myapplication.toysnews.newsui.GraphicAdapter;
import cn.com.pelveno.administrator.myapplication.utils.ImageUtils;
import cn.com.pelveno.administrator.myapplication.utils.SharedPreferencesUtil;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class HmeMenuAdapter extends RecyclerView.Adapter<HmeMenuAdapter.MyViewHolder> {
    private int imageSize;
    private int selectMax = 9;

    private Context context;
    private OnItemClickListener mClickListener;
    private GraphicAdapter.onAddPicClickListener mOnAddPicClickListener;
    private List<RecommendTypeDto.ResultBean> mList = new ArrayList<>();

    /**
     * Changes the caller's list directly: five entries become six with "定制" last, while 20 or more
     * get no extra entry.
     */
    public HmeMenuAdapter(Context context, List<RecommendTypeDto.ResultBean> mlist) {
        this.context = context;
        mList = mlist;
        if (mList.size() < 20) {
            RecommendTypeDto.ResultBean bean = new RecommendTypeDto.ResultBean();
            bean.typename = "定制";
            mList.add(bean);
        }

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with no parent means the layout_ attributes on the item layout's root element
        // are not applied.
        View view = View.inflate(context, R.layout.item_home_menu, null);
        return new MyViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {


        // Whether the icon is empty decides the branch, so the appended "定制" entry, which has no
        // icon, always takes the else path.
        if (!TextUtils.isEmpty(mList.get(position).icon)) {
            holder.tv_item_menu.setText(mList.get(position).typename);
            // The prefix comes from the "photo" preference and defaults to an empty string.
            String imgPic = SharedPreferencesUtil.newInstance(BaseApplication.getContext()).getString("photo", "");
            String typeImgPic = mList.get(position).icon;
            String myImageUrl = typeImgPic;
            // 相对路径时拼接图片前缀
            if (!typeImgPic.contains("http")) {
                // The prefix and the path are joined with no separator, so prefix P and icon
                // "img/a.png" give "Pimg/a.png"; any icon containing "http" anywhere is used
                // unchanged.
                myImageUrl = imgPic + typeImgPic;
            }
            Glide.with(context).load(myImageUrl).into(holder.cv_icon);
            if (mClickListener != null) {
                holder.ll_home_menu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mClickListener.onItemClick(position, mList);


                    }
                });
            }
        } else {
            holder.tv_item_menu.setText(mList.get(position).typename);
            ImageUtils.getInstance().disPlayRes(context, R.mipmap.add_menu, holder.cv_icon);
            // Clearing the handler keeps a recycled holder from an icon row from firing clicks on
            // this entry.
            holder.ll_home_menu.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    /**
     * True only for a position equal to the list size, one past the last index that gets bound.
     */
    private boolean isShowAddItem(int position) {
        int size = mList.size() == 0 ? 0 : mList.size();
        return position == size;
    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, List<RecommendTypeDto.ResultBean> list);
    }

    public interface onAddPicClickListener {
        void onAddPicClick();

        void onPreviewPicClick(View view, int position);
    }

    /**
     * Looks up the name, icon and row container once when the holder is created.
     */
    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tv_item_menu;
        LinearLayout ll_home_menu;
        ImageView cv_icon;
        private OnItemClickListener mListener;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_item_menu = (TextView) itemView.findViewById(R.id.tv_item_menu);
            cv_icon = (ImageView) itemView.findViewById(R.id.cv_icon);
            ll_home_menu = (LinearLayout) itemView.findViewById(R.id.ll_home_menu);
        }

        @Override
        public void onClick(View v) {
            mListener.onItemClick(getPosition(), mList);
        }
    }
}
