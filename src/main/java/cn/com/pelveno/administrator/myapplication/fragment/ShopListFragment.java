/*
 * Shows a paged, vertically scrolling list of shops from the server, with pull-to-refresh and
 * load-more. setParams stores the query parameters and triggers the first fetch. getData adds the
 * current page number to those parameters, then replaces or extends mList from the response. The
 * adapter built in initData is wrapped in an EmptyWrapper, which shows a placeholder layout when
 * the list is empty, and every data change is announced through that wrapper. Refresh resets
 * currentPage to 1, and load-more advances it while it is below the totalPageCount reported by the
 * last successful response.
 */
package cn.com.pelveno.administrator.myapplication.fragment;

import android.content.Intent;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.activity.ShopIndexActivity;
import cn.com.pelveno.administrator.myapplication.base.BaseFragment;
import cn.com.pelveno.administrator.myapplication.entity.PageSupportDto;
import cn.com.pelveno.administrator.myapplication.entity.RecommendShopDto;
import cn.com.pelveno.administrator.myapplication.entity.ResultDto;
import cn.com.pelveno.administrator.myapplication.netUtils.RetrofitHelper;
import cn.com.pelveno.administrator.myapplication.utils.AppUtils;
import cn.com.pelveno.administrator.myapplication.utils.ImageUtils;
import cn.com.pelveno.administrator.myapplication.utils.LogUtil;
import cn.com.pelveno.administrator.myapplication.utils.SharedPreferencesUtil;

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

public class ShopListFragment extends BaseFragment {


    private RefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * One-based page index sent as curPageNO. A failed request lowers it again when it is above 1,
     * so the next load-more asks for the same page.
     */
    private int currentPage = 1;
    /**
     * Stays 0 until the first successful response, so a load-more before then hits the else branch
     * and disables loading.
     */
    private int totalPageCount;
    private CommonAdapter<RecommendShopDto> mAdapter;
    /**
     * Backing list handed to mAdapter. It is cleared and refilled for page 1 and appended to for
     * later pages.
     */
    private List<RecommendShopDto> mList = new ArrayList<>();
    private EmptyWrapper mEmptyWrapper;
    LinearLayoutManager manager;
    SharedPreferencesUtil share;
    /**
     * Request parameters. getData writes curPageNO into this map, so after setParams the caller's
     * own map receives that entry.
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


            manager = new LinearLayoutManager(getActivity());
            manager.setOrientation(LinearLayoutManager.VERTICAL);

        refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        recyclerView.setLayoutManager(manager);
    }
    /**
     * 接收传递过来的参数
     * */
    public void setParams(Map<String, String> map){
        share = SharedPreferencesUtil.newInstance(getActivity());
        this.map=map;
        getData();
    }
    @Override
    public void initData() {

        mAdapter = new CommonAdapter<RecommendShopDto>(getActivity(), R.layout.indeshop_item, mList) {

            @Override
            protected void convert(ViewHolder holder, final RecommendShopDto bean, int i) {
                // A blank description falls back to a fixed placeholder text, and blank sales show
                // as zero monthly sales.
                if (AppUtils.isNotBlank(bean.getBriefDesc())){
                    holder.setText(R.id.tv_brief,bean.getBriefDesc());
                }else {
                    holder.setText(R.id.tv_brief, "这个店家很懒，什么也没留");
                }
                if (AppUtils.isNotBlank(bean.getSales())){
                    holder.setText(R.id.tv_sales,"月售 " + bean.getSales() + " 单");
                }else {
                    holder.setText(R.id.tv_sales,"月售 0 单");
                }
                if (AppUtils.isNotBlank(bean.getSiteName())){
                    holder.setText(R.id.tv_shopName,bean.getSiteName());
                }
                if (AppUtils.isNotBlank(bean.getCommCount())){
                    // Only the comment count is checked for blankness; the score is appended as it
                    // is.
                    holder.setText(R.id.tv_location,"评论数:"+bean.getCommCount()+"       评分："+bean.getScore());
                }
                ImageUtils.getInstance().disPlayUrl(getActivity(),bean.getLogo(), (ImageView) holder.getView(R.id.iv_shop));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent =new Intent(getActivity(),ShopIndexActivity.class);
                        // The id is turned into a string and every ".0" is removed. If getShopId
                        // yields a floating value such as 25.0, the extra becomes "25".
                        intent.putExtra("shopId", (bean.getShopId()+"").replace(".0",""));
                        startAnimationActivity(intent,false);
                    }
                });
            }
        };
        // The RecyclerView gets the wrapper, not mAdapter, so notifications must go through
        // mEmptyWrapper for the empty view to update.
        mEmptyWrapper=new EmptyWrapper<>(mAdapter);
        mEmptyWrapper.setEmptyView(R.layout.empty_view);
        recyclerView.setAdapter(mEmptyWrapper);
    }

    @Override
    public void initListener() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The refresh indicator closes after 2000 ms whatever the request's outcome.
                // Load-more is re-enabled because reaching the last page disables it.
                refreshLayout.finishRefresh(2000);
                currentPage = 1;
                refreshLayout.setEnableLoadmore(true);
                getData();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // With totalPageCount 3, two load-mores fetch pages 2 and 3; the next one finds 3
                // < 3 false and turns load-more off.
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
        RetrofitHelper.getInstance(getActivity()).getServer()
                .getShopList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.LogShitou("sjz=onError=" + e.getMessage());
                        // Rolls back the increment from onLoadmore so the failed page is requested
                        // again. Page 1 is never lowered below 1.
                        if (currentPage > 1) {
                            currentPage--;
                        }
                    }

                    @Override
                    public void onNext(ResultDto dto) {
                        LogUtil.LogShitou("sjz=onNext=" + dto);
                        // Responses with any status other than 1 leave the list and the page count
                        // untouched.
                        if (dto.getStatus() == 1) {
                            PageSupportDto page = dto.getResult(PageSupportDto.class);
                            totalPageCount = page.getPageCount();
                            // Only page 1 clears the list, so a refresh replaces the rows and a
                            // load-more appends to them.
                            if (currentPage==1){
                                mList.clear();
                            }
                            List<RecommendShopDto> listShop = page.getResultList(RecommendShopDto.class);
                            if (AppUtils.isNotBlank(listShop)) {
                                mList.addAll(listShop);
                            }
                            mEmptyWrapper.notifyDataSetChanged();
                        }
                    }
                });
    }
}
