/*
 * Binds one list row per shop order: a numbered title, product lines gathered from every group in
 * the cart, a remark field, a delivery-method row and a summary with original price, discount and
 * payable total. Each row reads and writes the remark at the same index in the remarks list, so
 * that list must line up with the carts. The first time a row finds a fee option matching the
 * cart's current fee, it marks that option selected and records the position in markedShops. Later
 * redraws then show whatever is selected. Tapping the delivery row opens a DeliveryPopupWindow,
 * and confirming redraws the list and posts an EventCommonBean on EventBus.
 */
package cn.com.pelveno.administrator.myapplication.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.entity.EventCommonBean;
import cn.com.pelveno.administrator.myapplication.entity.FreightDto;
import cn.com.pelveno.administrator.myapplication.entity.GroupCarItem;
import cn.com.pelveno.administrator.myapplication.entity.LeftRmark;
import cn.com.pelveno.administrator.myapplication.entity.ShopCart;
import cn.com.pelveno.administrator.myapplication.entity.ShopCartItem;
import cn.com.pelveno.administrator.myapplication.utils.AppUtils;
import cn.com.pelveno.administrator.myapplication.utils.Arith;
import cn.com.pelveno.administrator.myapplication.utils.DeliveryPopupWindow;
import cn.com.pelveno.administrator.myapplication.utils.ImageUtils;

