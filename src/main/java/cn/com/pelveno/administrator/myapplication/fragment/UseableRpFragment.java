/*
 * Shows the user's red packets with useStatus "1" as a paged list with pull-to-refresh and
 * load-more, using red packet row images. The refresh listeners move currentPage, and getData
 * sends that page through a reused request map and keeps the resulting Subscription. Replies for
 * page 1 replace mList while later pages append to it. getData and onDestroyView share
 * subscription, so a pending request can be dropped before a refresh or when the view is
 * destroyed.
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
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UseableRpFragment extends BaseFragment {
    private RecyclerView recyclerView;
    LinearLayoutManager manager;
    private RefreshLayout refreshLayout;
    private CommonAdapter<CouponDto> mAdapter;
    private EmptyWrapper mEmptyWrapper;
    /**
     * 1-based number of the page last requested; page 1 omits curPageNO.
     */
    private int currentPage = 1;
    /**
     * Stays 0 until a reply succeeds, so a load-more before the first page arrives just disables
     * itself.
     */
    private int totalPageCount;
    private List<CouponDto> mList = new ArrayList<>();
    /**
     * Cleared on every getData call so one page's curPageNO is not carried into a page-1 request.
     */
    private HashMap<String, String> map = new HashMap<>();
    /**
     * The most recent request from getData, unsubscribed before a page-1 request and in
     * onDestroyView.
     */
    private Subscription subscription;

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
                // Closes the header after a fixed 2000 ms delay, whenever the reply arrives.
                refreshLayout.finishRefresh(2000);
                currentPage = 1;
                // Turns load-more back on after the last-page branch of the load-more listener
                // switched it off.
                refreshLayout.setEnableLoadmore(true);
                getData();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Example: with totalPageCount 2, the first load-more fetches page 2, and the next
                // one, at currentPage 2, closes the footer and disables load-more.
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
        mAdapter = new CommonAdapter<CouponDto>(getActivity(), R.layout.redpacket_item_view, mList) {
            @Override
            protected void convert(ViewHolder holder, CouponDto bean, int position) {
                holder.setText(R.id.tv_available, "¥ " + bean.getOffPrice());
                holder.setText(R.id.tv_name, bean.getCouponName());
                // Shows only the full-price threshold here, while the off price goes in
                // tv_available.
                holder.setText(R.id.tv_rule, "满" + bean.getFullPrice() + "使用");
                ((ImageView) holder.getView(R.id.iv_available)).setImageResource(R.mipmap.red_bg);
                ((ImageView) holder.getView(R.id.iv_coupon)).setImageResource(R.mipmap.rp_common);
                holder.getView(R.id.ll_coupon).setBackgroundColor(mContext.getResources().getColor(R.color.red));
                // Reads the end date through mList.get(position), the same item the adapter passed
                // as bean.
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

    @Override
    public void onDestroyView() {
        // Unsubscribing stops a late reply from reaching callbacks that touch mList and
        // mEmptyWrapper after the view is gone; subscription is still null if getData never ran.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        super.onDestroyView();
    }

    private void getData() {
        map.clear();
        if (currentPage > 1) {
            map.put("curPageNO", currentPage + "");
        }
        map.put("useStatus", "1");
        // Page 1 drops a request still pending, so a late later page can't land after a refresh.
        if (currentPage == 1 && subscription != null) {
            subscription.unsubscribe();
        }
        subscription = RetrofitHelper.getInstance(getActivity()).getPServer().redpackList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {
                        // Redraws only on completion; an error ends the stream without
                        // onCompleted, so the rows stay unchanged.
                        mEmptyWrapper.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.LogShitou("sjz=onError=" + e.getMessage());
                        // Steps back past the failed page so the next load-more retries it; for
                        // example, a failed page 3 sets currentPage to 2.
                        if (currentPage > 1) {
                            currentPage--;
                        }
                    }

                    @Override
                    public void onNext(ResultDto o) {
                        LogUtil.LogShitou("sjz=onNext=" + o);
                        if (o.getStatus() == 1) {
                            PageSupportDto page = o.getResult(PageSupportDto.class);
                            // Refreshed from each successful reply, so the load-more limit follows
                            // the server's latest count.
                            totalPageCount = page.getPageCount();
                            // A page-1 reply replaces the rows, and later pages are appended after
                            // them.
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
