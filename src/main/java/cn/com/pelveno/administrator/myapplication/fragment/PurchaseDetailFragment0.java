/*
 * Builds a purchase detail screen from one id: a tab pager with two child pages,
 * PurchaseDetailFragment1 and PurchaseDetailFragment2, and a phone button in the bottom bar. The
 * id travels in the arguments under the key "Long". onCreate reads it and passes it on to both
 * children and to the phone request. getPhone fills mPhone in the background, and onClick dials
 * only once it is set. onDestroyView cancels the request so its callback cannot reach a discarded
 * view.
 */
package cn.com.pelveno.administrator.myapplication.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.entity.ContactPhoneDto;
import cn.com.pelveno.administrator.myapplication.entity.ResultDto;
import cn.com.pelveno.administrator.myapplication.netUtils.RetrofitHelper;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.BaseSuperFragment;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.PagerSlidingTabStrip;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.ViewPagerAdapter;
import cn.com.pelveno.administrator.myapplication.utils.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 采购详情
 */

public class PurchaseDetailFragment0 extends BaseSuperFragment implements View.OnClickListener {

    /**
     * Contact number from the server; it stays null until a successful response, and while it is
     * null or empty the call button does nothing.
     */
    private String mPhone;
    private Long mId;
    private Subscription mPhoneSubscription;

    /**
     * putLong unboxes the id, so a null id cannot be passed.
     */
    public static PurchaseDetailFragment0 getInstance(Long id){
        PurchaseDetailFragment0 f = new PurchaseDetailFragment0();
        Bundle data = new Bundle();
        data.putLong("Long",id);
        f.setArguments(data);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The default of 0 is used only if the key is absent from the arguments.
        mId = getArguments().getLong("Long", 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_tab_viewpager,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The shared layout's top bar is hidden and its bottom bar, which holds btn_phone, is
        // shown.
        view.findViewById(R.id.rl_top).setVisibility(View.GONE);
        view.findViewById(R.id.ll_bottom).setVisibility(View.VISIBLE);
        PagerSlidingTabStrip mTab = (PagerSlidingTabStrip) view.findViewById(R.id.pager_tab);
        NoScrollViewPager viewPager = (NoScrollViewPager) view.findViewById(R.id.viewpager);
        view.findViewById(R.id.btn_phone).setOnClickListener(this);
        viewPager.setNoScroll(false);
        List<Fragment> mData = new ArrayList<>();
        // Both pages get the same id; they differ only in the request each one sends.
        mData.add(PurchaseDetailFragment1.getInstance(mId));
        mData.add(PurchaseDetailFragment2.getInstance(mId));
        String[] mTitle = new String[]{"基本信息", "认证信息"};
        viewPager.setAdapter(new ViewPagerAdapter(getChildFragmentManager(), mData, mTitle));
        mTab.setViewPager(viewPager);
        setUpMaterialTab(mTab);

        // Runs last, once the layout, the tabs and the button listener are in place.
        getPhone(mId);
    }

    @Override
    public void onDestroyView() {
        // Cancelling here stops onNext from running after the view is gone. Clearing the field
        // lets a new request start when the view is rebuilt.
        if (mPhoneSubscription != null) {
            mPhoneSubscription.unsubscribe();
            mPhoneSubscription = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_phone:
                if (!TextUtils.isEmpty(mPhone)){
                    // ACTION_DIAL opens the dialer with the number filled in but does not place
                    // the call itself.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mPhone));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                break;
        }
    }
    /**
     * Styles the tab strip in device pixels. On a screen density of 2.0, the 2.5dp indicator
     * becomes 5px, and 15sp text at a scale of 2.0 becomes 30px, truncated to int.
     */
    private void setUpMaterialTab(PagerSlidingTabStrip tabs) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        tabs.setIndicatorHeight(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.5f, dm));
        tabs.setIndicatorColorResource(R.color.blue_4A);
        tabs.setIndicatorinFollowerTv(true);
        tabs.setTextColor(Color.parseColor("#666666"));
        tabs.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15f, dm));
        tabs.setSelectedTextColorResource(R.color.blue_4A);
        tabs.setUnderlineHeight(0);
        tabs.setUnderlineColorResource(R.color.ededed);
        tabs.setTabBackground(0);
        tabs.setShouldExpand(true);
    }

    /**
     * Requests the contact number on an io thread and handles the reply on the main thread. Errors
     * are ignored, which leaves mPhone unset.
     */
    private void getPhone(long id) {
        mPhoneSubscription = RetrofitHelper.getInstance(getContext()).getServer().contactPhone(1,id)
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
                    public void onNext(ResultDto resultDto) {
                        Log.d("PurchaseDetailActivity","getPhone-->"+resultDto);
                        // Only a status of 1 is used. An empty number hides the button, and the
                        // getView() check guards against the view already being gone.
                        if (resultDto.getStatus() == 1){
                            ContactPhoneDto result = resultDto.getResult(ContactPhoneDto.class);
                            mPhone = result.phone;
                            if (TextUtils.isEmpty(mPhone) && getView() != null){
                                getView().findViewById(R.id.btn_phone).setVisibility(View.GONE);
                            }
                        }
                    }
                });
    }
}
