/*
 * Lists the SKUs of a product, each with a quantity stepper and an arrival-notice link. Each row
 * binds the SKU's properties, stock and selectNum; plus, minus and the count field all go through
 * changeCountByType, which writes selectNum back into the SkuDto and then calls
 * adapterClick(position, -1) so the owner can react. Tapping the count opens a ShopCartDialog
 * whose confirm writes the typed count into the field before changeCountByType reads it back.
 * Without an OnAdapterListener no quantity change is applied.
 */
package cn.com.pelveno.administrator.myapplication.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.activity.GoodsNoticeActivity;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.BaseSuperActivity;
import cn.com.pelveno.administrator.myapplication.entity.SkuDto;
import cn.com.pelveno.administrator.myapplication.interfaces.OnAdapterListener;
import cn.com.pelveno.administrator.myapplication.utils.AppUtils;
import cn.com.pelveno.administrator.myapplication.utils.IshopCartListener;
import cn.com.pelveno.administrator.myapplication.utils.LastInputEditText;
import cn.com.pelveno.administrator.myapplication.utils.LogUtil;
import cn.com.pelveno.administrator.myapplication.utils.ShopCartDialog;

import java.util.List;

public class prodProdAdapter extends RecyclerView.Adapter<prodProdAdapter.ViewHolder> {
    private List<SkuDto> prodPropList;
    private Context context;
    private OnAdapterListener listener = null;
    /**
     * One dialog at a time; it is nulled on cancel and confirm so the next tap builds a fresh one
     * with that row's number.
     */
    ShopCartDialog dialog = null;

    public prodProdAdapter(Context context,
                           List<SkuDto> prodPropList) {
        this.context = context;
        this.prodPropList = prodPropList;
    }

    @Override
    public int getItemCount() {
        return prodPropList.size();
    }

    public void setOnAdapterListener(OnAdapterListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.prod_prop,
                parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final SkuDto skuDto = prodPropList.get(position);
        holder.tv_prop.setText(skuDto.getCnProperties());
        // Label "库存：" followed by the stock count.
        holder.tv_stocks.setText("库存：" + skuDto.getStocks());
        // The number is restored from the SkuDto, so quantities survive holder recycling.
        holder.setCurrentNumber(skuDto.selectNum);

        holder.addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Plus only works below stock, e.g. stocks 5 and selectNum 5 ignores the tap.
                if (skuDto.getStocks() > skuDto.selectNum) {
                    changeCountByType(skuDto, holder, position, 1);
                }
            }
        });
        holder.subBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Minus stops at 0.
                if (skuDto.selectNum > 0) {
                    changeCountByType(skuDto, holder, position, 2);
                }
            }
        });
        holder.et_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 0 makes changeCountByType take the number from the field once the dialog
                // has filled it.
                editNum(skuDto, holder, position, 0);
            }
        });


        //到货通知点击事件
        holder.mGoodsNotice.setOnClickListener(new View.OnClickListener() {
            // context must be a BaseSuperActivity, or the cast fails on tap.
            @Override
            public void onClick(View view) {
                ((BaseSuperActivity) context).startAnimationActivity(new Intent(context, GoodsNoticeActivity.class), true);
            }
        });
    }

    /**
     * Type 0 reads the field, 1 adds one and 2 subtracts one; any other type leaves selectNum
     * unchanged but still refreshes the field and notifies. The -1 reaches the listener where a
     * view id would normally go.
     */
    private void changeCountByType(SkuDto skuDto, ViewHolder holder, int position, int type) {
        if (listener != null) {
            //type为0时是手输
            if (type == 0) {
                skuDto.selectNum = holder.getNumber();
            } else if (type == 1) {
                skuDto.selectNum++;
            } else if (type == 2) {
                skuDto.selectNum--;
            }
            // Rewritten from selectNum so the field always matches the stored quantity.
            holder.setCurrentNumber(skuDto.selectNum);
            listener.adapterClick(position, -1);
        }
    }

    private void editNum(final SkuDto skuDto, final ViewHolder holder, final int position, final int type) {
        if (dialog == null) {
            // The dialog starts from the number currently shown in this row's field.
            dialog = new ShopCartDialog(context, holder.getNumber());
        }
        // Set on every call, so a reused dialog reports to the row that was tapped last.
        dialog.setIshopCartListener(new IshopCartListener() {
            @Override
            public void onCancle() {
                dialog.dismiss();
                dialog = null;
            }

            @Override
            public void onConfirm(int count) {
                LogUtil.LogShitou("sjz==change=count=" + count);
                // Written to the field before the call below because type 0 reads
                // holder.getNumber(); swapping the two would store the old value.
                holder.setCurrentNumber(count);
                changeCountByType(skuDto, holder, position, type);
                dialog.dismiss();
                dialog = null;
            }
        });
        dialog.show();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout ll_numberbutton;
        private LastInputEditText et_count;
        private Button subBtn;
        private Button addBtn;
        private TextView tv_prop;
        private TextView tv_stocks;
        private TextView mGoodsNotice;

        public ViewHolder(View itemView) {
            super(itemView);
            addBtn = (Button) itemView.findViewById(R.id.btnAppCommonAdd);
            subBtn = (Button) itemView.findViewById(R.id.btnAppCommonMinus);
            et_count = (LastInputEditText) itemView.findViewById(R.id.tvAppCommonCount);
            tv_prop = (TextView) itemView.findViewById(R.id.tv_prop);
            tv_stocks = (TextView) itemView.findViewById(R.id.tv_stocks);
            mGoodsNotice = (TextView) itemView.findViewById(R.id.mGoodsNotice);
            ll_numberbutton = (LinearLayout) itemView.findViewById(R.id.ll_numberbutton);

            // Not focusable, so typing happens in ShopCartDialog rather than in the row itself.
            et_count.setFocusable(false);
        }

        public void setCurrentNumber(int number) {
            if (et_count != null) {
                // Any number that AppUtils.checkNumber rejects is displayed as 0.
                if (AppUtils.checkNumber("" + number)) {
                    et_count.setText("" + number);
                } else {
                    et_count.setText("0");
                }
            }
        }

        public int getNumber() {
            if (et_count != null) {
                try {
                    // Empty or non-numeric text gives 0 instead of throwing.
                    return Integer.valueOf(et_count.getText().toString().trim());
                } catch (Exception e) {
                    return 0;
                }
            }
            return 0;
        }
    }
}
