/*
 * Binds shopping-cart data to an expandable list. Each group is a shop (ShopCartsDto), and its
 * children are the CartItemDto products stored in the children map under the shop id as a string.
 * Each product shows one row per SKU entry. getGroupView derives the shop checkbox from the
 * checkSts of every SKU in that shop, and getChildView rebuilds the SKU rows through
 * addProteryView on every bind. User actions are handed on: checkbox clicks go to CheckInterface,
 * and quantity, delete and collect go to ModifyCountInterface, so both must be set before rows are
 * clicked. Delete and collect first pass through a confirmation dialog in showTipDialog.
 */
package cn.com.pelveno.administrator.myapplication.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.activity.ProductActivity;
import cn.com.pelveno.administrator.myapplication.activity.ShopIndexActivity;
import cn.com.pelveno.administrator.myapplication.activity._ZhaotoysActivity;
import cn.com.pelveno.administrator.myapplication.base.BaseActivity;
import cn.com.pelveno.administrator.myapplication.entity.CartItemDto;
import cn.com.pelveno.administrator.myapplication.entity.ShopCartItemDto;
import cn.com.pelveno.administrator.myapplication.entity.ShopCartsDto;
import cn.com.pelveno.administrator.myapplication.utils.AppUtils;
import cn.com.pelveno.administrator.myapplication.utils.ImageUtils;
import cn.com.pelveno.administrator.myapplication.utils.TipDialog;
import cn.com.pelveno.administrator.myapplication.widgets.NumberButton;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

/**
 *
 * 购物车ListView 适配器
 *
 */
public class ShopcartAdapter extends BaseExpandableListAdapter {
    public int flag = 0;
    private CheckInterface checkInterface;
    private ModifyCountInterface modifyCountInterface;
    /**
     * Formats prices with exactly two decimal places, so 3.5 becomes "3.50" and 12 becomes
     * "12.00".
     */
    DecimalFormat df = new DecimalFormat("0.00");
    private Context context;
    /**
     * Shops in display order; every group position used in this adapter is an index into this
     * list.
     */
    private List<ShopCartsDto> groups;
    /**
     * Products per shop, keyed by getShopId() concatenated with an empty string, so a key must
     * match that exact text form; getChildrenCount, getChild and getGroupView expect an entry for
     * each shop in groups.
     */
    private Map<String, List<CartItemDto>> children;
    private GroupEdtorListener mListener;
    private TipDialog tip;

    public GroupEdtorListener getmListener() {
        return mListener;
    }

