/*
 * Shows a paged magazine list with pull-to-refresh and load-more. currentPage, totalPageCount and
 * mList are shared by the refresh listener, the load-more listener and getData. Each getData call
 * fetches one page: page 1 replaces the list, later pages append to it, and each successful
 * response updates totalPageCount. A failed or rejected later page moves currentPage back so the
 * next load-more asks for that page again. initData needs the recyclerView from initView and loads
 * the first page.
 */
package cn.com.pelveno.administrator.myapplication.fragment;

import android.content.Intent;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.activity.MagazineDetailActivity;
import cn.com.pelveno.administrator.myapplication.base.BaseFragment;
import cn.com.pelveno.administrator.myapplication.entity.MagazineDto;
import cn.com.pelveno.administrator.myapplication.entity.PageSupportDto;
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

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MagazineFragment extends BaseFragment
{
	private RefreshLayout refreshLayout;
	private RecyclerView recyclerView;
	LinearLayoutManager manager;
	private CommonAdapter<MagazineDto> mAdapter;
	private EmptyWrapper mEmptyWrapper;
	private int currentPage = 1;
	private int totalPageCount;
	private List<MagazineDto> mList = new ArrayList<>();

	@Override public void initView()
	{
		refreshLayout = (RefreshLayout) findView(R.id.refreshLayout);
		recyclerView = (RecyclerView) findView(R.id.recyclerView);
		manager = new LinearLayoutManager(getActivity());
		manager.setOrientation(LinearLayoutManager.VERTICAL);
		refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
		refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));
		recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
		recyclerView.setLayoutManager(manager);
	}

	@Override public void initListener()
	{
		refreshLayout.setOnRefreshListener(new OnRefreshListener()
		{
			@Override public void onRefresh(RefreshLayout refreshlayout)
			{
				// The spinner is told to close 2000 ms later, whatever the response does. The page
				// is reset to 1, and load-more is re-enabled because reaching the last page turns
				// it off.
				refreshlayout.finishRefresh(2000);
				currentPage =1;
				refreshlayout.setEnableLoadmore(true);
				getData();
			}
		});
		refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener()
		{
			@Override public void onLoadmore(RefreshLayout refreshlayout)
			{
				// totalPageCount is 0 until the first successful response, so load-more stops at
				// once before then. Example: with totalPageCount 3, page 3 is requested from
				// currentPage 2, and the next pull hits the else branch.
				if (currentPage < totalPageCount)
				{
					refreshlayout.finishLoadmore(2000);
					currentPage++;
					getData();
				}
				else
				{
					refreshlayout.finishLoadmore();
					refreshlayout.setEnableLoadmore(false);
				}
			}
		});

	}

	@Override public void initData()
	{
		mAdapter = new CommonAdapter<MagazineDto>(getActivity(), R.layout.item_magazine, mList)
		{
			@Override protected void convert(ViewHolder holder, MagazineDto bean, int position)
			{
				holder.setText(R.id.mTitle,bean.getName());
				holder.setText(R.id.mName,bean.getSummary());
				ImageUtils.getInstance().disPlayUrl(getActivity(), bean.getPic(), (ImageView)holder.getView(R.id.mPic));
				holder.setText(R.id.mPicTitle,bean.getIntro());

				// The click opens the detail screen, passing this item's id under the "id" extra.
				holder.itemView.setOnClickListener(new View.OnClickListener()
				{
					@Override public void onClick(View v)
					{
						Intent intent = new Intent(getActivity(), MagazineDetailActivity.class);
						intent.putExtra("id",bean.getId());
						startAnimationActivity(intent,false);
					}
				});

			}
		};
		// The adapter is wrapped so that empty_view appears while mList has no items.
		// Notifications go through the wrapper.
		mEmptyWrapper = new EmptyWrapper<>(mAdapter);
		mEmptyWrapper.setEmptyView(R.layout.empty_view);
		recyclerView.setAdapter(mEmptyWrapper);
		getData();
	}

	@Override public void onClick(View view, int id)
	{

	}

	@Override public int getLayoutResID()
	{
		return R.layout.fragment_magazine;
	}

	private void getData()
	{
		// The requested page is captured because currentPage can change before the response
		// arrives, for example when a refresh resets it to 1.
		final int page = currentPage;
		RetrofitHelper.getInstance(getActivity()).getServer()
			.magazineList(page)
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(new Observer<ResultDto>()
			{
				@Override public void onCompleted()
				{
					// Runs only after a normal completion, not after onError, so the list is
					// redrawn once per successful request.
					mEmptyWrapper.notifyDataSetChanged();
				}

				@Override public void onError(Throwable e)
				{
					//网络链接异常时会返回例外
					LogUtil.LogShitou("sjz=onError=" + e.getMessage());
					// Example: page 3 fails while currentPage is still 3, so currentPage becomes 2
					// and the next load-more asks for page 3 again. Page 1 is never rolled back,
					// and a refresh that has already reset currentPage is left alone.
					if (page > 1 && currentPage == page)
					{
						currentPage--;
					}
				}

				@Override public void onNext(ResultDto o)
				{
					//服务器正确返回数据
					LogUtil.LogShitou("sjz=onNext=" + o);
					// A later page that answers after a refresh is left out.
					if (page > currentPage)
					{
						return;
					}
					if (o.getStatus() == 1)
					{
						PageSupportDto data = o.getResult(PageSupportDto.class);
						totalPageCount = data.getPageCount();
						// Page 1 clears the list first, so a refresh replaces the old items
						// instead of appending to them.
						if (page == 1)
						{
							mList.clear();
						}
						List<MagazineDto> resultList = data.getResultList(MagazineDto.class);
						if(AppUtils.isNotBlank(resultList)){
							mList.addAll(resultList);
						}

					}
					else if (page > 1 && currentPage == page)
					{
						currentPage--;
					}
				}
			});

	}
}
