/*
 * Shows the user's integral orders as a paged list with pull-to-refresh and load-more, and lets
 * each row cancel an order, confirm its receipt, or delete it. findOrderList sends the page in
 * currentPage with a fixed page size. It then copies the server's current page and page count back
 * into currentPage and totalPageCount, which the refresh and load-more listeners read to choose
 * the next request. Rows are drawn by a CommonAdapter over mList, wrapped in an EmptyWrapper that
 * the RecyclerView actually uses, so every change to mList is followed by notifying the wrapper.
 * Row buttons open a TipDialog held in tip. Only its sure button runs cancelOrder, confirmOrder or
 * deleteOrder, which on success change the order in place and redraw.
 */
package cn.com.pelveno.administrator.myapplication.integralshop;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.base.BaseActivity;
import cn.com.pelveno.administrator.myapplication.entity.IntegralOrderDto;
import cn.com.pelveno.administrator.myapplication.entity.IntegralOrderItemDto;
import cn.com.pelveno.administrator.myapplication.entity.PageSupportDto;
import cn.com.pelveno.administrator.myapplication.entity.ResultDto;
import cn.com.pelveno.administrator.myapplication.netUtils.RetrofitHelper;
import cn.com.pelveno.administrator.myapplication.utils.AppUtils;
import cn.com.pelveno.administrator.myapplication.utils.LogUtil;
import cn.com.pelveno.administrator.myapplication.utils.TipDialog;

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

/**
 * 积分订单页面
 */
