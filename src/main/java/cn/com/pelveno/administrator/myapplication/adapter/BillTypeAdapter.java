/*
 * Shows each string of a list as a clickable bill_type TextView in a RecyclerView and reports taps
 * through OnItemClickListener. The list is held by reference and its size is the row count. A
 * click handler is attached in onBindViewHolder only when a listener is already registered, so
 * setOnItemClickListener must run before rows are bound.
 */
package cn.com.pelveno.administrator.myapplication.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;

import java.util.ArrayList;

public class BillTypeAdapter extends RecyclerView.Adapter<BillTypeAdapter.MyViewHolder>{
    private OnItemClickListener mClickListener;
    Context context;
    ArrayList<String> Select_AreaList1=new ArrayList<>();
    ArrayList<String> mBillType;

    public BillTypeAdapter(Context context,ArrayList<String>mBillType) {
        this.context=context;
        this.mBillType=mBillType;
    }

    /**
     * 创建一个回调接口
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with no parent, so the root element's layout width and height attributes from
        // the layout are not applied.
        View view = View.inflate(context, R.layout.bill_type, null);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        holder.bill_type.setText(mBillType.get(position));

        // The handler captures the position at bind time. A recycled row bound while no listener
        // is set keeps whatever handler it received before.
        if (mClickListener != null) {
            holder.bill_type.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mClickListener.onItemClick(view, position);
                }
            });
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView bill_type;

        private OnItemClickListener mListener;
        @Override
        public void onClick(View v) {
            mListener.onItemClick(v, getPosition());
        }

        public MyViewHolder(View view){
            super(view);
            bill_type=view.findViewById(R.id.bill_type);
        }
    }

    @Override
    public int getItemCount() {
        // mBillType must be non-null from construction, since its size is read directly.
        return mBillType.size();
    }

    /**
     * 注册
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mClickListener = listener;
    }

}
