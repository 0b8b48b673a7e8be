/*
 * Shows the authentication page for one purchase id: the company record, licence details, scale
 * figures and a row of strength photos. The id is read from the arguments in onCreateView, and
 * onViewCreated starts a single request. The reply fills labelled text views and, when photos are
 * present, a RecyclerView grid whose taps open ImageBrowser. Empty fields show "--", and a list of
 * full photo addresses is collected as cells are bound.
 */
package cn.com.pelveno.administrator.myapplication.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.entity.PurchaseDetailDto;
import cn.com.pelveno.administrator.myapplication.entity.ResultDto;
import cn.com.pelveno.administrator.myapplication.netUtils.RetrofitHelper;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.BaseSuperFragment;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.Login;
import cn.com.pelveno.administrator.myapplication.toysnews.newsui.ImageBrowser;
import cn.com.pelveno.administrator.myapplication.toysnews.newsutils.LogUtils;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.BaseRecyclerAdapter;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.RecyclerViewHolder;
import cn.com.pelveno.administrator.myapplication.utils.AppUtils;
import cn.com.pelveno.administrator.myapplication.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 采购详情
 */

public class PurchaseDetailFragment2 extends BaseSuperFragment {

    private Long mId;

    /**
     * Stores the id under "Long"; putLong unboxes it, so a null id cannot be passed.
     */
    public static PurchaseDetailFragment2 getInstance(Long id) {
        PurchaseDetailFragment2 f = new PurchaseDetailFragment2();
        Bundle data = new Bundle();
        data.putLong("Long", id);
        f.setArguments(data);
        return f;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Read here rather than in onCreate; getLong gives 0 when the key is absent.
        mId =getArguments().getLong("Long");
        Log.d("PurchaseDetailFragment2","mId:"+mId);
        return inflater.inflate(R.layout.fm_purchase_detail2, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData(view);
    }

    private void initData(View view) {
        // The id goes as text in both of the first two parameters, together with the login token.
        // The call runs on an io thread and the reply is handled on the main thread; errors are
        // only logged.
        RetrofitHelper.getInstance(getContext()).getServer().authenticationInfo(String.valueOf(mId),String.valueOf(mId),Login.getToken(getContext())).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.v("onError-->"+e.getMessage());
                    }

                    @Override
                    public void onNext(ResultDto resultDto) {
                        LogUtils.v("PurchaseDetailFragment2-->"+resultDto);
                        // Views are filled only on status 1.
                        if (resultDto.getStatus() == 1) {
                            PurchaseDetailDto result = resultDto.getResult(PurchaseDetailDto.class);
                            Log.d("PurchaseDetailFragment2","onCompleted");
                            //公司经历
                            View rootView = getView();
                            // The establishment years are appended with the 年 suffix and no
                            // placeholder check.
                            setText(R.id.tv_num,result.establishYears +"年");
                            setText(R.id.tv_shop,"公司名称："+(AppUtils.isNotBlank(result.companyName) ? result.companyName : "--" ));
                            setText(R.id.tv_type1,"经营地址：");
                            setText(R.id.tv_addr1,AppUtils.isNotBlank(result.licenseAddr)?result.licenseAddr:"--");
                            setText(R.id.tv_main,"经营范围：");
                            setText(R.id.tv_main1,AppUtils.isNotBlank(result.licenseBusinessScope)?result.licenseBusinessScope:"--");
                            setText(R.id.tv_time,"营业时间："+(AppUtils.isNotBlank(result.licenseEstablishDate)?result.licenseEstablishDate:"--"));
                            setText(R.id.tv_favourable,"法人代表："+(AppUtils.isNotBlank(result.legalName)?result.legalName:"--"));
                            setText(R.id.tv_number,"注册号："+(AppUtils.isNotBlank(result.licenseNumber)?result.licenseNumber:"--"));
                            // A flag of 1 marks a licence with no end date. Otherwise the period
                            // is shown only when both dates are non-empty, so start A and end B
                            // give "营业期限：A 至 B"; in all other cases it shows "--".
                            if (result.isLicenseLongDate == 1){
                                setText(R.id.tv_total,"营业期限：长期");
                            }else {
                                String date = "--";
                                if (!TextUtils.isEmpty(result.licenseStartDate) && !TextUtils.isEmpty(result.licenseEndDate)){
                                    date = result.licenseStartDate+ " 至 " + result.licenseEndDate;
                                }
                                setText(R.id.tv_total,"营业期限："+date);
                            }
                            // The company type is written and then hidden at once, so it never
                            // shows.
                            setText(R.id.tv_type2,"企业类型："+result.companyType);
                            rootView.findViewById(R.id.tv_type2).setVisibility(View.GONE);
                            setText(R.id.tv_type3,"品牌名称："+(AppUtils.isNotBlank(result.brandName)?result.brandName:"--"));
                            setText(R.id.tv_type4,"主要市场：");
                            setText(R.id.tv_add,AppUtils.isNotBlank(result.mainMarket)?result.mainMarket:"--");

                            // Unit suffixes are added even when the value is "--", for example
                            // "厂房面积：--平方米".
                            setText(R.id.tv_accounts,"员工人数："+(AppUtils.isNotBlank(result.companyNum)?result.companyNum:"--"));
                            setText(R.id.tv_account,"厂房面积："+(AppUtils.isNotBlank(result.companyAcreage)?result.companyAcreage:"--")+"平方米");
                            setText(R.id.tv_truduct,"月产量："+(AppUtils.isNotBlank(result.monthProductNum)?result.monthProductNum:"--")+"件");
                            setText(R.id.tv_price,"年营业额："+(AppUtils.isNotBlank(result.annualTurnover)?result.annualTurnover:"--")+"万元/年");
                            LogUtils.v("mData.strengthPhotos:"+result.strengthPhotos);
                            // The photo row is built only when the list passes isNotBlank and
                            // holds at least one item.
                            if (AppUtils.isNotBlank(result.strengthPhotos)){
                                if (result.strengthPhotos.size() > 0) {
                                    setPhotoList(result.strengthPhotos);
                                }
                            }
                        }
                    }
                });
    }
    /**
     * Fills the photo grid with one cell per item. The column count equals the list size, so three
     * photos give three columns in a single row.
     */
    private void setPhotoList(final List<PurchaseDetailDto.PhotoList> list) {
        // Filled during binding rather than up front, with each photo's path prefixed by
        // ImageUtils.getInstance().photo, so it holds entries only for cells that have been bound.
        final ArrayList listPhoto = new ArrayList<>();
        RecyclerView viewRecycler = (RecyclerView) getView().findViewById(R.id.recycler_view);
        viewRecycler.setLayoutManager(new GridLayoutManager(getContext(), list.size()));
        // Nested scrolling is off so the grid does not scroll on its own inside the page.
        viewRecycler.setNestedScrollingEnabled(false);
        viewRecycler.setHasFixedSize(true);
        viewRecycler.setAdapter(new BaseRecyclerAdapter<>(list, R.layout.item_zhaotoys_brands, new BaseRecyclerAdapter.BindViewHolder<PurchaseDetailDto.PhotoList>() {
            @Override
            public void onBindViewHolder(RecyclerViewHolder holder, PurchaseDetailDto.PhotoList item, int position) {
                // The title in the shared item layout is hidden, which leaves only the image.
                holder.findViewById(R.id.tv_title).setVisibility(View.GONE);
                ImageUtils.getInstance().disPlayUrl(getContext(),item.photo,(ImageView) holder.findViewById(R.id.img_photo));
                listPhoto.add(ImageUtils.getInstance().photo+item.photo);
            }
        }, new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerViewHolder holder, int position) {
                // The browser receives the collected addresses and the tapped position.
                ImageBrowser.create(getActivity(),listPhoto,position);
            }
        }));
    }
}
