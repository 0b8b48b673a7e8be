/*
 * Shows one product's detail page. onCreate reads the product id and two ints from the launching
 * Intent, then starts RxJava requests for the product, its favourite state and, for a logged-in
 * user, the cart and inquiry badge counts; each runs on an io thread and delivers its result on
 * the main thread. When the detail request completes, the pager gets two or three fragments
 * depending on the product type, and the bottom bar appears if a product was parsed. The field
 * prod, set by that request, is read by the click handler, the inquiry and chat requests, and
 * callers of getProd. Customer-service chat runs getInfo, which stores a pending chat Intent, then
 * loginEase, whose callbacks open it through startPendingChat.
 */
package cn.com.pelveno.administrator.myapplication.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.adapter.TitleFragmentPagerAdapter;
import cn.com.pelveno.administrator.myapplication.base.BaseApplication;
import cn.com.pelveno.administrator.myapplication.easuiUtils.PrefUtils;
import cn.com.pelveno.administrator.myapplication.entity.EventCommonBean;
import cn.com.pelveno.administrator.myapplication.entity.ProductDetailDto;
import cn.com.pelveno.administrator.myapplication.entity.ProductFootPrints;
import cn.com.pelveno.administrator.myapplication.entity.ResultDto;
import cn.com.pelveno.administrator.myapplication.fragment.ProdCommentFragment;
import cn.com.pelveno.administrator.myapplication.fragment.ProdNewFragment;
import cn.com.pelveno.administrator.myapplication.fragment.ProdWebViewFragment;
import cn.com.pelveno.administrator.myapplication.greenDao.ProductFootPrintsDao;
import cn.com.pelveno.administrator.myapplication.netUtils.RetrofitHelper;
import cn.com.pelveno.administrator.myapplication.netUtils.RetrofitService;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.BaseSuperActivity;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.Login;
import cn.com.pelveno.administrator.myapplication.toysnews.newsutils.LogUtils;
import cn.com.pelveno.administrator.myapplication.toysnews.newsutils.ToastUtils;
import cn.com.pelveno.administrator.myapplication.utils.AppUtils;
import cn.com.pelveno.administrator.myapplication.utils.ClickCountNum;
import cn.com.pelveno.administrator.myapplication.utils.HomePopuHelper;
import cn.com.pelveno.administrator.myapplication.utils.ImageUtils;
import cn.com.pelveno.administrator.myapplication.utils.LogUtil;
import cn.com.pelveno.administrator.myapplication.utils.NoScrollViewPager;
import cn.com.pelveno.administrator.myapplication.widgets.ProgressLoading;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 商品详情页
 */


public class ProductActivity extends BaseSuperActivity implements View.OnClickListener {

    /**
     * Product id from the launching Intent with ".0" removed, so an id delivered as "123.0"
     * becomes "123"; it is sent to the detail, favourite, click-count and inquiry calls.
     */
    private String prodId;
    /**
     * Product parsed in getData's onNext; it is null until that response arrives, and stays null
     * when the server status is not 1 or the result is null.
     */
    private ProductDetailDto prod;
    /**
     * First pager page, kept so that the add-to-cart and buy buttons can call its showDialog; it
     * is replaced each time getData completes.
     */
    private ProdNewFragment newFragment;
    private ImageView ivFavor;
    private TextView tvCollect, tvCartNumber;
    /**
     * Current favourite state, set by checkIsFav and after a successful collection call; the
     * collect button sends its negation, so each click toggles it.
     */
    boolean isFav;
    private RelativeLayout btnCollect;
    private String token = null;
    /**
     * Page title, set in getData to the sample-details or product-details text depending on the
     * product type.
     */
    public TextView mTvPull;
    private TextView mTvInquiryNumber;
    public NoScrollViewPager viewpager;
    public TabLayout tab;
    public RelativeLayout mRlTop;
    public ImageView mIbnBack;
    private RelativeLayout rl_kefu;

