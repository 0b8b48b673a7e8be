/*
 * Shows a paged list of integral-shop products fetched with the params map given by setParams.
 * getData writes curPageNO into that map and requests integralProdList on an io thread. On the
 * main thread it replaces mList for page 1 or appends to it for later pages, then refreshes the
 * EmptyWrapper that wraps the row adapter. Pull-to-refresh restarts at page 1. Load-more advances
 * currentPage while it is below the server's page count, and otherwise turns load-more off. Each
 * successful response overwrites currentPage and totalPageCount.
 */
package cn.com.pelveno.administrator.myapplication.integralshop;

import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.base.BaseFragment;
import cn.com.pelveno.administrator.myapplication.entity.IntegralShopDto;
import cn.com.pelveno.administrator.myapplication.entity.IntegralShopProductDto;
import cn.com.pelveno.administrator.myapplication.entity.ResultDto;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class IntegralShopProductListFragment extends BaseFragment {

    private RefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * 1-based page counter. A successful response overwrites it with the server's currPage,
     * load-more raises it, and a failed request steps it back.
     */
    private int currentPage = 1;
    /**
     * Stays 0 until a response arrives, so a load-more before then takes the else branch and turns
     * load-more off.
     */
    private int totalPageCount;
    private CommonAdapter<IntegralShopProductDto> mAdapter;
    /**
     * Backing list handed to the adapter; it is changed in place so the adapter sees every update.
     */
    private List<IntegralShopProductDto> mList = new ArrayList<>();
    LinearLayoutManager manager;
    private EmptyWrapper mEmptyWrapper;

    /**
     * Empty placeholder until setParams replaces it with the caller's map.
     */
    private Map<String, String> paramMap = new HashMap<>();

    /**
     * Keeps the caller's map itself, not a copy, and fetches its first page at once. getData
     * later writes curPageNO into that same map. Load-more, turned off at a last page, is turned
     * back on once the view exists.
     */
    public void setParams(Map<String, String> params){
        this.paramMap = params;
        currentPage = 1;
        // refreshLayout is null when setParams runs before initView has found the view.
        if (refreshLayout != null) {
            refreshLayout.setEnableLoadmore(true);
        }
        getData();
    }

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
        refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(),DividerItemDecoration.VERTICAL));
        recyclerView.setLayoutManager(manager);
    }

    @Override
    public void initListener() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Closes the header after 2000 ms whether or not the request has returned.
                refreshlayout.finishRefresh(2000);
                currentPage = 1;
                // Load-more may have been turned off at the last page, so a refresh turns it back
                // on.
                refreshlayout.setEnableLoadmore(true);
                getData();
            }
        });

        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Example: with currentPage 2 and totalPageCount 3, page 3 is requested. On the
                // next pull 3 < 3 fails, so load-more is turned off.
                if(currentPage < totalPageCount){
                    refreshlayout.finishLoadmore(2000);
                    currentPage++;
                    getData();
                }else{
                    refreshlayout.finishLoadmore();
                    refreshlayout.setEnableLoadmore(false);
                }
            }
        });
    }

    @Override
    public void initData() {
        mAdapter = new CommonAdapter<IntegralShopProductDto>(getActivity(), R.layout.integral_shop_productlist_item_view, mList) {
            @Override
            protected void convert(ViewHolder holder, IntegralShopProductDto prodDto, int position) {
                DecimalFormat df = new DecimalFormat("0.00");
                // A price of 12.5 shows as "¥12.50"; a blank price leaves the text empty.
                String shopPrice = AppUtils.isNotBlank(prodDto.getPrice())?"¥"+df.format(prodDto.getPrice()):"";
                holder.setText(R.id.tvName,prodDto.getName());
                holder.setText(R.id.tvCash,shopPrice);
                ((TextView) holder.getView(R.id.tvCash)).getPaint().setFlags(((TextView) holder.getView(R.id.tvCash)).getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                ImageUtils.getInstance().disPlayUrl(getActivity(), prodDto.getProdImage(), ((ImageView) holder.getView(R.id.ivProdPic)));
                holder.setText(R.id.tvIntegral,"积分: "+(AppUtils.isNotBlank(prodDto.getExchangeIntegral())?(prodDto.getExchangeIntegral()+""):""));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(IntegralShopProductListFragment.this.getActivity(),IntegralProductActivity.class);
                        // The id is turned into text and ".0" is removed, so a numeric id read as
                        // 15.0 is sent as "15".
                        intent.putExtra("id",(prodDto.getId()+"").replace(".0",""));
                        IntegralShopProductListFragment.this.startActivity(intent);
                    }
                });
            }
        };
        // All refreshes go through the wrapper, which shows empty_view when mList has no items.
        mEmptyWrapper = new EmptyWrapper(mAdapter);
        mEmptyWrapper.setEmptyView(R.layout.empty_view);
        recyclerView.setAdapter(mEmptyWrapper);
    }


    public void getData(){

        // Returns before any request when AppUtils.isBlank reports the params map as blank.
        if(AppUtils.isBlank(paramMap)){
            return;
        }

        // Any currentPage of 1 or less sends "1"; page 3 sends "3".
        if(currentPage>1){
            paramMap.put("curPageNO",currentPage+"");
        }else {
            paramMap.put("curPageNO","1");
        }

        RetrofitHelper.getInstance(getActivity()).getPServer()
                .integralProdList(paramMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {

                    }


                    @Override
                    public void onError(Throwable e) {
                        // Failures are logged, a page that load-more had advanced is stepped back,
                        // and mList keeps its previous contents.
                        LogUtil.LogShitou("sjz=integral=e="+e.getMessage());
                        if (currentPage > 1) {
                            currentPage--;
                        }
                    }

                    @Override
                    public void onNext(ResultDto resultDto) {
                        LogUtil.LogShitou("sjz=integral="+resultDto);
                        if (resultDto.getStatus() == 1) {
                            IntegralShopDto integralShopDto = resultDto.getResult(IntegralShopDto.class);
                            if(AppUtils.isNotBlank(integralShopDto)){

                                // The server's page number replaces the local counter, which keeps
                                // load-more comparisons in line with the server.
                                currentPage = integralShopDto.getCurrPage();
                                totalPageCount = integralShopDto.getPageCount();

                                List<IntegralShopProductDto> list = integralShopDto.getResultList();

                                // Page 1 replaces earlier rows; later pages are appended below
                                // them.
                                if(currentPage == 1){
                                    mList.clear();
                                }

                                if(AppUtils.isNotBlank(list)){
                                    mList.addAll(list);
                                }

                                // Notifies the wrapper rather than the inner adapter, so the empty
                                // view can switch on or off.
                                mEmptyWrapper.notifyDataSetChanged();
                            }
                        }
                    }
                });
    }

    @Override
    public void onClick(View v, int position) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
