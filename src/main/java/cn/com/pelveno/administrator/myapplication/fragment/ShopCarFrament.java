/*
 * Shows the user's shopping cart and lets them select, change, delete, collect and check out its
 * items, with each change made on the server and then reloaded from it. onRefresh fetches the
 * cart, and init flattens shops, cart items and SKU rows into one adapter list, works out every
 * row's check state from the bottom up, and fills the footer with select-all, discount, total and
 * checkout. Check, quantity and delete requests show the shared loading dialog and then trigger a
 * reload. They do this either directly through onRefresh(null) or by posting an EventCommonBean
 * with tag 2, which resetData turns into the same reload. That reload's onCompleted or onError
 * hides the dialog. The EventBus subscription is held from onCreateView until onDestroy.
 */
package cn.com.pelveno.administrator.myapplication.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.activity.ProductListActivity;
import cn.com.pelveno.administrator.myapplication.activity.SubmitOrderActivity;
import cn.com.pelveno.administrator.myapplication.adapter.ShopCarAdapter;
import cn.com.pelveno.administrator.myapplication.base.SimpleObserver;
import cn.com.pelveno.administrator.myapplication.entity.CartItemDto;
import cn.com.pelveno.administrator.myapplication.entity.EventCommonBean;
import cn.com.pelveno.administrator.myapplication.entity.GroupCarItemsDto;
import cn.com.pelveno.administrator.myapplication.entity.Params;
import cn.com.pelveno.administrator.myapplication.entity.ResultDto;
import cn.com.pelveno.administrator.myapplication.entity.ShopCartItemDto;
import cn.com.pelveno.administrator.myapplication.entity.ShopCartsDto;
import cn.com.pelveno.administrator.myapplication.entity.UserShopCartListDto;
import cn.com.pelveno.administrator.myapplication.netUtils.RetrofitHelper;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.BaseSuperFragment;
import cn.com.pelveno.administrator.myapplication.utils.AppUtils;
import cn.com.pelveno.administrator.myapplication.utils.JSONUtil;
import cn.com.pelveno.administrator.myapplication.utils.LogUtil;
import cn.com.pelveno.administrator.myapplication.utils.ToastTipUtil;
import cn.com.pelveno.administrator.myapplication.widgets.ProgressLoading;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implements ShopCarAdapter.Interface so that rows can call back into this fragment with check,
 * quantity, delete and hint requests; it also serves as the edit toggle's listener and the
 * pull-to-refresh listener.
 */
