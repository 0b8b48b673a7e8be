/*
 * Shows the banner and content pages for one column type. start passes a type id in the Intent,
 * and onCreate requests that column's banner through ServiceApi; initView runs only when the reply
 * carries data. initView sizes and loads the banner image and builds the pages below it: type id 0
 * gets three tabbed IndexTypeBannerFm pages (0, 1, 2), and any other id gets one untabbed page for
 * that id. Separately, initPopu builds a popup whose three buttons each go through btnArt to a
 * publishing screen for the same type id, and ibnPopu shows it.
 */
package cn.com.pelveno.administrator.myapplication.toysnews.newsui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.activity.ReleaseVideoActivity;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.BaseSuperActivity;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.Data;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.ServiceApi;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.IndexTypeBanner;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.PagerSlidingTabStrip;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.ViewPagerAdapter;
import cn.com.pelveno.administrator.myapplication.utils.Utils;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 栏目banner
 */
public class IndexTypeBannerActivity extends BaseSuperActivity {
    /**
     * Built once in onCreate; ibnPopu and btnArt check it for null before use.
     */
    private PopupWindow mPopu;
    /**
     * Type id from the Intent; the default 0 selects the three-tab layout.
     */
    private int mTypeid;

    public static void start(Context context, int typeid) {
        Intent intent = new Intent(context, IndexTypeBannerActivity.class);
        intent.putExtra("key", typeid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index_type_banner);
        setSupportActionBar(R.id.action_bar);

        mTypeid = getIntent().getIntExtra("key", 0);

        // The callback runs after onCreate returns, so the popup is built first, and the banner
        // and pages stay empty until a reply arrives; on failure only a log line is written.
        ServiceApi.BUILD.IndexTypeBanner(mTypeid).enqueue(new retrofit2.Callback<Data<IndexTypeBanner>>() {
            @Override
            public void onResponse(Call<Data<IndexTypeBanner>> call, Response<Data<IndexTypeBanner>> response) {
                if (response.isSuccessful()) {
                    if (response != null) {
                        // If the payload holds no data, nothing is built and the pager stays
                        // without an adapter.
                        IndexTypeBanner data = response.body().data;
                        if (data == null) {
                            return;
                        }
                        Log.d("IndexTypeBannerActivity", String.valueOf(data.photo));

                        if (data != null)
                            initView(data);
                    }
                }
            }

            @Override
            public void onFailure(Call<Data<IndexTypeBanner>> call, Throwable t) {
                Log.d("IndexTypeBannerActivity", "onFailure");
            }
        });

        initPopu();
    }

    private void initView(final IndexTypeBanner data) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels;

        final ImageView imageView = (ImageView) findViewById(R.id.image);

        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();

        // Scales the height to the screen width, keeping the aspect ratio, e.g. a 1080 px screen
        // and a 750×300 banner give 1080*300/750 = 432 px; integer division truncates. If either
        // dimension is not positive, the layout height is left unchanged.
        if (data.height > 0 && data.width > 0) {
            layoutParams.height = (width * data.height) / data.width;
            // Banners shorter than 150 get 24dp of top padding plus the same extra height, so the
            // padding does not squeeze the image.
            if (data.height < 150) {
                imageView.setPadding(0, dp2px(24), 0, 0);
                layoutParams.height += dp2px(24);//预留高度24dp
            }
        }

        imageView.setLayoutParams(layoutParams);


        RequestCreator creator = Picasso.with(getContext()).load(data.photo);
        // Resizes only when both reported sizes are positive; otherwise Picasso loads at full
        // size.
        if (data.height > 0 && data.width > 0) {
            creator.resize(data.width, data.height);
        }
        creator.into(imageView);

        imageView.setOnClickListener(v -> {
            // Only types 1 and 2 open OthersCenterActivity with otherid; taps on other types do
            // nothing.
            if (data.type == 1 || data.type == 2) {
                OthersCenterActivity.start(getContext(), data.otherid);
            }
        });

        // A tap on the action bar acts like a tap on the banner.
        findViewById(R.id.action_bar).setOnClickListener(v -> {
            imageView.performClick();
        });

        List<Fragment> fragments = new ArrayList<>();
        List<String> titles = new ArrayList<>();

        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        PagerSlidingTabStrip pagerSlidingTabStrip = (PagerSlidingTabStrip) findViewById(R.id.tab_layout);

        // Adds the three pages and their titles in the same order, so each tab matches its page.
        if (mTypeid == 0) {
            pagerSlidingTabStrip.setVisibility(View.VISIBLE);
            fragments.add(IndexTypeBannerFm.newInstance(0));
            fragments.add(IndexTypeBannerFm.newInstance(1));
            fragments.add(IndexTypeBannerFm.newInstance(2));

            titles.add("全部");
            titles.add("供应");
            titles.add("求购");

            viewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), fragments, titles));
            pagerSlidingTabStrip.setViewPager(viewPager);
            viewPager.setOffscreenPageLimit(fragments.size());

            Utils.setUpMaterialTab(this, pagerSlidingTabStrip, true);
        } else {
            pagerSlidingTabStrip.setVisibility(View.GONE);
            fragments.add(IndexTypeBannerFm.newInstance(mTypeid));

            // The title list stays empty here, and the hidden tab strip is never attached to the
            // pager.
            viewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), fragments, titles));
            viewPager.setOffscreenPageLimit(fragments.size());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The result is unused; all handling is left to the superclass.
        item.getItemId();

        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens the popup below v, shifted 110dp left; does nothing if initPopu has not run.
     */
    public void ibnPopu(View v) {
        if (mPopu != null) {
            mPopu.showAsDropDown(v, -dp2px(110), 0);
        }
    }

    private void initPopu() {
        // A fixed size of 140×130 dp.
        mPopu = new PopupWindow(getContext());
        mPopu.setWidth(dp2px(140));
        mPopu.setHeight(dp2px(130));

        View popuView = getLayoutInflater().inflate(R.layout.news_popuwindow_layout, null);
        mPopu.setContentView(popuView);
        Button btnArt = (Button) popuView.findViewById(R.id.btn_art);
        Button btnImg = (Button) popuView.findViewById(R.id.btn_img);
        Button btnVideo = (Button) popuView.findViewById(R.id.btn_video);

        btnArt.setText("发图文");
        // All three buttons call btnArt, which dispatches on the view id, not on the button text.
        btnArt.setOnClickListener(v -> {
            btnArt(v);
        });

        btnImg.setText("发视频");
        btnImg.setOnClickListener(v -> {
            btnArt(v);
        });

        btnVideo.setOnClickListener(v -> {
            btnArt(v);
        });

        // Uses a transparent background so only the inflated layout is seen.
        mPopu.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        mPopu.setOutsideTouchable(false);
        // Focusable, so the popup takes input focus while it is open.
        mPopu.setFocusable(true);
    }

    /**
     * 发表资讯popuList
     */
    private void btnArt(View view) {
        // Each branch starts a different screen with the same mTypeid.
        switch (view.getId()) {
            case R.id.btn_art:
                GraphicActivity.start(this, mTypeid);
                break;

            case R.id.btn_img:
                ReleaseVideoActivity.start(this, mTypeid);
                break;

            case R.id.btn_video:
                VideoSelectorActivity.start(this, mTypeid);
                break;

        }

        // Dismisses the popup after any click, including one from an id that no case matches.
        if (mPopu != null) {
            mPopu.dismiss();
        }

    }

}
