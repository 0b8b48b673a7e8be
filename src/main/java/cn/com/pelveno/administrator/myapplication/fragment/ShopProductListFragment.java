/*
 * Shows one shop's products in a two-column grid, paged from the server with pull-to-refresh and
 * load-more. initData reads the shop id, builds the adapter and requests page 1, and the two
 * refresh callbacks move curPageNO before calling loadProdList again. Each successful response
 * overwrites curPageNO and pageCount with the server's values. Page 1 replaces the list and later
 * pages are appended. The shop id is also written to and read back from the saved instance state.
 */
package cn.com.pelveno.administrator.myapplication.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.activity.ProductActivity;
import cn.com.pelveno.administrator.myapplication.base.BaseApplication;
import cn.com.pelveno.administrator.myapplication.base.BaseFragment;
import cn.com.pelveno.administrator.myapplication.entity.AppProdDto;
import cn.com.pelveno.administrator.myapplication.entity.AppProdListDto;
import cn.com.pelveno.administrator.myapplication.entity.ResultDto;
import cn.com.pelveno.administrator.myapplication.netUtils.RetrofitHelper;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.BaseRecyclerAdapter;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.RecyclerViewHolder;
import cn.com.pelveno.administrator.myapplication.utils.AppUtils;
import cn.com.pelveno.administrator.myapplication.utils.ImageUtils;
import cn.com.pelveno.administrator.myapplication.utils.LogUtil;
import cn.com.pelveno.administrator.myapplication.utils.NetWorkUtils;
import cn.com.pelveno.administrator.myapplication.utils.SortUtil;
import cn.com.pelveno.administrator.myapplication.utils.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 *商家商品列表
 **/
public class ShopProductListFragment extends BaseFragment implements  OnLoadmoreListener, OnRefreshListener {
    /**
     * Empty-state text, shown when the first page has no items, the result is blank or the status
     * is not 1.
     */
    private TextView mTvEmpty;
    private BaseRecyclerAdapter<AppProdDto> mAdapter;
     private RecyclerView recyclerView;
    private SmartRefreshLayout  smartRefreshLayout;

    /**
     * Kept for the fragment's lifetime and reused by every request; loadProdList overwrites its
     * shopId and curPageNO entries each time.
     */
    private Map<String, String> paramMap = new HashMap<>();
    /*商家ID*/
    private long shopId;
    /**
     * Total page count from the last successful response; load-more only asks for another page
     * while curPageNO is below it, so before any response (value 0) it goes straight to the
     * no-more-data state.
     */
    private long pageCount;

    /**
     * shopId is a boxed Long unboxed into the Bundle, so it must not be null; initData reads it
     * back under the same "shopId" key.
     */
    public static ShopProductListFragment newInstance(Long  shopId) {

        ShopProductListFragment fragment = new ShopProductListFragment();
        Bundle args = new Bundle();
        args.putLong("shopId", shopId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResID() {
        return R.layout.recycleview_empty;
    }


    @Override
    public void initView() {
         // The fragment is both refresh and load-more listener, so both gestures end up in
         // loadProdList through the delayed runnables below.
         recyclerView = findView(R.id.recycler_view);
        mTvEmpty = findView(R.id.tv_no_result);
         smartRefreshLayout = findView(R.id.refresh_layout);
        smartRefreshLayout.setOnRefreshListener(this);
        smartRefreshLayout.setOnLoadmoreListener(this);
    }
    @Override
    public void initListener() {
    }
    /**
     * 1-based page to request: set to 1 by initData and refresh, raised by load-more, replaced by
     * the server's currPage on success and lowered again on failure.
     */
    private int curPageNO = 0;
    @Override
    public void initData() {
        // Without arguments shopId keeps its current value, 0 unless it was restored.
        if (getArguments() != null) {
            shopId = getArguments().getLong("shopId");
         }
        mAdapter = new BaseRecyclerAdapter<>(R.layout._test_product_item,
                new BaseRecyclerAdapter.BindViewHolder<AppProdDto>() {

                    @Override
                    public void onBindViewHolder(RecyclerViewHolder holder, final AppProdDto dto, int position) {
                        DecimalFormat decimalFormat = new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
                        TextView textView = (TextView) holder.findViewById(R.id.tv_price);
                        if (AppUtils.isNotBlank(dto.getCash())) {
                            textView.setText(SortUtil.setPriceDouble(dto.getCash()));
                        } else {
                            // Cleared rather than left alone, because a recycled holder would
                            // otherwise still show the previous product's cash value.
                            textView.setText("");
                        }
                        String price="";
                        if (AppUtils.isNotBlank(dto.getPrice())) {
                            price=  "¥"+decimalFormat.format(dto.getPrice());
                        }

                        holder.text(R.id.tv_title, dto.getName())
                                .text(R.id.tv_city, dto.getFirst_wholesale_num() + "件起批");
                        holder.findViewById(R.id.tv_num).setVisibility(View.GONE);
                        // Images are loaded at 500x500 for every grid cell.
                        ImageUtils.getInstance().disPlayUrlSize(BaseApplication.getContext(), dto.getPic(),
                                (ImageView) holder.findViewById(R.id.img_photo),500,500);
                     }
                },
                new BaseRecyclerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerViewHolder holder, int position) {
                        AppProdDto dto = mAdapter.getItem(position);
                        Intent intent = new Intent(getActivity(), ProductActivity.class);
                        // The product id is sent as a string, and kind 0 is passed with it.
                        intent.putExtra("id", "" + dto.getProdId());
                        intent.putExtra("kind", 0);
                        startAnimationActivity(intent, false);
                    }
                });
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
         recyclerView.setAdapter(mAdapter);

         curPageNO = 1;
        loadProdList(); // 加载商品
     }

