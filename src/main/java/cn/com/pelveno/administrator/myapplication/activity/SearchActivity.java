/*
 * Builds a search screen with three tabs (product, news, supplier) that share one input box. Each
 * tab's SearchFragment reports keyword taps back through onKeywordClick. The search button and the
 * keyboard's search action call the same method, so every search goes through one routing step.
 * That step picks the target screen by the current tab and records the keyword in that tab's
 * fragment. On start, initSearch fetches a default keyword in the background; it becomes the box's
 * hint and is used when the box is left empty.
 */
package cn.com.pelveno.administrator.myapplication.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.entity.ResultDto;
import cn.com.pelveno.administrator.myapplication.entity.SearchProductDto;
import cn.com.pelveno.administrator.myapplication.fragment.SearchFragment;
import cn.com.pelveno.administrator.myapplication.interfaces.OnKeywordClickListener;
import cn.com.pelveno.administrator.myapplication.netUtils.RetrofitHelper;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.BaseSuperActivity;
import cn.com.pelveno.administrator.myapplication.toysnews.newsutils.LogUtils;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.PagerSlidingTabStrip;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.ViewPagerAdapter;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 搜索
 **/

public class SearchActivity extends BaseSuperActivity implements OnKeywordClickListener {

    private EditText mEtSearch;
    private ViewPager mViewPager;
    /**
     * Default keyword from the server; null until initSearch's response arrives with status 1, so
     * an empty search before then passes a null "keyWord" extra.
     */
    private String mSearchProduct;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColorRes(R.color.white);
        setContentView(R.layout.activity_search);

        mViewPager = findViewById(R.id.view_pager);
        mEtSearch = findViewById(R.id.et_search);
        PagerSlidingTabStrip pagerTab = findViewById(R.id.pager_tab);
        TextView tvSearch = findViewById(R.id.tv_search);

        findViewById(R.id.img_photo).setOnClickListener(v -> startActivity(CameraActivity1.class));

        // Array order must match the tab titles below and the index checks in onKeywordClick: 0
        // product, 1 news, 2 purchase.
        final SearchFragment[] fragments = {
                SearchFragment.newInstance("product"),
                SearchFragment.newInstance("news"),
                SearchFragment.newInstance("purchase")
        };
        for (SearchFragment searchFragment : fragments) {
            searchFragment.setOnKeywordClickListener(this);
        }
        mViewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), fragments, new String[]{"商品", "头条", "供应商"}));
        pagerTab.setViewPager(mViewPager);
        // A limit equal to the fragment count keeps all three fragments alive while the user
        // swipes, so each keeps its state.
        mViewPager.setOffscreenPageLimit(fragments.length);
        setUpMaterialTab(pagerTab);

        // The fragment is picked by the current tab, e.g. on tab 1 with text "toy" this calls
        // onKeywordClick(fragments[1], "toy"), which opens the news result screen.
        tvSearch.setOnClickListener(v -> onKeywordClick(fragments[mViewPager.getCurrentItem()], getEditText(mEtSearch)));
        // Only the IME search action is handled, by reusing the button's click; returning true
        // consumes it, and other actions return false so the default handling still runs.
        mEtSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                tvSearch.performClick();
                return true;
            }
            return false;
        });

        initSearch();

    }

    @Override
    public void onKeywordClick(SearchFragment fragment, String keyword) {
        Intent intent = new Intent();
        // An empty keyword always opens the product list with the server default, whatever tab is
        // selected, and still saves the empty keyword in the current fragment.
        if (TextUtils.isEmpty(keyword)) {
            intent.setClass(this.getContext(), ProductListActivity.class);
            intent.putExtra("keyWord", mSearchProduct);
            startActivity(intent);
            fragment.saveSearchKeyword(keyword);
        } else if (mViewPager.getCurrentItem() == 0) {
            intent.setClass(this.getContext(), ProductListActivity.class);
            intent.putExtra("keyWord", keyword);
            startActivity(intent);
            fragment.saveSearchKeyword(keyword);
        } else if (mViewPager.getCurrentItem() == 1) {
            NewSearchResultActivity.start(getContext(), keyword);
            fragment.saveSearchKeyword(keyword);
        } else if (mViewPager.getCurrentItem() == 2) {
            PurchaserActivity.start(getContext(), keyword);
            fragment.saveSearchKeyword(keyword);
        }
        // Keeps the box in step with a keyword tapped in a fragment and moves the cursor to its
        // end; skipped when the text already matches, which is the case for button and keyboard
        // searches.
        if (!keyword.equals(getEditText(mEtSearch))) {
            mEtSearch.setText(keyword);
            mEtSearch.setSelection(mEtSearch.length());
        }
    }

    private void setUpMaterialTab(PagerSlidingTabStrip pager) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // 2.5dp converted to pixels for the current density, e.g. 5px at a density of 2.
        pager.setIndicatorHeight(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.5f, dm));
        pager.setIndicatorColorResource(R.color.colorSelect);
        pager.setIndicatorinFollowerTv(true);
        pager.setTextColor(Color.parseColor("#999999"));
        // 16sp converted to pixels using the font scale and truncated to int, e.g. 24 at a scaled
        // density of 1.5.
        pager.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16f, dm));
        pager.setSelectedTextColorResource(R.color.colorSelect);
        pager.setUnderlineHeight(1);
        pager.setUnderlineColorResource(R.color.ededed);

        pager.setTabBackground(0);
        pager.setShouldExpand(true);
    }

    private void initSearch() {
        // Runs the request on an IO thread and delivers the result on the main thread, so the hint
        // can be set directly in onNext.
        RetrofitHelper.getInstance(getContext()).getServer()
                .defaultSearchProduct()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {
                    }

                    // Failures are dropped, leaving the hint unchanged and mSearchProduct null.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(ResultDto dto) {
                        LogUtils.v("defaultSearchProduct()===" + dto.toString());
                        if (dto.getStatus() == 1) {
                            SearchProductDto searchProductDto = dto.getResult(SearchProductDto.class);
                            mSearchProduct = searchProductDto.getKeyword();
                            LogUtils.v("mSearchProduct===" + mSearchProduct);
                            mEtSearch.setHint(mSearchProduct);
                        }
                    }


                });
    }
}
