package cn.com.pelveno.administrator.myapplication.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.base.BaseApplication;
import cn.com.pelveno.administrator.myapplication.easuiUtils.PrefUtils;
import cn.com.pelveno.administrator.myapplication.entity.AppToken;
import cn.com.pelveno.administrator.myapplication.entity.EventCommonBean;
import cn.com.pelveno.administrator.myapplication.entity.ResultDto;
import cn.com.pelveno.administrator.myapplication.entity.Token;
import cn.com.pelveno.administrator.myapplication.fragment.CategrayFragment;
import cn.com.pelveno.administrator.myapplication.fragment.ShopCarFrament;
import cn.com.pelveno.administrator.myapplication.fragment._MineFragment;
import cn.com.pelveno.administrator.myapplication.fragment._ZhaoToysFragment;
import cn.com.pelveno.administrator.myapplication.netUtils.RetrofitHelper;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.BaseSuperActivity;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.Login;
import cn.com.pelveno.administrator.myapplication.toysnews.newsservice.LoginBroadcastReceiver;
import cn.com.pelveno.administrator.myapplication.toysnews.newsutils.LogUtils;
import cn.com.pelveno.administrator.myapplication.utils.AppUtils;
import cn.com.pelveno.administrator.myapplication.utils.ClickCountNum;
import cn.com.pelveno.administrator.myapplication.utils.LogUtil;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/*
 * 找玩具
 * */
public class _ZhaotoysActivity extends BaseSuperActivity implements RadioGroup.OnCheckedChangeListener {
    /**
     * Fixed tab fragments. Their order must match the children of the radio group.
     */
    private Fragment[] mFragments;
    /**
     * Marks fragments already added to the container, so each is added once and afterwards only
     * shown or hidden.
     */
    private boolean[] mFmCompleteTag;
    public RadioGroup mRadioGroup;
    private TextView mTvNumber;
    /**
     * Last tab actually shown. It is used to fall back when a tab needs login.
     */
    private int mClickIndex;
    private int count;

    private int mid, tid;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSlideBackFinish(false);
        setContentView(R.layout._activity_zhaotoys);
        // Registration is undone in onDestroy.
        EventBus.getDefault().register(this);
        mFragments = new Fragment[]{new _ZhaoToysFragment(), new CategrayFragment(), new ShopCarFrament(), new _MineFragment()};
        mFmCompleteTag = new boolean[mFragments.length];
        mRadioGroup = findViewById(R.id.radio_group);
        mRadioGroup.setOnCheckedChangeListener(this);
        // The "tag" extra picks the start tab and must be a valid child index of the radio group.
        // performClick runs onCheckedChanged, which adds the fragment.
        int tag = getIntent().getIntExtra("tag", 0);
        mRadioGroup.getChildAt(tag).performClick();
        mTvNumber = findViewById(R.id.tv_number);

        mid = getIntent().getIntExtra("mid", 0);
        tid = getIntent().getIntExtra("tid", 0);
        initData();

        ClickCountNum.addClickNum(this, Login.getToken(this), mid, tid, null);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        int tag = getIntent().getIntExtra("tag", 0);
        // A tag equal to the number of fragments selects the last tab: 4 maps to child 3. Other
        // values are used as given.
        if (tag != 0 && tag == mFragments.length) {
            mRadioGroup.getChildAt(tag - 1).performClick();
        } else {
            mRadioGroup.getChildAt(tag).performClick();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        int i = group.indexOfChild(group.findViewById(checkedId));
        Fragment fragment = mFragments[i];
        // Only the first tab gets the accent status bar colour; the others get white.
        Integer[] color_array = new Integer[]{R.color.colorAccent, R.color.white, R.color.white, R.color.white};
        // Tabs 0 and 1 open without login. Tabs 2 and 3 need a logged-in user.
        if ((AppUtils.isLogin() || i == 0 || i == 1)) {
            // Each fragment is hidden in its own transaction, then the selected one is shown or,
            // the first time, added. commitAllowingStateLoss avoids the exception when state is
            // already saved.
            for (Fragment f : getSupportFragmentManager().getFragments()) {
                getSupportFragmentManager().beginTransaction().hide(f).commitAllowingStateLoss();
            }
            if (mFmCompleteTag[i]) {
                getSupportFragmentManager().beginTransaction().show(fragment).commitAllowingStateLoss();
            } else {
                getSupportFragmentManager().beginTransaction().add(R.id.fm_container, fragment).commitAllowingStateLoss();
                mFmCompleteTag[i] = true;
            }
            setStatusBarColor(getDrawableColor(color_array[i]));
            mClickIndex = i;
        } else {

            // Opens login and re-checks the last shown tab, so the group does not stay on a tab
            // that was refused.
            startAnimationActivity(new Intent(this, LoginActivity.class), false);
            group.getChildAt(mClickIndex).performClick();
        }

    }

