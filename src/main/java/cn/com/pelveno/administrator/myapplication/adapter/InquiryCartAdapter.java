/*
 * Shows an inquiry cart as one flat list mixing group headers (InquiryData) and product rows
 * (InquiryBean), tied to one another by an equal flag value. Headers use one layout and every
 * other entry uses the product layout, and checkboxes on both kinds of row are visible only while
 * setCheck(true) is in effect. Toggling a header copies its checked state to every product with
 * the same flag, and toggling a product marks its header checked only when all products with that
 * flag are checked. After either change the OnChildItemClicklistener is told the view and
 * position, and the adapter does not redraw other rows itself.
 */
package cn.com.pelveno.administrator.myapplication.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.entity.InquiryCataDto;
import cn.com.pelveno.administrator.myapplication.toysnews.newslistener.OnChildItemClicklistener;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.BaseRecyclerAdapter;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.RecyclerViewHolder;
import cn.com.pelveno.administrator.myapplication.utils.AppUtils;
import cn.com.pelveno.administrator.myapplication.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class InquiryCartAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {

    private final LayoutInflater inflater;
    private Context context;
    private BaseRecyclerAdapter.OnItemClickListener onItemClickListener;
    /**
     * setData clears and refills this list, so the adapter keeps its own list rather than the
     * caller's.
     */
    private List<InquiryCataDto> mData = new ArrayList<>();
    private boolean mIsCheck = false;
    private boolean isCheck;
    private OnChildItemClicklistener onChildItemClicklistener;

    /**
     * The item click listener is handed to every holder created in onCreateViewHolder.
     */
    public InquiryCartAdapter(Context context, BaseRecyclerAdapter.OnItemClickListener onItemClickListener) {
        this.context = context;
        this.onItemClickListener = onItemClickListener;
        inflater = LayoutInflater.from(context);
    }

    public void setOnCheckRefresh(OnChildItemClicklistener listener) {
        this.onChildItemClicklistener = listener;

    }

    /***
     * 显示或隐藏选择框
     */
    public InquiryCartAdapter setCheck(boolean check) {
        // Redraws every row so each checkbox picks up the new visibility.
        mIsCheck = check;
        notifyDataSetChanged();
        return this;
    }

    /**
     * Replaces the whole content, so passing an empty list leaves the cart empty.
     */
    public InquiryCartAdapter setData(List<InquiryCataDto> data) {
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
        return this;
    }

    public InquiryCataDto getItem(int position) {
        return mData.get(position);
    }

    /**
     * ZERO marks a group header row and ONE any other row.
     */
    private final int ZERO = 0;
    public final int ONE = 1;

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        if (viewType == ZERO) {
            return new RecyclerViewHolder(inflater.inflate(R.layout.item_shopcart_group, parent, false), onItemClickListener);
        } else {
            return new RecyclerViewHolder(inflater.inflate(R.layout.item_inquiry_cart, parent, false), onItemClickListener);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Any entry that is not an InquiryData, including a plain InquiryCataDto, gets the product
        // type.
        return mData.get(position) instanceof InquiryCataDto.InquiryData ? ZERO : ONE;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {
        int type = getItemViewType(position);
        switch (type) {
            case ZERO:
                InquiryCataDto item = mData.get(position);
                // The type check guards the cast below.
                if (item instanceof InquiryCataDto.InquiryData) {
                    holder.findViewById(R.id.view_divider).setVisibility(View.GONE);
                    holder.findViewById(R.id.tv_promotInfo).setVisibility(View.GONE);
                    InquiryCataDto.InquiryData inquiryData = (InquiryCataDto.InquiryData) item;
                    // A blank hall name shows "--".
                    holder.text(R.id.tv_source_name, AppUtils.isNotBlank(inquiryData.hallName) ? inquiryData.hallName : "--");
                    CheckBox checkBox = holder.findViewById(R.id.determine_chekbox);
                    checkBox.setVisibility(mIsCheck ? View.VISIBLE : View.GONE);
                    // The checkbox shows the stored state, and a new listener bound to this item
                    // replaces the old one on every bind.
                    checkBox.setChecked(item.isCheck);
                    checkBox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // For example, checking the header with flag 7 checks every product
                            // with flag 7, while products with flag 8 keep their state.
                            item.isCheck = !item.isCheck;
                            for (InquiryCataDto inquiryCataDto : mData) {
                                if (inquiryCataDto instanceof InquiryCataDto.InquiryBean && item.flag == inquiryCataDto.flag) {
                                    inquiryCataDto.isCheck = item.isCheck;
                                }
                            }
                            // The callback comes after the data change, and rows already on screen
                            // show it only once they are bound again.
                            if (onChildItemClicklistener != null) {
                                onChildItemClicklistener.onClicklistener(view, position);
                            }
                        }
                    });
                }
                break;
            case ONE:
                InquiryCataDto child = mData.get(position);
                if (child instanceof InquiryCataDto.InquiryBean) {
                    InquiryCataDto.InquiryBean bean = (InquiryCataDto.InquiryBean) (child);
                    // A blank hall code shows "--" after the "展厅编号:" label.
                    holder.text(R.id.tv_title, bean.productName)
                            .text(R.id.tv_truduct, "展厅编号:" + (AppUtils.isNotBlank(bean.hallCode) ? bean.hallCode : "--"));
                    ImageUtils.getInstance().disPlayUrl(context, bean.productPic, holder.findViewById(R.id.img_item));
                    CheckBox checkBox = holder.findViewById(R.id.chekbox);
                    checkBox.setVisibility(mIsCheck ? View.VISIBLE : View.GONE);
                    checkBox.setChecked(child.isCheck);
                    checkBox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Flipping happens before the scan, so the clicked product's new state
                            // is among the values collected below.
                            child.isCheck = !child.isCheck;
                            // It starts as a new unattached header, so when no header shares the
                            // flag the result is written there and no row changes.
                            InquiryCataDto.InquiryData inquiryData = new InquiryCataDto.InquiryData();
                            List<Boolean> booleans = new ArrayList<>();
                            for (InquiryCataDto dto : mData) {
                                // If several headers share the flag, the last one in the list is
                                // the one updated.
                                if (dto instanceof InquiryCataDto.InquiryData && child.flag == dto.flag) {
                                    inquiryData = (InquiryCataDto.InquiryData) dto;
                                }

                                if (dto instanceof InquiryCataDto.InquiryBean) {
                                    if (child.flag == dto.flag) {
                                        booleans.add(dto.isCheck);
                                    }
                                }
                            }

                            if (inquiryData != null) {
                                // With two products in the group, checking both gives [true, true]
                                // and the header is checked; unchecking one gives a false and the
                                // header is cleared.
                                inquiryData.isCheck = !booleans.contains(false);
                            }
                            if (onChildItemClicklistener != null) {
                                onChildItemClicklistener.onClicklistener(view, position);
                            }
                        }
                    });

                }
                break;

        }
    }


}
