/*
 * Shows the user's orders as a paged list with pull-to-refresh and load-more, and runs the actions
 * each order row offers. getData fetches one page for the current status filter into mList. mList
 * backs a CommonAdapter wrapped in an EmptyWrapper, and every later change to mList is followed by
 * notifyDataSetChanged on the wrapper. Each row's red and gray buttons go through
 * doMeasureRedButton or doMeasureGrayButton by order status, and from there to operationOrder,
 * deleteOrder or another screen. The network handlers then update the row at its position in mList
 * or remove it. setParams, and becoming visible to the user, both start a fetch.
 */
package cn.com.pelveno.administrator.myapplication.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.activity.ChoosePayModeActivity;
import cn.com.pelveno.administrator.myapplication.activity.CommentsListActivity;
import cn.com.pelveno.administrator.myapplication.activity.LogisticsActivity;
import cn.com.pelveno.administrator.myapplication.activity.OrderDetailsActivity;
import cn.com.pelveno.administrator.myapplication.activity.ReturnActivity;
import cn.com.pelveno.administrator.myapplication.activity.ShopIndexActivity;
import cn.com.pelveno.administrator.myapplication.base.BaseFragment;
import cn.com.pelveno.administrator.myapplication.entity.DeliveryDto;
import cn.com.pelveno.administrator.myapplication.entity.OderItemDto;
import cn.com.pelveno.administrator.myapplication.entity.OrderDto;
import cn.com.pelveno.administrator.myapplication.entity.OrderLogisticsDto;
import cn.com.pelveno.administrator.myapplication.entity.PageSupportDto;
import cn.com.pelveno.administrator.myapplication.entity.ResultDto;
import cn.com.pelveno.administrator.myapplication.entity.SubmitOrderDto;
import cn.com.pelveno.administrator.myapplication.netUtils.Constants;
import cn.com.pelveno.administrator.myapplication.netUtils.RetrofitHelper;
import cn.com.pelveno.administrator.myapplication.utils.AppUtils;
import cn.com.pelveno.administrator.myapplication.utils.ImageUtils;
import cn.com.pelveno.administrator.myapplication.utils.LogUtil;
import cn.com.pelveno.administrator.myapplication.utils.TipDialog;
import cn.com.pelveno.administrator.myapplication.utils.Utils;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.EmptyWrapper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 订单列表
 */
public class OrderListFragment extends BaseFragment {

