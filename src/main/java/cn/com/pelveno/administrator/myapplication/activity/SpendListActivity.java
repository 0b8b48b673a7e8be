/*
 * Shows the user's spending records as a paged list with pull-to-refresh and load-more. initView
 * sets up the RecyclerView and refresh layout, initListener attaches the paging listeners, and
 * initData builds the adapter and loads page 1; the last two use views found in initView. getData
 * requests currentPage, clears mList when that page is 1, appends the records and notifies the
 * EmptyWrapper, which shows an empty view when there are no rows. totalPageCount from each
 * response decides whether load-more asks for another page or turns itself off.
 */
package cn.com.pelveno.administrator.myapplication.activity;

import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.base.BaseActivity;
import cn.com.pelveno.administrator.myapplication.entity.PageSupportDto;
import cn.com.pelveno.administrator.myapplication.entity.ResultDto;
import cn.com.pelveno.administrator.myapplication.entity.SpendDto;
import cn.com.pelveno.administrator.myapplication.entity.SpendResultDto;
import cn.com.pelveno.administrator.myapplication.netUtils.RetrofitHelper;
import cn.com.pelveno.administrator.myapplication.utils.AppUtils;
import cn.com.pelveno.administrator.myapplication.utils.DateTimeUtil;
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

/**
 * 消费明细
 */
public class SpendListActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private RefreshLayout refreshLayout;
    private CommonAdapter<SpendDto> mAdapter;
    /**
     * Page number starting at 1; load-more raises it and a failed request lowers it again.
     */
    private int currentPage = 1;
    /**
     * Rows shared with mAdapter: getData clears and fills this list, then redraws through the
     * wrapper.
     */
    private List<SpendDto> mList = new ArrayList<>();
    private EmptyWrapper mEmptyWrapper;
    /**
     * Page count from the latest response; it is 0 before any response, so a load-more before then
     * just disables loading.
     */
    private int totalPageCount;
    LinearLayoutManager manager;


    @Override
    public void initView() {
        refreshLayout = (RefreshLayout) findView(R.id.refreshLayout);
        recyclerView = (RecyclerView) findView(R.id.recyclerView);
        manager = new LinearLayoutManager(this);
        //设置RecyclerView 布局
        manager.setOrientation(LinearLayoutManager.VERTICAL);

        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this).setSpinnerStyle(SpinnerStyle.Scale));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setLayoutManager(manager);
    }

    @Override
    public void initListener() {
        //刷新监听
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Ends the refresh animation after 2000 ms whether or not the request has
                // finished.
                refreshlayout.finishRefresh(2000);
                currentPage = 1;
                // Re-enables load-more, which the listener below turns off on the last page.
                refreshlayout.setEnableLoadmore(true);
                getData();
            }
        });
        //加载监听
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // For example, with page 2 of 3 page 3 is requested; at page 3 of 3 load-more is
                // turned off until the next refresh.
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
        setTitle("消费明细");
        // Each row shows the remark, the amount with "元" after it, and the date formatted by
        // DateTimeUtil.getSeconds.
        mAdapter = new CommonAdapter<SpendDto>(this, R.layout.spend_item, mList) {
            @Override
            protected void convert(ViewHolder holder, SpendDto record, int position) {
                holder.setText(R.id.tv_content, record.getRecordRemark());
                holder.setText(R.id.tv_money, record.getRecordMoney() + "元");
                String time = DateTimeUtil.getSeconds(record.getRecordDate());
                holder.setText(R.id.tv_time, time);
            }
        };
        // The wrapper is what the RecyclerView shows, so data changes are signalled to it rather
        // than to mAdapter.
        mEmptyWrapper = new EmptyWrapper<>(mAdapter);
        mEmptyWrapper.setEmptyView(R.layout.empty_view);
        recyclerView.setAdapter(mEmptyWrapper);
        getData();
    }

    private void getData() {
        RetrofitHelper.getInstance(this).getPServer().spendList(currentPage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed load-more steps back so the same page is requested again.
                        if (currentPage > 1) currentPage--;
                    }

                    @Override
                    public void onNext(ResultDto resultDto) {
                        LogUtil.LogShitou("sjz=onNext="+resultDto);
                        if (resultDto.getStatus() == 1) {
                            SpendResultDto spend = resultDto.getResult(SpendResultDto.class);
                            // Paging data sits under getRecharges in the result.
                            PageSupportDto page = spend.getRecharges();
                            totalPageCount = page.getPageCount();
                            // Page 1 replaces the rows, and later pages append to them.
                            if (currentPage == 1) {
                                mList.clear();
                            }
                            List<SpendDto> spendList = page.getResultList(SpendDto.class);
                            // A null or empty page adds nothing, and the existing rows remain.
                            if (AppUtils.isNotBlank(spendList)) mList.addAll(spendList);
                            mEmptyWrapper.notifyDataSetChanged();
                        }
                    }
                });
    }


    @Override
    public int getLayoutResID() {
        return R.layout.activity_spend_list;
    }

    /**
     * Overrides a click callback from a supertype; rows here have no click action.
     */
    @Override
    public void onClick(View view, int position) {

    }
}
