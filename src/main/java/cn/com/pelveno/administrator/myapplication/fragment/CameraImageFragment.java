/*
 * Runs an image-based product search for the id string passed in as the "key" argument and shows
 * the matching products in a two-column grid. getInstance stores the string in the arguments,
 * onCreate reads it into mIds, and onViewCreated builds the grid over mList and then calls
 * loadData. loadData shows a loading dialog and requests searchProductByImg; a non-empty
 * successful result replaces mList and hides the no-result view, while an empty one shows it. When
 * mIds is empty a notice banner appears above the grid. The subscription is kept so onDestroyView
 * can cancel the request and hide the dialog.
 */
package cn.com.pelveno.administrator.myapplication.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.activity.ProductActivity;
import cn.com.pelveno.administrator.myapplication.entity.AppProdDto;
import cn.com.pelveno.administrator.myapplication.entity.ResultDto;
import cn.com.pelveno.administrator.myapplication.netUtils.RetrofitHelper;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.BaseSuperFragment;
import cn.com.pelveno.administrator.myapplication.toysnews.newsutils.LogUtils;
import cn.com.pelveno.administrator.myapplication.utils.AppUtils;
import cn.com.pelveno.administrator.myapplication.utils.ImageUtils;
import cn.com.pelveno.administrator.myapplication.utils.SortUtil;
import cn.com.pelveno.administrator.myapplication.widgets.ProgressLoading;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CameraImageFragment extends BaseSuperFragment {

    private TextView mTvAbout;
    private String mIds;
    private View mVEmpty;
    private ProgressLoading loading;
    private List<AppProdDto> mList;
    CommonAdapter<AppProdDto> mAdapter;
    private Subscription mSubscription;

    /**
     * Factory that carries the search string in the fragment arguments under "key", where onCreate
     * reads it back.
     */
    public static CameraImageFragment getInstance(String data) {
        CameraImageFragment instance = new CameraImageFragment();
        Bundle args = new Bundle();
        args.putString("key", data);
        instance.setArguments(args);
        return instance;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIds = getArguments().getString("key");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fm_news_home_follow, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mVEmpty = view.findViewById(R.id.view_no_result);
        mTvAbout = view.findViewById(R.id.tv_number);
        // The layout's second list is hidden, and refresh and load-more are both switched off, so
        // results come from a single fetch.
        view.findViewById(R.id.recycler_view1).setVisibility(View.GONE);
        SmartRefreshLayout smartRefresh = view.findViewById(R.id.refresh_layout);
        smartRefresh.setEnableLoadmore(false);
        smartRefresh.setEnableRefresh(false);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        mList = new ArrayList<>();
        // Binds each product's name, city, minimum wholesale quantity, price and picture, and
        // opens ProductActivity on tap.
        mAdapter = new CommonAdapter<AppProdDto>(getActivity(), R.layout._test_product_item, mList) {
            @Override
            protected void convert(ViewHolder holder, final AppProdDto appProdDto, int position) {
                holder.setText(R.id.tv_title, appProdDto.getName())
                        .setText(R.id.tv_city, !TextUtils.isEmpty(appProdDto.getCityName()) ? appProdDto.getCityName() : "汕头")
                        .setText(R.id.tv_num, appProdDto.getFirst_wholesale_num() + "件起批");

                TextView tv_price = holder.getView(R.id.tv_price);
                // A null cash clears the price, so a recycled row shows no stale price.
                if (appProdDto.getCash() != null) {
                    tv_price.setText(SortUtil.setPriceDouble(appProdDto.getCash()));
                } else {
                    tv_price.setText("");
                }
                // The picture is requested at 500 by 500 pixels.
                ImageUtils.getInstance().disPlayUrlSize(getActivity(), appProdDto.getPic(), (ImageView) holder.getView(R.id.img_photo), 500, 500);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), ProductActivity.class);
                        // The product id is passed as a String, built by concatenation with an
                        // empty string.
                        intent.putExtra("id", "" + appProdDto.getProdId());
                        intent.putExtra("kind", appProdDto.getKind());
                        startActivity(intent);
                    }
                });
            }
        };
        recyclerView.setAdapter(mAdapter);
        // An empty or null mIds shows the banner with a small grey style; loadData below still
        // runs with that value.
        if (!TextUtils.isEmpty(mIds)) {
            mTvAbout.setVisibility(View.GONE);

        } else {
            mTvAbout.setVisibility(View.VISIBLE);
            mTvAbout.setText("抱歉！没有找到与“图片”相关，别担心，我们根据图片帮你找到 一些相似的结果：");
            mTvAbout.setTextSize(12);
            mTvAbout.setTextColor(getDrawableColor(R.color.font_99));
            mTvAbout.setBackgroundColor(getDrawableColor(R.color.imageViewBackgroundColor));
        }
        loading = new ProgressLoading(getContext(), R.style.LightProgressDialog);
        loadData(mIds);
    }


    @Override
    public void onDestroyView() {
        // loadData always assigns the subscription from onViewCreated, so this check only fails if
        // the view was destroyed before that point.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            loading.hideLoading();
        }
        super.onDestroyView();
    }

    private void loadData(String ids) {
        loading.showLoading();
        mSubscription = RetrofitHelper.getInstance(getContext())
                .getServer()
                .searchProductByImg(ids)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request only logs and hides the dialog, leaving the grid and
                        // the no-result view as they were.
                        LogUtils.v("ProductonError:" + e.getMessage());
                        loading.hideLoading();
                    }

                    @Override
                    public void onNext(ResultDto resultDto) {
                        LogUtils.v("Productresult:" + resultDto.toString());
                        // A status other than 1 changes neither the list nor the no-result view;
                        // the dialog is still hidden below.
                        if (resultDto.getStatus() == 1) {
                            List<AppProdDto> list = resultDto.getResultList(AppProdDto.class);
                            if (AppUtils.isNotBlank(list)) {
                                mList.clear();
                                mList.addAll(list);
                                mAdapter.notifyDataSetChanged();
                                mVEmpty.setVisibility(View.GONE);
                            } else {
                                mVEmpty.setVisibility(View.VISIBLE);
                            }
                        }
                        loading.hideLoading();
                    }
                });
    }
}
