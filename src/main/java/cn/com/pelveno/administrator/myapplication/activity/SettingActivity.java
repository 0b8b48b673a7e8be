/*
 * Settings screen that shows the cache size and app version and turns clicks into actions:
 * confirm-and-clear cache, open the about, help and feedback screens, share, check for a new
 * version, or log out. The activity registers with EventBus in initView and unregisters in
 * onDestroy, so it can receive a tag-9 event that forces the same logout as the button. Logout and
 * share each make an Rx request on the io thread and handle the result on the main thread. Logout
 * clears local session state only after the server answers with status 1 or 401.
 */
package cn.com.pelveno.administrator.myapplication.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.base.BaseActivity;
import cn.com.pelveno.administrator.myapplication.base.BaseApplication;
import cn.com.pelveno.administrator.myapplication.easuiUtils.PrefUtils;
import cn.com.pelveno.administrator.myapplication.entity.EventCommonBean;
import cn.com.pelveno.administrator.myapplication.entity.ResultDto;
import cn.com.pelveno.administrator.myapplication.interfaces.PermissionListener;
import cn.com.pelveno.administrator.myapplication.netUtils.RetrofitHelper;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.Data;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.ServiceApi;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.SimpleCallback;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.Login;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.Version;
import cn.com.pelveno.administrator.myapplication.toysnews.newsservice.LoginBroadcastReceiver;
import cn.com.pelveno.administrator.myapplication.utils.AppUtils;
import cn.com.pelveno.administrator.myapplication.utils.DataCacheManagerUtils;
import cn.com.pelveno.administrator.myapplication.utils.LogUtil;
import cn.com.pelveno.administrator.myapplication.utils.ShareFactory;
import cn.com.pelveno.administrator.myapplication.utils.SharedPreferencesUtil;
import cn.com.pelveno.administrator.myapplication.utils.ToastTipUtil;
import cn.com.pelveno.administrator.myapplication.utils.TipDialog;
import cn.com.pelveno.administrator.myapplication.utils.Utils;
import cn.com.pelveno.administrator.myapplication.widgets.dialog.PromptDialog;
import cn.com.pelveno.administrator.myapplication.widgets.dialog.UpdateDialog;

