/*
 * Shows a paged list of halls with an advert banner as its first row. It uses SmartRefreshLayout
 * for pull-to-refresh and load-more. A refresh resets the page counter and starts two requests:
 * the adverts through a Retrofit callback, and the first page of 20 halls through an RxJava
 * observable. The list result rebuilds the adapter with a null placeholder at position 0 for the
 * banner. Each load-more fetches the page held in mStart and advances it on success. Tapping a
 * hall row or a banner slide opens EhallActivity for that hall, and a floating button appears
 * while scrolling back up and scrolls to the top.
 */
package cn.com.pelveno.administrator.myapplication.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.base.RecyclerViewAdapter;
import cn.com.pelveno.administrator.myapplication.constants.Constants;
import cn.com.pelveno.administrator.myapplication.entity.EhallDto;
import cn.com.pelveno.administrator.myapplication.entity.HallAdvertDto;
import cn.com.pelveno.administrator.myapplication.entity.ResultDto;
import cn.com.pelveno.administrator.myapplication.netUtils.RetrofitHelper;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.BaseSuperActivity;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.SimpleCallback;
import cn.com.pelveno.administrator.myapplication.utils.GlideImageLoader;
import cn.com.pelveno.administrator.myapplication.utils.ImageUtils;
import cn.com.pelveno.administrator.myapplication.widgets.ActionBarView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.squareup.picasso.Picasso;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class EhallListActivity extends BaseSuperActivity implements OnRefreshLoadmoreListener {
    /**
     * Next page number to request. It is 1-based, reset to 1 by onRefresh and incremented after
     * each page that adds rows.
     */
    private int mStart = 1;
    private EhallAdapter mAdapter;
    private String mPath = "https://cdn.example/gallery/one/image_l.jpg";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ehall_list);
        ActionBarView actionBarView = (ActionBarView) findViewById(R.id.action_bar_view);
        mAdapter = new EhallAdapter();
        final SmartRefreshLayout refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        final RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        final ImageButton ibToTop = (ImageButton) findViewById(R.id.ib_to_top);
        //下拉刷新...

        refreshLayout.setEnableLoadmoreWhenContentNotFull(false);
        // This activity handles both the refresh and the load-more callbacks.
        refreshLayout.setOnRefreshLoadmoreListener(this);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Running sum of vertical scroll offsets in pixels; it rises when scrolling down and
            // falls when scrolling up.
            private int mScrollSize;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int visibility;
                mScrollSize += dy;
                // The button shows only when the list is further down than heightPixels times
                // PAGE_TO_TOP_BUTTON and the latest move is upward. Scrolling down, or being above
                // that threshold, hides it.
                if (mScrollSize > getResources().getDisplayMetrics().heightPixels * Constants.PAGE_TO_TOP_BUTTON && dy < 0) {
                    visibility = View.VISIBLE;
                } else {
                    visibility = View.INVISIBLE;
                }
                // Visibility is set only when it changes, which avoids a call on every scroll
                // frame.
                if (ibToTop.getVisibility() != visibility)
                    ibToTop.setVisibility(visibility);
            }
        });
        ibToTop.setOnClickListener(v -> recyclerView.smoothScrollToPosition(0));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
        // Triggers a refresh after a 300 ms delay, which runs onRefresh and loads the first page.
        refreshLayout.autoRefresh(300);
    }


    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Resets paging so the list request below asks for page 1.
        mStart = 1;
        // The advert request runs independently of the list request. It only stores the data in
        // the adapter, and the banner reads that data the next time position 0 is bound.
        RetrofitHelper.getInstance(getContext()).getServer().hallListAdverts().enqueue(new SimpleCallback<ResultDto>() {
            @Override
            public void onResponse(Call<ResultDto> call, Response<ResultDto> response) {
                // Adverts are stored only for a successful HTTP response whose body status is 1;
                // otherwise earlier advert data stays.
                if (response != null && response.isSuccessful() && response.body().getStatus() == 1) {
                    mAdapter.setLunBao(response.body().getResultList(HallAdvertDto.class));
                }
            }
        });

        // Requests page mStart (1 here) with page size 20 on the IO scheduler and delivers results
        // on the main thread, where the adapter can be changed.
        RetrofitHelper.getInstance(this).getServer().hallList(20, mStart).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResultDto>() {
            @Override
            public void onCompleted() {
                // The refresh indicator is ended here, on completion, and on error.
                refreshlayout.finishRefresh();
            }

            @Override
            public void onError(Throwable e) {
                refreshlayout.finishRefresh();
            }

            @Override
            public void onNext(ResultDto resultDto) {
                // The list is rebuilt from scratch. The null item fills position 0, which the
                // adapter renders as the banner row rather than a hall.
                mAdapter.clear();
                mAdapter.add(null);
                List<EhallDto.ResultListBean> resultList = resultDto.getResult(EhallDto.class).resultList;
                // A non-empty first page moves mStart to 2 and clears an earlier no-more-data
                // state so load-more works again. An empty first page marks the list as ended.
                if (resultList.size() > 0) {
                    mAdapter.addAll(resultList);
                    refreshlayout.resetNoMoreData();
                    mStart++;
                } else {
                    refreshlayout.finishLoadmoreWithNoMoreData();
                }
            }
        });
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // Fetches the page in mStart without resetting anything, so results are appended after
        // rows from earlier pages.
        RetrofitHelper.getInstance(this).getServer().hallList(20, mStart).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResultDto>() {
            @Override
            public void onCompleted() {
                refreshlayout.finishLoadmore();
            }

            @Override
            public void onError(Throwable e) {
                // A failed request ends load-more as if no pages were left.
                refreshlayout.finishLoadmoreWithNoMoreData();
            }

            @Override
            public void onNext(ResultDto resultDto) {
                EhallDto ehallDto = resultDto.getResult(EhallDto.class);
                List<EhallDto.ResultListBean> resultList = ehallDto.resultList;
                // Paging stops on a missing or empty page, on a page whose rows are all already
                // shown, or on a page number past pageCount. Example: with pageCount 3, mStart is
                // 2 after a refresh. Loading pages 2 and 3 raises it to 4, so the next request
                // ends paging.
                if (resultList == null || resultList.size() == 0 || mAdapter.containsAll(resultList) || mStart > ehallDto.pageCount) {
                    refreshlayout.finishLoadmoreWithNoMoreData();
                } else {
                    mAdapter.addAll(resultList);
                    mStart++;
                }
            }
        });

    }


    /**
     * Adapter whose position 0 is the banner and whose other positions are hall rows taken from
     * its item list.
     */
    private class EhallAdapter extends RecyclerViewAdapter<EhallDto.ResultListBean> {
        /**
         * View type used for the banner row.
         */
        private final int mLunBo = 1;

        /**
         * Advert data for the banner; null until the advert request succeeds.
         */
        List<HallAdvertDto> mLunboData;

        void setLunBao(List<HallAdvertDto> lunBao) {
            this.mLunboData = lunBao;
        }

        @Override
        public View onCreateHolderView(LayoutInflater inflater, ViewGroup parent, int viewType) {
            if (viewType == mLunBo) {
                return inflater.inflate(R.layout.item_ehall_lunbo, parent, false);
            }
            return inflater.inflate(R.layout.item_ehall, parent, false);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Position 0 holds the null placeholder item, so it is bound as the banner and never
            // reaches the hall-row code below.
            if (position == 0) {//轮播
                Banner banner = (Banner) holder.findViewById(R.id.banner);
                initLunBo(banner);
                return;
            }
            EhallDto.ResultListBean data = get(position);
            holder.findTextViewById(R.id.text1, data.hallName);
            holder.findTextViewById(R.id.text2, data.hallCity + data.hallArea + data.hallAddress);
            ImageView imageView = (ImageView) holder.findViewById(R.id.image);
            Context context = holder.getContext();
            String hallAppearance = data.hallAppearance;
            // Without an appearance image, the default cover is shown with the hall name over it.
            // With one, the overlay title is set to empty, which also clears a name left on a
            // recycled holder.
            if (TextUtils.isEmpty(hallAppearance)) {
                Picasso.with(context).load(R.mipmap.def_hall_cover).into(imageView);
                holder.findTextViewById(R.id.tv_title, data.hallName);
            } else {
                Picasso.with(context).load(ImageUtils.getInstance().getUrl(hallAppearance)).into(imageView);
                holder.findTextViewById(R.id.tv_title, "");
            }
            // The lambda captures this bind's data, so a tap opens the hall most recently bound to
            // this holder.
            holder.itemView.setOnClickListener(v -> {
                EhallActivity.start(context, data.id);
            });
        }

        void initLunBo(Banner banner) {
            // With no advert data the banner view is left unconfigured.
            if (mLunboData == null || mLunboData.size() == 0) return;
            final EhallAdapter mAdapter = this;
            // Slides change every 10000 ms. A tapped slide's index looks up the hallId in the
            // current advert list.
            banner.isAutoPlay(true)//自动轮播判断
                    .setDelayTime(10000)
                    .setImages(mLunboData)
                    .setBannerAnimation(Transformer.DepthPage)
                    .setBannerStyle(0)
                    .setImageLoader(new GlideImageLoader(ImageView.ScaleType.CENTER_CROP,true))
                    .setOnBannerListener(position -> {
                        EhallActivity.start(banner.getContext(), mAdapter.mLunboData.get(position).hallId);
                    })
                    .start();
        }


        @Override
        public int getItemViewType(int position) {
            // Only position 0 gets the banner type; other positions defer to the base adapter's
            // type.
            if (position == 0) {
                return mLunBo;
            }
            return super.getItemViewType(position);
        }
    }
}
