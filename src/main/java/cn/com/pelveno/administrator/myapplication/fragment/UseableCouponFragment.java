/*
 * Shows the user's usable coupons in a checkable list and lets each one be selected or deselected
 * on the server. initData builds an adapter over mList, wraps it in an EmptyWrapper and loads the
 * list with a "NORMAL" coupon request. Each checkbox tap sends an add or remove request through
 * selectCoupon, and a successful reply replaces mList with the server's updated list. Rows are
 * drawn from the bean fields the server returns, so a checkbox shows selectSts rather than the tap
 * itself. The confirm button returns RESULT_OK to the hosting activity and closes it.
 */
package cn.com.pelveno.administrator.myapplication.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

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

//优惠券
public class UseableCouponFragment extends BaseFragment {
    private RecyclerView recyclerView;
    LinearLayoutManager manager;
    private RefreshLayout refreshLayout;
    private CommonAdapter<CouponBean> mAdapter;
    private EmptyWrapper mEmptyWrapper;
    /**
     * mAdapter holds this same instance, so every reload must change it with clear and addAll;
     * assigning a new list would leave the adapter drawing the old one.
     */
    private List<CouponBean> mList = new ArrayList<>();
    private TextView tv_confirm;

    @Override
    public void initView() {
        tv_confirm = (TextView) findView(R.id.tv_confirm);
        refreshLayout = (RefreshLayout) findView(R.id.refreshLayout);
        recyclerView = (RecyclerView) findView(R.id.recyclerView);

        manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);

