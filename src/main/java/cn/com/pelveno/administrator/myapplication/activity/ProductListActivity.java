/*
 * Shows a product list for a category, keyword or brand as four ViewPager pages, each a
 * ProdListFragment with its own sort order, plus a side drawer that filters by category, brand and
 * price range. Every sort or filter change goes through setTabStateDefault or setTabState, which
 * clear the shared map and rebuild the request parameters from cateId, keyWord, brandId and the
 * two price fields. The rebuilt map is then handed to one fragment through setParams, and the
 * pager switches to that fragment's page. The listeners and initData use the views found in
 * initView, and the click handlers use the fragments created in initData. The category and brand
 * lists load asynchronously; when a load succeeds it fills a three-column grid whose highlighted
 * item is tracked by a position field.
 */
package cn.com.pelveno.administrator.myapplication.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.adapter.ViewPagerAdapter;
import cn.com.pelveno.administrator.myapplication.base.BaseActivity;
import cn.com.pelveno.administrator.myapplication.entity.CategoryDto;
import cn.com.pelveno.administrator.myapplication.entity.ResultDto;
import cn.com.pelveno.administrator.myapplication.entity.WellBrandDto;
import cn.com.pelveno.administrator.myapplication.fragment.ProdListFragment;
import cn.com.pelveno.administrator.myapplication.netUtils.RetrofitHelper;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.Login;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.BaseRecyclerAdapter;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.RecyclerViewHolder;
import cn.com.pelveno.administrator.myapplication.utils.AppUtils;
import cn.com.pelveno.administrator.myapplication.utils.ClickCountNum;
import cn.com.pelveno.administrator.myapplication.utils.LogUtil;
import cn.com.pelveno.administrator.myapplication.utils.NoScrollViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ProductListActivity extends BaseActivity implements TextWatcher {


    /**
     * Static, so every instance shares one value. initView resets it to 0, so each new screen
     * starts in style 0. The list-style click flips it between 0 and 1, then calls
     * setRecycleViewManager on every fragment.
     */
    public static int managerStyle = 0;
    NoScrollViewPager viewpager;
    private EditText tvSearch;
    private TextView tvListStyle;
    private RelativeLayout rlDefault, rlSalseVolume, rlPrice, rlCommentNumber;
    private ImageView ivDefault, ivSalseVolume, ivPrice, ivCommentNumber;//上下箭头
    private TextView tvDefault, tvVolume, tvPrice, tvNumber;
    private LinearLayout ll_search;

    private FrameLayout mFlGroup;
    private DrawerLayout mDrawerLayout;
    private LinearLayout mLlRight;
    private RadioGroup mRadioRroup;
    private RadioGroup mRgpRight;
    private RadioButton mRbnZong;
    private RadioButton mRbnNews;
    private RadioButton mRbnPing;
    private RadioButton mRadio1;
    private RadioButton mRadio2;
    private RadioButton mRadio3;
    private EditText mEditMin;
    private EditText mEditMax;

    private BaseRecyclerAdapter<CategoryDto> mCateroyAdapter;
    private BaseRecyclerAdapter<WellBrandDto> mBrandAdapter;

    ViewPagerAdapter adapter;
    ProdListFragment defaults, sales, prices, comments;

    /**
     * Sort direction per arrow icon, used only by setTabState. A missing entry or 0 means the next
     * click sorts desc and stores 1; a stored 1 means the next click sorts asc and stores 0. Only
     * ivPrice is ever passed in, so it holds at most one entry.
     */
    private Map<ImageView, Integer> statusMap = new HashMap<ImageView, Integer>();
    /**
     * Request parameters for the list fragments. Each call to setTabStateDefault or setTabState
     * clears and refills this map before it is passed to a fragment's setParams.
     */
    Map<String, String> map = new HashMap<String, String>();
    /**
     * Filter values for the request. A blank value leaves its key out of map. initData overwrites
     * all three from the launching Intent, and the category and brand grids or reserUpdate change
     * them later.
     */
    private String cateId = "";
    private String keyWord = "";
    private String brandId = "";
    /**
     * True means the next btnDefault click reloads the default page. False means the click instead
     * toggles the mFlGroup panel. The first reload sets it false, and the sales, comment and price
     * tabs set it back to true.
     */
    private boolean isShow = true;
    /**
     * Adapter positions of the highlighted category and brand; -1 means nothing is highlighted.
     */
    private int mCategoryPosition = -1;
    private int mBrandPosition = -1;
    /**
     * Read from the Intent with default 0 and passed only to ClickCountNum.addClickNum in
     * initData.
     */
    private int mid;
    private int tid;

    @Override
    public void initView() {
        viewpager = findView(R.id.viewpager);
        tvSearch = findView(R.id.tvSearch);
        tvListStyle = findView(R.id.tv_list_style);

        ll_search = findView(R.id.ll_search);

        rlDefault = findView(R.id.btnDefault);
        rlSalseVolume = findView(R.id.btnSalseVolume);
        rlCommentNumber = findView(R.id.btnCommentNumber);

        rlPrice = findView(R.id.btnPrice);

        ivDefault = findView(R.id.ivdefault);
        ivSalseVolume = findView(R.id.ivSalseVolume);
        ivCommentNumber = findView(R.id.ivCommentNumber);
        ivPrice = findView(R.id.ivPrice);

        tvDefault = findViewById(R.id.tvDefault);
        tvVolume = findViewById(R.id.tvSalseVolume);
        tvNumber = findViewById(R.id.tvCommentNumber);
        tvPrice = findViewById(R.id.tvPrice);

        mFlGroup = findViewById(R.id.fl_layout);
        mDrawerLayout = findViewById(R.id.drawerLayout);
        mLlRight = findViewById(R.id.view_right);
        mRadioRroup = findViewById(R.id.radio_group);
        mRgpRight = findViewById(R.id.radio_group1);
        mRbnZong = findViewById(R.id.rbn_zong);
        mRbnNews = findViewById(R.id.rbn_news);
        mRbnPing = findViewById(R.id.rbn_ping);
        mRadio1 = findViewById(R.id.radio1);
        mRadio2 = findViewById(R.id.radio2);
        mRadio3 = findViewById(R.id.radio3);
        mEditMin = findViewById(R.id.edit_min);
        mEditMax = findViewById(R.id.edit_max);

        // The drawer buttons and the camera icon use the activity as their listener, so their
        // clicks arrive in onClick(View, int) by view id.
        findViewById(R.id.btnCheck).setOnClickListener(this);
        findViewById(R.id.btn_reset).setOnClickListener(this);
        findViewById(R.id.btn_sumbit).setOnClickListener(this);
        findViewById(R.id.img_photo).setOnClickListener(this);

        // The TextWatcher callbacks below keep the cursor at the end of the search text.
        tvSearch.addTextChangedListener(this);
        managerStyle = 0;
    }

    @Override
    public void initListener() {
        ll_search.setOnClickListener(this);
        rlDefault.setOnClickListener(this);
        rlSalseVolume.setOnClickListener(this);
        rlPrice.setOnClickListener(this);
        rlCommentNumber.setOnClickListener(this);
        // Picks the ordering of the default page. rbn_zong uses recDate and rbn_news uses onDate,
        // both with flag 0 and so no orderType. rbn_ping uses comments with flag 3, and any
        // non-zero flag adds orderType desc. Every choice reloads page 0 and then hides the
        // mFlGroup panel.
        mRadioRroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.rbn_zong:
                        setTabStateDefault(tvDefault, ivDefault, "recDate", 0);
                        defaults.setParams(map);
                        viewpager.setCurrentItem(0);
                        break;
                    case R.id.rbn_news:
                        setTabStateDefault(tvDefault, ivDefault, "onDate", 0);
                        defaults.setParams(map);
                        viewpager.setCurrentItem(0);
                        break;
                    case R.id.rbn_ping:
                        setTabStateDefault(tvDefault, ivDefault, "comments", 3);
                        defaults.setParams(map);
                        viewpager.setCurrentItem(0);
                        break;
                }
                mFlGroup.setVisibility(View.GONE);
            }
        });

        // Preset price ranges. The button text is split on "-", so a label such as 100-200 puts
        // 100 into mEditMin and 200 into mEditMax. The edits are filled before setTabStateDefault
        // runs because that method reads them into startPrice and endPrice.
        mRgpRight.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.radio1:
                        String[] s = mRadio1.getText().toString().trim().split("-");
                        mEditMin.setText(s[0]);
                        mEditMax.setText(s[1]);
                        break;
                    case R.id.radio2:
                        String[] s1 = mRadio2.getText().toString().trim().split("-");
                        mEditMin.setText(s1[0]);
                        mEditMax.setText(s1[1]);
                        break;
                    case R.id.radio3:
                        String[] s3 = mRadio3.getText().toString().trim().split("-");
                        mEditMin.setText(s3[0]);
                        mEditMax.setText(s3[1]);
                        break;
                }
                setTabStateDefault(tvDefault, ivDefault, "recDate", 0);
                defaults.setParams(map);
                viewpager.setCurrentItem(0);
            }
        });
        //监听软件盘回车事件
        tvSearch.setOnEditorActionListener((textView, actionId, keyEvent) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                keyWord = tvSearch.getText().toString();
                reserUpdate();
                return true;
            } else {
                return false;
            }
        });
    }

    @Override
    public void initData() {
        // getStringExtra returns null for a missing extra, so these fields may be null until
        // reserUpdate or a grid click replaces them.
        cateId = getIntent().getStringExtra("id");
        keyWord = getIntent().getStringExtra("keyWord");
        brandId = getIntent().getStringExtra("brandId");
        mid = getIntent().getIntExtra("mid", 0);
        tid = getIntent().getIntExtra("tid", 0);
        // Page order matters: 0 is defaults (recDate), 1 is sales (buys), 2 is prices (cash) and 3
        // is comments. The setCurrentItem indices in the handlers assume this order.
        List<Fragment> list = new ArrayList<>();
        defaults = new ProdListFragment();
        defaults.setArguments(getBundle("recDate"));
        list.add(defaults);
        sales = new ProdListFragment();
        sales.setArguments(getBundle("buys"));
        list.add(sales);
        prices = new ProdListFragment();
        prices.setArguments(getBundle("cash"));
        list.add(prices);
        comments = new ProdListFragment();
        comments.setArguments(getBundle("comments"));
        list.add(comments);

        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.setFragments(list);
        viewpager.setAdapter(adapter);
        // The limit equals the page count (4), so ViewPager keeps every page alive instead of
        // recreating it when the user switches tabs.
        viewpager.setOffscreenPageLimit(list.size());

        // Builds the first request for page 0 with the filters taken from the Intent.
        tvDefault.setActivated(true);

        setTabStateDefault(tvDefault, ivDefault, "recDate", 0);

        defaults.setParams(map);

        // Shows the incoming keyword and puts the cursor after its last character.
        if (AppUtils.isNotBlank(keyWord)) {
            tvSearch.setText(keyWord);
            //显示光标
            tvSearch.setSelection(keyWord.length());
        }
        // Both loads run asynchronously, so mCateroyAdapter and mBrandAdapter stay null until
        // their responses arrive.
        loadCategoryList();
        wellBrand();
        ClickCountNum.addClickNum(this, Login.getToken(this), mid, tid, null);
    }

    @Override
    public void onClick(View v, int viewId) {
        switch (viewId) {
            case R.id.img_photo:
                startActivity(new Intent(this, CameraActivity1.class));
                break;
            case R.id.ll_search:
                finish();
                break;
            // Flips managerStyle and swaps the icon to match. It then tells each fragment to
            // switch its layout manager; the cast holds because initData adds only
            // ProdListFragment instances.
            case R.id.tv_list_style:          // 列表样式切换
                if (adapter != null) {
                    managerStyle = managerStyle == 0 ? 1 : 0;
                    tvListStyle.setBackgroundResource(managerStyle == 0 ? R.mipmap.prod_collect_icon : R.mipmap.prod_table_icon);
                    for (Fragment tmp : adapter.getFragments()) {
                        ((ProdListFragment) tmp).setRecycleViewManager();
                    }
                }
                isShowRadio();
                break;
             // setTabStateDefault runs in both branches, so the map is rebuilt even when the click
             // only toggles the panel. Trace: with isShow true, a click reloads page 0 and sets
             // isShow false. A second click shows mFlGroup, and a third hides it. Clicking another
             // tab sets isShow true again.
             case R.id.btnDefault:
                setTabStateDefault(tvDefault, ivDefault, "recDate", 0);
                if (isShow) {
                    isShow = false;
                    defaults.setParams(map);
                    viewpager.setCurrentItem(0);
                } else {
                    if (mFlGroup.isShown()) {
                        mFlGroup.setVisibility(View.GONE);
                    } else {
                        mFlGroup.setVisibility(View.VISIBLE);
                    }
                }
                break;
            // Flag 1 adds orderType desc. Passing null as the arrow leaves every arrow at its
            // reset icon. Any open mFlGroup panel is hidden.
            case R.id.btnSalseVolume:
                setTabStateDefault(tvVolume, null, "buys", 1);
                sales.setParams(map);
                viewpager.setCurrentItem(1);
                isShowRadio();
                isShow = true;
                break;
            // Same as the sales tab, but loads with orderWay comments on page 3.
            case R.id.btnCommentNumber:
                setTabStateDefault(tvNumber, null, "comments", 1);
                comments.setParams(map);
                viewpager.setCurrentItem(3);
                isShowRadio();
                isShow = true;
                break;

            // setTabState flips the price direction on each click: the first click sorts desc, the
            // next asc, then desc again, and so on.
            case R.id.btnPrice:
                setTabState(tvPrice, ivPrice, "cash");
                prices.setParams(map);
                viewpager.setCurrentItem(2);
                isShowRadio();
                isShow = true;
                break;

            case R.id.btnCheck:
                mDrawerLayout.openDrawer(mLlRight);
                break;
            case R.id.btn_reset:
                reserUpdate();
                break;
            // When both bounds are filled and min is greater than max, the two edits are swapped.
            // For example, min 500 and max 100 become 100 and 500. The swap happens before
            // setTabStateDefault reads the edits, so the request always carries startPrice no
            // greater than endPrice.
            case R.id.btn_sumbit:
                String s = mEditMin.getText().toString().trim();
                String s1 = mEditMax.getText().toString().trim();
                if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(s1)) {
                    if(Double.valueOf(s) > Double.valueOf(s1)){
                        mEditMin.setText(s1);
                        mEditMax.setText(s);
                    }
                }

                setTabStateDefault(tvDefault, ivDefault, "recDate", 0);
                defaults.setParams(map);
                viewpager.setCurrentItem(0);
                mDrawerLayout.closeDrawer(mLlRight);
                break;
        }

    }

    /**
     * Clears the price range, the radio selections and both grid highlights, along with cateId and
     * brandId; keyWord is kept. The adapters are null-checked because their loads may not have
     * finished yet. The default page is then reloaded with the remaining filters.
     */
    private void reserUpdate() {
        mRadio1.setChecked(false);
        mRadio2.setChecked(false);
        mRadio3.setChecked(false);
        mEditMin.setText("");
        mEditMax.setText("");
        mBrandPosition = -1;
        mCategoryPosition = -1;
        if (mBrandAdapter != null) {
            mBrandAdapter.notifyDataSetChanged();
        }
        if (mCateroyAdapter != null) {
            mCateroyAdapter.notifyDataSetChanged();
        }
        cateId = "";
        brandId = "";
        setTabStateDefault(tvDefault, ivDefault, "recDate", 0);
        defaults.setParams(map);
        viewpager.setCurrentItem(0);
    }

    /**
     * 初始化参数
     */
    public void initParams() {
        if (AppUtils.isNotBlank(cateId))
            map.put("categoryId", cateId);
        if (AppUtils.isNotBlank(keyWord))
            map.put("keyword", keyWord);
        if (AppUtils.isNotBlank(brandId))
            map.put("brandId", brandId);
    }

    /**
     * Packs the sort key under orderWay as the fragment's arguments.
     */
    public Bundle getBundle(String type) {
        Bundle bundle = new Bundle();
        bundle.putString("orderWay", type);
        return bundle;
    }

    /**
     * 获取各个 tab 栏的排序方式(默认)
     *
     * @param text
     * @param imageView
     * @param orderWay
     */
    private void setTabStateDefault(TextView text, ImageView imageView, String orderWay, int flag) {
        tvDefault.setActivated(false);
        tvVolume.setActivated(false);
        tvNumber.setActivated(false);
        tvPrice.setActivated(false);

        text.setActivated(true);

        ivDefault.setImageResource(R.mipmap.com_d);
        ivSalseVolume.setImageResource(R.mipmap.com_d2);
        ivCommentNumber.setImageResource(R.mipmap.com_d2);
        ivPrice.setImageResource(R.mipmap.com_d2);

        // Clearing first stops keys from an earlier tab, such as the price tab's orderType asc,
        // from leaking into this request.
        map.clear();

        if (AppUtils.isNotBlank(imageView)) {
            imageView.setImageResource(R.mipmap.ic_up);
        }

        if (0 != flag) {
            map.put("orderType", "desc");
        }

        //check 数据传递
        map.put("orderWay", orderWay);
        // Each rebuilt request starts again from page 1 of the results.
        map.put("curPageNO", "1");
        if (AppUtils.isNotBlank(cateId))
            map.put("categoryId", cateId);
        if (AppUtils.isNotBlank(keyWord))
            map.put("keyword", keyWord);
        if (AppUtils.isNotBlank(brandId))
            map.put("brandId", brandId);
        String s = mEditMin.getText().toString().trim();
        if (AppUtils.isNotBlank(s)) {
            map.put("startPrice", s);
        }
        String s1 = mEditMax.getText().toString().trim();
        if (AppUtils.isNotBlank(s1)) {
            map.put("endPrice", s1);
        }
    }

    /**
     * 获取各个 tab 栏的排序方式(点击切换)
     *
     * @param text
     * @param imageView
     * @param orderWay
     */
    private void setTabState(TextView text, ImageView imageView, String orderWay) {
        tvDefault.setActivated(false);
        tvVolume.setActivated(false);
        tvNumber.setActivated(false);
        tvPrice.setActivated(false);

        text.setActivated(true);

        ivDefault.setImageResource(R.mipmap.com_d);
        ivSalseVolume.setImageResource(R.mipmap.com_d2);
        ivCommentNumber.setImageResource(R.mipmap.com_d2);
        ivPrice.setImageResource(R.mipmap.com_d2);

        map.clear();

        if (AppUtils.isNotBlank(imageView) && AppUtils.isNotBlank(orderWay)) {
            // The stored state decides the icon and direction and is flipped for the next click.
            // Trace: no entry gives ic_up4 with desc and stores 1. A stored 1 gives ic_up3 with
            // asc and stores 0. A stored 0 gives desc again.
            Integer status = statusMap.get(imageView);
            if (AppUtils.isNotBlank(status)) {
                if (status == 0) {
                    imageView.setImageResource(R.mipmap.ic_up4);
                    statusMap.put(imageView, 1);
                    map.put("orderType", "desc");
                } else if (status == 1) {
                    imageView.setImageResource(R.mipmap.ic_up3);
                    statusMap.put(imageView, 0);
                    map.put("orderType", "asc");
                }
            } else {
                imageView.setImageResource(R.mipmap.ic_up4);
                statusMap.put(imageView, 1);
                map.put("orderType", "desc");
            }
            map.put("orderWay", orderWay);
        }

        //check 数据传递
        map.put("curPageNO", "1");
        if (AppUtils.isNotBlank(cateId))
            map.put("categoryId", cateId);
        if (AppUtils.isNotBlank(keyWord))
            map.put("keyword", keyWord);
        if (AppUtils.isNotBlank(brandId))
            map.put("brandId", brandId);
        String s = mEditMin.getText().toString().trim();
        if (AppUtils.isNotBlank(s)) {
            map.put("startPrice", s);
        }
        String s1 = mEditMax.getText().toString().trim();
        if (AppUtils.isNotBlank(s1)) {
            map.put("endPrice", s1);
        }
    }

    /**
     * 获取分类数据
     */
    private void loadCategoryList() {
        // Fetches categories on the io scheduler and delivers the result on the main thread,
        // because onNext touches views. Errors are only logged, which leaves the category grid
        // empty.
        RetrofitHelper.getInstance(this).getServer()
                .getCategray()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.LogShitou("sjz=onError=" + e.getMessage());
                    }

                    @Override
                    public void onNext(ResultDto rt) {
                        // Only status 1 builds the grid. Any other status leaves mCateroyAdapter
                        // null, so reserUpdate skips it.
                        if (rt.getStatus() == 1) {
                            List<CategoryDto> categoryDtos = rt.getResultList(CategoryDto.class);

                            RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view1);
                            GridLayoutManager gridLayoutManager = new GridLayoutManager(ProductListActivity.this, 3);
                            recyclerView.setLayoutManager(gridLayoutManager);
                            recyclerView.setNestedScrollingEnabled(false);
                            recyclerView.setHasFixedSize(true);
                            mCateroyAdapter = new BaseRecyclerAdapter<>(categoryDtos, R.layout.button_layout, new BaseRecyclerAdapter.BindViewHolder<CategoryDto>() {
                                @Override
                                public void onBindViewHolder(RecyclerViewHolder holder, CategoryDto categoryDto, int position) {
                                    TextView text = holder.textView(R.id.btn_change, categoryDto.getName());
                                    // Highlights only the item at mCategoryPosition, so each
                                    // notifyDataSetChanged redraws the single selection.
                                    if (mCategoryPosition == position) {
                                        text.setBackgroundResource(R.drawable.bg_border_top_and_bottom);
                                        text.setTextColor(ContextCompat.getColor(ProductListActivity.this, R.color.blue));
                                    } else {
                                        text.setBackgroundResource(R.drawable.square_gray_bg);
                                        text.setTextColor(ContextCompat.getColor(ProductListActivity.this, R.color.font_66));
                                    }
                                }
                            }, new BaseRecyclerAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(RecyclerViewHolder viewHolder, int position) {
                                    // Stores the tapped category as the filter, moves the
                                    // highlight to it and reloads page 0. Because
                                    // setTabStateDefault reads cateId, it must be assigned before
                                    // that call.
                                    cateId = String.valueOf(mCateroyAdapter.getItem(position).getId());
                                    mCategoryPosition = position;
                                    mCateroyAdapter.notifyDataSetChanged();
                                    setTabStateDefault(tvDefault, ivDefault, "recDate", 0);
                                    defaults.setParams(map);
                                    viewpager.setCurrentItem(0);
                                }
                            });
                            recyclerView.setAdapter(mCateroyAdapter);
                        }
                    }
                });
    }

    /**
     * 获取品牌数据
     */
    private void wellBrand() {

        // Same flow as loadCategoryList but for brands. The grid is built only when at least one
        // brand comes back.
        RetrofitHelper.getInstance(this).getServer()
                .productWellBrand()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.LogShitou("sjz=onError=" + e.getMessage());
                    }

                    @Override
                    public void onNext(ResultDto rt) {
                        if (rt.getStatus() == 1) {
                            List<WellBrandDto> brandDtos = rt.getResultList(WellBrandDto.class);
                            if (brandDtos.size() > 0) {
                                RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view2);
                                GridLayoutManager gridLayoutManager = new GridLayoutManager(ProductListActivity.this, 3);
                                recyclerView.setLayoutManager(gridLayoutManager);
                                recyclerView.setNestedScrollingEnabled(false);
                                recyclerView.setHasFixedSize(true);
                                mBrandAdapter = new BaseRecyclerAdapter<>(brandDtos, R.layout.button_layout, new BaseRecyclerAdapter.BindViewHolder<WellBrandDto>() {
                                    @Override
                                    public void onBindViewHolder(RecyclerViewHolder holder, WellBrandDto wellBrandDto, int position) {
                                        TextView text = holder.textView(R.id.btn_change, wellBrandDto.brandName);
                                        if (mBrandPosition == position) {
                                            text.setBackgroundResource(R.drawable.bg_border_top_and_bottom);
                                            text.setTextColor(ContextCompat.getColor(ProductListActivity.this, R.color.blue));
                                        } else {
                                            text.setBackgroundResource(R.drawable.square_gray_bg);
                                            text.setTextColor(ContextCompat.getColor(ProductListActivity.this, R.color.font_66));
                                        }
                                    }
                                }, new BaseRecyclerAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(RecyclerViewHolder viewHolder, int position) {
                                        // Stores the tapped brand's brandId, not its position, as
                                        // the filter, then reloads page 0.
                                        brandId = String.valueOf(mBrandAdapter.getItem(position).brandId);
                                        mBrandPosition = position;
                                        mBrandAdapter.notifyDataSetChanged();
                                        setTabStateDefault(tvDefault, ivDefault, "recDate", 0);
                                        defaults.setParams(map);
                                        viewpager.setCurrentItem(0);
                                    }
                                });
                                recyclerView.setAdapter(mBrandAdapter);
                            }
                        }
                    }
                });
    }

    /**
     * Hides the mFlGroup panel only if it is currently shown.
     */
    private void isShowRadio() {
        if (mFlGroup.isShown()) {
            mFlGroup.setVisibility(View.GONE);
        }
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Runs on every edit, including setText, and moves the cursor to the end of the new text.
        tvSearch.setSelection(charSequence.length());
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public int getLayoutResID() {
        // Layout inflated for this screen; it must contain every view id looked up in initView and
        // in the two grid loaders.
        return R.layout.activity_prod_list;
    }
}
