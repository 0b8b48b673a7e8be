/*
 * Builds the toy mall home screen: onViewCreated finds the banner, two background images and four
 * grid lists, and gives each list an adapter whose tap handler opens a product list, special or
 * product screen. It then calls loadData, which sends seven independent requests through load.
 * Each request runs on an IO thread, and its successful answer is handed back on the main thread
 * to fill its own view. A pull-down reruns loadData, and load-more is disabled. The views and
 * adapters must exist before loadData runs, because the request callbacks write into them.
 */
package cn.com.pelveno.administrator.myapplication.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.activity.ProductActivity;
import cn.com.pelveno.administrator.myapplication.activity.ProductListActivity;
import cn.com.pelveno.administrator.myapplication.activity.SpecialActivity;
import cn.com.pelveno.administrator.myapplication.base.SimpleObserver;
import cn.com.pelveno.administrator.myapplication.entity.ResultDto;
import cn.com.pelveno.administrator.myapplication.entity.ZhaoToysBrands;
import cn.com.pelveno.administrator.myapplication.entity.ZhaoToysGuess;
import cn.com.pelveno.administrator.myapplication.entity.ZhaoToysLunbo;
import cn.com.pelveno.administrator.myapplication.entity.ZhaoToysSpecialDto;
import cn.com.pelveno.administrator.myapplication.entity.ZhaoToysTypeDto;
import cn.com.pelveno.administrator.myapplication.netUtils.RetrofitHelper;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.BaseSuperFragment;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.BaseRecyclerAdapter;
import cn.com.pelveno.administrator.myapplication.utils.GlideImageLoader;
import cn.com.pelveno.administrator.myapplication.utils.ImageUtils;
import cn.com.pelveno.administrator.myapplication.utils.SortUtil;
import cn.com.pelveno.administrator.myapplication.widgets.ZhaoToysHeader;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 找玩具首页: the mall index - banner, recommended types, specials, brands and guess-you-like, each
 * from its own request. Pull down reloads them all.
 */
public class _ZhaoToysFragment extends BaseSuperFragment {

    /**
     * Set in onViewCreated before the first loadData, because every request's end callback in load
     * calls finishRefresh on it.
     */
    private SmartRefreshLayout mRefreshLayout;
    private Banner mBanner;
    /**
     * Each is filled from a request whose result is a single image URL string rather than a list.
     */
    private ImageView mImgSpecialBg, mImgBrandsBg;
    /**
     * Built in onViewCreated and filled by the loadData callbacks; the tap handlers read the
     * tapped item back through getItem(position), so they see the latest refreshed list.
     */
    private BaseRecyclerAdapter<ZhaoToysTypeDto> mTypeAdapter;
    private BaseRecyclerAdapter<ZhaoToysSpecialDto> mSpecialAdapter;
    private BaseRecyclerAdapter<ZhaoToysBrands> mBrandsAdapter;
    private BaseRecyclerAdapter<ZhaoToysGuess> mGuessAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout._fm_zhaotoys, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are looked up before loadData at the end of this method, since the request
        // callbacks use these fields.
        mRefreshLayout = view.findViewById(R.id.refresh_layout);
        mBanner = view.findViewById(R.id.banner);
        mImgSpecialBg = view.findViewById(R.id.img_special_bg);
        mImgBrandsBg = view.findViewById(R.id.img_brands_bg);

        // A type is a product category; its list opens on tap.
        mTypeAdapter = new BaseRecyclerAdapter<>(R.layout.item_zhaotoys_type, (holder, item, position) -> {
            holder.text(R.id.tv_title, item.typename);
            ImageUtils.getInstance().disPlayUrl(getContext(), item.icon, (ImageView) holder.findViewById(R.id.img_icon));
        }, (holder, position) -> {
            Intent intent = new Intent(getActivity(), ProductListActivity.class);
            // The type id is sent as a string extra named "id"; the brands grid opens the same
            // screen with a "brandId" extra instead.
            intent.putExtra("id", String.valueOf(mTypeAdapter.getItem(position).typeid));
            startAnimationActivity(intent, false);
        });
        mSpecialAdapter = new BaseRecyclerAdapter<>(R.layout.item_zhaotoys_special, (holder, item, position) -> {
            holder.text(R.id.tv_title, item.title).text(R.id.tv_content, item.short_content);
            ImageUtils.getInstance().disPlayUrl(getContext(), item.photo, (ImageView) holder.findViewById(R.id.img_photo));
        }, (holder, position) -> startAnimationActivity(SpecialActivity.start(getContext(), mSpecialAdapter.getItem(position).typeid), false));
        mBrandsAdapter = new BaseRecyclerAdapter<>(R.layout.item_zhaotoys_brands, (holder, item, position) -> {
            holder.text(R.id.tv_title, item.brandName);
            ImageUtils.getInstance().disPlayUrl(getContext(), item.brandPic, (ImageView) holder.findViewById(R.id.img_photo));
        }, (holder, position) -> {
            Intent intent = new Intent(getActivity(), ProductListActivity.class);
            intent.putExtra("brandId", String.valueOf(mBrandsAdapter.getItem(position).brandId));
            startAnimationActivity(intent, false);
        });
        // Same row as the special screen's list, and the same way into the product.
        mGuessAdapter = new BaseRecyclerAdapter<>(R.layout.item_special_detail2, (holder, item, position) -> {
            holder.text(R.id.tv_title, item.name).text(R.id.tv_city, item.city);
            ((TextView) holder.findViewById(R.id.tv_price)).setText(SortUtil.setPriceDouble(item.price));
            ImageUtils.getInstance().disPlayUrl(getContext(), item.pic, (ImageView) holder.findViewById(R.id.img_photo));
        }, (holder, position) -> {
            Intent intent = new Intent(getActivity(), ProductActivity.class);
            // Concatenating with "" turns prodId into the string form of the "id" extra.
            intent.putExtra("id", "" + mGuessAdapter.getItem(position).prodId);
            startAnimationActivity(intent, false);
        });
        // Column counts per row: five types, two specials, four brands and two guess items.
        setGrid(view, R.id.rv_type, 5, mTypeAdapter);
        setGrid(view, R.id.rv_special, 2, mSpecialAdapter);
        setGrid(view, R.id.rv_brands, 4, mBrandsAdapter);
        setGrid(view, R.id.rv_guess, 2, mGuessAdapter);

