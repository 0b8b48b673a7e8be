/*
 * Runs a keyword search for purchasers, with filters in a side drawer. The keyword and four filter
 * codes live in fields. setTabState copies them, with the login token, into a fresh map; every
 * query path calls it, then hands the map to a PurchaseFragment through setParams and shows that
 * fragment's page. Typing, the search button, tab taps, swipes, reset and the filter grids all
 * follow this same order. typeData fetches the filter options once at creation and builds the four
 * drawer grids from the reply, so the grid adapters stay null until it arrives.
 */
package cn.com.pelveno.administrator.myapplication.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.adapter.ViewPagerAdapter;
import cn.com.pelveno.administrator.myapplication.base.BaseApplication;
import cn.com.pelveno.administrator.myapplication.entity.PurchaseTypeDto;
import cn.com.pelveno.administrator.myapplication.entity.ResultDto;
import cn.com.pelveno.administrator.myapplication.fragment.PurchaseFragment;
import cn.com.pelveno.administrator.myapplication.netUtils.RetrofitHelper;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.BaseSuperActivity;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.LocationData;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.Login;
import cn.com.pelveno.administrator.myapplication.toysnews.newsutils.LogUtils;
import cn.com.pelveno.administrator.myapplication.toysnews.newsutils.ToastUtils;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.BaseRecyclerAdapter;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.RecyclerViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PurchaserActivity extends BaseSuperActivity implements View.OnClickListener, TextWatcher {
    /**
     * A new map is built by setTabState each time, so each fragment keeps the instance it was
     * handed.
     */
    private Map<String, String> map = new HashMap<>();
    private EditText mEditInput;
    private TextView mTvDefault;
    private TextView mTvVolume;
    /**
     * The four filter codes start empty and return to empty on reset. Each is set from the code of
     * the tapped grid item and is sent as-is in the query map, empty or not.
     */
    private String cityId = "";
    private String prodModel = "";
    private String companyNum = "";
    private String annualTurnover = "";
    private TextView mTvCancel;
    private TextView mTvSearch;
    private DrawerLayout mDrawerLayout;
    private LinearLayout mLlDrawer;
    /**
     * Selected row for each drawer grid, as an index into that grid's list, where -1 means no row
     * is highlighted. Binding compares each position with it to choose the highlighted or plain
     * style.
     */
    private int citySelectedRow = -1;
    private int modelSelectedRow = -1;
    private int numberSelectedRow = -1;
    private int countSelectedRow = -1;
    /**
     * Callers must pass a non-null keyword, because onCreate places the cursor using its length.
     */
    public static void start(Context context, String keyWord) {
        Intent intent = new Intent(context, PurchaserActivity.class);
        intent.putExtra("key", keyWord);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchaser);
        setSupportActionBar(R.id.action_bar);
        mKeyWord = getIntent().getStringExtra("key");
        mEditInput = (EditText) findViewById(R.id.et_input);
        // The text is set before addTextChangedListener below, so this first fill does not fire
        // afterTextChanged. The first query then comes only from the explicit setTabState call
        // further down.
        mEditInput.setText(mKeyWord);
        mTvDefault = (TextView) findViewById(R.id.tvDefault);
        mTvVolume = (TextView) findViewById(R.id.tvVolume);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mTvCancel = (TextView) findViewById(R.id.tv_cancle);
        mTvSearch = (TextView) findViewById(R.id.tv_search);
        mEditInput.setSelection(mKeyWord.length());
        mEditInput.addTextChangedListener(this);
        mEditInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search key only hides the keyboard and consumes the action. The query has
                // already run, because each non-empty edit reaches afterTextChanged.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {//键盘点击了搜索
                    closeKeyboard(mEditInput);
                    return true;
                }
                return false;
            }
        });
        findViewById(R.id.RlDefault).setOnClickListener(this);
        findViewById(R.id.rlVolume).setOnClickListener(this);
        findViewById(R.id.rlCheck).setOnClickListener(this);
        findViewById(R.id.btn_reset).setOnClickListener(this);
        findViewById(R.id.btn_sumbit).setOnClickListener(this);
        mTvCancel.setOnClickListener(this);
        mTvSearch.setOnClickListener(this);
        mLlDrawer = (LinearLayout) this.findViewById(R.id.ll_address);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        List<Fragment> list = new ArrayList<>();
        fmDefault = new PurchaseFragment();
        fmVolume = new PurchaseFragment();
        list.add(fmDefault);
        list.add(fmVolume);
        mPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        mPagerAdapter.setFragments(list);
        mViewPager.setAdapter(mPagerAdapter);
        // A limit equal to the page count keeps both fragments attached, rather than destroying
        // the one that is off screen.
        mViewPager.setOffscreenPageLimit(list.size());
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The isActivated check skips a page whose tab is already active. A tab tap calls
                // setTabState and setParams before setCurrentItem, so when onPageSelected arrives
                // no second query goes out; only a swipe reaches the body. Example: tapping
                // rlVolume activates mTvVolume, then setCurrentItem(1) fires position 1 with
                // mTvVolume already active, so nothing happens.
                if (position == 1 && !mTvVolume.isActivated()) {
                    setTabState(mTvVolume, mKeyWord);
                    fmVolume.setParams(map);
                } else if (position == 0 && !mTvDefault.isActivated()) {
                    setTabState(mTvDefault, mKeyWord);
                    fmDefault.setParams(map);
                }
            }
        });
        // The first query runs on the default page with the keyword from the intent and all
        // filters empty.
        setTabState(mTvDefault, mKeyWord);
        fmDefault.setParams(map);
        mViewPager.setCurrentItem(0);
        LocationData location = BaseApplication.locationData;
        // The city label changes only when a location is known. With no location it keeps its
        // layout text; with an empty city name it shows a fixed fallback city.
        if (location != null) {
            if (!TextUtils.isEmpty(location.getCity())) {
                setText(R.id.tv_city, location.getCity());
            } else {
                setText(R.id.tv_city, "汕头市");
            }
        }
        typeData();
    }

    private ViewPagerAdapter mPagerAdapter;
    private PurchaseFragment fmDefault;
    private PurchaseFragment fmVolume;
    private ViewPager mViewPager;
    private String mKeyWord;

    /**
     * Marks only textView as the active tab and builds a new map from the current fields.
     * It must run after any filter field changes and before setParams, or the fragment gets stale
     * values.
     */
    private void setTabState(TextView textView, String mKeyWord) {
        // Both tabs are cleared before textView is set, so exactly one tab is active afterwards.
        // onPageSelected relies on that flag.
        mTvDefault.setActivated(false);
        mTvVolume.setActivated(false);
        textView.setActivated(true);
        map = new HashMap<>();
        map.put("token", Login.getToken(this));
        map.put("keyword", mKeyWord);
        // 地域编号
        map.put("cityId", cityId);
        // 产品型号
        map.put("prodModel", prodModel);
        map.put("companyNum", companyNum);
        map.put("annualTurnover", annualTurnover);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.RlDefault:
                setTabState(mTvDefault, mKeyWord);
                fmDefault.setParams(map);
                mViewPager.setCurrentItem(0);
                break;
            case R.id.rlVolume:
                setTabState(mTvVolume, mKeyWord);
                fmVolume.setParams(map);
                mViewPager.setCurrentItem(1);
                break;
            case R.id.tv_cancle:
                // Clearing the text runs afterTextChanged with an empty string, which only swaps
                // the cancel button for the search button. mKeyWord keeps the last non-empty
                // keyword, and no query is sent.
                mEditInput.setText("");
                break;
            case R.id.tv_search:
                // The check reads the input box, but the query uses mKeyWord. afterTextChanged
                // copies every non-empty text into mKeyWord, and the initial text is the intent
                // keyword, so the two agree whenever this check passes.
                if (TextUtils.isEmpty(mEditInput.getText().toString())) {
                    ToastUtils.show("请输入关键词");
                    return;
                }
                setTabState(mTvDefault, mKeyWord);
                fmDefault.setParams(map);
                mViewPager.setCurrentItem(0);
                break;
            case R.id.rlCheck:
                mDrawerLayout.openDrawer(mLlDrawer);
                break;
            case R.id.btn_reset:
                resetDefault();
                break;
            case R.id.btn_sumbit:
                // Closes the drawer and re-queries on the default tab so the city stored in cityId
                // applies. The other three filters apply as soon as they are tapped.
                mDrawerLayout.closeDrawer(mLlDrawer);
                setTabState(mTvDefault, mKeyWord);
                fmDefault.setParams(map);
                mViewPager.setCurrentItem(0);
                break;
        }
    }

    private void resetDefault() {
        // Clears the four highlights and codes, then re-queries the default tab. The null checks
        // cover a reset made before typeData's reply, when no adapter exists yet.
        // notifyDataSetChanged rebinds every row, so the -1 indexes remove any highlight.
        citySelectedRow = -1;
        modelSelectedRow = -1;
        numberSelectedRow = -1;
        countSelectedRow = -1;
        if (mCityAdapter != null) mCityAdapter.notifyDataSetChanged();
        if (mModelAdapter != null) mModelAdapter.notifyDataSetChanged();
        if (mNumberAdapter != null) mNumberAdapter.notifyDataSetChanged();
        if (mCountAdapter != null) mCountAdapter.notifyDataSetChanged();
        cityId = "";
        prodModel = "";
        companyNum = "";
        annualTurnover = "";
        setTabState(mTvDefault, mKeyWord);
        fmDefault.setParams(map);
        mViewPager.setCurrentItem(0);
    }

    /**
     * Null until typeData's reply builds the drawer grids.
     */
    private BaseRecyclerAdapter<PurchaseTypeDto.PurchaseBean> mCityAdapter;
    private BaseRecyclerAdapter<PurchaseTypeDto.PurchaseBean> mModelAdapter;
    private BaseRecyclerAdapter<PurchaseTypeDto.PurchaseBean> mNumberAdapter;
    private BaseRecyclerAdapter<PurchaseTypeDto.PurchaseBean> mCountAdapter;

    /**
     * 采购商类型
     */
    private void typeData() {
        // Fetches the filter options on the io scheduler and builds the grids on the main thread,
        // since the adapters touch views. A status other than 1, or an error, leaves the grids
        // unbuilt; an error is only logged.
        RetrofitHelper.getInstance(this).getServer()
                .shopCompanyType()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.v("onError-->" + e.getMessage());
                    }

                    @Override
                    public void onNext(ResultDto resultDto) {
                        LogUtils.v("shopCompanyType-->" + resultDto.toString());
                        if (resultDto.getStatus() == 1) {
                            PurchaseTypeDto dto = resultDto.getResult(PurchaseTypeDto.class);
                            // Every city returned by the server is offered.
                            setDrawerCity(dto.cityArr);
                            setDrawerModel(dto.prodModelArr);
                            setDrawerNumber(dto.staffArr);
                            setDrawerCount(dto.annualArr);
                        }
                    }
                });
    }

    /**
     * Every grid uses three columns and has nested scrolling turned off inside the drawer. A city
     * tap records the item's code in cityId and the row in citySelectedRow, then rebinds every row
     * so only the new row is highlighted.
     */
    private void setDrawerCity(List<PurchaseTypeDto.PurchaseBean> list) {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view1);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        mCityAdapter = new BaseRecyclerAdapter<>(list, R.layout.button_layout, new BaseRecyclerAdapter.BindViewHolder<PurchaseTypeDto.PurchaseBean>() {
            @Override
            public void onBindViewHolder(RecyclerViewHolder holder, PurchaseTypeDto.PurchaseBean data, int position) {
                TextView button = holder.findViewById(R.id.btn_change);
                button.setText(data.name);
                if (citySelectedRow == position) {
                    button.setTextColor(getDrawableColor(R.color.blue));
                    button.setBackgroundResource(R.drawable.bg_border_top_and_bottom);
                } else {
                    button.setTextColor(getDrawableColor(R.color.font_66));
                    button.setBackgroundResource(R.drawable.square_gray_bg);
                }
            }
        });
        mCityAdapter.setOnItemClickListener((holder, position) -> {
            citySelectedRow = position;
            cityId = mCityAdapter.getItem(position).code;
            mCityAdapter.notifyDataSetChanged();
        });
        recyclerView.setAdapter(mCityAdapter);
    }

    private void setDrawerModel(List<PurchaseTypeDto.PurchaseBean> list) {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view2);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        mModelAdapter = new BaseRecyclerAdapter<>(list, R.layout.button_layout, new BaseRecyclerAdapter.BindViewHolder<PurchaseTypeDto.PurchaseBean>() {
            @Override
            public void onBindViewHolder(RecyclerViewHolder holder, PurchaseTypeDto.PurchaseBean data, int position) {
                TextView button = holder.findViewById(R.id.btn_change);
                button.setText(data.name);
                if (modelSelectedRow == position) {
                    button.setTextColor(getDrawableColor(R.color.blue));
                    button.setBackgroundResource(R.drawable.bg_border_top_and_bottom);
                } else {
                    button.setTextColor(getDrawableColor(R.color.font_66));
                    button.setBackgroundResource(R.drawable.square_gray_bg);
                }
            }
        }, new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerViewHolder holder, int position) {
                // A model tap highlights the row and stores its code, then re-queries the default
                // tab at once. The code must be stored before setTabState, which reads prodModel
                // when it builds the map.
                modelSelectedRow = position;
                mModelAdapter.notifyDataSetChanged();
                prodModel = mModelAdapter.getItem(position).code;
                setTabState(mTvDefault, mKeyWord);
                fmDefault.setParams(map);
                mViewPager.setCurrentItem(0);
            }
        });
        recyclerView.setAdapter(mModelAdapter);
    }

    private void setDrawerNumber(List<PurchaseTypeDto.PurchaseBean> list) {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view3);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        mNumberAdapter = new BaseRecyclerAdapter<>(list, R.layout.button_layout, new BaseRecyclerAdapter.BindViewHolder<PurchaseTypeDto.PurchaseBean>() {
            @Override
            public void onBindViewHolder(RecyclerViewHolder holder, PurchaseTypeDto.PurchaseBean data, int position) {
                TextView button = holder.findViewById(R.id.btn_change);
                button.setText(data.name);
                if (numberSelectedRow == position) {
                    button.setTextColor(getDrawableColor(R.color.blue));
                    button.setBackgroundResource(R.drawable.bg_border_top_and_bottom);
                } else {
                    button.setTextColor(getDrawableColor(R.color.font_66));
                    button.setBackgroundResource(R.drawable.square_gray_bg);
                }
            }
        }, new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerViewHolder holder, int position) {
                // Same order as the model grid: the code is stored first, then the map is built
                // and the query runs. The other way round, companyNum would lag one tap behind.
                numberSelectedRow = position;
                mNumberAdapter.notifyDataSetChanged();
                companyNum = mNumberAdapter.getItem(position).code;
                setTabState(mTvDefault, mKeyWord);
                fmDefault.setParams(map);
                mViewPager.setCurrentItem(0);
            }
        });
        recyclerView.setAdapter(mNumberAdapter);
    }

    private void setDrawerCount(List<PurchaseTypeDto.PurchaseBean> list) {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view4);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        mCountAdapter = new BaseRecyclerAdapter<>(list, R.layout.button_layout, new BaseRecyclerAdapter.BindViewHolder<PurchaseTypeDto.PurchaseBean>() {
            @Override
            public void onBindViewHolder(RecyclerViewHolder holder, PurchaseTypeDto.PurchaseBean data, int position) {
                TextView button = holder.findViewById(R.id.btn_change);
                button.setText(data.name);
                if (countSelectedRow == position) {
                    button.setTextColor(getDrawableColor(R.color.blue));
                    button.setBackgroundResource(R.drawable.bg_border_top_and_bottom);
                } else {
                    button.setTextColor(getDrawableColor(R.color.font_66));
                    button.setBackgroundResource(R.drawable.square_gray_bg);
                }
            }
        }, new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerViewHolder holder, int position) {
                // Same store-then-query order, here for annualTurnover.
                countSelectedRow = position;
                mCountAdapter.notifyDataSetChanged();
                annualTurnover = mCountAdapter.getItem(position).code;
                setTabState(mTvDefault, mKeyWord);
                fmDefault.setParams(map);
                mViewPager.setCurrentItem(0);
            }
        });
        recyclerView.setAdapter(mCountAdapter);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Moves the cursor to the end after every change, including changes made in code.
        mEditInput.setSelection(s.length());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Non-empty text becomes the keyword and queries the default tab at once, so the list
        // follows each keystroke, and the cancel button replaces the search button. Empty text
        // shows the search button and sends no query.
        if (!TextUtils.isEmpty(s.toString())) {
            mKeyWord = s.toString();
            setTabState(mTvDefault, mKeyWord);
            fmDefault.setParams(map);
            mViewPager.setCurrentItem(0);
            mTvSearch.setVisibility(View.GONE);
            mTvCancel.setVisibility(View.VISIBLE);
        } else {
            mTvSearch.setVisibility(View.VISIBLE);
            mTvCancel.setVisibility(View.GONE);
        }
    }
}
