/*
 * Shows the user's return and refund applications as a paged list with pull-to-refresh and
 * load-more, fed by the returnAndRefundList request. Refresh, resume and load-more set currentPage
 * and call getData, which requests that page on an IO thread and handles the reply on the main
 * thread. Each status 1 reply sets totalPageCount, replaces mList when currentPage is 1 or appends
 * to it otherwise, and notifies the EmptyWrapper built in initData. Rows show shop, product, type,
 * state, amount and count, and tapping them opens the detail, product or shop screen.
 * refreshLayout from initView and mEmptyWrapper from initData must exist before onResume and
 * before replies arrive.
 */
package cn.com.pelveno.administrator.myapplication.fragment;

import android.content.Intent;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.activity.ProductActivity;
import cn.com.pelveno.administrator.myapplication.activity.ReturnAndRefundDetailActivity;
import cn.com.pelveno.administrator.myapplication.activity.ShopIndexActivity;
import cn.com.pelveno.administrator.myapplication.base.BaseFragment;
import cn.com.pelveno.administrator.myapplication.entity.PageSupportDto;
import cn.com.pelveno.administrator.myapplication.entity.ResultDto;
import cn.com.pelveno.administrator.myapplication.entity.RetrunAndRefundDto;
import cn.com.pelveno.administrator.myapplication.netUtils.RetrofitHelper;
import cn.com.pelveno.administrator.myapplication.utils.AppUtils;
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

