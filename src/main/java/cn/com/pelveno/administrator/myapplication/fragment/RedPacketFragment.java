/*
 * Shows a paged list of platform coupons from the couponCenter service, and claims a coupon
 * through receiveCoupon when its row is tapped. The BaseFragment hooks split the setup. initView
 * finds the views and sets the header, footer, divider and layout manager, and initListener wires
 * refresh and load-more. initData builds the adapter and requests page 1, so it relies on
 * recyclerView being found in initView first. Every request goes through getData, which shares
 * currentPage, totalPageCount and mList: page 1 replaces the list, later pages append, and the
 * list is redrawn when a request completes.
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

public class RedPacketFragment extends BaseFragment {
    /**
     * The 1-based page sent to couponCenter. It is raised before a load-more request and lowered
     * again if that request fails.
     */
    private int currentPage = 1;
    /**
     * Stays 0 until the first successful response, so an early load-more only switches itself off.
     */
    private int totalPageCount;
    private RecyclerView recyclerView;
    private RefreshLayout refreshLayout;
    LinearLayoutManager manager;
    /**
     * Created with the field so the adapter can take it in initData. It is changed in place, never
     * replaced.
     */
    private List<CouponDto> mList = new ArrayList<>();
    private CommonAdapter<CouponDto> mAdapter;
    private EmptyWrapper mEmptyWrapper;

    private HashMap<String, String> map = new HashMap<>();

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_prod_list;
    }

    @Override
    public void initView() {
        refreshLayout = (RefreshLayout) findView(R.id.refreshLayout);
        recyclerView = (RecyclerView) findView(R.id.recyclerView);
        manager=new LinearLayoutManager(getActivity());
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
                // The indicator closes after 2000 ms whatever the response. The page resets to 1,
                // and load-more is switched back on in case the last page turned it off.
                refreshLayout.finishRefresh(2000);
                currentPage = 1;
                refreshLayout.setEnableLoadmore(true);
                getData();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // With totalPageCount 2, the first load-more asks for page 2. The next one finds 2
                // < 2 false, closes the footer and disables load-more until a refresh.
                if (currentPage < totalPageCount) {
                    refreshLayout.finishLoadmore(2000);
                    currentPage++;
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
            protected void convert(ViewHolder holder, final CouponDto bean, final int position) {
                // The discount, name and minimum spend come from the coupon. The images,
                // background and visible claim label are the same for every row.
                holder.setText(R.id.tv_available, "¥ " + bean.getOffPrice());
                holder.setText(R.id.tv_name, bean.getCouponName());
                holder.setText(R.id.tv_rule, "满" + bean.getFullPrice() + "使用");
                ((ImageView) holder.getView(R.id.iv_available)).setImageResource(R.mipmap.red_bg);
                ((ImageView) holder.getView(R.id.iv_coupon)).setImageResource(R.mipmap.rp_common);
                holder.getView(R.id.ll_coupon).setBackgroundColor(mContext.getResources().getColor(R.color.red));
                // mList.get(position) is the same item as bean.
                holder.setText(R.id.tv_date, "有效期至:" + DateTimeUtil.getDays(mList.get(position).getEndDate()));
                holder.getView(R.id.tv_get).setVisibility(View.VISIBLE);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Strips every ".0" from the id before claiming, so "12.0" becomes "12".
                        getCoupon(bean.getId().replace(".0", ""));
                    }
                });
            }
        };
        mEmptyWrapper = new EmptyWrapper(mAdapter);
        mEmptyWrapper.setEmptyView(R.layout.empty_view);
        recyclerView.setAdapter(mEmptyWrapper);
        // The first request asks for page 1, because currentPage starts at 1.
        getData();
    }

    /**
     * No view clicks are handled here. Row taps are wired inside the adapter.
     */
    @Override
    public void onClick(View v, int id) {

    }

    private void getData() {
        RetrofitHelper.getInstance(getActivity())
                .getPServer()
                .couponCenter("platform", currentPage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {
                        // Notifying in onCompleted covers both a list change and a response with
                        // another status, which leaves the list untouched. A failed request skips
                        // onCompleted, so nothing is redrawn.
                        mEmptyWrapper.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.LogShitou("sjz=onError=" + e.getMessage());
                        // Undoes the load-more increment, so the same page is asked for again next
                        // time. Page 1 is never lowered.
                        if (currentPage > 1) {
                            currentPage--;
                        }
                    }

                    @Override
                    public void onNext(ResultDto resultDto) {
                        LogUtil.LogShitou("sjz=onNext=" + resultDto);
                        // Other statuses are ignored without a message, unlike getCoupon, which
                        // shows the server's text.
                        if (resultDto.getStatus() == 1) {
                            PageSupportDto result = resultDto.getResult(PageSupportDto.class);
                            totalPageCount = result.getPageCount();
                            // Page 1 is a first load or a refresh, so the old coupons are dropped
                            // before the new page is added.
                            if (currentPage == 1) {
                                mList.clear();
                            }
                            List<CouponDto> couponDtos = result.getResultList(CouponDto.class);
                            if (AppUtils.isNotBlank(couponDtos)) {
                                mList.addAll(couponDtos);
                            }
                        }
                    }
                });
    }

    // 领取优惠券
    private void getCoupon(String id) {
        // Claims one coupon and reports the outcome in a toast. The list is not reloaded
        // afterwards, so the row stays as it was.
        RetrofitHelper.getInstance(getActivity())
                .getPServer()
                .receiveCoupon(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed claim is only logged, and the user sees no toast.
                        LogUtil.LogShitou("sjz=getRed=e=" + e.getMessage());
                    }

                    @Override
                    public void onNext(ResultDto resultDto) {
                        LogUtil.LogShitou("sjz=getRed=" + resultDto);
                        if (resultDto.getStatus() == 1) {
                            showToast("领取成功");
                        } else {
                            showToast(resultDto.getMsg());
                        }
                    }
                });
    }
}
