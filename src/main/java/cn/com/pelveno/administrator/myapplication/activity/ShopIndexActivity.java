/*
 * Shop home screen that works out a shop id from the launching intent or a shared link, then
 * builds the header, toolbar and a two-tab product pager for that shop. getShopInfo fetches the
 * shop's profile once. It fills in the header and sets the fields that later clicks rely on: the
 * owner id, the share values and the collection flag. All clicks go through onClick, which can
 * share, toggle the collection, search, open other shop screens, or start customer-service chat.
 * Chat is a chain: getInfo stores a pending chat intent, loginEase signs in to the chat client,
 * and startPendingChat opens that intent once.
 */
package cn.com.pelveno.administrator.myapplication.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.easuiUtils.PrefUtils;
import cn.com.pelveno.administrator.myapplication.entity.AppShopIndexDto;
import cn.com.pelveno.administrator.myapplication.entity.ResultDto;
import cn.com.pelveno.administrator.myapplication.fragment.PurchaseDetailFragment0;
import cn.com.pelveno.administrator.myapplication.fragment.ShopFragment;
import cn.com.pelveno.administrator.myapplication.fragment.ShopNewestFragment;
import cn.com.pelveno.administrator.myapplication.fragment.ShopProductListFragment;
import cn.com.pelveno.administrator.myapplication.netUtils.RetrofitHelper;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.BaseSuperActivity;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.ShareHelper;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.Login;
import cn.com.pelveno.administrator.myapplication.toysnews.newsui.OtherCenterFragment;
import cn.com.pelveno.administrator.myapplication.toysnews.newsui.OthersCenterActivity;
import cn.com.pelveno.administrator.myapplication.toysnews.newsutils.LogUtils;
import cn.com.pelveno.administrator.myapplication.toysnews.newsutils.ToastUtils;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.ViewPagerAdapter;
import cn.com.pelveno.administrator.myapplication.utils.AppUtils;
import cn.com.pelveno.administrator.myapplication.utils.ClickCountNum;
import cn.com.pelveno.administrator.myapplication.utils.HomePopuHelper;
import cn.com.pelveno.administrator.myapplication.utils.ImageUtils;
import cn.com.pelveno.administrator.myapplication.utils.LogUtil;
import cn.com.pelveno.administrator.myapplication.utils.StarBar;
import cn.com.pelveno.administrator.myapplication.utils.Utils;
import cn.com.pelveno.administrator.myapplication.widgets.ProgressLoading;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The activity is the click listener for every view wired in onCreate and initView, so each
 * button's action is a case in onClick.
 */
public class ShopIndexActivity extends BaseSuperActivity implements View.OnClickListener {
    /**
     * Created at the end of initView, so loginEase depends on initView having run first.
     */
    private ProgressLoading loading;
    private RadioButton mRbn2, mRbn3, mRbn4;
    private TextView mTvCollect;
    private Fragment mCurrentFragment;
    private ShopFragment shopFragment;
    private PurchaseDetailFragment0 purchaseDetailFragment0;
    private OtherCenterFragment otherCenterFragment;
    private FragmentManager supportFragmentManager;
    private FragmentTransaction fragmentTransaction;

