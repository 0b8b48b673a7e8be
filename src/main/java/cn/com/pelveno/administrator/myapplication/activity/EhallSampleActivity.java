/*
 * Shows a hall's samples in one tab per category, with a search box that filters the visible tab.
 * The hall details arrive as a Serializable extra and are read in onContentChanged, which
 * setContentView triggers inside onCreate before the category request uses the hall id. When the
 * categories arrive, a leading entry with id 0 is inserted, and init builds one SampleFragment per
 * category in a ViewPager with a tab strip. Search text is stored per fragment: searching applies
 * it to the current tab, and switching tabs puts that tab's text back into the box.
 */
package cn.com.pelveno.administrator.myapplication.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.entity.CategoryDto;
import cn.com.pelveno.administrator.myapplication.entity.EhallDetailsDto;
import cn.com.pelveno.administrator.myapplication.entity.ResultDto;
import cn.com.pelveno.administrator.myapplication.fragment.SampleFragment;
import cn.com.pelveno.administrator.myapplication.netUtils.RetrofitHelper;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.BaseSuperActivity;
import cn.com.pelveno.administrator.myapplication.toysnews.newsui.OthersCenterActivity;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.CircleTransform;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.PagerSlidingTabStrip;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.ViewPagerAdapter;
import cn.com.pelveno.administrator.myapplication.utils.ImageUtils;
import cn.com.pelveno.administrator.myapplication.utils.LogUtil;
import cn.com.pelveno.administrator.myapplication.utils.Utils;

import com.squareup.picasso.Picasso;

import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class EhallSampleActivity extends BaseSuperActivity {
    private ViewPager mViewPager;
    private SampleFragment[] mEhallSampleFms;
    private EhallDetailsDto mDatum;
    private EditText mEtSearch;
    /**
     * Held so that onDestroy can unsubscribe from the category request.
     */
    private Subscription mCategorySubscription;

    /**
     * Passes the details under the key that onContentChanged reads, and turns off the opening
     * transition when the caller is an Activity.
     */
    public static void start(Context context, EhallDetailsDto details) {
        Intent intent = new Intent(context, EhallSampleActivity.class);
        intent.putExtra("key", details);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(0, 0);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor(Color.WHITE);
        setContentView(R.layout.activity_ehall_sample);
        // The window is neither resized nor panned when the keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        // mDatum is already set here because setContentView above calls onContentChanged.
        mCategorySubscription = RetrofitHelper.getInstance(this).getServer().getHallCategray(mDatum.id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResultDto>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // On failure only a log line is written. init never runs, so mViewPager stays null
                // and the search handlers do nothing.
                LogUtil.LogShitou("sjz=onError=" + e.getMessage());
            }

            @Override
            public void onNext(ResultDto resultDto) {
                List<CategoryDto> categories = resultDto.getResultList(CategoryDto.class);
                CategoryDto dto = new CategoryDto();
                // An extra category with id 0 is placed before the server's categories. Tab 0 is
                // built from it, and the server categories shift one position to the right.
                dto.setName("\u5168\u90e8");
                dto.setId(0l);
                categories.add(0, dto);
                init(categories);
            }
        });

    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        // Read here because this runs during setContentView, before onCreate starts the category
        // request that needs mDatum.id.
        mDatum = ((EhallDetailsDto) getIntent().getSerializableExtra("key"));
        mEtSearch = (EditText) findViewById(R.id.et_search);
        ImageView imageView = (ImageView) findViewById(R.id.civ_logo);
        TextView tvSearch = (TextView) findViewById(R.id.tv_search);

        Picasso.with(this).load(ImageUtils.getInstance().getUrl(mDatum.hallSmallSign)).placeholder(R.mipmap.def_hall_small_sign).error(R.mipmap.def_hall_small_sign).transform(new CircleTransform()).into(imageView);
        //展馆秀
        findViewById(R.id.tv_pyq).setOnClickListener(v -> OthersCenterActivity.start(v.getContext(), mDatum.userId));//跳转个人canel
        imageView.setOnClickListener(v -> onBackPressed(v));
        // The keyboard's search action reuses the search button's handler, but only once the tabs
        // exist; otherwise the event is left unhandled.
        mEtSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH && mViewPager != null && mEhallSampleFms != null) {
                tvSearch.performClick();
                return true;
            }
            return false;
        });
        tvSearch.setOnClickListener(v -> {
            // Search is ignored until init has built the pager and the fragments.
            if (mViewPager == null || mEhallSampleFms == null) return;
            String content = mEtSearch.getText().toString().trim();
            // The current pager index also indexes the fragment array, because both are built from
            // the same category list in init.
            SampleFragment fragment = mEhallSampleFms[mViewPager.getCurrentItem()];
            fragment.setSearchContent(content);
            fragment.refresh();
            mEtSearch.clearFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hides the keyboard after a search.
            imm.hideSoftInputFromWindow(mEtSearch.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        });
    }

    private void init(List<CategoryDto> categories) {
        long hallId = mDatum.id;
        Log.d("EhallSampleActivity","categories:"+categories);
        PagerSlidingTabStrip pagerSlidingTabStrip = (PagerSlidingTabStrip) findViewById(R.id.pager_tab);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        // Fragments and titles are parallel arrays in category order, so pager page i shows
        // category i.
        mEhallSampleFms = new SampleFragment[categories.size()];
        String[] titles = new String[categories.size()];
        for (int i = 0; i < categories.size(); i++) {
            CategoryDto dto = categories.get(i);
            mEhallSampleFms[i] = SampleFragment.ehall(hallId,dto.getId(),null);
            titles[i] = dto.getName();
        }
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), mEhallSampleFms, titles);
        mViewPager.setAdapter(viewPagerAdapter);
        pagerSlidingTabStrip.setViewPager(mViewPager);
        // Keeping every page alive lets each fragment retain its search content and loaded data
        // while other tabs are shown.
        mViewPager.setOffscreenPageLimit(mEhallSampleFms.length);

        Utils.setUpMaterialTab(this, pagerSlidingTabStrip, false);
        pagerSlidingTabStrip.setTextSize((int) getResources().getDimension(R.dimen.small_medium_text_size));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Each tab keeps its own search text, and selecting a tab restores that text into
                // the shared search box.
                String content = mEhallSampleFms[position].getSearchContent();
                mEtSearch.setText(content);
                mEtSearch.clearFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mEtSearch.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);

            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stops the category request from delivering to init after the activity is destroyed.
        mCategorySubscription.unsubscribe();
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // Turns off the closing transition, matching the one turned off in start.
        overridePendingTransition(0,0);
    }
}
