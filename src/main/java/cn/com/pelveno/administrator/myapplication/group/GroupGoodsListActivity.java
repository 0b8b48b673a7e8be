/*
 * Shows group-buy products under three tabs (default, sales volume and price), each backed by its
 * own GroupProductListFragment page in a NoScrollViewPager. A tab click runs setTabState, which
 * highlights the tab, sets the sort icons and rebuilds the shared hashMap with a sort order and
 * page 1. The click then passes that map to the tab's fragment through setParams, which starts a
 * fetch, and switches the pager to that page. The same hashMap object is handed to all three
 * fragments, so each rebuild also changes the map that every fragment already holds.
 */
package cn.com.pelveno.administrator.myapplication.group;

import android.annotation.SuppressLint;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.adapter.ViewPagerAdapter;
import cn.com.pelveno.administrator.myapplication.base.BaseActivity;
import cn.com.pelveno.administrator.myapplication.utils.AppUtils;
import cn.com.pelveno.administrator.myapplication.utils.NoScrollViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 商品列表
 *
 */
@SuppressLint("Recycle")
public class GroupGoodsListActivity extends BaseActivity {
	private TextView tvPrice;
	private RelativeLayout rlDefault, rlSalseVolume, rlPrice;
	private NoScrollViewPager content;
	private GroupProductListFragment df, sf, pf;
	/**
	 * Request parameters, rebuilt by setTabState on every tab change.
	 */
	private Map<String, String> hashMap = new HashMap<>();
	private ImageView ivSalseVolume, ivPrice;

	/** 当前页面状态记录 **/
	private Map<ImageView, Integer> statusMap = new HashMap<ImageView, Integer>();
	/**
	 * The order in which fragments are added fixes the pager indexes 0, 1 and 2 used in onClick.
	 */
	private ArrayList<Fragment> pages = new ArrayList<Fragment>();

	@Override
	public int getLayoutResID() {
		return R.layout.integral_shop_productlist_view;
	}

	@Override
	public void initView() {
		tvPrice = (TextView) findView(R.id.tvPrice);
		rlDefault = (RelativeLayout) findView(R.id.btnDefault);
		rlSalseVolume = (RelativeLayout) findView(R.id.btnSalseVolume);
		rlPrice = (RelativeLayout) findView(R.id.btnPrice);
		content = (NoScrollViewPager) findView(R.id.content);
		ivSalseVolume = (ImageView) findView(R.id.ivSalseVolume);
		ivPrice = (ImageView) findView(R.id.ivPrice);
		// The default tab starts highlighted.
		rlDefault.setActivated(true);
		df = new GroupProductListFragment();
		sf = new GroupProductListFragment();
		pf = new GroupProductListFragment();
	}

	@Override
	public void initListener() {
		rlDefault.setOnClickListener(this);
		rlSalseVolume.setOnClickListener(this);
		rlPrice.setOnClickListener(this);
	}

	@Override
	public void initData() {
		setTitle("团购商品列表");
		tvPrice.setText("价格");
		pages.add(df);
		pages.add(sf);
		pages.add(pf);
		ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
		adapter.setFragments(pages);
		content.setAdapter(adapter);
		// The opening state matches a click on the default tab: no sortOrder, page 1, first page
		// shown.
		setTabState(rlDefault, null, null);
		df.setParams(hashMap);
		content.setCurrentItem(0);
	}

	@Override
	public void onClick(View view, int action) {
		switch (view.getId()) {
		// 综合
		case R.id.btnDefault:
			// The default tab passes no icon and no sort key, so its map carries only curPageNO.
			setTabState(rlDefault, null, null);
			df.setParams(hashMap);
			content.setCurrentItem(0);
			break;
		// 销量
		case R.id.btnSalseVolume:
			// The sales tab sorts by buyer_count, and the price tab below sorts by group_price.
			setTabState(rlSalseVolume, ivSalseVolume, "buyer_count");
			sf.setParams(hashMap);
			content.setCurrentItem(1);
			break;
		// 价格
		case R.id.btnPrice:
			setTabState(rlPrice, ivPrice, "group_price");
			pf.setParams(hashMap);
			content.setCurrentItem(2);
			break;
		}
	}

	/**
	 * 页面标签切换状态设置
	 */
	private void setTabState(RelativeLayout tab, ImageView iv, String sort) {
		// 重置tab状态
		rlDefault.setActivated(false);
		rlSalseVolume.setActivated(false);
		rlPrice.setActivated(false);
		// 当前tab激活
		tab.setActivated(true);
		// 图标重置
		ivSalseVolume.setImageResource(R.mipmap.sort_button_price);
		ivPrice.setImageResource(R.mipmap.sort_button_price);

		// Clearing first drops any sortOrder left by the previous tab.
		hashMap.clear();
		if (AppUtils.isNotBlank(iv) && AppUtils.isNotBlank(sort)) {
			// statusMap keeps the last direction for each icon: 1 after ascending, 0 after
			// descending, and absent before the first click. Example: three clicks on the price
			// tab give group_price,asc, then group_price,desc, then group_price,asc again.
			Integer status = statusMap.get(iv);
			if (AppUtils.isNotBlank(status)) {
				// 升序
				if (status == 0) {
					iv.setImageResource(R.mipmap.sort_button_price_up);
					statusMap.put(iv, 1);
					hashMap.put("sortOrder", sort + ",asc");
					// 降序
				} else if (status == 1) {
					iv.setImageResource(R.mipmap.sort_button_price_down);
					statusMap.put(iv, 0);
					hashMap.put("sortOrder", sort + "," + "desc");
				}
			} else {
				iv.setImageResource(R.mipmap.sort_button_price_up);
				statusMap.put(iv, 1);
				hashMap.put("sortOrder", sort + "," + "asc");
			}
		}

		// Every tab change restarts paging at the first page.
		hashMap.put("curPageNO", "1");
	}
}
