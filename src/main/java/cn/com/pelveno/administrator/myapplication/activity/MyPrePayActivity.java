/*
 * Shows the user's prepaid balance as three amounts (total, available, frozen) fetched from the
 * server, plus five rows that each open another screen. initView binds the views and initListener
 * registers this activity as their click handler. initData sets the title and starts getData.
 * getData writes into the text views that initView found, so the views must be bound before
 * initData runs. onClick routes each row to its target screen by view id.
 */
package cn.com.pelveno.administrator.myapplication.activity;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.base.BaseActivity;
import cn.com.pelveno.administrator.myapplication.entity.PrepayChargeResultDto;
import cn.com.pelveno.administrator.myapplication.entity.ResultDto;
import cn.com.pelveno.administrator.myapplication.netUtils.RetrofitHelper;
import cn.com.pelveno.administrator.myapplication.utils.LogUtil;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MyPrePayActivity extends BaseActivity {

    /**
     * These rows act as buttons; each is registered in initListener and dispatched in onClick by
     * its view id.
     */
    private RelativeLayout rl_bill,rl_charge,rl_getCash,rl_accountDetail,rl_history;
    /**
     * Filled only by a successful getData response; otherwise they keep whatever the layout shows.
     */
    private TextView tv_amount,tv_total,tv_frozen;

    @Override
    public void initView() {
        rl_bill = (RelativeLayout) findView(R.id.rl_bill);
        tv_amount = (TextView) findView(R.id.tv_amount);
        tv_total = (TextView) findView(R.id.tv_total);
        tv_frozen = (TextView) findView(R.id.tv_frozen);
        rl_charge = (RelativeLayout) findView(R.id.rl_charge);
        rl_getCash = (RelativeLayout) findView(R.id.rl_getCash);
        rl_accountDetail = (RelativeLayout) findView(R.id.rl_accountDetail);
        rl_history = (RelativeLayout) findView(R.id.rl_history);
    }

    @Override
    public void initListener() {
        rl_bill.setOnClickListener(this);
        rl_charge.setOnClickListener(this);
        rl_getCash.setOnClickListener(this);
        rl_accountDetail.setOnClickListener(this);
        rl_history.setOnClickListener(this);
    }

    @Override
    public void initData() {
        setTitle("预存款");
        getData();
    }

    @Override
    public void onClick(View v,int id) {
        // Switches on the id parameter; any id not listed here is ignored.
        switch (id){
            case R.id.rl_accountDetail://余额账户明细
                startAnimationActivity(new Intent(this, BalanaceDetailActivity.class),true);
                break;
            case R.id.rl_getCash://申请提现
                startAnimationActivity(new Intent(this, PrepayGetCashActivity.class),true);
                break;
            case R.id.rl_history://提现历史
                startAnimationActivity(new Intent(this, PrepayGetCashDetailActivity.class),true);
                break;
            case R.id.rl_bill://余额账单
                startAnimationActivity(new Intent(this, SpendListActivity.class),true);
                break;
            case R.id.rl_charge://余额充值
                startAnimationActivity(new Intent(this, PrePayChargeActivity.class),true);
                break;
        }
    }

    /**
     * The request runs on the io scheduler and is observed on the main thread, so onNext may touch
     * the text views directly.
     */
    private void getData(){
        RetrofitHelper.getInstance(this).getPServer().predePosit()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure is only logged: the amounts keep their previous text, and
                        // there is no retry or user message.
                        LogUtil.LogShitou("sjz==myPrepay=e="+e.getMessage());
                    }

                    @Override
                    public void onNext(ResultDto res) {
                        LogUtil.LogShitou("sjz==myPrepay="+res);
                        // Status 1 counts as success; any other status is dropped silently and the
                        // screen is left unchanged.
                        if (res.getStatus() == 1){
                            PrepayChargeResultDto result = res.getResult(PrepayChargeResultDto.class);
                            String total = result.getTotal();
                            String freezePredeposit = result.getFreezePredeposit();
                            String availablePredeposit = result.getAvailablePredeposit();

                            // Mapping as written: tv_amount gets the total, tv_total gets the
                            // available amount, and tv_frozen gets the frozen amount.
                            tv_amount.setText(total);
                            tv_total.setText(availablePredeposit);
                            tv_frozen.setText(freezePredeposit);
                        }
                    }
                });
    }

    @Override
    public int getLayoutResID() {
        // Layout that supplies every view id looked up in initView.
        return R.layout.activity_prepay;
    }
}
