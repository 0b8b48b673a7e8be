/*
 * Shows the withdrawal history as a paged list with pull-to-refresh and load-more. currentPage and
 * totalPageCount are shared between the two refresh listeners and getData. Refresh resets the page
 * to 1, load-more advances it, and getData sends it to withdrawList. The response overwrites both
 * counters; page 1 replaces msList and any other page is appended to it. EmptyWrapper wraps the
 * adapter so an empty list shows the empty view, and a failed request steps the page back so the
 * same page is requested again.
 */
package cn.com.pelveno.administrator.myapplication.distribution;

import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.base.BaseActivity;
import cn.com.pelveno.administrator.myapplication.entity.PdCashLogsDto;
import cn.com.pelveno.administrator.myapplication.entity.ResultDto;
import cn.com.pelveno.administrator.myapplication.entity.SpendDetailDto;
import cn.com.pelveno.administrator.myapplication.netUtils.RetrofitHelper;
import cn.com.pelveno.administrator.myapplication.utils.AppUtils;
import cn.com.pelveno.administrator.myapplication.utils.DateTimeUtil;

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

public class HistoryOfGetCashActivity extends BaseActivity {
    LinearLayoutManager manager;
    private RefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * One-based page number. It is advanced before the request is sent and stepped back if that
     * request fails.
     */
    private int currentPage = 1;
    /**
     * Stays 0 until the first successful response. A load-more before then compares 1 < 0, which
     * is false, so loading more gets disabled.
     */
    private int totalPageCount;
    /**
     * Backing list handed to mAdapter. It is changed in place, never replaced, so the adapter
     * always sees the current rows.
     */
    private List<SpendDetailDto> msList = new ArrayList<>();
    private CommonAdapter<SpendDetailDto> mAdapter;
    /**
     * Notifications go to this wrapper, not to mAdapter, so it can choose between the empty view
     * and the rows.
     */
    private EmptyWrapper mEmptyWrapper;

    @Override
    public void initView() {
        refreshLayout = (RefreshLayout) findView(R.id.refreshLayout);
        recyclerView = (RecyclerView) findView(R.id.recyclerView);
        manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this).setSpinnerStyle(SpinnerStyle.Scale));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setLayoutManager(manager);
    }

    @Override
    public void initListener() {

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Closes the refresh header after 2000 ms whether or not the request has finished.
                refreshlayout.finishRefresh(2000);
                currentPage = 1;
                // Turns load-more back on, because reaching the last page switches it off.
                refreshlayout.setEnableLoadmore(true);
                getData();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // For example, on page 2 of 3, 2 < 3 holds, so page 3 is requested. On page 3, 3 <
                // 3 fails, so the footer closes and load-more is switched off until the next
                // refresh.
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
        setTitle("提现记录");
        // Binds each record to a row of spend_item_view: the amount with the yuan suffix, the
        // remark, and the date formatted by DateTimeUtil.getDays.
        mAdapter = new CommonAdapter<SpendDetailDto>(this, R.layout.spend_item_view, msList) {
            @Override
            protected void convert(ViewHolder holder, SpendDetailDto record, int position) {
                String time = DateTimeUtil.getDays(record.getRecordDate());
                holder.setText(R.id.tv_num, record.getRecordMoney() + "元");
                holder.setText(R.id.tv_time, record.getRecordRemark());
                holder.setText(R.id.tv_content, time);
            }
        };
        mEmptyWrapper = new EmptyWrapper<>(mAdapter);
        mEmptyWrapper.setEmptyView(R.layout.empty_view);
        // The wrapper, not the bare adapter, is attached so the empty view can appear.
        recyclerView.setAdapter(mEmptyWrapper);
        getData();
    }

    private void getData() {
        RetrofitHelper.getInstance(this).getPServer().withdrawList(currentPage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Undoes the optimistic increment. For example, a failed load of page 3
                        // returns currentPage to 2, so the next load-more asks for page 3 again;
                        // page 1 is never decremented.
                        if (currentPage > 1) currentPage--;
                    }

                    @Override
                    public void onNext(ResultDto dto) {
                        if (dto.getStatus() == 1) {
                            PdCashLogsDto result = dto.getResult(PdCashLogsDto.class);
                            // The server's page numbers override the local ones, keeping both
                            // counters in step with what was actually returned.
                            currentPage = result.getCurrPage();
                            totalPageCount = result.getPageCount();
                            // Page 1 comes from a refresh or the first load, so it replaces the
                            // old rows instead of adding to them.
                            if (currentPage == 1) {
                                msList.clear();
                            }
                            List<SpendDetailDto> resultList = result.getResultList();
                            // Only appends when AppUtils reports the returned list as not blank.
                            if (AppUtils.isNotBlank(resultList))
                                msList.addAll(resultList);
                            mEmptyWrapper.notifyDataSetChanged();
                        } else {
                            // Same rollback as onError, so a rejected page is requested again on
                            // the next load-more.
                            if (currentPage > 1) currentPage--;
                            showToast(dto.getMsg());
                        }
                    }
                });
    }

    @Override
    public void onClick(View v, int id) {

    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_common_list;
    }
}
