/*
 * Feeds a RecyclerView of supplier entries. Each row shows the company name, heat count, business
 * model, city and main products, a logo or status image, a phone button and a horizontal strip of
 * product pictures backed by its own SupplierListPicAdapter. Entries are appended with addAll and
 * cleared with removeAll, and each call is followed by a full refresh. Row and logo taps are
 * passed by position to the OnItemClick set through setOnItemClickListener, while the phone button
 * calls straight into the host activity.
 */
package cn.com.pelveno.administrator.myapplication.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.entity.YellowPageSupplierDto;
import cn.com.pelveno.administrator.myapplication.holder.SupplierDefaultHoler;
import cn.com.pelveno.administrator.myapplication.interfaces.OnLayoutListenter;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.BaseSuperActivity;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.Login;
import cn.com.pelveno.administrator.myapplication.utils.ClickCountNum;
import cn.com.pelveno.administrator.myapplication.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class SupplierDefaultAdapter extends RecyclerView.Adapter<SupplierDefaultHoler> {
    private List<YellowPageSupplierDto> list_name_parent = new ArrayList<>();
    private List<YellowPageSupplierDto.ResultBean> list_child = new ArrayList<>() ;


    private Context context;
    /**
     * Only the picture adapter of the most recently bound row is kept here; each row's strip holds
     * its own instance.
     */
    private SupplierListPicAdapter picAdapter;
    private OnLayoutListenter listenter;
    private OnItemClick mOnItemClick;


    public SupplierDefaultAdapter(Context context) {
        this.context = context;
    }



    @NonNull
    @Override
    public SupplierDefaultHoler onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SupplierDefaultHoler(LayoutInflater.from(context).inflate(R.layout.item_yellowpage_supplier,parent,false));
    }

    @Override
    public void onBindViewHolder(SupplierDefaultHoler holer, int position) {

        holer.tv_shop.setText(list_name_parent.get(position).companyName);
        holer.tv_heat.setText("热度："+String.valueOf(list_name_parent.get(position).hotnum));
        holer.tv_type.setText(list_name_parent.get(position).managementModel);
        holer.industry.setText(list_name_parent.get(position).city);
        holer.tv_main.setText(list_name_parent.get(position).mainProduct);
        // prodList is dereferenced directly, so it must be non-null. An empty list hides the
        // picture strip.
        if (list_name_parent.get(position).prodList.size() ==0){
            holer.ll_rlv.setVisibility(View.GONE);
        }else {
            holer.ll_rlv.setVisibility(View.VISIBLE);
        }
        // The phone button is hidden when companyTelephone equals the empty string and shown for
        // any other value.
        if (list_name_parent.get(position).companyTelephone.equals("")){
            holer.ic_to_phone.setVisibility(View.GONE);
        }else {
            holer.ic_to_phone.setVisibility(View.VISIBLE);
        }
        holer.ic_to_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The call and the click record happen only when the view's context is a
                // BaseSuperActivity. The click is logged with the user's token, the numbers 12 and
                // 6, and the phone number.
                if (view.getContext() instanceof BaseSuperActivity) {
                    ((BaseSuperActivity) view.getContext()).callPhone(list_name_parent.get(position).companyTelephone);
                    ClickCountNum.addClickNum(context, Login.getToken(context), 12, 6,String.valueOf(list_name_parent.get(position).companyTelephone));
                }
            }
        });

        // Both tap listeners capture the position given at bind time and report that index until
        // the row is bound again.
        holer.imagelogo.setOnClickListener((View v) ->{
                if (mOnItemClick!=null){
                    mOnItemClick.onDialogClick(position);
                }
            });

        if (holer != null) {
            holer.itemView.setOnClickListener((View v) -> {
                    if (mOnItemClick != null) {
                        mOnItemClick.onItemClick(position);
                    }
                });
        }
        // shopType 1 shows the company logo, or a default drawable when the logo is empty. Any
        // other shop type shows one of two status drawables, chosen by whether isApplied is 0.
        if (list_name_parent.get(position).shopType ==1) {
            if (TextUtils.isEmpty(list_name_parent.get(position).companyLogo)) {
                ImageUtils.getInstance().disPlayRes(context, R.mipmap.bg_shop_logo, holer.imagelogo);
            } else {
                ImageUtils.getInstance().disPlayUrl(context, list_name_parent.get(position).companyLogo, holer.imagelogo);
            }
        }else if (list_name_parent.get(position).isApplied ==0){
            ImageUtils.getInstance().disPlayRes(context,R.mipmap.weiwanshan,holer.imagelogo);
        }else {
            ImageUtils.getInstance().disPlayRes(context,R.mipmap.yiwanshan,holer.imagelogo);
        }

        // A new horizontal layout manager and picture adapter are set on every bind, replacing
        // those left from the row's previous entry.
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holer.rlv_detail_pic.setLayoutManager(manager);

        if(position < list_name_parent.size()) {
            picAdapter = new SupplierListPicAdapter(context, list_name_parent.get(position).prodList);
            holer.rlv_detail_pic.setAdapter(picAdapter);
        }
    }

    @Override
    public int getItemCount() {
        return list_name_parent.size();
    }

    public OnLayoutListenter getListenter() {
        return listenter;
    }

    public void setListenter(OnLayoutListenter listenter) {
        this.listenter = listenter;
    }

    /**
     * Returns the adapter itself so the call can be chained onto construction.
     */
    public SupplierDefaultAdapter setOnItemClickListener(OnItemClick listener) {
        this.mOnItemClick = listener;
        return this;
    }

    public interface OnItemClick{
        void onItemClick(int p);
        void onDialogClick(int p);
    }

    /**
     * Appends rather than replaces, so repeated calls accumulate entries until removeAll is
     * called.
     */
    public void addAll(List<YellowPageSupplierDto> list){
        if (list_name_parent==null){
            list_name_parent = new ArrayList<>();
        }
        list_name_parent.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * The refresh runs even when the list was already empty.
     */
    public void removeAll(){
        if (list_name_parent.size() > 0) {
            list_name_parent.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Gives direct access to an entry by adapter position, relying on the list's own bounds
     * checks.
     */
    public YellowPageSupplierDto get(int position) {
        return list_name_parent.get(position);
    }
}