    private RecyclerView recyclerView;
    /**
     * Page number, counted from 1, sent as curPageNO. Pull-to-refresh and becoming visible reset
     * it to 1, load-more raises it, and a failed request lowers it again.
     */
    private int currentPage = 1;
    /**
     * Page count from the last successful response. Load-more only asks for another page while
     * currentPage is below this value.
     */
    private int totalPageCount;
    /**
     * Orders the adapter shows, in the order the server sent them. Page 1 replaces the contents
     * and later pages append. The row positions passed to the action methods are indexes into this
     * list.
     */
    private List<OrderDto> mList = new ArrayList<>();
    private RefreshLayout refreshLayout;
    private CommonAdapter<OrderDto> mAdapter;
    /**
     * The RecyclerView holds this wrapper, not mAdapter directly, so every change notice goes to
     * the wrapper. The wrapper shows empty_view whenever mList has no orders.
     */
    private EmptyWrapper mEmptyWrapper;
    /**
     * Money format with exactly two decimals, e.g. 12.5 becomes "12.50" and 3 becomes "3.00".
     */
    DecimalFormat df = new DecimalFormat("0.00");
    LinearLayoutManager manager;
    /**
     * Request parameters reused by getData. They are cleared on every call so that a state_type
     * left from an earlier filter is not sent again.
     */
    Map<String,String> map = new HashMap<>();
    /**
     * Order state filter set by setParams. The value 5 sends no state_type at all, and
     * confirmOrder and cancleOrder then keep changed rows in the list instead of removing them.
     */
    private int status;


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
        recyclerView.setLayoutManager(manager);
    }

    @Override
    public void initListener() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Closes the refresh header after 2000 ms whether or not the response has arrived;
                // it does not wait for getData.
                refreshlayout.finishRefresh(2000);
                // Going back to page 1 makes getData clear mList before adding the new orders.
                // Load-more is switched back on because reaching the last page may have disabled
                // it.
                currentPage = 1;
                refreshlayout.setEnableLoadmore(true);
                getData();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Example: with totalPageCount 3 and currentPage 1, the next two pulls fetch pages
                // 2 and 3. At currentPage 3 the else branch ends the load and disables load-more
                // until the next refresh.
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
    /**
     * Sets the state filter and fetches at once with whatever currentPage already holds; the page
     * is not reset here.
     */
    public void setParams(int status){
        this.status=status;
        getData();
    }

    @Override
    public void initData() {
        // Builds the adapter over mList, then puts it inside the EmptyWrapper. convert binds one
        // row: the status label and button texts chosen by order status, the shop link, one
        // inflated view per sub item, the total and the click handlers.
        mAdapter = new CommonAdapter<OrderDto>(getActivity(), R.layout.order_list_item, mList) {

            @Override
            protected void convert(ViewHolder holder, final OrderDto dto, final int position) {
                // Only the status-dependent texts and buttons depend on this check. The shop name,
                // products, total and click handlers below are bound either way.
                if (AppUtils.isNotBlank(dto.getStatus())) {
                    // subType GROUP, in any letter case, marks a group-buy order; any other value,
                    // blank included, is a normal order.
                    if (AppUtils.isNotBlank(dto.getSubType()) && dto.getSubType().equalsIgnoreCase("GROUP")) {
                        holder.setText(R.id.tv_orderform, "团购订单");
                    } else {
                        holder.setText(R.id.tv_orderform, "普通订单");
                    }
                    // Awaiting payment: the gray button cancels behind a dialog and the red button
                    // opens the payment screen.
                    if (dto.getStatus() == 1) {//待付款
                        holder.setText(R.id.tvOrderStatus, "待付款");
                        holder.setText(R.id.btnOrderGrayButton, "取消订单");
                        holder.setText(R.id.btnOrderRedButton, "立即支付");
                        holder.getView(R.id.btnOrderGrayButton).setVisibility(View.VISIBLE);
                        holder.getView(R.id.btnOrderRedButton).setVisibility(View.VISIBLE);
                        // mutate() gives this button its own drawable state, so recoloring it red
                        // here, or blue for status 3, does not change other views that share the
                        // same background resource.
                        GradientDrawable gradientDrawable = (GradientDrawable) holder.getView(R.id.btnOrderRedButton).getBackground().mutate();
                        gradientDrawable.setColor(Color.parseColor("#FF0000"));
                        holder.getView(R.id.tvOrderStatus).setVisibility(View.VISIBLE);
                        holder.getView(R.id.btnDelete).setVisibility(View.GONE);
                    } else if (dto.getStatus() == 2) {//待发货
                        // Status 2 with any nonzero refund state shows only a gray 查看详情 button,
                        // which doMeasureGrayButton turns into opening the order details.
                        if (dto.getRefundState() != 0) {//退款
                            holder.setText(R.id.tvOrderStatus, "待发货");
                            holder.getView(R.id.tvOrderStatus).setVisibility(View.VISIBLE);
                            holder.getView(R.id.btnDelete).setVisibility(View.GONE);
                            holder.getView(R.id.btnOrderRedButton).setVisibility(View.GONE);
                            holder.getView(R.id.btnOrderGrayButton).setVisibility(View.VISIBLE);
                            holder.setText(R.id.btnOrderGrayButton,"查看详情");
                        } else {
                            holder.setText(R.id.tvOrderStatus, "待发货");
                            holder.getView(R.id.tvOrderStatus).setVisibility(View.VISIBLE);
                            holder.getView(R.id.btnDelete).setVisibility(View.GONE);
                            if (dto.getRefundState() == 0) {
                                holder.getView(R.id.btnOrderRedButton).setVisibility(View.VISIBLE);
                                // After a reminder the red button reads 已提醒卖家. Pressing it again
                                // stops in deliverTip without sending a request.
                                if (!dto.isRemindDelivery()) {
                                    holder.setText(R.id.btnOrderRedButton, "提醒发货");
                                } else {
                                    holder.setText(R.id.btnOrderRedButton, "已提醒卖家");
                                }
                            }
                            // The refund button is INVISIBLE rather than GONE, so it still takes
                            // up its space in the row.
                            holder.getView(R.id.btnOrderGrayButton).setVisibility(View.INVISIBLE);
                            holder.setText(R.id.btnOrderGrayButton, "订单退款");
                        }
                    } else if (dto.getStatus() == 3) {//待收货
                        // Awaiting receipt: the red button, recolored blue below, confirms receipt
                        // behind a dialog, and the gray button looks up logistics.
                        holder.getView(R.id.btnDelete).setVisibility(View.GONE);
                        holder.setText(R.id.btnOrderRedButton, "确认收货");
                        holder.getView(R.id.btnOrderRedButton).setVisibility(View.VISIBLE);
                        GradientDrawable gradientDrawable = (GradientDrawable) holder.getView(R.id.btnOrderRedButton).getBackground().mutate();
                        gradientDrawable.setColor(Color.parseColor("#4BB8F8"));
                        holder.setText(R.id.tvOrderStatus, "待收货");
                        holder.getView(R.id.tvOrderStatus).setVisibility(View.VISIBLE);
                        holder.setText(R.id.btnOrderGrayButton, "查看物流");
                        holder.getView(R.id.btnOrderGrayButton).setVisibility(View.VISIBLE);
                    } else if (dto.getStatus() == 4) {//已收货
                        // Delete is offered only for received (4) and closed (5) orders.
                        holder.getView(R.id.btnDelete).setVisibility(View.VISIBLE);
                        // Sub items are checked in order. Each unreviewed item sets 待评价, or hides
                        // the label and red button while a refund is on. The first reviewed item
                        // sets 已评价, hides the red button and ends the loop. Example: commSts [0,
                        // 2] shows 待评价 after the first item, then 已评价 after the second.
                        for (OderItemDto subItem : dto.getSubItems()) {
                            if (subItem.getCommSts() != 0) {//商品订单已评价
                                holder.setText(R.id.tvOrderStatus, "已评价");
                                holder.getView(R.id.tvOrderStatus).setVisibility(View.VISIBLE);
                                holder.getView(R.id.btnOrderRedButton).setVisibility(View.GONE);
                                break;//出现一个已评价的就不再判断
                            } else {
                                if (dto.getRefundState() == 0) {
                                    //商品订单未评价
                                    holder.setText(R.id.btnOrderRedButton, "立即评价");
                                    holder.getView(R.id.btnOrderRedButton).setVisibility(View.VISIBLE);
                                    holder.setText(R.id.tvOrderStatus, "待评价");
                                    holder.getView(R.id.tvOrderStatus).setVisibility(View.VISIBLE);
                                } else {
                                    holder.getView(R.id.btnOrderRedButton).setVisibility(View.GONE);
                                    holder.getView(R.id.tvOrderStatus).setVisibility(View.GONE);
                                }

                            }
                        }
                        // Received orders keep the gray logistics button whatever their review
                        // state.
                        holder.setText(R.id.btnOrderGrayButton, "查看物流");
                        holder.getView(R.id.btnOrderGrayButton).setVisibility(View.VISIBLE);
                    } else if (dto.getStatus() == 5) {//交易关闭
                        // Closed orders keep only the delete button and the 交易关闭 label.
                        holder.getView(R.id.btnDelete).setVisibility(View.VISIBLE);
                        holder.setText(R.id.tvOrderStatus, "交易关闭");
                        holder.getView(R.id.tvOrderStatus).setVisibility(View.VISIBLE);
                        holder.getView(R.id.btnOrderRedButton).setVisibility(View.GONE);
                        holder.getView(R.id.btnOrderGrayButton).setVisibility(View.GONE);
                    }
                }
                holder.setText(R.id.tvShop, dto.getShopName());
                holder.getView(R.id.tvShop).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), ShopIndexActivity.class);
                        // replace removes every ".0" in the id text, e.g. "15.0" becomes "15",
                        // before the id goes to the shop page.
                        intent.putExtra("shopId", dto.getShopId().replace(".0", ""));
                        startAnimationActivity(intent, false);
                    }
                });
                holder.setText(R.id.tvOrderNumber, dto.getSubNumber());
                if (AppUtils.isNotBlank(dto.getSubItems())) {
                    LinearLayout llOrderProdList = (LinearLayout) holder.getView(R.id.llOrderProdList);
                    // Clears the product views left from the order this recycled row showed
                    // before, so products do not pile up.
                    llOrderProdList.removeAllViews();
                    for (int i = 0; i < dto.getSubItems().size(); i++) {
                        final OderItemDto item = dto.getSubItems().get(i);
                        // Inflated with the list as parent so it gets its layout params, but not
                        // attached; addView below attaches it exactly once.
                        View view = LayoutInflater.from(getContext()).inflate(R.layout.order_item_product, llOrderProdList, false);
                        ImageView iv = (ImageView) view.findViewById(R.id.ivProdPic);
                        TextView tvName = (TextView) view.findViewById(R.id.tvProdName);
                        TextView tvPrice = (TextView) view.findViewById(R.id.tvPrice);
                        TextView tvProperty = (TextView) view.findViewById(R.id.tvNum);
                        TextView tvStatus = (TextView) view.findViewById(R.id.tvStatus);
                        ImageUtils.getInstance().disPlayUrl(getActivity(), item.getPic(), iv);
                        // An item with refund state 1 hides the red button; otherwise a shipped
                        // order keeps 确认收货 on it.
                        if (item.getRefundState() == 1) {
                            holder.getView(R.id.btnOrderRedButton).setVisibility(View.GONE);
                            if (item.getRefundType() == 1) {
                                tvStatus.setText("退款中");
                            } else {
                                tvStatus.setText("退货退款中");
                            }
                        } else if (dto.getStatus() == 3) {
                            holder.setText(R.id.btnOrderRedButton, "确认收货");
                        }
                        if (AppUtils.isNotBlank(item.getProdName())) {
                            tvName.setText(item.getProdName());
                        }
                        AppUtils.isNotBlank(item.getAttribute());
                        if (AppUtils.isNotBlank(item.getCash())) {
                            tvPrice.setText("¥ " + df.format(item.getCash()));
                        }
                        if (AppUtils.isNotBlank(item.getBasketCount())) {
                            tvProperty.setText("x " + item.getBasketCount());
                        }
                        // The first product gets 3 dp of top padding and each later one gets 8 dp,
                        // which spaces the products apart.
                        if (i > 0) {
                            view.setPadding(0, Utils.dp2px(getContext(), 8), 0, 0);
                        } else {
                            view.setPadding(0, Utils.dp2px(getContext(), 3), 0, 0);
                        }
                        llOrderProdList.addView(view);
                    }
                    // The count shown is the number of product views just added, which equals the
                    // number of sub items.
                    holder.setText(R.id.tv_num, String.valueOf(llOrderProdList.getChildCount()));
                }
                // The order total uses actualTotal with the two-decimal format, e.g. 99.9 shows as
                // "¥ 99.90".
                holder.setText(R.id.tvOrderCashValue, "¥ " + df.format(dto.getActualTotal()));
                holder.getView(R.id.btnDelete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // One TipDialog field is shared by the delete, cancel and confirm prompts.
                        // The field is cleared before each press, so every press builds a dialog
                        // bound to the row that was pressed.
                        tip = null;
                        if (tip == null) {
                            tip = new TipDialog(getActivity(), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (view.getId() == R.id.dialog_btn_sure) {
                                        // deleteOrder changes mList only after the server reports
                                        // success, so the row stays until then.
                                        deleteOrder(dto, position);
                                        tip.dismiss();
                                    }
                                    tip = null;
                                }
                            });
                        }
                        tip.showTextViewMessage();
                        tip.setMessage("是否删除该订单？");
                        tip.show();
                    }
                });
                holder.getView(R.id.btnOrderRedButton).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // position is this row's index in mList at bind time; the red and gray
                        // handlers pass it down to the network callbacks that edit that row.
                        doMeasureRedButton(dto, position);
                    }
                });
                holder.getView(R.id.btnOrderGrayButton).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        doMeasureGrayButton(dto, position);
                    }
                });
                // Remembers which row was opened, so onActivityResult can remove or close it when
                // the details screen returns for request code 6.
                holder.itemView.setOnClickListener(v -> {
                    Intent intent = new Intent(getActivity(), OrderDetailsActivity.class);
                    intent.putExtra("orderNum", dto.getSubNumber());
                    mItemClickPos = position;
                    startAnimationActivityForResult(intent, 6);
                });

            }
        };
        // The empty view appears before the first page arrives and again after the last order is
        // removed.
        mEmptyWrapper = new EmptyWrapper(mAdapter);
        mEmptyWrapper.setEmptyView(R.layout.empty_view);
        recyclerView.setAdapter(mEmptyWrapper);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK answers to request code 6 from the details screen are handled. The extra
        // keys come from string resources shared with that screen.
        if (requestCode == 6 && resultCode == Activity.RESULT_OK) {
            boolean isDeleteOrder = data.getBooleanExtra(getString(R.string.order_tag_delete), false);
            // A deletion reported by the details screen removes the row at mItemClickPos, provided
            // that index is still inside mList.
            if (isDeleteOrder && mItemClickPos >= 0) {
                if (mList.size() > mItemClickPos) {
                    mList.remove(mItemClickPos);
                    mEmptyWrapper.notifyDataSetChanged();
                }
            }
            boolean isCacleOrder = data.getBooleanExtra(getString(R.string.order_tag_cancel), false);
            // A cancellation keeps the row and sets status 5, which convert shows as 交易关闭 with
            // only the delete button.
            if (isCacleOrder && mItemClickPos >= 0 && mList.size() > mItemClickPos) {
                OrderDto orderDto = mList.get(mItemClickPos);
                orderDto.setStatus(5);
                mList.set(mItemClickPos, orderDto);
                mEmptyWrapper.notifyDataSetChanged();
            }
        }
    }

    /**
     * Requests page currentPage for the current filter on an IO thread and handles the answer on
     * the main thread, where mList and the wrapper are changed.
     */
    private void getData() {
        map.clear();
        map.put("curPageNO", currentPage + "");
        // With status 5 only curPageNO is sent, so the server applies no state filter.
        if(status!=5)
        map.put("state_type", status + "");
        RetrofitHelper.getInstance(getActivity()).getPServer()
                .orderList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.LogShitou("sjz=onError=order=" + e.getMessage());
                        // Undoes the page step taken by load-more, so the next pull asks for the
                        // same page again. Example: a failed page 3 leaves currentPage at 2, and
                        // the next load-more asks for 3 again. Page 1 stays at 1.
                        if (currentPage > 1) {
                            currentPage--;
                        }
                    }

                    @Override
                    public void onNext(ResultDto result) {
                        LogUtil.LogShitou("sjz=onNext=order=" + result);
                        // A status other than 1 leaves mList and the display unchanged.
                        if (result.getStatus() == 1) {
                            PageSupportDto pageSupportDto = result.getResult(PageSupportDto.class);
                            // Refreshed on every successful page, so load-more always compares
                            // currentPage against the latest count.
                            totalPageCount = pageSupportDto.getPageCount();
                            // Page 1 replaces the list and later pages append, so a refresh or a
                            // filter change shows only the new results.
                            if (currentPage == 1) {
                                mList.clear();
                            }
                            List<OrderDto> resultList = pageSupportDto.getResultList(OrderDto.class);
                            // An empty page adds nothing. After a page-1 clear this leaves mList
                            // empty, and the wrapper shows the empty view.
                            if (AppUtils.isNotBlank(resultList)) {
                                mList.addAll(resultList);
                            }
                            mEmptyWrapper.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * Handles the red button by order status: 1 opens payment, 2 reminds the seller, 3 asks before
     * confirming receipt, and 4 opens the comments list. Status 5 and any other value do nothing.
     */
    final void doMeasureRedButton(final OrderDto orderDto,final int position) {
        SubmitOrderDto submitDto = new SubmitOrderDto();
        switch (orderDto.getStatus()) {
            case 1:
                // The payment screen gets the total and the order number as text, plus
                // Constants.available as the available predeposit.
                submitDto.setTotalAmount(orderDto.getActualTotal() + "");
                submitDto.setSubNumber(orderDto.getSubNumber() + "");
                submitDto.setAvailablePredeposit(Constants.available);
                Intent intent = new Intent(getActivity(), ChoosePayModeActivity.class);
                intent.putExtra("result", submitDto);
                intent.putExtra("flag", "");
                startAnimationActivity(intent, true);
                break;
            case 2:
                //提醒发货
                operationOrder(orderDto, 4,position);
                break;
            case 3://确认收货
                // Same shared-dialog pattern as row delete; only the sure button calls
                // operationOrder with code 3, and any press clears tip.
                tip = null;
                if (tip == null) {
                    tip = new TipDialog(getActivity(), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (view.getId() == R.id.dialog_btn_sure) {
                               operationOrder(orderDto, 3,position);
                                tip.dismiss();
                            }
                            tip = null;
                        }
                    });
                }
                tip.showTextViewMessage();
                tip.setMessage("是否确认收货？");
                tip.show();
                break;
            case 4://评论
                Intent intent1 = new Intent(getActivity(), CommentsListActivity.class);
                startAnimationActivity(intent1, true);
                break;

        }
    }

    /**
     * Handles the gray button by order status: 1 asks before cancelling, 2 opens a refund request
     * or the order details, and 3 and 4 look up logistics. Status 5 and any other value do
     * nothing.
     */
    final void doMeasureGrayButton(final OrderDto orderDto,final int position) {
        switch (orderDto.getStatus()) {
            case 1:
                tip = null;
                if (tip == null) {
                    tip = new TipDialog(getActivity(), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (view.getId() == R.id.dialog_btn_sure) {
                                operationOrder(orderDto, 1,position);
                                tip.dismiss();
                            }
                            tip = null;
                        }
                    });
                }
                tip.showTextViewMessage();
                tip.setMessage("是否取消该订单？");
                tip.show();
                break;
            case 2:
                // With no refund yet, opens ReturnActivity with the sub id (".0" removed) and the
                // actual total as text. Once a refund exists, the button shows 查看详情 and opens the
                // order details instead.
                if (orderDto.getRefundState() == 0) {//待发货退款
                    Intent intent = new Intent(getActivity(), ReturnActivity.class);
                    intent.putExtra("returnType", 1);
                    intent.putExtra("flag", 1);
                    intent.putExtra("subId", orderDto.getSubId().replace(".0", ""));
                    intent.putExtra("total", orderDto.getActualTotal() + "");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), OrderDetailsActivity.class);
                    intent.putExtra("orderNum", orderDto.getSubNumber());
                    startAnimationActivity(intent, true);
                }
                break;
            case 3:
            // Statuses 3 and 4 share the same logistics lookup.
            case 4://物流
                operationOrder(orderDto, 2,position);
                break;
        }
    }

    final void deleteOrder(final OrderDto dto,final int position) {
        // The order number is sent with every ".0" removed, e.g. "20.0" becomes "20".
        String subNumber = dto.getSubNumber().replace(".0","");
        RetrofitHelper.getInstance(getActivity()).getPServer()
                .orderDele(subNumber)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request is only logged; the row stays in mList.
                        LogUtil.LogShitou("sjz=dele=e=" + e.getMessage());
                    }

                    @Override
                    public void onNext(ResultDto result) {
                        LogUtil.LogShitou("sjz=dele=" + result);
                        // remove(dto) deletes the first element equal to the bound order object,
                        // not an index, so it does not depend on the row's position. A server
                        // refusal shows the server's message instead.
                        if (result.getStatus() == 1) {
                            // Removes this order from the list. The server call uses the order
                            // number, with ".0" stripped.
                            mList.remove(dto);
                            showToast("删除成功！");
                            mEmptyWrapper.notifyDataSetChanged();
                        } else {
                            showToast(result.getMsg());
                        }
                    }
                });
    }

    /**
     * operationCode: 1 cancel, 2 logistics, 3 confirm receipt, 4 remind delivery. The last
     * argument is the index into mList.
     */
    protected void operationOrder(final OrderDto dto, int operationCode,final int pos) {
        switch (operationCode) {
            case 1:
                cancleOrder(dto.getSubNumber(),pos);
                break;
            case 2:
                // The logistics screen uses the first sub item's picture, so this code needs an
                // order with at least one sub item.
                getLogistic(dto.getSubNumber(), dto.getProductNums(), dto.getSubItems().get(0).getPic(),pos);
                break;
            case 3:
                confirmOrder(dto.getSubNumber(),pos);
                break;
            case 4:    //提醒
                // The current remind flag is passed so deliverTip can return without a request
                // when the seller has already been reminded.
                deliverTip(dto.getSubId(), dto.getShopId(),pos,dto.isRemindDelivery());
                break;
            default:
                break;
        }
    }


    /**
     * Looks up tracking for the order number. On success it opens the logistics screen with the
     * server's data. Otherwise it falls back to the courier name and tracking id stored on the
     * row's DeliveryDto.
     */
    private void getLogistic(String id, final int count, final String img,final int position) {
        RetrofitHelper.getInstance(getActivity())
                .getPServer()
                .logistic(id.replace(".0",""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.LogShitou("sjz==物流=e=" + e.getMessage());
                    }

                    @Override
                    public void onNext(ResultDto dto) {
                        LogUtil.LogShitou("sjz==物流=" + dto);
                        if (dto.getStatus() == 1) {
                            OrderLogisticsDto result = dto.getResult(OrderLogisticsDto.class);
                            Intent intent = new Intent(getActivity(), LogisticsActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("result", result);
                            // count is the order's product count from getProductNums; it is shown
                            // on the logistics screen together with img.
                            result.setGoodsnum(count);
                            intent.putExtra("image", img);
                            startAnimationActivity(intent, true);
                        } else {
                            // In the fallback, a row without a DeliveryDto opens nothing and shows
                            // no message.
                            OrderLogisticsDto orderLogisticsDto=new OrderLogisticsDto();
                            if (mList!=null&&mList.get(position)!=null&&mList.get(position).getDeliveryDto()!=null){
                                DeliveryDto deliveryDto = mList.get(position).getDeliveryDto();
                                orderLogisticsDto.setDeyName(deliveryDto.getDelName());
                                orderLogisticsDto.setDvyFlowId(deliveryDto.getDvyFlowId());
                                Intent intent = new Intent(getActivity(), LogisticsActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra("result", orderLogisticsDto);
                                orderLogisticsDto.setGoodsnum(count);
                                intent.putExtra("image", img);
                                startAnimationActivity(intent, true);
                            }

                        }

                    }
                });

    }

    private void deliverTip(String id, String shopId,final int position,boolean remindDelivery) {
        // A row already marked as reminded only gets a toast; no request is sent.
        if(remindDelivery){
            showToast("已经提醒过卖家啦");
            return;
        }
        // The message text carries the id as given, while the request below sends the id and
        // shopId with every ".0" removed.
        String message = "订单号(" + id + ")该发货啦！";
        LogUtil.LogShitou("sjz=提醒=config=" + id.replace(".0", "") + "=shopId=" + shopId.replace(".0", ""));
        RetrofitHelper.getInstance(getActivity()).getPServer()
                .deliverTip(id.replace(".0", ""), shopId.replace(".0", ""), "发货提醒", message)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.LogShitou("sjz=提醒=erro=" + e.getMessage());
                    }

                    @Override
                    public void onNext(ResultDto dto) {
                        LogUtil.LogShitou("sjz=提醒=" + dto);
                        if (dto.getStatus() == 1) {
                            showToast("提醒货成功");
                            // Marking the row as reminded makes the next bind show 已提醒卖家, and the
                            // next press stops at the check above.
                            mList.get(position).setRemindDelivery(true);
                            mEmptyWrapper.notifyDataSetChanged();
                        } else {
                            showToast(dto.getMsg());
                        }

                    }
                });
    }


    /**
     * Confirms receipt by order number. A failed request changes nothing, and a status other than
     * 1 leaves the row as it was and shows the server's message.
     */
    private void confirmOrder(String id,final int postion) {
        RetrofitHelper.getInstance(getActivity()).getPServer()
                .orderConfirm(id.replace(".0", ""))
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
                    public void onNext(ResultDto dto) {
                        if (dto.getStatus() == 1) {
                            showToast("确认收货成功");
                            // On the unfiltered tab (status 5) the confirmed row stays and shows
                            // the received state (4); on a filtered tab it is removed because it
                            // no longer belongs to that filter.
                            if(status==5){
                                mList.get(postion).setStatus(4);
                            }else{
                                mList.remove(postion);
                            }
                            mEmptyWrapper.notifyDataSetChanged();
                        } else {
                            showToast(dto.getMsg());
                        }
                    }
                });
    }

    /**
     * Cancels the order by number with a fixed reason text. On success the row at pos is kept with
     * status 5 when status is 5, and removed otherwise. A refusal shows the server's message.
     */
    private void cancleOrder(String number,final int pos) {
        RetrofitHelper.getInstance(getActivity())
                .getPServer()
                .cancleOrder(number.replace(".0", ""), "取消订单")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.LogShitou("sjz===" + e.toString());
                    }

                    @Override
                    public void onNext(ResultDto dto) {
                        if (dto.getStatus() == 1) {
                            showToast("取消成功");
                            if (status==5){
                                mList.get(pos).setStatus(5);
                            }else{
                                mList.remove(pos);
                            }
                            mEmptyWrapper.notifyDataSetChanged();
                        } else {
                            showToast(dto.getMsg());
                        }
                    }
                });
    }


    @Override
    public void onClick(View view, int id) {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            currentPage = 1;
            getData();
        }
    }

    /**
     * Shared confirmation dialog. The handlers that build it set it back to null after any button
     * press in the dialog.
     */
    TipDialog tip;
    /**
     * Index into mList of the row last opened in the details screen. It is -1 until a row is
     * clicked, and onActivityResult checks for that before editing the list.
     */
    int mItemClickPos = -1;

}
