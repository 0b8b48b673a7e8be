/*
 * Shows a shopping cart as one flat list that mixes three kinds of entries: shop headers, product
 * headers and basket lines with their prices and quantities. The class of each entry picks both
 * its layout and the private bind overload that runs for it. The adapter never changes cart data
 * itself. Each tap becomes a call on the Interface given to the constructor, which handles
 * quantity changes, deletions, tips and check-state updates; check-state updates are sent as JSON
 * built from a list of Params. The group checkboxes scan the entries that follow their own
 * position. The list must therefore be ordered shop header, then product header, with each
 * product's basket lines directly after it. getCheckParams holds the rule that decides whether a
 * basket line may be checked.
 */
package cn.com.pelveno.administrator.myapplication.adapter;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.activity.ProductActivity;
import cn.com.pelveno.administrator.myapplication.activity.ShopIndexActivity;
import cn.com.pelveno.administrator.myapplication.base.RecyclerViewAdapter;
import cn.com.pelveno.administrator.myapplication.entity.CartItemDto;
import cn.com.pelveno.administrator.myapplication.entity.Params;
import cn.com.pelveno.administrator.myapplication.entity.ShopCartItemDto;
import cn.com.pelveno.administrator.myapplication.entity.ShopCartsDto;
import cn.com.pelveno.administrator.myapplication.utils.ImageUtils;
import cn.com.pelveno.administrator.myapplication.utils.IshopCartListener;
import cn.com.pelveno.administrator.myapplication.utils.JSONUtil;
import cn.com.pelveno.administrator.myapplication.utils.ShopCartDialog;
import cn.com.pelveno.administrator.myapplication.utils.Utils;
import cn.com.pelveno.administrator.myapplication.widgets.NumberButton;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ShopCarAdapter extends RecyclerViewAdapter<Object> {


    /**
     * These view-type codes are returned by getItemViewType and read by onCreateHolderView, so the
     * three values must stay distinct.
     */
    private static final int SHOP_NAME = 1;
    private static final int COMMODITY = 2;
    private static final int TYPE = 3;
    /**
     * Receives every user action. It is set only by the constructor and called without null
     * checks, so a null argument fails on the first tap.
     */
    Interface mInterface;

    /**
     * Inflates the layout that matches the code from getItemViewType. Any other code gets a plain
     * empty View, so an entry of an unrecognised class still takes a row but shows nothing.
     */
    @Override
    public View onCreateHolderView(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View view;
        if (viewType == SHOP_NAME) {
            view = inflater.inflate(R.layout.item_shop_car_name, parent, false);
        } else if (viewType == COMMODITY) {
            view = inflater.inflate(R.layout.item_shop_car_commodity, parent,
                    false);
        } else if (viewType == TYPE) {
            view = inflater.inflate(R.layout.item_shop_car_type, parent, false);
        } else {
            view = new View(parent.getContext());
        }
        return view;
    }

    /**
     * Dispatches to the private overload for the entry's class. The casts hold because
     * getItemViewType derives the type from the same class checks. Other types are left unbound.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        if (getItemViewType(position) == SHOP_NAME)
            onBindViewHolder(holder, (ShopCartsDto) get(position), position);
        if (getItemViewType(position) == COMMODITY)
            onBindViewHolder(holder, (CartItemDto) get(position), position);
        if (getItemViewType(position) == TYPE)
            onBindViewHolder(holder, (ShopCartItemDto) get(position), position);
    }

    /**
     * Callbacks the adapter fires instead of changing cart data. In changeCartProdQuantity, num is
     * the requested count and old is the count shown before the tap. checkStateChange receives a
     * JSON string that JSONUtil builds from a list of Params.
     */
    public interface Interface {
        void changeCartProdQuantity(int num, int old, ShopCartItemDto m);

        void deleteGoods(String id);

        void tipsMsg(CharSequence msg);

        /**
         * 选中状态改变
         * @param list
         */
        void checkStateChange(String list);
    }


    private void onBindViewHolder(@NonNull ViewHolder holder, ShopCartsDto data, int position) {
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        // Every header after the first gets a 10dp gap above it. The else branch resets the margin
        // because a recycled holder may still carry the gap from an earlier position. setMargins
        // also sets left, right and bottom to zero.
        if (position != 0) {
            layoutParams.setMargins(0, Utils.dp2px(getContext(), 10), 0, 0);
        } else {
            layoutParams.topMargin = 0;
        }
        holder.itemView.setLayoutParams(layoutParams);
        holder.findTextViewById(R.id.tv_shop_name, data.getShopName());
        ImageButton ib = (ImageButton) holder.findViewById(R.id.ib_check);
        ib.setImageResource(data.isChecked() ? R.mipmap.ic_checked : R.mipmap.ic_uncheck);
        // Checking a shop toggles every basket line from the next entry up to the next shop
        // header, passing over product headers. Each line that passes getCheckParams adds a Params
        // with checkSts 1 if the shop was unchecked, else 0; lines that fail are only counted.
        // Example: four lines with one below its wholesale minimum send three Params in one
        // checkStateChange call, and the tip reports 1. The scan starts from the position captured
        // at bind time.
        ib.setOnClickListener(v -> {
            List<Params> list = new ArrayList<>();
            int num = 0;
            for (int i = position + 1; i < getItemCount(); i++) {
                Object object = get(i);
                if (object instanceof ShopCartItemDto) {
                    Params p = getCheckParams((ShopCartItemDto) object, !data.isChecked() ? 1 : 0);
                    if (p != null) {
                        list.add(p);
                    } else
                        num++;
                }
                if (object instanceof ShopCartsDto)
                    break;
            }
            // Nothing is sent when no line qualifies, so a shop whose lines all fail produces only
            // the tip.
            if (list.size() > 0) {
                mInterface.checkStateChange(JSONUtil.getJson(list));
            }
            if (num > 0) {
                mInterface.tipsMsg(num + "种不符合混批规则,未被勾选");
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), ShopIndexActivity.class);
                // The id's string form has ".0" removed, so a value printed as 12.0 reaches the
                // shop page as "12".
                intent.putExtra("shopId", (data.getShopId() + "").replace(".0", ""));
                getContext().startActivity(intent);
            }
        });
    }

    private void onBindViewHolder(@NonNull ViewHolder holder, CartItemDto data, int position) {
        holder.findTextViewById(R.id.tv_commodity, data.getName());
        // 得到ImageView组件对象
        ImageView iv_pic = (ImageView) holder.findViewById(R.id.iv_pic);
        ImageUtils.getInstance().disPlayUrl(getContext(),data.getProdPic(),iv_pic);
        //设置圆角
        GradientDrawable shap = Utils.getShape(GradientDrawable.RECTANGLE, Color.WHITE, 1,
                Color.parseColor("#999999"), 1000);
        // Tapping the price note opens a dialog that states the minimum total number of pieces for
        // mixed wholesale, taken from getFirstWholesaleNum. The dialog's own button closes it.
        final TextView textView = (TextView) holder.findViewById(R.id.tv_price_explain);
        textView.setBackground(shap);
        textView.setOnClickListener((v) -> {
            String content = "混批条件：支持混批货品总件数≥" + data.getFirstWholesaleNum();
            // 创建对话框
            Dialog dialog = new Dialog(getContext());
            dialog.setContentView(R.layout.dialog_price_explain);// 设置要显示的布局文件
            TextView price_exp = dialog.findViewById(R.id.tv_price_explain);
            price_exp.setText(content);
            dialog.show();// 显示对话框
            View btn_dismiss = dialog.findViewById(R.id.btn_dismiss);
            btn_dismiss.setOnClickListener((v1) -> {
                dialog.dismiss();
            });
        });
        ImageButton ib = (ImageButton) holder.findViewById(R.id.ib_check);
        ib.setImageResource(data.isChecked() ? R.mipmap.ic_checked : R.mipmap.ic_uncheck);
        // Works like the shop toggle but is limited to this product. The scan stops at the first
        // entry that is not a basket line, so it relies on the product's lines coming directly
        // after it.
        ib.setOnClickListener((v) -> {
            List<Params> list = new ArrayList<>();
            int num = 0;
            for (int i = position + 1; i < getItemCount(); i++) {
                Object object = get(i);
                if (!(object instanceof ShopCartItemDto))
                    break;
                Params p = getCheckParams((ShopCartItemDto) object, !data.isChecked() ? 1 : 0);
                if (p != null) {
                    list.add(p);
                } else
                    num++;
            }
            if (list.size() > 0) {
                mInterface.checkStateChange(JSONUtil.getJson(list));
            }
            if (num > 0) {
                mInterface.tipsMsg(num + "种不符合混批规则,未被勾选");
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //ProductActivity
                Intent intent = new Intent(getContext(), ProductActivity.class);
                // Uses the same ".0" cleanup as the shop id and passes the result under the key
                // "id".
                intent.putExtra("id", (data.getProdId() + "").replace(".0", ""));
                getContext().startActivity(intent);
            }
        });
    }

    /**
     * Binds a basket line. The status text in tv_desc is set at the end of this method and read
     * later by the checkbox listener, so the two must stay in step.
     */
    private void onBindViewHolder(@NonNull ViewHolder holder, ShopCartItemDto data, int position) {
        // "0.00" gives prices two decimals, so 12.5 shows as ￥ 12.50.
        DecimalFormat df = new DecimalFormat("0.00");
        holder.findTextViewById(R.id.tv_total_price, "￥ " + df.format(data.getTotal()));
        holder.findTextViewById(R.id.tv_unit_price, "￥ " + df.format(data.getPrice()));
        NumberButton numberButton = (NumberButton) holder.findViewById(R.id.number_button);
        numberButton.setCurrentNumber(data.getBasketCount());
        TextView tv_desc = (TextView) holder.findViewById(R.id.tv_desc);
        String cnProperties = data.getCnProperties();
        // An empty string is set when there are no properties, so a recycled row does not keep the
        // previous line's text.
        if (!TextUtils.isEmpty(cnProperties)) {
            holder.findTextViewById(R.id.tv_type, cnProperties);
        } else {
            holder.findTextViewById(R.id.tv_type, "");
        }
        /**
         * 选择商品
         */
        ImageButton ib = (ImageButton) holder.findViewById(R.id.ib_check);

        /**
         * 加号
         */
        numberButton.findViewById(R.id.button_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the new and old counts. Nothing changes locally, so the number shown
                // updates only when the data is rebound.
                mInterface.changeCartProdQuantity(data.getBasketCount() + 1, data.getBasketCount(), data);
            }
        });
        /**
         * 减号
         */
        numberButton.findViewById(R.id.button_sub).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // count−1 is passed as is, so a count of 1 sends 0; any lower limit is left to the
                // listener.
                mInterface.changeCartProdQuantity(data.getBasketCount() - 1, data.getBasketCount(), data);
            }
        });
        /**
         * editText
         */
        EditText text_count = (EditText) numberButton.findViewById(R.id.text_count);
        // With focus off, the field cannot be typed into. A tap instead opens ShopCartDialog
        // seeded with the current count, and the confirmed quantity goes through the same callback
        // as the buttons.
        text_count.setFocusable(false);
        text_count.setOnClickListener((v) -> {
            ShopCartDialog dialog = new ShopCartDialog(getContext(), data.getBasketCount());
            dialog.setIshopCartListener(new IshopCartListener() {
                @Override
                public void onConfirm(int quantity) {
                    mInterface.changeCartProdQuantity(quantity, data.getBasketCount(), data);
                    dialog.dismiss();
                }

                @Override
                public void onCancle() {
                    dialog.dismiss();
                }
            });
            dialog.show();
        });
        ib.setImageResource(data.isChecked() ? R.mipmap.ic_checked : R.mipmap.ic_uncheck);
        // A non-empty status text means the line breaks a rule, so the tap only shows that text as
        // a tip. Otherwise a single Params flips checkSts: 1 becomes 0, and any other value
        // becomes 1.
        ib.setOnClickListener((v) -> {
            String s = tv_desc.getText().toString();
            if(!TextUtils.isEmpty(s)) {
                mInterface.tipsMsg(s + ",未被勾选");
                return;
            }
            List<Params> list = new ArrayList<>();
            Params p = new Params();
            p.setBasketId(data.getBasketId().replace(".0", ""));
            p.setCheckSts(data.getCheckSts() == 1 ? 0 : 1);
            list.add(p);
            /**
             * 改变选中状态
             */
            mInterface.checkStateChange(JSONUtil.getJson(list));
        });
        /**
         * 删除商品
         */
        holder.findViewById(R.id.btn_del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mInterface.deleteGoods(data.getBasketId());
            }
        });
        /**
         * 对商品状态进行判断
         */
        if (data.getBasketCount() < data.getFirstWholesaleNum()) {
            tv_desc.setText("数量不满足商家混批规则");
        } else if (data.getBasketCount() > data.getStocks() || data.getStocks() <= 0) {
            tv_desc.setText("库存不足");
        } else {
            if (data.getStatus() != 1) {
                tv_desc.setText("商品已下架");
            } else if (data.isFailure()) {
                tv_desc.setText("宝贝已失效");
            } else
                tv_desc.setText("");
        }


    }


    /**
     * The type comes from the entry's class. An entry that matches none keeps the value from the
     * base adapter.
     */
    @Override
    public int getItemViewType(int position) {
        int viewType = super.getItemViewType(position);
        Object obj = get(position);
        if (obj instanceof ShopCartsDto)
            viewType = SHOP_NAME;
        if (obj instanceof CartItemDto)
            viewType = COMMODITY;
        if (obj instanceof ShopCartItemDto)
            viewType = TYPE;
        return viewType;
    }

    /**
     * 购物车数量管理、删除接口
     */
    public interface ModifyCountInterface {
        void doIncrease(int groupPosition, int chlidPosition, View showCountView, boolean isChecked, int type);// 增加操作

        void doDecrease(int groupPosition, int chlidPosition, View showCountView, boolean isChecked, int type);// 删减操作

        void childDelete(int groupPosition, int chlidPosition, int type);// 删除子item

        void updateCount(int groupPosition, int chlidPosition, View showCountView, int type);// 修改增加或删减的productNum值

        void childCollect(int groupPosition, int chlidPosition, int type);// 批量删除商品至收藏夹
    }


    /**
     * 检查选中状态条件
     *
     * @param data
     * @param checkSts
     * @return
     */
    public Params getCheckParams(ShopCartItemDto data, int checkSts) {
        // Returns null when the count is below getFirstWholesaleNum, the status is not 1,
        // isFailure is true, or the count exceeds stock or stock is 0 or less. Otherwise it
        // returns a Params with the cleaned basket id and the given checkSts. These are the same
        // conditions that set a basket line's status text, so the group toggles skip exactly the
        // lines that show a message.
        boolean enable = false;
        /**
         * 判断宝贝的各种信息 是否符合要求 如果符合要求则为checkSts 的值 不符合则返回为空
         */
        if (data.getBasketCount() < data.getFirstWholesaleNum()) {
            return null;

        } else if (data.getStatus() != 1) {
            //判断商品状态
            return null;

        } else if (data.isFailure()) {
            return null;

        } else if (data.getBasketCount() > data.getStocks() || data.getStocks() <= 0) {
            return null;
        } else {
            enable = true;
        }
        Params p = null;
        if (enable) {
            p = new Params();
            p.setBasketId(data.getBasketId().replace(".0", ""));
            p.setCheckSts(checkSts);
        }
        return p;
    }

    public ShopCarAdapter(Interface i) {
        mInterface = i;
    }
}
