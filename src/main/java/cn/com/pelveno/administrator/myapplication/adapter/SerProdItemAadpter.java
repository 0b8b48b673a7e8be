/*
 * Lists the products of a combo, each row showing the name, value, usage count and picture. Rows
 * are inflated once and their views cached in the inner ViewHolder, which is kept as the view's
 * tag. The list passed to the constructor replaces the empty default and is read directly by every
 * method.
 */
package cn.com.pelveno.administrator.myapplication.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.entity.ComboProd;
import cn.com.pelveno.administrator.myapplication.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class SerProdItemAadpter extends BaseAdapter{
	
	private Context mContext;
	/**
	 * The initial empty list is overwritten in the constructor, so a null argument leaves the
	 * field null.
	 */
	private List<ComboProd> mList = new ArrayList<ComboProd>();

	public SerProdItemAadpter(Context context, List<ComboProd> list) {
		this.mContext = context;
		this.mList = list;
	}
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ComboProd cp = mList.get(position);
		ViewHolder holder;
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.prod_item_view, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		holder.tvCash.setText("价值： " +cp.getPrice());
		holder.tvName.setText(cp.getName());
		// The count is turned into text and ".0" is removed, so a value printed as "3.0" shows as
		// "共3次" (3 times in total).
		holder.tvCount.setText("共" + ("" + cp.getCount()).replace(".0", "")+"次");
		// This layout's kind label is always hidden for combo items.
		holder.tv_kind.setVisibility(View.GONE);
		ImageUtils.getInstance().disPlayUrl(mContext, cp.getPic(), holder.ivProdPic);
		return convertView;
	}
	
	/**
	 * Caches the five views of a row so that getView does not repeat findViewById on recycled
	 * rows.
	 */
	public class ViewHolder{
		
		TextView tvName,tvCount;
		
		TextView tvCash,tv_kind;

		ImageView ivProdPic;
		
		public ViewHolder(View v){
			
			this.tvName = (TextView)v.findViewById(R.id.tvName);
			
			this.tvCash = (TextView)v.findViewById(R.id.tvCash);
			this.tv_kind = (TextView)v.findViewById(R.id.tv_kind);
			this.tvCount = (TextView)v.findViewById(R.id.tvCount);
			this.ivProdPic = (ImageView)v.findViewById(R.id.ivProdPic);
		}
	}

}