    private void initData() {
        if (AppUtils.isLogin()) {
            getShopCars();
        } else {
            count = 0;
        }
        if (AppUtils.isLogin()) {
            autoLogin();
        }
    }

    private void getShopCars() {

        RetrofitHelper.getInstance(this).getPServer().shopCarCount().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResultDto>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                LogUtil.LogShitou("sjz==count=err=" + e.getMessage());
            }

            @Override
            public void onNext(ResultDto resultDto) {
                LogUtil.LogShitou("sjz==count=" + resultDto);
                if (resultDto.getStatus() == 1) {
                    // The result must be a Double. Its text drops ".0", so 3.0 becomes "3" before
                    // parsing.
                    double aDouble = (double) resultDto.getResult();
                    count = Integer.parseInt(String.valueOf(aDouble).replace(".0", ""));
                    // The badge is capped at "99+" and hidden when the count is 0.
                    mTvNumber.setText(count > 99 ? "99+" : "" + count);
                    if (count == 0) {
                        mTvNumber.setVisibility(View.GONE);
                    } else {
                        mTvNumber.setVisibility(View.VISIBLE);
                    }
                }

            }
        });
    }

    /**
     * Runs on the main thread because it touches views. Tag 0 returns to the first tab and clears
     * the badge; tag 2 refetches the cart count.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void resetData(EventCommonBean eventCommonBean) {
        if (eventCommonBean.tag == 0) {
            mRadioGroup.getChildAt(0).performClick();
            this.count = 0;
            mTvNumber.setText("0");
            mTvNumber.setVisibility(View.GONE);
        }
        if (eventCommonBean.tag == 2) {
            getShopCars();
        }
    }

    /**
     * 这里去登录已经是成功了的
     */
    private void autoLogin() {
        String password = AppUtils.getPsd();
        String loginAccount = AppUtils.getLoginAccount();
        String deviceId = getDeviceId_2();
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("loginName", loginAccount);
        parameters.put("password", password);
        parameters.put("deviceId", deviceId);
        parameters.put("platform", "Android");
        parameters.put("verId", "1.0");

        RetrofitHelper.getInstance(this).getServer().login(parameters).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResultDto>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(ResultDto dto) {
                LogUtil.LogShitou("sjz==result=" + dto.getStatus());
                if (dto.getStatus() == 1) {
                    // The same result is read into three types: token, app token and login info.
                    AppToken appToken = dto.getResult(AppToken.class);
                    Token info = dto.getResult(Token.class);
                    Login userInfo = dto.getResult(Login.class);
                    // The stored account and password are copied into the token record together
                    // with the current time.
                    info.setTime(System.currentTimeMillis());
                    info.setLoginAccount(loginAccount);
                    info.setPassword(password);
                    info.setVerId("1.0");
                    PrefUtils.setUserChatId(info.getUserName());
                    easeRegisterOrLogin(info.getUserName());
                    // All old rows are deleted first, so only this one token row remains.
                    BaseApplication.getDaoSession().getTokenDao().deleteAll();
                    BaseApplication.getDaoSession().getTokenDao().insertOrReplace(info);
                    LogUtils.v("uid:" + info.getUserId());
                    userInfo.Id = info.getUserId();
                    userInfo.token = info.getUserId();
                    userInfo.name = info.getUserName();
                    userInfo.nickname = info.getLoginName();
                    Login.setCache(_ZhaotoysActivity.this, userInfo);
                    // Sent only after the cache is written, so receivers read the new login data.
                    LoginBroadcastReceiver.sendLoginSuccessReceiver(_ZhaotoysActivity.this);
                } else {
                    showToast(dto.getMsg());
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
