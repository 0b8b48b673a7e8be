/*
 * Shows a full-screen logout confirmation that the back key cannot close. Confirming signs out of
 * the chat client and clears stored user info and the token table. It then posts three EventBus
 * events and runs the remaining cleanup helpers. Finally it sends the login broadcast, opens
 * LoginActivity and finishes.
 */
package cn.com.pelveno.administrator.myapplication.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.base.BaseApplication;
import cn.com.pelveno.administrator.myapplication.easuiUtils.PrefUtils;
import cn.com.pelveno.administrator.myapplication.entity.EventCommonBean;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.Login;
import cn.com.pelveno.administrator.myapplication.toysnews.newsservice.LoginBroadcastReceiver;
import cn.com.pelveno.administrator.myapplication.utils.SharedPreferencesUtil;

import com.hyphenate.chat.EMClient;

import org.greenrobot.eventbus.EventBus;

/**
 * 退出Dialog
 */

public class DialogActivity extends AppCompatActivity implements View.OnClickListener {
    private int autoLogin = 1;
    TextView tv_confirm;
    TextView message;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; requesting a window feature after content is added
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE); //设置无标题
        // setStatusBarColor exists only from API 21, so older devices keep their default status
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(getBaseContext(), R.color.translucentBlack));
        }
        setContentView(R.layout.dialog_activity);
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);
        message = (TextView) findViewById(R.id.message);
        tv_confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Steps run in a fixed order: chat sign-out, local data wipe, EventBus codes 0, 3 and 4,
        // the remaining cleanup calls and the broadcast, then the login screen opens and this one
        // finishes.
        if (v.getId() == R.id.tv_confirm) {
            //退出登录
            EMClient.getInstance().logout(true);
            PrefUtils.clearUserInfo();
            BaseApplication.getDaoSession().getTokenDao().deleteAll();
            EventBus.getDefault().post(new EventCommonBean(0));
            EventBus.getDefault().post(new EventCommonBean(3));
            EventBus.getDefault().post(new EventCommonBean(4));
            SharedPreferencesUtil.newInstance(this).delSeekPask(this);
            Login.exitClean(this);
            LoginBroadcastReceiver.sendLoginSuccessReceiver(DialogActivity.this);
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }

    }

    /**
     * Empty body swallows back presses, so the back key never closes the dialog.
     */
    @Override
    public void onBackPressed() {

    }
}
