/*
 * Shows the payment result screen, whose only behaviour is handling three clicks: back and
 * back-to-shop close it, and check-order opens OrderActivity and then closes this screen.
 */
package cn.com.pelveno.administrator.myapplication.activity;

import android.content.Intent;
import android.view.View;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.base.BaseActivity;

public class PayResultActivity extends BaseActivity {

    @Override
    public void initView() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {
        setTitle("支付结果");
    }

    @Override
    public void onClick(View view, int id) {
        switch (id){
            case R.id.back:
                finishAnimationActivity();
                break;
            case R.id.check_order:
                // OrderActivity is started before this activity finishes, so pressing back from
                // the order list does not return to the result screen.
                startAnimationActivity(new Intent(this,OrderActivity.class),true);
                finishAnimationActivity();
                break;
            case R.id.tv_back_to_shopdetail:
                finishAnimationActivity();
                break;
        }
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_payresult;
    }
}
