/*
 * Binds one list row per shop cart on an order-submission screen. Each row shows the shop name, a
 * product line for each cart item, the item count, the total, a remark field and a delivery-method
 * row that opens a DeliveryPopupWindow. Remarks are read from and written back to the remarks list
 * at the same index as the cart, so the two lists must stay index-aligned. When a cart has fee
 * options but none is selected yet, getView marks the ones that match its current fee. The popup's
 * confirm callback then redraws the list and posts an EventCommonBean over EventBus.
 */
package cn.com.pelveno.administrator.myapplication.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.Html;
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
import cn.com.pelveno.administrator.myapplication.entity.LeftRmark;
import cn.com.pelveno.administrator.myapplication.entity.ShopCart;
import cn.com.pelveno.administrator.myapplication.entity.ShopCartItem;
import cn.com.pelveno.administrator.myapplication.utils.AppUtils;
import cn.com.pelveno.administrator.myapplication.utils.DeliveryPopupWindow;
import cn.com.pelveno.administrator.myapplication.utils.ImageUtils;

import java.text.DecimalFormat;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SubmitGroupOrderAdapter extends BaseAdapter implements DeliveryPopupWindow.ConfirmClickListener {
	private Context context;
	private LayoutInflater inflater;
	private List<ShopCart> shopCarts;
	private List<LeftRmark> remarks;
	/**
	 * Every price is formatted with exactly two decimals; for example 12.5 becomes "12.50" and 3
	 * becomes "3.00".
	 */
	DecimalFormat df = new DecimalFormat("0.00");
	// 用于记录是否第一次加载 第一次加载默认显示配送方式 第二三次加载则根据实际情况来展示
	boolean isFirst =true;
	/**
	 * Holds only the popup most recently opened from any row, and both show() and the confirm
	 * callback act on this single instance.
	 */
	DeliveryPopupWindow window;
	public SubmitGroupOrderAdapter(Context context, List<ShopCart> shopCarts, List<LeftRmark> reserve) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.shopCarts = shopCarts;
		this.remarks = reserve;
	}
	
	/**
	 * Only the carts are replaced. The remarks list is kept, so callers must keep it matched by
	 * index to the new carts.
	 */
	public void setData(List<ShopCart> shopCarts){
		this.shopCarts = shopCarts;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// When AppUtils.isNotBlank rejects the cart list, the adapter reports no rows and getView
		// is never asked for one.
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
		View view = null;
		OrderShopViewHolder holder;
		// A new row inflates the shop layout once and keeps its child views in an
		// OrderShopViewHolder stored as the view's tag. A recycled row takes that holder back
		// instead of searching the views again.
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
		LeftRmark leftRmark = remarks.get(position);
		// The watcher left by the row's previous binding is removed before the field is rewritten.
		TextWatcher oldWatcher = (TextWatcher) holder.getLeft().getTag(R.id.et_left);
		// Without this, the setText calls below would fire the watcher bound for the row's
		// previous position and copy this shop's remark into that other shop's entry.
		if (oldWatcher != null) {
			holder.getLeft().removeTextChangedListener(oldWatcher);
		}
		// The field always shows this shop's remark, and is emptied when the remark is blank.
		if (AppUtils.isNotBlank(leftRmark.getLeft())) {
			holder.getLeft().setText(leftRmark.getLeft());
		} else {
			holder.getLeft().setText("");
		}

		// Options whose description equals the current fee's description are marked selected.
		// isFirst is worked out for each row, so the marking happens only while none of this
		// cart's options is selected yet.
		FreightDto temp = shopCarts.get(position).getCurrentSelectTransfee();
		// Example: options Express and Pickup, none selected, current fee Express. The first loop
		// leaves isFirst true and the second marks Express. On the next redraw Express is already
		// selected, so the marking is skipped.
		if(AppUtils.isNotBlank(shopCarts.get(position).getTransfeeDtos())){
			isFirst = true;
			for(FreightDto freightDto:shopCarts.get(position).getTransfeeDtos()){
				if(freightDto.isSelected()) {
					isFirst = false;
				}
			}
		}
		if(AppUtils.isNotBlank(shopCarts.get(position).getTransfeeDtos())&&isFirst){
			for(FreightDto freightDto:shopCarts.get(position).getTransfeeDtos()){
				// Every option whose description matches is marked, not only the first one.
				if(freightDto.getDesc().equals(temp.getDesc())) {
					freightDto.setSelected(true);
					isFirst = false;
				}
			}
		}
		holder.getTvShopName().setText(shopCart.getShopName());
		// The watcher writes the trimmed text to the remark at this row's position, and only when
		// that text is not blank.
		TextWatcher leftWatcher = new TextWatcher() {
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
		// The watcher is attached after the saved remark is loaded, so loading it does not write
		// back into the list. It is also kept in the tag so the next rebind can remove it.
		holder.getLeft().addTextChangedListener(leftWatcher);
		holder.getLeft().setTag(R.id.et_left, leftWatcher);
		// A fresh listener is set on every bind so the popup opens for the cart now at this
		// position. setOnClickListener also makes the row clickable again, which is why the
		// free-postage branch below switches clickability off after this point.
		holder.getRl_delivery_method().setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				window = new DeliveryPopupWindow(context,shopCarts.get(position));
				show();
			}
		});

		if(AppUtils.isNotBlank(shopCart.getCartItems())){
			// Product lines are rebuilt from scratch on each bind, so a recycled row does not keep
			// another shop's products.
			holder.getLlOrderProdList().removeAllViews();
			boolean isEntity = false;
			for(ShopCartItem prod : shopCart.getCartItems()){
				@SuppressLint("InflateParams")//注意ListView的优化
				View prodView = inflater.inflate(R.layout.submit_order_prod, null);
				// Each product gets its own freshly inflated line, so fields left unset, such as
				// tv_sku when there are no properties, keep the layout's defaults.
				ImageView ivProdPic = (ImageView) prodView.findViewById(R.id.ivProdPic);
				TextView tvProdName = (TextView) prodView.findViewById(R.id.tvProdName);
				TextView tv_sku= (TextView) prodView.findViewById(R.id.tv_sku);
				TextView tv_serType= (TextView) prodView.findViewById(R.id.tv_serType);
				TextView tv_siteAdd = (TextView) prodView.findViewById(R.id.tv_siteAdd);
				TextView tv_kind = (TextView) prodView.findViewById(R.id.tv_kind);
				TextView tvProdCount = (TextView) prodView.findViewById(R.id.tvProdCount);
				TextView tv_promotInfo= (TextView) prodView.findViewById(R.id.tv_promotInfo);
				tv_promotInfo.setVisibility(View.GONE);
				TextView tvProdcash = (TextView) prodView.findViewById(R.id.tvProdcash);
				ImageUtils.getInstance().disPlayUrl(context, prod.getPic(), ivProdPic);
				tvProdName.setText(prod.getProdName());
				tv_kind.setVisibility(View.GONE);
				//当商品为实体商品并且无库存的时候
				if(prod.getKind()==0&&prod.getStocks()<=0){
					// A physical product (kind 0) with no stock shows its count followed by a red
					// notice rendered from HTML. For example, 2 in the basket with 0 stock gives
					// X2 plus the notice.
					tvProdCount.setText(Html.fromHtml("X"+prod.getBasketCount()+"   <font color='red'>该地区限售</font>"));
				}else{
					tvProdCount.setText("X"+prod.getBasketCount());
				}
				tvProdcash.setText("¥"+df.format(prod.getPrice()));
				if(AppUtils.isNotBlank(prod.getCnProperties())){
					tv_sku.setText(prod.getCnProperties());
				}
				holder.getLlOrderProdList().addView(prodView);
				// isEntity turns true on the first product, so here the delivery row is hidden
				// only when the loop adds no product line.
				isEntity = true;
			}
			//没有商品时隐藏配送方式
			if(!isEntity){
				holder.getRl_delivery_method().setVisibility(View.GONE);

			}else{
				holder.getRl_delivery_method().setVisibility(View.VISIBLE);
			}
			// A freight amount of exactly 0.0 shows the seller-pays-shipping text and disables the
			// row. Any other amount shows the description of the selected option; if several are
			// selected, the last one wins.
			if(shopCart.getFreightAmount() == 0.0){
				holder.getTv_transportType().setText("卖家包邮");
				holder.getRl_delivery_method().setClickable(false);
			}else{
				for(FreightDto temps:shopCarts.get(position).getTransfeeDtos()) {
					if(temps.isSelected()){
                       holder.getTv_transportType().setText(temps.getDesc());
					}
				}
			}
			Double abate = 0.0;
			Double oldCash = shopCart.getShopTotalCash();

			holder.getNum().setText("共计"+shopCart.getTotalcount()+"件商品");
			// The total shown is the cart's shop total as given, formatted by df with no discount
			// subtracted.
			holder.getPrice().setText("合计"+df.format(oldCash)+"元");
		}
		return view;
	}
	/**
	 * window must already hold the popup that the row's click listener created just before this
	 * call.
	 */
	protected void show() {
		window.setConfirmClickListener(this);

		window.showPopupWindow();
	}
	@Override
	public void OnConfirmClick() {
		// The redraw makes every row re-read its selected option. Then an EventCommonBean built
		// with 1 is posted on the default EventBus for its subscribers.
		this.notifyDataSetChanged();
		EventBus.getDefault().post(new EventCommonBean(1));
	}

}
