/*
 * The six tab fragments are made once per creation. A tab is shown by hiding every fragment the
 * manager holds and then showing the chosen one, or adding it the first time; mAdded records which
 * fragments have been added. Every tab change runs through onCheckedChanged, reached by clicking a
 * radio button, either by the user or from showTab. The image-server config is fetched on each
 * creation and saved only when the status is 1.
 */
package cn.com.pelveno.administrator.myapplication.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.RadioGroup;

import java.util.Map;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.activity.LoginActivity;
import cn.com.pelveno.administrator.myapplication.activity.Web1Activity;
import cn.com.pelveno.administrator.myapplication.entity.ResultDto;
import cn.com.pelveno.administrator.myapplication.fragment.CategrayFragment;
import cn.com.pelveno.administrator.myapplication.fragment.HomeFragment;
import cn.com.pelveno.administrator.myapplication.fragment.ShopCarFrament;
import cn.com.pelveno.administrator.myapplication.fragment._MineFragment;
import cn.com.pelveno.administrator.myapplication.netUtils.RetrofitHelper;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.BaseSuperActivity;
import cn.com.pelveno.administrator.myapplication.toysnews.newsui.NewsHomeFragment;
import cn.com.pelveno.administrator.myapplication.toysnews.newsui.ToysVideoFragment;
import cn.com.pelveno.administrator.myapplication.utils.AppUtils;
import cn.com.pelveno.administrator.myapplication.utils.SharedPreferencesUtil;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The main screen: tabs 0 home, 1 cart, 2 category, 3 personal centre, 4 news, 5 videos, picked by the extra
 * "homeTag" or "tag". The cart and the personal centre need a signed-in user. An ad link given
 * as "url" opens in the web screen. It keeps the picture servers' addresses ("photo", "images")
 * that ImageUtils puts before relative picture paths.
 */
public class MainActivity extends BaseSuperActivity implements RadioGroup.OnCheckedChangeListener {

    private Fragment[] mFragments;
    private boolean[] mAdded;
    private RadioGroup mRadioGroup;
    /**
     * The last tab actually shown, 0 at first; a refused tab clicks back to it.
     */
    private int mClickIndex;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSlideBackFinish(false);
        setContentView(R.layout.activity_main);
        // Each fragment's index must match its radio button's position in radio_group.
        mFragments = new Fragment[]{new HomeFragment(), new ShopCarFrament(), new CategrayFragment(), new _MineFragment(),
                new NewsHomeFragment(), new ToysVideoFragment()};
        mAdded = new boolean[mFragments.length];
        mRadioGroup = (RadioGroup) findViewById(R.id.radio_group);
        mRadioGroup.setOnCheckedChangeListener(this);
        showTab(getIntent());
        RetrofitHelper.getInstance(this).getServer().getImageConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleObserver<ResultDto>() {
                    @Override
                    public void onNext(ResultDto resultDto) {
                        if (resultDto.getStatus() == 1) {
                            // Read as a raw Map: a missing key is saved as the string "null" by
                            // String.valueOf.
                            Map<?, ?> config = resultDto.getResult(Map.class);
                            SharedPreferencesUtil share = SharedPreferencesUtil.newInstance(MainActivity.this);
                            share.saveString("photo", String.valueOf(config.get("photo")));
                            share.saveString("images", String.valueOf(config.get("images")));
                        }
                    }
                });
        String url = getIntent().getStringExtra("url");
        // Only on a first creation, so a rebuilt screen does not open the ad page again.
        if (savedInstanceState == null && !TextUtils.isEmpty(url)) {
            Web1Activity.start(this, url);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Later getIntent calls then see the new extras.
        setIntent(intent);
        showTab(intent);
    }

    private void showTab(Intent intent) {
        // homeTag wins over tag, and with neither the tab is 0; for example "tag"=3 with no
        // "homeTag" gives tab 3. Clicking a radio button that is already checked fires no change,
        // so the shown tab then stays.
        int tab = intent.getIntExtra("homeTag", intent.getIntExtra("tag", 0));
        mRadioGroup.getChildAt(tab).performClick();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The checked id is mapped back to a child index; an id that matches no child gives -1 and
        // is ignored.
        int i = group.indexOfChild(group.findViewById(checkedId));
        if (i < 0) {
            return;
        }
        // Cart (1) and personal centre (3) need a login: the login screen opens and the previous
        // tab's button is clicked again, which re-checks it.
        if ((i == 1 || i == 3) && !AppUtils.isLogin()) {
            startAnimationActivity(new Intent(this, LoginActivity.class), false);
            group.getChildAt(mClickIndex).performClick();
            return;
        }
        Fragment fragment = mFragments[i];
        // All fragments the manager holds are hidden first, so only the chosen one stays visible.
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            getSupportFragmentManager().beginTransaction().hide(f).commitAllowingStateLoss();
        }
        if (mAdded[i]) {
            getSupportFragmentManager().beginTransaction().show(fragment).commitAllowingStateLoss();
        } else {
            getSupportFragmentManager().beginTransaction().add(R.id.fm_container, fragment).commitAllowingStateLoss();
            mAdded[i] = true;
        }
        mClickIndex = i;
    }
}
