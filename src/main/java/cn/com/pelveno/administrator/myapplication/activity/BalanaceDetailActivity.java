/*
 * Shows a paged list of account balance entries, each with a description, an amount in yuan and a
 * time, fetched by page number from accountBalance. initData builds the adapter and loads the
 * first page. Pull-to-refresh resets to page 1 and load-more steps up to totalPageCount. Each
 * successful response sets currentPage to the page number the server reports, replaces or extends
 * mList, and redraws the list.
 */
package cn.com.pelveno.administrator.myapplication.activity;

import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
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

public class BalanaceDetailActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private RefreshLayout refreshLayout;
    LinearLayoutManager manager;
    private CommonAdapter<SpendDto> mAdapter;
    private EmptyWrapper mEmptyWrapper;
    /**
     * Comes from the last successful response and stays 0 before it, so a load-more before then
     * turns loading off.
     */
    private int totalPageCount;
    /**
     * Pages count from 1. It is overwritten by the server's page number on each success.
     */
    private int currentPage = 1;
    private List<SpendDto> mList = new ArrayList<>();

    @Override
    public void initView() {
        refreshLayout = (RefreshLayout) findView(R.id.refreshLayout);
        recyclerView = (RecyclerView) findView(R.id.recyclerView);
        /**
         * 集成recycleview
         */
        manager = new LinearLayoutManager(this);
        manager.setOrientation(OrientationHelper.VERTICAL);
        /**
         * 集成smartrefresh
         */
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this).setSpinnerStyle(SpinnerStyle.Scale));
        // Draws a divider line between the rows of the vertical list.
        recyclerView.addItemDecoration(new DividerItemDecoration(this,DividerItemDecoration.VERTICAL));
        recyclerView.setLayoutManager(manager);
    }

    @Override
    public void initListener() {

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshlayout) {
                    // The header closes after a fixed two-second delay. Load-more is turned back
                    // on because reaching the last page earlier may have turned it off.
                    refreshlayout.finishRefresh(2000);
                    currentPage=1;
                    refreshlayout.setEnableLoadmore(true);
                    getData();
                }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(final RefreshLayout refreshlayout) {
                // For example, with totalPageCount 4 and currentPage 4, the footer closes at once
                // and load-more stays off until a refresh.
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
        setTitle("账户明细");
        mAdapter = new CommonAdapter<SpendDto>(this, R.layout.spend_item, mList) {
            @Override
            protected void convert(ViewHolder holder, SpendDto spendDto, int position) {
                holder.setText(R.id.tv_content, spendDto.getLogDesc());
                // The amount is shown as given, with "元" appended, for example "-20.0元".
                holder.setText(R.id.tv_money, spendDto.getAmount()+"元");
                holder.setText(R.id.tv_time, DateTimeUtil.getSeconds(spendDto.getAddTime()));
            }
        };
        mEmptyWrapper = new EmptyWrapper<SpendDto>(mAdapter);
        mEmptyWrapper.setEmptyView(R.layout.empty_view);
        recyclerView.setAdapter(mEmptyWrapper);

        // The first load starts only after the adapter is set, because onNext redraws through
        // mEmptyWrapper.
        getData();
    }

    private void getData() {

        // The page number is passed straight to the service call. The result is handled on the
        // main thread, where the list is changed.
        RetrofitHelper.getInstance(this).getPServer().accountBalance(currentPage).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResultDto>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                LogUtil.LogShitou("sjz=balance=e="+e.getMessage());
                // Undoes the load-more step, so a failed page is asked for again on the next
                // load-more; page 1 is never lowered.
                if (currentPage > 1) {
                    currentPage--;
                }
            }

            @Override
            public void onNext(ResultDto dto) {
                LogUtil.LogShitou("sjz=balance="+dto);
                if (dto.getStatus() == 1) {
                    // The page data sits two levels deep: the result becomes a SpendResultDto, and
                    // its getPdCashLogs holds the page count, the current page and the entries.
                    SpendResultDto mResultDto = dto
                            .getResult(SpendResultDto.class);
                    PageSupportDto mSpendDto = mResultDto
                            .getPdCashLogs();

                    totalPageCount = mSpendDto.getPageCount();
                    // The server's page number is taken as the current page. It decides whether
                    // the list is replaced (page 1) or extended.
                    currentPage = mSpendDto.getCurPageNO();
                    if (currentPage == 1) {
                        mList.clear();
                    }
                    List<SpendDto> tempList = mSpendDto
                            .getResultList(SpendDto.class);
                    if (AppUtils.isNotBlank(tempList)) {
                        mList.addAll(tempList);
                    }
                    // The list is redrawn only after a successful status. A failed or rejected
                    // request leaves the rows as they were.
                    mEmptyWrapper.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_spend_list;
    }

    @Override
    public void onClick(View v, int id) {

    }
}
