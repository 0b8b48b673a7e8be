/*
 * Lets the user type a card code and claim a coupon with it. A tap on the confirm button trims the
 * text and rejects blank input or input with emoji, each with a toast, before anything is sent.
 * Only input that passes both checks reaches getCoupon, which sends the code on an IO thread and
 * shows the result as a toast on the main thread.
 */
package cn.com.pelveno.administrator.myapplication.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.base.BaseFragment;
import cn.com.pelveno.administrator.myapplication.entity.ResultDto;
import cn.com.pelveno.administrator.myapplication.netUtils.RetrofitHelper;
import cn.com.pelveno.administrator.myapplication.utils.AppUtils;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NoUsedFragment extends BaseFragment{

    private TextView tv_conform;
    private EditText et_password;
    /**
     * Holds the trimmed input from the latest tap; getCoupon reads this field rather than taking a
     * parameter, so onClick must set it before calling.
     */
    private String psd;

    @Override
    public int getLayoutResID() {
        return R.layout.get_coupon_fragment;
    }

    @Override
    public void initView() {
        // initListener dereferences tv_conform, so these lookups must have run before it.
        tv_conform= (TextView) findView(R.id.tv_conform);
        et_password= (EditText) findView(R.id.et_password);

    }

    @Override
    public void initListener() {
        tv_conform.setOnClickListener(this);
    }

    @Override
    public void onClick(View v, int id) {
        // Clicks on any other view id fall through and do nothing.
        if(id== R.id.tv_conform){
            //获取优惠券的方法
            psd = et_password.getText().toString().trim();
            if(AppUtils.isBlank(psd)){
                showToast("请输入卡密");
                return;
            }
            // Runs only after the blank check, so it never sees an empty string.
            if(AppUtils.hasEmoji(psd)){
                showToast("卡密不能含有表情符号");
                return;
            }
            getCoupon();
        }
    }
    /**
     * 领取优惠券
     */
    private void getCoupon() {
        RetrofitHelper.getInstance(getActivity()).getPServer()
                .getCoupon(psd).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A claim answered after the user left has no screen to tell.
                        if (isAdded()) showToast("领取失败，请稍后重试");
                    }

                    @Override
                    public void onNext(ResultDto dto) {
                        // A status of 1 counts as success; any other status shows the server's own
                        // message instead of a fixed text.
                        if (dto.getStatus() == 1) {
                            showToast("领取成功");
                        }else{
                            showToast(dto.getMsg());
                        }
                    }
                });
    }
    @Override
    public void initData() {

    }
}
