/*
 * Shows a paged, pull-to-refresh list of favourited products of one type. The user can remove a
 * favourite by swiping a row to reveal a right-side menu and confirming in a dialog. getData
 * fetches page currentPage for mType, and its reply overwrites currentPage and totalPageCount,
 * which the load-more listener compares to decide whether another page exists. A refresh restarts
 * at page 1, whose reply replaces mList, while later pages append to it. The adapter shares mList
 * and is wrapped in EmptyWrapper, so every edit of mList is followed by a notification on the
 * wrapper; cancle removes a row only after the server reports status 1.
 */
package cn.com.pelveno.administrator.myapplication.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.activity.ProductActivity;
import cn.com.pelveno.administrator.myapplication.base.BaseFragment;
import cn.com.pelveno.administrator.myapplication.entity.FavProdDto;
import cn.com.pelveno.administrator.myapplication.entity.PageSupportDto;
import cn.com.pelveno.administrator.myapplication.entity.ResultDto;
import cn.com.pelveno.administrator.myapplication.netUtils.RetrofitHelper;
import cn.com.pelveno.administrator.myapplication.toysnews.newsutils.LogUtils;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.RecycleViewDivider;
import cn.com.pelveno.administrator.myapplication.utils.AppUtils;
import cn.com.pelveno.administrator.myapplication.utils.ImageUtils;
import cn.com.pelveno.administrator.myapplication.utils.LogUtil;
import cn.com.pelveno.administrator.myapplication.utils.SortUtil;
import cn.com.pelveno.administrator.myapplication.utils.TipDialog;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.EmptyWrapper;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FavGoodsFragment extends BaseFragment {

    private SwipeMenuRecyclerView recyclerView;
    private CommonAdapter<FavProdDto> mAdapter;
    private LinearLayoutManager manager;
    private EmptyWrapper mEmptyWrapper;

    private TextView tv_add;

    private SmartRefreshLayout refreshLayout;
    /**
     * 1-based page to request next; a successful reply overwrites it with the page the server
     * reports, and onError steps it back by one after a failed later page.
     */
    private int currentPage = 1;
    /**
     * Page count from the last successful reply; it stays 0 until one arrives, so a load-more
     * before that fails the currentPage < totalPageCount test and disables further loading.
     */
    private int totalPageCount;
    private List<FavProdDto> mList = new ArrayList<>();
    /**
     * List type taken from the arguments, sent with every page request and used by convert to
     * choose between showing the model or the price.
     */
    private int mType;

    /**
     * Stores type in a new Bundle under the key getLayoutResID reads back; a fragment built
     * without this factory has no arguments, getArguments() then returns null and reading the type
     * throws.
     */
    public static FavGoodsFragment getInstance(int type) {
        FavGoodsFragment fragment = new FavGoodsFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResID() {
        // Falls back to 1 when the Bundle has no type entry.
        mType = getArguments().getInt("type", 1);
        return R.layout.swipemenu_recycleview;
    }

    @Override
    public void initView() {
        refreshLayout = (SmartRefreshLayout) findView(R.id.refresh_layout);
        recyclerView = (SwipeMenuRecyclerView) findView(R.id.recyclerView);
        recyclerView.setSwipeMenuCreator(swipeMenuCreator);
        recyclerView.setSwipeMenuItemClickListener(mMenuItemClickListener);
        manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));
        // The divider decoration is added only on API level 21 and below; newer devices show the
        // list without it.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
            recyclerView.addItemDecoration(new RecycleViewDivider(getContext(), LinearLayoutManager.HORIZONTAL));
        }
        recyclerView.setLayoutManager(manager);
    }

    @Override
    public void initListener() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // finishRefresh(2000) closes the header after a fixed 2000 ms delay, whether or
                // not the request has answered by then.
                refreshlayout.finishRefresh(2000);
                // Going back to page 1 makes the next successful reply clear mList; load-more is
                // switched on again because reaching the last page switches it off.
                currentPage = 1;
                refreshlayout.setEnableLoadmore(true);
                getData();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Example: with currentPage 2 and totalPageCount 3, page 3 is requested; on the
                // next pull 3 < 3 fails, so the footer closes at once and load-more stays off
                // until a refresh.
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
        // The adapter holds mList itself, so getData and cancle change the shown rows by editing
        // this list and then notifying the wrapper.
        mAdapter = new CommonAdapter<FavProdDto>(getActivity(), R.layout.item_special_detail2, mList) {
            @Override
            protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, final FavProdDto appProdDto, int position) {
                holder.setText(R.id.tv_title, appProdDto.getProdName());
                holder.setText(R.id.tv_city, appProdDto.getCity());
                TextView tv_price = holder.getView(R.id.tv_price);
                // For type 2 the remark label is made visible and the price view holds the model;
                // any other type shows the price formatted by SortUtil.
                if (mType == 2) {
                    TextView tv_remark = holder.getView(R.id.tv_remark);
                    tv_remark.setVisibility(View.VISIBLE);
                    tv_remark.setText("型号:"+" ");
                    tv_price.setText(appProdDto.getProdMarque());
                } else {
                    tv_price.setText(SortUtil.setPriceDouble(Double.valueOf(appProdDto.getPrice())));
                }
                ImageUtils.getInstance().disPlayUrl(getContext(), appProdDto.getPic(), (ImageView) holder.getView(R.id.img_photo));
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), ProductActivity.class);
                        // The product id is turned into a String by concatenation before it is
                        // passed as the id extra.
                        intent.putExtra("id", appProdDto.getProdId() + "");
                        startActivity(intent);
                    }
                });
            }
        };
        // EmptyWrapper shows empty_view in place of rows while mList is empty; it, not mAdapter,
        // is set on the RecyclerView, so all notifications go to it.
        mEmptyWrapper = new EmptyWrapper(mAdapter);
        mEmptyWrapper.setEmptyView(R.layout.empty_view);
        recyclerView.setAdapter(mEmptyWrapper);
        // Loads the first page, since currentPage still holds its starting value of 1.
        getData();
    }

    @Override
    public void onClick(View v, int id) {

    }

    /**
     * The confirmation dialog now open, or null; onItemClick opens a new one only while this is
     * null, so repeated swipes cannot stack dialogs.
     */
    private TipDialog tip = null;
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            // Each row gets a single right-side menu item whose width comes from a dimension
            // resource and whose height fills the row.
            int width = getResources().getDimensionPixelSize(R.dimen.qav_double_friend_imgW);
            SwipeMenuItem cancelItem = new SwipeMenuItem(getContext())
                    .setBackground(R.drawable.selector_red)
                    .setText("取消收藏")
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setTextColor(Color.WHITE)
                    .setTextSize(16);
            rightMenu.addMenuItem(cancelItem);
        }
    };
    private SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(final SwipeMenuBridge menuBridge) {
            menuBridge.closeMenu();              // 关闭被点击的菜单。

            final int direction = menuBridge.getDirection(); // 左侧还是右侧菜单。
            final int adapterPosition = menuBridge.getAdapterPosition(); // RecyclerView的Item的position。
            menuBridge.getPosition(); // 菜单在RecyclerView的Item中的Position。

            // Only the right menu acts; adapterPosition is captured at swipe time and checked
            // again when the user confirms.
            if (direction == SwipeMenuRecyclerView.RIGHT_DIRECTION && tip == null) {
                tip = new TipDialog(getActivity(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A click on any view other than the confirm button only clears tip and
                        // deletes nothing.
                        if (v.getId() == R.id.dialog_btn_sure) {
                            // Guards mList.get against a list that has shrunk since the swipe.
                            if (adapterPosition >= 0 && adapterPosition < mList.size()) {
                                cancle(mList.get(adapterPosition).getId(), adapterPosition);
                            }
                            tip.dismiss();
                        }
                        tip = null;
                    }
                });
                // Closed by the back key, the dialog must still free tip for the next swipe.
                tip.setOnDismissListener(dialog -> tip = null);
                tip.setMessage("是否取消收藏");
                tip.showTextViewMessage();
                tip.show();
            }
        }
    };

    /**
     * Removes one favourite on the server. The row object is fetched before the request, so onNext
     * removes that object rather than whatever sits at pos when the reply arrives, which can
     * differ after a refresh or another removal.
     */
    private void cancle(String favId, final int pos) {
        final FavProdDto item = mList.get(pos);
        // Strips ".0" from the id before sending it, so "15.0" is sent as "15".
        RetrofitHelper.getInstance(getActivity()).getPServer()
                .deleFavGoods(favId.replace(".0", ""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        showToast("取消收藏失败");
                    }

                    @Override
                    public void onNext(ResultDto resultDto) {
                        // Status 1 counts as success; any other status leaves mList untouched and
                        // shows the server's message instead.
                        if (resultDto.getStatus() == 1) {
                            mList.remove(item);
                            mEmptyWrapper.notifyDataSetChanged();
                            showToast("取消收藏成功");
                        } else {
                            showToast(resultDto.getMsg());
                        }
                    }
                });
    }

    private void getData() {
        // Requests page currentPage of list type mType on an io thread and handles the reply on
        // the main thread, where mList and the wrapper may be changed.
        RetrofitHelper.getInstance(getActivity()).getPServer().favGoodsList2(currentPage, mType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onError(Throwable e) {
                        // Errors are logged and the list keeps its items. A page past the first is
                        // stepped back so the next load-more asks for it again.
                        LogUtil.LogShitou("sjz==fag=onError=" + e.getMessage());
                        if (currentPage > 1) {
                            currentPage--;
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(ResultDto resultDto) {
                        LogUtil.LogShitou("sjz==fag=" + resultDto);
                        LogUtils.v("resultDto:" + mType + resultDto.toString());
                        if (resultDto.getStatus() == 1) {
                            PageSupportDto result = resultDto.getResult(PageSupportDto.class);
                            // The server's page numbers replace the local ones, so load-more
                            // follows what the server reports rather than what was asked for.
                            currentPage = result.getCurrPage();
                            totalPageCount = result.getPageCount();
                            currentPage = result.getCurrPage();
                            totalPageCount = result.getPageCount();
                            List<FavProdDto> list = result.getResultList(FavProdDto.class);
                            // A first page replaces the list and later pages append; a page list
                            // that AppUtils.isNotBlank rejects adds nothing, but the wrapper is
                            // still notified.
                            if (currentPage == 1) {
                                mList.clear();
                            }
                            if (AppUtils.isNotBlank(list)) {
                                mList.addAll(list);
                            }
                            mEmptyWrapper.notifyDataSetChanged();
                        }
                    }
                });
    }
}
