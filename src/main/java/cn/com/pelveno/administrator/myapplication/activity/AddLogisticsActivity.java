/*
 * Adds logistics details to a return. The return id comes from the intent extra "id", and
 * logistics company names are loaded from the server into a dropdown under the company field;
 * picking one writes the name into that field. initView builds the dropdown before initData starts
 * the request, so the reply can fill it.
 */
package cn.com.pelveno.administrator.myapplication.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.adapter.AbstractSpinerAdapter;
import cn.com.pelveno.administrator.myapplication.base.BaseActivity;
import cn.com.pelveno.administrator.myapplication.entity.RefundLogisticDto;
import cn.com.pelveno.administrator.myapplication.entity.ResultDto;
import cn.com.pelveno.administrator.myapplication.netUtils.RetrofitHelper;
import cn.com.pelveno.administrator.myapplication.utils.LogUtil;
import cn.com.pelveno.administrator.myapplication.utils.SpinerPopWindow;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AddLogisticsActivity extends BaseActivity implements AbstractSpinerAdapter.IOnItemSelectListener {

    private Button submit;
    private EditText code;
    private TextView company;
    private LinearLayout ll_company;
    private SpinerPopWindow window;
    private String returnId;
    /**
     * Company names in server order. It stays null until a request succeeds, and the positions
     * given to onItemClick index into it.
     */
    private String[] arr;
    private Map<String,String> map=new HashMap<>();

    @Override
    public void initView() {
        submit=findView(R.id.btn_submit);
        company=findView(R.id.et_company);
        code=findView(R.id.et_code);
        ll_company=findView(R.id.ll_company);
        window = new SpinerPopWindow(this);            //实例化弹窗
        // This activity receives the picked position through onItemClick.
        window.setItemListener(this);
    }

    @Override
    public void initListener() {
        company.setOnClickListener(this);
    }

    @Override
    public void initData() {
        setTitle("补充物流");
        returnId=getIntent().getStringExtra("id");
        // returnId is read before the request because the request sends it.
        getLogisticsInfo();
    }

    /**
     * 获取物流详情
     */
    private void getLogisticsInfo() {
        RetrofitHelper.getInstance(this).getPServer().addLogistic(returnId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.LogShitou("dev=return=err=" + e.getMessage());
                        // On failure only a toast is shown; arr stays null and the dropdown gets
                        // no data.
                        showToast("获取物流公司失败");
                    }

                    @Override
                    public void onNext(ResultDto dto) {
                        LogUtil.LogShitou("dev=return=onNext="+dto);
                        if (dto.getStatus()==1){
                            List<RefundLogisticDto> list = dto.getResultList(RefundLogisticDto.class);
                            // The array is sized to the list, so three companies give an array of
                            // length 3; it is then passed to the window with 0 as the second
                            // argument.
                            arr = new String[list.size()];
                            for (int i = 0; i < list.size(); i++) {
                                arr[i]=list.get(i).getName();
                            }
                            window.refreshData(arr,0);
                        }
                    }
                });
    }

    @Override
    public void onClick(View v, int id) {
        switch (id) {
            case R.id.btn_back:
                finishAnimationActivity();
                break;
            case R.id.btn_submit:
                break;
            case R.id.et_company:
                // The dropdown width is half the company field's width, so a 600 px field gives a
                // 300 px list, anchored below the field.
                window.setWidth(company.getWidth()/2);
                window.showAsDropDown(company);
                break;
        }
    }

    @Override
    public void onItemClick(int pos) {
        // pos comes from the window, which only lists the names that refreshData gave it from arr.
        company.setText(arr[pos]);
    }



    @Override
    public int getLayoutResID() {
        return R.layout.activity_addlogistics;
    }
}