    private void loadProdList() {
        paramMap.put("shopId", shopId + "");

        // Any value of 1 or less is sent as "1"; for example curPageNO 3 is sent as "3" and 0 as
        // "1".
        if (curPageNO > 1) {
            paramMap.put("curPageNO", "" + curPageNO);//分页
        } else {
            paramMap.put("curPageNO", "1");//分页

        }

        // The request runs on the io scheduler and results come back on the main thread, where the
        // views and adapter can be changed.
        RetrofitHelper.getInstance(getActivity()).getServer().shopProdList(paramMap)

                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.LogShitou("sjz==shopAll="+"err"+e.getMessage());
                        // Undoes the increment from onLoadmore so the same page is retried next
                        // time; for example a failed load of page 3 leaves curPageNO at 2, and
                        // page 1 never drops to 0.
                        if (curPageNO > 1) {
                            curPageNO--;
                        }
                        // getActivity() is null once the fragment is detached, and then the toast
                        // is skipped.
                        if (getActivity() != null) {
                            Utils.showToast(getActivity(), "加载失败");
                        }
                    }

                    @Override
                    public void onNext(ResultDto resultDto) {
                        LogUtil.LogShitou("sjz==shopAll="+resultDto);
                        // Only status 1 changes the list; any other status only shows the empty
                        // view.
                        if (resultDto.getStatus() == 1) {
                            AppProdListDto results =  resultDto.getResult(AppProdListDto.class);
                            // A blank result shows the empty view and leaves curPageNO and
                            // pageCount as they were.
                            if( !AppUtils.isNotBlank(results) ){

                                mTvEmpty.setVisibility(View.VISIBLE);
                                return ;
                            }
                            // Re-enables load-more in case an earlier load-more set the
                            // no-more-data state.
                            smartRefreshLayout.resetNoMoreData();
                            mTvEmpty.setVisibility(View.GONE);
                            // The server's paging wins over the local counter; for example
                            // currPage 2 and pageCount 5 make the next load-more ask for page 3.
                            curPageNO = results.getCurrPage();
                            pageCount = results.getPageCount();

                            List<AppProdDto> newItemData = results.getResultList();
                            //第一次加载时，数据为空显示自定义layout
                            if (AppUtils.isBlank(newItemData) && curPageNO == 1) {
                                mTvEmpty.setVisibility(View.VISIBLE);
                            }
                            // Page 1 (first load or refresh) replaces the list, every other page
                            // is appended.
                            if (curPageNO == 1) {
                                mAdapter.clearItem();
                            }
                            mAdapter.addAllItem(newItemData);
                        } else {
                            mTvEmpty.setVisibility(View.VISIBLE);
                        }

                    }
                });
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            // Restores the id written by onSaveInstanceState, falling back to 0 if the key is
            // absent.
            shopId = savedInstanceState.getLong("shopId",0);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putLong("shopId", shopId);
    }
    @Override
    public void onClick(View v, int id) {
    }

    public void setParams(Map<String, String> paramMap) {
     }

    @Override
    public void onLoadmore(final RefreshLayout refreshlayout) {
        // After 1500 ms either the next page is requested or the footer is set to no-more-data;
        // finishLoadmore runs as soon as the request is started, not when its response arrives.
        refreshlayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                // For example curPageNO 2 with pageCount 3 requests page 3; once curPageNO is 3
                // the no-more-data branch runs.
                if(curPageNO < pageCount){
                    ++curPageNO;
                    loadProdList();
                }else {
                    smartRefreshLayout.finishLoadmoreWithNoMoreData();//将不会再次触发加载更多事件
                }
                refreshlayout.finishLoadmore();
            }
        }, 1500);
    }
    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // After 1500 ms, with no network the toast is shown and the current list stays; otherwise
        // page 1 is requested and will replace the list.
        refreshlayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!NetWorkUtils.hasNetWorkConnect(getActivity())) {
                    Utils.showToast(getActivity(), "没有网络，无法刷新数据");
                }else {
                    curPageNO=1;
                    loadProdList();
                }

                refreshlayout.finishRefresh();
            }
        }, 1500);
    }
}
