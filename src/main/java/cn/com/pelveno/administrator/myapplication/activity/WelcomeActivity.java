/*
 * Runs the splash screen. It shows a default background, fetches the start-up advert list, and, if
 * an advert image finishes loading within two seconds, shows it with a skippable countdown before
 * opening MainActivity. onPostCreate starts the request. onNext picks which advert to show using a
 * rotating index kept in SharedPreferences, and sets mLoadSuccess once Glide delivers the image.
 * run, posted two seconds after onCreate, reads that flag to choose between going straight to
 * MainActivity or starting the countdown. mAdvUrl and mLoadSuccess are the state shared between
 * the network callback and the timer path.
 */
package cn.com.pelveno.administrator.myapplication.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.base.MainActivity;
import cn.com.pelveno.administrator.myapplication.entity.AppStartAdvDto;
import cn.com.pelveno.administrator.myapplication.entity.AppStartAdvListDto;
import cn.com.pelveno.administrator.myapplication.entity.ResultDto;
import cn.com.pelveno.administrator.myapplication.netUtils.Constants;
import cn.com.pelveno.administrator.myapplication.netUtils.RetrofitHelper;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.BaseSuperActivity;
import cn.com.pelveno.administrator.myapplication.utils.ImageUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;

import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Runnable serves the delayed check in run() and Observer receives the advert request. Both
 * callbacks arrive on the main thread: the Handler is created there and the request observes on
 * AndroidSchedulers.mainThread().
 */
public class WelcomeActivity extends BaseSuperActivity implements Runnable, Observer<ResultDto> {

    private TextView mTvCountDown;
    /**
     * Target address of the shown advert, set in onNext and passed to MainActivity when the image
     * is tapped; when it is empty or null, a tap does nothing.
     */
    String mAdvUrl;
    private ImageView mIvAdv;
    /**
     * Becomes true only once Glide reports the advert image ready; if it is still false when run()
     * fires, the advert is skipped.
     */
    private boolean mLoadSuccess;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On Lollipop and later the layout extends under a transparent status bar and navigation
        // bar, so the splash fills the screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            getWindow().setNavigationBarColor(Color.TRANSPARENT);
        }
        setContentView(R.layout.activity_welcome);
        mTvCountDown = (TextView) findViewById(R.id.tv_time);
        mIvAdv = (ImageView) findViewById(R.id.iv_adv);
        mTvCountDown.setText("点击跳过 3s");
        // Two-second window for the request and image load to finish before run() decides what
        // happens next.
        new Handler().postDelayed(this, 2000);
    }

    @Override
    public void run() {
        // Slow, failed or empty response, or an image still loading: go straight to the main
        // screen.
        if (!mLoadSuccess) {
            startActivity(MainActivity.class);
            finish();
            return;
        }
        // Hides the default background view so mIvAdv is visible.
        findViewById(R.id.iv_def_bg).setVisibility(View.GONE);
        // Runs for four seconds with one-second ticks. onTick divides the remaining milliseconds
        // by 1000 with integer division, so 2999 ms shows as 2s.
        CountDownTimer timer = new CountDownTimer(4000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                mTvCountDown.setText("点击跳过 " + millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                mTvCountDown.setText("点击跳过 0s");
                startActivity(MainActivity.class);
                finish();
            }
        };
        // Local reference for the anonymous listeners below, where this would mean the listener.
        WelcomeActivity activity = this;
        // run() is already on the main thread, so this block executes immediately, before
        // timer.start().
        runOnUiThread(() -> {
            mTvCountDown.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.startActivity(MainActivity.class);
                    // Cancelling stops onFinish from opening MainActivity a second time.
                    timer.cancel();

                    activity.finish();
                }
            });

            mIvAdv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without an advert address the tap is ignored and the countdown keeps
                    // running.
                    if (TextUtils.isEmpty(mAdvUrl)) return;
                    Log.d("WelcomeActivity", mAdvUrl);
                    Intent intent = new Intent();
                    intent.setClass(activity, MainActivity.class);
                    intent.putExtra("url", mAdvUrl);
                    // The advert address reaches MainActivity as the "url" extra; the timer is
                    // then cancelled so onFinish cannot launch it again.
                    activity.startActivity(intent, false);
                    activity.finish();
                    timer.cancel();
                }
            });
        });
        timer.start();
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Base server address plus the advert-list path and a fixed version parameter. The call
        // runs on the io scheduler and delivers to onNext on the main thread.
        String url = Constants.baseUrl + "appStartAdv/list";
        url += "?version=1.0";
        RetrofitHelper.getInstance(this).getServer().appStartAdv(url).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(this);
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onNext(ResultDto resultDto) {
        // Keeps the previous response text under "data" and the rotation position under "index"
        // across launches.
        SharedPreferences sharedPreferences = this.getSharedPreferences("appStartAdv", MODE_PRIVATE);
        String rawJson = sharedPreferences.getString("data", "data");
        int index = sharedPreferences.getInt("index", 0);
        // The response's string form is the fingerprint used to detect an unchanged list.
        String newJson = resultDto.toString();
        Log.d("newJson===", newJson);
        AppStartAdvDto data = null;
        if (resultDto.getStatus() == 1) {
            List<AppStartAdvDto> list = resultDto.getResult(AppStartAdvListDto.class).getAppStartAdvList();
            // Same response as last time: advance one advert and wrap, then save the index. For
            // example, stored index 2 with three adverts becomes 3, which wraps to 0.
            if (rawJson.equals(newJson) && list.size() > 0) {
                //应该显示哪一张
                index++;
                if (index >= list.size()) {
                    index = 0;
                }
                data = list.get(index);
                sharedPreferences.edit().putInt("index", index).apply();
            } else {
                // Changed or first response: show the first advert and leave the stored index as
                // it is.
                Log.d("WelcomeActivity", "和上次不请求一样");
                if (list.size() > 0) {
                    data = list.get(0);
                }
            }
        }
        // A status other than 1 or an empty list leaves data null, so no image is requested and
        // mLoadSuccess stays false.
        if (data != null) {
            mAdvUrl = data.getUrl();
            Glide.with(getContext())
                    .load(ImageUtils.getInstance().getUrl(data.getImgUrl()))
                    .error(R.mipmap.default_banner)//加载失败
                    .placeholder(R.mipmap.default_banner)//占位
                    .crossFade()//交叉淡入
                    .into(new GlideDrawableImageViewTarget(mIvAdv) {
                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                            super.onResourceReady(resource, animation);
                            Log.d("WelcomeActivity", "图片加载完成");
                            // Reached only when the real image is ready, not the placeholder or
                            // the error image, so a failed load still skips the countdown.
                            mLoadSuccess = true;
                        }
                    });
        }
        // The fingerprint is saved after every response, including non-success ones, so the next
        // launch compares against this one.
        sharedPreferences.edit().putString("data", newJson).apply();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back presses bypass super.onKeyDown, so the base back handling never runs and back does
        // not leave the splash screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        } else
            return super.onKeyDown(keyCode, event);
    }
}
