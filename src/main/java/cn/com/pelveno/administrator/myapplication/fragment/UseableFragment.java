/*
 * Shows the user's coupons with useStatus "1" as a paged list with pull-to-refresh and load-more.
 * The refresh listeners and getData share currentPage and totalPageCount. A refresh resets to page
 * 1, load-more moves ahead one page while pages remain, and getData sends that page in a reused
 * request map. A reply for page 1 replaces mList while later pages append to it, and the screen is
 * redrawn when the request completes.
 */
package cn.com.pelveno.administrator.myapplication.fragment;

import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.base.BaseFragment;
import cn.com.pelveno.administrator.myapplication.entity.CouponDto;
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

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UseableFragment extends BaseFragment {
    private RecyclerView recyclerView;
    LinearLayoutManager manager;
    private RefreshLayout refreshLayout;
    private CommonAdapter<CouponDto> mAdapter;
    private EmptyWrapper mEmptyWrapper;
    /**
     * 1-based number of the page last requested; page 1 is sent without a curPageNO parameter.
     */
    private int currentPage = 1;
    /**
     * Stays 0 until the first successful reply, so a load-more before then only disables
     * load-more.
     */
    private int totalPageCount;
    private List<CouponDto> mList = new ArrayList<>();
    /**
     * Reused for every request and cleared first in getData, so a curPageNO from an earlier page
     * never leaks into a page-1 request.
     */
    private HashMap<String, String> map = new HashMap<>();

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
            public void onRefresh(RefreshLayout refreshLayout) {
                // Ends the header animation after a fixed 2000 ms delay rather than when the reply
                // arrives.
                refreshLayout.finishRefresh(2000);
                currentPage = 1;
                // Turns load-more back on, since the last-page branch below switches it off.
                refreshLayout.setEnableLoadmore(true);
                getData();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Example: with totalPageCount 3, pages 2 and 3 load in turn; at currentPage 3 the
                // footer closes and load-more stays off until the next refresh.
                if (currentPage < totalPageCount) {
                    refreshLayout.finishLoadmore(2000);
                    currentPage = currentPage + 1;
                    getData();
                } else {
                    refreshLayout.finishLoadmore();
                    refreshLayout.setEnableLoadmore(false);
                }
            }
        });
    }

    @Override
    public void initData() {
        mAdapter = new CommonAdapter<CouponDto>(getActivity(), R.layout.coupon_view, mList) {
            @Override
            protected void convert(ViewHolder holder, CouponDto bean, int position) {
                holder.setText(R.id.tv_available, "¥ " + bean.getOffPrice());
                holder.setText(R.id.tv_name, bean.getCouponName());
                holder.setText(R.id.tv_rule, "满" + bean.getFullPrice() + "减" + bean.getOffPrice() + "元");
                ((ImageView) holder.getView(R.id.iv_coupon)).setImageResource(R.mipmap.common_coupon);
                holder.getView(R.id.ll_coupon).setBackgroundColor(mContext.getResources().getColor(R.color.blue));
                // Reads the end date through mList.get(position), the same item passed in as bean.
                holder.setText(R.id.tv_date, "有效期至:" + DateTimeUtil.getDays(mList.get(position).getEndDate()));
            }
        };
        mEmptyWrapper = new EmptyWrapper(mAdapter);
        mEmptyWrapper.setEmptyView(R.layout.empty_view);
        recyclerView.setAdapter(mEmptyWrapper);

        getData();
    }

    @Override
    public void onClick(View v, int id) {

    }

    private void getData() {
        map.clear();
        if (currentPage > 1) {
            map.put("curPageNO", currentPage + "");
        }
        map.put("useStatus", "1");
        RetrofitHelper.getInstance(getActivity()).getPServer().couponList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {
                        // The list is redrawn here rather than in onNext, so an error, which ends
                        // the stream without onCompleted, leaves the rows as they were.
                        mEmptyWrapper.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.LogShitou("sjz=onError=" + e.getMessage());
                        // Rolls back the failed page so the next load-more requests it again; for
                        // example, a failed page 2 resets currentPage to 1.
                        if (currentPage > 1) {
                            currentPage--;
                        }
                    }

                    @Override
                    public void onNext(ResultDto o) {
                        LogUtil.LogShitou("sjz=onNext=" + o);
                        if (o.getStatus() == 1) {
                            PageSupportDto page = o.getResult(PageSupportDto.class);
                            // Taken from each successful reply, so the load-more limit follows the
                            // server's latest count.
                            totalPageCount = page.getPageCount();
                            // Page 1 replaces the list, and any later page is appended after the
                            // rows already shown.
                            if (currentPage == 1) {
                                mList.clear();
                            }
                            List<CouponDto> pageList = page.getResultList(CouponDto.class);
                            if (AppUtils.isNotBlank(pageList)) {
                                mList.addAll(pageList);
                            }
                        }
                    }
                });
    }

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_prod_list;
    }
}
