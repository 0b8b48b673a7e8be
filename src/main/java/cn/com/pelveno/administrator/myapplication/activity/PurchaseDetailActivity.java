/*
 * Shows the company detail screen for one purchase item. start packs the item id into an Intent
 * under the key "Long", and onCreate reads it back and hosts PurchaseDetailFragment0 for that id
 * inside fl_layout. The activity itself sets only the status bar colour, the action bar and the
 * title. It also holds a tab-styling helper and a contact-phone lookup that hides the phone button
 * when no number comes back.
 */
package cn.com.pelveno.administrator.myapplication.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.entity.ContactPhoneDto;
import cn.com.pelveno.administrator.myapplication.entity.ResultDto;
import cn.com.pelveno.administrator.myapplication.fragment.PurchaseDetailFragment0;
import cn.com.pelveno.administrator.myapplication.netUtils.RetrofitHelper;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.BaseSuperActivity;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.PagerSlidingTabStrip;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 采购商详情
 */

public class PurchaseDetailActivity extends BaseSuperActivity {
    private String mPhone;

    /**
     * Entry point for callers. The extra key must stay identical to the one read in onCreate, or
     * the screen receives id 0.
     */
    public static void start(Context context, Long buyItemId) {
        Intent intent = new Intent(context, PurchaseDetailActivity.class);
        intent.putExtra("Long", buyItemId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColorRes(R.color.blackTranslucent);
        setContentView(R.layout.activity_frament_layout);
        setSupportActionBar(R.id.action_bar);
        setText(R.id.tv_title, "公司信息");
        // Falls back to 0 when the extra is absent, so a launch that bypasses start hands id 0 to
        // the fragment.
        long id = getIntent().getLongExtra("Long", 0);
        // replace, not add, so a recreated activity swaps any restored fragment in fl_layout for a
        // fresh one. commitAllowingStateLoss lets the commit go through after state was saved
        // instead of throwing, but this transaction may then not survive a restore.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fl_layout, PurchaseDetailFragment0.getInstance(id))
                .commitAllowingStateLoss();
    }

    private void setUpMaterialTab(PagerSlidingTabStrip materialTab) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Sizes are converted from dp and sp to pixels with the display metrics. At 2 pixels per
        // unit, the 2.5dp indicator becomes 5 px and the 15sp text becomes 30 px, cut to an int.
        materialTab.setIndicatorHeight(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.5f, dm));
        materialTab.setIndicatorColorResource(R.color.blue_4A);
        materialTab.setIndicatorinFollowerTv(true);
        materialTab.setTextColor(Color.parseColor("#666666"));
        materialTab.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, dm));
        materialTab.setSelectedTextColorResource(R.color.blue_4A);
        materialTab.setUnderlineHeight(0f);
        materialTab.setUnderlineColorResource(R.color.ededed);
        materialTab.setTabBackground(0);
        materialTab.setShouldExpand(true);
    }

    private void getPhone(long id) {
        // 查询联系人信息
        RetrofitHelper.getInstance(this).getServer()
                .contactPhone(1, id)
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
                        Log.d("PurchaseDetailActivity", "getPhone-->" + dto);
                        // Only status 1 counts as success. The button is hidden when the phone is
                        // null or empty; a non-empty number is kept in mPhone and leaves the
                        // button as the layout declares it.
                        if (dto.getStatus() == 1) {
                            ContactPhoneDto result = dto.getResult(ContactPhoneDto.class);
                            mPhone = result.phone;
                            if (TextUtils.isEmpty(mPhone)) {
                                // 电话为空不显示电话按钮
                                findViewById(R.id.btn_phone).setVisibility(View.GONE);
                            }
                        }
                    }
                });
    }
}
