/*
 * Shows a full-screen popup that lists a ShopCart's FreightDto delivery options and lets the user
 * pick one. The constructor records the entry that is selected on opening in original. It then
 * wires the back, cancel and confirm buttons and the list. Taps change the selected flags on the
 * list entries directly, and MyAdapter redraws the rows from those flags. Confirm sets confirmed
 * and calls the registered listener; every other way of closing restores the old choice by
 * matching descriptions.
 */
package cn.com.pelveno.administrator.myapplication.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.entity.FreightDto;
import cn.com.pelveno.administrator.myapplication.entity.ShopCart;

import java.util.List;

public class DeliveryPopupWindow {
	
	private ListView lv_methods;
	private Context context;

	private LinearLayout llProdSpec;
	private TextView tvProdName;
	private TextView tvProdPrice;
	private PopupWindow popupWindow;
	private View popupWindowView;
	private LayoutInflater inflater;
   
    private List<FreightDto> list;
   private MyAdapter mAdapter;
    /**
     * This is the entry selected when the popup opened. If several are selected the last one wins,
     * and it stays null if none is.
     */
    private FreightDto original;
    /**
     * Only the confirm button sets this, so the dismiss listener knows to keep the new choice
     * instead of restoring the old one.
     */
    private boolean confirmed;

	public DeliveryPopupWindow(Context context, ShopCart cart) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.list=cart.getTransfeeDtos();
        for (int i = 0; i <list.size() ; i++) {
            if (list.get(i).isSelected()){
                original=list.get(i);
            }
        }

		this.popupWindowView = inflater.inflate(R.layout.pop_window_view, null);
		this.popupWindow = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		this.popupWindow.setTouchable(true);
		this.popupWindow.setOutsideTouchable(true);
		
		// A non-null background lets the back key and outside touches dismiss the popup; a
		// BitmapDrawable with no bitmap draws nothing.
		this.popupWindow.setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));

		this.popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // back key or outside touch: restore the selection made before the popup was opened
                if (!confirmed) {
                    for (FreightDto t : list) {
                        // Entries are matched by getDesc, so if original is null every entry ends
                        // up unselected.
                        t.setSelected(original != null && t.getDesc().equals(original.getDesc()));
                    }
                }
            }
        });
		popupWindowView.findViewById(R.id.flBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                // restore the selection made before the popup was opened
                for (int i = 0; i <list.size() ; i++) {
                    // This uses the same clear-then-reselect rule as the dismiss listener, and the
                    // dismiss() call below runs that listener again because confirmed is still
                    // false.
                    list.get(i).setSelected(false);
                    if (original != null && list.get(i).getDesc().equals(original.getDesc())){
                        list.get(i).setSelected(true);
                    }
                }
				popupWindow.dismiss();
				popupWindow = null;
			}
		});
		
		popupWindowView.findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                // restore the selection made before the popup was opened
                for (int i = 0; i <list.size() ; i++) {
                    list.get(i).setSelected(false);
                    if (original != null && list.get(i).getDesc().equals(original.getDesc())){
                        list.get(i).setSelected(true);
                    }
                }
				popupWindow.dismiss();
				popupWindow = null;
			}
		});
		popupWindowView.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This must be set before dismiss(), because dismiss() calls the dismiss listener,
				// which would otherwise undo the new selection.
				confirmed = true;
				popupWindow.dismiss();
				// The listener runs after the popup closes and sees the FreightDto entries with
				// the newly chosen one selected.
				listener.OnConfirmClick();
				popupWindow = null;
			}
		});
		lv_methods = (ListView) popupWindowView.findViewById(R.id.lv_methods);
		lv_methods.setDividerHeight(0);
		mAdapter = new MyAdapter(context,list);
		lv_methods.setAdapter(mAdapter);
		lv_methods.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Clearing every entry first gives single selection. For example, tapping position
				// 2 while 0 is selected leaves only entry 2 selected, because it is unselected by
				// the time it is checked below.
				for (FreightDto t:list) {
                    t.setSelected(false);
                }
				if (!list.get(position).isSelected()) {
                    list.get(position).setSelected(true);
                }else{
                    list.get(position).setSelected(false);
                }
				mAdapter.notifyDataSetChanged();
		
			}
		});
	}
	
	
	public void setConfirmClickListener(ConfirmClickListener listener) {
		this.listener = listener;	
	}
	
	private ConfirmClickListener listener;
	
	public interface ConfirmClickListener {
		void OnConfirmClick();
	}

	
	public void showPopupWindow() {
		// The constructor's context must be an Activity, because the popup is anchored to the
		// bottom of its decor view.
		View rootview = ((Activity) context).getWindow().getDecorView();
		popupWindow.showAtLocation(rootview, Gravity.BOTTOM, 0, 0);
	}
	
	public class MyAdapter extends BaseAdapter {
		
		Context mCntext;
		List<FreightDto> mlist;
		
		public MyAdapter(Context context,List<FreightDto> list) {
			this.mCntext = context;
			this.mlist=list;
		}

		@Override
		public int getCount() {
			return mlist.size();
		}

		@Override
		public Object getItem(int position) {
			return mlist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are recycled: a view is inflated and its ViewHolder stored as the tag only when
			// no convertView is supplied.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.pop_item, null);
				
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv_method.setText(mlist.get(position).getDesc());
			// Both branches set the state, so a recycled row never keeps the previous row's
			// selected look.
			if (mlist.get(position).isSelected()) {
				holder.tv_btn.setSelected(true);
			}else{
				holder.tv_btn.setSelected(false);
			}
			return convertView;
		}
		
		
	}
	
	public class ViewHolder {
		TextView tv_method;
		TextView tv_btn;
		public ViewHolder(View view) {
			this.tv_method = (TextView) view.findViewById(R.id.tv_method);
			this.tv_btn = (TextView) view.findViewById(R.id.tv_btn);
		}
	}
}
