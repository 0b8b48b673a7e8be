/*
 * Lists one hall's source products in a two-column grid, loaded 10 per page through load-more
 * only. onViewCreated triggers the first page automatically, and refresh(hallId) clears the list
 * and starts that hall again from page 1. mLoadGeneration goes up on each refresh, so a response
 * from before the refresh is ignored. Loading stops when the page just received equals the
 * server's pageCount. Each item shows picture, name and model, and tapping it opens the product.
 */
package cn.com.pelveno.administrator.myapplication.fragment;

import android.content.Context;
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

public class SourceToysFm extends BaseSuperFragment implements OnLoadmoreListener {

  private long mHallId;
  private SmartRefreshLayout mSmartRefreshLayout;
  /**
   * 1-based page to request next; moves on after each accepted response until the last page is
   * reached.
   */
  private int mCurPageNo=1;
  private ProductAdapter mAdapter;
  /**
   * Raised by each refresh; a request captures the value, and its response is only used while the
   * value is unchanged.
   */
  private int mLoadGeneration;

  public SourceToysFm() {

  }

  public static SourceToysFm newInstance(long id) {

    Bundle bundle = new Bundle();
    bundle.putLong("Long", id);
    SourceToysFm fragment = new SourceToysFm();
    fragment.setArguments(bundle);
    return fragment;
  }



  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    Log.d("SourceToysFm","onCreateView");
    return inflater.inflate(R.layout.refresh_recycler_view, container, false);
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    view.setPadding(dp2px(10), dp2px(3), dp2px(10), dp2px(1));
    RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
    mSmartRefreshLayout = view.findViewById(R.id.refresh_layout);
    mSmartRefreshLayout.setEnableRefresh(false);
    mSmartRefreshLayout.setEnableOverScrollDrag(false);
    mSmartRefreshLayout.setEnableLoadmoreWhenContentNotFull(false);
    mSmartRefreshLayout.setEnableOverScrollBounce(false);
    // Only load-more is used; the autoLoadmore call below is what fetches the first page.
    mSmartRefreshLayout.setOnLoadmoreListener(this);//设置只初始化后自动加载
    mSmartRefreshLayout.autoLoadmore();


    mAdapter = new ProductAdapter();
    recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    // Nested scrolling is switched off, so the list does not pass its scrolling on to an enclosing
    // scrolling parent.
    recyclerView.setNestedScrollingEnabled(false);
    recyclerView.setLayoutManager(
        new GridLayoutManager(getContext(), 2));
    recyclerView.addItemDecoration(
        new RecycleViewDivider(getContext(), dp2px(5), Color.TRANSPARENT));
    recyclerView.setAdapter(mAdapter);


    // Without arguments the hall id is 0.
    mHallId = getArguments() != null ? getArguments().getLong("Long", 0) : 0;

  }

  /**
   * Needs onViewCreated to have run, since it uses mAdapter and mSmartRefreshLayout; raising the
   * generation makes any page still in flight for the old hall be ignored.
   */
  public void refresh(long hallId){
    mHallId=hallId;
    mLoadGeneration++;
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
    Log.d("SourceToysFm","onLoadmore");
    // The generation is captured here, while the hall id and page number go into the request as
    // they are now.
    final int generation = mLoadGeneration;
    RetrofitHelper.getInstance(getContext())
        .getServer()
        .hallSourceProductList(mHallId, 10, mCurPageNo)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<ResultDto>() {
          @Override public void onCompleted() {
            // The footer is closed on completion, after onNext has updated the page or the
            // no-more-data state, and on error.
            refreshlayout.finishLoadmore();
          }

          @Override public void onError(Throwable e) {
            Log.d("SourceToysFm","onError");
            refreshlayout.finishLoadmore();
          }

          @Override public void onNext(ResultDto resultDto) {
            // A response from before the latest refresh changes neither the list nor the page
            // counter.
            if (generation != mLoadGeneration) {
              return;
            }
            SourceToysDto toysDto = resultDto.getResult(SourceToysDto.class);
            List<SourceToysDto.ResultListBean> resultList = toysDto.resultList;
            // An empty list adds nothing, but still goes through the last-page check below.
            if (resultList.size()>0){
              mAdapter.addAll(resultList);
            }

            // The page just received is compared with the server's total; e.g. with pageCount 3,
            // pages 1 and 2 move the counter on and page 3 sets no-more-data.
            if (mCurPageNo==toysDto.pageCount){
              refreshlayout.finishLoadmoreWithNoMoreData();
            }else {
              mCurPageNo++;
            }
          }
        });
  }

  /**
   * Static, so it holds no reference to the fragment; the click uses the clicked view's context to
   * start the product screen.
   */
  public static class ProductAdapter extends RecyclerViewAdapter<SourceToysDto.ResultListBean> {

    @Override
    public View onCreateHolderView(LayoutInflater layoutInflater, ViewGroup parent, int viewType) {
      return layoutInflater.inflate(R.layout.item_source_toy, parent, false);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
      SourceToysDto.ResultListBean resultListBean = get(position);
      ImageView img = (ImageView) holder.findViewById(R.id.img_photo);
      ImageUtils.getInstance()
          .disPlayUrlSize(holder.getContext(), resultListBean.pic, img, 500, 500);
      holder.findTextViewById(R.id.tv_title, resultListBean.name);
      // The model is shown after the "型号: " prefix.
      holder.findTextViewById(R.id.tv_party_code, "型号: " + resultListBean.productMarque);

      holder.itemView.setOnClickListener(v -> {
        Context context = v.getContext();
        Intent intent = new Intent(context, ProductActivity.class);
        intent.putExtra("id", resultListBean.id + "");
        context.startActivity(intent);
      });
    }
  }
}
