/*
 * Shows the refund and return screen: a title bar with back and three-dot buttons, and a pager
 * holding a single RetrunAndRefundFragment whose tab strip is hidden. onCreate wires the views,
 * builds the pager, and then calls initPop to create the popup menu once. The three-dot button
 * shows that popup through onClick. A pick in the popup goes to btnArt, which opens the chosen
 * screen, dismisses the popup and finishes this activity.
 */
package cn.com.pelveno.administrator.myapplication.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.adapter.TitleFragmentPagerAdapter;
import cn.com.pelveno.administrator.myapplication.fragment.RetrunAndRefundFragment;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.BaseSuperActivity;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.PagerSlidingTabStrip;
import cn.com.pelveno.administrator.myapplication.utils.AppUtils;
import cn.com.pelveno.administrator.myapplication.utils.NoScrollViewPager;
import cn.com.pelveno.administrator.myapplication.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 退款，退货页面
 */
public class AfterServiceActivity extends BaseSuperActivity implements View.OnClickListener {
    NoScrollViewPager viewpager;
    PagerSlidingTabStrip tab;
    // 菜单弹出框
    private PopupWindow mPopu;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_title_tab);
        findViewById(R.id.btn_back).setOnClickListener(this);
        TextView tv= (TextView) findViewById(R.id.tv_title);
        tv.setText("退款/退货");
        ImageView iv= (ImageView) findViewById(R.id.iv_send);
        iv.setVisibility(View.VISIBLE);
        iv.setBackgroundResource(R.mipmap.sangedian);
        findViewById(R.id.btn_send).setOnClickListener(this);
        viewpager= (NoScrollViewPager) findViewById(R.id.viewpager);
        tab= (PagerSlidingTabStrip) findViewById(R.id.tab);
        viewpager.setNoScroll(false);

        List<Fragment> mList = new ArrayList<Fragment>();
        // Titles line up with mList by index, so one title goes with the one fragment page.
        String senderTitles[] = new String[]{"退款列表"};

        mList.add(new RetrunAndRefundFragment());

        TitleFragmentPagerAdapter adapter = new TitleFragmentPagerAdapter(getSupportFragmentManager(), mList,senderTitles);
        viewpager.setAdapter(adapter);
        // The limit equals the page count, which is 1 here, so the pager keeps that single page
        // alive.
        viewpager.setOffscreenPageLimit(mList.size());
        tab.setViewPager(viewpager);
        Utils.setUpMaterialTab(this,tab,true);
        // The strip is attached to the pager and styled, then hidden, so the single page shows
        // with no tab row above it.
        tab.setVisibility(View.GONE);
        initPop();

    }

    /**
     * 菜单框
     */
    private void initPop() {
        // The size is given in dp and converted by dp2px, giving a 150 by 240 dp menu.
        mPopu = new PopupWindow(getContext());
        mPopu.setWidth(dp2px(150));
        mPopu.setHeight(dp2px(240));
        View view = getLayoutInflater().inflate(R.layout.inquiry_popuwindow, null);
        mPopu.setContentView(view);
        // All four menu buttons share btnArt, which picks the action by view id.
        view.findViewById(R.id.btn_home).setOnClickListener(v -> btnArt(v));// 首页
        view.findViewById(R.id.btn_cart).setOnClickListener(v -> btnArt(v));// 购物车
        view.findViewById(R.id.btn_type).setOnClickListener(v -> btnArt(v));// 找玩具
        view.findViewById(R.id.btn_personal).setOnClickListener(v -> btnArt(v));// 我的
        mPopu.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopu.setOutsideTouchable(false);
        // 聚焦
        mPopu.setFocusable(true);
    }

    /**
     * 菜单框的点击事件
     */
    private void btnArt(View v) {
        // The three shop entries open the same _ZhaotoysActivity with a "tag" extra: 0 for home, 1
        // for find toys, 2 for cart.
        switch (v.getId()) {
            case R.id.btn_home:// 首页
                Intent intent_home = new Intent(this, _ZhaotoysActivity.class);
                intent_home.putExtra("tag",0);
                startAnimationActivity(intent_home,false);
                break;
            case R.id.btn_cart:// 购物车
                Intent intent = new Intent(this, _ZhaotoysActivity.class);
                intent.putExtra("tag",2);
                startAnimationActivity(intent,true);
                break;
            case R.id.btn_personal:// 我的
                // The personal entry goes to account management when logged in and to the login
                // screen otherwise.
                if (AppUtils.isLogin()) {
                    startActivity(new Intent(this, AccountManageActivity.class));
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
            case R.id.btn_type:// 找玩具
                Intent intent1 = new Intent(this, _ZhaotoysActivity.class);
                intent1.putExtra("tag",1);
                startAnimationActivity(intent1,false);
                break;
        }
        // This runs after every pick: the menu is dismissed and this screen is closed, so going
        // back from the opened screen skips it.
        if(null!=mPopu){
            mPopu.dismiss();
        }
        finish();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_send://三个点
                // Anchors the menu below the three-dot button, shifted 90 dp left and 20 dp up
                // from its lower-left corner.
                if (null != mPopu) mPopu.showAsDropDown(v, -dp2px(90), -dp2px(20));
                break;
        }
    }
}
