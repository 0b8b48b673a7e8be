/*
 * Shows a paged, pull-to-refresh product list fetched from the server, as a two-column grid or a
 * single column depending on the static ProductListActivity.managerStyle. onViewCreated wires the
 * views and builds the adapter but requests nothing. The first request comes from setParams, which
 * stores the query map and the preference store that getData reads coordinates from. Each
 * successful reply replaces mList on page 1 or appends to it on later pages, then notifies the
 * empty-view wrapper. setRecycleViewManager rebuilds the layout manager and adapter around the
 * same mList when the style changes.
 */
package cn.com.pelveno.administrator.myapplication.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.activity.ProductActivity;
import cn.com.pelveno.administrator.myapplication.activity.ProductListActivity;
import cn.com.pelveno.administrator.myapplication.constants.Constants;
import cn.com.pelveno.administrator.myapplication.entity.AppProdDto;
import cn.com.pelveno.administrator.myapplication.entity.PageSupportDto;
import cn.com.pelveno.administrator.myapplication.entity.ResultDto;
import cn.com.pelveno.administrator.myapplication.netUtils.RetrofitHelper;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.BaseSuperFragment;
import cn.com.pelveno.administrator.myapplication.toysnews.newsutils.LogUtils;
import cn.com.pelveno.administrator.myapplication.toysnews.newsutils.ToastUtils;
import cn.com.pelveno.administrator.myapplication.utils.AppUtils;
import cn.com.pelveno.administrator.myapplication.utils.ImageUtils;
import cn.com.pelveno.administrator.myapplication.utils.LogUtil;
import cn.com.pelveno.administrator.myapplication.utils.SharedPreferencesUtil;
import cn.com.pelveno.administrator.myapplication.utils.SortUtil;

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
 * Fragment 商品列表
 */
public class ProdListFragment extends BaseSuperFragment {
    /**
     * Running sum of vertical scroll deltas, compared with a screen-height threshold to decide
     * whether the back-to-top button shows.
     */
    private int mScrollSize;

    private CommonAdapter<AppProdDto> mAdapter;
    /**
     * The adapter actually set on the RecyclerView; data changes are notified through it, not
     * through mAdapter.
     */
    private EmptyWrapper mEmptyWrapper;
    LinearLayoutManager manager;
    GridLayoutManager gridManager;
    /**
     * One-based page sent as curPageNO; moved forward by load-more and moved back when a request
     * fails.
     */
    private int currentPage = 1;
    /**
     * Page count from the latest successful reply; it stays 0 until one arrives, so an early
     * load-more disables itself.
     */
    private int totalPageCount;
    private List<AppProdDto> mList = new ArrayList<>();
    /**
     * Stays null until setParams runs, and getData dereferences it, so setParams must come before
     * any refresh or load-more.
     */
    SharedPreferencesUtil share;

