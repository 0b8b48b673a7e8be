/*
 * Shows a paged list of shop coupons that the user can claim, with pull-to-refresh and load-more.
 * initView sets up the layout manager and the refresh header and footer. initListener turns
 * refresh and load-more gestures into page changes, each followed by getData, and initData builds
 * the adapter over mList and loads the first page. getData and its callbacks share currentPage,
 * totalPageCount and mList: a successful page 1 replaces the list, later pages append to it, and
 * the wrapper is redrawn when the request completes. Tapping a row calls getCoupon to claim that
 * coupon and reports the outcome in a toast.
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

public class CouponFragment extends BaseFragment {
    private RefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private CommonAdapter<CouponDto> mAdapter;
    private EmptyWrapper mEmptyWrapper;
    LinearLayoutManager manager;
    /**
     * Page index sent to couponCenter, starting at 1; the listeners move it before each request,
     * and onError rolls back a failed increment.
     */
    private int currentPage = 1;
    private List<CouponDto> mList = new ArrayList<>();
    /**
     * Page count from the last successful response. It stays 0 until one arrives, so a load-more
     * before that goes straight to the else branch and disables further loading.
     */
    private int totalPageCount;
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
                // Closes the refresh animation after 2000 ms, whether or not the request has
                // answered by then.
                refreshLayout.finishRefresh(2000);
                // Restarts from the first page and re-enables load-more, which the load-more
                // listener switches off once the last page is reached.
                currentPage = 1;
                refreshLayout.setEnableLoadmore(true);
                getData();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Example: with totalPageCount 3, pages 2 and 3 are requested; at currentPage 3
                // the else branch stops the spinner and disables load-more until the next refresh.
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
        // Rows bind directly to mList, so getData changes that list in place and only the wrapper
        // has to be notified.
        mAdapter = new CommonAdapter<CouponDto>(getActivity(), R.layout.coupon_view, mList) {

            @Override
            protected void convert(ViewHolder holder, final CouponDto bean, int i) {
                holder.setText(R.id.tv_available, "¥ " + bean.getOffPrice());
                holder.setText(R.id.tv_name, bean.getShopName());
                // Rule text built from fullPrice and offPrice; for example, full 100 and off 10
                // gives 满100减10元.
                holder.setText(R.id.tv_rule, "满" + bean.getFullPrice() + "减" + bean.getOffPrice() + "元");
                ((ImageView) holder.getView(R.id.iv_coupon)).setImageResource(R.mipmap.common_coupon);
                holder.getView(R.id.ll_coupon).setBackgroundColor(mContext.getResources().getColor(R.color.blue));
                holder.setText(R.id.tv_date, "有效期至:" + DateTimeUtil.getDays(mList.get(i).getEndDate()));
                holder.getView(R.id.tv_get).setVisibility(View.VISIBLE);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Every ".0" in the id string is removed before claiming, so an id
                        // delivered as "12.0" is sent as "12".
                        getCoupon(bean.getId().replace(".0", ""));
                    }
                });
            }
        };
        // EmptyWrapper shows empty_view while mList has no items. It is the adapter set on the
        // RecyclerView, so redraws must go through it.
        mEmptyWrapper = new EmptyWrapper(mAdapter);
        mEmptyWrapper.setEmptyView(R.layout.empty_view);
        recyclerView.setAdapter(mEmptyWrapper);
        getData();
    }

    private void getData() {
        // Requests the shop coupon-center page on an IO thread and delivers the callbacks on the
        // main thread, where mList and the adapter can be touched.
        RetrofitHelper.getInstance(getActivity()).getPServer().couponCenter("shop", currentPage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {
                        // Redraws only after the stream completes; an error skips this and leaves
                        // the shown rows as they were.
                        mEmptyWrapper.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.LogShitou("sjz=onError=" + e.getMessage());
                        // Undoes the page increment made by onLoadmore, so the next load-more asks
                        // for the same page again; for example, a failed page 2 resets currentPage
                        // to 1.
                        if (currentPage > 1) {
                            currentPage--;
                        }
                    }

                    @Override
                    public void onNext(ResultDto result) {
                        LogUtil.LogShitou("sjz=onNext=" + result);
                        if (result.getStatus() == 1) {
                            PageSupportDto pageSupportDto = result.getResult(PageSupportDto.class);
                            // Recorded on every successful page so that onLoadmore knows when to
                            // stop.
                            totalPageCount = pageSupportDto.getPageCount();
                            // Page 1, from the initial load or a refresh, replaces the list; later
                            // pages append to it.
                            if (currentPage == 1) {
                                mList.clear();
                            }
                            List<CouponDto> couponBeanList = pageSupportDto.getResultList(CouponDto.class);
                            if (AppUtils.isNotBlank(couponBeanList)) {
                                mList.addAll(couponBeanList);
                            }
                        }
                    }
                });
    }

    private void getCoupon(String couponId) {
        // Claims one coupon. A status of 1 shows a success toast, any other status shows the
        // server's message, and a network error is only logged.
        RetrofitHelper.getInstance(getActivity()).getPServer().receiveCoupon(couponId)

                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.LogShitou("sjz=getCoupon=e=" + e.getMessage());
                    }

                    @Override
                    public void onNext(ResultDto result) {
                        LogUtil.LogShitou("sjz=getCoupon=" + result);
                        if (result.getStatus() == 1) {
                            showToast("领取成功");
                        } else {
                            showToast(result.getMsg());
                        }
                    }
                });
    }

    @Override
    public void onClick(View view, int id) {

    }

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_prod_list;
    }

}
