/*
 * Lists ChargeDetailDto recharge records, labelled 在线充值, page by page in a pull-to-refresh list
 * filtered by the status passed to setParams. Tapping an unpaid row opens ChoosePayModeActivity
 * with that record's amount and number. setParams stores the status and fetches at once, while
 * refresh and load-more repeat the request with currentPage reset or advanced. A successful reply
 * sets currentPage and totalPageCount from its PageSupportDto, replaces mList on page 1, appends
 * on later pages, and notifies mEmptyWrapper.
 */
package cn.com.pelveno.administrator.myapplication.fragment;

import android.content.Intent;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.activity.ChoosePayModeActivity;
import cn.com.pelveno.administrator.myapplication.base.BaseFragment;
import cn.com.pelveno.administrator.myapplication.entity.ChargeDetailDto;
import cn.com.pelveno.administrator.myapplication.entity.PageSupportDto;
import cn.com.pelveno.administrator.myapplication.entity.PrepayChargeResultDto;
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

public class GetChargeListFragment extends BaseFragment {

    private RefreshLayout refreshLayout;
    LinearLayoutManager manager;
    private RecyclerView recyclerView;
    private int currentPage = 1; //定义当前加载页为第一页
    private int totalPageCount;
    private List<ChargeDetailDto> mList = new ArrayList<>();
    private CommonAdapter<ChargeDetailDto> mAdapter;
    private EmptyWrapper mEmptyWrapper;
    /**
     * Kept so that refresh and load-more reuse the filter last passed to setParams.
     */
    private int orderStatus;
    /**
     * A single query map shared by every request; getData clears it before each use.
     */
    private Map<String, String> hashMap = new HashMap<>();

    /**
     * Starts a request right away. A successful reply notifies mEmptyWrapper, which only initData
     * creates, so call this after initData.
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
                // The header closes after 2000 ms, whether or not the reply has arrived.
                refreshlayout.finishRefresh(2000);
                // Refresh restarts from page 1 and turns load-more back on after the last page may
                // have disabled it.
                currentPage=1;
                refreshlayout.setEnableLoadmore(true);
                getData(orderStatus);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Example: currentPage 1 with totalPageCount 2 requests page 2, while 2 with 2
                // finishes the footer and switches load-more off.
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
                holder.setText(R.id.tv_time, chargeDetailDto.getAmount()+"元");
                holder.setText(R.id.tv_num, "在线充值");
                String paymentState = "";
                // Only 0 and 1 have labels; any other paymentState leaves tv_status blank.
                switch (chargeDetailDto.getPaymentState()) {
                    case 0:
                        paymentState = "未支付";
                        break;
                    case 1:
                        paymentState = "已支付";
                        break;
                }
                holder.setText(R.id.tv_status, paymentState);

                // A listener is set on every bind, replacing the one a recycled row held, and it
                // captures this row's chargeDetailDto.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only rows in state 0 start a payment. The amount and sn are copied into
                        // a PrepayChargeResultDto, which is sent along with the flag "prepay".
                        if (chargeDetailDto.getPaymentState() == 0) {
                            PrepayChargeResultDto prepayChargeResultDto = new PrepayChargeResultDto();
                            Intent intent = new Intent(getActivity(), ChoosePayModeActivity.class);
                            intent.putExtra("flag", "prepay");
                            prepayChargeResultDto.setAmount(chargeDetailDto.getAmount());
                            prepayChargeResultDto.setSubNumber(chargeDetailDto.getSn());
                            intent.putExtra("prepayDto", prepayChargeResultDto);
                            startAnimationActivity(intent, true);
                        }

                    }
                });
            }
        };
        mEmptyWrapper = new EmptyWrapper(mAdapter);
        mEmptyWrapper.setEmptyView(R.layout.empty_view);
        // No request is made here; setParams triggers the first fetch.
        recyclerView.setAdapter(mEmptyWrapper);

    }

    private void getData(int status) {
        // Cleared so that a state key from a previous call is gone when status is 5.
        hashMap.clear();
        // Any currentPage of 1 or below is sent as "1".
        if (currentPage > 1) {
            hashMap.put("curPageNO", currentPage + "");
        } else {
            hashMap.put("curPageNO", "1");
        }
        // Status 5 sends no state key, so the request is not filtered by state.
        if(status!=5){
            hashMap.put("state", status + "");
        }
        RetrofitHelper.getInstance(getActivity()).getPServer()
                .rechargeDetaile(hashMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.LogShitou("sjz==charge=e=" + e.getMessage());
                        // Steps back whenever currentPage is above 1, so a failed page 3 leaves it
                        // at 2 even if currentPage changed after this request began.
                        if (currentPage > 1) {
                            currentPage--;
                        }
                    }

                    @Override
                    public void onNext(ResultDto resultDto) {
                        LogUtil.LogShitou("sjz==PrepayGetCash=charge=" + resultDto);
                        // Other statuses leave mList and the page counters untouched.
                        if (resultDto.getStatus() == 1) {
                            PageSupportDto pageSupportDto = resultDto.getResult(PageSupportDto.class);
                            // currentPage takes the page the server reports, which the next
                            // load-more advances from.
                            currentPage = pageSupportDto.getCurrPage();
                            totalPageCount = pageSupportDto.getPageCount();
                            List<ChargeDetailDto> chargeDetailDtos = pageSupportDto.getResultList(ChargeDetailDto.class);
                            // Page 1 clears the list first, so a refresh replaces the rows instead
                            // of adding to them.
                            if (currentPage == 1) {
                                mList.clear();
                            }
                            // An empty result adds nothing but still notifies, so an empty first
                            // page shows the empty layout.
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
