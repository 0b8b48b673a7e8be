/*
 * Shows the user's refund applications as a paged list with pull-to-refresh and load-more, fed by
 * the refundList request. mList is the shared data: getData appends each accepted page to it, or
 * replaces it when page 1 arrives, and the adapter built in initData draws it through an
 * EmptyWrapper that shows empty_view when it has no rows. currentPage and totalPageCount are
 * shared by the refresh and load-more listeners, onResume and getData, and together they decide
 * which page is asked for next. refreshLayout from initView must exist before onResume or the
 * listeners run, and mEmptyWrapper from initData must exist before any reply arrives.
 */
package cn.com.pelveno.administrator.myapplication.fragment;

import android.content.Intent;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.activity.RefundDetailActivity;
import cn.com.pelveno.administrator.myapplication.base.BaseFragment;
import cn.com.pelveno.administrator.myapplication.entity.PageSupportDto;
import cn.com.pelveno.administrator.myapplication.entity.RefundStatusDto;
import cn.com.pelveno.administrator.myapplication.entity.ResultDto;
import cn.com.pelveno.administrator.myapplication.netUtils.RetrofitHelper;
import cn.com.pelveno.administrator.myapplication.utils.AppUtils;
import cn.com.pelveno.administrator.myapplication.utils.DateTimeUtil;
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
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RefundFragment extends BaseFragment {
    private RefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private CommonAdapter<RefundStatusDto> mAdapter;
    private EmptyWrapper mEmptyWrapper;
    /**
     * Page number of the latest request, starting at 1; refresh and resume reset it to 1,
     * load-more raises it, and a failed later page lowers it again.
     */
    private int currentPage = 1;
    /**
     * Page count from the last accepted reply; it is 0 until then, so a load-more before the first
     * reply finds 1 < 0 false and turns load-more off.
     */
    private int totalPageCount;
    private List<RefundStatusDto> mList = new ArrayList<>();
    LinearLayoutManager manager;
    /**
     * Formats refund amounts with exactly two decimals, e.g. 12.5 becomes 12.50.
     */
    DecimalFormat df = new DecimalFormat("0.00");

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_prod_list;
    }

    public void initView() {
        refreshLayout = (RefreshLayout) findView(R.id.refreshLayout);
        recyclerView = (RecyclerView) findView(R.id.recyclerView);
        manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        recyclerView.setLayoutManager(manager);
    }

    public void initListener() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The indicator closes after a fixed 2000 ms delay, not when the reply comes.
                refreshlayout.finishRefresh(2000);
                currentPage = 1;
                // Load-more may have been switched off after the last page; refresh turns it back
                // on so paging can start again.
                refreshlayout.setEnableLoadmore(true);
                getData();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Asks for another page only while one remains: with totalPageCount 3, pages 2 and
                // 3 are fetched, and a further attempt at currentPage 3 disables load-more
                // instead.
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
        // The adapter is given mList, so getData only changes that list and notifies the wrapper;
        // the adapter is never rebuilt.
        mAdapter = new CommonAdapter<RefundStatusDto>(getActivity(), R.layout.return_prod_item, mList) {
            @Override
            protected void convert(ViewHolder holder, final RefundStatusDto refundDto, int i) {
                // Only applyState 3 shows completed; any other value, or a blank one, shows
                // processing.
                if (AppUtils.isNotBlank(refundDto.getApplyState())) {
                    if (refundDto.getApplyState() == 3) {
                        holder.setText(R.id.tv_status, "已完成");
                    } else {
                        holder.setText(R.id.tv_status, "处理中");
                    }
                } else {
                    holder.setText(R.id.tv_status, "处理中");
                }
                holder.setText(R.id.tv_agree, "查看详情");
                if (AppUtils.isBlank(refundDto.getProductImage())) {
                    holder.getView(R.id.iv_prod).setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.iv_prod).setVisibility(View.VISIBLE);
                    ImageUtils.getInstance().disPlayUrl(getActivity(), refundDto.getProductImage(), (ImageView) holder.getView(R.id.iv_prod));
                }
                // applyTime is turned into display text by DateTimeUtil and placed after the
                // application-time label.
                String str_time = DateTimeUtil.getSeconds(refundDto.getApplyTime());
                holder.setText(R.id.tv_numb, "订单号:" + refundDto.getSubNumber());
                holder.setText(R.id.tv_count, "申请时间：" + str_time);
                holder.setText(R.id.tv_name, refundDto.getProductName());
                // The amount goes through df and is shown in yuan, e.g. 88 gives 退款金额：88.00元.
                holder.setText(R.id.tv_total, "退款金额：" + df.format(refundDto.getRefundAmount()) + "元");
                holder.getView(R.id.ll_agree).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only seller states 1, 2 and 3 open the detail screen; any other state
                        // makes the click do nothing.
                        switch (refundDto.getSellerState()) {
                            case 1:
                            case 2:
                            case 3:
                                Intent it = new Intent(getActivity(), RefundDetailActivity.class);
                                // The refund id is passed as a string under the id key, e.g. 42
                                // becomes "42".
                                it.putExtra("id", refundDto.getRefundId() + "");
                                startAnimationActivity(it, true);
                                break;
                        }
                    }
                });
            }
        };
        // Wrapping lets empty_view appear when mList has no rows; notifications go to this
        // wrapper, not to mAdapter.
        mEmptyWrapper = new EmptyWrapper(mAdapter);
        mEmptyWrapper.setEmptyView(R.layout.empty_view);
        recyclerView.setAdapter(mEmptyWrapper);
    }

    /**
     * Empty handler; row clicks are handled by the listeners set in convert.
     */
    public void onClick(View view, int id) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches again on every resume, starting over from page 1.
        currentPage = 1;
        refreshLayout.setEnableLoadmore(true);
        getData();
    }

    private void getData() {
        // The requested page is kept so the callbacks can tell whether currentPage has moved on
        // through another refresh, resume or load-more before this reply arrives.
        final int page = currentPage;
        RetrofitHelper.getInstance(getActivity()).getPServer()
                .refundList(page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are logged, and a failed later page can be requested again.
                        LogUtil.LogShitou("sjz=return=err=" + e.getMessage());
                        // A failed page 3 that is still current leaves currentPage at 2, so the
                        // next load-more asks for 3 again; a failure of page 1, or of a request
                        // already passed over, changes nothing.
                        if (page > 1 && page == currentPage) {
                            currentPage--;
                        }
                    }

                    @Override
                    public void onNext(ResultDto response) {
                        LogUtil.LogShitou("sjz=return=onNext=" + response);
                        // Only a status 1 reply for the current page is used. Other responses
                        // change nothing on screen.
                        if (response.getStatus() == 1 && page == currentPage) {
                            PageSupportDto pageDto = response.getResult(PageSupportDto.class);
                            // The page count is taken from every accepted reply, so load-more's
                            // bound follows the latest total.
                            totalPageCount = pageDto.getPageCount();
                            // Page 1 replaces the list and later pages append to it; e.g. after
                            // pages 1 and 2 of 10 rows each, mList holds 20 rows until the next
                            // page 1 reply.
                            if (currentPage == 1) {
                                mList.clear();
                            }
                            List<RefundStatusDto> tempData = pageDto.getResultList(RefundStatusDto.class);
                            // A blank tempData adds nothing; after a page 1 reply the list is then
                            // empty and empty_view shows.
                            if (AppUtils.isNotBlank(tempData)) {
                                mList.addAll(tempData);
                            }
                            // The wrapper is notified, and it also decides whether empty_view or
                            // the rows are shown.
                            mEmptyWrapper.notifyDataSetChanged();
                        }
                    }
                });
    }
}
