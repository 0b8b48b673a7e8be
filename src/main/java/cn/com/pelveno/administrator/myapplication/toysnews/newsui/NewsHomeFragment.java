/*
 * Builds the news home screen as a tab strip over a ViewPager, with one page fragment per channel.
 * Channels come from the local channel database or, when it is empty, from a Retrofit call whose
 * reply is stored and then shown; initChannel rebuilds the parallel title and fragment lists and
 * the pager adapter. Local upload broadcasts switch tabs, a login broadcast refreshes the head
 * image, and a popup from the upload button opens the compose screens. The selected tab is saved
 * to "news_pref" under "vpi" in onDestroy and after a result code of 16, and initChannel selects
 * it again. Receivers are registered in onCreateView, views are bound in onViewCreated before any
 * channel build, and everything registered is released in onDestroy.
 */
package cn.com.pelveno.administrator.myapplication.toysnews.newsui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.activity.AccountManageActivity;
import cn.com.pelveno.administrator.myapplication.activity.CameraActivity1;
import cn.com.pelveno.administrator.myapplication.activity.LoginActivity;
import cn.com.pelveno.administrator.myapplication.activity.ReleaseVideoActivity;
import cn.com.pelveno.administrator.myapplication.easuiUtils.PrefUtils;
import cn.com.pelveno.administrator.myapplication.entity.ResultDto;
import cn.com.pelveno.administrator.myapplication.entity.SearchProductDto;
import cn.com.pelveno.administrator.myapplication.entity.UploadSuccess;
import cn.com.pelveno.administrator.myapplication.netUtils.RetrofitHelper;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.BaseSuperFragment;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.Data;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.ServiceApi;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.Channel;
import cn.com.pelveno.administrator.myapplication.toysnews.newsdatabase.ChannelManagementlDb;
import cn.com.pelveno.administrator.myapplication.toysnews.newsservice.LoginBroadcastReceiver;
import cn.com.pelveno.administrator.myapplication.toysnews.newsutils.LogUtils;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.CircleTransform;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.PagerSlidingTabStrip;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.ViewPagerAdapter;
import cn.com.pelveno.administrator.myapplication.utils.AppUtils;
import cn.com.pelveno.administrator.myapplication.utils.ImageUtils;
import cn.com.pelveno.administrator.myapplication.utils.LogUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 头条fragment
 */
