/*
 * Shows one exhibition hall's details, fetched by the id passed to start, inside a pull-to-refresh
 * layout. Each refresh calls onRefresh, whose success result goes to setView. setView builds a
 * looping image carousel with auto-advance, fills in the logos, text and follow button, and either
 * sets up a paged product grid fed by onLoadmore or a tips dialog, depending on the hall's isLock
 * flag. It then requests the contact phone, which the menu item and phone text use. Shared state
 * ties these together: mHallId and mCurPageNo for paging, mPhoneNum for calls, and
 * mViewPagerScrollState, mTime and mHandler for the carousel timer.
 */
package cn.com.pelveno.administrator.myapplication.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.base.BaseLoginActivity;
import cn.com.pelveno.administrator.myapplication.entity.ContactPhoneDto;
import cn.com.pelveno.administrator.myapplication.entity.EhallDetailsDto;
import cn.com.pelveno.administrator.myapplication.entity.ResultDto;
import cn.com.pelveno.administrator.myapplication.entity.SourceToysDto;
import cn.com.pelveno.administrator.myapplication.fragment.SourceToysFm;
import cn.com.pelveno.administrator.myapplication.netUtils.RetrofitHelper;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.BaseSuperActivity;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.BaseSuperFragment;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.Login;
import cn.com.pelveno.administrator.myapplication.toysnews.newsui.OthersCenterActivity;
import cn.com.pelveno.administrator.myapplication.toysnews.newsutils.LogUtils;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.CircleTransform;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.RecycleViewDivider;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.RoundTransform;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.ViewPagerAdapter;
import cn.com.pelveno.administrator.myapplication.utils.FollowHelper;
import cn.com.pelveno.administrator.myapplication.utils.ImageUtils;
import cn.com.pelveno.administrator.myapplication.utils.Utils;
import cn.com.pelveno.administrator.myapplication.widgets.ActionBarView;
import cn.com.pelveno.administrator.myapplication.widgets.dialog.EhallTipsDialog;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.squareup.picasso.Picasso;
import com.youth.banner.transformer.ZoomOutSlideTransformer;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class EhallActivity extends BaseLoginActivity implements OnRefreshListener,
        ActionMenuView.OnMenuItemClickListener, OnLoadmoreListener {

    /**
     * Set from the details result in setView; onLoadmore and getPhoneNum read it, so neither is
     * valid before the first successful refresh.
     */
    private long mHallId;
    private ActionBarView mActionBarView;
    private SourceToysFm mSourceToysFm;
    private SourceToysFm.ProductAdapter mAdapter;
    private ImageView mIvProd;
    /**
     * Null until getPhoneNum succeeds; it stays null if that request fails, and both call entry
     * points then show the no-contact toast.
     */
    private String mPhoneNum;
    /**
     * Copied from the details result; the sample button reads it at click time, so it reflects the
     * latest refresh.
     */
    private int mIsLock;
    private boolean mShow;

    /**
     * The id is stored under the key "Long", which onRefresh reads back.
     */
    public static void start(Context context, long  id) {
        Intent starter = new Intent(context, EhallActivity.class);
        starter.putExtra("Long", id);
        context.startActivity(starter);
    }


    private SmartRefreshLayout mSmartRefreshLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ehall);
        mSmartRefreshLayout = findViewById(R.id.refresh_layout);
        // Load-more stays off until setView turns it on for a hall whose isLock is 1.
        mSmartRefreshLayout.setEnableLoadmore(false);
        mSmartRefreshLayout.setOnRefreshListener(this);
        mActionBarView = findViewById(R.id.action_bar_view);
        mActionBarView.addMenuItem(0, "联系展厅", R.mipmap.ic_call_white, MenuItem.SHOW_AS_ACTION_ALWAYS);
        mActionBarView.setOnMenuItemClickListener(this);
        mIvProd = findViewById(R.id.iv_prod);
        // -1 marks that the carousel timer has not started yet; setView starts autoNext only while
        // this sentinel is present.
        mViewPagerScrollState = -1;
        // Triggers onRefresh, which loads the details the first time.
        mSmartRefreshLayout.autoRefresh();
        // The call is placed only when the view's context is a BaseSuperActivity; otherwise a tap
        // with a known number does nothing.
        findViewById(R.id.tv_MobilePhone).setOnClickListener(v -> {
            if (!TextUtils.isEmpty(mPhoneNum)) {
                if (v.getContext() instanceof BaseSuperActivity) {
                    ((BaseSuperActivity) v.getContext()).callPhone(mPhoneNum);
                }
            } else {
                Utils.showToast("暂无展厅联系方式 !");
            }
        });
    }


    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Id 0 is the call item added in onCreate; true marks the click as handled, with or
        // without a number.
        if (item.getItemId() == 0) {
            if (TextUtils.isEmpty(mPhoneNum)) {
                Utils.showToast("暂无展厅联系方式 !");
                return true;
            }
            callPhone(mPhoneNum);
            return true;
        }
        return false;
    }


    @Override
    public void onRefresh(final RefreshLayout refreshlayout) {
        // Falls back to 0 when the intent carries no id; the same id is sent as both of the first
        // two request parameters.
        long id = getIntent().getLongExtra("Long", 0L);
        LogUtils.v("id-->" + id);

        RetrofitHelper.getInstance(this).getPServer().hallDetail(String.valueOf(id), String.valueOf(id),
                Login.getToken(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {
                        // The refresh spinner is finished here on completion, and in onError on failure.
                        refreshlayout.finishRefresh();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("EhallActivity", "onError:" + e.getMessage());
                        refreshlayout.finishRefresh();
                        Utils.showToast("网络异常，请稍后重试");
                    }

                    @Override
                    public void onNext(ResultDto resultDto) {
                        Log.d("EhallActivity", resultDto.toString());
                        // Any other status leaves the screen as it was, though the spinner still
                        // finishes in onCompleted.
                        if (resultDto.getStatus() == 1) {
                            setView(resultDto.getResult(EhallDetailsDto.class));
                        }
                    }
                });
    }


    private void autoNext(ViewPager viewPager, long time) {
        // This reschedules itself every second until onDestroy clears mHandler. It only advances
        // when at least `time` ms have been counted and the pager is idle. Any scroll-state
        // change, including one this call causes, resets mTime, so with 8000 the pager moves about
        // every 8 s of idleness.
        mHandler.postDelayed(() -> {
            mTime += 1000;
            if (mTime >= time && mViewPagerScrollState == ViewPager.SCROLL_STATE_IDLE) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            }
            autoNext(viewPager, time);
        }, 1000);
    }

    /**
     * Milliseconds counted by autoNext since the last scroll-state change, which resets it to 0.
     */
    private long mTime;

    /**
     * Created with the activity, so autoNext's callbacks run on the main thread.
     */
    private final Handler mHandler = new Handler();

    private RecycleViewDivider mDivider;

    @Override
    protected void onDestroy() {
        // Drops every pending autoNext callback, ending its self-rescheduling loop.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Holds the pager's latest scroll state, or -1 before the first setView.
     */
    private int mViewPagerScrollState;

    private void setView(EhallDetailsDto dto) {
        findViewById(R.id.nested_scroll_view).setVisibility(View.VISIBLE);
        //广告图
        List<String> hallAdvertPhotos = dto.hallAdvertPhotos;
        // For n photos with n > 1, the pages become [last, p0 … p(n-1), p0, p1], n + 3 in all, so
        // swiping past either end lands on a copy that onPageSelected replaces with the real page.
        List fragments = new ArrayList<>();
        ViewPager viewPager = findViewById(R.id.vp_image);
        viewPager.setPageTransformer(true, new ZoomOutSlideTransformer());
        viewPager.setPageMargin(dp2px(5));
        for (int i = 0; i < hallAdvertPhotos.size(); i++) {
            fragments.add(HallImageFragment.instance(hallAdvertPhotos.get(i)));
        }
        // With n = 3 this gives [p2, p0, p1, p2, p0, p1], count 6; a single photo gets no copies
        // and the pager never jumps.
        if (hallAdvertPhotos.size() > 1) {
            fragments.add(HallImageFragment.instance(hallAdvertPhotos.get(0)));
            fragments.add(HallImageFragment.instance(hallAdvertPhotos.get(1)));
            fragments.add(0, HallImageFragment.instance(hallAdvertPhotos.get(hallAdvertPhotos.size() - 1)));
        }
        // Each page's tap selects its own position. The listeners are attached 500 ms after the
        // adapter is set, and taps before that do nothing, since HallImageFragment skips a null
        // listener.
        viewPager.postDelayed(() -> {
            for (int i = 0; i < fragments.size(); i++) {
                int index = i;
                ((HallImageFragment) fragments.get(i)).setOnClick(v -> viewPager.setCurrentItem(index));
            }
        }, 500);
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(viewPagerAdapter);
        // setView runs again on every refresh, so old listeners are removed first to avoid
        // stacking them.
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                mViewPagerScrollState = state;
                mTime = 0;
            }

            @Override
            public void onPageSelected(int position) {
                // With count 6, selecting 0 jumps to 3 (the real last photo), 4 jumps to 1 and 5
                // jumps to 2. Each jump happens 300 ms after selection and without animation, so
                // the same image stays on screen.
                new Handler().postDelayed(() -> {
                    if (viewPagerAdapter.getCount() > 1) {
                        if (position == 0) {
                            viewPager.setCurrentItem(viewPagerAdapter.getCount() - 3, false);
                        }
                        if (position == viewPagerAdapter.getCount() - 2) {
                            viewPager.setCurrentItem(1, false);
                        }
                        if (position == viewPagerAdapter.getCount() - 1) {
                            viewPager.setCurrentItem(2, false);
                        }
                    }
                }, 300);
            }
        });
        //预加载页面的数量
        viewPager.setOffscreenPageLimit(viewPagerAdapter.getCount());
        // Starts the 8-second auto-advance only on the first setView; later refreshes reuse the
        // running loop, which keeps working on this same pager view.
        if (mViewPagerScrollState == -1) {
            mViewPagerScrollState = ViewPager.SCROLL_STATE_IDLE;
            autoNext(viewPager, 8000);
        }
        // Position 1 is the first real photo when copies exist.
        viewPager.setCurrentItem(1);
        // Touches on the surrounding frame are forwarded, so swipes there also move the pager.
        findViewById(R.id.fl_view_pager).setOnTouchListener((v, event) -> viewPager.dispatchTouchEvent(event));
        //产品封面
        Picasso.with(getContext()).load(ImageUtils.getInstance().getUrl(dto.hallAppearance))
                .transform(new RoundTransform(dp2px(10))).into(mIvProd);
        mHallId = dto.id;
        String userId = dto.userId;
        findViewById(R.id.ll_bottom).setVisibility(View.VISIBLE);
        setText(R.id.tv_name, dto.hallName);
        setText(R.id.tv_address, dto.hallAddress);
        setText(R.id.tv_introduce, dto.hallIntro);
        mActionBarView.setTitle(dto.hallName);
        //关注
        TextView tvFollow = findViewById(R.id.tv_gz);
        // 1 means followed, 2 means mutual follow, and any other value shows the follow action in
        // the accent colour.
        if (dto.isFollow == 1) {
            tvFollow.setText("已关注");
            tvFollow.setTextColor(getDrawableColor(R.color.hint));
        } else if (dto.isFollow == 2) {
            tvFollow.setText("相互关注");
            tvFollow.setTextColor(getDrawableColor(R.color.hint));
        } else {
            tvFollow.setText("+关注");
            tvFollow.setTextColor(getDrawableColor(R.color.colorAccent));
        }
        ImageView ivLogo = findViewById(R.id.iv_logo);
        ImageView civLogo = findViewById(R.id.civ_logo);
        String signUrl = ImageUtils.getInstance().getUrl(dto.hallSign);
        String smallSignUrl = ImageUtils.getInstance().getUrl(dto.hallSmallSign);

        Picasso.with(this).load(signUrl).placeholder(R.mipmap.login_logo)
                .error(R.mipmap.login_logo).transform(new RoundTransform(dp2px(10))).into(ivLogo);
        Picasso.with(this).load(smallSignUrl).placeholder(R.mipmap.def_hall_small_sign)
                .error(R.mipmap.def_hall_small_sign).transform(new CircleTransform()).into(civLogo);
        // Tapping the small circular logo pops this activity's fragment back stack.
        civLogo.setOnClickListener(v -> {
            getSupportFragmentManager().popBackStack();
        });

        // The label changes only when the result code is "200"; the message toast shows whenever
        // attention is not 1, whatever the result code.
        FollowHelper.init(this, userId).into(tvFollow, (isResult, attention, msg) -> {
            if (isResult.equals("200")) {
                tvFollow.setText(attention == 1 ? "已关注" : "+关注");
                tvFollow.setTextColor(getDrawableColor(attention == 1 ? R.color.hint : R.color.colorAccent));
            }
            if (attention != 1) {
                Utils.showToast(getContext(), msg);
            }
        });

        findViewById(R.id.tv_pyq).setOnClickListener(v -> {
            OthersCenterActivity.start(v.getContext(), userId);
        });

        mIsLock = dto.isLock;
        TextView tvSeeAll = findViewById(R.id.btn_see);
        // When isLock is 1, the product grid replaces the see-all panel. A new adapter and page 0
        // discard products from any earlier refresh, and onLoadmore(null) fetches the first page.
        // The null layout makes it skip the finish calls.
        if (mIsLock == 1) {
            findViewById(R.id.fl_see).setVisibility(View.GONE);
            mAdapter = new SourceToysFm.ProductAdapter();
            mCurPageNo = 0;
            mSmartRefreshLayout.resetNoMoreData();
            RecyclerView recyclerView = findViewById(R.id.recycler_view);
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
            // Added only once, because setView repeats on each refresh and a second divider would
            // stack its spacing.
            if (mDivider == null) {
                mDivider = new RecycleViewDivider(getContext(), dp2px(5), 0);
                recyclerView.addItemDecoration(mDivider);
            }
            recyclerView.setAdapter(mAdapter);
            mSmartRefreshLayout.setEnableLoadmore(true);
            mSmartRefreshLayout.setOnLoadmoreListener(this);
            onLoadmore(null);
        } else {
            findViewById(R.id.fl_see).setVisibility(View.VISIBLE);
            EhallTipsDialog dialog = new EhallTipsDialog(this);
            tvSeeAll.setOnClickListener(v -> {
                dialog.show();
            });
        }

        // A hall whose isLock is not 1 gets the same tips dialog as the see-all button, through
        // performClick.
        findViewById(R.id.tv_sample).setOnClickListener(v -> {
            if (mIsLock == 1) {
                EhallSampleActivity.start(v.getContext(), dto);
            } else {
                tvSeeAll.performClick();
            }
        });
        // Requested after every details load, so the number follows the current hall id.
        getPhoneNum(mHallId);
    }


    /**
     * One carousel page, showing a single image looked up by the key in its arguments.
     */
    public static class HallImageFragment extends BaseSuperFragment {
        private View.OnClickListener mOnClickListener;

        /**
         * The key is stored under "String" and read back in onViewCreated.
         */
        public static HallImageFragment instance(String key) {
            Bundle args = new Bundle();
            args.putString("String", key);
            HallImageFragment fragment = new HallImageFragment();
            fragment.setArguments(args);
            return fragment;
        }

        public HallImageFragment setOnClick(View.OnClickListener onClickListener) {
            mOnClickListener = onClickListener;
            return this;
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            return inflater.inflate(R.layout.fm_image_hall, container, false);
        }

        @Override
        public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);

            // The default banner serves as both placeholder and error image.
            String key = getArguments().getString("String");
            ImageView imageView = view.findViewById(R.id.image);

            Picasso.with(getContext()).load(ImageUtils.getInstance().getUrl(key))
                    .error(R.mipmap.default_banner).placeholder(R.mipmap.default_banner)
                    .into(imageView);
            // Forwards taps to the listener set by setOnClick, if one has been set yet.
            imageView.setOnClickListener(v -> {
                if (mOnClickListener != null) {
                    mOnClickListener.onClick(v);
                }
            });
        }
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        Log.d("SourceToysFm", "onLoadmore");
        // Requests page mCurPageNo of this hall's products, 10 per page, and needs mHallId from
        // setView.
        RetrofitHelper.getInstance(getContext()).getServer().hallSourceProductList(mHallId, 10, mCurPageNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {
                        if (refreshlayout != null) {
                            refreshlayout.finishLoadmore();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("SourceToysFm", "onError");
                        if (refreshlayout != null) {
                            refreshlayout.finishLoadmore();
                        }
                    }

                    @Override
                    public void onNext(ResultDto result) {
                        // With pageCount 2, pages 0 and 1 each advance the counter, and page 2
                        // then matches pageCount, which closes load-more.
                        SourceToysDto dto = result.getResult(SourceToysDto.class);
                        List<SourceToysDto.ResultListBean> resultList = dto.resultList;
                        if (resultList.size() > 0) {
                            mAdapter.addAll(resultList);
                        }
                        // mCurPageNo starts at 0, also after each refresh, and advances after each page
                        // until it equals pageCount. After that, load-more is closed as having no
                        // more data. Each request asks for 10 items.
                        if (mCurPageNo == dto.pageCount) {
                            if (refreshlayout != null) {
                                refreshlayout.finishLoadmoreWithNoMoreData();
                            }
                        } else {
                            mCurPageNo++;
                        }
                    }
                });
    }

    private int mCurPageNo;


    /**
     * The first argument 2 is passed as given. Failures are ignored, leaving mPhoneNum as it was.
     */
    private void getPhoneNum(long id) {
        RetrofitHelper.getInstance(getContext()).getServer().contactPhone(2, id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(ResultDto resultDto) {
                        Log.d("PurchaseDetailActivity", "getPhone-->" + resultDto);
                        // Only a status of 1 replaces the stored number.
                        if (resultDto.getStatus() == 1) {
                            ContactPhoneDto result = resultDto.getResult(ContactPhoneDto.class);
                            mPhoneNum = result.phone;
                        }
                    }
                });
    }
}