public class IntegralOrderActivity extends BaseActivity {
    /**
     * Page last requested or reported by the server; it starts at 1 and is replaced by
     * pd.getCurrPage() on each successful response.
     */
    private int currentPage = 1;
    /**
     * Page count from the last successful response. It is 0 before the first one, so a load-more
     * before then fails the check 1 < 0 and turns load-more off.
     */
    private int totalPageCount;
    private RefreshLayout refreshLayout;
    LinearLayoutManager manager;
    private RecyclerView recyclerView;
    /**
     * Backing list handed to mAdapter; it is cleared and appended in place, so the adapter keeps
     * seeing the same instance.
     */
    private List<IntegralOrderDto> mList = new ArrayList<>();
    /**
     * Request parameters, cleared at the start of both findOrderList and deleteOrder, so neither
     * call carries the other's entries.
     */
    private Map<String, String> hashMap = new HashMap<>();
    /**
     * The adapter actually set on the RecyclerView; it shows R.layout.empty_view while mList is
     * empty and otherwise delegates to mAdapter.
     */
    private EmptyWrapper mEmptyWrapper;
    private CommonAdapter<IntegralOrderDto> mAdapter;
    private Context context;
    /**
     * Dialog for the most recent row action; each dialog listener sets it back to null after any
     * click.
     */
    TipDialog tip;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_common_list;
    }

    @Override
    public void initView() {
        refreshLayout = (RefreshLayout) findView(R.id.refreshLayout);
        recyclerView = (RecyclerView) findView(R.id.recyclerView);
        manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this).setSpinnerStyle(SpinnerStyle.Scale));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setLayoutManager(manager);
        // Kept for the row listeners, where this would refer to an anonymous listener instead of
        // the activity.
        context = this;
    }

    @Override
    public void initListener() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refresh) {
                // The header closes after 2000 ms whatever the request returns. The page is reset
                // to 1 so that onNext clears mList before adding results.
                refresh.finishRefresh(2000);
                currentPage = 1;
                // Load-more is switched back on because reaching the last page turns it off.
                refresh.setEnableLoadmore(true);//打开加载更多功能
                findOrderList();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refresh) {
                // Example: with currentPage 2 and totalPageCount 3, the page becomes 3 and is
                // fetched. At 3 of 3 the footer closes at once and load-more stays off until the
                // next refresh.
                if (currentPage < totalPageCount) {
                    refresh.finishLoadmore(2000);
                    ++currentPage;
                    findOrderList();
                } else {
                    refresh.finishLoadmore();
                    refresh.setEnableLoadmore(false);//禁止加载更多功能
                }
            }
        });
    }

    @Override
    public void initData() {
        setTitle("积分订单");
        // convert runs for each row as it is bound, reading the order at that position in mList.
        mAdapter = new CommonAdapter<IntegralOrderDto>(this, R.layout.integral_order_list_item, mList) {
            @Override
            protected void convert(ViewHolder holder, IntegralOrderDto prodDto, int position) {
                String status = "", btnTxt = "";
                // Status 0 is submitted, 1 shipped, 2 completed and 3 cancelled; any other value
                // leaves both labels empty.
                switch (prodDto.getOrderStatus()) {
                    case 0:
                        status = "已提交";
                        btnTxt = "已提交";
                        break;
                    case 1:
                        status = "已发货";
                        btnTxt = "确认收货";
                        break;
                    case 2:
                        status = "已完成";
                        btnTxt = "订单已完结";
                        break;
                    case 3:
                        status = "已取消";
                        btnTxt = "订单已取消";
                        break;
                    default:
                        break;
                }
                holder.setText(R.id.tv_status, status);
                holder.setText(R.id.tv_btn, btnTxt);
                // Only the first entry of getOrderItemDtos() is shown, so each order reaching this
                // row needs at least one item.
                final IntegralOrderItemDto dto = prodDto.getOrderItemDtos().get(0);
                holder.setText(R.id.tv_number, prodDto.getOrderSn());
                holder.setText(R.id.tv_prodname, dto.getProdName());
                holder.setText(R.id.tv_integral, "积分:" + dto.getExchangeIntegral());
                holder.setText(R.id.tv_num, "数量:" + dto.getBasketCount());
                // The total shown is the order's own integral total, not one computed from the
                // item's integral and count.
                holder.setText(R.id.tv_integral_total, prodDto.getIntegralTotal() +"");
                holder.getView(R.id.tv_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The button's action depends on status: 0 offers cancellation and 1
                        // offers confirming receipt. Statuses 2 and 3 do nothing on click.
                        if (prodDto.getOrderStatus() == 0) {
                            tip = null;
                            if (tip == null) {
                                tip = new TipDialog(context, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (v.getId() == R.id.dialog_btn_sure) {
                                            // cancelOrder only starts the request; its result
                                            // arrives later on the main thread and updates the row
                                            // then.
                                            cancelOrder(prodDto);
                                            tip.dismiss();
                                        }
                                        tip = null;
                                    }
                                });
                                tip.setMessage("是否取消订单？");
                                tip.showTextViewMessage();
                                tip.show();
                            }
                        }
                        if (prodDto.getOrderStatus() == 1) {
                            tip = null;
                            if (tip == null) {
                                tip = new TipDialog(context, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (v.getId() == R.id.dialog_btn_sure) {
                                            confirmOrder(prodDto);
                                            tip.dismiss();
                                        }
                                        tip = null;
                                    }
                                });
                            }
                            tip.setMessage("是否确认收货？");
                            tip.showTextViewMessage();
                            tip.show();
                        }
                    }
                });
                holder.getView(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Orders with status 0 or 1 are refused with a toast; any other status
                        // goes on to the delete dialog.
                        if (prodDto.getOrderStatus() == 0 || prodDto.getOrderStatus() == 1) {
                            showToast("正在交易中的订单不能删除！");
                            return;
                        }
                        tip = null;
                        if (tip == null) {
                            tip = new TipDialog(context, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (v.getId() == R.id.dialog_btn_sure) {
                                        deleteOrder(prodDto, position);
                                        tip.dismiss();
                                    }
                                    tip = null;
                                }
                            });
                            tip.setMessage("是否删除订单？");
                            tip.showTextViewMessage();
                            tip.show();
                        }
                    }
                });
                // The tapped order is passed whole under "dto"; IntegralOrderDetailActivity reads
                // it back with getSerializableExtra.
                holder.itemView.setOnClickListener(v -> startAnimationActivity(
                        new Intent(context, IntegralOrderDetailActivity.class).putExtra("dto", prodDto), true));
                holder.getView(R.id.iv_img).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, IntegralProductActivity.class);
                        // The product id is turned into text and ".0" is removed, so an id that
                        // prints as 12.0 is sent as "12" under "id", which IntegralProductActivity
                        // reads.
                        intent.putExtra("id", (dto.getProdId() + "").replace(".0", ""));
                        startAnimationActivity(intent, true);
                    }
                });
            }

        };
        // The wrapper must be the RecyclerView's adapter for the empty view to appear, which is
        // why later updates notify mEmptyWrapper rather than mAdapter.
        mEmptyWrapper = new EmptyWrapper(mAdapter);
        mEmptyWrapper.setEmptyView(R.layout.empty_view);
        recyclerView.setAdapter(mEmptyWrapper);
        // First load, using the starting currentPage of 1.
        findOrderList();
    }

    @Override
    public void onClick(View v, int id) {
    }

    /**
     * Requests one page of at most 10 orders. Any currentPage of 1 or less is sent as "1".
     */
    private void findOrderList() {
        hashMap.clear();
        if (currentPage > 1) {
            hashMap.put("curPageNO", currentPage + "");
        } else {
            hashMap.put("curPageNO", "1");
        }
        hashMap.put("pageSize", "10");
        RetrofitHelper.getInstance(this).getPServer().integralOrderList(hashMap).
                subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are only logged. The list keeps its current content, and a
                        // failed load-more steps the page back so the same page is asked again.
                        LogUtil.LogShitou("sjz==integralOrder=e=" + e.getMessage());
                        if (currentPage > 1) {
                            --currentPage;
                        }
                    }

                    @Override
                    public void onNext(ResultDto resultDto) {
                        LogUtil.LogShitou("sjz==integralOrder=" + resultDto);
                        // Status 1 means success; any other status leaves mList and both page
                        // counters unchanged.
                        if (resultDto.getStatus() == 1) {
                            PageSupportDto pd = resultDto.getResult(PageSupportDto.class);
                            // The server's page numbers replace the local ones, so the next
                            // load-more check uses what was actually returned.
                            currentPage = pd.getCurrPage();
                            totalPageCount = pd.getPageCount();
                            List<IntegralOrderDto> infoList = pd.getResultList(IntegralOrderDto.class);
                            // Page 1 replaces the list, so a refresh does not duplicate rows.
                            // Later pages are appended when AppUtils.isNotBlank accepts infoList,
                            // and the list is redrawn either way.
                            if (currentPage == 1) {
                                mList.clear();
                            }
                            if (AppUtils.isNotBlank(infoList)) {
                                mList.addAll(infoList);
                            }
                            mEmptyWrapper.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * 确认收货
     */
    private void confirmOrder(final IntegralOrderDto dto) {
        // Sends the order number as both request arguments. On success the row is set to status 2
        // locally and redrawn, showing the completed labels without reloading the list. A
        // non-success status shows the server's message, and a network error shows nothing.
        RetrofitHelper.getInstance(this).getServer().integralOrderReceive(dto.getOrderSn(), dto.getOrderSn())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(ResultDto resultDto) {
                        if (resultDto.getStatus() == 1) {
                            showToast("确认收货成功!");
                            dto.setOrderStatus(2);
                            mEmptyWrapper.notifyDataSetChanged();
                        } else {
                            showToast(resultDto.getMsg());
                        }
                    }
                });
    }

    /**
     * 取消订单
     */
    private void cancelOrder(final IntegralOrderDto prodDto) {
        // Sends the order number as both request arguments. On success the order is set to status
        // 3 locally, so its button reads as cancelled and its delete button is no longer refused.
        // A non-success status shows the server's message, and a network error shows nothing.
        RetrofitHelper.getInstance(this).getServer().integralOrderCancle(prodDto.getOrderSn(), prodDto.getOrderSn())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(ResultDto resultDto) {
                        if (resultDto.getStatus() == 1) {
                            showToast("取消订单成功!");
                            prodDto.setOrderStatus(3);
                            mEmptyWrapper.notifyDataSetChanged();
                        } else {
                            showToast(resultDto.getMsg());
                        }
                    }
                });
    }

    /**
     * 删除已取消或已完成订单
     */
    private void deleteOrder(final IntegralOrderDto prodDto, final int position) {
        hashMap.clear();
        hashMap.put("orderSn", prodDto.getOrderSn());
        // On success the order is taken out of mList and the wrapper redrawn, which shows the
        // empty view if it was the last row. A non-success status shows the server's message, and
        // a network error shows nothing.
        RetrofitHelper.getInstance(this).getServer().integralOrderDel(prodDto.getOrderSn(), prodDto.getOrderSn()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(ResultDto resultDto) {
                        if (resultDto.getStatus() == 1) {
                            showToast("删除订单成功!");
                            // Removes this order from the list.
                            mList.remove(prodDto);
                            mEmptyWrapper.notifyDataSetChanged();
                        } else {
                            showToast(resultDto.getMsg());
                        }
                    }
                });
    }

}