public class NewsHomeFragment
        extends BaseSuperFragment
        implements Callback<Data<Channel>>, LoginBroadcastReceiver.ActionListener {
    /**
     * Preference key under which the selected pager index is stored in the "news_pref" file.
     */
    private static final String VIEW_PAGER_INDEX = "vpi";

    /**
     * Parallel to mContentFragmentTitles: entry i of each list is the page and title of tab i, so
     * both must be cleared and filled together.
     */
    private  List<Fragment> mContentFragments;
    private List<String> mContentFragmentTitles;

    private Handler mHandler;
    private PagerSlidingTabStrip mTabLayout;
    private ViewPager mViewPager;

    private UploadSucceesReceiver mUploadSucceesReceiver;
    private TthUploadSucceesReceiver mTthSuccessReceiver;
    /**
     * Local channel store, read on view creation and written when channels come from the network.
     */
    private ChannelManagementlDb.ChannelSQL mDataBase;
    private ImageButton mIbnUpload;
    private PopupWindow mPopu;

    private SharedPreferences mSharedPrefs;
    private ImageView imHead;
    private TextView ib_news_search;
    /**
     * Default search keyword from the last successful initSearch reply, also shown as the search
     * box hint.
     */
    private String mSearchProduct;
    private LoginBroadcastReceiver broadcastReceiver;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // A new pair of receivers is made on every view creation, and both are unregistered in
        // onDestroy.
        mUploadSucceesReceiver = new UploadSucceesReceiver();
        mTthSuccessReceiver = new TthUploadSucceesReceiver();


        // The two actions are local broadcasts, so they only reach this fragment from inside the
        // app.
        localBroadcastManager.registerReceiver(mUploadSucceesReceiver, new IntentFilter("com.zhaotoys.upload.refresh"));
        localBroadcastManager.registerReceiver(mTthSuccessReceiver, new IntentFilter("com.zhaotoys.tthupload.refresh"));
    return inflater.inflate(R.layout.activity_news,container,false);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mHandler = new Handler();
        mTabLayout = (PagerSlidingTabStrip) view.findViewById(R.id.pager_tab);
        mViewPager = (ViewPager) view.findViewById(R.id.view_pager);
         ib_news_search= (TextView) view.findViewById(R.id.ib_news_search);
        mContentFragmentTitles = new ArrayList<>();
        mContentFragments = new ArrayList<>();
        // Every click handler here is a method reference, so the view must exist before these
        // lines run.
        view.findViewById(R.id.ib_channel_management).setOnClickListener(this::channelManagement);
        mDataBase = ChannelManagementlDb.build(getContext());
        List<Channel.Arr> channels = mDataBase.get();
        // An empty or missing local list means the first start, so channels are fetched and
        // onResponse builds the tabs. Otherwise tabs are built at once from the stored rows.
        if (null == channels || channels.size() == 0) {
            ServiceApi.BUILD.newsChannel().enqueue(this);
        } else {
            Log.d("NewsActivity", "本地数据库");
            initChannel(channels);
        }
        view.findViewById(R.id.ib_news_search).setOnClickListener(this::startSearchProduct);
        view.findViewById(R.id.img_photo).setOnClickListener(v -> startActivity(CameraActivity1.class));

        // The returned receiver drives onLoginReceive and is unregistered from the context in
        // onDestroy.
        broadcastReceiver = LoginBroadcastReceiver.getBroadcastReceiver(getContext(), this);
        imHead = (ImageView) view.findViewById(R.id.img_head);
        imHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isLogin()) {
                    getActivity().startActivity(new Intent(getActivity(), AccountManageActivity.class));
                } else {
                    getActivity().startActivity(new Intent(getActivity(),LoginActivity.class));
                }
            }
        });

        // Glide only runs when a picture path is stored; its placeholder and error image are both
        // the default head.
        if(!TextUtils.isEmpty(PrefUtils.getUserPic())) {
            Glide.with(getContext())
                    .load(ImageUtils.getInstance().getUrl(PrefUtils.getUserPic()))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontAnimate()
                    .placeholder(R.mipmap.user_head_def)
                    .error(R.mipmap.user_head_def)
                    .into(imHead);
        }

        mIbnUpload = (ImageButton) view.findViewById(R.id.img_upload);
        mIbnUpload.setOnClickListener(this::popuShow);
        // The popup is built once here, so after this point popuShow always finds it.
        initPopu();

        // Starts the asynchronous fetch of the default keyword for the search hint.
        initSearch();


    }

    /**
     * The popup opens below the upload button, shifted left by dp2px(90) through the negative x
     * offset, so the wider popup stays on screen.
     */
    private void popuShow(View view) {
        if (mPopu != null) {
            mPopu.showAsDropDown(view,-dp2px(90),0);
        }
    }

    /**
     * Transparent background together with focusable true lets a tap outside or the back key close
     * the popup, even with outside touches off.
     */
    private void initPopu(){

        mPopu = new PopupWindow(getContext());
        mPopu.setWidth(dp2px(140));
        mPopu.setHeight(dp2px(130));

        View inflate = getActivity().getLayoutInflater().inflate(R.layout.news_popuwindow_layout, null);
        mPopu.setContentView(inflate);

        inflate.findViewById(R.id.btn_art).setOnClickListener(this::btnArt);

        inflate.findViewById(R.id.btn_img).setOnClickListener(this::btnArt);

        inflate.findViewById(R.id.btn_video).setOnClickListener(this::btnArt);



        mPopu.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopu.setOutsideTouchable(false);
        mPopu.setFocusable(true);
    }

    /**
     * The three popup buttons share this handler, and the view id picks which screen starts, each
     * with request code 66. The popup is dismissed after any click, including an unmatched id.
     */
    private void btnArt(View view) {

        switch (view.getId()){

            case R.id.btn_art:
                GraphicActivity.start(getActivity(),66);
                break;

            case R.id.btn_img:
                ReleaseVideoActivity.start(getActivity(),66);
                break;

            case R.id.btn_video:
                VideoSelectorActivity.start(getActivity(),66);
                break;

        }

        if (mPopu != null) {
            mPopu.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 6 is handled here. Result -6 only switches tabs, while 16 saves the
        // index and adds a fresh home page.
        if (requestCode == 6) {
            Log.d("NewsActivity", "START_REQUEST_CODE");
            if (resultCode == -6) {
                // A missing "Integer" extra gives 0, the first tab.
                int intExtra = data.getIntExtra("Integer", 0);
                mViewPager.setCurrentItem(intExtra);
            }

            if (resultCode == 16) {
                int intExtra = data.getIntExtra("Integer", 0);
                // The prefs exist only after initChannel has run once; until then the index is not
                // saved.
                if (mSharedPrefs != null) {
                    mSharedPrefs.edit().putInt(VIEW_PAGER_INDEX, intExtra).apply();
                }
                // The new home reads "vpi" in its own initChannel, so with an extra of 3 it opens
                // on tab 3. State loss is allowed so the commit does not throw after state is
                // saved.
                getChildFragmentManager().beginTransaction()
                        .add(R.id.fm_container, new NewsHomeFragment())
                        .commitAllowingStateLoss();
            }
        }
    }

    @Override
    public void onResponse(Call<Data<Channel>> call, Response<Data<Channel>> response) {
        // The body is used without a null check. Channels are written to the database before
        // initChannel prepends 头条号, so only server channels are stored and the next start loads
        // them locally. A reply after the home was closed has no tabs to build.
        if (response.isSuccessful() && isAdded()) {
            Data<Channel> data = response.body();
            List<Channel.Arr> arr1 = data.data.arr1;
            Log.d("NewsActivity", "网络初始化");
            for (Channel.Arr arr : arr1) {
                mDataBase.add(arr.Id, arr.type);
            }
            initChannel(arr1);
        }
    }

    @Override
    public void onFailure(Call<Data<Channel>> call, Throwable t) {

    }

    /**
     * Any upload refresh moves the pager to index 1, the first tab after 头条号.
     */
    private class UploadSucceesReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.i("UploadSucceesReceiver");
            mViewPager.setCurrentItem(1);
        }

    }
    /**
     * The parcelable's type picks the target: 1 finds the channel page whose id equals oneId,
     * while 2 and 3 look up the tabs titled 图片 and 视频. When no tab matches, the pager stays where
     * it is.
     */
    private class TthUploadSucceesReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            UploadSuccess upload = intent.getParcelableExtra("upload_type");
            int type = upload.type;
            if (type == 1) {
                // Only NewsContainerFragment pages carry a channel id, so the fixed pages are
                // skipped, and the first match wins.
                for (int i = 0; i < mContentFragments.size(); i++) {
                    Fragment item = mContentFragments.get(i);
                    if (item instanceof NewsContainerFragment) {
                        if (((NewsContainerFragment) item).getChannelId() == upload.oneId) {
                            mViewPager.setCurrentItem(i);
                            break;
                        }
                    }
                }
            }if (type == 2) {
                int index = mContentFragmentTitles.indexOf("图片");
                if (index != -1) mViewPager.setCurrentItem(index);
            }if (type == 3) {
                int index = mContentFragmentTitles.indexOf("视频");
                if (index != -1) mViewPager.setCurrentItem(index);
            }

        }

    }
    private void channelManagement(View v) {
        ChannelMgrActivity.start(this);
    }

    /**
     * Rebuilds every tab from the channel list given; calling it again replaces all pages and
     * titles.
     */
    private void initChannel(List<Channel.Arr> channels) {
        mContentFragmentTitles.clear();
        mContentFragments.clear();

        List<Channel.Arr> newList = new ArrayList<>();

        Channel.Arr arr = new Channel.Arr();
        arr.Id = 9999L;
        arr.type = "关注";

        Channel.Arr arr3 = new Channel.Arr();
        arr3.Id = 0L;
        arr3.type = "玩具朋友圈";

        Channel.Arr arr2 = new Channel.Arr();
        arr2.Id = 10000L;
        arr2.type = "头条号";

        // Only the 头条号 entry goes into newList.
        newList.add(arr2);

        // The entry is inserted at index 0 of the caller's own list, so that list grows by one.
        // For a server list [A, B], the tabs become 头条号, A, B, and the default index 1 selects A.
        channels.addAll(0,newList);


        // Each entry always adds one title, and its id plus name picks the page type. The ids 0,
        // 9999 and 10000 map to fixed pages only with their matching names.
        for (Channel.Arr arr1 : channels) {
            mContentFragmentTitles.add(arr1.type);
            if (arr1.Id == 0 && arr1.type.equals("玩具朋友圈")){
                mContentFragments.add(new HomeWTTFragment());
            }
            if (arr1.Id == 9999 && arr1.type.equals("关注")){
                mContentFragments.add(new HomeFollowFragment());

            }if (arr1.Id == 10000 && arr1.type.equals("头条号")){
                mContentFragments.add( NewsTTHFragment.newInstance(10000L));

            }if ( arr1.Id != 0 &&  arr1.Id != 9999 && arr1.Id != 10000){
                mContentFragments.add(NewsContainerFragment.newInstance(arr1.Id, arr1.type));
            }

        }

        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager(), mContentFragments, mContentFragmentTitles);
        mViewPager.setAdapter(adapter);
        mTabLayout.setViewPager(mViewPager);
        // The limit equals the page count, so every page is kept alive and none is destroyed when
        // off screen.
        mViewPager.setOffscreenPageLimit(mContentFragments.size());

        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                // On every scroll callback, create() is called on the page at the current left
                // position when that page is a channel page.
                final Fragment fragmentItem = mContentFragments.get(position);
                if (fragmentItem instanceof NewsContainerFragment) {
                    ((NewsContainerFragment) fragmentItem).create();
                }

            }
        });
        // The prefs are opened here and not earlier, which is why onActivityResult and onDestroy
        // check them for null.
        mSharedPrefs = getActivity().getSharedPreferences("news_pref", Context.MODE_PRIVATE);
        // The tab saved under "vpi" is selected again; without one, index 1 selects the first
        // channel after the prepended 头条号 tab.
        mViewPager.setCurrentItem(mSharedPrefs.getInt(VIEW_PAGER_INDEX, 1));
        setUpMaterialTab();
    }

    private void setUpMaterialTab() {
        // The density metrics convert dp and sp to pixels. At density 2.0, the 2.5 dp line is 5
        // px, and 17 sp is truncated to an int such as 34 px.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        //设置Tab底部线的高度
        mTabLayout.setIndicatorHeight(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.5f, dm));
        //设置Tab底部线的颜色
        mTabLayout.setIndicatorColorResource(R.color.colorPrimary);
        mTabLayout.setIndicatorinFollowerTv(true);
        //设置Tab标题文字的颜色
        mTabLayout.setTextColorResource(R.color.text);
        //设置Tab标题文字的大小
        mTabLayout.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17f, dm));
        //设置选中Tab文字的颜色
        mTabLayout.setSelectedTextColorResource(R.color.colorPrimary);
        // A 0.5 thin underline in the common background color runs under the whole tab strip.
        mTabLayout.setUnderlineHeight(0.5f);
        mTabLayout.setUnderlineColorResource(R.color.common_bg);
        mTabLayout.setTabBackground(0);
        // With expand off, tabs keep their natural width instead of sharing the strip width.
        mTabLayout.setShouldExpand(false);
    }

    private void startSearchProduct(View view) {
        startActivity(NewsSearchActivity.class);
    }


    /**
     * The pager is bound in onViewCreated, so callers must only use this after the view has been
     * created.
     */
    public void setViewPagerIndex(int index) {
        mViewPager.setCurrentItem(index);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // These pair with the registrations in onCreateView.
        if (mUploadSucceesReceiver != null) {
            localBroadcastManager.unregisterReceiver(mUploadSucceesReceiver);
        }
        if (mTthSuccessReceiver != null) {
            localBroadcastManager.unregisterReceiver(mTthSuccessReceiver);
        }


        if(broadcastReceiver!=null){
            getContext().unregisterReceiver(broadcastReceiver);
        }
        // Saving the current tab here lets the next initChannel reopen the same tab.
        if (mSharedPrefs != null) {
            mSharedPrefs.edit().putInt(VIEW_PAGER_INDEX, mViewPager.getCurrentItem()).apply();
        }
    }

    @Override
    public void onLoginReceive(Intent intent) {
        // The head image is refreshed 4000 ms after the login broadcast. It uses Picasso with the
        // photo prefix and a 120×120 circle crop, or falls back to the default head when no
        // picture is stored. A home that has left by then draws nothing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The delayed run can fire after the fragment is detached, and the guard stops it
                // from loading into a dead view.
                if (!isAdded()) return;
                if(!TextUtils.isEmpty(PrefUtils.getUserPic())){
                    Picasso.with(getContext())
                            .load(ImageUtils.getInstance().photo+PrefUtils.getUserPic())
                            .error(R.mipmap.user_head_def)
                            .resize(120, 120)
                            .centerCrop()
                            .transform(new CircleTransform())
                            .into(imHead);
                }else {
                    imHead.setImageResource(R.mipmap.user_head_def);

                }
            }
        },4000);


    }

    private void initSearch() {
        // The request runs on the io scheduler and the reply is handled on the main thread, so
        // onNext may touch the search view.
        RetrofitHelper.getInstance(getContext()).getServer()
                .defaultSearchProduct()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure is only logged, and the hint stays as the layout sets it.
                        LogUtil.LogShitou("sjz=use=onError=" + e.getMessage());
                    }

                    @Override
                    public void onNext(ResultDto resultDto) {
                        LogUtils.v("defaultSearchProduct()=NewsHomeFragment==" + resultDto.toString());
                        // Only status 1 carries a keyword; any other status leaves the hint
                        // unchanged.
                        if (resultDto.getStatus() == 1) {
                            mSearchProduct = resultDto.getResult(SearchProductDto.class).getKeyword();
                            LogUtils.v("mSearchProduct=NewsHomeFragment==" + mSearchProduct);
                            ib_news_search.setHint(mSearchProduct);
                        }



                    }
                });
    }
}
