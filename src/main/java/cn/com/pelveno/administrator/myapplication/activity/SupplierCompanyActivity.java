/*
 * Shows a supplier company's profile. onCreate reads the shop id and `mid` from the launching
 * intent, sets up the call button and the Baidu map view, then calls initData. initData fetches
 * the company detail in the background and, on the main thread, fills the text views, hides the
 * call button when there is no phone number, and calls setView only when both coordinates are
 * present. setView and initMyLocation place a marker, a text label and the location layer at those
 * coordinates and zoom the map to them.
 */
package cn.com.pelveno.administrator.myapplication.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.entity.ResultDto;
import cn.com.pelveno.administrator.myapplication.entity.SupplierCompanyDto;
import cn.com.pelveno.administrator.myapplication.netUtils.RetrofitHelper;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.BaseSuperActivity;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.Login;
import cn.com.pelveno.administrator.myapplication.toysnews.newsutils.LogUtils;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.TextOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 供應商--公司信息
 */

public class SupplierCompanyActivity extends BaseSuperActivity implements View.OnClickListener, OnGetPoiSearchResultListener, OnGetSuggestionResultListener {

    /**
     * Filled from the "Long" extra and sent as the first argument of the company detail request;
     * it is 0 when the extra is absent.
     */
    private long shopId;
    private Long mId;
    private int mid;
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private SuggestionSearch mSuggestionSearch;
    private Double lat;
    private Double lng;
    private Button btn_phone;
    private String mPhone;


    /**
     * The extra keys written here, "Long" and "mid", must match the keys onCreate reads back, or
     * the request goes out with the defaults of 0.
     */
    public static void start(Context context, Long mId, int mid) {

        Intent starter = new Intent(context, SupplierCompanyActivity.class);
        starter.putExtra("Long", mId);
        starter.putExtra("mid", mid);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supplier_company);
        setSupportActionBar(R.id.action_bar);
        setText(R.id.tv_title, "公司信息");
        // getLongExtra falls back to 0 when the extra is missing.
        shopId = getIntent().getLongExtra("Long", 0);
        mid = getIntent().getIntExtra("mid", 0);

        findViewById(R.id.ll_bottom).setVisibility(View.VISIBLE);
        btn_phone = (Button) findViewById(R.id.btn_phone);
        btn_phone.setOnClickListener(this);

        // mBaiduMap is taken from the view once here; setView and initMyLocation draw through this
        // same instance.
        mMapView = (MapView) findViewById(R.id.mapView);
        mBaiduMap = mMapView.getMap();
        //普通地图
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        mMapView.setVisibility(View.VISIBLE);
        // Runs last because the response callback writes to btn_phone and mBaiduMap, which are
        // assigned above.
        initData();

    }

    private void initData() {
        RetrofitHelper.getInstance(getContext()).getServer().getCompanyDetail(shopId, mid, Login.getToken(getContext()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {

                    }

                    // Request and parse failures are ignored, so the views keep their layout
                    // defaults and the map stays empty.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(ResultDto resultDto) {
                        LogUtils.v("SupplierCompanyActivity-->" + resultDto);
                        // Only status 1 is treated as success; any other status leaves the screen
                        // untouched.
                        if (resultDto.getStatus() == 1) {

                            SupplierCompanyDto result =
                                    resultDto.getResult(SupplierCompanyDto.class);
                            setText(R.id.tv_shop, "公司名称：" + (TextUtils.isEmpty(result.companyName) ? "--" : result.companyName));
                            setText(R.id.tv_type, "经营模式：" + (TextUtils.isEmpty(result.manageModel) ? "--" : result.manageModel));
                            setText(R.id.tv_main, "主营产品：");
                            setText(R.id.tv_main1, (TextUtils.isEmpty(result.mainProduct) ? "--" : result.mainProduct));
                            // Each of the three parts is replaced by "--" on its own, so province
                            // "A", an empty city and area "C" display as "地址：A--C".
                            setText(R.id.tv_address, "地址：" + (TextUtils.isEmpty(result.province) ? "--" : result.province) + (TextUtils.isEmpty(result.city) ? "--" : result.city) + (TextUtils.isEmpty(result.area) ? "--" : result.area));
                            setText(R.id.tv_number,"热度："+ result.hotNum);
                            setText(R.id.tv_add, "联系地址：");
                            setText(R.id.tv_addr,TextUtils.isEmpty(result.companyAddress)?"--":result.companyAddress);

                            // Kept in a field because onClick dials it later; with no number the
                            // button is hidden, so it cannot be tapped.
                            mPhone = result.contactTel;
                            if (TextUtils.isEmpty(mPhone)) {
                                btn_phone.setVisibility(View.GONE);
                            }
                            lat = result.lat;
                            lng = result.lng;
                            // lat and lng are boxed Doubles; this check also keeps setView and
                            // initMyLocation from unboxing a null when they build a LatLng.
                            if (lat != null && lng != null) {
                                setView();
                            }

                        }
                    }
                });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_phone) {
            if (!TextUtils.isEmpty(mPhone)) {
                // The call is made through the view's context, and only when that context is a
                // BaseSuperActivity.
                if (view.getContext() instanceof BaseSuperActivity) {
                    ((BaseSuperActivity) view.getContext()).callPhone(mPhone);
                }
            }
        }
    }

    /**
     * These search callbacks are required by the listener interfaces; no suggestion or POI search
     * is started in this class, so they stay empty.
     */
    @Override
    public void onGetSuggestionResult(SuggestionResult suggestionResult) {

    }

    @Override
    public void onGetPoiResult(PoiResult poiResult) {

    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

    }

    @Override
    public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {

    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

    }

    public void setView() {

        // Initializes the Baidu map SDK with the application context before any overlay is added.
        SDKInitializer.initialize(getApplicationContext());

        //我的位置
        initMyLocation();

        //加載标注
        LatLng ll = new LatLng(lat, lng);
        // Marker icon is the red position drawable, anchored at the company's coordinates.
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.position_red);
        OverlayOptions option = new MarkerOptions()
                .position(ll)
                .icon(bitmap);
        mBaiduMap.addOverlay(option);

        //加载文字
        LatLng llText = new LatLng(lat, lng);
        // A text label is added at the same point as the marker, so the two overlap.
        OverlayOptions ooText = new TextOptions().bgColor(0xAAFFFF00).fontSize(28).fontColor(0xFFFF00FF).text("222").rotate(0f).position(llText);
        mBaiduMap.addOverlay(ooText);
    }


    private void initMyLocation() {
        //开启定位图层
        mBaiduMap.setMyLocationEnabled(true);

        // The location layer is fed the company's coordinates, not a position read from the
        // device, so the location dot sits on the company.
        MyLocationData locationData = new MyLocationData.Builder()
                .accuracy(100) // 设置定位数据的精度信息，单位：米
                .direction(90)// 此处设置开发者获取到的方向信息，顺时针0-360
                .latitude(lat)
                .longitude(lng).build();
        float maxZoom = mBaiduMap.getMaxZoomLevel();
        float minZoom = mBaiduMap.getMinZoomLevel();
        mBaiduMap.setMyLocationData(locationData);
        mBaiduMap.setMyLocationEnabled(true);
        // The map animates to the company at two levels below the maximum zoom; for example, a
        // maximum of 21 gives zoom 19.
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(new LatLng(lat, lng), maxZoom - 2));
    }


}
