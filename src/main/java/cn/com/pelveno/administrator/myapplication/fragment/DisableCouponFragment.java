/*
 * Shows the user's disabled coupons as a read-only list that loads once. initView turns off both
 * refresh and load-more, so the only request is the getData call at the end of initData. getData
 * queries the coupon endpoint with "NORMAL", takes the disabled-coupon list from the response and
 * replaces mList with it, then redraws through the empty-view wrapper. The adapter renders each
 * CouponBean with its provider, scope and expiry, and chooses the background from its flag.
 */
package cn.com.pelveno.administrator.myapplication.fragment;

import android.graphics.Color;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.base.BaseFragment;
import cn.com.pelveno.administrator.myapplication.entity.CouponBean;
import cn.com.pelveno.administrator.myapplication.entity.CouponListDto;
import cn.com.pelveno.administrator.myapplication.entity.ResultDto;
import cn.com.pelveno.administrator.myapplication.netUtils.RetrofitHelper;
import cn.com.pelveno.administrator.myapplication.utils.AppUtils;
import cn.com.pelveno.administrator.myapplication.utils.DateTimeUtil;
import cn.com.pelveno.administrator.myapplication.utils.LogUtil;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.EmptyWrapper;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DisableCouponFragment extends BaseFragment {
    private RefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private CommonAdapter<CouponBean> mAdapter;
    private EmptyWrapper mEmptyWrapper;
    LinearLayoutManager manager;

    /**
     * Backing list shared by the adapter and getData; each successful response replaces its
     * contents entirely.
     */
    private List<CouponBean> mList = new ArrayList<>();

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
        // Both gestures are disabled, so no gesture reloads the list after initData.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadmore(false);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        recyclerView.setLayoutManager(manager);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {
        mAdapter = new CommonAdapter<CouponBean>(getActivity(), R.layout.coupon_item, mList) {

            @Override
            protected void convert(ViewHolder holder, CouponBean bean, int position) {
                // Rule text from fullPrice and offPrice, without a trailing unit; for example,
                // full 100 and off 10 gives 满100减10.
                holder.setText(R.id.tv_offprice, "满" + bean.getFullPrice() + "减" + bean.getOffPrice());

                String couponProvider = "";
                // A provider of "shop", in any case, gets the coupon label on blue; every other
                // provider gets the red-envelope label on red.
                if (bean.getCouponProvider().equalsIgnoreCase("shop")) {
                    couponProvider = "优惠券";
                    holder.getView(R.id.tv_type).setBackgroundColor(Color.BLUE);
                } else {
                    couponProvider = "红包券";
                    holder.getView(R.id.tv_type).setBackgroundColor(Color.RED);
                }
                String couponType = "";
                // Scope: "shop" reads as shop-only, "Product" as product-only, and any other value
                // as valid store-wide; both comparisons ignore case.
                if (bean.getCouponType().equalsIgnoreCase("shop")) {
                    couponType = "限店铺";
                } else if (bean.getCouponType().equalsIgnoreCase("Product")) {
                    couponType = "限商品";
                } else {
                    couponType = "全场通用";
                }
                holder.setText(R.id.tv_type, couponProvider);
                holder.setText(R.id.tv_rule, "使用范围：" + couponType);
                holder.setText(R.id.tv_date, "有效期至：" + DateTimeUtil.getSeconds(bean.getEndDate()));
                // The checkbox is hidden because this list is only for viewing.
                holder.getView(R.id.check_box).setVisibility(View.GONE);
                // Only a flag of "no", ignoring case, greys the card with hintColor; a blank flag
                // or any other value leaves it white.
                if (AppUtils.isNotBlank(bean.getFlag()) && bean.getFlag().equalsIgnoreCase("no")) {
                    holder.getView(R.id.ll_coupon).setBackgroundColor(mContext.getResources().getColor(R.color.hintColor));
                } else {
                    holder.getView(R.id.ll_coupon).setBackgroundColor(mContext.getResources().getColor(R.color.white));
                }
            }
        };
        mEmptyWrapper = new EmptyWrapper(mAdapter);
        mEmptyWrapper.setEmptyView(R.layout.empty_view);
        recyclerView.setAdapter(mEmptyWrapper);
        // Single load: nothing else in this class calls getData.
        getData();
    }

    @Override
    public void onClick(View view, int id) {

    }

    private void getData() {
        // Fetches with "NORMAL" on an IO thread and handles the reply on the main thread.
        RetrofitHelper.getInstance(getActivity()).getPServer().coupon("NORMAL")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only logged; the list and any empty view stay as they were.
                        LogUtil.LogShitou("sjz=onError=" + e.getMessage());
                    }

                    @Override
                    public void onNext(ResultDto result) {
                        LogUtil.LogShitou("sjz=onNext=" + result);
                        if (result.getStatus() == 1) {
                            CouponListDto couponListDto = result.getResult(CouponListDto.class);
                            List<CouponBean> disableUserCouponList = couponListDto.getDisableUserCouponList();
                            // The list is cleared only on status 1, so a rejected response keeps
                            // the previous rows. The cleared list then takes disableUserCouponList
                            // if it has entries.
                            mList.clear();
                            if (AppUtils.isNotBlank(disableUserCouponList)) {
                                mList.addAll(disableUserCouponList);
                            }
                            // Notified here rather than in onCompleted, and on the wrapper, so the
                            // empty view appears when the disabled list is empty.
                            mEmptyWrapper.notifyDataSetChanged();
                        }
                    }
                });
    }

}
