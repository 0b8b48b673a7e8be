/*
 * Shows how much money the user can withdraw and sends a withdrawal request built from the entered
 * amount and password. initData starts toApplyCash, whose result is kept in the cash field and
 * shown in tv_cash. The cash field is also used by the fill-in tap on tv_get_cash. The cash button
 * runs getCash, which checks both inputs, fills the shared map and calls applyCash. On success it
 * closes the screen, and on failure it shows a toast. tv_set opens UpdatePsdActivity.
 */
package cn.com.pelveno.administrator.myapplication.distribution;

import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.activity.UpdatePsdActivity;
import cn.com.pelveno.administrator.myapplication.base.BaseActivity;
import cn.com.pelveno.administrator.myapplication.entity.ResultDto;
import cn.com.pelveno.administrator.myapplication.netUtils.RetrofitHelper;
import cn.com.pelveno.administrator.myapplication.utils.AppUtils;
import cn.com.pelveno.administrator.myapplication.utils.Utils;

import java.util.HashMap;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GetCashActivity extends BaseActivity {
    private TextView tvCommonTitle;
    private TextView tv_get_cash;
    private TextView tv_cash;
    private TextView tv_set;
    private EditText et_password;
    private EditText et_cash;
    /**
     * Holds the request parameters for applyCash and is reused on every tap, so getCash clears it
     * before adding the current money and passwd values.
     */
    private HashMap<String, String> map = new HashMap<>();
    /**
     * Withdrawable amount as the server returned it, stored as a string; it stays null until
     * toApplyCash answers with status 1.
     */
    private String cash;

    @Override
    public void initView() {
        tvCommonTitle = (TextView) findView(R.id.tv_title);
        tv_get_cash = (TextView) findView(R.id.tv_get_cash);
        tv_cash = (TextView) findView(R.id.tv_cash);
        tv_set = (TextView) findView(R.id.tv_set);
        et_password = (EditText) findView(R.id.et_password);
        et_cash = (EditText) findView(R.id.et_cash);
    }

    @Override
    public void initListener() {
        tv_get_cash.setOnClickListener(this);
        tv_set.setOnClickListener(this);
        findView(R.id.btnCash).setOnClickListener(this);
    }

    @Override
    public void initData() {
        tvCommonTitle.setText("提现");
        // Underlines the tv_set text so it reads as a link to the password screen.
        tv_set.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        getData();
    }

    /**
     * The request runs on the IO scheduler and its result arrives on the main thread, which lets
     * onNext touch views directly; errors and non-1 statuses leave tv_cash untouched.
     */
    private void getData() {
        RetrofitHelper.getInstance(this).getPServer().toApplyCash()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(ResultDto dto) {
                        if (dto.getStatus() == 1) {
                            // Kept so the tv_get_cash tap can copy the exact figure into et_cash
                            // without a second request.
                            cash=dto.getResult(String.class);
                            tv_cash.setText("可提现金额 : " + cash + " 元");
                        }
                    }
                });
    }

    @Override
    public void onClick(View v, int id) {
        switch (id) {
            case R.id.btnCash:
                getCash();
                break;
            case R.id.tv_get_cash:
                // Copies the whole withdrawable amount into the amount field, so the user can
                // withdraw everything with one tap.
                et_cash.setText(cash);
                break;
            case R.id.tv_set:
                Intent intent = new Intent(this, UpdatePsdActivity.class);
                intent.putExtra("flag", 2);
                startAnimationActivity(intent, true);

                break;
        }
    }

    /**
     * Nothing is sent unless both fields are non-blank according to AppUtils.isBlank. The amount
     * is passed as typed, with no numeric check here, so the server decides whether it is valid.
     */
    private void getCash() {
        map.clear();
        String money = et_cash.getText().toString();
        String psd = et_password.getText().toString();
        if (!AppUtils.isBlank(money) && !AppUtils.isBlank(psd)) {
            map.put("money", money);
            map.put("passwd", psd);
            RetrofitHelper.getInstance(this).getPServer().applyCash(map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ResultDto>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // A network failure does not show whether the withdrawal went through,
                            // so the message asks the user to check later instead of retrying at
                            // once.
                            showToast("网络异常，提现结果未知，请稍后查看后再试");
                        }

                        @Override
                        public void onNext(ResultDto dto) {
                            // Status 1 closes the screen after the success toast; any other status
                            // keeps the screen open and shows the server's own message.
                            if (dto.getStatus() == 1) {
                                Utils.showToast(GetCashActivity.this,"提现成功！");
                                finishAnimationActivity();
                            } else {
                                showToast(dto.getMsg());
                            }
                        }
                    });
        } else {
            showToast("密码或提现金额不能为空，请重新输入");
        }

    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_getcash_view;
    }
}
