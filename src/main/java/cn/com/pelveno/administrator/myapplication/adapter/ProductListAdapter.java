/*
 * Shows a list of products, each with its name, picture, current cash price and crossed-out
 * original price. getView inflates a row once and keeps its views in a ProductListViewHolder
 * stored as the view's tag. Every later bind reuses those views and rewrites all three texts and
 * the image, so a recycled row never shows old data.
 */
package cn.com.pelveno.administrator.myapplication.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.entity.AppProdDto;
import cn.com.pelveno.administrator.myapplication.holder.ProductListViewHolder;
import cn.com.pelveno.administrator.myapplication.utils.AppUtils;
import cn.com.pelveno.administrator.myapplication.utils.ImageUtils;

import java.text.DecimalFormat;
import java.util.List;

public class ProductListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context context;
	private List<AppProdDto> prodList;
	
	public ProductListAdapter(Context context, List<AppProdDto> prodList) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.prodList = prodList;
	}
	@Override
	public int getCount() {
		// A null or empty list is reported as zero rows, so getView and getItem are not called on
		// it.
		if(AppUtils.isNotBlank(prodList)) {
			return prodList.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return prodList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AppProdDto prod = prodList.get(position);
		ProductListViewHolder holder;
		if(convertView == null) {
			convertView = inflater.inflate(R.layout.productlist_item_view, null);
			holder = new ProductListViewHolder();
			holder.setIvProdPic((ImageView)convertView.findViewById(R.id.ivProdPic));
			holder.setTvName((TextView)convertView.findViewById(R.id.tvName));
			holder.setTvCash((TextView)convertView.findViewById(R.id.tvCash));
			holder.setTvPrice((TextView)convertView.findViewById(R.id.tvPrice));
			convertView.setTag(holder);
		}else {
			holder = (ProductListViewHolder) convertView.getTag();
		}
		// Both amounts are formatted to two decimals with a yuan sign, for example 12.5 becomes
		// "¥12.50". A blank amount leaves an empty string, which also clears any text from a
		// recycled row.
		DecimalFormat df = new DecimalFormat("0.00");
		String cash = "";
		String price = "";
		if(AppUtils.isNotBlank(prod.getCash())) {
			cash = "¥" + df.format(prod.getCash());
		}
		if(AppUtils.isNotBlank(prod.getPrice())) {
			price = "¥" + df.format(prod.getPrice());
		}
		holder.getTvName().setText(prod.getName());
		holder.getTvCash().setText(cash);
		holder.getTvPrice().setText(price);
		// The strike-through flag is ORed into the existing paint flags, so setting it again on a
		// recycled row changes nothing.
		holder.getTvPrice().getPaint().setFlags(holder.getTvPrice().getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		ImageUtils.getInstance().disPlayUrl(context, prod.getPic(),holder.getIvProdPic());
		return convertView;
	}

}
