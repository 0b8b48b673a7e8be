/*
 * Shows a paged, two-column grid of products from the server, with pull-to-refresh and load-more.
 * setParams stores the query parameters and triggers a fetch. getData adds the page number to
 * those parameters, then replaces or extends mList from the response. The grid's adapter is
 * wrapped in an EmptyWrapper, which shows a placeholder when mList is empty. Refresh resets
 * currentPage to 1, and load-more advances it while it is below the page count from the last
 * successful response. A failed request rolls the page back only if no other page change happened
 * meanwhile.
 */
package cn.com.pelveno.administrator.myapplication.fragment;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.activity.ProductActivity;
import cn.com.pelveno.administrator.myapplication.base.BaseFragment;
import cn.com.pelveno.administrator.myapplication.entity.AppProdDto;
import cn.com.pelveno.administrator.myapplication.entity.PageSupportDto;
import cn.com.pelveno.administrator.myapplication.entity.ResultDto;
import cn.com.pelveno.administrator.myapplication.netUtils.RetrofitHelper;
import cn.com.pelveno.administrator.myapplication.utils.AppUtils;
import cn.com.pelveno.administrator.myapplication.utils.ImageUtils;
import cn.com.pelveno.administrator.myapplication.utils.LogUtil;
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

public class ShopProdListFragment extends BaseFragment {


    private RefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * One-based page index sent as curPageNO and advanced by load-more.
     */
    private int currentPage = 1;
    /**
     * Stays 0 until a successful response, so an early load-more disables loading instead of
     * fetching.
     */
    private int totalPageCount;
    private CommonAdapter<AppProdDto> mAdapter;
    private List<AppProdDto> mList = new ArrayList<>();
    private EmptyWrapper mEmptyWrapper;
    GridLayoutManager manager;
    /**
     * Request parameters. getData stores curPageNO in this map, which after setParams is the
     * caller's own map.
     */
    Map<String ,String > map=new HashMap<>();

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_prod_list;
    }

    @Override
    public void initView() {
        refreshLayout = findView(R.id.refreshLayout);
        recyclerView = findView(R.id.recyclerView);


        manager = new GridLayoutManager(getActivity(),2);


        refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));
        recyclerView.setLayoutManager(manager);
    }
    /**
     * 接收传递过来的参数
     * */
    public void setParams(Map<String, String> map){
        this.map=map;
        getData();
    }
    @Override
    public void initData() {

        mAdapter = new CommonAdapter<AppProdDto>(getActivity(), R.layout._test_product_item, mList) {

            @Override
            protected void convert(ViewHolder holder, final AppProdDto bean, int i) {

                // tv_city shows the city name and tv_num the minimum wholesale quantity.
                holder.setText(R.id.tv_title,bean.getName())
                        .setText(R.id.tv_city,bean.getCityName())
                        .setText(R.id.tv_num,bean.getFirst_wholesale_num() + "件起批");
                ((TextView) holder.getView(R.id.tv_price)).setText(SortUtil.setPriceDouble(bean.getCash()));
                ImageUtils.getInstance().disPlayUrlSize(getActivity(), bean.getPic(), (ImageView) holder.getView(R.id.img_photo),500,500);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity(), ProductActivity.class);
                        intent.putExtra("id", bean.getProdId()+"");
                        // The product's own kind is passed on, and the screen opens with a plain
                        // startActivity.
                        intent.putExtra("kind", bean.getKind());
                        startActivity(intent);
                    }
                });
            }
        };
        // Notifications go through this wrapper because it, not mAdapter, is attached to the
        // RecyclerView.
        mEmptyWrapper=new EmptyWrapper<>(mAdapter);
        mEmptyWrapper.setEmptyView(R.layout.empty_view);
        recyclerView.setAdapter(mEmptyWrapper);
    }

    @Override
    public void initListener() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Closes the indicator after 2000 ms and re-enables load-more, which reaching the
                // last page turns off.
                refreshLayout.finishRefresh(2000);
                currentPage = 1;
                refreshLayout.setEnableLoadmore(true);
                getData();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // With totalPageCount 2, one load-more fetches page 2; the next finds 2 < 2 false
                // and disables load-more.
                if (currentPage<totalPageCount){
                    refreshLayout.finishLoadmore(2000);
                    currentPage++;
                    getData();
                }else {
                    refreshLayout.finishLoadmore();
                    refreshLayout.setEnableLoadmore(false);
                }
            }
        });
    }


    @Override
    public void onClick(View v, int id) {

    }

    private void getData() {
        map.put("curPageNO",""+currentPage);
        // Snapshot of the page this request asked for, checked again in onError.
        final int requestPage = currentPage;
        RetrofitHelper.getInstance(getActivity()).getServer()
                .storeProdList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.LogShitou("sjz=onError=" + e.getMessage());
                        // Rolls back only if the page has not changed since the request. If
                        // load-more asked for page 3 and it fails, currentPage goes back to 2. If
                        // a refresh reset it to 1 meanwhile, 3 no longer matches and the 1 is
                        // kept.
                        if (requestPage > 1 && currentPage == requestPage) {
                            currentPage--;
                        }
                    }

                    @Override
                    public void onNext(ResultDto dto) {
                        LogUtil.LogShitou("sjz=onNext=" + dto);
                        // Any other status leaves the list and the page count as they were.
                        if (dto.getStatus() == 1) {
                            PageSupportDto page = dto.getResult(PageSupportDto.class);
                            totalPageCount = page.getPageCount();
                            // The list is cleared only when currentPage is 1, so page 1 replaces
                            // the rows and later pages append.
                            if (currentPage==1){
                                mList.clear();
                            }
                            List<AppProdDto> listProd = page.getResultList(AppProdDto.class);
                            if (AppUtils.isNotBlank(listProd)) {
                                mList.addAll(listProd);
                            }
                            mEmptyWrapper.notifyDataSetChanged();
                        }
                    }
                });
    }
}