import java.text.DecimalFormat;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class SubmitOrderAdapter extends BaseAdapter implements DeliveryPopupWindow.ConfirmClickListener {
	private Context context;
	private LayoutInflater inflater;
	private List<ShopCart> shopCarts;
	private List<LeftRmark> remarks;
	DecimalFormat df = new DecimalFormat("0.00");
	// 用于记录每个店铺是否第一次加载 第一次加载默认显示配送方式 第二三次加载则根据实际情况来展示
	Set<Integer> markedShops = new HashSet<>();
	DeliveryPopupWindow window;
	public SubmitOrderAdapter(Context context, List<ShopCart> shopCarts, List<LeftRmark> reserve) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.shopCarts = shopCarts;
		this.remarks = reserve;
	}
	
	/**
	 * Only the carts are replaced. markedShops and the remarks list are kept, so both still refer
	 * to positions in the sense of the earlier data.
	 */
	public void setData(List<ShopCart> shopCarts){
		this.shopCarts = shopCarts;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		if(AppUtils.isNotBlank(shopCarts))
			return shopCarts.size();
		else
			return 0;
	}

	@Override
	public Object getItem(int arg0) {
		return shopCarts.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		OrderShopViewHolder holder;
		View view;
		// A new row inflates the shop layout and keeps its child views in an OrderShopViewHolder
		// tagged on the view. A recycled row reads that holder back from the tag.
		if(convertView==null){
			view = inflater.inflate(R.layout.submit_order_shop, null);
			holder =new OrderShopViewHolder();
			holder.setTvShopName((TextView) view.findViewById(R.id.tvShopName));
			holder.setLlOrderProdList((LinearLayout) view.findViewById(R.id.llSubmitProdList));
			holder.setTv_promotInfo((TextView) view.findViewById(R.id.tv_promotInfo));
			holder.setPrice((TextView) view.findViewById(R.id.tv_price_all));
			holder.setNum((TextView) view.findViewById(R.id.tv_pro_num));
			holder.setLeft((EditText) view.findViewById(R.id.et_left));
			holder.setRl_delivery_method((RelativeLayout)view.findViewById(R.id.rl_delivery_method));
			holder.setTv_transportType((TextView)view.findViewById(R.id.tv_transportType));
			view.setTag(holder);
		}else{
			view = convertView;
			holder = (OrderShopViewHolder) view.getTag();

		}

		ShopCart shopCart = shopCarts.get(position);
		final LeftRmark leftRmark = remarks.get(position);
		// Removing the watcher from the row's previous binding stops the setText calls below from
		// writing this shop's remark into another shop's entry.
		TextWatcher oldWatcher = (TextWatcher) holder.getLeft().getTag(R.id.et_left);
		if (oldWatcher != null) {
			holder.getLeft().removeTextChangedListener(oldWatcher);
		}
		// A remark is written into the field only when it is not blank. A blank remark clears the
		// field.
		if (AppUtils.isNotBlank(leftRmark.getLeft())) {
			holder.getLeft().setText(leftRmark.getLeft());
		} else {
			holder.getLeft().setText("");
		}

		// Options whose description equals the current fee's description are marked selected.
		// Each row marks its options once, so a later redraw shows the user's choice.
		FreightDto temp = shopCarts.get(position).getCurrentSelectTransfee();
		// Example: position 0 has options Express and Pickup and its current fee is Pickup. Pickup
		// is marked and 0 is added, so later binds of row 0 skip this loop and leave the selected
		// flags as they are.
		if(AppUtils.isNotBlank(shopCarts.get(position).getTransfeeDtos())&&!markedShops.contains(position)){
			for(FreightDto freightDto:shopCarts.get(position).getTransfeeDtos()){
				if(freightDto.getDesc().equals(temp.getDesc())) {
					freightDto.setSelected(true);
					markedShops.add(position);
				}
			}
		}
		// Titles count from 1; for example, position 2 shows order number 3 before the shop name.
		holder.getTvShopName().setText("订单"+(position+1)+":"+shopCart.getShopName());
		// The watcher stores the trimmed text into the remark at this row's position, and only
		// when that text is not blank.
		TextWatcher watcher = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if(AppUtils.isNotBlank(s.toString().trim())){
					remarks.get(position).setLeft(s.toString().trim());
				}
			}
		};
		// The watcher is attached after the saved remark is loaded, so loading does not write back
		// into the list. The tag keeps it so the next rebind can remove it.
		holder.getLeft().addTextChangedListener(watcher);
		holder.getLeft().setTag(R.id.et_left, watcher);
		// The listener is replaced on every bind so the popup opens for the cart now at this
		// position. Setting it also makes the row clickable again, so the free-postage branches
		// below must come after it.
		holder.getRl_delivery_method().setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				window = new DeliveryPopupWindow(context,shopCarts.get(position));
				show();
			}
		});
		if(AppUtils.isNotBlank(shopCart.getGroupCartItems())){
			// Product lines are rebuilt on each bind from every group's items. A group whose item
			// list is blank adds no line.
			holder.getLlOrderProdList().removeAllViews();
			boolean isEntity = false;
			for(GroupCarItem groupCarItemCarItem : shopCart.getGroupCartItems()){
				if(AppUtils.isNotBlank(groupCarItemCarItem.getCartItems())) {
                    for(ShopCartItem prod : groupCarItemCarItem.getCartItems()) {
                        @SuppressLint("InflateParams")//注意ListView的优化
                                View prodView = inflater.inflate(R.layout.submit_order_prod, null);
                        ImageView ivProdPic = (ImageView) prodView.findViewById(R.id.ivProdPic);
                        TextView tvProdName = (TextView) prodView.findViewById(R.id.tvProdName);
                        TextView tv_sku = (TextView) prodView.findViewById(R.id.tv_sku);
                        TextView tv_serType = (TextView) prodView.findViewById(R.id.tv_serType);
                        TextView tv_siteAdd = (TextView) prodView.findViewById(R.id.tv_siteAdd);
                        TextView tv_kind = (TextView) prodView.findViewById(R.id.tv_kind);
                        TextView tvProdCount = (TextView) prodView.findViewById(R.id.tvProdCount);
                        TextView tv_promotInfo = (TextView) prodView.findViewById(R.id.tv_promotInfo);
                        TextView tvRefund = (TextView) prodView.findViewById(R.id.tvRefund);
                        TextView tvReturn = (TextView) prodView.findViewById(R.id.tvReturn);
                        // The refund and return labels are hidden whenever the freshly inflated
                        // layout gives them no text, since nothing here fills them.
                        if (TextUtils.isEmpty(tvRefund.getText())) {
                            tvRefund.setVisibility(View.GONE);
                        }
                        if (TextUtils.isEmpty(tvReturn.getText())) {
                            tvReturn.setVisibility(View.GONE);
                        }


                        // The promotion text belongs to the group, so every product line in that
                        // group repeats it.
                        if (AppUtils.isNotBlank(groupCarItemCarItem.getPromotionInfo())) {
                            tv_promotInfo.setVisibility(View.VISIBLE);
                            tv_promotInfo.setText(groupCarItemCarItem.getPromotionInfo());
                        } else {
                            tv_promotInfo.setVisibility(View.GONE);
                        }


                        TextView tvProdcash = (TextView) prodView.findViewById(R.id.tvProdcash);
                        ImageUtils.getInstance().disPlayUrl(context, prod.getPic(), ivProdPic);
                        tvProdName.setText(prod.getProdName());
                        // Kind 1 and kind 2 both show a badge, a service-type label and the site
                        // address; serve type 0 picks the first label and any other value picks
                        // the second. Every other kind hides the badge and counts as a physical
                        // product for the delivery row.
                        if (prod.getKind() == 1) {
                            tv_kind.setText("服");

                            tv_kind.setVisibility(View.VISIBLE);
                            if (prod.getServeType() == 0) {
                                tv_serType.setText("上门服务");
                            } else {
                                tv_serType.setText("到站体验");
                            }
                            tv_siteAdd.setText(prod.getSiteAddr());
                            tv_siteAdd.setVisibility(View.VISIBLE);
                            tv_serType.setVisibility(View.VISIBLE);
                        } else if (prod.getKind() == 2) {
                            tv_kind.setText("套");
                            tv_kind.setVisibility(View.VISIBLE);
                            if (prod.getServeType() == 0) {
                                tv_serType.setText("上门服务");
                            } else {
                                tv_serType.setText("到站体验");
                            }
                            tv_siteAdd.setText(prod.getSiteAddr());
                            tv_siteAdd.setVisibility(View.VISIBLE);
                            tv_serType.setVisibility(View.VISIBLE);
                        } else {
                            tv_kind.setVisibility(View.GONE);
                            isEntity = true;
                        }
                        //当商品为实体商品并且无库存的时候
                        if (prod.getKind() == 0 && prod.getStocks() <= 0) {
                            // A kind-0 product with no stock shows its count followed by a red
                            // notice rendered from HTML. For example, 3 in the basket with 0 stock
                            // gives X3 plus the notice.
                            tvProdCount.setText(Html.fromHtml("X" + prod.getBasketCount() + "   <font color='red'>该地区限售</font>"));
                        } else {
                            tvProdCount.setText("X" + prod.getBasketCount());
                        }
                        tvProdcash.setText("¥" + df.format(prod.getPrice()));
                        if (AppUtils.isNotBlank(prod.getCnProperties())) {
                            tv_sku.setText(prod.getCnProperties());
                        }
                        holder.getLlOrderProdList().addView(prodView);
                    }
                }
			}
			//如果全是服务或套
			if(!isEntity){
				// The delivery row is shown only when at least one product has a kind other than 1
				// or 2. For example, a shop with only kind-1 items hides it.
				holder.getRl_delivery_method().setVisibility(View.GONE);

			}else{
				holder.getRl_delivery_method().setVisibility(View.VISIBLE);
			}
			// Free postage, or a cart with no fee options, shows the seller-pays-shipping text and
			// disables the row. Otherwise the selected option's description is shown; if several
			// are selected, the last one wins.
			if(shopCart.isFreePostage()){
				holder.getTv_transportType().setText("卖家包邮");
				holder.getRl_delivery_method().setClickable(false);
			}else{
				if(AppUtils.isNotBlank(shopCarts.get(position).getTransfeeDtos())){
					for(FreightDto temps:shopCarts.get(position).getTransfeeDtos()) {
						if(temps.isSelected()){
							holder.getTv_transportType().setText(temps.getDesc());
						}
					}
				}else{
					holder.getTv_transportType().setText("卖家包邮");
					holder.getRl_delivery_method().setClickable(false);
				}
			}
			Double abate = 0.0;
			Double oldCash = shopCart.getShopTotalCash();
			abate=shopCart.getDiscountPrice();
			// Example: a shop total of 100.0 and a discount of 15.5 give 84.5 through Arith.sub.
			// The summary prints the original price and discount with Double's default text
			// (100.0, 15.5) and only the payable total through df (84.50).
			Double newCash = Arith.sub(oldCash, abate);

			holder.getNum().setText("共"+shopCart.getTotalcount()+"件商品，原价"+oldCash+"元，优惠"+shopCart.getDiscountPrice()+"元,合计"+df.format(newCash)+"元");

		}
		return view;
	}
	protected void show() {
		// window must already hold the popup that the row's click listener just created.
		window.setConfirmClickListener(this);

		window.showPopupWindow();
	}
	@Override
	public void OnConfirmClick() {
		// The redraw lets each row show the newly selected option. Then an EventCommonBean built
		// with 1 is posted on the default EventBus for its subscribers.
		this.notifyDataSetChanged();
		EventBus.getDefault().post(new EventCommonBean(1));
	}
}
