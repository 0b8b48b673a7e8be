/*
 * Lists ChargeDetailDto records labelled 申请提现 page by page in a pull-to-refresh list, filtered by
 * a status the caller passes to setParams. setParams stores the status and fetches at once, and
 * refresh and load-more repeat the request with that status and currentPage reset or advanced.
 * getData builds the query map, and a successful reply sets currentPage and totalPageCount from
 * its PageSupportDto. Page 1 replaces mList while later pages append to it, and the rows are
 * redrawn through mEmptyWrapper.
 */
package cn.com.pelveno.administrator.myapplication.fragment;

import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.base.BaseFragment;
import cn.com.pelveno.administrator.myapplication.entity.ChargeDetailDto;
import cn.com.pelveno.administrator.myapplication.entity.PageSupportDto;
import cn.com.pelveno.administrator.myapplication.entity.ResultDto;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GetCashListFragment extends BaseFragment {

    private RefreshLayout refreshLayout;
    LinearLayoutManager manager;
    private RecyclerView recyclerView;
    private int currentPage = 1; //定义当前加载页为第一页
    private int totalPageCount;
    private List<ChargeDetailDto> mList = new ArrayList<>();
    private CommonAdapter<ChargeDetailDto> mAdapter;
    private EmptyWrapper mEmptyWrapper;
    /**
     * Kept so that refresh and load-more repeat the request with the filter last passed to
     * setParams.
     */
    private int orderStatus;
    /**
     * A single query map reused by every request; getData clears it before filling it.
     */
    private Map<String, String> hashMap = new HashMap<>();

    /**
     * Fetches immediately with the current page. Call only after initData has created
     * mEmptyWrapper, because a successful reply notifies it; initData itself makes no request.
     */
    public void setParams(int status) {
        this.orderStatus = status;
        getData(orderStatus);
    }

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
                // Closes the header after 2000 ms, without waiting for the reply.
                refreshlayout.finishRefresh(2000);
                currentPage=1;
                refreshlayout.setEnableLoadmore(true);
                getData(orderStatus);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // With currentPage 2 and totalPageCount 3, page 3 is requested; with 3 and 3, the
                // footer finishes and load-more stays off until a refresh re-enables it.
                if (currentPage < totalPageCount) {
                    refreshlayout.finishLoadmore(2000);
                    currentPage++;
                    getData(orderStatus);
                } else {
                    refreshlayout.finishLoadmore();
                    refreshlayout.setEnableLoadmore(false);
                }
            }
        });
    }

    @Override
    public void initData() {
        mAdapter = new CommonAdapter<ChargeDetailDto>(getActivity(), R.layout.spend_item_view, mList) {
            @Override
            protected void convert(ViewHolder holder, ChargeDetailDto chargeDetailDto, int position) {
                holder.setText(R.id.tv_content, DateTimeUtil.getSeconds(chargeDetailDto.getAddTime()));
                holder.setText(R.id.tv_time, chargeDetailDto.getAmount() + "元");
                holder.setText(R.id.tv_num,"申请提现");
                String paymentState = "";
                // Any paymentState other than -1, 0 or 1 leaves tv_status blank.
                switch (chargeDetailDto.getPaymentState()) {
                    case -1:
                        paymentState = "已拒绝";
                        break;
                    case 0:
                        paymentState = "待审核";
                        break;
                    case 1:
                        paymentState = "已成功";
                        break;
                }
                holder.setText(R.id.tv_status, paymentState);
            }
        };
        mEmptyWrapper = new EmptyWrapper(mAdapter);
        mEmptyWrapper.setEmptyView(R.layout.empty_view);
        // No request here; the first fetch comes from setParams.
        recyclerView.setAdapter(mEmptyWrapper);


    }

    private void getData(int status) {
        // Cleared first so a state key from an earlier status does not remain when status is 5.
        hashMap.clear();
        // Records the page this call asked for, so onError can tell whether currentPage still
        // points at it.
        final int requestedPage = currentPage;
        // A currentPage of 1 or below is always sent as "1".
        if (currentPage > 1) {
            hashMap.put("curPageNO", currentPage + "");
        } else {
            hashMap.put("curPageNO", "1");
        }
        // status 5 sends no state filter
        if (status != 5) {
            hashMap.put("state", status + "");
        }
        RetrofitHelper.getInstance(getActivity()).getPServer()
                .getChargeDetaile(hashMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.LogShitou("sjz===getCash=e=" + e.getMessage());
                        // Steps back only if this call asked for a page above 1 and currentPage
                        // has not moved since. For example, a failed page 3 returns currentPage to
                        // 2, but a refresh that reset it to 1 in the meantime is left alone.
                        if (requestedPage > 1 && currentPage == requestedPage) {
                            currentPage = requestedPage - 1;
                        }
                    }

                    @Override
                    public void onNext(ResultDto resultDto) {
                        LogUtil.LogShitou("sjz===getCash=" + resultDto);
                        // Only status 1 changes anything; any other status leaves mList and both
                        // page counters as they were.
                        if (resultDto.getStatus() == 1) {
                            PageSupportDto pageSupportDto = resultDto.getResult(PageSupportDto.class);
                            // currentPage follows the page the server reports, not the page that
                            // was asked for.
                            currentPage = pageSupportDto.getCurrPage();
                            totalPageCount = pageSupportDto.getPageCount();
                            List<ChargeDetailDto> chargeDetailDtos = pageSupportDto.getResultList(ChargeDetailDto.class);
                            // Page 1 replaces the list, so a refresh shows fresh rows instead of
                            // appending them to the old ones.
                            if (currentPage == 1) {
                                mList.clear();
                            }
                            // When isNotBlank is false nothing is added, but the wrapper is still
                            // notified, so a first page with no rows shows the empty layout.
                            if (AppUtils.isNotBlank(chargeDetailDtos)) {
                                mList.addAll(chargeDetailDtos);
                            }
                            mEmptyWrapper.notifyDataSetChanged();
                        }

                    }
                });

    }

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_prod_list;
    }

    @Override
    public void onClick(View view, int id) {

    }
}
