/*
 * Shows the user's distribution commission summary and opens the withdrawal and withdrawal-history
 * screens. initData starts a single myPromoter request. On status 1 its MyPromoteDto fills the
 * total, unsettled and settled commission labels, plus the member count and commission for each of
 * three levels. On any other status it shows the server message. onClick turns taps on tv_cash and
 * tv_cash_history into navigation.
 */
package cn.com.pelveno.administrator.myapplication.distribution;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.base.BaseActivity;
import cn.com.pelveno.administrator.myapplication.entity.MyPromoteDto;
import cn.com.pelveno.administrator.myapplication.entity.ResultDto;
import cn.com.pelveno.administrator.myapplication.netUtils.RetrofitHelper;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MyDistributionActivity extends BaseActivity {
    private TextView tv_total;
    private TextView tv_counted;
    private TextView tv_nocount;
    private TextView tv_cashable;
    private TextView tv_cash_history;
    private TextView tv_cash;
    private TextView tv_nextlevelnum;
    private TextView tv_next2levelnum;
    private TextView tv_next3levelnum;
    private TextView tv_nextlevel_money;
    private TextView tv_next2level_money;
    private TextView tv_next3level_money;
    /**
     * Last successful response; it is replaced on every successful load and is only read inside
     * onNext.
     */
    MyPromoteDto dto;
    @Override
    public void initView() {
        tv_total = (TextView) findView(R.id.tv_total);
        tv_counted = (TextView) findView(R.id.tv_counted);
        tv_nocount = (TextView) findView(R.id.tv_nocount);
        tv_cashable = (TextView) findView(R.id.tv_cashable);
        tv_cash_history = (TextView) findView(R.id.tv_cash_history);
        tv_cash = (TextView) findView(R.id.tv_cash);
        tv_nextlevelnum = (TextView) findView(R.id.tv_nextlevelnum);
        tv_next2levelnum = (TextView) findView(R.id.tv_next2levelnum);
        tv_next3levelnum = (TextView) findView(R.id.tv_next3levelnum);

        tv_nextlevel_money = (TextView) findView(R.id.tv_nextlevel_money);
        tv_next2level_money = (TextView) findView(R.id.tv_next2level_money);
        tv_next3level_money = (TextView) findView(R.id.tv_next3level_money);

    }

    @Override
    public void initListener() {
        tv_cash.setOnClickListener(this);
        tv_cash_history.setOnClickListener(this);
    }

    @Override
    public void initData() {
        setTitle("分销");
        getData();
    }

    @Override
    public void onClick(View v, int id) {
        // Created before the switch; each case sets only its target class.
        Intent intent=new Intent();
        switch (id) {
            // Closes this screen with the base class's exit animation.
            case R.id.btn_back:
                finishAnimationActivity();
                break;
            case R.id.tv_cash:
                intent.setClass(this,GetCashActivity.class);
                startAnimationActivity(intent,true);
                break;
            case R.id.tv_cash_history:
                intent.setClass(this,HistoryOfGetCashActivity.class);
                startAnimationActivity(intent,true);
                break;
        }
    }


    /**
     * The request runs on the IO scheduler and results come back on the main thread so the labels
     * can be set directly. A network error only shows a toast, leaving the labels as they were.
     */
    private void getData() {
        RetrofitHelper.getInstance(this).getPServer().myPromoter()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        showToast("网络异常，请稍后重试");
                    }

                    @Override
                    public void onNext(ResultDto resultDto) {
                        if (resultDto.getStatus() == 1) {
                            dto = resultDto.getResult(MyPromoteDto.class);
                            // Html.fromHtml renders the font tag, so only the amount appears in
                            // red, with tab runs separating it from its label and unit.
                            tv_total.setText(Html.fromHtml("累计获得佣金\t\t\t<font color='#ff303d'>" + dto.totalDistCommis + "</font> \t\t\t元"));
                            tv_nocount.setText(Html.fromHtml("未结算的奖励\t\t\t<font color='#ff303d'>" + dto.unsettleDistCommis + "</font> \t\t\t元"));
                            tv_counted.setText(Html.fromHtml("已结算的奖励\t\t\t<font color='#ff303d'>" + dto.settledDistCommis + "</font> \t\t\t元"));
                            // The withdrawable figure shown here is the settled commission, the
                            // same value used in tv_counted.
                            tv_cashable.setText("可提现金额: " + dto.settledDistCommis + " 元");
                            // The three counts match the three levels, and the money lines below
                            // follow the same first, second, third order.
                            tv_nextlevelnum.setText("数量:  " + dto.firstCount + "  人");
                            tv_next2levelnum.setText("数量:  " + dto.secondCount + "  人");
                            tv_next3levelnum.setText("数量:  " + dto.thirdCount + "  人");

                            // Each level's commission is shown with a leading plus sign and the
                            // yuan unit.
                            tv_nextlevel_money.setText("+"+dto.firstDistCommis + " 元");
                            tv_next2level_money.setText("+"+dto.secondDistCommis + " 元");
                            tv_next3level_money.setText("+"+dto.thirdDistCommis + " 元");
                        } else {
                            // A status other than 1 leaves every label unchanged and shows the
                            // server's message.
                            showToast(resultDto.getMsg());
                        }
                    }
                });
    }


    @Override
    public int getLayoutResID() {
        return R.layout.activity_distribution_view;
    }
}