    /**
     * Progress dialog shown only while the chat login in loginEase is running.
     */
    private ProgressLoading loading;
    /**
     * Int extras "mid" and "tid", which default to 0 when absent; they are passed with the product
     * id to ClickCountNum.addClickNum, and mid is also logged when the detail request completes.
     */
    private int mid;
    private int tid;
    /**
     * Chat screen Intent built by getInfo and held until a loginEase callback fires;
     * startPendingChat starts it once and clears it.
     */
    private Intent chatIntent;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColorRes(R.color.white);
        setContentView(R.layout.activity_prod);
        viewpager = (NoScrollViewPager) findViewById(R.id.viewpager);
        tab = (TabLayout) findViewById(R.id.tab);
        mTvPull = (TextView) findViewById(R.id.tv_pull);
        viewpager.setNoScroll(false);
        mRlTop = (RelativeLayout) findViewById(R.id.rl_top);
        ivFavor = (ImageView) findViewById(R.id.ivFavor);
        rl_kefu = (RelativeLayout) findViewById(R.id.rl_kefu);
        tvCollect = (TextView) findViewById(R.id.tvCollect);
        btnCollect = (RelativeLayout) findViewById(R.id.btnCollect);
        tvCartNumber = (TextView) findViewById(R.id.tvCartNumber);
        mTvInquiryNumber = (TextView) findViewById(R.id.tvInquiryNumber);
        rl_kefu.setOnClickListener(this);
        btnCollect.setOnClickListener(this);
        findViewById(R.id.btnAddCart).setOnClickListener(this);
        findViewById(R.id.btnBuy).setOnClickListener(this);
        findViewById(R.id.rlShopCart).setOnClickListener(this);
        findViewById(R.id.btnInquiry).setOnClickListener(this);
        findViewById(R.id.btn_quiry).setOnClickListener(this);
        mIbnBack = (ImageView) findViewById(R.id.btn_back);
        mIbnBack.setOnClickListener(this);
        findViewById(R.id.ibn_message).setOnClickListener(this);
        // Dialog created with the light progress style; loginEase shows and hides it.
        loading = new ProgressLoading(ProductActivity.this, R.style.LightProgressDialog);
        //注册成为订阅者
        EventBus.getDefault().register(this);
        // Every opening of this page logs the chat client out; a chat session is set up again only
        // by loginEase when the customer-service button is used.
        EMClient.getInstance().logout(true);
        // The Intent must carry a string "id"; if it is missing, getStringExtra returns null and
        // the replace on the next line throws a NullPointerException.
        prodId = getIntent().getStringExtra("id");
        prodId = prodId.replace(".0", "");
        mid = getIntent().getIntExtra("mid", 0);
        tid = getIntent().getIntExtra("tid", 0);
        // The detail and favourite requests run independently, and their callbacks can arrive in
        // either order; neither reads the other's result.
        getData();
        checkIsFav();
        // Records a view of this product with the user's token and the mid and tid extras.
        ClickCountNum.addClickNum(this, Login.getToken(this), mid, tid, String.valueOf(prodId));


