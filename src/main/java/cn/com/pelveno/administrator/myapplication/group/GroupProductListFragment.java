/*
 * Shows a paged, pull-to-refresh list of group-buy items, each row with a name, group price and
 * image, and opens GroupProductActivity for the tapped item. setParams takes the request map and
 * fetches page 1. Pull-down resets to page 1, and pull-up advances currentPage while it is below
 * totalPageCount; all three go through getData. getData writes curPageNO into the map. The
 * response replaces currentPage and totalPageCount with the server's values, clears mList on page
 * 1 and appends the rows. The CommonAdapter was built on mList, so notifying the EmptyWrapper
 * around it is enough to redraw.
 */
package cn.com.pelveno.administrator.myapplication.group;

import android.content.Intent;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.base.BaseFragment;
import cn.com.pelveno.administrator.myapplication.entity.Group;
import cn.com.pelveno.administrator.myapplication.entity.GroupListDto;
import cn.com.pelveno.administrator.myapplication.entity.ResultDto;
import cn.com.pelveno.administrator.myapplication.netUtils.RetrofitHelper;
import cn.com.pelveno.administrator.myapplication.utils.AppUtils;
import cn.com.pelveno.administrator.myapplication.utils.ImageUtils;
import cn.com.pelveno.administrator.myapplication.utils.LogUtil;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.EmptyWrapper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 商品列表
 */
public class GroupProductListFragment extends BaseFragment {
	private RecyclerView recyclerView;
	private EmptyWrapper mEmptyWrapper;
	private CommonAdapter<Group> mAdapter;
	private RefreshLayout refreshLayout;
	/**
	 * Starts at 1. setParams and refresh set it back to 1, and each successful response overwrites
	 * it with the server's current page.
	 */
	private int currentPage = 1;// 当前页数
	/**
	 * Taken from each response. Until the first response it is 0, so load-more then finishes
	 * without fetching.
	 */
	private int totalPageCount;// 总页数
	LinearLayoutManager manager;
	private List<Group> mList = new ArrayList<Group>();
	private Map<String, String> paramMap = new HashMap<String, String>();

	@Override
	public int getLayoutResID() {
		return R.layout.fragment_prod_list;
	}

	/**
	 * The map is stored by reference, not copied, and a fetch of the first page starts at once.
	 */
	public void setParams(Map<String, String> param) {
		this.paramMap = param;
		currentPage = 1;
		getData();
	}

	@Override
	public void initView() {
		refreshLayout = (RefreshLayout) findView(R.id.refreshLayout);
		recyclerView = (RecyclerView) findView(R.id.recyclerView);
		manager = new LinearLayoutManager(getActivity());
		manager.setOrientation(OrientationHelper.VERTICAL);
		refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));// 下拉刷新样式
		refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));// 上拉加载样式

		recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
		recyclerView.setLayoutManager(manager);
	}

	@Override
	public void onClick(View view, int action) {
	}

	@Override
	public void initListener() {
		/**下拉刷新监听**/
		refreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout refreshlayout) {
				// finishRefresh(2000) closes the header after 2000 ms, whenever the response
				// arrives.
				refreshlayout.finishRefresh(2000);
				currentPage = 1;
				// Turns load-more back on, since the last-page branch below may have turned it
				// off.
				refreshlayout.setEnableLoadmore(true);
				getData();
			}
		});
		/**上拉加载监听**/
		refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
			@Override
			public void onLoadmore(RefreshLayout refreshlayout) {
				// Example: with totalPageCount 3, currentPage 2 fetches page 3. At page 3 the
				// footer closes and load-more stays off until the next refresh.
				if (currentPage < totalPageCount) {
					refreshlayout.finishLoadmore(2000);
					currentPage++;
					getData();
				} else {
					refreshlayout.finishLoadmore();
					refreshlayout.setEnableLoadmore(false);
				}
			}
		});
	}

	@Override
	public void initData() {
		mAdapter = new CommonAdapter<Group>(getActivity(), R.layout.integral_shop_productlist_item_view, mList) {
			@Override
			protected void convert(ViewHolder holder, final Group prodDto, int position) {
				// Example: a group price of 12.5 shows as ¥12.50, and a blank price leaves only
				// the "团购价: " label.
				DecimalFormat format = new DecimalFormat("0.00");
				String price = AppUtils.isNotBlank(prodDto.getGroupPrice()) ? "\u00A5" + format.format(prodDto.getGroupPrice()) : "";
				holder.setText(R.id.tvName, prodDto.getGroupName());
				holder.setText(R.id.tvIntegral, "团购价: " + price);
				// The cash field from the shared row layout is hidden for group items.
				holder.getView(R.id.tvCash).setVisibility(View.GONE);
				ImageUtils.getInstance().disPlayUrl(getActivity(), prodDto.getGroupImage(), (ImageView) holder.getView(R.id.ivProdPic));
				holder.itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(), GroupProductActivity.class);
						// The id is turned into a string and every ".0" is removed, so a numeric
						// 123.0 is sent as "123".
						intent.putExtra("id", (prodDto.getId() + "").replace(".0", ""));
						startActivity(intent);
					}
				});
			}

		};
		// EmptyWrapper wraps the adapter so the empty_view layout shows when mList has no items.
		mEmptyWrapper = new EmptyWrapper<>(mAdapter);
		mEmptyWrapper.setEmptyView(R.layout.empty_view);
		recyclerView.setAdapter(mEmptyWrapper);
	}

	/**
	 * 获取数据
	 */
	public void getData() {
		// With no parameters yet, nothing is requested, so setParams must run first.
		if (AppUtils.isBlank(paramMap)) {
			return;
		}
		// The page number is written into the caller's map, so every holder of that map sees it
		// change.
		if (currentPage > 1) {
			paramMap.put("curPageNO", currentPage + "");
		} else {
			paramMap.put("curPageNO", "1");
		}

		RetrofitHelper.getInstance(getActivity()).getPServer().groupList(paramMap).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResultDto>() {
					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {
						// Errors are logged, and a page that load-more had advanced is stepped back. The
						// list stays unchanged.
						LogUtil.LogShitou("sjz=group=e=" + e.getMessage());
						if (currentPage > 1) {
							currentPage--;
						}
					}

					@Override
					public void onNext(ResultDto dto) {
						LogUtil.LogShitou("sjz=group=" + dto);
						if (dto.getStatus() == 1) {
							GroupListDto result = dto.getResult(GroupListDto.class);
							if (AppUtils.isNotBlank(result)) {
								// The server's values replace the local counters, so later
								// load-more steps start from the page the server reports.
								currentPage = result.getCurrPage();
								totalPageCount = result.getPageCount();
								List<Group> resultList = result.getResultList();
								// Page 1 replaces the list and later pages append to it. A blank
								// result list on page 1 leaves the list empty.
								if (currentPage == 1) {
									mList.clear();
								}
								if (AppUtils.isNotBlank(resultList)) {
									mList.addAll(resultList);
								}
								// Notifying the wrapper rather than mAdapter keeps the empty view
								// in step with mList.
								mEmptyWrapper.notifyDataSetChanged();
							}
						}
					}
				});
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

}
