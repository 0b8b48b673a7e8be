/*
 * Collects one invoice's details on a form and posts them to the server. Tapping either type label
 * runs selectView, which highlights that label, stores its text in selectedData and lets onClick
 * show or hide the taxpayer-number row. The confirm branch reads both text fields, checks them in
 * order, then calls saveInvoice, which builds a parameter map and sends it. On status 1 the
 * activity returns RESULT_OK to its caller and closes; any other status or an error shows a toast
 * and keeps the form open.
 */
package cn.com.pelveno.administrator.myapplication.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.base.BaseActivity;
import cn.com.pelveno.administrator.myapplication.entity.ResultDto;
import cn.com.pelveno.administrator.myapplication.netUtils.RetrofitHelper;
import cn.com.pelveno.administrator.myapplication.utils.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class InvoiceListActivity extends BaseActivity{
    private LinearLayout ll_number;
    private TextView person,company;
    private EditText detail,et_number;

    /**
     * The two selectable type labels, filled company then person in initView, so that selectView
     * can reset both before highlighting one.
     */
    private List<TextView> viewList = new ArrayList<>();
    private static final String PERSONAL ="个人";//发票类型
    /**
     * Stays empty until a label is tapped, then holds that label's own text, so the checks against
     * PERSONAL and "单位" depend on the layout text matching those strings.
     */
    private String selectedData = "";//发票类型
    private String content="",number="";//发票抬头，发纳税人编号
    private int contentId=1;//发票内容，1 明细
    /**
     * 0 means a new invoice; saveInvoice sends "id" only when this is non-zero.
     */
    private long invoiceId = 0;


    @Override
    public int getLayoutResID() {
        return R.layout.invoice_view;
    }
    /**
     * Reads content and number, which onClick fills just before calling; any type other than
     * PERSONAL is sent as titleId 2 together with the taxpayer number.
     */
    private void saveInvoice(){
        Map<String,String> map = new HashMap<>();
        map.put("company", content);//发票抬头
        if (getData().equals(PERSONAL)){
            map.put("titleId","1");//1 为人，2 为单位
        }else{
            map.put("titleId","2");//1 为人，2 为单位
            map.put("invoiceHumNumber",number);//发纳税人编号
        }
        if (invoiceId!=0){//修改时传id
            map.put("id",invoiceId+"");
        }
        map.put("typeId",1+"");
        map.put("contentId","1");//发票内容，1-明细

        // The request runs on the io scheduler and the reply is observed on the main thread, so
        // the toasts and the finish below touch the UI safely.
        RetrofitHelper.getInstance(this).getPServer().invoiceSave(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        showToast("发票保存失败，请重试");
                    }

                    @Override
                    public void onNext(ResultDto dto) {
                        if (dto.getStatus()==1){
                            showToast("发票保存成功！");
                            Intent intent = new Intent(InvoiceListActivity.this, InvoiceSelectActivity.class);
                            // RESULT_OK is what makes InvoiceSelectActivity.onActivityResult
                            // reload its list.
                            setResult(RESULT_OK,intent);
                            finishAnimationActivity();
                        }else{
                            showToast(dto.getMsg());
                        }
                    }
                });
    }
    @Override
    public void initView() {
        ll_number = (LinearLayout) findView(R.id.ll_number);
        person = (TextView) findView(R.id.tv_personal);
        company = (TextView) findView(R.id.tv_company);
        detail = (EditText) findView(R.id.et_detail);
        viewList.add(company);
        viewList.add(person);
        et_number = (EditText) findView(R.id.et_number);
    }

    @Override
    public void initListener() {
        person.setOnClickListener(this);
        company.setOnClickListener(this);
    }

    @Override
    public void initData() {
        setTitle("新增发票");

    }

    @Override
    public void onClick(View v, int id) {
        switch (v.getId()){
            case R.id.tv_personal:
                selectView(person);//把点亮的TextView 传入
                ll_number.setVisibility(View.GONE);
                break;
            case R.id.tv_company:
                selectView(company);
                ll_number.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_confirm:
                content = detail.getText().toString().trim();
                number = et_number.getText().toString().trim();
                // Checks run in order, type, then title, then the taxpayer number only for the
                // "单位" type; the first failing check shows its toast and nothing is sent.
                if (AppUtils.isBlank(selectedData)){
                    showToast("请填选择发票类型");
                }else if (AppUtils.isBlank(content)){
                    showToast("请填写发票抬头");
                }else if (selectedData.equals("单位")&&AppUtils.isBlank(number)){
                    showToast("请填写发纳税人识别号");
                }else {
                    saveInvoice();
                }
                break;
        }
    }
    private void selectView(TextView textView){
        // Every label is first reset to the unselected background and text colour, so after the
        // tapped one is highlighted exactly one label looks selected.
        for (int i = 0; i < viewList.size(); i++) {
            Drawable dr = this.getResources().getDrawable(R.drawable.frame_r_black_hs_bg);
            viewList.get(i).setBackgroundDrawable(dr);
            viewList.get(i).setTextColor(getResources().getColor(R.color.text));
        }
        Drawable dr = this.getResources().getDrawable(R.drawable.frame_r_black_reg_bg);
        textView.setBackgroundDrawable(dr);
        textView.setTextColor(getResources().getColor(R.color.colorSelect));
        // For example, tapping tv_company stores its text; if that text is "单位", confirming
        // without a taxpayer number is refused.
        selectedData =  textView.getText().toString().trim();
    }

    private String getData(){
        return selectedData;
    }
}
