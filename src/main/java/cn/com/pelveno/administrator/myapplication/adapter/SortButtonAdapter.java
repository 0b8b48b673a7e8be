/*
 * Binds service types (ServiceTypeDto.ResultBean) to item_button cells, each showing the type name
 * and an icon. A blank icon shows the local add_menu image. Any other icon is loaded with Glide,
 * and an icon without "http" is first prefixed with the "photo" value from SharedPreferences.
 */
package cn.com.pelveno.administrator.myapplication.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.base.BaseApplication;
import cn.com.pelveno.administrator.myapplication.entity.ServiceTypeDto;
import cn.com.pelveno.administrator.myapplication.utils.ImageUtils;
import cn.com.pelveno.administrator.myapplication.utils.SharedPreferencesUtil;

import com.bumptech.glide.Glide;

import java.util.List;

public class SortButtonAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context mContext;
	private List<ServiceTypeDto.ResultBean> data;

	public SortButtonAdapter(Context mContext, List<ServiceTypeDto.ResultBean> data) {
		this.mContext = mContext;
		inflater = LayoutInflater.from(mContext);
		this.data = data;

	}

	public int getCount() {
		return data.size();
	}

	/**
	 * Returns the position itself rather than the data item.
	 */
	public Object getItem(int i) {
		return i;
	}

	public long getItemId(int i) {
		return i;
	}
	/**
	 * Records the position bound most recently by getView.
	 */
	private int mposition=100;
	public View getView(int position, View view, ViewGroup viewGroup) {
		ViewHolder holder;
		if (view == null) {

			// Inflated only for a new view; recycled views reuse the holder stored in the tag.
			view = inflater.inflate(R.layout.item_button, null);
			holder = new ViewHolder();
			holder.icon = (ImageView) view.findViewById(R.id.icon);
			holder.name = (TextView) view.findViewById(R.id.name);
			view.setTag(holder);
		} else {

			holder = (ViewHolder) view.getTag();
		}

		// Every row is bound on each call, since the list may ask for the same position again.
		{

			if (TextUtils.isEmpty(data.get(position).icon)) {
				holder.name.setText(data.get(position).typename);
				ImageUtils.getInstance().disPlayRes(mContext, R.mipmap.add_menu,holder.icon);
			} else {
				holder.name.setText(data.get(position).typename);
				String photo = SharedPreferencesUtil.newInstance(BaseApplication.getContext()).getString("photo","");
				String icon = data.get(position).icon;
				// An icon without "http" is treated as relative and appended to the stored photo
				// prefix.
				if (!icon.contains("http")) {
					icon = photo + icon;
				}
				// Glide loads the image asynchronously into the recycled ImageView, replacing any
				// earlier request on that view.
				Glide.with(mContext).load(icon).into(holder.icon);
			}

			mposition = position;
		}

		return view;
	}



	class ViewHolder {
		ImageView icon;
		TextView name;
	}


}
