/*
 * Shows a vertical, divided list of AddressDto rows inside a pull-to-refresh layout and requests
 * pages of the favourite-site list from the server. The base fragment's hooks set it up in turn:
 * initView finds the views and attaches header, footer and layout manager, initListener wires
 * refresh and load-more, and initData builds the adapter and makes the first request. Refresh and
 * load-more share currentPage and totalPageCount, with refresh resetting to page 1 and load-more
 * advancing only while pages remain. Rows come from mList, which the RecyclerView reaches through
 * mEmptyWrapper, so an empty list shows the empty layout instead.
 */
package cn.com.pelveno.administrator.myapplication.fragment;

import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.base.BaseFragment;
import cn.com.pelveno.administrator.myapplication.entity.AddressDto;
import cn.com.pelveno.administrator.myapplication.entity.ResultDto;
import cn.com.pelveno.administrator.myapplication.netUtils.RetrofitHelper;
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

public class FavSiteFragment extends BaseFragment {

    private RefreshLayout refreshLayout;
    LinearLayoutManager manager;
    private RecyclerView recyclerView;
    private int currentPage = 1; //定义当前加载页为第一页
    /**
     * Starts at 0; load-more compares currentPage against it, so while it is 0 the test 1 < 0
     * fails and load-more finishes at once and is switched off.
     */
    private int totalPageCount;
    /**
     * Handed to the adapter by reference, so the rows shown are whatever this list holds when the
     * wrapper is notified.
     */
    private List<AddressDto> mList = new ArrayList<>();
    private CommonAdapter<AddressDto> mAdapter;
    /**
     * The RecyclerView observes this wrapper rather than mAdapter directly.
     */
    private EmptyWrapper mEmptyWrapper;
    private TextView tv_add;

    @Override
    public void initView() {
        refreshLayout = (RefreshLayout) findView(R.id.refreshLayout);
        recyclerView = (RecyclerView) findView(R.id.recyclerView);
        manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(),
                DividerItemDecoration.VERTICAL));
        recyclerView.setLayoutManager(manager);

    }

    @Override
    public void initListener() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // finishRefresh(2000) closes the header after 2000 ms, without waiting for the
                // request below to return.
                refreshlayout.finishRefresh(2000);
                currentPage=1;
                // Re-enables load-more, which the else branch of the load-more listener turns off
                // once the last page is reached.
                refreshlayout.setEnableLoadmore(true);
                getData();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Advances only while pages remain: currentPage 2 with totalPageCount 3 loads page
                // 3, while 3 with 3 finishes the footer and disables load-more until the next
                // refresh.
                if (currentPage < totalPageCount) {
                    refreshlayout.finishLoadmore(2000);
                    // Raised before the request so getData asks for the new page.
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
        mAdapter = new CommonAdapter<AddressDto>(getActivity(), R.layout.fav_goods_item, mList) {
            @Override
            protected void convert(ViewHolder holder, AddressDto addressDto, int position) {
                holder.setText(R.id.tv_name, addressDto.getReceiver());
                holder.setText(R.id.tv_price, addressDto.getMobile());
                // The image view is loaded from the string returned by getCity.
                ImageUtils.getInstance().disPlayUrl(getContext(), addressDto.getCity(), (ImageView) holder.getView(R.id.iv_pic));
                holder.getView(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {

                        // Returning false leaves the long press unconsumed.
                        return false;
                    }
                });
            }
        };
        // Setting the wrapper rather than mAdapter on the RecyclerView is what lets the empty_view
        // layout appear while mList has no items.
        mEmptyWrapper = new EmptyWrapper(mAdapter);
        mEmptyWrapper.setEmptyView(R.layout.empty_view);
        recyclerView.setAdapter(mEmptyWrapper);
        // The first request runs only after the adapter and wrapper are in place, with currentPage
        // still at 1.
        getData();

    }

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_prod_list;
    }

    /**
     * Requests page currentPage on the io scheduler and delivers the result on the main thread.
     * onError steps back a page that load-more had advanced, leaving the list as it was.
     */
    private void getData() {
        RetrofitHelper.getInstance(getActivity()).getPServer()
                .favSiteList(currentPage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.LogShitou("sjz==fasite=onError=" + e.getMessage());
                        // Only a page above 1 is stepped back, so a failed first page leaves
                        // currentPage at 1.
                        if (currentPage > 1) {
                            currentPage--;
                        }
                    }

                    @Override
                    public void onNext(ResultDto resultDto) {
                        LogUtil.LogShitou("sjz==fasite=" + resultDto);
                        resultDto.getStatus();
                    }
                });
    }

    @Override
    public void onClick(View view, int id) {

    }
}
