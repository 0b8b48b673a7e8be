/*
 * Walks the user through a three-level region picker: provinces load on start, tapping a province
 * loads its cities, tapping a city loads its areas, and tapping an area returns the filled
 * AddressDto to the caller. One list backs the ListView at every level, and flag records which
 * level it currently shows, so the single click handler knows whether the tapped row is a
 * province, city or area. Each request runs on the io scheduler and is delivered on the main
 * thread. The level counter moves forward only after the next level's data has arrived with status
 * 1.
 */
package cn.com.pelveno.administrator.myapplication.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.adapter.SimpleAddrAdapter;
import cn.com.pelveno.administrator.myapplication.base.BaseActivity;
import cn.com.pelveno.administrator.myapplication.entity.AddrKeyValueDto;
import cn.com.pelveno.administrator.myapplication.entity.AddressDto;
import cn.com.pelveno.administrator.myapplication.entity.ResultDto;
import cn.com.pelveno.administrator.myapplication.netUtils.RetrofitHelper;
import cn.com.pelveno.administrator.myapplication.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AddrSelectActivity extends BaseActivity {


    private TextView tv_addr;
    private ListView lv_addr;
    /**
     * The city and area loads clear and refill this same object instead of reassigning it, then
     * notify the adapter that was built from it during the province load.
     */
    private List<AddrKeyValueDto> list = new ArrayList<>();
    /**
     * Holds each freshly parsed city or area page before its rows are copied into list.
     */
    private List<AddrKeyValueDto> temp = new ArrayList<>();
    private SimpleAddrAdapter mAdapter;
    /**
     * 0 while provinces are listed, 1 for cities, 2 for areas; set only after the matching request
     * succeeds, so a tap made before new rows arrive is still read at the old level.
     */
    private int flag = 0;
    /**
     * Collects the name and id picked at each level and is what the final area tap returns.
     */
    AddressDto addrDto = new AddressDto();

    @Override
    public void initView() {
        tv_addr = (TextView) findView(R.id.tv_addr);
        lv_addr = (ListView) findView(R.id.lv_addr);
    }

    @Override
    public void initListener() {
        lv_addr.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes list, which holds whichever level was loaded last.
                AddrKeyValueDto kvDto = list.get(position);
                // These are separate ifs rather than else-ifs, but only one runs per tap because
                // flag changes only in the asynchronous callbacks, never inside this handler.
                if (flag == 0) {
                    addrDto.setProvince(kvDto.getValue());
                    addrDto.setProvinceId(kvDto.getKey());
                    tv_addr.setText(addrDto.getProvince());
                    getCityData(kvDto.getKey());
                }
                if (flag == 1) {
                    addrDto.setCity(kvDto.getValue());
                    addrDto.setCityId(kvDto.getKey());
                    tv_addr.setText(addrDto.getProvince() + "、" + addrDto.getCity());
                    getAreaData(kvDto.getKey());
                }
                if (flag == 2) {
                    addrDto.setArea(kvDto.getValue());
                    addrDto.setAreaId(kvDto.getKey());
                    tv_addr.setText(addrDto.getProvince() + "、" + addrDto.getCity() + "、" + addrDto.getArea());
                    // The area tap ends the flow: the completed address goes back as the RESULT_OK
                    // data under the key "addrDto", and the screen closes.
                    Intent intent = new Intent(AddrSelectActivity.this,NewAddrActivity.class);
                    intent.putExtra("addrDto",addrDto);
                    setResult(RESULT_OK,intent);
                    finishAnimationActivity();
                }
            }
        });
    }

    @Override
    public void initData() {
        setTitle("选择地区");
        getProvicensData();
    }

    private void getProvicensData() {
        RetrofitHelper.getInstance(this)
                .getServer()
                .getProvince()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.LogShitou("sjz==province=onError="+e.getMessage());
                        showToast("加载地区失败");
                    }

                    @Override
                    public void onNext(ResultDto kvResult) {
                        // Only status 1 is acted on; any other status on the first load leaves the
                        // ListView with no adapter.
                        if (kvResult.getStatus() == 1) {
                            // Replaces list with the parsed province rows; this object is the one
                            // the adapter is built from and the later levels refill.
                            list = kvResult.getResultList(AddrKeyValueDto.class);
                            if (mAdapter == null) {
                                mAdapter = new SimpleAddrAdapter(AddrSelectActivity.this,list);
                            }
                            lv_addr.setAdapter(mAdapter);
                        }

                    }
                });
    }

    /**
     * 根据id获取城市信息
     */
    private void getCityData(int id) {
        LogUtil.LogShitou("sjz==cityId="+id);
        RetrofitHelper.getInstance(this)
                .getServer().getCity(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed city load leaves flag at 0 and the province rows in place, so a
                        // province can be tapped again.
                        LogUtil.LogShitou("sjz==cityId=onError="+e.getMessage());
                    }

                    @Override
                    public void onNext(ResultDto resultDto) {
                        if (resultDto.getStatus() == 1) {
                            // The list object is kept and refilled, then flag moves to 1 so the
                            // next tap is read as a city.
                            temp = resultDto.getResultList(AddrKeyValueDto.class);
                            list.clear();
                            list.addAll(temp);
                            mAdapter.notifyDataSetChanged();
                            flag = 1;
                        }
                    }
                });
    }

    /**
     * 根据id获取area信息信息
     */
    private void getAreaData(int id) {
        LogUtil.LogShitou("sjz==areaId="+id);
        RetrofitHelper.getInstance(this)
                .getServer().getArea(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure flag stays at 1 and the city rows remain listed.
                        LogUtil.LogShitou("sjz==areaId=onError="+e.getMessage());
                    }

                    @Override
                    public void onNext(ResultDto resultDto) {
                        if (resultDto.getStatus() == 1) {
                            temp = resultDto.getResultList(AddrKeyValueDto.class);
                            list.clear();
                            list.addAll(temp);
                            mAdapter.notifyDataSetChanged();
                            // From here the next tap is read as an area and finishes the
                            // selection.
                            flag = 2;
                        }
                    }
                });
    }

    @Override
    public void onClick(View v, int id) {

    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_select_addr;
    }
}
