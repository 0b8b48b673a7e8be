/*
 * Shows the user's points balance and a paged list of point records, with links to the points shop
 * and its order history. initView builds the list and the pull-to-refresh layout, initListener
 * wires refresh and load-more, and initData attaches the adapters and loads the first page.
 * Refresh and load-more change currentPage and then call getData, which fetches that page on an IO
 * thread and handles the result on the main thread. The response sets totalPageCount, which
 * decides whether load-more fetches another page, and fills mList, which backs the adapter.
 */
package cn.com.pelveno.administrator.myapplication.activity;

import android.content.Intent;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.base.BaseActivity;
import cn.com.pelveno.administrator.myapplication.entity.IntegralDto;
import cn.com.pelveno.administrator.myapplication.entity.IntegralPageDto;
import cn.com.pelveno.administrator.myapplication.entity.PageSupportDto;
import cn.com.pelveno.administrator.myapplication.entity.ResultDto;
import cn.com.pelveno.administrator.myapplication.integralshop.IntegralOrderActivity;
import cn.com.pelveno.administrator.myapplication.integralshop.IntegralShopGoodsListActivity;
import cn.com.pelveno.administrator.myapplication.netUtils.RetrofitHelper;
import cn.com.pelveno.administrator.myapplication.utils.AppUtils;
import cn.com.pelveno.administrator.myapplication.utils.DateTimeUtil;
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
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 积分界面
 */
public class IntegralActivity extends BaseActivity {

    /**
     * Page count from the latest successful response; it stays 0 until one arrives, so load-more
     * before then just disables itself.
     */
    private int totalPageCount;


    LinearLayoutManager manager;

    private RefreshLayout refreshLayout;
    View header;
    private TextView tv_change;
    private TextView tv_history;
    private TextView tv_integral;
    private CommonAdapter<IntegralDto> mAdapter;
    private EmptyWrapper mEmptyWrapper;

    private RecyclerView recyclerView;

    private int currentPage = 1;

    private List<IntegralDto> mList = new ArrayList<>();

    @Override
    public void initView() {
        // The header is inflated without a parent because the header wrapper adds it to the list
        // itself; its three text views are looked up on this header, not on the activity layout.
        header = LayoutInflater.from(this).inflate(R.layout.integral_header_view, null);

        tv_change = (TextView) header.findViewById(R.id.tv_change);
        tv_history = (TextView) header.findViewById(R.id.tv_history);
        tv_integral = (TextView) header.findViewById(R.id.tv_integral);

        refreshLayout = (RefreshLayout) findView(R.id.refreshLayout);
        recyclerView = (RecyclerView) findView(R.id.recyclerView);

        manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);

        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this).setSpinnerStyle(SpinnerStyle.Scale));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setLayoutManager(manager);
    }

    @Override
    public void initListener() {
        tv_change.setOnClickListener(this);
        tv_history.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The refresh animation is closed after a fixed 2000 ms delay, whether or not the
                // request has finished by then.
                refreshlayout.finishRefresh(2000);

                currentPage = 1;

                // Load-more is switched back on here because reaching the last page turns it off.
                refreshlayout.setEnableLoadmore(true);

                getData();

            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Example: with totalPageCount 3 and currentPage 2, page 3 is requested; on the
                // next pull currentPage is 3, so load-more closes at once and is disabled until a
                // refresh.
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
        setTitle("我的积分");

        // Each row shows a record's time, its point amount and its description, all read from
        // mList.
        mAdapter = new CommonAdapter<IntegralDto>(this, R.layout.integral_item_view, mList) {
            @Override
            protected void convert(ViewHolder holder, IntegralDto integralDto, int position) {

                holder.setText(R.id.tv_time, DateTimeUtil.getSeconds(integralDto.getAddTime()));
                holder.setText(R.id.tv_num, integralDto.getIntegralNum() + "");
                holder.setText(R.id.tv_content, integralDto.getLogDesc());

            }
        };

        // Adapter nesting is EmptyWrapper around HeaderAndFooterWrapper around mAdapter, so list
        // changes must be notified through mEmptyWrapper, the adapter set on the RecyclerView.
        HeaderAndFooterWrapper mHeaderAndFooterWrapper = new HeaderAndFooterWrapper(mAdapter);

        mHeaderAndFooterWrapper.addHeaderView(header);
        mEmptyWrapper = new EmptyWrapper(mHeaderAndFooterWrapper);
        mEmptyWrapper.setEmptyView(R.layout.empty_view);

        recyclerView.setAdapter(mEmptyWrapper);

        getData();
    }

    @Override
    public void onClick(View v, int viewId) {
        Intent intent = new Intent();

        // Each header button opens its screen through the base class's animated start, which also
        // takes a true flag.
        switch (v.getId()) {
            case R.id.tv_change://积分兑换
                intent.setClass(this, IntegralShopGoodsListActivity.class);
                startAnimationActivity(intent, true);
                break;
            case R.id.tv_history://兑换记录
                intent.setClass(this, IntegralOrderActivity.class);
                startAnimationActivity(intent, true);
                break;
        }

    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_integral;
    }


    /**
     * 获取积分列表信息
     */
    private void getData() {

        // Asks the server for currentPage; a failed load moves currentPage back by one so the next
        // load-more retries the same page. Example: a failed request for page 2 sets currentPage
        // to 1, and the next pull requests page 2 again.
        RetrofitHelper.getInstance(this).getPServer()
                .integral(currentPage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {
                        // The list is redrawn only when the stream completes, after onNext has
                        // changed mList.
                        mEmptyWrapper.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.LogShitou("sjz=integral=onError=" + e.getMessage());
                        if (currentPage > 1) {
                            currentPage--;
                        }
                    }

                    @Override
                    public void onNext(ResultDto resultDto) {
                        LogUtil.LogShitou("sjz=integral=onNext=" + resultDto);

                        // Only status 1 updates the total and the list. Any other status leaves
                        // both unchanged and steps a page that load-more had advanced back, though
                        // onCompleted still notifies.
                        if (resultDto.getStatus() == 1) {
                            IntegralPageDto integralPageDto = resultDto.getResult(IntegralPageDto.class);

                            PageSupportDto result = integralPageDto.getResult();

                            tv_integral.setText("我的积分：" + integralPageDto.getCustomParam());
                            totalPageCount = result.getPageCount();
                            // Page 1 replaces the list, so a refresh does not keep old rows; later
                            // pages append to it.
                            if (currentPage == 1) {
                                mList.clear();
                            }
                            List<IntegralDto> infoDtoList = result.getResultList(IntegralDto.class);
                            if (AppUtils.isNotBlank(infoDtoList)) mList.addAll(infoDtoList);
                        } else if (currentPage > 1) {
                            currentPage--;
                        }
                    }
                });
    }

}
