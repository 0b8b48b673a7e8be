/*
 * Hosts a two-page screen for picking a video: page 0 is a camera capture fragment and page 1 is
 * an album fragment. Both fragments are built with the same integer type, which the launcher
 * passes under "key". The pager is bound to the tab strip so that tapping a tab and swiping select
 * the same page. Each page change shows or hides the camera-switch button. The record fragment is
 * kept in a field so the switch button can reach it. The screen stays on while open, and
 * slide-back finishing is turned off.
 */
package cn.com.pelveno.administrator.myapplication.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.BaseSuperActivity;
import cn.com.pelveno.administrator.myapplication.toysnews.newsui.CameraRecordFragment;
import cn.com.pelveno.administrator.myapplication.toysnews.newsui.CameraVideoFragment;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.ViewPagerAdapter;
import cn.com.pelveno.administrator.myapplication.utils.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 录制视频
 */
public class ReleaseVideoActivity extends BaseSuperActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    public Button mBtnCancle;
    public ImageButton mIbnDel;
    public ImageButton mIbnChange;
    public ProgressBar mPb;
    public RelativeLayout mRl;
    public Chronometer chronometer;
    public TabLayout mTab;
    public NoScrollViewPager mViewPager;
    private int mType;
    private CameraRecordFragment recordFragment;

    /**
     * Entry point for callers. The type is stored under "key" and read back in onCreate, which
     * falls back to 0 when the extra is absent.
     */
    public static void start(Activity activity, int type) {
        Intent intent = new Intent(activity, ReleaseVideoActivity.class);
        intent.putExtra("key", type);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turns off slide-back finishing, so a sideways swipe goes to the pager pages and does not
        // close the screen.
        setSlideBackFinish(false);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_release_video);

        // The same type goes to both fragments through getInstance, so capture and album work in
        // one mode.
        mType = getIntent().getIntExtra("key", 0);
        // 顶部控件实例化
        mBtnCancle = findViewById(R.id.btn_cancel);
        mIbnDel = findViewById(R.id.ibn_del);
        mIbnChange = findViewById(R.id.swicth_camera);
        mPb = findViewById(R.id.progress_bar);
        mRl = findViewById(R.id.rl_top);
        chronometer = findViewById(R.id.video_time);
        // 底部控件实例化
        mTab = findViewById(R.id.tab_layout);
        mViewPager = findViewById(R.id.view_pager);
        // 监听事件
        mBtnCancle.setOnClickListener(this);
        mIbnChange.setOnClickListener(this);

        // List order sets the page indices, and the title array must follow the same order.
        // onPageSelected relies on index 1 being the album page.
        List<Fragment> fragmentList = new ArrayList<>(2);
        // Kept in a field because onClick forwards the camera switch to this exact instance.
        recordFragment = CameraRecordFragment.getInstance(mType);
        fragmentList.add(recordFragment);
        fragmentList.add(CameraVideoFragment.getInstance(mType));
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager(),
                fragmentList, new String[]{"拍摄", "相册"});
        // 为表格设置适配器
        mViewPager.setAdapter(adapter);
        // 将表格和滑动界面绑定
        mTab.setupWithViewPager(mViewPager);
        mViewPager.addOnPageChangeListener(this);
        mViewPager.setNoScroll(false);
    }

    @Override
    public void onClick(View v) {
        // Only the cancel and switch views get this listener in onCreate, so no other ids reach
        // this switch.
        switch (v.getId()) {
            case R.id.btn_cancel:  // 取消按钮
                finish();
                break;
            case R.id.swicth_camera://切换摄像头
                if (recordFragment != null) {
                    recordFragment.switchCamera();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The album page (position 1) has no camera to switch, so the button is removed there. Any
        // other position, meaning the capture page, shows it again.
        if (position == 1) {
            mIbnChange.setVisibility(View.GONE);
        } else {
            mIbnChange.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


}
