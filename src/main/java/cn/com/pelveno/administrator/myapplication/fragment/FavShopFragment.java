/*
 * Shows a paged, pull-to-refresh list of favourited shops, each opening its shop page when tapped.
 * The user can remove a favourite by swiping a row and confirming in a dialog. getData asks
 * favShopList for currentPage and takes currentPage and totalPageCount from the reply; the
 * load-more listener compares the two to fetch the next page or stop loading. A reply for page 1
 * replaces mList and later pages append to it. mList is shared with the adapter, which
 * EmptyWrapper wraps to show an empty view, so each list edit is followed by a wrapper
 * notification, and cancle removes a row only on status 1.
 */
package cn.com.pelveno.administrator.myapplication.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.activity.ShopIndexActivity;
import cn.com.pelveno.administrator.myapplication.base.BaseFragment;
import cn.com.pelveno.administrator.myapplication.entity.FavShopDto;
import cn.com.pelveno.administrator.myapplication.entity.PageSupportDto;
import cn.com.pelveno.administrator.myapplication.entity.ResultDto;
import cn.com.pelveno.administrator.myapplication.netUtils.RetrofitHelper;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.RecycleViewDivider;
import cn.com.pelveno.administrator.myapplication.utils.AppUtils;
import cn.com.pelveno.administrator.myapplication.utils.ImageUtils;
import cn.com.pelveno.administrator.myapplication.utils.LogUtil;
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

public class FavShopFragment extends BaseFragment {

    private SwipeMenuRecyclerView recyclerView;
    private CommonAdapter<FavShopDto> mAdapter;
    private LinearLayoutManager manager;
    private EmptyWrapper mEmptyWrapper;

    private TextView tv_add;

    private SmartRefreshLayout refreshLayout;
    /**
     * Page to request next, starting at 1; replaced by the page number in each successful reply
     * and moved back by one when a later page fails.
     */
    private int currentPage = 1;
    /**
     * Last page count the server reported; 0 before the first reply, which makes an early
     * load-more switch loading off.
     */
    private int totalPageCount;
    private List<FavShopDto> mList = new ArrayList<>();



    @Override
    public int getLayoutResID() {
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
        // On API level 21 and below a divider decoration is added between rows; later versions
        // skip it.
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
                // The header is closed after a fixed 2000 ms delay, independent of when getData
                // answers.
                refreshlayout.finishRefresh(2000);
                // Page 1 makes the next successful reply clear the list, and load-more is enabled
                // again in case the last page had disabled it.
                currentPage = 1;
                refreshlayout.setEnableLoadmore(true);
                getData();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Example: at page 1 of 2 the next pull asks for page 2; at page 2 of 2 the test
                // fails, so loading is switched off until the next refresh.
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
        // mList is handed to the adapter directly, so changes to it appear once the wrapper is
        // notified.
        mAdapter = new CommonAdapter<FavShopDto>(getActivity(), R.layout.fav_goods_item, mList) {
            @Override
            protected void convert(ViewHolder holder, final FavShopDto favShopDto, int position) {
                holder.setText(R.id.tv_name, favShopDto.getSiteName());
                // Chains setText on the holder: a fixed label in tv_nick and the shop's product
                // count, made text by String.valueOf, in tv_number.
                holder.setText(R.id.tv_nick, "商品").setText(R.id.tv_number, String.valueOf(favShopDto.getProductNum()));
                ImageUtils.getInstance().disPlayUrl(getContext(), favShopDto.getShopPic(), (ImageView) holder.getView(R.id.iv_pic));
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), ShopIndexActivity.class);
                        // The shop id has ".0" removed before being sent as shopId, so "8.0"
                        // becomes "8".
                        intent.putExtra("shopId", favShopDto.getShopId().replace(".0", ""));
                        startAnimationActivity(intent, false);
                    }
                });
            }
        };

        // The wrapper, not mAdapter, is the RecyclerView's adapter and shows empty_view while
        // mList holds no rows.
        mEmptyWrapper = new EmptyWrapper(mAdapter);
        mEmptyWrapper.setEmptyView(R.layout.empty_view);
        recyclerView.setAdapter(mEmptyWrapper);
        // First load uses page 1, the starting value of currentPage.
        getData();
    }

    @Override
    public void onClick(View v, int id) {

    }

    /**
     * Open confirmation dialog, or null; a new dialog is created only while this is null, so a
     * second swipe cannot open another one on top.
     */
    private TipDialog tip = null;
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            // One right-side menu item per row, sized by a dimension resource for width and
            // filling the row's height.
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

            // Left-menu clicks are ignored; the captured adapterPosition is bounds-checked again
            // once the user confirms.
            if (direction == SwipeMenuRecyclerView.RIGHT_DIRECTION && tip == null) {
                tip = new TipDialog(getActivity(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicks on views other than the confirm button just reset tip without
                        // deleting.
                        if (v.getId() == R.id.dialog_btn_sure) {
                            // Guards against a list that has shrunk since the swipe.
                            if (adapterPosition >= 0 && adapterPosition < mList.size()) {
                                cancle(mList.get(adapterPosition).getFsId(), adapterPosition);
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
     * Deletes a shop favourite by id. The row is looked up before the request, and onNext removes
     * that object, so a list changed meanwhile by a refresh or another removal does not lose the
     * wrong row.
     */
    private void cancle(String favId, final int pos) {
        final FavShopDto item = mList.get(pos);
        // All ".0" substrings are removed from the id first, e.g. "42.0" is sent as "42".
        RetrofitHelper.getInstance(getActivity()).getPServer()
                .deleFavShop(favId.replace(".0", ""))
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
                        // Only status 1 removes the row and notifies the wrapper; otherwise the
                        // server's message is shown and the list stays as it was.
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
        // Fetches page currentPage on an io thread; the reply is observed on the main thread,
        // where the list and wrapper are changed.
        RetrofitHelper.getInstance(getActivity()).getPServer().favShopList(currentPage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onError(Throwable e) {
                        // Errors are logged, and a failed later page is requested again on the
                        // next load-more. The list is left as it was.
                        LogUtil.LogShitou("sjz==fas=onError=" + e.getMessage());
                        if (currentPage > 1) {
                            currentPage--;
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(ResultDto resultDto) {
                        Log.d("FavShopFragment", "resultDto:" + resultDto);
                        LogUtil.LogShitou("sjz==fas=" + resultDto);
                        if (resultDto.getStatus() == 1) {
                            PageSupportDto result = resultDto.getResult(PageSupportDto.class);
                            // Page number and page count come from the server's reply and replace
                            // the local values that load-more relies on.
                            currentPage = result.getCurrPage();
                            totalPageCount = result.getPageCount();
                            currentPage = result.getCurrPage();
                            totalPageCount = result.getPageCount();
                            List<FavShopDto> list = result.getResultList(FavShopDto.class);
                            // Page 1 clears the list before adding, so a refresh replaces the
                            // rows; later pages append, and a list rejected by AppUtils.isNotBlank
                            // adds nothing before the wrapper is notified.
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