import com.hyphenate.chat.EMClient;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SettingActivity extends BaseActivity {

    TipDialog tipDialog;
    /**
     * Cache size label; filled in initView and overwritten with a fixed "0k  " after clearing, not
     * recomputed.
     */
    TextView mTvCache;


    @Override
    public int getLayoutResID() {
        return R.layout.activity_setting;
    }


    @Override
    public void initView() {
        //修改状态栏颜色
        setStatusBarColor(Color.WHITE);
        // Registration is what lets resetData receive events; it is paired with the unregister in
        // onDestroy.
        EventBus.getDefault().register(this);
        mTvCache = findView(R.id.mTvCache);
        // The activity itself is the click listener, so the logout tap is routed into the onClick
        // switch below.
        findViewById(R.id.btnLogout).setOnClickListener(this);
        // Computing the cache size can throw; the exception is only printed so the screen still
        // opens, with the label left unchanged.
        try {
            mTvCache.setText(DataCacheManagerUtils.getTotalCacheSize(SettingActivity.this) + "  ");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
        ((TextView) findView(R.id.tv_version)).setText(getString(R.string.version, Utils.getVersionName(this) + ""));
    }

    /***
     * 点击事件
     */
    @Override
    public void onClick(View view, int position) {
        // Dispatches on the clicked view id; ids not listed fall through and do nothing.
        switch (view.getId()) {
            case R.id.mll_clear:
                // Nothing is deleted unless the user confirms; the callback clears the stored seek
                // data, then all caches, then resets the label.
                new PromptDialog(this).setMessage("确定要清除缓存？", (dialog, w) -> {
                    SharedPreferencesUtil.newInstance(this).delSeekPask(this);
                    DataCacheManagerUtils.clearAllCache(this);
                    mTvCache.setText("0k  ");
                }).show();
                break;
            case R.id.mtv_aboutus:
                startAnimationActivity(new Intent(this, AboutUsActivity.class), false);
                break;
            case R.id.mtv_question:
                startAnimationActivity(new Intent(this, HelpActivity.class), true);
                break;
            case R.id.mtv_review:
                startAnimationActivity(new Intent(this, FeedbackActivity.class), true);
                break;
            case R.id.mShare:
                getShareData();
                break;
            case R.id.btnLogout:
                // The server logout only starts after confirmation; the local cleanup happens
                // later in the response handler.
                new PromptDialog(this).setMessage("确定要退出登录吗 ？", (dialog, w) -> logout()).show();
                break;
            case R.id.ib_navigation:
                finish();
                break;
            case R.id.tv_version_check:
                versionCheck();
                break;
        }
    }

    /***
     * 分享
     */
    private void getShareData() {
        // The request runs on the io thread and results arrive on the main thread, so onNext and
        // onError can show toasts and dialogs.
        RetrofitHelper.getInstance(SettingActivity.this).getPServer().shareContent()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.LogShitou("sjz==esaui=e=" + e.getMessage());
                        SettingActivity.this.showToast(e.getMessage());
                    }

                    @Override
                    public void onNext(ResultDto dto) {
                        LogUtil.LogShitou("sjz==esaui=" + dto);
                        // Status 1 means success; any other status shows the server message and
                        // shares nothing.
                        if (dto.getStatus() == 1) {
                            try {
                                // The URL is cut out of the result's string form, between the
                                // first '=' and the first '}'. For "{shareUrl=abc}" these sit at 9
                                // and 13, and substring(10, 13) gives "abc". If there is no '}',
                                // end is -1 and substring throws; the catch swallows it and
                                // nothing is shared.
                                String str = dto.getResult().toString();
                                int start = str.indexOf("=");
                                int end = str.indexOf("}");
                                String url = str.substring(start + 1, end);
                                share(url);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            SettingActivity.this.showToast(dto.getMsg());
                        }
                    }
                });
    }

    /***
     * 分享到社交平台
     */
    private void share(String url) {
        // From Android M, storage, phone-state and location permissions must be granted at runtime
        // before the share panel opens; on older versions they are granted at install, so the
        // share runs directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permission = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION};
            requestRunTimePermission(permission, new PermissionListener() {
                @Override
                public void onGranted() {
                    // A blank URL shows an error toast instead of opening the share panel.
                    if (AppUtils.isNotBlank(url)) {
                        new ShareFactory(SettingActivity.this).showShareUrl(null, getString(R.string.app_name), url);
                    } else {
                        Utils.showToast(SettingActivity.this, "分享链接有误！");
                    }
                }

                @Override
                public void onDenied(List<String> deniedPermission) {
                    SettingActivity.this.showToast("权限被拒绝了");
                }
            });
        } else if (AppUtils.isNotBlank(url)) {
            new ShareFactory(SettingActivity.this).showShareUrl(null, getString(R.string.app_name), url);
        } else {
            Utils.showToast(SettingActivity.this, "分享链接有误！");
        }
    }

    /**
     * Local session teardown: logs out of the chat client, clears stored user info, and deletes
     * every saved token row. It then closes this screen, posts events 0, 3 and 4 for other
     * subscribers, clears the seek data, runs the login-exit cleanup and sends the login
     * broadcast.
     */
    private void clearn() {
        //环信登出
        EMClient.getInstance().logout(true);
        // 清空用户信息
        PrefUtils.clearUserInfo();
        // 清空Sql表
        BaseApplication.getDaoSession().getTokenDao().deleteAll();
        finishAnimationActivity();
        EventBus.getDefault().post(new EventCommonBean(0));
        EventBus.getDefault().post(new EventCommonBean(3));
        EventBus.getDefault().post(new EventCommonBean(4));
        SharedPreferencesUtil.newInstance(SettingActivity.this).delSeekPask(SettingActivity.this);
        Login.exitClean(this);
        LoginBroadcastReceiver.sendLoginSuccessReceiver(SettingActivity.this);
    }


    /***
     * 退出登录
     */
    private void logout() {
        // Unlike the confirmation dialog, this method is also reached directly from resetData, so
        // a tag-9 event logs out without asking.
        RetrofitHelper.getInstance(SettingActivity.this).getPServer().logout()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On a network error nothing local is cleared, so the user stays logged
                        // in.
                        SettingActivity.this.showToast("退出登录失败，请检查网络");
                    }

                    @Override
                    public void onNext(ResultDto dto) {
                        if (dto.getStatus() == 1) {
                            clearn();
                        } else if (dto.getStatus() == 401) {
                            clearn();
                        } else {
                            SettingActivity.this.showToast(dto.getMsg());
                        }
                    }
                });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without unregistering, EventBus would keep a reference to the destroyed activity and
        // keep delivering events to it.
        EventBus.getDefault().unregister(this);

    }

    /**
     * MAIN mode delivers the event on the UI thread, so logout's later toasts and screen changes
     * run where views can be touched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void resetData(EventCommonBean bean) {
        if (bean.tag == 9)
            logout();
    }

    /***
     * 版本检测
     */
    private void versionCheck() {
        // The progress dialog is dismissed on every path: at once on failure, and after a 1.5 s
        // delay in every branch of onResponse.
        ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("正在检测新版本...");
        dialog.show();
        ServiceApi.BUILD.updateVersion("1")
                .enqueue(new SimpleCallback<Data<Version>>() {
                    @Override
                    public void onFailure(Call<Data<Version>> call, Throwable t) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(Call<Data<Version>> call, Response<Data<Version>> response) {
                        // Any failed status, null data, or a package-lookup error falls through to
                        // the "already latest" toast below.
                        if (response.isSuccessful()) {
                            Version version = response.body().data;
                            if (version != null) {
                                try {
                                    String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
                                    // Plain string inequality, not an ordering, decides: any
                                    // differing name, whether higher or lower, opens the update
                                    // dialog.
                                    if (!versionName.equals(version.name)) {
                                        //跳转更新
                                        new Handler().postDelayed(() -> {
                                            dialog.dismiss();
                                            new UpdateDialog(SettingActivity.this, version).show();
                                        }, 1500);
                                        // The return stops the method from also posting the
                                        // "latest version" toast.
                                        return;
                                    }
                                } catch (PackageManager.NameNotFoundException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // Reached when the names match or no usable version came back; after the
                        // same 1.5 s delay, the dialog is closed and a check-mark toast says the
                        // app is current.
                        new Handler().postDelayed(() -> {
                            dialog.dismiss();
                            ToastTipUtil.getMake()
                                    .setDrawble(R.mipmap.check_right)
                                    .setTip("当前版本已是最新版本!")
                                    .show();
                        }, 1500);
                    }
                });
    }
}
