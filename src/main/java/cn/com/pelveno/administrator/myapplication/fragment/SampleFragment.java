/*
 * Shows sample products in a two-column grid, either for a hall or for a shop, depending on which
 * factory method built the fragment. The factory writes the mode, ids and keyword into the
 * arguments bundle, and onCreateView copies them into fields. onViewCreated builds the grid and
 * calls autoRefresh, which reaches onRefresh through the listener. onRefresh loads page 1 with 10
 * items per page, replaces the adapter contents and sets mCurPageNo to 2. onLoadmore then requests
 * mCurPageNo and appends the results. A keyword set through setSearchContent takes effect only on
 * the next refresh.
 */
package cn.com.pelveno.administrator.myapplication.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.activity.ProductActivity;
import cn.com.pelveno.administrator.myapplication.base.RecyclerViewAdapter;
import cn.com.pelveno.administrator.myapplication.entity.ResultDto;
import cn.com.pelveno.administrator.myapplication.entity.SourceToysDto;
import cn.com.pelveno.administrator.myapplication.netUtils.RetrofitHelper;
import cn.com.pelveno.administrator.myapplication.netUtils.RetrofitService;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.BaseSuperFragment;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.RecycleViewDivider;
import cn.com.pelveno.administrator.myapplication.utils.ImageUtils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SampleFragment extends BaseSuperFragment implements OnRefreshLoadmoreListener {

    /**
     * Only the value HALL selects the hall request; any other value, including the empty default,
     * uses the shop request.
     */
    private String mTag; //tag 用来区分大厅 或者 商家样品

    private static final String HALL = "hall";
    private static final String TAG = "type_hall_or_shop";
    private static final String SHOP = "shop";
    private static final String SHOP_ID = "shop_id";
    private static final String HALL_ID = "hall_id";
    private static final String CATEGORY_ID = "category";
    private static final String KEYWORD = "keyword";


    private long mShopId;
    private long mHallId;
    private long mCategoryId;
    private String mKeyword;

    /**
     * Number of the next page to request; a refresh sets it to 2, and each non-empty load-more
     * page raises it by one.
     */
    private int mCurPageNo;


    private ProductAdapter mAdapter;
    private SmartRefreshLayout mRefreshLayout;

    public static SampleFragment ehall(long hallId, long categoryId, String keyword) {
        Bundle args = new Bundle();
        args.putString(TAG, HALL); // hall 大厅
        args.putLong(HALL_ID, hallId);
        args.putLong(CATEGORY_ID, categoryId);
        // A null keyword is stored as an empty string, so the request always receives a non-null
        // keyword.
        args.putString(KEYWORD, keyword == null ? "" : keyword);

        SampleFragment fm = new SampleFragment();
        fm.setArguments(args);
        return fm;
    }


    public static SampleFragment shop(long shopId, long categoryId, String keyword) {
        Bundle args = new Bundle();
        // Same bundle layout as the hall factory, except that the shop id is stored and the hall
        // id is left out, so it reads back as 0.
        args.putString(TAG, SHOP);
        args.putLong(SHOP_ID, shopId);
        args.putLong(CATEGORY_ID, categoryId);
        args.putString(KEYWORD, keyword == null ? "" : keyword);

        SampleFragment fm = new SampleFragment();
        fm.setArguments(args);
        return fm;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getArguments() != null) {
            // Missing keys fall back to 0 for ids and to an empty string for text.
            mTag = getArguments().getString(TAG, "");
            mShopId = getArguments().getLong(SHOP_ID, 0);
            mHallId = getArguments().getLong(HALL_ID, 0);
            mCategoryId = getArguments().getLong(CATEGORY_ID, 0);
            mKeyword = getArguments().getString(KEYWORD, "");
        }
        return inflater.inflate(R.layout.refresh_recycler_view, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        mAdapter = new ProductAdapter();

        mRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refresh_layout);


        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));

        recyclerView.addItemDecoration(new RecycleViewDivider(getContext(), dp2px(5), Color.TRANSPARENT));

        recyclerView.setBackgroundColor(Color.parseColor("#F5F5F5"));

        // Load-more stays off while the grid does not fill the screen.
        mRefreshLayout.setEnableLoadmoreWhenContentNotFull(false);
        mRefreshLayout.setOnRefreshLoadmoreListener(this);

        recyclerView.setAdapter(mAdapter);
        // Starts the first load; this goes through onRefresh, because this fragment is the
        // registered listener.
        mRefreshLayout.autoRefresh();
    }

    /**
     * 加载更多
     *
     * @param refreshlayout
     */
    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {

        RetrofitService service = RetrofitHelper.getInstance(getContext()).getServer();

        (mTag.equals(HALL) ? service.hallSampleProdList(mHallId, mCategoryId, mKeyword, 10, mCurPageNo) : service.shopSampleProdList(mShopId, mCategoryId, mKeyword, 10, mCurPageNo)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResultDto>() {
            @Override
            public void onCompleted() {
                refreshlayout.finishLoadmore();
            }

            @Override
            public void onError(Throwable e) {
                Log.d("SourceToysFm", "onError");
                refreshlayout.finishLoadmore();
            }

            @Override
            public void onNext(ResultDto dto) {
                SourceToysDto sourceToysDto = dto.getResult(SourceToysDto.class);
                List<SourceToysDto.ResultListBean> data = sourceToysDto.resultList;
                // With a single page, that page was already loaded by the refresh, so nothing is
                // appended and the footer shows that there is no more data.
                if (sourceToysDto.pageCount == 1) {
                    refreshlayout.finishLoadmoreWithNoMoreData();
                    return;
                }

                // The page number advances only when items arrive, so an empty reply makes the
                // next pull ask for the same page again.
                if (data != null && data.size() > 0) {
                    mAdapter.addAll(data);
                    mCurPageNo++;
                }
                // When the page just loaded is the last one, for example currPage 3 of pageCount
                // 3, further loading is stopped; single-page results were already handled above.
                if (sourceToysDto.currPage == sourceToysDto.pageCount && sourceToysDto.currPage > 1) {
                    refreshlayout.finishLoadmoreWithNoMoreData();
                }

            }
        });
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {


        mCurPageNo = 1; // 刷新的时候 当前请求的页数 直接设置为 1


        RetrofitService service = RetrofitHelper.getInstance(getContext()).getServer();

        (mTag.equals(HALL) ? service.hallSampleProdList(mHallId, mCategoryId, mKeyword, 10, mCurPageNo) : service.shopSampleProdList(mShopId, mCategoryId, mKeyword, 10, mCurPageNo)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResultDto>() {
            @Override
            public void onCompleted() {
                Log.d("SampleFragment", "onCompleted");
                refreshlayout.finishRefresh();
            }

            @Override
            public void onError(Throwable e) {
                Log.d("SourceToysFm", "onError");
                refreshlayout.finishRefresh();
            }

            @Override
            public void onNext(ResultDto dto) {


                List<SourceToysDto.ResultListBean> data = dto.getResult(SourceToysDto.class).resultList;
                Log.d("SampleFragment", "data.size():" + data.size());

                // The adapter is cleared before adding items, so a refresh replaces the grid
                // rather than extending it.
                mAdapter.clear();
                if (data.size() > 0) {

                    mAdapter.addAll(data);

                }
                // Clears any earlier no-more-data state, so load-more works again after a new
                // search or refresh.
                refreshlayout.resetNoMoreData();
                // Page 1 has just been loaded, so the next load-more asks for page 2.
                mCurPageNo++;
            }
        });
    }


    /**
     * Reloads from page 1 with the current mKeyword; this is how a keyword set through
     * setSearchContent gets applied.
     */
    public void refresh() {
        mRefreshLayout.autoRefresh();
    }


    public void setSearchContent(String keyword) {
        this.mKeyword = keyword;
    }

    public String getSearchContent() {
        return mKeyword;
    }

    /**
     * Binds each product to a grid cell with a 500 by 500 image, the name and the model text;
     * tapping a cell opens the product page with the id passed as a string.
     */
    private class ProductAdapter extends RecyclerViewAdapter<SourceToysDto.ResultListBean> {
        @Override
        public View onCreateHolderView(LayoutInflater inflater, ViewGroup parent, int viewType) {
            return inflater.inflate(R.layout.item_source_toy, parent, false);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

            SourceToysDto.ResultListBean bean = get(position);
            ImageView imageView = (ImageView) holder.findViewById(R.id.img_photo);
            ImageUtils.getInstance().disPlayUrlSize(holder.getContext(), bean.pic, imageView, 500, 500);
            holder.findTextViewById(R.id.tv_title, bean.name);
            holder.findTextViewById(R.id.tv_party_code, "型号: " + bean.productMarque);

            // The product id is sent as a string extra under "id".
            holder.itemView.setOnClickListener(v -> {
                Intent intent = new Intent(getActivity(), ProductActivity.class);
                intent.putExtra("id", bean.id + "");
                startActivity(intent);
            });


        }

    }
}