        mRefreshLayout.setRefreshHeader(new ZhaoToysHeader(getContext()));
        // Every section arrives whole from its request and loadData takes no page argument, so
        // there is nothing for load-more to fetch.
        mRefreshLayout.setEnableLoadmore(false);
        // A pull-down refresh resends all seven requests, and each section is replaced as its
        // answer arrives.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> loadData());
        loadData();
    }

    /** The lists scroll with the page, not on their own. */
    private void setGrid(View view, int id, int columns, BaseRecyclerAdapter<?> adapter) {
        RecyclerView recyclerView = view.findViewById(id);
        // Each list gets its own GridLayoutManager, because a layout manager can be attached to
        // only one RecyclerView.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), columns));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
    }

    private void loadData() {
        // The seven requests run in parallel and can finish in any order; no section waits for
        // another.
        load(RetrofitHelper.getInstance(getContext()).getServer().zhaoToysLunbo(), resultDto -> {
            List<String> images = new ArrayList<>();
            // One banner page per entry: an answer with three entries gives a list of three image
            // URLs.
            for (ZhaoToysLunbo lunbo : resultDto.getResultList(ZhaoToysLunbo.class)) {
                images.add(lunbo.img);
            }
            // The image list and the loader are set before start() so the banner has both when it
            // begins.
            mBanner.setImages(images).setImageLoader(new GlideImageLoader(ImageView.ScaleType.CENTER_CROP, true)).start();
        });
        load(RetrofitHelper.getInstance(getContext()).getServer().zhaoToysType(),
                resultDto -> mTypeAdapter.refresh(resultDto.getResultList(ZhaoToysTypeDto.class)));
        // The special section's background is a single URL string, read with
        // getResult(String.class).
        load(RetrofitHelper.getInstance(getContext()).getServer().zhaoToysSpecialPic(),
                resultDto -> ImageUtils.getInstance().disPlayUrl(getContext(), resultDto.getResult(String.class), mImgSpecialBg));
        load(RetrofitHelper.getInstance(getContext()).getServer().zhaoToysSpecial(),
                resultDto -> mSpecialAdapter.refresh(resultDto.getResultList(ZhaoToysSpecialDto.class)));
        load(RetrofitHelper.getInstance(getContext()).getServer().zhaoToysBrandsBackground(),
                resultDto -> ImageUtils.getInstance().disPlayUrl(getContext(), resultDto.getResult(String.class), mImgBrandsBg));
        load(RetrofitHelper.getInstance(getContext()).getServer().zhaoToysBrands(),
                resultDto -> mBrandsAdapter.refresh(resultDto.getResultList(ZhaoToysBrands.class)));
        load(RetrofitHelper.getInstance(getContext()).getServer().zhaoToysGuess(),
                resultDto -> mGuessAdapter.refresh(resultDto.getResultList(ZhaoToysGuess.class)));
    }

    /**
     * Runs the request off the main thread and hands a successful answer to onSuccess on it. Any
     * answer or failure ends a pull-down refresh.
     */
    private void load(Observable<ResultDto> request, Action1<ResultDto> onSuccess) {
        // The request runs on an IO thread, and its callbacks are moved to the main thread because
        // they touch views.
        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleObserver<ResultDto>() {
                    @Override
                    public void onNext(ResultDto resultDto) {
                        // Status 1 is treated as success; any other status is dropped with no
                        // message. A null getView() means the view was destroyed before the answer
                        // arrived, so the answer is ignored instead of writing to views that are
                        // gone.
                        if (resultDto.getStatus() == 1 && getView() != null) {
                            onSuccess.call(resultDto);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        // Every one of the seven requests calls this when it ends, so whichever
                        // ends first closes the pull-down indicator.
                        mRefreshLayout.finishRefresh();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // SimpleObserver's own error handling runs first, and the refresh
                        // indicator is then closed the same way as on success.
                        super.onError(e);
                        mRefreshLayout.finishRefresh();
                    }
                });
    }
}