    /**
     * Query parameters; setParams replaces it with the caller's map, and getData then adds paging
     * and location keys to that same object.
     */
    Map<String, String> map = new HashMap<>();
    private RefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private ImageButton mImgTop;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_prod_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setBackgroundColor(getResources().getColor(R.color.common_bg));
        mImgTop = (ImageButton) view.findViewById(R.id.ib_to_top);
        manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        gridManager = new GridLayoutManager(getActivity(), 2);
        gridManager.setOrientation(LinearLayoutManager.VERTICAL);
        refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));
        // Style 0 starts in the two-column grid; any other value uses the single-column list.
        recyclerView.setLayoutManager(ProductListActivity.managerStyle==0?gridManager:manager);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshlayout) {
                // Closes the header after a 2000 ms delay whatever the request outcome, then
                // restarts from page 1.
                refreshlayout.finishRefresh(2000);
                currentPage = 1;
                // Load-more may have been switched off after the last page, so a refresh turns it
                // back on.
                refreshlayout.setEnableLoadmore(true);
                getData();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // With totalPageCount 3, load-more fetches pages 2 and 3; at page 3 it stops and
                // stays disabled until the next refresh.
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
        // Threshold in pixels: screen height multiplied by Constants.PAGE_TO_TOP_BUTTON, using
        // integer arithmetic.
        int show = getResources().getDisplayMetrics().heightPixels * Constants.PAGE_TO_TOP_BUTTON;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                mScrollSize += dy;
                // The button shows only while past the threshold and moving up (dy < 0); any
                // downward scroll hides it again.
                int visibility = mScrollSize > show && dy < 0 ? View.VISIBLE : View.INVISIBLE;
                //显示回到顶部按钮
                if (mImgTop.getVisibility() != visibility) {
                    mImgTop.setVisibility(visibility);
                }
            }
        });
        mImgTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.smoothScrollToPosition(0);
            }
        });
        // Only builds the adapter; the list stays empty until setParams triggers getData.
        initData();
    }

    public void setParams(Map<String, String> map) {
        // Created here because getData reads the saved coordinates from it straight away.
        share = SharedPreferencesUtil.newInstance(getActivity());
        this.map = map;

        getData();
    }


    private void initData() {
        // The adapter holds mList by reference, so getData's clear and addAll show up once the
        // wrapper is notified.
        mAdapter = new CommonAdapter<AppProdDto>(getActivity(), R.layout._test_product_item, mList) {
            @Override
            protected void convert(ViewHolder holder, final AppProdDto appProdDto, int position) {
                holder.setText(R.id.tv_title, appProdDto.getName())
                        .setText(R.id.tv_city, appProdDto.getCityName())
                        .setText(R.id.tv_num, appProdDto.getFirst_wholesale_num() + "件起批");
                TextView tv_price = (TextView) holder.getView(R.id.tv_price);

                tv_price.setText(SortUtil.setPriceDouble(appProdDto.getCash()));
                ImageUtils.getInstance().disPlayUrlSize(getActivity(), appProdDto
                        .getPic(), ((ImageView) holder.getView(R.id.img_photo)), 500, 500);

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), ProductActivity.class);
                        // The product id is passed as a String by concatenating it with an empty
                        // string; kind is passed as it is.
                        intent.putExtra("id", "" + appProdDto.getProdId());
                        intent.putExtra("kind", appProdDto.getKind());
                        startActivity(intent);
                    }
                });
            }
        };
        // The wrapper shows empty_view whenever mList has no items.
        mEmptyWrapper = new EmptyWrapper<>(mAdapter);
        mEmptyWrapper.setEmptyView(R.layout.empty_view);
        recyclerView.setAdapter(mEmptyWrapper);
    }

    private void getData() {

        // Reusing the same keys overwrites the previous values, so the map never builds up stale
        // paging entries; the page size is always 20.
        map.put("curPageNO", currentPage + "");
        map.put("pageSize", "20");
        // Coordinates come from the preference keys "lon" and "lat" and fall back to an empty
        // string when nothing is stored; the server key for longitude is "lng".
        map.put("lng", share.getString("lon", ""));
        map.put("lat", share.getString("lat", ""));
        LogUtil.LogShitou("sjz==prodList=lat=" + share.getString("lat", "") + "=lon=" + share.getString("lon", ""));

        RetrofitHelper.getInstance(getActivity()).getServer()
                .getProdList(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.LogShitou("sjz=onError=" + e.getMessage());
                        // Undoes the increment from load-more, so the next attempt asks for the
                        // same page again; page 1 is never decremented.
                        if (currentPage > 1) {
                            currentPage--;
                        }
                    }

                    @Override
                    public void onNext(ResultDto dto) {
                        LogUtil.LogShitou("sjz=onNext=" + dto);
                        LogUtils.v("result:"+dto.toString());
                        if (dto.getStatus() == 1) {
                            PageSupportDto result = dto.getResult(PageSupportDto.class);
                            totalPageCount = result.getPageCount();
                            // Page 1 replaces the list and later pages append: a refresh gives 20
                            // items, one load-more brings it to 40.
                            if (currentPage == 1) {
                                mList.clear();
                            }
                            List<AppProdDto> resultList = result.getResultList(AppProdDto.class);
                            // A blank result adds nothing, but the wrapper is still notified so
                            // the empty view can appear.
                            if (AppUtils.isNotBlank(resultList))
                                mList.addAll(resultList);
                            mEmptyWrapper.notifyDataSetChanged();
                        }else {
                            // On a non-1 status the server message is shown and the list is left
                            // as it was.
                            ToastUtils.show(dto.getMsg());
                        }
                    }
                });
    }

    public void setRecycleViewManager() {
        // Picks the item layout for the current style; the list layout must also contain tv_title,
        // tv_city, tv_price, tv_num and img_photo, because convert writes to each of them.
        int layout = ProductListActivity.managerStyle==0?R.layout._test_product_item:R.layout.item_special_detail2;

        if (ProductListActivity.managerStyle==0) {
            recyclerView.setLayoutManager(gridManager);
        } else {
            recyclerView.setLayoutManager(manager);
        }
        // The new adapter wraps the existing mList, so items already loaded reappear in the new
        // layout without a new request.
        mAdapter = new CommonAdapter<AppProdDto>(getActivity(),layout, mList) {
            @Override
            protected void convert(ViewHolder holder, final AppProdDto appProdDto, int position) {
                holder.setText(R.id.tv_title, appProdDto.getName())
                        .setText(R.id.tv_city, appProdDto.getCityName())
                        ;
                TextView tv_price = (TextView) holder.getView(R.id.tv_price);

                tv_price.setText(SortUtil.setPriceDouble(appProdDto.getCash()));
                // Only the grid shows the minimum-order text; the list layout gets an empty string
                // so a recycled view keeps no old value.
                if (ProductListActivity.managerStyle==0) {
                    holder.setText(R.id.tv_num, appProdDto.getFirst_wholesale_num() + "件起批");
                }else{
                    holder.setText(R.id.tv_num, "");
                }
                ImageUtils.getInstance().disPlayUrlSize(getActivity(), appProdDto
                        .getPic(), ((ImageView) holder.getView(R.id.img_photo)), 500, 500);

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), ProductActivity.class);
                        intent.putExtra("id", "" + appProdDto.getProdId());
                        intent.putExtra("kind", appProdDto.getKind());
                        startActivity(intent);
                    }
                });
            }
        };
        // The field is replaced along with the view's adapter, so later getData notifications
        // reach the wrapper that is actually displayed.
        mEmptyWrapper = new EmptyWrapper<>(mAdapter);
        mEmptyWrapper.setEmptyView(R.layout.empty_view);
        recyclerView.setAdapter(mEmptyWrapper);
    }
}
