/*
 * Takes a card code typed by the user and, when the confirm view is clicked, sends it to the
 * server and reports the result as a toast.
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

public class UnGetRpFragment extends BaseFragment {
    private TextView tv_conform;
    private EditText et_password;
    /**
     * The trimmed input from the last valid click. getRedPacket reads this field instead of taking
     * a parameter.
     */
    private String psd;

    @Override
    public void initView() {
        tv_conform = (TextView) findView(R.id.tv_conform);
        et_password = (EditText) findView(R.id.et_password);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        tv_conform.setOnClickListener(this);
    }

    @Override
    public void onClick(View view, int id) {
        switch (id) {
            case R.id.tv_conform:
                // Surrounding spaces are trimmed before the checks, so input made only of spaces
                // counts as blank.
                psd = et_password.getText().toString().trim();
                if (AppUtils.isBlank(psd)) {
                    showToast("请输入卡密");
                } else {
                    // Blank input and input containing emoji each stop with a toast. Only input
                    // that passes both checks reaches the request.
                    if (AppUtils.hasEmoji(psd)) {
                        showToast("卡密不能含有表情符");
                        return;
                    }
                    getRedPacket();
                }
                break;
        }
    }

    /**
     * Sends psd as it was at click time. Status 1 shows a success toast and any other status shows
     * the server's message. Network errors show a failure toast.
     */
    private void getRedPacket() {
        // Goes through getPServer rather than the getServer used by the list screens.
        RetrofitHelper.getInstance(getActivity()).getPServer()
                .getRedPacket(psd)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        showToast("领取失败，请稍后重试");
                    }

                    @Override
                    public void onNext(ResultDto resultDto) {
                        if (resultDto.getStatus() == 1) {
                            showToast("领取成功");
                        } else {
                            showToast(resultDto.getMsg());
                        }
                    }
                });
    }

    @Override
    public int getLayoutResID() {
        return R.layout.get_redpacket_fragment;
    }
}
