/*
 * Shows a shop's samples in one tab per category fetched from the server, with a search box that
 * filters the tab in view. onCreate starts the category request and wires up the search controls.
 * When the categories arrive on the main thread, an extra id-0 entry is put in front and init
 * builds one SampleFragment per entry, attaching them to the pager and tab strip. Until that
 * happens mViewPager and mEhallSampleFms are null, and both search paths do nothing. Each fragment
 * keeps its own search text, which the page-change listener copies back into the shared box.
 */
package cn.com.pelveno.administrator.myapplication.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.entity.CategoryDto;
import cn.com.pelveno.administrator.myapplication.entity.ResultDto;
import cn.com.pelveno.administrator.myapplication.fragment.SampleFragment;
import cn.com.pelveno.administrator.myapplication.netUtils.RetrofitHelper;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.BaseSuperActivity;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.PagerSlidingTabStrip;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.ViewPagerAdapter;
import cn.com.pelveno.administrator.myapplication.utils.LogUtil;
import cn.com.pelveno.administrator.myapplication.utils.Utils;

import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ShopSampleActivity extends BaseSuperActivity {
    /**
     * One fragment per pager page, in tab order, so getCurrentItem indexes it directly; null until
     * the categories have loaded.
     */
    private SampleFragment[] mEhallSampleFms;
    private ViewPager mViewPager;
    private EditText mEtSearch;
    private long mShopId;
    /**
     * Held so that onDestroy can stop a request still in flight.
     */
    private Subscription mCategorySubscription;

    /**
     * Callers pass the shop id under "key", the same extra that onCreate reads back.
     */
    public static void start(Context context, long id) {
        Intent intent = new Intent(context, ShopSampleActivity.class);
        intent.putExtra("key", id);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_sample);
        // A missing extra gives shop id 0.
        mShopId = getIntent().getLongExtra("key", 0);
        final ShopSampleActivity activity = this;
        // The window is neither resized nor panned when the keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        // Fetches the categories on the io scheduler and delivers them on the main thread, where
        // init touches views.
        mCategorySubscription = RetrofitHelper.getInstance(getContext())
                .getServer()
                .getShopCategray(mShopId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure only a log line is written; the tabs are never built and
                        // search stays inactive.
                        LogUtil.LogShitou("sjz=onError=" + e.getMessage());
                    }

                    @Override
                    public void onNext(ResultDto resultDto) {
                        List<CategoryDto> resultList = resultDto.getResultList(CategoryDto.class);
                        // Prepends an entry with id 0, labelled 全部, so it becomes the first tab,
                        // ahead of the server's categories.
                        CategoryDto dto = new CategoryDto();
                        dto.setName("全部");
                        dto.setId(0L);
                        resultList.add(0, dto);
                        init(resultList);
                    }
                });

        mEtSearch = (EditText) findViewById(R.id.et_search);
        final TextView tvSearch = (TextView) findViewById(R.id.tv_search);
        // The keyboard's search action is routed through the button's click, so both share one
        // code path.
        mEtSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH && mViewPager != null && mEhallSampleFms != null) {// 按下搜索按键动作
                tvSearch.performClick();
                return true;
            }
            return false;
        });
        tvSearch.setOnClickListener(view -> {
            if (mViewPager != null && mEhallSampleFms != null) {
                String search = mEtSearch.getText().toString().trim();
                // Only the page in view gets the new text; the other pages keep their own search
                // text.
                SampleFragment currentFragment = mEhallSampleFms[mViewPager.getCurrentItem()];
                currentFragment.setSearchContent(search);
                currentFragment.refresh();
                mEtSearch.clearFocus();
                ((InputMethodManager) activity.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(mEtSearch.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing stops a late onNext from calling init after the activity is gone.
        if (mCategorySubscription != null && !mCategorySubscription.isUnsubscribed()) {
            mCategorySubscription.unsubscribe();
        }
        super.onDestroy();
    }

    /**
     * 动态初始化滑动布局
     *
     * @param categories
     */
    private void init(List<CategoryDto> categories) {
        Log.d("EhallSampleActivity", "categories:" + categories);
        PagerSlidingTabStrip pagerSlidingTabStrip = (PagerSlidingTabStrip) findViewById(R.id.pager_tab);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        // Fragments and titles are parallel arrays sized to the category list, so tab i shows
        // categories.get(i).
        mEhallSampleFms = new SampleFragment[categories.size()];
        String[] titles = new String[categories.size()];
        for (int i = 0; i < categories.size(); i++) {
            CategoryDto category = categories.get(i);
            mEhallSampleFms[i] = SampleFragment.shop(mShopId, category.getId(), null);
            titles[i] = category.getName();
        }

        mViewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), mEhallSampleFms, titles));
        pagerSlidingTabStrip.setViewPager(mViewPager);
        // A limit equal to the page count keeps every category page alive, so switching tabs does
        // not recreate them.
        mViewPager.setOffscreenPageLimit(mEhallSampleFms.length);
        Utils.setUpMaterialTab(getContext(), pagerSlidingTabStrip, false);
        pagerSlidingTabStrip.setTextSize((int) getResources().getDimension(R.dimen.small_medium_text_size));
        // 显示viewPager当前搜索的样品
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Copies the newly selected page's own search text into the shared box. For
                // example, after searching "a" on tab 1 and then moving to tab 2, the box shows
                // whatever tab 2's fragment stored instead of "a".
                final String searchContent = mEhallSampleFms[position].getSearchContent();
                mEtSearch.setText(searchContent);
                mEtSearch.clearFocus();
                ((InputMethodManager) ShopSampleActivity.this.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(mEtSearch.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });
    }
}