    public void setmListener(GroupEdtorListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Callback for a shop-level edit, taking the group position; it is stored and returned by the
     * accessors above.
     */
    public interface GroupEdtorListener {
        void groupEdit(int groupPosition);
    }


    /**
     * 子条目选择框状态改变时触发的监听器
     *
     *
     */
    public interface CheckInterface {
        /**
         * 组选择框状态改变触发的事件
         *
         * @param groupPosition 组元素位置
         * @param isChecked     组元素选中与否
         */
        void checkGroup(int groupPosition, boolean isChecked);

        /**
         * 子条目选择框状态改变触发的事件
         *
         * @param groupPosition 组元素位置
         * @param childPosition 子元素位置
         * @param isChecked     子元素选中与否
         */
        void checkChild(int groupPosition, int childPosition, boolean isChecked,int proteryPos);
    }

    /**
     * 改变商品数量的监听器
     */
    public interface ModifyCountInterface {
        /**
         * showCountView is the SKU row's count field, isChecked is that row's checkbox state at
         * click time, and proteryPos is the SKU index inside the product's getSkuItems().
         */
        void doIncrease(int groupPosition, int childPosition, View showCountView,boolean isChecked,int proteryPos);

        void doDecrease(int groupPosition, int childPosition, View showCountView,boolean isChecked,int proteryPos);

        /**
         * Reached by tapping the count field, which addProteryView makes non-focusable so the tap
         * arrives here instead of opening text entry.
         */
        void updateCount(int groupPosition, int childPosition, View showCountView,int proteryPos);

        /**
         * 移除商品接口
         * @param groupPosition 组元素位置
         * @param childPosition 子元素位置
         */
        void childDelete(int groupPosition, int childPosition,int proteryPos);

        /**
         * 收藏商品接口
         * @param groupPosition 组元素位置
         * @param childPosition 子元素位置
         */
        void childCollect(int groupPosition, int childPosition,int proteryPos);

    }


    /**
     * Both collections are kept by reference, so later changes the caller makes to them show up on
     * the next bind; notifyDataSetChanged makes the list rebind now.
     */
    public void setData(List<ShopCartsDto> groups, Map<String, List<CartItemDto>> children) {
        this.groups = groups;
        this.children = children;
        notifyDataSetChanged();
    }

    /**
     * 构造函数
     *
     * @param groups  组元素列表
     * @param children 子元素列表
     * @param context
     */
    public ShopcartAdapter(List<ShopCartsDto> groups, Map<String, List<CartItemDto>> children,Context context) {
        // Stores the data by reference without notifying; the list reads it once the adapter is
        // attached.
        this.groups = groups;
        this.children = children;
        this.context = context;
    }

    public void setCheckInterface(CheckInterface checkInterface) {
        this.checkInterface = checkInterface;
    }

    public void setModifyCountInterface(ModifyCountInterface modifyCountInterface) {
        this.modifyCountInterface = modifyCountInterface;
    }


    @Override
    public int getGroupCount() {
        // Needs groups to be non-null, while getGroup and getChildrenCount check for blank.
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Returns 0 for a blank list or a position past the end; for a valid group the map must
        // hold a list under its shop id string.
        if (AppUtils.isNotBlank(groups) && groups.size()>groupPosition){
            String shop= groups.get(groupPosition).getShopId()+"";

            return children.get(shop).size();
        }
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        if (AppUtils.isNotBlank(groups) && groups.size()>groupPosition){
            return groups.get(groupPosition);
        }
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Does no range checks; the list only asks for positions within getGroupCount and
        // getChildrenCount.
        String shop=groups.get(groupPosition).getShopId()+"";
        return children.get(shop).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Positions double as ids, and because hasStableIds returns false the list does not rely
        // on them across data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        GroupViewHolder groupViewHolder = null;
        if (convertView == null) {
            groupViewHolder = new GroupViewHolder();
            // The header layout is inflated only for a new view; recycled views reuse the finders
            // saved in the holder tag.
            convertView=View.inflate(context,R.layout.item_shopcart_group,null);
            groupViewHolder.cb_check =  (CheckBox) convertView.findViewById(R.id.determine_chekbox);
            groupViewHolder.tv_group_name = (TextView) convertView.findViewById(R.id.tv_source_name);
            groupViewHolder.store_edtor =  (Button) convertView.findViewById(R.id.tv_store_edtor);
            groupViewHolder.tv_promotInfo = (TextView) convertView.findViewById(R.id.tv_promotInfo);
            groupViewHolder.view_divider = convertView.findViewById(R.id.view_divider);
            convertView.setTag(groupViewHolder);

        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();

        }
        // The divider separates shops, so it is hidden above the first shop only.
        groupViewHolder.view_divider.setVisibility(groupPosition == 0 ? View.GONE : View.VISIBLE);
        final ShopCartsDto group= (ShopCartsDto) getGroup(groupPosition);

        groupViewHolder.tv_group_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context, ShopIndexActivity.class);
                // Sends the shop id as the "shopId" extra; the page starts only when the context
                // is a _ZhaotoysActivity, so in any other context the tap does nothing.
                intent.putExtra("shopId",group.getShopId()+"".replace(".0",""));
                if (context instanceof _ZhaotoysActivity) {
                    ((_ZhaotoysActivity)context).startAnimationActivity(intent,false);
                }
            }
        });

        // The shop's promotion line is taken from its first product; it is hidden when the list is
        // empty or that product's text is blank.
        List<CartItemDto> list=children.get(group.getShopId()+"");
        if (AppUtils.isNotBlank(list) && list.size()>0 && AppUtils.isNotBlank(list.get(0).promotionInfoByGroupCarItemsDto)){
            groupViewHolder.tv_promotInfo.setVisibility(View.VISIBLE);
            groupViewHolder.tv_promotInfo.setText(list.get(0).promotionInfoByGroupCarItemsDto);
        }else{
            groupViewHolder.tv_promotInfo.setVisibility(View.GONE);
        }

        // The shop box is recomputed on every bind: any SKU whose checkSts is not 1 makes it
        // false. For example, SKU states [1,1] and [1,0] give false, while a shop whose products
        // have no SKUs stays true.
        boolean isCheckAllchild=true;
        for (CartItemDto  cartItemDtos : children.get(group.getShopId() + "")) {
            for (ShopCartItemDto cartItemDto : cartItemDtos.getSkuItems()) {
                if (cartItemDto.getCheckSts()==1){
                    continue;
                }else {
                    isCheckAllchild=false;
                    break;
                }
            }
        }
        // Writes the result back into the group, so group.isChecked() on the next line and
        // elsewhere matches what is drawn.
        group.setChecked(isCheckAllchild);
        groupViewHolder.cb_check.setChecked(group.isChecked());
        // Names of 8 or more characters show their first 8 characters plus "...", so a
        // 10-character name shows 8 characters and the dots, and an exactly 8-character name gains
        // the dots too; blank names are shown unchanged.
        if (!AppUtils.isNotBlank(group.getShopName()) || group.getShopName().length()<8){
            groupViewHolder.tv_group_name.setText(group.getShopName());
        }else{
            groupViewHolder.tv_group_name.setText(group.getShopName().substring(0,8)+"...");
        }

        groupViewHolder.cb_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // onClick runs after the box has toggled, so isChecked() is the new state; the
                // adapter only passes it on.
                checkInterface.checkGroup(groupPosition, ((CheckBox) v).isChecked());
            }
        });

        // The button shows the finish label while the shop is in edit mode and the edit label
        // otherwise.
        if (group.isEdtor()) {
            groupViewHolder.store_edtor.setText("完成");
        } else {
            groupViewHolder.store_edtor.setText("编辑");
        }
        // A fresh listener is built on each bind so it holds this row's position and group object,
        // even when the view is recycled.
        groupViewHolder.store_edtor.setOnClickListener(new GroupViewClick(groupPosition, groupViewHolder.store_edtor, group));

        // Group rows store their group position and -1 under these keys, and getChildView stores
        // the real child position under the same keys, so the two kinds of row can be told apart.
        convertView.setTag(R.id.tv_price, groupPosition);
        convertView.setTag(R.id.tv_add, -1);

        return convertView;
    }


    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        ChildViewHolder childViewHolder = null;
        if (convertView == null) {
            childViewHolder = new ChildViewHolder();
            // As with the group header, inflation happens once per new view and the holder is
            // cached in the tag.
            convertView=View.inflate(context,R.layout.item_shopcart_super,null);
            childViewHolder.tv_product_desc = (TextView) convertView.findViewById(R.id.tv_intro);
            childViewHolder.tv_price_instruct = (TextView) convertView.findViewById(R.id.tv_price_instruct);
            childViewHolder.iv_icon =(ImageView) convertView.findViewById(R.id.iv_icon);
            childViewHolder.ll_content =(LinearLayout) convertView.findViewById(R.id.ll_content);
            childViewHolder.rl_shop=(RelativeLayout)convertView.findViewById(R.id.rl_shop);

            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }

        final CartItemDto cartItemDto = (CartItemDto) getChild(groupPosition, childPosition);
        // With no product at this position the row is returned without binding.
        if (cartItemDto==null) return convertView;
        childViewHolder.tv_product_desc.setText(cartItemDto.getName());
        ImageUtils.getInstance().disPlayUrl(context,cartItemDto.getProdPic(),childViewHolder.iv_icon);
        convertView.setTag(R.id.tv_price, groupPosition);
        convertView.setTag(R.id.tv_add,childPosition );

        childViewHolder.tv_price_instruct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 2 has no confirm action in showTipDialog; the dialog only shows the
                // mixed-batch minimum from getFirstWholesaleNum.
                showTipDialog("混批条件：支持混批货品总件数≥"+cartItemDto.getFirstWholesaleNum(), "价格说明", 2,groupPosition,childPosition,0);
            }
        });
        childViewHolder.rl_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks the product up again at click time from the current groups and children,
                // using the captured positions.
                CartItemDto item = children.get( groups.get(groupPosition).getShopId() + "").get(childPosition);
                if (AppUtils.isNotBlank(item.getProdId())){
                    Intent intent=new Intent(context, ProductActivity.class);
                    intent.putExtra("id",item.getProdId()+"".replace(".0",""));
                    context.startActivity( intent);
                }
            }
        });

        // The SKU rows are rebuilt from scratch here on every bind.
        addProteryView(childViewHolder,cartItemDto,groupPosition,childPosition);
        return convertView;
    }

    /**
     * Clears ll_content and inflates one fresh row per SKU, so a recycled view never keeps rows
     * from another product. Null SKU entries get no row, but i still counts them, so proteryPos
     * stays the index in getSkuItems().
     */
    private void addProteryView(final ChildViewHolder childViewHolder, final CartItemDto cartItemDto, final int groupPosition, final int childPosition){
        childViewHolder.ll_content.removeAllViews();
        // 为每个规格生成一行视图
        for (int i = 0; i < cartItemDto.getSkuItems().size(); i++) {
            final int finalI = i;
            final ShopCartItemDto temp = cartItemDto.getSkuItems().get(i);
            View view = View.inflate(context, R.layout.item_shopcart_super_portery, null);
            TextView tv_p_intro =(TextView) view.findViewById(R.id.tv_p_intro);
            TextView tv_p_price = (TextView) view.findViewById(R.id.tv_p_price);
            TextView tv_p_all_price = (TextView) view.findViewById(R.id.tv_p_all_price);
            TextView tv_p_rule = (TextView) view.findViewById(R.id.tv_p_rule);
            final TextView tv_item_collect = (TextView) view.findViewById(R.id.tv_item_collect);
            final  TextView tv_item_del = (TextView) view.findViewById(R.id.tv_item_del);
            final NumberButton button = (NumberButton) view.findViewById(R.id.mGoodsCountBtn);
            final EditText tv_count = (EditText) button.findViewById(R.id.text_count);
            // Non-focusable so a tap reaches the click listener set below instead of starting text
            // entry.
            tv_count.setFocusable(false);
            final  CheckBox check_p_box=(CheckBox) view.findViewById(R.id.check_p_box);
            if (temp != null){
                //过滤属性全过滤条件
                if (temp.getStatus()==1 && !temp.isFailure() && (temp.getBasketCount()<=temp.getStocks()) && temp.getStocks()>0 ){
                    // Only available SKUs get a visible checkbox.
                    check_p_box.setVisibility(View.VISIBLE);
                    //数量不满足混批规则且未选中时显示提示
                    tv_p_rule.setVisibility( temp.getBasketCount()<cartItemDto.getFirstWholesaleNum() && !(temp.getCheckSts()==1 || temp.isChecked()) ? View.VISIBLE : View.GONE);
                    tv_p_rule.setText("数量不满足商家混批规则");
                }else{
                    // Unavailable SKUs keep their layout space with an invisible box and always
                    // show a reason. When several reasons apply, the last match wins: low stock
                    // beats the failure message, which beats the delisted one, so status 0 with
                    // stocks 0 shows the stock message.
                    check_p_box.setVisibility(View.INVISIBLE);
                    tv_p_rule.setVisibility(View.VISIBLE);
                    if (temp.getStatus()!=1){
                        tv_p_rule.setText("商品已下架");
                    }
                    if (temp.isFailure()){
                        tv_p_rule.setText("宝贝已失效");
                    }
                    if ((temp.getBasketCount()>temp.getStocks()) || temp.getStocks()<=0 ){
                        tv_p_rule.setText("库存不足");
                    }
                }

                // A checkSts of 1 from the data forces the local flag on, while 0 never clears it,
                // so a box the user ticked stays ticked across rebinds.
                if (temp.getCheckSts()==1){
                    temp.setChecked(true);
                }
                check_p_box.setChecked(temp.isChecked());

                tv_p_intro.setText(temp.getCnProperties());
                // A unit price of 2.5 shows as "￥2.50/件"; a blank price shows only the currency
                // sign.
                String price = AppUtils.isNotBlank(temp.getPrice())
                        ? "￥" + df.format(temp.getPrice())+"/件"
                        : "￥";
                tv_p_price.setText(price);
                // The subtotal is price times basket count, so 2.5 × 4 shows "￥10.00".
                String allPrice = AppUtils.isNotBlank(temp.getPrice()) ? "￥" + df.format(temp.getPrice()*temp.getBasketCount()) : "￥";
                tv_p_all_price.setText(allPrice);

                tv_count.setText(temp.getBasketCount() + "");

                tv_count.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // finalI is passed as proteryPos so the handler
                                                    // knows which SKU of the product was tapped.
                                                    modifyCountInterface.updateCount(groupPosition, childPosition, v, finalI);
                                                }
                                            }
                );



                tv_item_del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showTipDialog("您确定要将这商品从进货单中移除吗？",null, 0,groupPosition,childPosition,finalI);
                    }
                });
                tv_item_collect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showTipDialog("您确定要将收藏这商品吗？",null, 1,groupPosition,childPosition,finalI);
                    }
                });

                check_p_box.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Repeats the availability test from above: the mixed-batch toast appears
                        // only for an available SKU below getFirstWholesaleNum, and checkChild is
                        // called in every case with the new state. context must be a BaseActivity
                        // for the toast.
                        boolean flag = true;
                        if (temp.getStatus() != 1 || temp.isFailure() || !((temp.getBasketCount() <= temp.getStocks()) && temp.getStocks() > 0)) {
                            flag = false;
                        }

                        if (flag && (temp.getBasketCount() < cartItemDto.getFirstWholesaleNum())) {
                            ((BaseActivity) context).showToast("数量不满足商家混批规则");
                        }
                        checkInterface.checkChild(groupPosition, childPosition, ((CheckBox) v).isChecked(), finalI);
                    }
                });
                button.findViewById(R.id.button_add).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the count field so the handler can show the new quantity, along
                        // with the row's current checkbox state.
                        modifyCountInterface.doIncrease(groupPosition, childPosition, tv_count, check_p_box.isChecked(), finalI);
                    }
                });
                button.findViewById(R.id.button_sub).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        modifyCountInterface.doDecrease(groupPosition, childPosition, tv_count, check_p_box.isChecked(), finalI);
                    }
                });
                // Only non-null SKUs add a row.
                childViewHolder.ll_content.addView(view);
            }
        }
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * 组元素绑定器
     *
     *
     */
    private class GroupViewHolder {
        CheckBox cb_check;
        TextView tv_group_name;
        Button store_edtor;
        TextView tv_promotInfo;
        View view_divider;
    }


    /**
     *   子元素绑定器
     *
     *
     */
    private class ChildViewHolder {
        TextView tv_product_desc,tv_price_instruct;
        ImageView iv_icon;
        LinearLayout ll_content;
        RelativeLayout rl_shop;
    }

    /**
     *  店铺编辑状态切换
     *
     *
     */
    class GroupViewClick implements View.OnClickListener{
        /**
         * Holds the position, button and group of the bind that created it.
         */
        private int groupPosition;
        private Button edtor;
        private ShopCartsDto group;

        public GroupViewClick(int groupPosition,  Button edtor, ShopCartsDto group) {
            this.groupPosition = groupPosition;
            this.edtor = edtor;
            this.group = group;
        }
        @Override
        public void onClick(View v) {
            // Acts only when the clicked view is the edit button itself, then flips the shop's
            // edit flag; notifyDataSetChanged rebinds every row, so the button label follows the
            // flag.
            if (v.getId() == edtor.getId()) {
                if (group.isEdtor()) {
                    group.setEdtor(false);
                } else {
                    group.setEdtor(true);
                }
                notifyDataSetChanged();
            }
        }
    }

    /**
     * type 0 confirms a removal and type 1 a collection, while any other value only shows the
     * message; on confirm the three positions go to ModifyCountInterface unchanged.
     */
    private void showTipDialog(String message,String title, final int type, final int groupPosition, final int childPosition, final int childItemPosition){

        // A new dialog is built on each call, so its click handler keeps the type and positions
        // of this call. tip is set back to null after any click.
        tip = null;
        if (tip==null){
            tip = new TipDialog(context, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.dialog_btn_sure:
                            if (type==0){
                                modifyCountInterface.childDelete(groupPosition,childPosition,childItemPosition);
                            }else if (type==1){
                                modifyCountInterface.childCollect(groupPosition,childPosition,childItemPosition);
                            }

                            // Only the confirm button dismisses the dialog from here.
                            tip.dismiss();
                            break;
                        default:
                            break;
                    }
                    tip=null;
                }
            });
        }

        tip.showTextViewMessage();
        tip.setMessage(message);
        // setTitle is called only for a non-empty title.
        if (!TextUtils.isEmpty(title)){
            tip.setTitle(title);
        }
        tip.show();
    }

}
