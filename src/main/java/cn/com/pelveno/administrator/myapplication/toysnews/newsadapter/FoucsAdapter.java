/*
 * Lists followed users with a nickname, a circular head, and a shop name that appears only for
 * userType 1. setCheck switches a checkbox on or off for every row at once, while each row's
 * ticked state is kept in its FoucsData.isCheck. That state survives view recycling and can be
 * read back through getData, which returns the live list. Tapping a row opens OthersCenterActivity
 * for that user's followuid.
 */
package cn.com.pelveno.administrator.myapplication.toysnews.newsadapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.FoucsData;
import cn.com.pelveno.administrator.myapplication.toysnews.newsui.OthersCenterActivity;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.CircleTransform;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.RecyclerViewHolder;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class FoucsAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {
    private List<FoucsData> mData = new ArrayList<>();
    private final LayoutInflater inflater;
    private Context context;
    private boolean isCheck;
    private int mType;

    public FoucsAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Empties the list without notifying the view, so the old rows stay on screen until a later
     * notify, such as the one in setData.
     */
    public void cleanAll() {
        mData.clear();
    }

    public FoucsAdapter removeItem(int position) {
        mData.remove(position);
        notifyDataSetChanged();
        return this;
    }

    public FoucsData getItem(int position) {
        return mData.get(position);
    }

    public void setData(List<FoucsData> mData) {
        this.mData.addAll(mData);
        notifyDataSetChanged();
    }

    /**
     * Shows or hides the checkbox on all rows; ticked states in the data are kept either way.
     */
    public void setCheck(boolean check) {
        isCheck = check;
        notifyDataSetChanged();
    }

    public List<FoucsData> getData() {
        return mData;
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_center_fans, parent, false);
        return new RecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {
        FoucsData data = mData.get(position);
        holder.text(R.id.tv_nickname, data.nickname).text(R.id.tv_truduct, data.shopname);
        holder.findViewById(R.id.tv_truduct).setVisibility(data.userType == 1 ? View.VISIBLE : View.GONE);
        ImageView img_head = (ImageView) holder.findViewById(R.id.img_head);
        Picasso.with(context).load(data.head).error(R.mipmap.user_head_def).resize(120, 120).centerCrop().transform(new CircleTransform()).into(img_head);
        CheckBox checkBox = (CheckBox) holder.findViewById(R.id.check_box);
        if(isCheck){
            checkBox.setVisibility(View.VISIBLE);
        }else {
            holder.findViewById(R.id.check_box).setVisibility(View.GONE);
        }
        // The state is restored from the data before the listener is set; it is a click listener,
        // so this call does not write back to the data.
        checkBox.setChecked(data.isCheck);
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the tapped box's state into the row's data, then rebinds just that row.
                data.isCheck = checkBox.isChecked();
                notifyItemChanged(position);
            }
        });
        // The activity is started from the clicked view's context rather than the adapter's.
        holder.getContentView().setOnClickListener(view1 -> {
            OthersCenterActivity.start(view1.getContext(), data.followuid);
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    private OnItemListener onItemListener;

    public interface OnItemListener {
        void setItemClick(int position);
    }

    public void setOnCheckListener(OnItemListener onItemListener) {
        this.onItemListener = onItemListener;
    }
}
