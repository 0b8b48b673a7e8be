/*
 * Wallet menu with four rows for balance, red packets, points and coupons, each opening its own
 * screen. The only data the screen handles is the points count, which it receives from its
 * launcher and passes unchanged to IntegralActivity.
 */
package cn.com.pelveno.administrator.myapplication.activity;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.base.BaseActivity;

public class MyWalletActivity extends BaseActivity {

    private RelativeLayout rl_balance,rl_redpacket,rl_integral,rl_tickets;
    /**
     * Read in initData from the "integral" extra, defaulting to 0 if the extra is absent;
     * forwarded under the same key.
     */
    private int integral;

    @Override
    public void initView() {
        rl_balance = (RelativeLayout) findView(R.id.rl_myBalance);
        rl_redpacket = (RelativeLayout) findView(R.id.rl_redpacket);
        rl_integral = (RelativeLayout) findView(R.id.rl_myIntegral);
        rl_tickets = (RelativeLayout) findView(R.id.rl_myCoupon);
    }

    @Override
    public void initListener() {
        rl_balance.setOnClickListener(this);
        rl_redpacket.setOnClickListener(this);
        rl_integral.setOnClickListener(this);
        rl_tickets.setOnClickListener(this);
    }

    @Override
    public void initData() {
        setTitle("我的钱包");
        integral = getIntent().getIntExtra("integral", 0);
    }

    @Override
    public void onClick(View v,int id) {
        // Dispatches on the clicked view's own id instead of the id parameter.
        switch (v.getId()){
            case R.id.rl_redpacket://我的红包
                startAnimationActivity(new Intent(this, RedpacketActivity.class),true);
                break;
            case R.id.rl_myBalance://我的余额
                startAnimationActivity(new Intent(this, MyPrePayActivity.class),true);
                break;
            case R.id.rl_myIntegral://我的积分
                Intent intent = new Intent(this, IntegralActivity.class);
                // IntegralActivity receives the value this screen was started with, not a fresh
                // one.
                intent.putExtra("integral",integral);
                startAnimationActivity(intent,true);
                break;
            case R.id.rl_myCoupon://我的优惠券
                startAnimationActivity(new Intent(this, CouponsActivity.class),true);
                break;
        }
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_my_wallet;
    }
}
