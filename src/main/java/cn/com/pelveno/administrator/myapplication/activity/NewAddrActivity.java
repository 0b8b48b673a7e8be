/*
 * Form for creating or editing a delivery address, then saving it to the server. With flag "edit"
 * the fields are pre-filled from the addrDto extra; the region comes back from AddrSelectActivity.
 * On confirm the input is validated. If addressDto already has a non-zero province id, it is saved
 * at once. Otherwise the ids are looked up in a chain of requests, getProvince then getCity then
 * getArea, each matching a name to find its id, before saveInfo posts the map. addressDto is the
 * state these asynchronous steps share.
 */
package cn.com.pelveno.administrator.myapplication.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.base.BaseActivity;
import cn.com.pelveno.administrator.myapplication.entity.AddrKeyValueDto;
import cn.com.pelveno.administrator.myapplication.entity.AddressDto;
import cn.com.pelveno.administrator.myapplication.entity.ResultDto;
import cn.com.pelveno.administrator.myapplication.netUtils.RetrofitHelper;
import cn.com.pelveno.administrator.myapplication.utils.AppUtils;
import cn.com.pelveno.administrator.myapplication.utils.LogUtil;

import java.util.HashMap;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NewAddrActivity extends BaseActivity {

    private EditText et_name, et_phone, et_detail;
    private TextView tv_area, tv_confirm;
    /**
     * Set by ValidateInput and read later by saveInfo, so validation must run before any save.
     */
    private String name, mobile,detail,flag,addrId,area;
    /**
     * Request parameters, reused across saves and cleared at the start of each one.
     */
    HashMap<String,String> map = new HashMap<>();
    /**
     * Holds the chosen region; it is replaced by the picker result, and its ids are filled in by
     * the lookup chain.
     */
    private AddressDto addressDto;

    @Override
    public void initView() {
        setStatusBarColor(Color.WHITE);
        tv_area = (TextView) findView(R.id.tv_area);
        tv_confirm = (TextView) findView(R.id.tv_confirm);
        et_name = (EditText) findView(R.id.et_name);
        et_phone = (EditText) findView(R.id.et_phone);
        et_detail = (EditText) findView(R.id.et_detail);
    }

    @Override
    public void initListener() {
        tv_area.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
    }

    @Override
    public void initData() {
        flag = getIntent().getStringExtra("flag");
        addressDto = (AddressDto) getIntent().getSerializableExtra("addrDto");
        // Edit mode needs flag to be exactly "edit"; addressDto is then used without a null check,
        // so edit launches must carry addrDto.
        if (AppUtils.isNotBlank(flag) && flag.equals("edit")){
            setTitle("修改地址");
            addrId = addressDto.getAddrId();
            et_detail.setText(addressDto.getSubAdds());
            et_name.setText(addressDto.getReceiver());
            et_phone.setText(addressDto.getMobile());
            // The region is shown as province、city、area. ValidateInput only checks that this text
            // is not blank.
            tv_area.setText(addressDto.getProvince()+"、"+addressDto.getCity()+"、"+addressDto.getArea());
        } else {
            setTitle("新增地址");
        }

    }

    @Override
    public void onClick(View v,int id) {
        switch (id){
            case R.id.tv_area:
                // Request code 2 is the one onActivityResult accepts.
                startAnimationActivityForResult(new Intent(this, AddrSelectActivity.class),2);
                break;
            case R.id.tv_confirm:
                String res = ValidateInput();
                // A non-blank string is the first validation error; an empty string means every
                // check passed.
                if (AppUtils.isNotBlank(res)){
                    showToast(res);
                }else {
                    getProvicensData();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 2 is used. The picked object replaces addressDto entirely,
        // but addrId was copied in initData, so edit mode keeps its id.
        if (resultCode == RESULT_OK && requestCode == 2){
            addressDto = (AddressDto) data.getSerializableExtra("addrDto");
            tv_area.setText(addressDto.getProvince() + "、" + addressDto.getCity() + "、" + addressDto.getArea());
        }
    }

    /**
     * Snapshots the trimmed fields, then runs the checks in order and returns the first failure.
     * For example, a name of only spaces trims to blank and returns the first message before the
     * phone number is looked at.
     */
    private String ValidateInput(){
        name = et_name.getText().toString().trim();
        mobile = et_phone.getText().toString().trim();
        detail = et_detail.getText().toString().trim();
        area = tv_area.getText().toString().trim();
        if (AppUtils.isBlank(name))
            return "请输入收货人姓名";
        if (AppUtils.hasEmoji(name))
            return "收货人姓名不支持表情符号";
        if (AppUtils.isBlank(mobile))
            return "请输入收货人手机号";
        if (!AppUtils.isMobile(mobile))
            return "请输入正确的手机号";
        if (AppUtils.isBlank(area))
            return "请选择所在地区";
        if (AppUtils.isBlank(detail))
            return "请输入详细地址";
        if (AppUtils.hasEmoji(detail))
            return "详细地址不支持表情符号";
        return "";
    }

    private void saveInfo(){
        map.clear();
        // addrId is sent only in edit mode. Every ".0" is removed from it, so "12.0" becomes "12".
        if (AppUtils.isNotBlank(flag) && flag.equalsIgnoreCase("edit"))
            map.put("addrId", addrId.replace(".0", ""));
        map.put("mobile", mobile);
        map.put("receiver", name);
        map.put("subAdds", detail);
        // Ids are sent as strings; an id the lookup did not resolve is sent as whatever value it
        // still holds, e.g. "0".
        map.put("provinceId", addressDto.getProvinceId() + "");
        map.put("cityId", addressDto.getCityId() + "");
        map.put("areaId", addressDto.getAreaId() + "");
        RetrofitHelper.getInstance(this).getPServer().saveAddr(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.LogShitou("sjz==addAddr=onError="+e.getMessage());
                    }

                    @Override
                    public void onNext(ResultDto res) {
                        // On success RESULT_OK tells the caller that something was saved, and the
                        // screen closes; otherwise the server's message is shown.
                        if (res.getStatus() == 1){
                            showToast("保存成功");
                            setResult(RESULT_OK);
                            finishAnimationActivity();
                        } else {
                            showToast(res.getMsg());
                        }
                    }
                });
    }

    private void getProvicensData(){
        // A non-zero province id is taken to mean the ids are already known, and all lookups are
        // skipped; only the province id is checked.
        if (addressDto != null && addressDto.getProvinceId() != 0){
            saveInfo();
        } else {
            RetrofitHelper.getInstance(this).getServer().getProvince()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ResultDto>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtil.LogShitou("sjz==province=onError="+e.getMessage());
                            showToast("网络异常，请稍后重试");
                        }

                        @Override
                        public void onNext(ResultDto res) {
                            if (res.getStatus() == 1){
                                List<AddrKeyValueDto> result = res.getResultList(AddrKeyValueDto.class);
                                for (AddrKeyValueDto dto:result) {
                                    // Matches by exact name equality; the first match wins and
                                    // ends the loop.
                                    if (addressDto.getProvince() != null && dto.getValue().equals(addressDto.getProvince())) {
                                        addressDto.setProvinceId(dto.getKey());
                                        break;
                                    }
                                }
                                // With no matching province the id stays 0, and the chain stops
                                // with a toast before any save.
                                if (addressDto.getProvinceId() != 0){
                                    getCityData(addressDto.getProvinceId());
                                } else
                                    showToast("请先添加地址！");
                            }
                        }
                    });
        }
    }

    private void getCityData(int provinceId){
        LogUtil.LogShitou("sjz==cityId="+provinceId);
        RetrofitHelper.getInstance(this).getServer().getCity(provinceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.LogShitou("sjz==cityId=onError="+e.getMessage());
                    }

                    @Override
                    public void onNext(ResultDto res) {
                        if (res.getStatus() == 1){
                            List<AddrKeyValueDto> result = res.getResultList(AddrKeyValueDto.class);
                            for (AddrKeyValueDto dto:result) {
                                if (addressDto.getCity() != null && dto.getValue().equals(addressDto.getCity())) {
                                    addressDto.setCityId(dto.getKey());
                                    break;
                                }
                            }
                            // With no matching city the chain stops silently and nothing is saved.
                            if (addressDto.getCityId() != 0){
                                getAreaData(addressDto.getCityId());
                            }
                        }
                    }
                });
    }

    private void getAreaData(int cityId){
        LogUtil.LogShitou("sjz==areaId="+cityId);
        RetrofitHelper.getInstance(this).getServer().getArea(cityId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.LogShitou("sjz==areaId=onError="+e.getMessage());
                    }

                    @Override
                    public void onNext(ResultDto res) {
                        if (res.getStatus() == 1){
                            List<AddrKeyValueDto> result = res.getResultList(AddrKeyValueDto.class);
                            for (AddrKeyValueDto dto:result) {
                                if (addressDto.getArea() != null && dto.getValue().equals(addressDto.getArea())) {
                                    addressDto.setAreaId(dto.getKey());
                                    break;
                                }
                            }
                            // Saves even if no area name matched, so areaId keeps its earlier
                            // value.
                            saveInfo();
                        }
                    }
                });
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_new_addr;
    }
}
