/*
 * Lists the source companies of one hall in a two-column grid, loaded 20 per page through
 * load-more only, because pull-to-refresh is turned off. onViewCreated triggers the first page
 * automatically. refresh(hallId) switches to another hall, clears the list and starts again from
 * page 1. Each request remembers the hall it was made for, and a response for a hall that is no
 * longer current is dropped. Each card shows the company name, logo and up to two product
 * pictures: a picture opens that product, the rest of the card opens the shop.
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
import android.widget.Space;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.activity.ProductActivity;
import cn.com.pelveno.administrator.myapplication.activity.ShopIndexActivity;
import cn.com.pelveno.administrator.myapplication.base.RecyclerViewAdapter;
import cn.com.pelveno.administrator.myapplication.entity.ResultDto;
import cn.com.pelveno.administrator.myapplication.entity.SourceCompanyDto;
import cn.com.pelveno.administrator.myapplication.netUtils.RetrofitHelper;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.BaseSuperFragment;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.RecycleViewDivider;
import cn.com.pelveno.administrator.myapplication.utils.ImageUtils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SourceCompanyFm extends BaseSuperFragment implements OnLoadmoreListener {

  /**
   * Hall whose companies are listed: read from the "Long" argument (0 without arguments) and
   * replaced by refresh.
   */
  private long mHallId;
  private SmartRefreshLayout mSmartRefreshLayout;
  /**
   * 1-based page to request next; it only advances when a non-empty page arrives.
   */
  private int mCurPageNo=1;
  private CompanyAdapter mAdapter;

  public SourceCompanyFm() {
  }

  public static SourceCompanyFm newInstance(long id) {

    Bundle bundle = new Bundle();
    bundle.putLong("Long", id);
    SourceCompanyFm fragment = new SourceCompanyFm();
    fragment.setArguments(bundle);
    return fragment;
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.refresh_recycler_view, container,false);
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Padding is given in dp and converted to pixels: 10 on the sides, 3 on top, 1 at the bottom.
    view.setPadding(dp2px(10), dp2px(3), dp2px(10), dp2px(1));
    RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
    mSmartRefreshLayout = view.findViewById(R.id.refresh_layout);
    // Only load-more is used; the autoLoadmore call below is what fetches the first page.
    mSmartRefreshLayout.setEnableRefresh(false);
    mSmartRefreshLayout.setEnableOverScrollDrag(false);
    mSmartRefreshLayout.setEnableOverScrollBounce(false);
    mSmartRefreshLayout.setEnableLoadmoreWhenContentNotFull(false);
    mSmartRefreshLayout.setOnLoadmoreListener(this);//设置只初始化后自动加载
    mSmartRefreshLayout.autoLoadmore();

    mHallId = getArguments() != null ? getArguments().getLong("Long", 0) : 0;
    mAdapter = new CompanyAdapter();
    recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    recyclerView.setLayoutManager(
        new GridLayoutManager(getContext(), 2));
    recyclerView.addItemDecoration(
        new RecycleViewDivider(getContext(), dp2px(5), Color.TRANSPARENT));
    recyclerView.setAdapter(mAdapter);
  }

  /**
   * Needs onViewCreated to have run, since it uses mAdapter and mSmartRefreshLayout; clearing the
   * list and resetting no-more-data lets loading start over for the new hall.
   */
  public void refresh(long hallId){
    mHallId=hallId;
    mCurPageNo=1;
    mAdapter.clear();
    mSmartRefreshLayout.resetNoMoreData();
    // While the previous hall's page is still loading autoLoadmore does nothing, and that late
    // page is dropped, so the new hall's first page is asked for here.
    if (!mSmartRefreshLayout.autoLoadmore()) {
      onLoadmore(mSmartRefreshLayout);
    }
  }

  @Override public void onLoadmore(RefreshLayout refreshlayout) {
    // The hall id is captured so the response can be compared with mHallId when it arrives; the
    // page number is read now, when the request is made.
    final long requestHallId = mHallId;
    RetrofitHelper.getInstance(getContext())
        .getServer()
        .hallSourceCompanyList(requestHallId, 20, mCurPageNo)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<ResultDto>() {
          @Override
          public void onCompleted() {
            // The load-more footer is closed on completion, after onNext has added items or set
            // the no-more-data state, and on error.
            refreshlayout.finishLoadmore();
          }

          @Override public void onError(Throwable e) {
            Log.d("SourceCompanyFm","onError");
            refreshlayout.finishLoadmore();
          }

          @Override
          public void onNext(ResultDto resultDto) {
            Log.d("SourceCompanyFm",resultDto.toString());
            // Drops a stale page: if hall 7's request is still in flight when refresh(9) runs,
            // mHallId is 9, so hall 7's items are not added and the counter does not move.
            if (requestHallId != mHallId) {
              return;
            }
            List<SourceCompanyDto> list = resultDto.getResultList(SourceCompanyDto.class);
            // A non-empty page is appended and moves the counter on (20 items on page 1 makes
            // mCurPageNo 2); an empty page puts the footer into the no-more-data state.
            if (list.size()>0) {
              mAdapter.addAll(list);
              mCurPageNo++;
            }else{
              refreshlayout.finishLoadmoreWithNoMoreData();
            }
          }
        });
  }


  private class CompanyAdapter extends RecyclerViewAdapter<SourceCompanyDto> {

    @Override
    public View onCreateHolderView(LayoutInflater layoutInflater, ViewGroup parent,
        int viewType) {
      return layoutInflater.inflate(R.layout.item_source_company, parent, false);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
      SourceCompanyDto chooseCompanyInfo = get(position);

      holder.findTextViewById(R.id.tv_name, chooseCompanyInfo.companyName);

      ImageView image1 = holder.findViewById(R.id.image1);
      ImageView image2 = holder.findViewById(R.id.image2);
      Space spacing = holder.findViewById(R.id.spacing);
      ImageView companyLogo = holder.findViewById(R.id.iv_head);
      List<SourceCompanyDto.Product> products = chooseCompanyInfo.products;
      // 0 products: the first picture and its click are cleared and the second picture and spacer
      // hidden; 1 product: only the first picture; 2 or more: the first two, the rest are not
      // shown.
      if (products.size() > 0) {
        ViewGroup.LayoutParams params = image1.getLayoutParams();
        // The picture height is a fifth of the screen width, e.g. 216 px on a 1080 px wide screen.
        params.height = (holder.getContext().getResources().getDisplayMetrics().widthPixels / 5);
        image1.setLayoutParams(params);
        ImageUtils.getInstance()
            .disPlayUrl(holder.getContext(), chooseCompanyInfo.products.get(0).pic, image1);

        image1.setOnClickListener(v -> {
          Intent intent = new Intent(getActivity(), ProductActivity.class);
          intent.putExtra("id", chooseCompanyInfo.products.get(0).id + "");
          startActivity(intent);
        });
        if (products.size() > 1) {
          ViewGroup.LayoutParams params2 = image2.getLayoutParams();
          params2.height = (holder.getContext().getResources().getDisplayMetrics().widthPixels / 5);
          image2.setLayoutParams(params2);
          // Spacer and second picture are made visible again, because a recycled holder may have
          // hidden them.
          spacing.setVisibility(View.VISIBLE);
          image2.setVisibility(View.VISIBLE);
          ImageUtils.getInstance()
              .disPlayUrl(holder.getContext(), chooseCompanyInfo.products.get(1).pic, image2);

          image2.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), ProductActivity.class);
            intent.putExtra("id", chooseCompanyInfo.products.get(1).id + "");
            startActivity(intent);
          });
        } else {
          image2.setVisibility(View.GONE);
          spacing.setVisibility(View.GONE);
        }
      } else {
        // Image and click listener are cleared, because a recycled holder may still carry another
        // company's product.
        image1.setImageDrawable(null);
        image1.setOnClickListener(null);
        image2.setVisibility(View.GONE);
        spacing.setVisibility(View.GONE);
      }
      ImageUtils.getInstance()
          .disPlayUrl(holder.getContext(), chooseCompanyInfo.logo, companyLogo,
              R.mipmap.def_circular_logo);

      holder.itemView.setOnClickListener(v -> {
        Intent intent = new Intent(getActivity(), ShopIndexActivity.class);
        // The id is turned into a string and every ".0" is removed, so a value printed as 123.0 is
        // sent as "123".
        intent.putExtra("shopId", (chooseCompanyInfo.id + "").replace(".0", ""));
        startActivity(intent, false);
      });
    }
  }
}
