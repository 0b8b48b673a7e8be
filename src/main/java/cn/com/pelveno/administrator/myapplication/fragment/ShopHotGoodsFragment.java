/*
 * Loads a shop's hot products in a single request and shows them in a two-column grid. Tapping an
 * item opens its product page. initData takes shopId from the arguments and calls getData once.
 * getData replaces mlist with the response list and hands it to the adapter. The empty label
 * appears on a network error, a non-success status, or a blank list. Item clicks index into mlist,
 * so mlist must be the list the adapter was last given.
 */
package cn.com.pelveno.administrator.myapplication.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.activity.ProductActivity;
import cn.com.pelveno.administrator.myapplication.adapter.ShopProductAdapter;
import cn.com.pelveno.administrator.myapplication.base.BaseFragment;
import cn.com.pelveno.administrator.myapplication.entity.AppStoreProductDto;
import cn.com.pelveno.administrator.myapplication.entity.ResultDto;
import cn.com.pelveno.administrator.myapplication.netUtils.RetrofitHelper;
import cn.com.pelveno.administrator.myapplication.utils.AppUtils;
import cn.com.pelveno.administrator.myapplication.utils.LogUtil;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ShopHotGoodsFragment extends BaseFragment {
    public long shopId;
    /**
     * The message code that mHandler handles by calling getData again. Nothing in this class sends
     * it.
     */
    private static final int REFRESH_COMPLETE = 0X110;
    private GridLayoutManager mGridViewLayoutManger;
    private RecyclerView recyclerView;
    private TextView llListEmpty;
    private List<AppStoreProductDto> mlist = new ArrayList();
    private ShopProductAdapter adapter;


    public static ShopHotGoodsFragment newInstance(Long shopId) {
        ShopHotGoodsFragment shopFragment = new ShopHotGoodsFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("shopId", shopId);
        shopFragment.setArguments(bundle);
        return shopFragment;
    }


    @Override
    public void initView() {
        recyclerView = (RecyclerView) findView(R.id.recycler_view);
        mGridViewLayoutManger = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(mGridViewLayoutManger);
        adapter = new ShopProductAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        llListEmpty = (TextView) findView(R.id.tv_no_result);
        // The empty label starts hidden. getData only ever makes it visible and never hides it
        // again.
        llListEmpty.setVisibility(View.GONE);
        SmartRefreshLayout mRefreshLayout = (SmartRefreshLayout) findView(R.id.refresh_layout);
        // Load-more is turned off because the whole hot list comes back in one response.
        mRefreshLayout.setEnableLoadmore(false);
    }

    @Override
    public void initListener() {
        adapter.setOnItemClickLitener(new ShopProductAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // The adapter position indexes directly into mlist. The product id is sent as a
                // string extra "id" together with "kind" 0.
                AppStoreProductDto appStoreProductDto = mlist.get(position);
                Intent intent = new Intent(getActivity(), ProductActivity.class);
                intent.putExtra("id", appStoreProductDto.getProdId() + "");
                intent.putExtra("kind", 0);
                startAnimationActivity(intent, false);
            }
        });
    }

    @Override
    public void initData() {
        if (getArguments() != null) {
            shopId = getArguments().getLong("shopId");
        }
        getData();
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            // Restores shopId from saved state, defaulting to 0. initData also sets it from the
            // arguments when they exist.
            shopId = savedInstanceState.getLong("shopId", 0);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("shopId", shopId);
    }

    private void getData() {
        // shopId is passed as both arguments of shopHot. Results arrive on the main thread so the
        // callbacks can update the grid and the label.
        RetrofitHelper.getInstance(getActivity()).getServer().shopHot(shopId, shopId)
                .subscribeOn(Schedulers.io())//请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.LogShitou("sjz==店铺首页e=" + e.getMessage());
                        llListEmpty.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onNext(ResultDto resultDto) {
                        LogUtil.LogShitou("sjz==店铺首页=" + resultDto.toString());
                        if (resultDto.getStatus() == 1) {
                            // The list is replaced, not appended. A status-1 response whose list
                            // is blank still shows the empty label.
                            mlist = resultDto.getResultList(AppStoreProductDto.class);
                            adapter.setData(mlist);
                            if (AppUtils.isBlank(mlist)) {
                                llListEmpty.setVisibility(View.VISIBLE);
                            }
                        } else {
                            llListEmpty.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    /**
     * Calls getData again whenever it receives a REFRESH_COMPLETE message. Other message codes are
     * ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_COMPLETE:
                    getData();
                    break;
            }
        }
    };

    @Override
    public int getLayoutResID() {
        return R.layout.recycleview_empty;
    }

    @Override
    public void onClick(View v, int id) {

    }

}
