/*
 * Shows the user's return requests as a paged list inside a pull-to-refresh layout. Resuming the
 * fragment or pulling down resets currentPage to 1 and calls getData, and pulling up advances
 * currentPage while it is below totalPageCount. getData fetches one page off the main thread and
 * handles the reply on the main thread. A reply for page 1 replaces mList, and any later page is
 * appended to it. The adapter reads mList directly, and an EmptyWrapper around it shows an empty
 * view when there are no rows.
 */
package cn.com.pelveno.administrator.myapplication.fragment;

import android.content.Intent;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.activity.ReturnDetailActivity;
import cn.com.pelveno.administrator.myapplication.activity.SelectLogisticsActivity;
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

public class RetrunFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private CommonAdapter<RefundStatusDto> mAdapter;
    private EmptyWrapper mEmptyWrapper;
    /**
     * One-based number of the page last requested; load-more raises it before the request and
     * onError lowers it again.
     */
    private int currentPage = 1;
    /**
     * Page count from the last successful reply; it stays 0 until one arrives, so load-more before
     * that only disables itself.
     */
    private int totalPageCount;
    private RefreshLayout refreshLayout;
    /**
     * The adapter is built over this same list, so clear and addAll here change what it shows once
     * the wrapper is notified.
     */
    private List<RefundStatusDto> mList = new ArrayList<>();
    LinearLayoutManager manager;
    /**
     * Formats refund amounts with two decimals, so 12.5 is shown as "12.50".
     */
    DecimalFormat df = new DecimalFormat("0.00");

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_prod_list;
    }

    @Override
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

    @Override
    public void initListener() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Closes the header after a fixed 2000 ms delay, whether or not the request has
                // answered by then.
                refreshlayout.finishRefresh(2000);
                currentPage = 1;
                // Load-more may have been switched off on the last page, so it is switched back on
                // for the new first page.
                refreshlayout.setEnableLoadmore(true);
                getData();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // With totalPageCount 3 and currentPage 3, the else branch runs and load-more is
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
    public void onClick(View v, int id) {

    }


    @Override
    public void initData() {
        mAdapter = new CommonAdapter<RefundStatusDto>(getActivity(), R.layout.return_item, mList) {
            @Override
            protected void convert(ViewHolder holder, final RefundStatusDto refundDto, final int position) {
                // Status text comes from applyState: 3 gives the completed text, 2 the
                // awaiting-review text, and any other value the in-progress text.
                if (AppUtils.isNotBlank(refundDto.getApplyState())) {
                    if (refundDto.getApplyState() == 3) {
                        holder.setText(R.id.tv_status, "已完成");
                    } else if (refundDto.getApplyState() == 2) {
                        holder.setText(R.id.tv_status, "等待平台审核");
                    } else {
                        holder.setText(R.id.tv_status, "处理中");
                    }
                } else {
                    holder.setText(R.id.tv_status, "处理中");
                    holder.getView(R.id.tv_return).setVisibility(View.GONE);
                }
                // The fill-in-logistics button is shown only when sellerState is 2, applyState is
                // not 3, returnType is 2 and goodsState is 0 or 1. Both branches set visibility
                // because recycled rows keep the previous row's state.
                if (refundDto.getSellerState() == 2 && refundDto.getApplyState() != 3 && refundDto.getReturnType() == 2 && (refundDto.getGoodsState() == 1 || refundDto.getGoodsState() == 0)) {
                    holder.getView(R.id.tv_return).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.tv_return).setVisibility(View.GONE);
                }

                holder.setText(R.id.tv_agree, "查看详情");
                // The image is hidden when there is no URL and made visible again otherwise, since
                // the row view may be reused.
                if (AppUtils.isBlank(refundDto.getProductImage())) {
                    holder.getView(R.id.iv_prod).setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.iv_prod).setVisibility(View.VISIBLE);
                    ImageUtils.getInstance().disPlayUrl(getActivity(), refundDto.getProductImage(), (ImageView) holder.getView(R.id.iv_prod));
                }
                holder.setText(R.id.tv_numb, "申请时间:" + DateTimeUtil.getSeconds(refundDto.getApplyTime()));
                holder.setText(R.id.tv_count, "退货数量：" + refundDto.getGoodsNum() + "件");
                holder.setText(R.id.tv_name, refundDto.getProductName());
                holder.setText(R.id.tv_total, "退款金额：" + df.format(refundDto.getRefundAmount()) + "元");
                holder.getView(R.id.tv_return).setOnClickListener(new View.OnClickListener() {//填写退货物流
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), SelectLogisticsActivity.class);
                        // The refund id is turned into a string with every ".0" removed, so a
                        // value printed as "15.0" is sent as "15".
                        intent.putExtra("id", (refundDto.getRefundId() + "").replace(".0", ""));
                        startAnimationActivity(intent, true);
                    }
                });
                holder.getView(R.id.ll_agree).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The detail screen opens only for seller states 1, 2 and 3; taps on other
                        // states do nothing.
                        switch (refundDto.getSellerState()) {
                            case 1:
                            case 2:
                            case 3:
                                Intent intent = new Intent(getActivity(), ReturnDetailActivity.class);
                                intent.putExtra("id", refundDto.getRefundId() + "");
                                startAnimationActivity(intent, true);
                                break;
                        }
                    }
                });
            }
        };
        // Data changes must be announced through this wrapper, as getData does, so that it can
        // switch between rows and the empty view.
        mEmptyWrapper = new EmptyWrapper<>(mAdapter);
        mEmptyWrapper.setEmptyView(R.layout.empty_view);
        recyclerView.setAdapter(mEmptyWrapper);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from page 1 on every resume, so rows reflect changes made on the detail or
        // logistics screens.
        currentPage = 1;
        refreshLayout.setEnableLoadmore(true);
        getData();
    }

    private void getData() {
        RetrofitHelper.getInstance(getActivity()).getPServer().returnList(currentPage).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResultDto>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                LogUtil.LogShitou("sjz=return=err=" + e.getMessage());
                // Undoes the load-more increment so that the next pull asks for the same page
                // again; for example, a failed page 2 sets currentPage back to 1. Page 1 is never
                // lowered.
                if (currentPage > 1) {
                    currentPage--;
                }
            }

            @Override
            public void onNext(ResultDto dto) {
                LogUtil.LogShitou("sjz=return=onNext=" + dto);
                // Any status other than 1 leaves both the list and totalPageCount unchanged.
                if (dto.getStatus() == 1) {
                    PageSupportDto result = dto.getResult(PageSupportDto.class);
                    totalPageCount = result.getPageCount();
                    // Only the first page replaces the old rows; every later page is appended
                    // below them.
                    if (currentPage == 1) {
                        mList.clear();
                    }
                    List<RefundStatusDto> resultList = result.getResultList(RefundStatusDto.class);
                    if (AppUtils.isNotBlank(resultList)) {
                        mList.addAll(resultList);
                    }
                    mEmptyWrapper.notifyDataSetChanged();
                }
            }
        });
    }
}