    /**
     * Stays null if neither the extra nor the link data yields a number; string joins then produce
     * "null".
     */
    private Long shopId;
    /**
     * Both default to 0 when the extras are absent and are used only for the click count.
     */
    private int mid, tid;
    private Context context;
    /**
     * Reused request map; getShopInfo clears it first so a logged-out retry does not keep an old
     * userId.
     */
    private HashMap<String, String> map = new HashMap<>();
    /**
     * These four values are set only by a successful shop-info response, and sharing requires all
     * four to be non-blank.
     */
    private String mBriefDesc;
    private String mShopName;
    private String mSharePic;
    private String mShareUrl;
    /**
     * Mirrors the server's collection state and decides whether getFocus cancels or saves; it
     * changes only after a status-1 response.
     */
    private boolean hasColltion = false;
    /**
     * Null until shop info arrives, so the moments buttons show a toast before then.
     */
    private String mUid;//店铺用户id
    /**
     * Built by getInfo and used once by startPendingChat, which clears it so a second callback
     * cannot open the chat twice.
     */
    private Intent chatIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_home);
        context = this;
        Intent intent = getIntent();
        // The extra is a string parsed with Long.parseLong outside any try, so when present it
        // must be a decimal number.
        String stringExtra = intent.getStringExtra("shopId");
        mid = intent.getIntExtra("mid", 0);
        tid = intent.getIntExtra("tid", 0);
        if (AppUtils.isNotBlank(stringExtra)) {
            shopId = Long.parseLong(stringExtra);
        }
        // Falls back to the link's data string when no usable id came in. For example,
        // "...?shopId=42" splits on '=' into two parts and gives 42.
        if (AppUtils.isBlank(shopId) || shopId == 0) {
            //分享详情处理获取id
            String dataString = intent.getDataString();
            if (AppUtils.isNotBlank(dataString)) {
                // "[=]" is a regex character class matching a single '='; only the text after the
                // first '=' and before any second one is used.
                String[] split = dataString.split("[=]");
                if (split.length > 1) {
                    try {
                        // For input like "a=1&b=2" the piece is "1&b", so parsing fails silently
                        // and shopId keeps its earlier null or 0.
                        shopId = Long.parseLong(split[1]);
                    } catch (NumberFormatException ignored) {
                    }
                }
            }
        }

        mRbn2 = (RadioButton) findViewById(R.id.rbn2);
        mRbn3 = (RadioButton) findViewById(R.id.rbn3);
        mRbn4 = (RadioButton) findViewById(R.id.rbn4);
        mRbn2.setOnClickListener(this);
        mRbn3.setOnClickListener(this);
        mRbn4.setOnClickListener(this);
        // Must come before getShopInfo, because the response callback writes to mTvCollect, which
        // initView assigns.
        initView();
        getShopInfo();
        //点击数添加
        ClickCountNum.addClickNum(this, Login.getToken(this), mid, tid, String.valueOf(shopId));
    }

    /**
     * Creates three fragments keyed by shopId but adds only the shop fragment; the others are
     * added later by isShowFragment when first shown.
     */
    private void initFragment() {
        shopFragment = ShopFragment.getInstance(shopId);
        purchaseDetailFragment0 = PurchaseDetailFragment0.getInstance(shopId);
        otherCenterFragment = OtherCenterFragment.getInstance(String.valueOf(shopId));
        mCurrentFragment = shopFragment;
        supportFragmentManager = getSupportFragmentManager();
        // commitAllowingStateLoss avoids an exception when committing after state is saved, at the
        // cost of possibly losing this transaction.
        supportFragmentManager.beginTransaction().add(R.id.content, mCurrentFragment).commitAllowingStateLoss();
    }

    /**
     * Does nothing when showfragment is already current. Otherwise it hides one fragment and
     * either adds or shows the other.
     */
    private void isShowFragment(Fragment hidefragment, Fragment showfragment) {
        if (mCurrentFragment != showfragment) {
            fragmentTransaction = supportFragmentManager.beginTransaction();
            // A fragment is added to R.id.content on its first display and only shown afterwards,
            // so this path never adds it twice.
            if (!showfragment.isAdded()) {
                fragmentTransaction.hide(hidefragment).
                        add(R.id.content, showfragment).commitAllowingStateLoss();
            } else {
                fragmentTransaction.hide(hidefragment).show(showfragment).
                        commitAllowingStateLoss();
            }
        }
    }

    private void initView() {
        Toolbar actionBar = (Toolbar) findViewById(R.id.action_bar);
        final ImageView imgBack = (ImageView) findViewById(R.id.img_back);//返回
        final ImageView imgShare = (ImageView) findViewById(R.id.img_share);//分享
        mTvCollect = (TextView) findViewById(R.id.tvCollect);//关注
        final ImageButton ibnMessage = (ImageButton) findViewById(R.id.ibn_message);//三个点
        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        RadioGroup rttGroup = (RadioGroup) findViewById(R.id.radio_group);
        findViewById(R.id.rbn_tt).setOnClickListener(this);
        findViewById(R.id.tv_kefu).setOnClickListener(this);
        // Pressing search on the keyboard in edit_input runs the same click as tv_search. The
        // lambda returns true only for IME_ACTION_SEARCH when performClick reports a handled
        // click; otherwise the editor does its default handling.
        findViewById(R.id.tv_search).setOnClickListener(this);
        ((TextView) findViewById(R.id.edit_input)).setOnEditorActionListener((v, actionId, event) ->
                actionId == EditorInfo.IME_ACTION_SEARCH && findViewById(R.id.tv_search).performClick());

        imgBack.setOnClickListener(this);
        imgShare.setOnClickListener(this);
        ibnMessage.setOnClickListener(this);
        mTvCollect.setOnClickListener(this);

        // Titles, fragments and the radio mapping below share one order: index 0 is the default
        // list, index 1 is the newest list.
        String[] navList = new String[]{"默认", "上新"};
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(ShopProductListFragment.newInstance(shopId));
        fragmentList.add(ShopNewestFragment.newInstance(shopId));
        viewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), fragmentList, navList));
        // A limit equal to the page count (2) keeps both pages alive, so switching tabs does not
        // rebuild them.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        // Only the radio-to-pager direction is wired here; checking a radio moves the pager to the
        // matching page.
        rttGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rbn_defalt: {
                        viewPager.setCurrentItem(0);
                    }
                    break;
                    case R.id.rbn_news: {
                        viewPager.setCurrentItem(1);
                    }
                    break;
                }
            }
        });

        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.appbar_layout);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 when the bar is fully expanded and grows negative as it
                // collapses. An offset of -200 gives abs 200, so the toolbar turns white with dark
                // icons; an offset of -100 keeps it transparent with white icons.
                int abs = Math.abs(verticalOffset);
                if (abs > 150) {
                    actionBar.setBackgroundColor(Color.WHITE);
                    imgBack.setImageResource(R.mipmap.ic_back_black);
                    imgShare.setImageResource(R.mipmap.ic_share_black2);
                    ibnMessage.setImageResource(R.mipmap.sangedian);
                } else {
                    // Color.alpha(0) returns 0, which as a color int is fully transparent.
                    actionBar.setBackgroundColor(Color.alpha(0));
                    imgBack.setImageResource(R.mipmap.ic_back_white);
                    imgShare.setImageResource(R.mipmap.ic_share_white2);
                    ibnMessage.setImageResource(R.mipmap.sandian_white);
                }
            }
        });
        loading = new ProgressLoading(this, R.style.LightProgressDialog);
    }

    @Override
    protected void onResume() {
        super.onResume();
        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.rdg_buttom);
        radioGroup.getChildAt(0).performClick();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A null id is not saved, so on restore the key is absent and shopId stays as onCreate
        // left it.
        if (shopId != null) {
            outState.putLong("MyInt", shopId);
        }
    }

    //恢复页面状态时取回店铺id
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Runs after onCreate and onStart, so the requests made in onCreate have already used the
        // id from the intent, not this restored value.
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState.containsKey("MyInt")) {
            shopId = savedInstanceState.getLong("MyInt");
        }
    }

    /**
     * Public accessor so other components can read the resolved id; it may be null.
     */
    public Long getShopId() {
        return shopId;
    }

    private void getShopInfo() {
        map.clear();
        if (AppUtils.isLogin()) {
            map.put("userId", AppUtils.getUserId());
        }
        // shopId + "" gives "null" when no id was resolved; the same id is also passed as the path
        // argument.
        map.put("shopId", shopId + "");
        LogUtils.d("shopId:" + shopId);
        RetrofitHelper.getInstance(this).
                getServer()
                .shopIndex(shopId, map).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.LogShitou("sjz==getShopInfo=err=" + e.getMessage());
                    }

                    @Override
                    public void onNext(ResultDto resultDto) {
                        LogUtil.LogShitou("sjz==getShopInfo=resultDto=" + resultDto);
                        // Only status 1 updates the screen. Any other status is ignored silently,
                        // and network errors are only logged.
                        if (resultDto.getStatus() == 1) {
                            AppShopIndexDto dto = resultDto.getResult(AppShopIndexDto.class);
                            mUid = dto.getUserId();
                            mShopName = dto.getSiteName();
                            // An empty description falls back to the site name. For example, an
                            // empty desc with name "ABC" gives "ABC", so sharing still works with
                            // only a name.
                            mBriefDesc = TextUtils.isEmpty(dto.getBriefDesc()) ? dto.getSiteName() : dto.getBriefDesc();
                            mSharePic = dto.getSharePic();
                            mShareUrl = dto.getShareUrl();
                            //设置标题
                            setText(R.id.tv_name, AppUtils.isNotBlank(mShopName) ? mShopName : "--");
                            // Shows the years count followed by 年, for example 3 becomes "3年".
                            setText(R.id.tv_number, dto.getEstablishYears() + "年");
                            TextView tv_fenNum = (TextView) findViewById(R.id.tv_fenNum);
                            StarBar starBar = (StarBar) findViewById(R.id.starBar);
                            // A blank score shows "0 分" with zero stars; otherwise the same score
                            // drives both the text and the star bar.
                            if (AppUtils.isNotBlank(dto.getScore())) {
                                tv_fenNum.setText(dto.getScore() + " 分");
                                starBar.setStarMark(dto.getScore());
                            } else {
                                tv_fenNum.setText("0 分");
                                starBar.setStarMark(0);
                            }
                            //是否收藏
                            int isCollection = dto.getIsCollection();
                            // Only the value 1 counts as collected; any other value resets the
                            // flag and shows the "+收藏" label.
                            if (isCollection == 1) {
                                hasColltion = true;
                                mTvCollect.setText("已收藏");
                            } else {
                                hasColltion = false;
                                mTvCollect.setText("+收藏");
                            }
                            ImageView imgBg = (ImageView) findViewById(R.id.img_bg);
                            // Only the first background entry is shown; an empty list leaves the
                            // layout's default image.
                            if (dto.getBackground().size() > 0) {
                                ImageUtils.getInstance().disPlayUrl(context,
                                        dto.getBackground().get(0).getBackground(), imgBg);
                            }
                            ImageView iv_shop_logo = (ImageView) findViewById(R.id.iv_shop_logo);
                            // Without a logo URL, the bundled shop logo placeholder is used.
                            if (AppUtils.isNotBlank(dto.getShopPic())) {
                                ImageUtils.getInstance().disPlayUrl(context, dto.getShopPic(), iv_shop_logo);
                            } else {
                                iv_shop_logo.setImageResource(R.mipmap.bg_shop_logo);
                            }
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back: {
                onBackPressed();
            }
            break;
            case R.id.img_share: {
                // Sharing requires all four values, which in practice means a successful shop-info
                // load. The image URL is the ImageUtils photo prefix joined with the relative
                // mSharePic.
                if (AppUtils.isNotBlank(mShopName)
                        && AppUtils.isNotBlank(mBriefDesc)
                        && AppUtils.isNotBlank(mSharePic)
                        && AppUtils.isNotBlank(mShareUrl)) {
                    ShareHelper shareHelper = new ShareHelper(this)
                            .setShareInfo(1, mShopName, mBriefDesc, mShareUrl,
                                    ImageUtils.getInstance().photo + mSharePic);
                    shareHelper.create().show();
                } else {
                    Utils.showToast(this, "没有相关产品或分享链接有误！");
                }
            }
            break;
            case R.id.rbn2: {
                // These bottom buttons open separate screens for the same shopId; the activity
                // stays in the back stack.
                ShopSampleActivity.start(this, shopId);
            }
            break;
            case R.id.rbn3: {
                PurchaseDetailActivity.start(getContext(), shopId);
            }
            break;
            case R.id.rbn4: {
                // mUid comes from the shop-info response, so before it arrives this shows the
                // "does not exist" toast instead of opening the profile.
                if (AppUtils.isNotBlank(mUid)) {
                    OthersCenterActivity.start(getContext(), String.valueOf(mUid));
                } else {
                    ToastUtils.show("玩具朋友圈不存在");
                }
            }
            break;
            // Same behaviour as rbn4: opens the shop owner's profile, or shows a toast when the
            // owner id is unknown.
            case R.id.rbn_tt: {
                if (AppUtils.isNotBlank(mUid)) {
                    OthersCenterActivity.start(getContext(), String.valueOf(mUid));
                } else {
                    ToastUtils.show("玩具朋友圈不存在");
                }
            }
            break;
            case R.id.tv_search: {
                // The (long) cast unboxes shopId, so a null id throws NullPointerException here;
                // the keyword may be an empty string.
                Intent intent = new Intent(this, ShopProductListActivity.class);
                intent.putExtra("shopId", (long) shopId);
                intent.putExtra("keyWord", ((TextView) findViewById(R.id.edit_input)).getText().toString());
                startActivity(intent);
            }
            break;
            case R.id.tvCollect://关注
                getFocus();
                break;
            // A logged-out user is sent to the login screen and getInfo is not called.
            case R.id.tv_kefu://在线客服
                //判断是否登录
                if (!AppUtils.isLogin()) {
                    //跳转到登录
                    startActivity(new Intent(this, LoginActivity.class));
                    return;
                }
                getInfo();
                break;
            case R.id.ibn_message://更多菜单
                // Shows the shared home popup menu anchored to the tapped button.
                HomePopuHelper.getDefault(this).popuShow(v);
                break;
        }
    }

    /**
     * Toggles the shop's collection based on hasColltion. The flag and label change only on status
     * 1, while other statuses show the server's message. Network errors are only logged, leaving
     * the state unchanged.
     */
    private void getFocus() {
        if (!AppUtils.isLogin()) {
            ToastUtils.show("登录之后才可以收藏店铺哦！");
            return;
        }
        if (hasColltion) {
            // Cancel request; shopId is passed as both arguments.
            RetrofitHelper.getInstance(this).
                    getPServer()
                    .cancleFavShop(shopId, shopId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ResultDto>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtil.LogShitou("sjz==取消收藏=err=" + e.getMessage());
                        }

                        @Override
                        public void onNext(ResultDto resultDto) {
                            LogUtil.LogShitou("sjz==取消收藏=resultDto=" + resultDto);
                            if (resultDto.getStatus() == 1) {
                                ToastUtils.show("取消收藏成功!");
                                hasColltion = false;
                                mTvCollect.setText("+收藏");
                            } else {
                                Utils.showToast(context, resultDto.getMsg());
                            }
                        }
                    });
        } else {
            // Save request, using the same two shopId arguments as the cancel call.
            RetrofitHelper.getInstance(this).
                    getPServer()
                    .saveFavShop(shopId, shopId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ResultDto>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtil.LogShitou("sjz==收藏=err=" + e.getMessage());
                        }

                        @Override
                        public void onNext(ResultDto resultDto) {
                            LogUtil.LogShitou("sjz==收藏=resultDto=" + resultDto);
                            if (resultDto.getStatus() == 1) {
                                ToastUtils.show("收藏成功！");
                                hasColltion = true;
                                mTvCollect.setText("已收藏");
                            } else {
                                Utils.showToast(context, resultDto.getMsg());
                            }
                        }
                    });
        }
    }

    /**
     * Treats any gap between the decor height, less the nav bar, and the visible frame bottom as a
     * showing keyboard. For example, 1920 − 0 − 1100 = 820 gives true, while a bottom of 1920
     * gives 0 and false.
     */
    public boolean isSoftShowing() {
        //获取当屏幕内容的高度
        int screenHeight = getWindow().getDecorView().getHeight();
        //获取View可见区域的bottom
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

        return screenHeight - getSoftButtonsBarHeight() - rect.bottom != 0;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public int getSoftButtonsBarHeight() {
        DisplayMetrics metrics = new DisplayMetrics();
        //这个方法获取可能不是真实屏幕的高度
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int usableHeight = metrics.heightPixels;
        //获取当前屏幕的真实高度
        getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        int realHeight = metrics.heightPixels;
        if (realHeight > usableHeight) {
            return realHeight - usableHeight;
        } else {
            return 0;
        }
    }

    /**
     * Asks the server for the shop's chat account, passing the same string as both arguments. On
     * status 1 it stores a pending ChatActivity intent and then logs in to the chat client.
     */
    private void getInfo() {
        String replace = shopId + "".replace(".0", "");
        RetrofitHelper.getInstance(this).getPServer().checkEasuiInfo(replace, replace).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.LogShitou("sjz==esaui=e=" + e.getMessage());
                    }

                    @Override
                    public void onNext(ResultDto resultDto) {
                        LogUtil.LogShitou("sjz==esaui=" + resultDto);
                        if (resultDto.getStatus() == 1) {
                            // The result is cast to String and becomes the userId extra that
                            // ChatActivity opens a conversation with.
                            String result = (String) resultDto.getResult();
                            chatIntent = new Intent(ShopIndexActivity.this, ChatActivity.class);
                            chatIntent.putExtra("userId", result);
                            // The chat title uses the shop name once loaded, and "默认店铺" otherwise.
                            if (AppUtils.isNotBlank(mShopName)) {
                                chatIntent.putExtra("nickName", mShopName);
                            } else {
                                chatIntent.putExtra("nickName", "默认店铺");
                            }
                            loginEase();
                        } else {
                            showToast(resultDto.getMsg());
                        }
                    }
                });
    }

    /**
     * Logs the current user in to the Hyphenate client, with the loading dialog shown until a
     * callback arrives. Success and error both end by saving the chat id and opening the pending
     * chat.
     */
    protected void loginEase() {
        final String account = AppUtils.getUserName();
        loading.showLoading();
        EMClient.getInstance().login(account, account + "123456", new EMCallBack() {
            @Override
            public void onSuccess() {
                // EMCallBack is not guaranteed to run on the main thread, so the UI work and
                // startActivity are posted to it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Local groups and conversations are loaded into memory before the chat
                        // screen opens, so it can show earlier messages.
                        EMClient.getInstance().groupManager().loadAllGroups();
                        EMClient.getInstance().chatManager().loadAllConversations();
                        PrefUtils.setUserChatId(account);
                        loading.hideLoading();
                        startPendingChat();
                    }
                });
            }

            @Override
            public void onError(int i, String s) {
                PrefUtils.setUserChatId(account);
                loading.hideLoading();
                // The error path ends in the same state as success: the chat id is saved and the
                // pending chat still opens, without loading groups or conversations.
                runOnUiThread(() -> startPendingChat());
            }

            @Override
            public void onProgress(int i, String s) {
            }
        });
    }

    /**
     * Opens the chat at most once per getInfo call; a null intent means nothing is pending.
     */
    private void startPendingChat() {
        if (chatIntent != null) {
            startActivity(chatIntent);
            chatIntent = null;
        }
    }
}
