/*
 * Shows a shop's newest products in a two-column grid, with pull-to-refresh and no load-more.
 * newInstance puts the shop id into the fragment arguments, and initData reads it back before the
 * first fetch. The id is also written to and read from the saved instance state. Each successful
 * response replaces the adapter's items. A "no result" text is shown when the list is blank, when
 * the status is not 1, or when a request fails while the grid holds no items. Tapping a product
 * opens ProductActivity with its id and a kind of 0.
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
import cn.com.pelveno.administrator.myapplication.base.BaseFragment;
import cn.com.pelveno.administrator.myapplication.entity.AppStoreProductDto;
import cn.com.pelveno.administrator.myapplication.entity.ResultDto;
import cn.com.pelveno.administrator.myapplication.netUtils.RetrofitHelper;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.BaseRecyclerAdapter;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.RecyclerViewHolder;
import cn.com.pelveno.administrator.myapplication.utils.AppUtils;
import cn.com.pelveno.administrator.myapplication.utils.ImageUtils;
import cn.com.pelveno.administrator.myapplication.utils.NetWorkUtils;
import cn.com.pelveno.administrator.myapplication.utils.SortUtil;
import cn.com.pelveno.administrator.myapplication.utils.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.text.DecimalFormat;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ShopNewestFragment extends BaseFragment implements OnRefreshListener {
    private BaseRecyclerAdapter<AppStoreProductDto> mAdapter;
    private long shopId;
    private DecimalFormat df = new DecimalFormat("0.00");
    private TextView mTvEmpty;

    /**
     * shopId must be non-null, because putLong takes a primitive long and unboxing null throws.
     */
    public static ShopNewestFragment newInstance(Long shopId) {
        ShopNewestFragment fragment = new ShopNewestFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("shopId", shopId);
        fragment.setArguments(bundle);
        return fragment;
    }



    @Override
    public int getLayoutResID() {
        return R.layout.recycleview_empty;
    }

    @Override
    public void initView() {
        RecyclerView recyclerView = findView(R.id.recycler_view);
        mTvEmpty = findView(R.id.tv_no_result);
        // Hidden until a response or failure decides whether the grid is empty.
        mTvEmpty.setVisibility(View.GONE);
        SmartRefreshLayout smartRefreshLayout = findView(R.id.refresh_layout);
        // The whole list comes in one request, so only pull-to-refresh is enabled and this
        // fragment is its listener.
        smartRefreshLayout.setEnableLoadmore(false);
        smartRefreshLayout.setOnRefreshListener(this);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        mAdapter = new BaseRecyclerAdapter<>(R.layout._test_product_item, new BaseRecyclerAdapter.BindViewHolder<AppStoreProductDto>() {
            @Override
            public void onBindViewHolder(RecyclerViewHolder holder, AppStoreProductDto bean, int position) {
                // tv_city is used here to show the minimum wholesale quantity, and tv_num is
                // hidden for this layout.
                holder.text(R.id.tv_title, bean.getName())
                        .text(R.id.tv_city,bean.getFirst_wholesale_num() + "件起批");
                ((TextView) holder.findViewById(R.id.tv_price)).setText(SortUtil.setPriceDouble(bean.getCash()));
                holder.findViewById(R.id.tv_num).setVisibility(View.GONE);
                ImageUtils.getInstance().disPlayUrlSize(getContext(), bean.getPic(), (ImageView) holder.findViewById(R.id.img_photo),500,500);
            }
        }, new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerViewHolder holder, int position) {
                // The item is looked up by position at click time, so it reflects the adapter's
                // current contents.
                AppStoreProductDto item = mAdapter.getItem(position);
                Intent intent = new Intent(getActivity(), ProductActivity.class);
                intent.putExtra("id", item.getProdId()+"");
                intent.putExtra("kind", 0);
              startAnimationActivity(intent,false);
            }
        });
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // After process recreation the id comes back from the saved state, defaulting to 0 if the
        // key is absent.
        if (savedInstanceState != null) {
            shopId = savedInstanceState.getLong("shopId", 0);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("shopId", shopId);
    }

    @Override
    public void initData() {
        if (getArguments() != null) {
            // getLong returns 0 when the arguments lack the key, and that 0 is then sent to the
            // server.
            shopId = getArguments().getLong("shopId");
        }
        getData();
    }

    @Override
    public void initListener() {

    }

    @Override
    public void onClick(View v, int id) {

    }

    private void getData() {
        // The shop id is passed as both arguments of shopNews.
        RetrofitHelper.getInstance(getActivity()).getServer().shopNews(shopId,shopId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure keeps any items already shown and only reveals the empty text
                        // when the grid is empty.
                        if (mAdapter.getItemCount() == 0) {
                            mTvEmpty.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onNext(ResultDto resultDto) {
                        if (resultDto.getStatus() == 1) {
                            List<AppStoreProductDto> list = resultDto.getResultList( AppStoreProductDto.class);
                            if (AppUtils.isBlank(list)) {
                                mTvEmpty.setVisibility(View.VISIBLE);
                            } else {
                                mTvEmpty.setVisibility(View.GONE);
                            }
                            // The old items are cleared before the new ones are added, so a
                            // refresh replaces rather than appends.
                            mAdapter.clearItem();
                            mAdapter.addAllItem(list);
                        } else {
                            mTvEmpty.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    @Override
    public void onRefresh(final RefreshLayout refreshlayout) {
        // Waits 1500 ms, then fetches only if a network is connected and it is mobile or Wi-Fi;
        // otherwise it shows a toast. finishRefresh runs as soon as the request starts, not when
        // its response arrives.
        refreshlayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (NetWorkUtils.isNetworkConnected(getActivity()) && (NetWorkUtils.isMobileConnected(getActivity()) || NetWorkUtils.isWifiConnected(getActivity()))) {
                    getData();
                } else {
                    Utils.showToast(getActivity(), "没有网络，无法刷新数据");
                }
                refreshlayout.finishRefresh();
            }
        }, 1500);
    }


}