public class ShopCarFrament extends BaseSuperFragment implements CompoundButton.OnCheckedChangeListener, OnRefreshListener, ShopCarAdapter.Interface {
    /**
     * Holds the flattened rows in this order: a ShopCartsDto, then each CartItemDto followed by
     * its ShopCartItemDto rows. The methods below scan it by position and use instanceof to pick
     * SKU rows.
     */
    private ShopCarAdapter mAdapter;
    /**
     * Shared loading dialog. checkStateChange, changeCartProdQuantity and deleteGoods show it; it
     * is hidden when the reload that follows finishes, or straight away when the server answers
     * with a failure status.
     */
    private ProgressLoading mProgressLoading;
    /**
     * Edit toggle. While it is checked, the bar with the delete and collect buttons is visible.
     */
    private CheckBox mCbEdit;
    /**
     * Select-all box. init recomputes its state from the shop rows and reinstalls its click
     * listener on every load.
     */
    private CheckBox mCbElection;
    private TextView mTvSave;
    private TextView mTvTotal;
    private Button mBtnPay;
    private TextView mTvHint;
    private LinearLayout mLlEdit;
    private Button mBtnDel;
    private View mCartEmptyShop;
    /**
     * A single countdown, created lazily by tipsMsg and reused for every hint; it is cancelled in
     * onDestroy.
     */
    private CountDownTimer mTipsMsg;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // onCreateView can run again on the same instance when the view is recreated, while the
        // subscription lasts until onDestroy, and EventBus rejects a second register call for the
        // same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return inflater.inflate(R.layout.fragment_shop_car, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mProgressLoading = new ProgressLoading(getContext(), R.style.LightProgressDialog);
        mCbEdit = view.findViewById(R.id.check_box);
        mCbEdit.setOnCheckedChangeListener(this);
        SmartRefreshLayout smartRefreshLayout = view.findViewById(R.id.refresh_layout);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        mCbElection = view.findViewById(R.id.cb_election);
        mTvSave = view.findViewById(R.id.tv_save);
        mTvTotal = view.findViewById(R.id.tv_total);
        mBtnPay = view.findViewById(R.id.btn_pay);
        mLlEdit = view.findViewById(R.id.ll_edit);
        //提交订单按钮背景色
        StateListDrawable sld = new StateListDrawable();
        // Android uses the first entry whose states all match, so an enabled button always gets
        // this colour and a disabled one falls through to the empty-state entry.
        sld.addState(new int[]{android.R.attr.state_enabled}, new ColorDrawable(Color.parseColor("#4BB8F8")));
        sld.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(Color.parseColor("#EDEDED")));
        sld.addState(new int[]{}, new ColorDrawable(Color.parseColor("#EDEDED")));
        mBtnPay.setBackground(sld);

        // Collects the product ids of every checked SKU row into one ";"-joined string and sends
        // it to collgoods, or shows a hint when no row is checked.
        view.findViewById(R.id.btn_collection).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < mAdapter.getItemCount(); i++) {
                    Object object = mAdapter.get(i);
                    if (object instanceof ShopCartItemDto) {
                        ShopCartItemDto temp = (ShopCartItemDto) object;
                        if (temp.isChecked()) {
                            builder.append(temp.getProdId());
                            // A separator is added unless the row is the adapter's last row, so
                            // the string can end with ";". For example, checked rows 3 and 5 out
                            // of 7 give "p3;p5;", which is trimmed below.
                            if (i != mAdapter.getItemCount() - 1) {
                                builder.append(";");
                            }
                        }
                    }
                }
                if (builder.length() > 0) {
                    // Strips the trailing separator left when the last checked row was not the
                    // adapter's final row.
                    if (builder.lastIndexOf(";") == builder.length() - 1) {
                        builder.deleteCharAt(builder.length() - 1);
                    }
                    collgoods(builder.toString());
                } else {
                    tipsMsg("请勾选要收藏的商品 !");
                }
            }
        });
        mBtnDel = view.findViewById(R.id.btn_delete);
        mTvHint = view.findViewById(R.id.tv_hint);
        mCartEmptyShop = view.findViewById(R.id.cart_empty_shop);
        // The empty-cart view doubles as a link to the product list.
        mCartEmptyShop.setOnClickListener(v -> startActivity(ProductListActivity.class));
        mAdapter = new ShopCarAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(mAdapter);
        smartRefreshLayout.setEnableLoadmore(false);
        // The listener is set before autoRefresh, which makes the layout call onRefresh with
        // itself and so loads the cart on first display.
        smartRefreshLayout.setOnRefreshListener(this);
        smartRefreshLayout.autoRefresh();
        // Setting a listener does not report the current state, so this call applies the unchecked
        // look (label and hidden edit bar) by hand.
        onCheckedChanged(mCbEdit, false);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The label reads "Done" while editing and "Edit" otherwise.
        buttonView.setText(isChecked ? "完成" : "编辑");
        mLlEdit.setVisibility(isChecked ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onRefresh(final RefreshLayout refreshLayout) {
        // Reloads the whole cart. checkStateChange and resetData pass null, and then only the
        // dialog handling below runs; a pull gesture passes the layout so that its spinner is
        // stopped.
        RetrofitHelper.getInstance(getActivity()).getPServer()
                .getShopCarList()
                .subscribeOn(Schedulers.io())//请求数据的事件发生在io线程
                .observeOn(AndroidSchedulers.mainThread())//请求完成后在主线程更显UI
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {
                        if (refreshLayout != null) {
                            // Only a pull-to-refresh reload leaves edit mode; reloads triggered by
                            // row actions keep the edit bar as it was.
                            mCbEdit.setChecked(false);
                            refreshLayout.finishRefresh();
                        }
                        // Hides the dialog that a check, quantity or delete request showed before
                        // it led to this reload.
                        if (mProgressLoading.isShowing()) {
                            mProgressLoading.hideLoading();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.LogShitou("sjz=shopCaronError=" + e.toString());
                        if (refreshLayout != null) {
                            refreshLayout.finishRefresh();
                        }
                        if (mProgressLoading.isShowing()) {
                            mProgressLoading.hideLoading();
                        }
                    }

                    @Override
                    public void onNext(ResultDto resultDto) {
                        LogUtil.LogShitou("sjz=shopCar=" + resultDto);
                        // The response can arrive after the view has been destroyed; it is then
                        // dropped so that the lookups below do not run on a missing view.
                        if (getView() == null) {
                            return;
                        }
                        // A status other than 1 leaves the screen as it was; onCompleted still
                        // hides the spinner and the dialog.
                        if (resultDto.getStatus() == 1) {
                            if (resultDto.getResult() != null) {
                                init(resultDto.getResult(UserShopCartListDto.class));
                                getView().findViewById(R.id.ll_bottom).setVisibility(View.VISIBLE);
                                mCartEmptyShop.setVisibility(View.GONE);
                                mCbEdit.setVisibility(View.VISIBLE);
                            } else {
                                // An emptied cart leaves edit mode, as its toggle is hidden.
                                mCbEdit.setChecked(false);
                                getView().findViewById(R.id.ll_bottom).setVisibility(View.GONE);
                                mCartEmptyShop.setVisibility(View.VISIBLE);
                                mCbEdit.setVisibility(View.GONE);
                            }
                        }
                    }
                });
    }

    /**
     * Rebuilds the adapter list from a loaded cart, derives each row's check state and refreshes
     * the footer, the select-all box and the button actions.
     */
    private void init(UserShopCartListDto userShopCartListDto) {
        List<ShopCartsDto> shopCartsDtos = userShopCartListDto.getShopCarts();
        List<Object> objects = new ArrayList<>();
        // GroupCarItemsDto levels get no row of their own: only shops, cart items and SKUs are
        // added, each parent placed before its children.
        for (ShopCartsDto shopCarts : shopCartsDtos) {
            objects.add(shopCarts);
            List<GroupCarItemsDto> groupCartItems = shopCarts.getGroupCartItems();
            for (GroupCarItemsDto groupCartItem : groupCartItems) {
                List<CartItemDto> cartItems = groupCartItem.getCartItems();
                for (CartItemDto cartItem : cartItems) {
                    objects.add(cartItem);
                    List<ShopCartItemDto> skuItems = cartItem.getSkuItems();
                    for (ShopCartItemDto skuItem : skuItems) {
                        // Copies the parent's wholesale minimum onto each SKU, because the check
                        // rule below and the adapter work on SKU rows alone.
                        skuItem.setFirstWholesaleNum(cartItem.getFirstWholesaleNum());
                        objects.add(skuItem);
                    }
                }
            }
        }
        //需要统计选中的商品项数
        int skuCount = 0;
        List<Boolean> checkGroupList = new ArrayList<>();
        List<Boolean> checkCartList = new ArrayList<>();
        List<Boolean> checkShopList = new ArrayList<>();
        //店铺，产品集合，商品倒序遍历设置是否选中状态
        for (int i = objects.size() - 1; i >= 0; i--) {
            Object object = objects.get(i);
            if (object instanceof ShopCartItemDto) {
                ShopCartItemDto temp = (ShopCartItemDto) object;
                // A SKU counts as selected only if the server marks it checked and its quantity
                // reaches the minimum: checkSts 1 with 3 in the basket and a minimum of 5 gives
                // unchecked.
                boolean beyond = temp.getBasketCount() >= temp.getFirstWholesaleNum();
                boolean isChecked = temp.getCheckSts() == 1 && beyond;
                temp.setChecked(isChecked);
                objects.set(i, temp);
                checkGroupList.add(temp.isChecked());
                if (isChecked) {
                    skuCount++;
                }
            }
            if (object instanceof CartItemDto) {
                CartItemDto temp = (CartItemDto) object;
                // An item with no SKU rows is unchecked; otherwise it is checked only when every
                // SKU is. Clearing the list afterwards starts a fresh count for the next item.
                temp.setChecked(checkGroupList.size() != 0);
                for (Boolean ischecked : checkGroupList) {
                    if (!ischecked) {
                        temp.setChecked(false);
                        break;
                    }
                }
                checkGroupList.clear();
                objects.set(i, temp);
                checkCartList.add(temp.isChecked());
            }
            if (object instanceof ShopCartsDto) {
                ShopCartsDto temp = (ShopCartsDto) object;
                // Uses the same rule one level up: a shop is checked only if it has item rows and
                // all of them are checked.
                temp.setChecked(checkCartList.size() != 0);
                for (Boolean ischecked : checkCartList) {
                    if (!ischecked) {
                        temp.setChecked(false);
                        break;
                    }
                }
                checkCartList.clear();
                objects.set(i, temp);
                checkShopList.add(temp.isChecked());
            }
        }
        // With the same row count, only the positions whose object does not equal the adapter's
        // current one are replaced; any change in count rebuilds the whole list.
        if (mAdapter.getItemCount() == objects.size()) {
            for (int i = 0; i < objects.size(); i++) {
                if (!objects.get(i).equals(mAdapter.get(i))) {
                    //只替换不同的数据项
                    mAdapter.set(i, objects.get(i));
                }
            }
        } else {
            mAdapter.clear();
            mAdapter.addAll(objects);
        }
        //全选逻辑
        boolean isAllcheck = checkShopList.size() != 0;
        for (Boolean ischecked : checkShopList) {
            if (!ischecked) {
                isAllcheck = false;
                break;
            }
        }
        mCbElection.setChecked(isAllcheck);
        mCbElection.setButtonDrawable(isAllcheck ? R.mipmap.ic_checked : R.mipmap.ic_uncheck);
        // A click toggles the box before this listener runs, so election sees the new state.
        mCbElection.setOnClickListener(this::election);// 全选按钮
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        // The quantity, discount and total come from the server rather than being added up from
        // the rows; the discount line is shown only when it is above zero, formatted by "0.00"
        // (for example 3.5 becomes "3.50").
        int orderTotalQuantity = userShopCartListDto.getOrderTotalQuanlity();
        double allDiscount = userShopCartListDto.getAllDiscount();
        if (allDiscount > 0) {
            mTvSave.setVisibility(View.VISIBLE);
            mTvSave.setText("已优惠：¥" + decimalFormat.format(allDiscount) + "元");
        } else {
            mTvSave.setVisibility(View.GONE);
        }
        // Checkout can be pressed only when the server reports a selected quantity above zero.
        mBtnPay.setEnabled(orderTotalQuantity > 0);//选中商品 购物车 订单商品数量 > 0
        if (orderTotalQuantity > 0) {
            SpannableString spannableString = new SpannableString("结算(" + skuCount + "种)");
            // "结算" takes indexes 0 and 1, so the span from 2 to the end shrinks only the bracketed
            // count. For example, skuCount 3 gives "结算(3种)", six characters, with indexes 2 to 6
            // shown at 0.75 size.
            spannableString.setSpan(new RelativeSizeSpan(0.75f), 2, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            mBtnPay.setText(spannableString);
            mTvTotal.setText("合计：¥" + decimalFormat.format(userShopCartListDto.getOrderActualTotal()));
        } else {
            mBtnPay.setText("结算");
            mTvTotal.setText("");
        }
        // The lambdas capture this load's DTO tree, so checkout uses the data from the latest load
        // and not the adapter rows.
        mBtnPay.setOnClickListener(view -> onPayClick(view, userShopCartListDto.getShopCarts()));
        mBtnDel.setOnClickListener(view -> multipleDelete());
    }

    /**
     * Asks the adapter for a check request for every SKU row, carrying 1 when select-all is now on
     * and 0 when it is off, and sends all of them in a single JSON request.
     */
    private void election(View view) {
        List<Params> mids = new ArrayList<>();
        int count = 0;
        for (int i = 0; i < mAdapter.getItemCount(); i++) {
            Object object = mAdapter.get(i);
            if (object instanceof ShopCartItemDto) {
                ShopCartItemDto temp = (ShopCartItemDto) object;
                // A null result from the adapter means the row cannot take the new state; such
                // rows are counted and reported instead of being sent.
                Params params = mAdapter.getCheckParams(temp, mCbElection.isChecked() ? 1 : 0);
                if (params != null) {
                    mids.add(params);
                } else {
                    count++;
                }
            }
        }
        // No request is made when every row was refused; only the hint below appears then.
        if (mids.size() > 0) {
            //如果存在不符合规则的商品抛弃，不传递给接口
            checkStateChange(JSONUtil.getJson(mids));
        }
        if (count > 0) {
            tipsMsg("有" + count + "种商品不符合规则,未被勾选");
        }
    }


    /**
     * 去支付
     */
    private void onPayClick(View view, List<ShopCartsDto> shopCartItems) {
        // Walks the loaded DTO tree and collects the basket ids of the items that qualify for
        // checkout, split into store-pickup ids and other ids, then opens the order screen.
        String basketIds = "", serveType = "", sids = "";
        boolean has = false;
        boolean isMix = false;
        for (int i = 0; i < shopCartItems.size(); i++) {
            List<GroupCarItemsDto> list = shopCartItems.get(i).getGroupCartItems();
            for (GroupCarItemsDto temp : list) {
                List<CartItemDto> cartItems = temp.getCartItems();
                for (CartItemDto cartItem : cartItems) {
                    List<ShopCartItemDto> items = cartItem.getSkuItems();
                    int firstWholesaleNum = cartItem.getFirstWholesaleNum();
                    for (ShopCartItemDto skuItem : items) {
                        boolean beyond = skuItem.getBasketCount() >= firstWholesaleNum;
                        // A SKU qualifies when it is marked checked, has a quantity above zero, is
                        // not marked failed and has reached its parent item's wholesale minimum.
                        if (skuItem.getCheckSts() == 1 && skuItem.getBasketCount() > 0 && !skuItem.isFailure() && beyond) {
                            if (skuItem.isSupportstore()) {
                                //到店自提商品id
                                sids += skuItem.getBasketId().replace(".0", "") + ",";
                            } else {
                                // The replace turns a number printed with a trailing ".0" back
                                // into an integer id, for example "123.0" becomes "123".
                                basketIds += skuItem.getBasketId().replace(".0", "") + ",";
                            }
                            // has becomes true if any qualifying SKU has kind above zero, and
                            // isMix becomes true if any has kind zero or below. serveType becomes
                            // "0" when a kind-above-zero SKU has serveType 0 and otherwise stays
                            // empty.
                            if (skuItem.getKind() > 0) {
                                if(skuItem.getServeType()==0){
                                    serveType = "0";
                                }
                                has = true;
                            } else {
                                isMix = true;
                            }
                        }
                    }
                }
            }
        }
        boolean isCurrentSupportStore = false;//当前是到店自提
        if (sids.trim().length() > 0) {
            isCurrentSupportStore = true;
        }
        // The order screen opens when any id exists. If any pickup id exists, ids carries sids
        // and isSupportStore is true.
        if (AppUtils.isNotBlank(basketIds) || isCurrentSupportStore) {
            LogUtil.LogShitou("sjz==basketIds=" + basketIds);
            Intent intent = new Intent(getActivity(), SubmitOrderActivity.class);
            intent.putExtra("has", has);
            intent.putExtra("isMix", isMix);
            intent.putExtra("serveType", serveType);
            // Drops the trailing comma from each list, for example "12,15," becomes "12,15".
            if (basketIds.length() > 0) {
                basketIds = basketIds.substring(0, basketIds.length() - 1);
            }
            if (sids.length() > 0) {
                sids = sids.substring(0, sids.length() - 1);
            }
            intent.putExtra("ids", isCurrentSupportStore ? sids : basketIds);
            intent.putExtra("isSupportStore", isCurrentSupportStore);//是否为到店自提判断
            // The order screen is opened for a result with request code 9.
            startActivityForResult(intent, 9);
            Log.d("ShopCarFrament3", "" + (isCurrentSupportStore ? sids : basketIds));
            Log.d("ShopCarFrament3", isCurrentSupportStore + "");
        }
    }

    /**
     * Joins the basket ids of every checked SKU row with ";" and passes them to deleteGoods, for
     * example "12;15", or shows a hint when nothing is checked.
     */
    private void multipleDelete() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < mAdapter.getItemCount(); i++) {
            Object object = mAdapter.get(i);
            if (object instanceof ShopCartItemDto) {
                ShopCartItemDto temp = (ShopCartItemDto) object;
                if (temp.isChecked()) {
                    builder.append(temp.getBasketId());
                    builder.append(";");
                }
            }
        }
        if (builder.length() > 0) {
            if (builder.lastIndexOf(";") == builder.length() - 1) {
                builder.deleteCharAt(builder.length() - 1);
            }
            deleteGoods(builder.toString());
        } else {
            tipsMsg("请勾选要删除的商品 !");
        }
    }

    /**
     * 收藏
     */
    private void collgoods(String ids) {
        // Sends the ";"-joined product ids to be collected. It shows no dialog and starts no
        // reload; the outcome is reported only by a toast.
        Log.d("ShopCarFrament", ids);
        RetrofitHelper.getInstance(getActivity()).getPServer()
                .collShopGoods(ids)
                .subscribeOn(Schedulers.io())//请求数据的事件发生在io线程
                .observeOn(AndroidSchedulers.mainThread())//请求完成后在主线程更显UI
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.LogShitou("sjz=dele=onError=" + e);
                    }

                    @Override
                    public void onNext(ResultDto resultDto) {
                        LogUtil.LogShitou("sjz=dele=onNext=" + resultDto);
                        if (resultDto.getStatus() == 1) {
                            ToastTipUtil.getMake().setDrawble(R.mipmap.check_right).setTip("收藏成功!").show();
                        } else {
                            ToastTipUtil.getMake().setDrawble(R.mipmap.check_error).setTip("收藏失败!").show();
                        }
                    }
                });


    }

    /**
     * Sends the JSON list of check changes. On success it reloads through onRefresh(null), whose
     * completion hides the dialog shown here.
     */
    @Override
    public void checkStateChange(String ids) {
        mProgressLoading.showLoading();
        RetrofitHelper.getInstance(getContext())
                .getPServer().changeState(ids)
                .subscribeOn(Schedulers.io())//请求数据的事件发生在io线程
                .observeOn(AndroidSchedulers.mainThread())//请求完成后在主线程更显UI
                .subscribe(new SimpleObserver<ResultDto>() {

                    @Override
                    public void onError(Throwable e) {
                        tipsMsg("网络异常,请稍后重试");
                        mProgressLoading.hideLoading();
                    }

                    @Override
                    public void onNext(ResultDto resultDto) {
                        LogUtil.LogShitou("sjz==checkStateChange=" + resultDto);
                        if (resultDto.getStatus() == 1) {
                            onRefresh(null);
                        } else {
                            tipsMsg(resultDto.getMsg());
                            // On a failure status there is no reload, so the dialog has to be
                            // hidden here.
                            mProgressLoading.hideLoading();
                        }
                    }
                });
    }

    /**
     * 购物车修改商品购买数量
     *
     * @param count   改变后的数量
     * @param shopCar
     */
    @Override
    public void changeCartProdQuantity(int count, int lastQuantity, ShopCartItemDto shopCar) {
        // Sends a new quantity for one SKU row, together with the count shown before the change.
        mProgressLoading.showLoading();
        Map<String, String> reqparams = new HashMap<>();
        // prodId, skuId and basketId are sent only when not blank; as for the others,
        // "basketCount" and "nowCount" are always present.
        if (AppUtils.isNotBlank(shopCar.getProdId())) {
            reqparams.put("prodId", ("" + shopCar.getProdId()).replace(".0", ""));
        }
        if (AppUtils.isNotBlank(shopCar.getSkuId())) {
            reqparams.put("skuId", ("" + shopCar.getSkuId()).replace(".0", ""));
        }
        reqparams.put("basketCount", String.valueOf(count));
        //前端传 当前商品数量
        reqparams.put("nowCount", String.valueOf(lastQuantity));
        if (AppUtils.isNotBlank(shopCar.getBasketId())) {
            reqparams.put("basketId", shopCar.getBasketId().toString().replace(".0", ""));
        }
        reqparams.put("kind", (shopCar.getKind() + "".replace(".0", "")));
        // siteId and serveType are filled only for SKUs with kind above zero; the others send both
        // keys with empty values.
        if (shopCar.getKind() > 0) {
            reqparams.put("siteId", (shopCar.getSiteId() + "".replace(".0", "")));
            reqparams.put("serveType", (shopCar.getServeType() + "".replace(".0", "")));
        } else {
            reqparams.put("siteId", "");
            reqparams.put("serveType", "");
        }
        RetrofitHelper.getInstance(getActivity()).getPServer()
                .changeCount(reqparams)
                .subscribeOn(Schedulers.io())//请求数据的事件发生在io线程
                .observeOn(AndroidSchedulers.mainThread())//请求完成后在主线程更显UI
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.LogShitou("sjz=change=onErro=" + e.getMessage());
                        tipsMsg("网络异常,请稍后重试");
                        // Redraws all rows from the adapter's data, which this method has not
                        // changed, so the rows show that data again after the request failed.
                        mAdapter.notifyDataSetChanged();
                        mProgressLoading.hideLoading();
                    }

                    @Override
                    public void onNext(ResultDto resultDto) {
                        LogUtil.LogShitou("sjz=change=" + resultDto);
                        if (resultDto.getStatus() == 1) {
                            // Success triggers the reload indirectly: resetData receives tag 2 and
                            // calls onRefresh(null), which later hides the dialog.
                            EventBus.getDefault().post(new EventCommonBean(2));
                        } else {
                            tipsMsg(resultDto.getMsg());
                            mProgressLoading.hideLoading();
                        }
                    }
                });
    }

    /**
     * 删除购物车
     */
    @Override
    public void deleteGoods(String dele) {
        // dele is a ";"-joined list of basket ids, as built by multipleDelete or as passed in by
        // the adapter.
        Log.d("ShopCarFrament", dele);
        mProgressLoading.showLoading();
        RetrofitHelper.getInstance(getActivity()).getPServer()
                .deleteShopGoods(dele)
                .subscribeOn(Schedulers.io())//请求数据的事件发生在io线程
                .observeOn(AndroidSchedulers.mainThread())//请求完成后在主线程更显UI
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastTipUtil.getMake().setDrawble(R.mipmap.check_error).setTip("删除失败!").show();
                        mProgressLoading.hideLoading();
                    }

                    @Override
                    public void onNext(ResultDto resultDto) {
                        LogUtil.LogShitou("sjz=dele=onNext=" + resultDto);
                        if (resultDto.getStatus() == 1) {
                            // As after a quantity change, the tag-2 event reloads the cart and the
                            // reload hides the dialog.
                            EventBus.getDefault().post(new EventCommonBean(2));
                            ToastTipUtil.getMake().setDrawble(R.mipmap.check_right).setTip("删除成功!").show();
                        } else {
                            ToastTipUtil.getMake().setDrawble(R.mipmap.check_error).setTip("删除失败!").show();

                            mProgressLoading.hideLoading();
                        }
                    }
                });
    }

    @Override
    public void tipsMsg(CharSequence msg) {
        if (mTipsMsg == null) {
            // The tick interval equals the total time, so the countdown does its work only in
            // onFinish.
            mTipsMsg = new CountDownTimer(2000, 2000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    mTvHint.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.push_bottom_out));
                    mTvHint.setVisibility(View.GONE);
                }
            };
        }
        // When the view lookups have not yet run, the message is dropped, but the countdown has
        // already been created above.
        if (mTvHint != null) {
            mTvHint.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.bottom_up_in));
            mTvHint.setVisibility(View.VISIBLE);
            mTvHint.setText(msg);
            mTipsMsg.cancel();
            mTipsMsg.start();
        }
    }

    /**
     * 此处接收通用事件
     *
     * @param eventBean
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void resetData(EventCommonBean eventBean) {
        // Tag 2 is posted after a successful quantity change or delete; any other tag is ignored.
        if (eventBean.tag == 2) {
            onRefresh(null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made in onCreateView; cancelling the countdown stops a
        // pending hide animation from running after the fragment is gone.
        EventBus.getDefault().unregister(this);
        if (mTipsMsg != null) {
            mTipsMsg.cancel();
        }
    }
}