public class RetrunAndRefundFragment extends BaseFragment {
    private RefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private CommonAdapter<RetrunAndRefundDto> mAdapter;
    private EmptyWrapper mEmptyWrapper;
    /**
     * Page that getData requests; the callbacks read it again when the reply comes, so they act on
     * its value at that moment, not at request time.
     */
    private int currentPage = 1;
    /**
     * Set from each status 1 reply; it is 0 until the first one, so an early load-more finds 1 < 0
     * false and disables itself.
     */
    private int totalPageCount;
    private List<RetrunAndRefundDto> mList = new ArrayList<>();
    LinearLayoutManager manager;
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
                // Closes the refresh indicator after a fixed 2000 ms, whatever the request does.
                refreshlayout.finishRefresh(2000);
                currentPage = 1;
                // Load-more may have been turned off on the last page; refresh turns it on again.
                refreshlayout.setEnableLoadmore(true);
                getData();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // With totalPageCount 4 and currentPage 4, the else branch runs: the footer closes
                // and load-more stays disabled until a refresh or resume turns it on.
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
        // Binds each RetrunAndRefundDto in mList into return_prod_item, reading its fields
        // directly.
        mAdapter = new CommonAdapter<RetrunAndRefundDto>(getActivity(), R.layout.return_prod_item, mList) {
            @Override
            protected void convert(ViewHolder holder, final RetrunAndRefundDto refundDto, int i) {
                holder.setText(R.id.tvShop, refundDto.shopName)
                        .setText(R.id.tv_name, refundDto.productName);
                // applyType 1 shows refund only, 2 shows return and refund; other values set no
                // text.
                if (refundDto.applyType == 1) {
                    holder.setText(R.id.tvStatus, "仅退款");
                } else if (refundDto.applyType == 2) {
                    holder.setText(R.id.tvStatus, "退款退货");
                }
                // applyState maps 1 to awaiting seller, 2 to awaiting administrator, 3 to
                // completed and 4 to application withdrawn; other values set no text.
                if (refundDto.applyState == 1) {
                    holder.setText(R.id.tv_numb, "待卖家处理");
                } else if (refundDto.applyState == 2) {
                    holder.setText(R.id.tv_numb, "待管理员处理");
                } else if (refundDto.applyState == 3) {
                    holder.setText(R.id.tv_numb, "已完成");
                } else if (refundDto.applyState == 4) {
                    holder.setText(R.id.tv_numb, "撤销申请");
                }
                holder.setText(R.id.tv_agree, "查看详情");
                if (AppUtils.isBlank(refundDto.productImage)) {
                    holder.getView(R.id.iv_prod).setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.iv_prod).setVisibility(View.VISIBLE);
                    ImageUtils.getInstance().disPlayUrl(getActivity(), refundDto.productImage, (ImageView) holder.getView(R.id.iv_prod));
                }
                // A blank attribute clears tv_remark, so a reused view does not keep its previous
                // remark.
                if (AppUtils.isNotBlank(refundDto.attribute)) {
                    holder.setText(R.id.tv_remark, refundDto.attribute);
                } else {
                    holder.setText(R.id.tv_remark, "");
                }
                // refundAmount is joined as is after the yuan sign, with no rounding or fixed
                // decimals.
                holder.setText(R.id.tvPrice, "¥" + refundDto.refundAmount);
                // Item count with the piece suffix, e.g. goodsNum 2 gives 2件.
                holder.setText(R.id.tv_count, refundDto.goodsNum + "件");

                // Every row opens the detail screen whatever its state, passing refundId as a
                // string under the id key.
                holder.getView(R.id.ll_agree).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent it = new Intent(getActivity(), ReturnAndRefundDetailActivity.class);
                        it.putExtra("id", refundDto.refundId + "");
                        startAnimationActivity(it, true);
                    }
                });

                holder.getView(R.id.ll_commodity).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The product id is turned into text and ".0" is removed, so a value
                        // printing as 15.0 is passed as 15.
                        String id = String.valueOf(refundDto.getProdId()).replace(".0", "");
                        Intent intent = new Intent(getActivity(), ProductActivity.class);
                        intent.putExtra("id", id);
                        startActivity(intent);
                    }
                });
                holder.getView(R.id.tvShop).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The shop id gets the same conversion and is sent under the shopId key
                        // rather than id.
                        String shopId = String.valueOf(refundDto.getShopId()).replace(".0", "");
                        Intent it = new Intent(getActivity(), ShopIndexActivity.class);
                        it.putExtra("shopId", shopId);
                        startActivity(it);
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
        // Reloads from page 1 whenever the fragment resumes.
        currentPage = 1;
        refreshLayout.setEnableLoadmore(true);
        getData();
    }

    private void getData() {
        // The page number is read from currentPage when the request is built.
        RetrofitHelper.getInstance(getActivity()).getPServer()
                .returnAndRefundList(currentPage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are logged. The list is not touched, and a failed later page is
                        // stepped back so the next load-more requests it again.
                        LogUtil.LogShitou("sjz=return=err=" + e.getMessage());
                        // Any failure while currentPage is above 1 lowers it by one, e.g. a failed
                        // page 3 leaves 2.
                        if (currentPage > 1) {
                            currentPage--;
                        }
                    }

                    @Override
                    public void onNext(ResultDto response) {
                        LogUtil.LogShitou("sjz=return=onNext=" + response);
                        // Replies with any status other than 1 leave the list and page count
                        // unchanged.
                        if (response.getStatus() == 1) {
                            PageSupportDto pageDto = response.getResult(PageSupportDto.class);
                            // totalPageCount follows the latest reply and bounds the next
                            // load-more.
                            totalPageCount = pageDto.getPageCount();
                            // Page 1 replaces the list and later pages append to it, judged by
                            // currentPage when the reply arrives.
                            if (currentPage == 1) {
                                mList.clear();
                            }
                            List<RetrunAndRefundDto> tempData = pageDto.getResultList(RetrunAndRefundDto.class);
                            // A blank result list adds nothing, but the wrapper is still notified,
                            // so an empty first page shows empty_view.
                            if (AppUtils.isNotBlank(tempData)) {
                                mList.addAll(tempData);
                            }
                            mEmptyWrapper.notifyDataSetChanged();
                        }
                    }
                });
    }
}