        // Pull-to-refresh and load-more are both off, so the list loads once in initData and is
        // then reloaded only by selection replies.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadmore(false);

        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        recyclerView.setLayoutManager(manager);
    }

    @Override
    public void initListener() {
        // Relies on initView having run first, since tv_confirm is assigned there.
        tv_confirm.setOnClickListener(this);
    }

    @Override
    public void initData() {
        mAdapter = new CommonAdapter<CouponBean>(getActivity(), R.layout.coupon_item, mList) {
            @Override
            protected void convert(final ViewHolder holder, final CouponBean bean, int position) {
                holder.setText(R.id.tv_offprice, "满" + bean.getFullPrice() + "减" + bean.getOffPrice());
                String typeStr = "";
                String rule = "";
                if (bean.getCouponProvider().equalsIgnoreCase("shop")) {
                    typeStr = "优惠券";
                    holder.getView(R.id.tv_type).setBackgroundColor(Color.BLUE);
                }else {
                    typeStr = "红包券";
                    holder.getView(R.id.tv_type).setBackgroundColor(Color.RED);
                }

                // Case-insensitive: "shop" and "Product" map to the two restricted scopes, and any
                // other value, such as "ALL", falls to the store-wide text.
                if (bean.getCouponType().equalsIgnoreCase("shop")){
                    rule="限店铺";
                }else if (bean.getCouponType().equalsIgnoreCase("Product")){
                    rule="限商品";
                }else {
                    rule="全场通用";
                }
                holder.setText(R.id.tv_type, typeStr);
                holder.setText(R.id.tv_rule, "使用范围：" + rule);
                holder.setText(R.id.tv_date, "有效期至：" + DateTimeUtil.getSeconds(bean.getEndDate()));

                // Only a non-blank flag equal to "no", ignoring case, greys the row and hides its
                // checkbox so that coupon can't be tapped; a blank flag leaves the row selectable.
                if(AppUtils.isNotBlank(bean.getFlag()) && bean.getFlag().equalsIgnoreCase("no")){
                    holder.getView(R.id.ll_coupon).setBackgroundColor(mContext.getResources().getColor(R.color.hintColor));
                    holder.getView(R.id.check_box).setVisibility(View.GONE);
                }else {
                    holder.getView(R.id.ll_coupon).setBackgroundColor(mContext.getResources().getColor(R.color.white));
                    holder.getView(R.id.check_box).setVisibility(View.VISIBLE);
                }
                // Rows are recycled, so both branches set checked and selected explicitly; a
                // selectSts of 1 checks the box and every other value clears it.
                if (bean.getSelectSts()==1){
                    ((CheckBox) holder.getView(R.id.check_box)).setChecked(true);
                    ((CheckBox) holder.getView(R.id.check_box)).setSelected(true);
                }else {
                    ((CheckBox) holder.getView(R.id.check_box)).setChecked(false);
                    ((CheckBox) holder.getView(R.id.check_box)).setSelected(false);
                }
                // The click does not change bean.selectSts locally; the new state appears only
                // when a reply triggers a rebind.
                holder.getView(R.id.check_box).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String type = "";
                        // A selectSts of 0 asks the server to add the coupon to the selection; any
                        // other value asks it to remove the coupon.
                        if (bean.getSelectSts()==0){
                            type = "add";
                        }else {
                            type = "remove";
                        }
                        // Strips ".0" from the id, so a numeric id rendered as "123.0" is sent as
                        // "123".
                        selectCoupon(bean.getUserCouponId().replace(".0", ""),type);

                    }
                });

            }
        };
        // The wrapper shows empty_view while mList is empty, which is why list changes are
        // notified on mEmptyWrapper rather than on mAdapter.
        mEmptyWrapper = new EmptyWrapper(mAdapter);
        mEmptyWrapper.setEmptyView(R.layout.empty_view);
        recyclerView.setAdapter(mEmptyWrapper);

        getData();
    }

    @Override
    public void onClick(View v, int id) {
        switch (id) {
            case R.id.tv_confirm:
                // Returns RESULT_OK without an Intent, then closes the activity through
                // finishAnimationActivity.
                getActivity().setResult(Activity.RESULT_OK);
                finishAnimationActivity();
                break;
        }
    }

    private void getData() {
        RetrofitHelper.getInstance(getActivity()).getPServer().coupon("NORMAL")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed load only logs, so mList keeps whatever it held, which is
                        // nothing on the first load.
                        LogUtil.LogShitou("sjz=onError=" + e.getMessage());
                    }

                    @Override
                    public void onNext(ResultDto o) {
                        LogUtil.LogShitou("sjz=onNext=" + o);
                        // Any status other than 1 leaves mList and the screen unchanged; a status
                        // of 1 with a blank list clears the rows and shows the empty view.
                        if (o.getStatus() == 1) {
                            CouponListDto result = o.getResult(CouponListDto.class);
                            List<CouponBean> couponBeans = result.getUsableUserCouponList();
                            mList.clear();
                            if (AppUtils.isNotBlank(couponBeans)) {
                                mList.addAll(couponBeans);
                            }
                            mEmptyWrapper.notifyDataSetChanged();
                        }
                    }
                });
    }

    private void selectCoupon(String userCouponId,String type) {
        RetrofitHelper.getInstance(getActivity()).getPServer().couponSelect(userCouponId, type, "NORMAL")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.LogShitou("sjz=onError=selt=" + e.getMessage());
                        // Rebinding after a failed request sets a checkbox the tap already toggled
                        // back to the bean's unchanged selectSts.
                        mEmptyWrapper.notifyDataSetChanged();
                    }

                    @Override
                    public void onNext(ResultDto o) {
                        LogUtil.LogShitou("sjz=onNext=selt=" + o);
                        // The tap toggles the checkbox; every reply rebinds it from selectSts, and
                        // a successful one replaces mList entirely.
                        if (o.getStatus() == 1) {
                            CouponListDto result = o.getResult(CouponListDto.class);
                            List<CouponBean> couponBeans = result.getUsableUserCouponList();
                            mList.clear();
                            if (AppUtils.isNotBlank(couponBeans)) {
                                mList.addAll(couponBeans);
                            }
                        }
                        mEmptyWrapper.notifyDataSetChanged();
                    }
                });
    }

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_coupon;
    }
}