        // Badge counts are fetched only for a logged-in user; onResume requests them again.
        if (AppUtils.isLogin()) {
            getShopCars();
            getInquiryCars();
        }
    }


    /**
     * Returns the parsed product, or null before the detail response arrives or when the server
     * refused it, so callers must handle null.
     */
    public ProductDetailDto getProd() {
        return prod;
    }


    public String getProdId() {
        return prodId;
    }

    /**
     * Fetches the product detail, passing prodId as both arguments. onNext parses prod and records
     * a browsing footprint, and onCompleted then builds the pager. On failure only onError runs,
     * so the pager stays empty and the bottom bar stays hidden.
     */
    private void getData() {
        RetrofitHelper.getInstance(this).getServer()
                .getProd(prodId, prodId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {
                        LogUtil.LogShitou("sjz=getProd==onCompleted" + mid);
                        List fragments = new ArrayList<>();
                        // Type "E" gets two tabs (sample and details), hides the collect, cart,
                        // add-to-cart and buy buttons and shows the two inquiry buttons. Any other
                        // type, or a null prod, gets three tabs (product, details and comments)
                        // with the default button layout.
                        if (null != prod && prod.getProductType().equals("E")) {
                            newFragment = new ProdNewFragment();
                            fragments.add(newFragment);
                            fragments.add(new ProdWebViewFragment());
                            TitleFragmentPagerAdapter adapter = new TitleFragmentPagerAdapter(getSupportFragmentManager(), fragments, new String[]{"样品", "详情"});
                            viewpager.setAdapter(adapter);
                            findViewById(R.id.btnCollect).setVisibility(View.GONE); //样品没有收藏
                            findViewById(R.id.rlShopCart).setVisibility(View.GONE);
                            findViewById(R.id.btnInquiry).setVisibility(View.VISIBLE);
                            findViewById(R.id.btnAddCart).setVisibility(View.GONE);
                            findViewById(R.id.btnBuy).setVisibility(View.GONE);
                            findViewById(R.id.btn_quiry).setVisibility(View.VISIBLE);
                            mTvPull.setText("样品详情");
                        } else {
                            newFragment = new ProdNewFragment();
                            fragments.add(newFragment);
                            fragments.add(new ProdWebViewFragment());
                            fragments.add(new ProdCommentFragment());
                            TitleFragmentPagerAdapter adapter = new TitleFragmentPagerAdapter(getSupportFragmentManager(), fragments, new String[]{"商品", "详情", "评价"});
                            viewpager.setAdapter(adapter);
                            mTvPull.setText("商品详情");
                        }
                        // The offscreen limit equals the page count (2 or 3), so every page stays
                        // loaded and none is rebuilt when the user switches tabs.
                        viewpager.setOffscreenPageLimit(fragments.size());
                        // The tab titles come from the adapter's title array, in the same order as
                        // the fragments.
                        tab.setupWithViewPager(viewpager);
                        // The buying bar needs the product; a refused one leaves it hidden.
                        if (null != prod) {
                            findViewById(R.id.ll_bottom).setVisibility(View.VISIBLE);
                        }
                        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                            @Override
                            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                            }

                            @Override
                            public void onPageSelected(int position) {
                                // Pages 1 and 2 set grey normal and blue selected tab text. Page 0
                                // makes the tab text and the top bar background fully transparent.
                                // All three branches set the same black back icon.
                                if (position == 1) {//第1个
                                    //在第2个页面的时候时候，设置返回按钮的图片为黑色
                                    mIbnBack.setImageResource(R.mipmap.ic_back_black);
                                    tab.setTabTextColors(getResources().getColor(R.color.font_66), getResources().getColor(R.color.blue));
                                } else if (position == 2) {
                                    //在第三个页面的时候时候，设置返回按钮的图片为黑色
                                    mIbnBack.setImageResource(R.mipmap.ic_back_black);
                                    tab.setTabTextColors(getResources().getColor(R.color.font_66), getResources().getColor(R.color.blue));
                                } else {//其他页面的时候
                                    mIbnBack.setImageResource(R.mipmap.ic_back_black);
                                    //设置tab的字体颜色，alpha透明
                                    tab.setTabTextColors(tab.getTabTextColors().withAlpha(0));
                                    //设置顶部bar的背景透明
                                    mRlTop.getBackground().mutate().setAlpha(0);
                                }

                            }

                            @Override
                            public void onPageScrollStateChanged(int state) {

                            }
                        });
                    }


                    @Override
                    public void onError(Throwable e) {
                        LogUtil.LogShitou("sjz=onError=prod=" + e.getMessage());
                        Log.d("ProductActivity", "获取详情失败");
                        showToast("获取详情失败");
                    }

                    @Override
                    public void onNext(ResultDto result) {
                        Log.d("ProductActivity", "获取详情成功");
                        // A parsed product needs status 1 and a non-null result; otherwise the
                        // server message is toasted and prod stays null.
                        if (result.getStatus() == 1 && null != result.getResult()) {
                            LogUtil.LogShitou("sjz=onNext=" + result.toString());
                            prod = result.getResult(ProductDetailDto.class);
                            // Footprints are stored only for a logged-in user and a product of
                            // type "P". The lookup key is the numeric product id plus the user's
                            // token as UserId; a matching row just gets a new time.
                            if (AppUtils.isLogin() && prod.getProductType().equals("P")) {
                                try {
                                    ProductFootPrintsDao productFootPrintsDao = BaseApplication.getDaoSession().getProductFootPrintsDao();
                                    // Long.parseLong throws on a non-numeric id, and greenDAO's
                                    // unique() throws when more than one row matches; the catch
                                    // below logs both cases and skips the footprint.
                                    ProductFootPrints unique = productFootPrintsDao.queryBuilder().where(ProductFootPrintsDao.Properties.PId.eq(Long.parseLong(prod.getProdId().replace(".0", "")))).where(ProductFootPrintsDao.Properties.UserId.eq(Login.getToken(ProductActivity.this))).unique();
                                    if (null != unique) {
                                        unique.setUserId(Login.getToken(ProductActivity.this));
                                        unique.setTime(System.currentTimeMillis());
                                        productFootPrintsDao.update(unique);
                                    } else {
                                        ProductFootPrints productFootPrints = new ProductFootPrints();
                                        // New rows use the current time in milliseconds as their
                                        // id and copy the city, picture, price and name from the
                                        // product.
                                        productFootPrints.setId(System.currentTimeMillis());
                                        productFootPrints.setUserId(Login.getToken(ProductActivity.this));
                                        productFootPrints.setPId(Long.parseLong(prod.getProdId().replace(".0", "")));
                                        productFootPrints.setTime(System.currentTimeMillis());
                                        productFootPrints.setCity(prod.getCity());
                                        productFootPrints.setPhoto(prod.getPic());
                                        productFootPrints.setPrice(prod.getCash());
                                        productFootPrints.setTitle(prod.getName());
                                        // The year field is a fixed text value, not taken from the
                                        // product.
                                        productFootPrints.setYear("2年");
                                        productFootPrintsDao.insert(productFootPrints);
                                    }

                                } catch (Exception e) {
                                    LogUtils.v("Exception:" + e.getMessage());
                                }
                            }
                        } else {
                            showToast(result.getMsg());
                        }

                    }
                });
    }

    //获取商品购物车数量
    private void getShopCars() {
        // Fetches the cart item count for the badge. The result arrives as a Double and is turned
        // into text: 5.0 gives "5.0" and then "5"; 120.0 gives "120", shown as "99+"; 0.0 gives
        // "0", which hides the badge. A status other than 1 leaves the badge unchanged.
        RetrofitHelper.getInstance(this).getPServer().shopCarCount()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.LogShitou("sjz==count=err=" + e.getMessage());
                    }

                    @Override
                    public void onNext(ResultDto result) {
                        LogUtil.LogShitou("sjz==count=" + result);
                        if (result.getStatus() == 1) {
                            Double data = (Double) result.getResult();
                            String showData = String.valueOf(data.doubleValue()).replace(".0", "");
                            if (!showData.equals("0")) {
                                // The text is parsed back to an int only to compare it with 99;
                                // the badge shows the text itself.
                                Integer showDataInt = Integer.valueOf(Integer.parseInt(showData));
                                if (showDataInt > 99) {
                                    tvCartNumber.setText("99+");
                                } else {
                                    tvCartNumber.setText(showData);
                                }
                                tvCartNumber.setVisibility(View.VISIBLE);
                            } else {
                                tvCartNumber.setVisibility(View.GONE);
                            }
                        }
                    }
                });
    }

    /**
     * 获取询价数量
     */
    private void getInquiryCars() {
        // Fetches the inquiry count as a raw body and parses the JSON by hand. With status 1,
        // result.count above 99 shows "99+", 1 to 99 shows the number, and 0 or less hides the
        // badge. A parse error is printed and the badge is left as it was.
        RetrofitHelper.getInstance(this).getPServer().inquiryCartCount()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.v("inquiryCartCount:onError-->" + e.getMessage());
                    }

                    @Override
                    public void onNext(ResponseBody body) {
                        if (body != null) {
                            try {
                                // The response body can be read only once, so the text is kept in
                                // data for logging and parsing.
                                String data = body.string();
                                LogUtils.v("inquiryCartCount:onNext-->" + data);
                                JSONObject jsonObject = new JSONObject(data);
                                int status = jsonObject.getInt("status");
                                if (status == 1) {
                                    JSONObject result = jsonObject.getJSONObject("result");
                                    int count = result.getInt("count");
                                    if (count > 0) {
                                        if (count > 99) {
                                            mTvInquiryNumber.setText("99+");
                                        } else {
                                            mTvInquiryNumber.setText(count + "");
                                        }
                                        mTvInquiryNumber.setVisibility(View.VISIBLE);
                                    } else {
                                        mTvInquiryNumber.setVisibility(View.GONE);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate and on each return to this page, such as after
        // leaving the cart or inquiry screens, so the badges follow changes made there.
        if (AppUtils.isLogin()) {
            getShopCars();
            getInquiryCars();
        }
    }

    @Override
    public void onClick(View view) {
        // Every action except back, cart and message requires login and otherwise opens
        // LoginActivity. Add-to-cart and buy read prod, so they depend on getData having parsed a
        // product.
        switch (view.getId()) {
            //返回键
            case R.id.btn_back:
                onBackPressed();
                break;
            //收藏
            case R.id.btnCollect:

                if (!AppUtils.isLogin()) {
                    startAnimationActivity(new Intent(ProductActivity.this, LoginActivity.class), false);
                    return;
                }
                collection(!isFav);
                break;
            case R.id.btnAddCart:
                // A product status other than 1 means the product is off the shelf; that is
                // checked before the login redirect.
                if (prod.getStatus() != 1) {
                    showToast("该商品已下架！");
                    return;
                }

                //判断用户是否登陆
                if (!AppUtils.isLogin()) {
                    //跳转登陆
                    startAnimationActivity(new Intent(ProductActivity.this, LoginActivity.class), false);
                    return;
                }

                if (null != newFragment) {
                    // Add-to-cart passes 2 to showDialog and buy passes 3; if the pager was never
                    // built, newFragment is null and the click does nothing.
                    newFragment.showDialog(2);
                }
                break;
            case R.id.btnBuy:
                if (prod.getStatus() != 1) {
                    showToast("该商品已下架！");
                    return;
                }
                //判断用户是否登陆
                if (!AppUtils.isLogin()) {
                    //跳转登陆
                    startAnimationActivity(new Intent(ProductActivity.this, LoginActivity.class), false);
                    return;
                }

                if (null != newFragment) {
                    newFragment.showDialog(3);
                }
                break;
            //跳转购物车界面
            case R.id.rlShopCart:
                // Opens _ZhaotoysActivity with the int extra "tag" set to 2 and closes this page.
                Intent intent = new Intent(this, _ZhaotoysActivity.class);
                intent.putExtra("tag", 2);
                startAnimationActivity(intent, true);
                finish();
                break;
            case R.id.rl_kefu:
                //判断用户是否登陆
                if (!AppUtils.isLogin()) {
                    //跳转登陆
                    startAnimationActivity(new Intent(ProductActivity.this, LoginActivity.class), false);
                    return;
                }
                // Starts the customer-service chat flow: getInfo, then loginEase, then
                // startPendingChat.
                getInfo();
                break;
            case R.id.btnInquiry:
                //判断用户是否登陆
                if (!AppUtils.isLogin()) {
                    //跳转登陆
                    startAnimationActivity(new Intent(ProductActivity.this, LoginActivity.class), false);
                    return;
                }
                startActivity(InquiryCartActivity.class);
                break;
            case R.id.btn_quiry:
                //判断用户是否登陆
                if (!AppUtils.isLogin()) {
                    //跳转登陆
                    startAnimationActivity(new Intent(ProductActivity.this, LoginActivity.class), false);
                    return;
                }
                //添加询价
                if (AppUtils.isNotBlank(prod.getHallId())) {
                    addInquiry();
                }
                break;
            case R.id.ibn_message:
                // Shows the shared popup anchored at the message button.
                HomePopuHelper.getDefault(this).popuShow(view);
                break;
        }

    }

    /**
     * 添加询价单
     */
    private void addInquiry() {
        // Adds this product to the inquiry list for its hall. The reply has two levels: outer
        // status 1, then an inner status string, where "200" means added and "400" means already
        // added. Any other inner value, and any parse exception, shows the failure toast. An outer
        // status other than 1 shows nothing.
        RetrofitHelper.getInstance(this).getPServer().addInquiry(prodId, prod.getHallId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.v("onError:" + e.getMessage());
                    }

                    @Override
                    public void onNext(ResponseBody body) {
                        try {
                            String data = body.string();
                            LogUtils.v("addInquiry--:" + data);
                            JSONObject jsonObject = new JSONObject(data);
                            int status = jsonObject.getInt("status");
                            if (status == 1) {
                                JSONObject result = jsonObject.getJSONObject("result");
                                String result_status = result.getString("status");
                                if (result_status.equals("200")) {
                                    ToastUtils.show("已成功加入询价");
                                    // On success the inquiry badge is refreshed, then
                                    // InquiryCartActivity opens after 500 ms. The Handler is
                                    // created in onNext on the main thread, so the delayed start
                                    // runs there too.
                                    getInquiryCars();
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            startActivity(InquiryCartActivity.class);
                                        }
                                    }, 500);
                                } else if (result_status.equals("400")) {
                                    ToastUtils.show("不能重复添加询价单");
                                } else {
                                    ToastUtils.show("询价失败");
                                }
                            }
                        } catch (Exception e) {
                            ToastUtils.show("询价失败");

                        }
                    }
                });
    }

    private void getInfo() {
        // The shop id is turned into text with ".0" removed, so 42.0 becomes "42", and it is sent
        // as both arguments.
        String shopId = ((prod.getShopId() + "").replace(".0", ""));
        RetrofitHelper.getInstance(this).getPServer().checkEasuiInfo(shopId, shopId) //两个参数是一样的
                .subscribeOn(Schedulers.io())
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
                    public void onNext(ResultDto result) {
                        LogUtil.LogShitou("sjz==esaui=" + result);
                        if (result.getStatus() == 1) {
                            // With status 1, the result is cast to String and used as the chat
                            // user id. The nickname is the shop name, or a default shop name when
                            // that is blank.
                            String hxid = (String) result.getResult();
                            Intent intent = new Intent(ProductActivity.this, ChatActivity.class);
                            intent.putExtra("userId", hxid);
                            if (AppUtils.isNotBlank(prod.getShopName())) {
                                intent.putExtra("nickName", prod.getShopName());
                            } else {
                                intent.putExtra("nickName", "默认店铺");
                            }
                            // The Intent is only stored here; it is started after the chat login
                            // in loginEase finishes.
                            chatIntent = intent;
                            loginEase();
                        } else {
                            showToast(result.getMsg());
                        }
                    }
                });
    }


    /**
     * Logs in to the chat client with the current user's account name, showing the progress dialog
     * until either callback runs. Success and failure both end in startPendingChat, so the stored
     * chat screen opens whether or not the login succeeded.
     */
    protected void loginEase() {
        final String account = AppUtils.getUserName();
        loading.showLoading();
        EMClient.getInstance().login(account, account + "123456", new EMCallBack() {

            @Override
            public void onSuccess() {
                // On success, groups and conversations are loaded, the account is saved as the
                // chat id and the dialog is hidden; these steps and the chat start are posted with
                // runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        EMClient.getInstance().groupManager().loadAllGroups();
                        EMClient.getInstance().chatManager().loadAllConversations();
                        PrefUtils.setUserChatId(account);
                        loading.hideLoading();
                        startPendingChat();
                    }
                });
                LogUtil.LogShitou("sjz==result=环信登录成功=" + account);
            }

            @Override
            public void onError(final int code, final String message) {
                LogUtil.LogShitou("sjz==result=环信登录失败--code:" + code + "--message:" + message);
                // On failure the account is still saved as the chat id and the dialog is hidden;
                // only the chat start is posted to the UI thread.
                PrefUtils.setUserChatId(account);
                loading.hideLoading();
                runOnUiThread(() -> startPendingChat());
            }

            @Override
            public void onProgress(final int progress, String status) {
            }

        });
    }

    private void startPendingChat() {
        // Starting the Intent and then clearing it means a second call does nothing until getInfo
        // stores a new one.
        if (chatIntent != null) {
            startActivity(chatIntent);
            chatIntent = null;
        }
    }

    /**
     * Saves the product as a favourite when isColl is true and removes it when false. Only a
     * status of 1 updates isFav, the icon and the label and shows a toast; any other reply or an
     * error leaves the state unchanged.
     */
    private void collection(final boolean isColl) {
        if (AppUtils.isLogin()) {
            LogUtil.LogShitou("sjz==prodId=" + prodId);
            RetrofitService server = RetrofitHelper.getInstance(this).getPServer();
            // The same observer handles both requests; isColl decides which endpoint is called and
            // which icon and text are applied.
            Observable<ResultDto> observable = isColl ? server.saveFavGoods(prodId) : server.cancelFavGoods(prodId);
            observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ResultDto>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtil.LogShitou("sjz=fav=onError=" + e.getMessage());
                        }

                        @Override
                        public void onNext(ResultDto result) {
                            LogUtil.LogShitou("sjz==prod=" + result);
                            if (result.getStatus() == 1) {
                                isFav = isColl;
                                ImageUtils.getInstance().disPlayRes(ProductActivity.this, isColl ? R.mipmap.collected_icon : R.mipmap.collect_icon, ivFavor);
                                tvCollect.setText(isColl ? "已收藏" : "收藏");
                                showToast(isColl ? "收藏成功" : "取消收藏");
                            }
                        }
                    });
        } else {
            showToast("请先登录!");
        }
    }

    /**
     * Asks the server whether this product is already a favourite. The result is cast to Boolean,
     * and only true changes the icon and label, because the layout already shows the not-collected
     * state. When the user is not logged in, no request is made and isFav stays false.
     */
    private void checkIsFav() {
        if (AppUtils.isLogin()) {
            LogUtil.LogShitou("sjz==prodId=" + prodId);
            RetrofitHelper.getInstance(this).getPServer().checkFavGoods(prodId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ResultDto>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtil.LogShitou("sjz=fav=onError=" + e.getMessage());
                        }

                        @Override
                        public void onNext(ResultDto result) {
                            LogUtil.LogShitou("sjz==prod=" + result);
                            if (result.getStatus() == 1) {
                                isFav = (Boolean) result.getResult();
                                if (isFav) {
                                    ImageUtils.getInstance().disPlayRes(ProductActivity.this, R.mipmap.collected_icon, ivFavor);
                                    tvCollect.setText("已收藏");
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Runs on the main thread for EventBus posts of EventCommonBean; tag 2 refreshes the cart
     * badge and other tags are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void resetData(EventCommonBean event) {
        if (event.tag == 2) {
            getShopCars();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //解除注册
        EventBus.getDefault().unregister(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to UMShareAPI, which needs them to complete its share and
        // login flows.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
