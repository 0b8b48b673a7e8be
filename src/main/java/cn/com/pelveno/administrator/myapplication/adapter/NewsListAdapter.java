/*
 * Backs a two-level expandable list. Each HelpCenterDto in groupList is one group, labelled by its
 * category name. The children of a group are the NewsDetailDto entries in map whose key is that
 * group's category id, and each child shows only its news title. Both lists are used by reference,
 * so changes the caller makes are visible on the next redraw.
 */
package cn.com.pelveno.administrator.myapplication.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.entity.HelpCenterDto;
import cn.com.pelveno.administrator.myapplication.entity.NewsDetailDto;

import java.util.List;
import java.util.Map;

public class NewsListAdapter extends BaseExpandableListAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<HelpCenterDto> groupList;
	private Map<Integer, List<NewsDetailDto>> map;
	
	public NewsListAdapter(Context context, List<HelpCenterDto> groupList,
			Map<Integer, List<NewsDetailDto>> map){
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.groupList = groupList;
		this.map = map;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Children are found by category id, not by group position, so every group's id needs a
		// list in map. For example, group 0 with id 7 reads map.get(7).get(childPosition).
		int groupId = groupList.get(groupPosition).getNewsCategoryId();
		return map.get(groupId).get(childPosition).getNewsTitle();
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are just positions within the group, which is why hasStableIds can report true only
		// while the data does not change order.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		ChildHolder holder;
		if(convertView == null) {
			// The holder is stored in the view's tag so that a recycled view skips the
			// findViewById lookup.
			convertView = LayoutInflater.from(context).inflate(R.layout.news_list_item, null);
			holder = new ChildHolder(convertView);
			convertView.setTag(holder);
		}else {
			holder = (ChildHolder)convertView.getTag();
		}
		int groupId = groupList.get(groupPosition).getNewsCategoryId();
		holder.childText.setText(map.get(groupId).get(childPosition).getNewsTitle());
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// The count comes from the same id lookup as getChild; an empty list gives a group with no
		// children.
		int groupId = groupList.get(groupPosition).getNewsCategoryId();
		return map.get(groupId).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupList.get(groupPosition).getNewsCategoryName();
	}

	@Override
	public int getGroupCount() {
		return groupList.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpand,
			View convertView, ViewGroup parent) {
		GroupHolder holder;
		if(convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.news_group_item, null);
			holder = new GroupHolder(convertView);
			convertView.setTag(holder);
		}else {
			holder = (GroupHolder)convertView.getTag();
		}
		holder.groupText.setText(groupList.get(groupPosition).getNewsCategoryName());
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// True although ids are positions; after groups or children are reordered, the ids no
		// longer follow the same items.
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	/**
	 * Holds the title view of a group row; filled only when a new group view is inflated.
	 */
	public class GroupHolder {
		
		TextView groupText;
		
		public GroupHolder(View v) {
			this.groupText = (TextView)v.findViewById(R.id.tv_title);
		}
	}
	
	/**
	 * Holds the title view of a child row, looked up once per inflated view.
	 */
	public class ChildHolder {
		
		TextView childText;
		
		public ChildHolder(View v) {
			this.childText = (TextView)v.findViewById(R.id.tvNewsName);
		}
	}

}
